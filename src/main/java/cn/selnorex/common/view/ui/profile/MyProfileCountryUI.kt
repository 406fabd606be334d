/*
 * Drives a profile step where the user picks a country from a wheel of country names, which can be
 * jumped to by an A–Z letter index or by a text search. Display names and keys come from a single
 * country map, so a wheel position converts back to a country key through the map. In Chinese
 * mode, a parallel pinyin list is used to match letters and keys to wheel positions. The chosen
 * key is saved to the server through the base class; the server callback then either continues
 * registration (date/time formats, avatar upload, next step) or, when opened from the drawer,
 * commits the change or rolls it back.
 */
package cn.selnorex.common.view.ui.profile

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.Countrys
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.ProfileWheelWordView
import cn.selnorex.common.view.ui.custom.WordView
import cn.selnorex.common.view.ui.widget.ProfileLinearLayout
import cn.selnorex.library.country.CountryOperator
import cn.selnorex.presenter.device.DiffValueFromCutomType
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPManager
import com.github.promeg.pinyinhelper.Pinyin
import java.io.File
import java.util.Arrays
import java.util.Locale

class MyProfileCountryUI(context: Context) : MyProfileBaseUI(context) {

    private var pwv_profile_country_select: ProfileWheelWordView? = null
    private var wv_profile_country_word: WordView? = null
    private var iv_profile_country_search: ImageView? = null
    private var iv_profile_country_search_cancel: ImageView? = null
    private var et_profile_country_search_input: EditText? = null

    /**
     * Display names in the map's iteration order; this is the list the wheel shows, so wheel
     * positions index into it.
     */
    private var cityCountryList: MutableList<String>? = null
    /**
     * Pinyin of each entry in cityCountryList at the same index; built only when isChinese.
     */
    private var chineseCountryList: MutableList<String>? = null
    /**
     * Points at chineseCountryList or cityCountryList, whichever is matched against letters and
     * used to look up the map key.
     */
    private var selectCountryList: MutableList<String>? = null
    /**
     * Letter index shown by the word view, filled once with the characters A through Z.
     */
    private var wordList: MutableList<String>? = null

    /**
     * Map key the user has picked; committed to userInfo only after a successful edit when opened
     * from the drawer.
     */
    private var updateCountry: String? = null

    /**
     * Country held before a server save, restored if the drawer edit fails.
     */
    private var prevCountry: String? = null

    private var countryMap: Map<String, String>? = null

    /**
     * Shared position of the wheel; kept in step by the wheel listener, letter clicks, search and
     * the initial lookup.
     */
    private var wheelSelectPosition: Int = 0
    private var isChinese: Boolean = false

    override fun init() {
        middle = View.inflate(context, R.layout.ui_my_profile_country, null) as ViewGroup
        btn_next = middle?.findViewById<View>(R.id.btn_next) as Button
        pll_profile_top_icon = middle?.findViewById<View>(R.id.pll_profile_top_icon) as ProfileLinearLayout
        pwv_profile_country_select = middle?.findViewById(R.id.pwv_profile_country_select)
        wv_profile_country_word = middle?.findViewById(R.id.wv_profile_country_word)
        iv_profile_country_search = middle?.findViewById(R.id.iv_profile_country_search)
        iv_profile_country_search_cancel = middle?.findViewById(R.id.iv_profile_country_search_cancel)
        et_profile_country_search_input = middle?.findViewById(R.id.et_profile_country_search_input)
        DiffUIFromCustomTypeUtil.updateProfileWheelWordView(pwv_profile_country_select, wv_profile_country_word)
        DiffUIFromCustomTypeUtil.updateDialogEditText(context, et_profile_country_search_input!!)
        isChinese = ToolUtil.isChinese()
        // Pinyin must be set up before initListData and getKey call Pinyin.toPinyin.
        Pinyin.init(Pinyin.newConfig())
        setOnClickListener()
    }

    fun setOnClickListener() {
        setOnClickListener(btn_next, iv_profile_country_search, iv_profile_country_search_cancel)
        et_profile_country_search_input?.setOnKeyListener(onKeyListener)
        wv_profile_country_word?.setOnWordClickListener(object : WordView.OnWordClickListener {
            override fun onWordClick(view: View, word: String, position: Int) {
                LogUtil.i(TAG, "onWordClick->word:" + word)
                // In Chinese mode, names are matched against their pinyin, so a letter such as "F"
                // can land on a Chinese name whose pinyin starts with F.
                selectCountryList = if (isChinese) chineseCountryList else cityCountryList
                // Both lists have the same length, so index i is valid in selectCountryList; the
                // first match wins and the wheel is reset to show it.
                for (i in cityCountryList!!.indices) {
                    if (selectCountryList!![i].startsWith(word)) {
                        pwv_profile_country_select?.setData(cityCountryList!!, i)
                        wheelSelectPosition = i
                        break
                    }
                }
            }
        })
        pwv_profile_country_select?.setOnItemSelectedListener(object : ProfileWheelWordView.OnItemSelectedListener {
            override fun onItemSelected(view: ProfileWheelWordView, data: Any, position: Int) {
                wheelSelectPosition = position
                updateWordViewSelectPosition(wheelSelectPosition)

            }
        })
        et_profile_country_search_input?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.closeInputMethod(context, et_profile_country_search_input!!)
                searchCountry()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Marks in the letter index the first letter that the entry at the given wheel position starts
     * with; the size check skips out-of-range positions.
     */
    private fun updateWordViewSelectPosition(wheelSelectPosition: Int) {
            selectCountryList = if (isChinese) {
                chineseCountryList
            } else {
                cityCountryList
            }
        for (i in wordList!!.indices) {
            if ( selectCountryList?.size?:0 > wheelSelectPosition && selectCountryList!![wheelSelectPosition].startsWith(
                    wordList!![i]
                )
            ) {
                wv_profile_country_word?.setClickPosition(i)
                break
            }
        }
    }

    /**
     * Finds the first display name that contains the typed text, ignoring case, moves the wheel to
     * it, then highlights its starting letter in the index.
     */
    private fun searchCountry() {
        val word = et_profile_country_search_input?.text.toString()
        val b = TextUtils.isEmpty(word)
        if (b) {
            ViewUtil.showToast(context, R.string.s_search_input_empty_tip)
            return
        }
        var isContains = false
        for (i in cityCountryList!!.indices) {
            val s = cityCountryList!![i]
            if (s.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))) {
                isContains = true
                pwv_profile_country_select?.setData(cityCountryList!!, i)
                wheelSelectPosition = i
                break
            }
        }
        if (isContains) {
            // For Chinese names, the letter comes from the pinyin; for example, a name whose
            // pinyin begins "fa" lowercases and matches the index letter "F" once both sides are
            // lowercased.
            val currentString = if (isChinese) Pinyin.toPinyin(
                cityCountryList!![wheelSelectPosition],
                ""
            ).lowercase(Locale.getDefault()) else cityCountryList!![wheelSelectPosition].lowercase(Locale.getDefault())

            for (j in wordList!!.indices) {
                if (currentString.lowercase(Locale.getDefault()).startsWith(wordList!![j].lowercase(Locale.getDefault()))) {
                    wv_profile_country_word?.setClickPosition(j)
                    break
                }
            }

        } else {
            // Reached only when no name contains the text; the wheel stays where it was.
            ViewUtil.showToast(context, R.string.s_search_content_wrong)
        }
    }

    override fun initData() {
        showProfileType = PublicConstant.TYPE_MY_PROFILE_COUNTRY
        // The map is loaded before the base init and before initListData, which both read it.
        countryMap = CountryOperator.INSTANCE.getCountryMap(context)
        updateCountry = ""
        super.initData()
        pll_profile_top_icon.isAlreadyClick(bundle!!, userInfo?.selectPos ?: 0, showProfileType)
        initListData()
        // An empty country falls back to the default from DiffValueFromCutomType, so the wheel
        // always starts on a real entry.
        userInfo?.country =if (TextUtils.isEmpty(userInfo?.country!!)){DiffValueFromCutomType.getDiffCountry()}else{userInfo?.country!!}
        LogUtil.i(TAG, "178--userInfo.country: ${userInfo?.country}")

        // Called here for its side effect of setting wheelSelectPosition; the returned format is
        // ignored.
        getUnitDateTimeFormat()
        initProfileView()

    }

    /**
     * Returns the comma-separated "unit,date,time" entry for the user's country. The map-key index
     * becomes the wheel position, which is valid because cityCountryList was filled from the same
     * map's values in the same order. The date and time settings come from the entry in
     * Countrys.countryABs whose position matches the country, or from position 0 when none does.
     */
    private fun getUnitDateTimeFormat(): String {
        var selectPos = 0//选择一开始关于单位和时间的格式
        //选择城市的位置
        var index = 0
        for ((key) in countryMap!!) {
            if (key == userInfo?.country) {
                wheelSelectPosition = index
                break
            }
            index++
        }
        //根据选择的城市在国家缩写列表中重新计算出对应的位置，再根据该位置找出对应的单位、日期和时间格式
        val countryArray = Countrys.countryABs
        for (i in countryArray.indices) {
            if (countryArray[i] == userInfo?.country) {
                selectPos = i
                LogUtil.i(TAG, "203---selectPos: $selectPos")
                break
            }
        }
        return Countrys.unitDateTimeFormatArray[selectPos]
    }

    /**
     * Rebuilds the display list on every call, while the letter and pinyin lists are built only
     * once.
     */
    private fun initListData() {
        cityCountryList = ArrayList()
        if (cityCountryList != null) {
            cityCountryList!!.addAll(countryMap!!.values)
        }

        if (wordList == null) {
            wordList = java.util.ArrayList()
            // Adding 48 to 17..42 gives the character codes 65..90, so the list runs from "A" to
            // "Z".
            for (i in 17..42) {
                wordList!!.add(((i + 48).toChar()).toString())
            }
        }
        if (isChinese && chineseCountryList == null) {
            chineseCountryList = ArrayList()
            for (i in cityCountryList!!.indices) {
                if (chineseCountryList != null) {
                    chineseCountryList!!.add(Pinyin.toPinyin(cityCountryList!![i], ""))
                }
            }
        }
        if (selectCountryList == null) {
            selectCountryList = ArrayList()
        }
    }

    /**
     * Empties the display list; initListData refills it the next time data is loaded.
     */
    override fun goBack() {
        super.goBack()
        cityCountryList?.clear()
    }

    private fun initProfileView() {
        pwv_profile_country_select?.setItemAlign(ProfileWheelWordView.ALIGN_RIGHT)
        pwv_profile_country_select?.setData(cityCountryList!!, wheelSelectPosition)
        // Syncs the letter index with the starting position, because setData does not go through
        // the item-selected listener here.
        updateWordViewSelectPosition(wheelSelectPosition)
    }

    override fun getID(): String? {
        return ID.SET_PROFILE_COUNTRY
    }

    override fun goServerResult(requestType: PVServerCallback.RequestType, isSuccess: Boolean) {
        when (requestType) {
            PVServerCallback.RequestType.ACCOUNT_EDIT -> {
                // The drawer closed means registration is in progress: mark the profile as
                // registered, and for a user without an isRegister value derive defaults from the
                // country.
                if (isSuccess && isDrawerOpen == false) {
                    pvSpCall.setSPValue(
                        PublicConstant.SP_PERSON_PROFILE_REGISTER + "_" + pvSpCall.getUserInfoId(),
                        true
                    )

                    if(TextUtils.isEmpty(userInfo?.isRegister)){
                        // The value passed is false only for "US" (any case), and true for every
                        // other country.
                        pvSpCall.setTemperatureUnit(!userInfo?.country.equals("US", true))
                        resetDateFormat(true)
                    }
                    LogUtil.i(TAG, "408---isC: ${!userInfo?.country.equals("US", true)}")

                    pvSpCall.setSPValue(PublicConstant.SP_FIRST_REGISTER, true)
                    doUploadImg()
                } else if (isSuccess && isDrawerOpen) {
                    userInfo?.country = updateCountry!!
                    resetDateFormat(false)
                    goNext0rBack(true)
                } else if (!isSuccess && isDrawerOpen) {
                    // Drawer edit failed: put back the country held before the save.
                    prevCountry?.let { userInfo?.country = it }
                }
                LogUtil.i(TAG, "用户信息设置成功,userInfo.country: ${userInfo?.country}")
            }
            PVServerCallback.RequestType.UPLOAD_IMAGE -> {
                if (!isSuccess) {
                    DialogUtil.closeDialog()
                    return
                }
                LogUtil.i(TAG, "上传图片成功")
                // Once the avatar is uploaded, its local file at the stored path is deleted before
                // registration moves on.
                val value = SPManager.INSTANCE.getSPValue(PublicConstant.SP_REGISTER_HEAD_PATH, 1)
                if (value != null) {
                    val headUrl = value as String
                    if (!TextUtils.isEmpty(headUrl) && File(headUrl).exists()) {
                        File(headUrl).delete()
                    }
                }
                bundle?.putBoolean(PublicConstant.AVATAR_SNAP, false)
                goServerNext()
            }
            else -> {
            }
        }
    }

    /**
     * Splits a format entry such as "X,DD-MM-YYYY,24H" into three parts and stores date format 2
     * and, when registering, time format 1. Unknown date strings give 0, any time other than "24H"
     * gives 2, and entries without exactly three parts change nothing.
     */
    private fun resetDateFormat(isRegister: Boolean) {
        val unitDateTimeFormat = getUnitDateTimeFormat()
        LogUtil.i(TAG, "unitDateTimeFormat: $unitDateTimeFormat")
        if (!TextUtils.isEmpty(unitDateTimeFormat)) {
            val unitDateTimeFormatArray =
                unitDateTimeFormat.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (unitDateTimeFormatArray.size == 3) {
                LogUtil.i(
                    TAG,
                    "unitDateTimeFormatArray: " + Arrays.toString(unitDateTimeFormatArray)
                )
                val dateFormatEnum = when (unitDateTimeFormatArray[1]) {
                    "YYYY-MM-DD" -> 1
                    "DD-MM-YYYY" -> 2
                    "MM-DD-YYYY" -> 3
                    else -> 0
                }
                pvSpCall.setDateFormat(dateFormatEnum)
                if (isRegister) {
                    val timeFormatEnum =
                        if (unitDateTimeFormatArray[2] == "24H") {
                            1
                        } else {
                            2
                        }
                    pvSpCall.setTimeFormat(timeFormatEnum)
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> {
                // Converts the wheel position back to a map key; an out-of-range position gives
                // "".
                updateCountry =
                    if (selectCountryList?.size?:0 > wheelSelectPosition) getKey(
                        countryMap,
                        selectCountryList!![wheelSelectPosition]
                    ) else ""
                LogUtil.i(TAG, "updateCountry:" + updateCountry!!)
                // During registration, the key is written at once; in the drawer, it is written
                // only when the save starts below.
                if (!isDrawerOpen) {
                    userInfo?.country = updateCountry!!
                }
                et_profile_country_search_input?.setText("")
                // In the drawer, an empty key or an unchanged country closes the page without
                // contacting the server.
                if (isDrawerOpen) {
                    if (TextUtils.isEmpty(updateCountry)) {
                        goNext0rBack(true)
                        return
                    } else if (userInfo?.country == updateCountry) {
                        goNext0rBack(true)
                        return
                    }
                }
                // With no network nothing is saved, and the page stays open.
                if (ToolUtil.showNetResult(context)) {
                    prevCountry = userInfo?.country
                    userInfo?.country = updateCountry!!
                    saveUserInfoToServer(userInfo)
                    LogUtil.i(TAG, "122---userInfo: $userInfo")
                }
            }
            R.id.iv_profile_country_search -> searchCountry()
            R.id.iv_profile_country_search_cancel -> {
                val editContent = et_profile_country_search_input?.text
                if (!TextUtils.isEmpty(editContent.toString())) {
                    et_profile_country_search_input?.setText("")
                }
                AppUtil.closeInputMethod(context, et_profile_country_search_input!!)
            }
        }
    }

    /**
     * Scans every entry and returns the key of the last one whose name (as pinyin in Chinese mode)
     * equals value, or "" when none match.
     */
    private fun getKey(hashMap: Map<String, String>?, value: String): String {
        var key = ""
        for ((key1, value1) in hashMap!!) {
            var values = value1
            if (isChinese) {
                values = Pinyin.toPinyin(value1, "")
            }

            if (value == values) {
                key = key1
            }
        }
        return key
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG, "isOpen :" + isDrawerOpen)
        pll_profile_top_icon?.setVisibility(if (isDrawerOpen) View.GONE else View.VISIBLE)
        btn_next?.setText(if (isDrawerOpen) R.string.s_ok else R.string.s_next)
    }

    /**
     * Uploads the registration avatar if a file exists at the stored path; the upload callback
     * then finishes the step. With no file, it moves on directly, and with no network it stops
     * here.
     */
    private fun doUploadImg() {
        val spValue = SPManager.INSTANCE.getSPValue(PublicConstant.SP_REGISTER_HEAD_PATH, 1)
        if (spValue != null) {
            val headUrl = spValue as String
            if (!TextUtils.isEmpty(headUrl) && File(headUrl).exists()) {
                if (ToolUtil.showNetResult(context)) {
                    pvServerCall.uploadImage(headUrl, pvServerCallback)
                }
                return
            }
        }
        goServerNext()
    }

    /**
     * Ends registration: closes the dialog, sets the device defaults, then leaves the page.
     */
    private fun goServerNext() {
        DialogUtil.closeDialog()
        initParameter()
        goNext0rBack(true)
    }

    private fun initParameter(){
        pvSpCall.setIsSupportHeartRate(true)
        DiffUIFromCustomTypeUtil.isUpdateOTAInit(pvSpCall)
    }

    /**
     * Enter starts a search, and returning false lets the key event carry on to the view.
     */
    private val onKeyListener =
        View.OnKeyListener { v, keyCode, event -> if (keyCode == KeyEvent.KEYCODE_ENTER) searchCountry();false }

    companion object {
        private val TAG = "MyProfileCountryUI"
    }

}
