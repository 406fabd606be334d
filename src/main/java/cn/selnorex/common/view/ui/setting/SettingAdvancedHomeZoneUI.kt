/*
 * Shows a wheel of "city,country" entries built from the time zone list and sends the chosen zone
 * to the watch over Bluetooth. The user can pick an entry by scrolling, by tapping an A–Z index
 * letter, or by a case-insensitive text search. initData must run after init: it loads the zone
 * list, fills timeZoneInfoList, cityCountryArray and cityCountList so they share one index, and
 * places the wheel on the saved zone id. wheelSelectPosition is the shared cursor that every input
 * path updates and goSave reads. For a Chinese language, letter matching uses a pinyin copy of the
 * list instead of the displayed text.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.ProfileWheelWordView
import cn.selnorex.common.view.ui.custom.WordView
import cn.selnorex.library.timezone.TimeZoneInfo
import cn.selnorex.library.timezone.TimeZoneOperator
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil
import com.github.promeg.pinyinhelper.Pinyin

/**
 * Set the time zone UI
 */
class SettingAdvancedHomeZoneUI(context: Context) : BaseUI(context) {

    companion object {
        private val TAG = "SettingAdvancedHomeZone"
    }

    private var pwv_profile_country_select: ProfileWheelWordView? = null
    private var wv_profile_country_word: WordView? = null
    private var iv_profile_country_search: ImageView? = null
    private var iv_profile_country_search_cancel: ImageView? = null
    private var et_profile_country_search_input: EditText? = null
    private var v_left_line: View? = null
    /**
     * Index of the selected entry, valid in cityCountList, cityCountryArray and timeZoneInfoList
     * alike because initListData fills all three in one loop over the same index.
     */
    private var wheelSelectPosition: Int = 0
    private var languageStr: String? = null
    /**
     * Set in initData from PublicVar.language; chooses whether letter lookups use
     * chineseCountryList or cityCountList, and which text size the wheel gets.
     */
    private var isChinese: Boolean = false
    private var cityCountryArray: Array<String?>? = null
    private var timeZoneOperator: TimeZoneOperator? = null
    /**右边A-Z的字母列表*/
    private var wordList: MutableList<String>? = null
    /**游览的时候的数据*/
    private var cityCountList: MutableList<String>? = null
    /**拼音名字的列表*/
    private var chineseCountryList: MutableList<String>? = null
    /**查询或滚动时候的数据列表*/
    private var selectCountryList: MutableList<String>? = null
    /**
     * Zone id stored under SP_SETTING_TIMEZONE_ID; timeZoneOperator turns it into a wheel index
     * and back.
     */
    private var countryId: Int = 0
    private var timeZoneInfoList: List<TimeZoneInfo>? = null

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_advanced_timezone, null) as ViewGroup
        pwv_profile_country_select = middle?.findViewById(R.id.pwv_profile_country_select)
        wv_profile_country_word = middle?.findViewById(R.id.wv_profile_country_word)
        iv_profile_country_search = middle?.findViewById(R.id.iv_profile_country_search)
        iv_profile_country_search_cancel = middle?.findViewById(R.id.iv_profile_country_search_cancel)
        et_profile_country_search_input = middle?.findViewById(R.id.et_profile_country_search_input)
        v_left_line = middle?.findViewById(R.id.v_left_line)
        DiffUIFromCustomTypeUtil.updateDialogEditText(context,et_profile_country_search_input)
        // Pinyin conversion is used by initListData and searchCountry, so it is set up here,
        // before initData runs.
        Pinyin.init(Pinyin.newConfig())
        setOnClickListener()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_profile_country_search -> searchCountry()
            R.id.iv_profile_country_search_cancel -> {
                // Clearing the search field also sends the selection and the wheel back to the
                // first entry.
                wheelSelectPosition = 0
                pwv_profile_country_select?.setData(cityCountList!!, wheelSelectPosition)
                updateWordViewSelectPosition(wheelSelectPosition)
                et_profile_country_search_input?.setText("")
            }
            else -> {
            }
        }
    }

    /**
     * Order matters: the zone list must exist before cityCountryArray is sized from it,
     * initListData must fill the lists before updateWordViewSelectPosition reads them, and the
     * operator must exist before updateWheelView and the id-to-index lookup use it.
     */
    override fun initData() {
        languageStr = PublicVar.language
        isChinese = ToolUtil.isChinese(languageStr!!)
        timeZoneOperator = TimeZoneOperator(context)
        timeZoneInfoList = timeZoneOperator?.getTimeZoneList()
        cityCountryArray = arrayOfNulls(timeZoneInfoList!!.size)
        initListData()
        updateWheelView()

        /**读取保存的时区id，默认为2*/
        val timeZoneId = pvSpCall.getSPValue(PublicConstant.SP_SETTING_TIMEZONE_ID, 2) as Int
        // The stored id, or 2 when nothing is stored, goes through returnCountryTimeZoneId before
        // it becomes a wheel index.
        countryId = ViewUIConfigUtil.returnCountryTimeZoneId(timeZoneId)
        wheelSelectPosition = timeZoneOperator!!.getIndexWithId(countryId)
        updateWordViewSelectPosition(wheelSelectPosition)
        LogUtil.i(TAG, "123cityCountList: " + cityCountList?.size)
        pwv_profile_country_select?.setData(cityCountList!!, wheelSelectPosition)
    }

    fun setOnClickListener() {
        setOnClickListener(
            iv_profile_country_search,
            iv_profile_country_search_cancel)
        et_profile_country_search_input?.setOnKeyListener(onKeyListener)
        pwv_profile_country_select?.setOnItemSelectedListener(object : ProfileWheelWordView.OnItemSelectedListener {
            // Scrolling keeps the cursor and the highlighted index letter in step.
            override fun onItemSelected(view: ProfileWheelWordView, data: Any, position: Int) {
                wheelSelectPosition = position
                updateWordViewSelectPosition(wheelSelectPosition)
            }
        })
        wv_profile_country_word?.setOnWordClickListener(object : WordView.OnWordClickListener {
            override fun onWordClick(view: View, word: String, position: Int) {
                // The pinyin list is matched for Chinese so that Latin letters can hit, while the
                // wheel still shows cityCountList. The first entry starting with the tapped letter
                // becomes selected; if none does, nothing changes.
                selectCountryList = if (isChinese) chineseCountryList else cityCountList
                for (i in cityCountList!!.indices) {
                    if (selectCountryList!![i].startsWith(word)) {
                        pwv_profile_country_select?.setData(cityCountList!!, i)
                        wheelSelectPosition = i
                        break
                    }
                }
            }
        })
        et_profile_country_search_input?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.closeInputMethod(context, et_profile_country_search_input!!)
                    searchCountry()
                    return true
                }
                return false
            }
        })
    }

    /**
     * 更新右边Word View的字母或是数字
     *
     * @param position
     */
    private fun updateWordViewSelectPosition(position: Int) {
        // Positions outside the list, such as -1, are ignored. Otherwise the first letter the
        // entry starts with is highlighted; for example, an entry starting with "B" highlights
        // index 1.
        if (position < 0 || position >= selectCountryList!!.size) return
        selectCountryList = if (isChinese) chineseCountryList else cityCountList
        for (i in wordList!!.indices) {
            if (selectCountryList!![position].startsWith(wordList!![i])) {
                wv_profile_country_word?.setClickPosition(i)
                break
            }
        }
    }

    /**
     * Enter in the search field starts a search; returning false leaves the key event unconsumed.
     */
    private val onKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            searchCountry()
        }
        false
    }

    private fun initListData() {
        /**right word**/
        if (wordList == null) {
            wordList = ArrayList()
            // Codes 17 to 42 plus 0x30 give 65 to 90, the characters 'A' to 'Z', so wordList holds
            // 26 one-letter strings and is built only once.
            for (i in 17..42) {
                val c = (i + 0x30).toChar()
                wordList?.add(c.toString())
            }
        }
        /**city country**/
        if (cityCountList == null) {
            cityCountList = ArrayList()
        }
        // Cleared and refilled on each call, so a repeated initData does not duplicate entries.
        cityCountList?.clear()
        for (i in cityCountryArray!!.indices) {
            val info = timeZoneInfoList!![i]
            /**这里的存到array 是city，country*/
            val cityCountry = info.city + "," + info.country
            // Array and list receive the same string at the same index.
            cityCountryArray!![i] = cityCountry
            cityCountList?.add(cityCountry)
        }
        /**chinese pinyin list**/
        if (isChinese) {
            if (chineseCountryList == null) {
                chineseCountryList = ArrayList()
            }
            chineseCountryList?.clear()
            for (i in cityCountryArray!!.indices) {
                // Each pinyin string sits at the same index as its source entry, so a match found
                // in this list selects the right wheel row.
                chineseCountryList?.add(Pinyin.toPinyin(cityCountryArray!![i], ","))
            }
        }
        /**select list**/
        if (selectCountryList == null) {
            selectCountryList = ArrayList()
        }
        // The empty list created above is replaced at once: the active list is the pinyin one for
        // Chinese and the display one otherwise.
        selectCountryList = if (isChinese) chineseCountryList else cityCountList
    }

    /**
     * 更新wheel View
     */
    private fun updateWheelView() {
        pwv_profile_country_select?.setItemAlign(ProfileWheelWordView.ALIGN_RIGHT)
        // The Chinese text size is used when isChinese is true, the default size otherwise.
        var itemSize = R.dimen.time_zone_default
        if (isChinese) {
            itemSize = R.dimen.time_zone_chinese
        }
        pwv_profile_country_select?.setItemTextSize(context.resources.getDimension(itemSize))
        /**设置数字还是字母*/
        pwv_profile_country_select?.setChinese(ToolUtil.languageIsNotLetter(languageStr!!))
        // The letter index and its divider line are shown only when the operator reports the list
        // as ordered by letter; when hidden, searchCountry skips updating the highlight.
        val isSetWordView = timeZoneOperator!!.isOrderByLetter()
        val visibility = if (isSetWordView) View.VISIBLE else View.GONE
        wv_profile_country_word?.visibility = visibility
        v_left_line?.visibility = visibility
    }

    override fun goBack() {
        // Hides the keyboard and clears the query before switching back to the advanced settings
        // screen.
        AppUtil.closeInputMethod(context, et_profile_country_search_input!!)
        et_profile_country_search_input?.setText("")
        UIManager.changeUI(SettingAdvancedSettingUI::class.java, false)
    }

    override fun goSave() {
        // Nothing is sent unless the watch connection check passes.
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) return
        if (0 <= wheelSelectPosition && wheelSelectPosition < cityCountryArray!!.size) {
            try {
                DialogUtil.showLoadingDialog(context, true)
                val cityCountry = cityCountryArray!![wheelSelectPosition]
                val info = timeZoneInfoList!![wheelSelectPosition]
                val timeZoneName = info.timeZoneName
                // 0: unit, 1: hour, 2: minute
                val time = TimeUtil.getTimeZone4City(timeZoneName)
                LogUtil.i(
                    TAG, " cityCountry : " + cityCountry + ", hour : " + time[1]
                        + ", min : " + time[2] + ",unit is "
                        + time[0] + ", timeZoneName : " + timeZoneName
                )

                pvBluetoothCall.setTimeZone(
                    pvBluetoothCallback, time[0], time[1],
                    time[2], cityCountry
                )
                // The id is stored right after the command is issued, not when the watch confirms
                // it; the watch's answer arrives later in onBluetoothResult.
                countryId = timeZoneOperator!!.getIdWithIndex(wheelSelectPosition)
                pvSpCall.setSPValue(PublicConstant.SP_SETTING_TIMEZONE_ID, countryId)
            } catch (e: Exception) {
                // Any exception is only printed; if it is thrown before setSPValue, the stored id
                // keeps its old value.
                e.printStackTrace()
            }

        } else {
            // A selection outside the list shows a failure toast and sends nothing.
            ViewUtil.showToastFailed(context, false)
        }
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        // A successful zone read reselects the stored city. A set command shows its result and, on
        // success, returns to the previous screen.
        if (PVBluetoothCallback.BluetoothCommandType.GET_TIME_ZONE == bluetoothCommandType) {
            if (isSuccess) {
                refreshView()
            }
        } else if (PVBluetoothCallback.BluetoothCommandType.SET_TIME_ZONE == bluetoothCommandType) {
            ViewUtil.showToastResult(context, isSuccess)
            if (isSuccess) {
                goBack()
            }
        }
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_TIME_ZONE
    }

    private fun refreshView() {
        /**
         * 根据保存的城市选中
         */
        val cityCountry = pvSpCall.getCityCountry()
        LogUtil.i(TAG, "refreshView--cityCountry:$cityCountry")
        // Takes the first entry whose "city,country" text contains the stored value and stores
        // that full entry back; if none matches, the current selection stays.
        for (i in cityCountryArray!!.indices) {
            if (cityCountryArray!![i]?.contains(cityCountry) == true) {
                pvSpCall.setCityCountry(cityCountryArray!![i])
                wheelSelectPosition = i
                break
            }
        }
        pwv_profile_country_select?.setData(cityCountList!!, wheelSelectPosition)
        updateWordViewSelectPosition(wheelSelectPosition)
    }

    private fun searchCountry() {
        val textStr = et_profile_country_search_input?.text.toString()
        if (TextUtils.isEmpty(textStr)) {
            ViewUtil.showToast(context, R.string.s_search_input_empty_tip)
            return
        }
        var findWord = ""
        var isFind = false
        // Case-insensitive substring search over the displayed entries where the first match wins;
        // for example, input "ar" matches the first entry containing "AR", "Ar" or "ar".
        for (i in cityCountList!!.indices) {
            val city = cityCountList!![i].toLowerCase()
            if (city.contains(textStr.toLowerCase())) {
                pwv_profile_country_select?.setData(cityCountList!!, i)
                wheelSelectPosition = i
                isFind = true
                break
            }
        }
        if (isFind) {
            // The highlight is updated only while the index is visible. For Chinese the matched
            // entry is first turned into pinyin, and both sides are lowercased so that "B" in
            // wordList matches an entry starting with "b".
            if (wv_profile_country_word?.visibility == View.VISIBLE) {
                if (isChinese) findWord = Pinyin.toPinyin(
                    cityCountList!![wheelSelectPosition], ","
                ).toLowerCase()
                else findWord = cityCountList!![wheelSelectPosition].toLowerCase()
                for (i in wordList!!.indices) {
                    val word = wordList!![i].toLowerCase()
                    if (findWord.startsWith(word)) {
                        wv_profile_country_word?.setClickPosition(i)
                        break
                    }
                }
            }
        } else {
            ViewUtil.showToast(context, R.string.s_search_content_wrong)
        }
        // findWord is still empty here when nothing was found or the index is hidden.
        LogUtil.i(TAG, "wheelSelectPosition: $wheelSelectPosition,textStr: $findWord")
    }

}
