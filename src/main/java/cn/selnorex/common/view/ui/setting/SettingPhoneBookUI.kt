/*
 * Shows the device's phone contacts as a searchable, letter-indexed list where the user ticks
 * contacts and hands the chosen ones to SettingPhoneBookPairUI. init inflates the layout and wires
 * the listeners. initData reads the contacts on a background thread and passes them to a
 * main-looper handler, which sorts them and calls resetContent to show them. Loading, typing a
 * query and cancelling the search all go through resetContent, which clears the selection. Row
 * taps, the select-all box and the done button then work on mCurrentContactList and keep selectNum
 * and mSelectContactList in step.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.SortModel
import cn.selnorex.common.model.SortToken
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.CharacterParser
import cn.selnorex.common.utils.PinyinComparator
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.ContactRecyclerAdapter
import cn.selnorex.common.view.ui.custom.WordView
import cn.selnorex.presenter.util.LogUtil

import java.util.Collections
import java.util.Locale

/**
 * A model's check value of 0 means selected and 1 means not selected, in every path below.
 */
class SettingPhoneBookUI(context: Context) : BaseUI(context)
{
    /**
     * Matches a run of one or more characters in U+4E00–U+9FA5; parseSortKey splits on it and
     * parseSortKeyLollipop tests whole keys against it.
     */
    private val chReg = "[\\u4E00-\\u9FA5]+"
    /**
     * Rows currently shown. Adapter positions, the letter index and the select-all box all index
     * into this list, and resetContent refills it in place rather than replacing it.
     */
    private var mCurrentContactList: MutableList<SortModel> = ArrayList<SortModel>()
    /**
     * Latest search results; while this is non-empty, goBack clears the search instead of leaving
     * the screen.
     */
    private var mSearchContactList: MutableList<SortModel>? = null
    /**
     * Selected subset of mCurrentContactList; resetContent swaps in a new list object, so a list
     * already put into a bundle is left intact.
     */
    private var mSelectContactList: MutableList<SortModel>? = null
    /**
     * Every loaded contact, sorted by pinyinComparator once the handler runs; loadContacts
     * replaces it wholesale on the main thread.
     */
    private var mAllContactsList: MutableList<SortModel>? = null
    private var rv_contacts: RecyclerView? = null
    private var et_search: EditText? = null
    private var tv_select_num: TextView? = null
    /**检索、排序类 */
    private var characterParser: CharacterParser? = null
    private var pinyinComparator: PinyinComparator? = null
    /**
     * Count of selected rows, kept equal to mSelectContactList's size and shown by
     * updateSelectText.
     */
    private var selectNum = 0
    private var cb_setting_phone_book: CheckBox? = null
    private var btn_setting_phone_book_done: Button? = null
    private var recyclerAdapter: ContactRecyclerAdapter? = null
    private var wv_profile_country_word: WordView? = null

    /**
     * Order matters: initView must bind the views before initListener attaches listeners to them.
     */
    override fun init()
    {
        middle = View.inflate(context, R.layout.ui_setting_phone_book, null) as ViewGroup
        initView()
        initListener()
    }

    private fun initView()
    {
        et_search = middle?.findViewById(R.id.et_search)
        wv_profile_country_word = middle?.findViewById(R.id.wv_profile_country_word)
        tv_select_num = middle?.findViewById(R.id.tv_select_num)
        rv_contacts = ViewUtil.setRecyclerView(context, middle?.findViewById<View>(R.id.rv_contacts) as RecyclerView)
        cb_setting_phone_book = middle?.findViewById(R.id.cb_setting_phone_book)
        btn_setting_phone_book_done = middle?.findViewById(R.id.btn_setting_phone_book_done)
        characterParser = CharacterParser.instance
        // Lists start empty so the search, back and cancel paths can read their sizes before any
        // contacts arrive.
        mAllContactsList = ArrayList()
        mCurrentContactList = ArrayList()
        mSearchContactList = ArrayList()
        pinyinComparator = PinyinComparator()
        recyclerAdapter = ContactRecyclerAdapter()
        rv_contacts?.adapter = recyclerAdapter
        DiffUIFromCustomTypeUtil.updatePXLineBG(context, middle?.findViewById<View>(R.id.v_top_line), middle?.findViewById<View>(R.id.v_bottom_line))
        DiffUIFromCustomTypeUtil.updatePhoneBookSearchBG(middle?.findViewById<View>(R.id.ll_search))
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, tv_select_num!!)
        DiffUIFromCustomTypeUtil.updateDialogEditText(context, et_search)
        DiffUIFromCustomTypeUtil.updateSettingCameraBottomLayoutBG(middle?.findViewById<View>(R.id.ll_setting_phone_book))
    }

    /**
     * Used by the row-tap and select-all paths when the selection goes from none to some.
     */
    private fun resetBlueButtonDrawable()
    {
        btn_setting_phone_book_done?.setBackgroundResource(ViewUIConfigUtil.returnPhoneBookBlueButtonBG())
    }

    private fun initListener()
    {
        setOnClickListener(btn_setting_phone_book_done, cb_setting_phone_book, middle?.findViewById<View>(R.id.iv_phone_book_search_cancel))
        //设置输入框变化监听
        et_search?.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int)
            {

            }

            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int)
            {

            }

            override fun afterTextChanged(e: Editable)
            {
                // Reads the box itself rather than e. A non-empty query replaces the search list
                // with sorted matches. If nothing matches, the full list is shown instead, so
                // typing "zzz" with no hits leaves all contacts visible; either way resetContent
                // clears the selection.
                val s = et_search?.text.toString()
                val searchSize = mSearchContactList!!.size
                if (searchSize > 0)
                {
                    // Clearing first means an emptied query leaves no stale results, so the full
                    // list comes back.
                    mSearchContactList?.clear()
                }
                if (!TextUtils.isEmpty(s))
                {
                    mSearchContactList = search(s)
                    Collections.sort(mSearchContactList!!, pinyinComparator)
                }
                resetContent(if (mSearchContactList != null && mSearchContactList!!.size > 0) mSearchContactList else mAllContactsList)
            }
        })
        wv_profile_country_word?.setOnWordClickListener(object : WordView.OnWordClickListener
        {
            override fun onWordClick(view: View, word: String, pos: Int)
            {
                // Scrolls the first row whose sortLetters equals the tapped word to the top; a
                // letter with no rows does nothing.
                for (i in 0 until mCurrentContactList.size)
                {
                    if (mCurrentContactList[i].sortLetters == word)
                    {
                        (rv_contacts?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
                        return
                    }
                }
            }
        })
        recyclerAdapter?.setOnRecyclerViewItemClickListener(object : OnRecyclerItemClickListener
        {
            override fun onItemClick(view: View, position: Int)
            {
                // Flips the tapped row; after the flip, 0 means the row was just selected and 1
                // means it was just deselected.
                val sortModel = mCurrentContactList[position]
                sortModel.check = if (sortModel.check == 0) 1 else 0
                mCurrentContactList[position] = sortModel
                if (recyclerAdapter != null)
                {
                    recyclerAdapter?.notifyDataSetChanged()
                }
                // Count before the change, so the button colour switches only when the count moves
                // between 0 and nonzero; going from 2 to 1 selected leaves it blue.
                val num = selectNum
                if (sortModel.check == 0)
                {
                    selectNum++
                    mSelectContactList?.add(sortModel)
                }
                else
                {
                    selectNum--
                    mSelectContactList?.remove(sortModel)
                }
                if (num > 0 && selectNum == 0)
                {
                    btn_setting_phone_book_done?.setBackgroundResource(R.mipmap.phone_book_btn_gray)
                }
                else if (num == 0 && selectNum > 0)
                {
                    resetBlueButtonDrawable()
                }
                updateSelectText()
            }
        })
        cb_setting_phone_book?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener
        {
            // Fires before onClick during a tap, and also when resetContent unchecks the box. It
            // only sets the button colour and a provisional count; onClick rebuilds the selection.
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean)
            {
                if (isChecked)
                {
                    resetBlueButtonDrawable()
                    selectNum = mCurrentContactList.size
                }
                else
                {
                    btn_setting_phone_book_done?.setBackgroundResource(R.mipmap.phone_book_btn_gray)
                }
            }
        })
    }

    private fun search(str: String): MutableList<SortModel>
    {
        val searchContact = ArrayList<SortModel>()
        // Input starting with a digit, '/' or '+' is treated as a number. Dashes and whitespace
        // are stripped, so "+1 555-01" becomes "+155501", and this is matched against
        // simpleNumber, while the raw text is still matched against the name.
        if (str.matches("^([0-9]|[/+]).*".toRegex()))
        {
            val patternStr = "\\-|\\s"
            val strFilter = str.replace(patternStr.toRegex(), "")
            for (item in mAllContactsList!!)
            {
                // Contacts without a number or name never appear in results.
                if (item.number == null || item.name == null) continue
                if (item.simpleNumber.contains(strFilter) || item.name!!.contains(str))
                {
                    if (!searchContact.contains(item)) searchContact.add(item)
                }
            }
        }
        else
        {
            for (item in mAllContactsList!!)
            {
                if (item.number == null || item.name == null) continue
                // Otherwise this is a case-insensitive match on the name, the sort key with spaces
                // removed, or either spelling in sortToken; a hit on any one is enough.
                val contains = item.name!!.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))
                        || item.sortKey!!.toLowerCase(Locale.CHINESE).replace(" ", "").contains(str.toLowerCase(Locale.CHINESE))
                        || item.sortToken.simpleSpell!!.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))
                        ||
                        item.sortToken.wholeSpell!!.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))
                if (contains)
                {
                    if (!searchContact.contains(item)) searchContact.add(item)
                }
            }
        }
        return searchContact
    }

    private fun resetContent(sortModels: List<SortModel>?)
    {
        // Serialises refreshes; every caller shown runs on the main thread, through listeners or
        // the main-looper handler.
        synchronized(this)
        {
            // Any change of the shown set drops the selection: the count resets, a fresh selection
            // list is created, every row is marked unselected (1) and the select-all box is
            // unchecked.
            selectNum = 0
            mSelectContactList = ArrayList()
            // Cleared and refilled rather than reassigned, so the adapter's reference stays valid.
            // The argument must not be this same list, or it would be emptied first.
            mCurrentContactList.clear()
            // The argument must be non-null. Marking items here changes the shared models,
            // including those held in mAllContactsList.
            for (item in sortModels!!)
            {
                item.check = 1
            }
            mCurrentContactList.addAll(sortModels)
            if (recyclerAdapter != null)
            {
                recyclerAdapter?.addDatas(mCurrentContactList)
            }
            cb_setting_phone_book?.isChecked = false
            updateSelectText()
            rv_contacts?.scrollToPosition(0)
        }
    }

    private fun updateSelectText()
    {
        // Shows selected over shown; with 3 of 42 rows selected, the label text is followed by "
        // 3/42".
        tv_select_num?.text = "${context.getString(R.string.s_selected)} $selectNum/${mCurrentContactList.size}"
    }

    override fun onClick(v: View)
    {
        when (v.id)
        {
            R.id.btn_setting_phone_book_done ->
            {
                // Needs at least one selection and a passing ToolUtil.checkWatchBluetoothConn;
                // otherwise the tap does nothing.
                val count = mSelectContactList!!.size
                if (count <= 0) return
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) return
                if (bundle == null) bundle = Bundle()
                bundle?.putParcelableArrayList(PublicConstant.BUNDLE_SELECT_CONTACT_LIST, mSelectContactList as ArrayList<SortModel>?)
                // Clearing the query triggers afterTextChanged, which resets the screen. The
                // bundle keeps the old selection list because resetContent assigns a new one.
                et_search?.setText("")
                UIManager.changeUI(SettingPhoneBookPairUI::class.java, bundle, false)
            }
            R.id.cb_setting_phone_book ->
            {
                // check is 1 when the box is now ticked; 1 xor check turns that into 0 (selected)
                // for every row, or into 1 (unselected) when the box is unticked.
                val check = if (cb_setting_phone_book!!.isChecked) 1 else 0
                var i1 = 0
                val mCurrentContactListSize = mCurrentContactList.size
                while (i1 < mCurrentContactListSize)
                {
                    val sortModel = mCurrentContactList[i1]
                    sortModel.check = 1 xor check
                    mCurrentContactList[i1] = sortModel
                    i1++
                }
                recyclerAdapter?.addDatas(mCurrentContactList)
                // The selection is rebuilt from scratch so it matches the rows exactly, with
                // selectNum set to all rows or none.
                clearSelectContactList()
                if (check != 0) mSelectContactList?.addAll(mCurrentContactList)
                selectNum = if (check != 0) mCurrentContactList.size else 0
                updateSelectText()
            }
            R.id.iv_phone_book_search_cancel ->
            {
                clearSearchList()
            }
        }
    }

    override fun initData()
    {
        // Resets the selection UI before the reload so a previous visit's state does not show.
        selectNum = 0
        btn_setting_phone_book_done?.setBackgroundResource(R.mipmap.phone_book_btn_gray)
        cb_setting_phone_book?.isChecked = false
        // The handler is created once and reused on later calls.
        if (handler == null)
        {
            handler = object : Handler(Looper.getMainLooper())
            {
                override fun handleMessage(msg: Message)
                {
                    if (HANDLER_UPDATE_UI == msg.what)
                    {
                        // Runs after the posted assignment of mAllContactsList, since both go
                        // through the same main-looper queue in order.
                        Collections.sort(mAllContactsList!!, pinyinComparator)
                        resetContent(mAllContactsList)
                        recyclerAdapter?.addDatas(mCurrentContactList)
                        recyclerAdapter?.setFooter(LayoutInflater.from(context).inflate(R.layout.item_phone_book_contact_footer, rv_contacts, false))
                    }
                }
            }
        }
        updateSelectText()
        clearSelectContactList()
        // The !! holds because the handler was ensured just above.
        loadContacts(handler!!)
    }

    private fun loadContacts(handler: Handler)
    {
        // Queries the contacts provider off the main thread; models are built here, and only the
        // finished list crosses to the UI through the handler.
        Thread(Runnable {
            try
            {
                val cursor: Cursor? = context.applicationContext.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf<String>(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY), null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC")
                // With no provider result or no rows, no update message is sent, so the shown list
                // stays as it was.
                if (cursor == null || cursor.count == 0) return@Runnable
                val phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val contactNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val sortKeyIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY)
                if (cursor.count > 0)
                {
                    val contacts = ArrayList<SortModel>()
                    while (cursor.moveToNext())
                    {
                        val phoneNumber = cursor.getString(phoneNumberIndex)
                        // Rows without a number are dropped before any model is built.
                        if (TextUtils.isEmpty(phoneNumber)) continue
                        val contactName = cursor.getString(contactNameIndex)
                        val sortKey = cursor.getString(sortKeyIndex)
                        val sortModel = SortModel(contactName, phoneNumber, sortKey)
                        LogUtil.e(TAG, "sortModel--contactName: $contactName,phoneNumber: $phoneNumber,sortKey: $sortKey")
                        // The letter comes from the sort key when it has one, falling back to the
                        // display name when the key is null or blank.
                        var sortLetter = getSortLetterBySortKey(sortKey)
                        if (sortLetter == null) sortLetter = getSortLetter(contactName!!)
                        sortModel.sortLetters = sortLetter
                        // The spelling token is parsed one way before Lollipop and another way
                        // from Lollipop on.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) sortModel.sortToken = parseSortKey(sortKey!!)
                        else sortModel.sortToken = parseSortKeyLollipop(sortKey!!)
                        // Drops a row only when it repeats the previous kept row's name and its
                        // number ignoring spaces, such as "138 0000" after "1380000". Duplicates
                        // that are not adjacent in sort-key order stay.
                        if (contacts.size > 0)
                        {
                            val lastModel = contacts[contacts.size - 1]
                            if (lastModel.name == sortModel.name && lastModel.number?.replace(" ", "") == sortModel.number?.replace(" ", ""))
                            {
                                continue
                            }
                        }
                        contacts.add(sortModel)
                        LogUtil.e(TAG, "sortModel: $sortModel")
                    }
                    // Assigned on the main thread so the UI never sees the list swapped mid-use;
                    // the message sent below is queued after this.
                    handler.post { mAllContactsList = contacts }
                }
                cursor.close()
                handler.sendEmptyMessage(HANDLER_UPDATE_UI)
            }
            catch (e:Exception)
            {
                // Any failure is only logged, and the shown list is left unchanged.
                LogUtil.e(TAG,e.localizedMessage)
            }
        }).start()
    }

    private fun getSortLetterBySortKey(sortKey: String?): String?
    {
        if (sortKey != null)
        {
            // Null or blank keys return null so the caller falls back to the name.
            if ("" == sortKey.trim { it <= ' ' }) return null
            var sortString = "#"
            // Takes the first character of the trimmed key. A Latin letter gives itself, so "zhang
            // san" gives "Z". Before Lollipop a CJK character is converted through getSortLetter;
            // anything else, such as "3abc", gives "#".
            val firstLetter = sortKey.trim { it <= ' ' }.substring(0, 1).toUpperCase(Locale.CHINESE)
            if (firstLetter.matches("[A-Z]".toRegex()))
            {
                sortString = firstLetter.toUpperCase(Locale.CHINESE)
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && firstLetter.matches("^[\u4E00-\u9FFF]+$".toRegex()))
            {
                sortString = getSortLetter(firstLetter.toUpperCase(Locale.CHINESE))
            }
            return sortString
        }
        return null
    }

    /**提取英文的首字母，非英文字母用#代替。 */
    private fun getSortLetter(name: String): String
    {
        var letter = "#"
        if (TextUtils.isEmpty(name)) return "#"
        // Uses only the first character of the converted name; a result outside A–Z leaves "#".
        val pinyin = characterParser!!.getSelling(name)!!
        var sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE)
        if (sortString.matches("[A-Z]".toRegex()))
        {
            letter = sortString.toUpperCase(Locale.CHINESE)
        }
        return letter
    }

    fun parseSortKey(sortKey: String?): SortToken
    {
        val sortToken = SortToken()
        if (sortKey != null && sortKey.isNotEmpty())
        {
            // Spaces are removed and the key is split on CJK runs, so only the other pieces count.
            // For example, "ZHANG 张 SAN 三" gives pieces "ZHANG" and "SAN", appending "ZS" to
            // simpleSpell and "ZHANGSAN" to wholeSpell.
            val array = sortKey.replace(" ", "").split(chReg.toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
            for (str in array)
            {
                if (str.isNotEmpty())
                {
                    sortToken.simpleSpell = sortToken.simpleSpell + str[0]
                    sortToken.wholeSpell = sortToken.wholeSpell + str
                }
            }
        }
        return sortToken
    }

    /**
     * 解析排序key,转成SortToken
     */
    fun parseSortKeyLollipop(sortKey: String?): SortToken
    {
        val sortToken = SortToken()
        if (sortKey != null && sortKey.isNotEmpty())
        {
            // A key made only of CJK characters is split into single characters. Any other key is
            // split at whitespace and before each capital, so "Zhang San" yields "Zhang" and
            // "San", and the empty pieces the split leaves are skipped.
            val split = if (sortKey.matches(chReg.toRegex())) "" else "(?=[A-Z])|\\s"

            val array = sortKey.split(split.toRegex()).dropLastWhile(String::isEmpty).toTypedArray()


            for (str in array)
            {
                if (str.isNotEmpty())
                {
                    // Each piece adds one index letter to simpleSpell and its converted spelling
                    // to wholeSpell.
                    sortToken.simpleSpell = sortToken.simpleSpell + getSortLetter(str[0].toString())
                    sortToken.wholeSpell = sortToken.wholeSpell + characterParser?.getSelling(str)
                }
            }
        }
        return sortToken
    }

    override fun goBack()
    {
        // With search results showing, back clears the search and stays. Otherwise it empties
        // every list, hides the keyboard and returns to SettingUI. A query with no matches leaves
        // the search list empty, so back then leaves the screen.
        val searchSize = mSearchContactList!!.size
        if (searchSize <= 0)
        {
            if (mCurrentContactList.size >= 0)
            {
                mCurrentContactList.clear()
                mSearchContactList?.clear()
                mAllContactsList?.clear()
                mSelectContactList?.clear()
                AppUtil.closeInputMethod(context, et_search!!)
                UIManager.changeUI(SettingUI::class.java)
                return
            }
        }
        clearSearchList()
    }

    override fun getID(): String?
    {
        return ID.SETTING_PHONE_BOOK
    }

    private fun clearSelectContactList()
    {
        // Creates the list on first use so later safe-call adds on it are not skipped.
        if (mSelectContactList == null) mSelectContactList = ArrayList()
        if (mSelectContactList!!.size > 0) mSelectContactList?.clear()
    }

    private fun clearSearchList()
    {
        // Clearing the text already triggers afterTextChanged and a reset to all contacts; the
        // explicit resetContent below repeats it.
        AppUtil.closeInputMethod(context, et_search!!)
        et_search?.setText("")
        if (mSearchContactList!!.size > 0) mSearchContactList?.clear()
        resetContent(mAllContactsList)
    }

    companion object
    {
        // Message code the handler in initData reacts to; other code can read it, but only this
        // class can set it.
        var HANDLER_UPDATE_UI = 1000
            private set
        private var TAG = "SettingPhoneBookUI"
    }
}
