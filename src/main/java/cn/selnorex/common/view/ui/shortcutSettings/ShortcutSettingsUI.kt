/*
 * Runs the shortcut settings screen, which switches between a watch-key panel and a disc panel,
 * sends the chosen setup to the watch over Bluetooth and stores it once the watch confirms. init
 * builds the phone and app icon catalogs, with contacts added later, and inflates the views.
 * initData then uses UIManager.lastUI to decide whether cached disc data is kept, and reloads the
 * disc from the shared bundle. Tapping a disc slot runs updateList, which packs the catalogs and
 * selection state into the bundle before the disc editor opens. goSave checks the data and either
 * names and sends each disc index or sends three key bytes, and onBluetoothResult writes to
 * pvDbCall after the watch replies.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import cn.selnorex.common.PublicConstant.Companion.BUNDLE_DISC_EDIT_APP_LIST
import cn.selnorex.common.PublicConstant.Companion.BUNDLE_DISC_EDIT_MODEL_LIST
import cn.selnorex.common.PublicConstant.Companion.BUNDLE_DISC_EDIT_MODEL_NUM
import cn.selnorex.common.PublicConstant.Companion.BUNDLE_DISC_EDIT_PHONE_LIST
import cn.selnorex.common.PublicConstant.Companion.BUNDLE_DISC_EDIT_TOP_LIST
import cn.selnorex.common.PublicConstant.Companion.BUNDLE_SHORTCUT_DISC_KEY
import cn.selnorex.common.PublicConstant.Companion.BUNDLE_SHORTCUT_PRESET_SETTINGS
import cn.selnorex.common.PublicConstant.Companion.MESSAGE_GET_CONTACTS
import cn.selnorex.common.PublicConstant.Companion.keyNameArray
import cn.selnorex.common.PublicConstant.Companion.selectedIcons
import cn.selnorex.common.R
import cn.selnorex.common.model.DiscItemModel
import cn.selnorex.common.model.DiscModel
import cn.selnorex.common.model.IconModel
import cn.selnorex.common.model.SortModel
import cn.selnorex.common.model.WatchDialogModel
import cn.selnorex.common.utils.AppUtil.closeInputMethod
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.DialogUtil.DialogCancelCallBack
import cn.selnorex.common.utils.DialogUtil.DialogOkCallBack
import cn.selnorex.common.utils.DialogUtil.showEditTextDialog
import cn.selnorex.common.utils.DialogUtil.showLoadingDialog
import cn.selnorex.common.utils.DialogUtil.showWatchKeySettingDialog
import cn.selnorex.common.utils.MyPhoneBookItem
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.utils.ViewUtil.setSwitchButtonToggleBackground
import cn.selnorex.common.utils.ViewUtil.showToast
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.DiscView
import cn.selnorex.common.view.ui.custom.WatchExchangeView
import cn.selnorex.common.view.ui.dialog.CustomNewDialog
import cn.selnorex.db.mode.ShortcutDiscSettingsDB
import cn.selnorex.db.mode.ShortcutWatchKeysDB
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType.ADD_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType.SET_COMMAND_CODE_APP_KEY_SETTING
import cn.selnorex.presenter.util.LogUtil

class ShortcutSettingsUI : BaseUI {
    private var btn_watch_keys: TextView? = null//表键按钮
    private var btn_disc: TextView? = null//表盘按钮

    private lateinit var wecv_show: WatchExchangeView
    private lateinit var  fl_watch_keys: android.widget.FrameLayout
    private lateinit var  ll_disc: android.widget.LinearLayout
    private lateinit var dv_show: DiscView

    /**
     * True shows ll_disc and hides fl_watch_keys, and false does the reverse. It also makes goSave
     * take the naming-dialog path instead of the three-byte key path.
     */
    private var isDiscType = false
    private var locationEditStatus = false
    /**
     * Counts successful dial-pointer replies for the current batch. onBluetoothResult compares it
     * with allNumDiscModelDBList.size before it writes to the database.
     */
    private var startReceivedNum = 0
    /**
     * Filled from BUNDLE_DISC_EDIT_MODEL_NUM in updateDiscViewDatas and set back to null in
     * initData when the previous screen is not one of the inner screens.
     */
    private var tempDiscModel: DiscModel? = null
    /**
     * goSave compares the number of stored watch-key sets against this value. At 6 or more, it
     * opens the preset screen instead of sending a new set.
     */
    private val MAX_SETTINGS_NUM= 6
    private var dialog: CustomNewDialog? = null

    /**
     * phoneModeList holds two fixed entries followed by contacts, appModelList holds fixed app
     * entries, and topModeList is rebuilt by updateList with the entries assigned to the tapped
     * slot.
     */
    private lateinit var phoneModeList: ArrayList<IconModel>
    private lateinit var topModeList: ArrayList<IconModel>
    private lateinit var appModelList: ArrayList<IconModel>

    /**
     * Indexed by the same position as keyNameArray and selectedIcons in showKeyDescription, so all
     * three must keep the same order. Its 12 entries make positions 0 to 11 valid.
     */
    private val keyDescArray = arrayOf(
        R.string.s_keys_second_home_zone_des,
        R.string.s_keys_date_des,
        R.string.s_keys_week_des,
        R.string.s_keys_location_des,
        R.string.s_keys_exercise_des,
        R.string.s_keys_timer_des,
        R.string.s_keys_stopwatch_des,
        R.string.s_keys_find_phone_des,
        R.string.s_keys_camera_des,
        R.string.s_keys_music_des,
        R.string.s_keys_volume_increase_des,
        R.string.s_keys_volume_decrease_des
    )

    constructor(context: Context) : super(context)

    companion object {
        private var TAG = ShortcutSettingsUI::class.java.simpleName
    }

    /**
     * Both catalogs are started before the view is inflated, so they exist by the time a disc tap
     * calls updateList.
     */
    override fun init() {
        initList()
        initView()
    }

    private fun initList() {
        phoneModeList = ArrayList()
        topModeList = ArrayList()
        appModelList = ArrayList()
        initPhoneList()
        initApplist()
    }

    /**
     * The second IconModel argument is the type code. updateList matches it against numeric disc
     * details, so for example a detail of "7" selects the Wechat entry.
     */
    private fun initApplist(){
        if (appModelList.isNotEmpty()){
            appModelList.clear()
        }
        appModelList.add(IconModel(-1, 3, 0, "邮件", R.mipmap.mail_small))
        appModelList.add(IconModel(-1, 4, 0, "日历", R.mipmap.schedule_small))
        appModelList.add(IconModel(-1, 11, 0, "QQ", R.mipmap.qq_small))
        appModelList.add(IconModel(-1, 7, 0, "Wechat", R.mipmap.wechat_small))
        appModelList.add(IconModel(-1, 12, 0, "Facebook", R.mipmap.facebook_small))
        appModelList.add(IconModel(-1, 17, 0, "Twitter", R.mipmap.twitter_small))
        appModelList.add(IconModel(-1, 10, 0, "Whatapp", R.mipmap.whatapp_small))
        appModelList.add(IconModel(-1, 16, 0, "Instagram", R.mipmap.instagram_small))
        appModelList.add(IconModel(-1, 20, 0, "Line", R.mipmap.line_small))
        appModelList.add(IconModel(-1, 21, 0, "Skype", R.mipmap.skype_small))
    }

    /**
     * The fixed entries use types 0 and 1, which are the only plain details ("0" and "1") that
     * updateList treats as phone-style rather than app-style.
     */
    private fun initPhoneList() {
        if (phoneModeList.isNotEmpty()){
            phoneModeList.clear()
        }
        phoneModeList.add(IconModel(-1, 0, 0, "全部电话", R.mipmap.phone_small))
        phoneModeList.add(IconModel(-1, 1, 0, "全部短信", R.mipmap.sms_small))
        // The handler is bound to the main looper, so contact entries are appended on the UI
        // thread. It is created only when none exists, and onPause sets it back to null.
        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        MESSAGE_GET_CONTACTS -> {
                            val contactList = (msg.obj as List<MyPhoneBookItem>).map { SortModel(it.name, it.phoneNumber, "") }
                            if (contactList.isNotEmpty()) {
                                // Contacts get consecutive type codes starting at 87, and the
                                // counter advances only for contacts that have a number. For
                                // example, with three contacts where the second has an empty
                                // number, the first gets 87 and the third gets 88.
                                var i = 87
                                contactList.forEach {
                                    if (TextUtils.isEmpty(it.simpleNumber)) {
                                        return@forEach
                                    }
                                    // A null name becomes "#". The first character of the name is
                                    // passed as the last IconModel argument.
                                    val name = it.name ?: "#"
                                    phoneModeList.add(
                                        IconModel(
                                            -1,
                                            i,
                                            0,
                                            name,
                                            it.simpleNumber,
                                            name[0].toString()
                                        )
                                    )
                                    i++
                                }
                            }
                        }
                    }
                }
            }
        }
        // Contacts arrive later through the handler as a MESSAGE_GET_CONTACTS message, so
        // phoneModeList grows only after this returns. onPause drops the handler, and the next
        // initList builds it again.
        ToolUtil.loadContacts(context, handler!!)
    }

    private fun initView() {
        // The inflated layout becomes middle, and every view below is looked up from it.
        middle = View.inflate(
            context,
            R.layout.ui_shortcut_settings,
            null
        ) as ViewGroup
        btn_watch_keys = middle!!.findViewById<View>(R.id.btn_setting_system) as Button
        btn_disc = middle!!.findViewById(R.id.btn_system_device)
        wecv_show = middle!!.findViewById(R.id.wecv_show)
        fl_watch_keys = middle!!.findViewById(R.id.fl_watch_keys)
        ll_disc = middle!!.findViewById(R.id.ll_disc)
        dv_show = middle!!.findViewById(R.id.dv_show)

        btn_watch_keys?.setText(R.string.s_shortcut_watch_keys)
        btn_disc?.setText(R.string.s_shortcut_disc)

        setOnClick()
    }

    private var isOnce: Boolean = true

    /**
     * The two toggle buttons go through onClick. Disc taps and watch-key taps each get their own
     * listener.
     */
    fun setOnClick() {
        setOnClickListener(
            btn_watch_keys,
            btn_disc
        )
        dv_show.setItemClickListener(object : DiscView.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The bundle is created here because updateList writes into it with safe calls, so
                // without a bundle the lists would silently be dropped.
                if (bundle == null) {
                    bundle = Bundle()
                }
                // updateList has to fill the bundle before the slot index is added and
                // DiscEditSettingsUI is opened.
                updateList(position)
                bundle?.putInt(BUNDLE_SHORTCUT_DISC_KEY, position)
                changeUI(DiscEditSettingsUI::class.java, bundle)
            }
        })
        wecv_show.setItemClickListener(object : WatchExchangeView.OnItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int,
                isSelectClick: Boolean
            ) {
                LogUtil.e(
                    TAG,
                    "position: $position,isSelectClick: $isSelectClick"
                )
                // A selecting tap navigates at once. Any other tap shows a description dialog
                // whose OK button leads to the same navigation.
                if (isSelectClick) {
                    clickWatchKeyToChangeUI(position)
                } else {
                    showKeyDescription(position)
                }
            }

        })
    }

    private fun clickWatchKeyToChangeUI(position: Int) {
        var uiClass: Class<out BaseUI>? = null
        // Only positions 0, 5 and 7 map to a screen. Any other position passes null to changeUI.
        when (position) {
            0 -> uiClass = KeySecondTimeZoneUI::class.java
            5 -> uiClass = KeyTimerUI::class.java
            7 -> uiClass = KeySearchPhoneRingUI::class.java
        }
        changeUI(uiClass)
    }

    private fun showKeyDescription(position: Int) {
        LogUtil.i(
            TAG,
            "195---position:$position"
        )
        // The key position selects the name, description and icon from three parallel arrays.
        val watchDialogModel =
            WatchDialogModel(
                keyNameArray[position],
                keyDescArray[position], selectedIcons[position]
            )
        showWatchKeySettingDialog(
            context as Activity,
            watchDialogModel,
            object : DialogOkCallBack {
                override fun onClickOK() {
                    clickWatchKeyToChangeUI(position)
                }
            })
    }

    /**
     * Splits the saved disc rows into phone-style and app-style details, then marks the catalog
     * entries they refer to. Selected-slot entries get iconSelectType 1 and go into topModeList,
     * and entries used by other slots get 2. Each marked entry records the slot in num. The
     * catalog clones are shallow, so the lists are new but the IconModel items are the same
     * objects as in the catalogs, and these marks stay on them afterwards.
     */
    private fun updateList(selectIndex: Int) {
        if (topModeList.isNotEmpty()) {
            topModeList.clear()
        }

        val phoneList = phoneModeList.clone() as ArrayList<IconModel>
        val appList = appModelList.clone() as ArrayList<IconModel>
        // This is a separate list, so removing the tapped slot's rows below leaves
        // allNumDiscModelDBList unchanged.
        val dscList: ArrayList<ShortcutDiscSettingsDB>  = allNumDiscModelDBList.clone() as ArrayList<ShortcutDiscSettingsDB>
        val indexStyle1List = ArrayList<DiscItemModel>()
        val indexStyle2List = ArrayList<DiscItemModel>()
        val needDeleteList = ArrayList<ShortcutDiscSettingsDB>()
        val size = dscList.size
        if (size > 0) {
            dscList.forEach {
                if (TextUtils.isEmpty(it.details)) {
                    return@forEach
                }
                // A detail starting with "-" is a contact entry. Details "0" and "1" match the two
                // fixed phone entries. Any other detail is read as an app type code. For example,
                // "-" plus a number goes to the phone list, and "12" goes to the app list.
                if (it.details.startsWith("-") || it.details == "0" || it.details == "1") {
                    indexStyle1List.add(DiscItemModel(it.num, it.details))
                } else {
                    indexStyle2List.add(DiscItemModel(it.num, it.details))
                }
                // Rows for the tapped slot are left out of the list passed to the editor, so it
                // receives only the other slots' rows.
                if (it.num == selectIndex) {
                    needDeleteList.add(it)
                }
            }
            if (needDeleteList.isNotEmpty()) {
                dscList.removeAll(needDeleteList)
            }
            if (indexStyle2List.size > 0) {
                appList.forEach {
                    indexStyle2List.forEach { index ->
                        if (it.type == index.content.toInt()) {
                            it.iconSelectType = if (index.num == selectIndex) 1 else 2
                            if (index.num == selectIndex) {
                                topModeList.add(it)
                            }
                            it.num = index.num
                        }
                    }
                }
            }
            if (indexStyle1List.size > 0) {
                phoneList.forEach {
                    indexStyle1List.forEach { index ->
                        if (index.content.startsWith("-")) {
                            // Splitting "-123-Ann" on "-" gives ["", "123", "Ann"], so split[1] is
                            // compared with detailName and split[2] with titleName.
                            val split = index.content.split("-")
                            if (split[2] == it.titleName && split[1] == it.detailName) {
                                it.iconSelectType = if (index.num == selectIndex) 1 else 2
                                if (index.num == selectIndex) {
                                    topModeList.add(it)
                                }
                                it.num = index.num
                            }
                        } else {
                            if (it.type == index.content.toInt()) {
                                it.iconSelectType = if (index.num == selectIndex) 1 else 2
                                if (index.num == selectIndex) {
                                    topModeList.add(it)
                                }
                                it.num = index.num
                            }
                        }
                    }
                }
            }
        }
        // These writes only happen when the bundle exists. The disc click handler creates it
        // before it calls this method.
        bundle?.putParcelableArrayList(BUNDLE_DISC_EDIT_PHONE_LIST, phoneList)
        bundle?.putParcelableArrayList(BUNDLE_DISC_EDIT_APP_LIST, appList)
        bundle?.putParcelableArrayList(BUNDLE_DISC_EDIT_TOP_LIST, topModeList)
        bundle?.putParcelableArrayList(BUNDLE_DISC_EDIT_MODEL_LIST, dscList)
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Both toggle buttons go through this branch. Any id other than btn_setting_system
            // selects the disc panel.
            R.id.btn_setting_system, R.id.btn_system_device -> {
                isDiscType = v.id != R.id.btn_setting_system
                initButtonViews()
            }
        }
    }

    override  fun goShortcutSettings(isShowSave: Boolean){
        if (bundle == null){
            bundle = Bundle()
        }
        // The flag tells the preset screen whether to offer saving. initData reads the same key
        // back as isClearLastData.
        bundle?.putBoolean(BUNDLE_SHORTCUT_PRESET_SETTINGS,isShowSave)
        changeUI(ShortcutPresetSettingsUI::class.java,bundle)
    }

    private var isClearLastData = true
    private val allNumDiscList = java.util.ArrayList<DiscModel>()
    private var allNumDiscModelDBList = java.util.ArrayList<ShortcutDiscSettingsDB>()

    /**
     * Filled only by closeEditText from the naming dialog. It names the disc rows and the stored
     * watch-key set, and initData clears it when returning from an outside screen.
     */
    private var saveName = ""

    /**
     * Each sub-screen has its own key, so every listed screen is a value here. initData checks
     * values only, so a return from any of these screens keeps the cached disc data.
     */
    private val innerLastUI: Map<Int, String> = mapOf(
        0 to DiscEditSettingsUI::class.java.simpleName,
        2 to KeySearchPhoneRingUI::class.java.simpleName,
        3 to KeySecondTimeZoneUI::class.java.simpleName,
        4 to KeyTimerUI::class.java.simpleName
    )

    override fun initData() {
        val showingID = UIManager.lastUI
        // Only values are checked, so the cache survives a return from any screen listed in
        // innerLastUI.
        val containKey = innerLastUI.containsValue(showingID)
        if (!containKey) {
            clearAllNumDiscList()
            if (allNumDiscModelDBList.isNotEmpty()){
                allNumDiscModelDBList.clear()
            }
            tempDiscModel = null
            saveName = ""
        }
        // The disc panel is shown only when returning from the disc editor. The non-null assertion
        // requires UIManager.lastUI to be set.
        isDiscType = showingID!! == DiscEditSettingsUI::class.java.simpleName
        locationEditStatus = false
        // This resets the count of per-index acknowledgements; each save resets it again where it
        // starts, so it waits for allNumDiscModelDBList.size successes.
        startReceivedNum = 0
        initButtonViews()
        // A missing bundle or missing key counts as false, so the watch-key view keeps its data.
        isClearLastData = bundle?.getBoolean(BUNDLE_SHORTCUT_PRESET_SETTINGS) ?: false
        if (isClearLastData) {
            wecv_show.clearData()
        }
        LogUtil.i(TAG, "isClearLastData: $isClearLastData")
        updateDiscViewDatas()
    }

    private fun updateDiscViewDatas() {
        // When coming back from the disc editor, the bundle must hold both
        // BUNDLE_DISC_EDIT_MODEL_NUM and BUNDLE_DISC_EDIT_MODEL_LIST, and the non-null assertions
        // throw otherwise. The returned list replaces allNumDiscModelDBList outright. In any other
        // case the disc is redrawn from the cached allNumDiscList.
        if (isDiscType) {
            tempDiscModel = bundle!!.getParcelable<DiscModel>(BUNDLE_DISC_EDIT_MODEL_NUM)!!
            allNumDiscModelDBList =
                bundle!!.getParcelableArrayList(BUNDLE_DISC_EDIT_MODEL_LIST)!!
            if (allNumDiscList.isNotEmpty()) {
                allNumDiscList.clear()
            }
            allNumDiscList.addAll(ToolUtil.discDBListToDiscModelList(allNumDiscModelDBList))
            allNumDiscModelDBList.forEach {
                LogUtil.i(TAG, "3009---child: $it")
            }
        }
        dv_show.setData(allNumDiscList, null)
    }

    override fun goBack() {
        ViewUtil.showExitApp(context as Activity)
    }

    override fun onPause() {
        super.onPause()
        // Pending contact messages are dropped, so contacts that arrive after a pause are not
        // added to phoneModeList.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onBluetoothResult(
        bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType,
        isSuccess: Boolean
    ) {
        when (bluetoothCommandType) {
            // Key setting is one command, so a single reply closes the loading dialog, and a
            // success stores the three keys under saveName.
            SET_COMMAND_CODE_APP_KEY_SETTING -> {
                closeDialog()
                ViewUtil.showToastResult(context, isSuccess)

                if (isSuccess) {
                    saveWatchKeysToDB()
                }
            }

            ADD_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING -> {
                // Each disc index is sent as its own command. For example, with 12 rows the list
                // is stored only after the twelfth success. Any failure closes the dialog at once.
                if (isSuccess) {
                    startReceivedNum++
                    if (startReceivedNum == allNumDiscModelDBList.size){
                        closeDialog()
                        ViewUtil.showToastSuccess(context)
                        pvDbCall.addDiscSettingList(allNumDiscModelDBList)
                    }
                }else{
                    ViewUtil.showToastFailed(context)
                    closeDialog()
                }
            }
            else -> {}
        }
    }

    private fun clearAllNumDiscList() {
    }


    override fun goSave() {
        // Both paths require disc rows and at least one assigned key before anything is sent.
        if (checkDataIsEmpty()){
            return
        }
        if (isDiscType){
            showSaveDialog()
        }else{
            // On this path saveName is never asked for. It must already hold a name captured by
            // the disc naming dialog.
            if (TextUtils.isEmpty(saveName)){
                ViewUtil.showToast(context,"请添加12个刻度盘的名称后再保存",true)
                return
            }
            // When the stored key sets reach the limit, the user is sent to the preset screen with
            // saving hidden.
            val size = pvDbCall.getShortcutWatchKeys().size
            if (size >= MAX_SETTINGS_NUM){
                isClearLastData = false
                goShortcutSettings(false)
                return
            }
            if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                return
            }
            // Each top index becomes one byte, and -1 wraps to 0xFF through two's complement. For
            // example, indexes [2, -1, 9] become bytes 02 FF 09, and unused slots stay 0.
            showLoadingDialog(context,true)
            //组装表键数据
            val watchKeys: ByteArray = byteArrayOf(0, 0, 0)
            val topIndexArray = wecv_show.topIndexArray
            repeat(topIndexArray.size){
                try {
                    watchKeys[it] = topIndexArray[it].toByte()
                }catch (e:Exception){
                    watchKeys[it] = 0xff.toByte()
                }
            }
            pvBluetoothCall.setMovementKeySettings(pvBluetoothCallback, watchKeys)
        }
    }

    private fun showSaveDialog(){
        // The name is checked in this order: not empty, at most 16 characters, then unique among
        // stored disc settings. Each failed check shows a toast and leaves the rows unsent.
        dialog = showEditTextDialog(
            "请为您的新设置命名",
            "",
            object : DialogOkCallBack {
                override fun onClickOK() {
                    // The typed text is captured before any check, because the checks read
                    // saveName rather than the dialog.
                    closeEditText()
                    if (ViewUtil.judgeTextIsEmpty(saveName)) {
                        showToast(context, "内容不能为空")
                        return
                    }
                    if (saveName.length > 16) {
                        showToast(context, "超出了最大保存字数")
                        return
                    }
                    val discList = pvDbCall.getDiscSettingsWithName(saveName)
                    if (discList.isNotEmpty()) {
                        showToast(context, "名称重复,请修改")
                        return
                    }
                    // The name is written into every row before sending, so the list stored after
                    // the last reply carries it.
                    allNumDiscModelDBList.forEach {
                        it.name = saveName
                    }
                    if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                        return
                    }
                    showLoadingDialog(context,true)
                    // The counter is reset just before this batch, so only its own replies are
                    // counted.
                    startReceivedNum = 0
                    allNumDiscModelDBList.forEach {
                        val content = it.details
                        // Contact rows send type 5 with the number taken from between the first
                        // two dashes. For example, "-123-Ann" sends (num, 5, "123"). Other rows
                        // send their detail parsed as a type, with an empty string.
                        if (content.startsWith("-")){
                            val content2 = content.split("-")[1]
                            LogUtil.i(TAG,"content: $content2")
                            pvBluetoothCall.addMovementCustomDialPointerSettings(pvBluetoothCallback, it.num, 5, content2)
                        } else {
                            pvBluetoothCall.addMovementCustomDialPointerSettings(pvBluetoothCallback, it.num, content.toInt(), "")
                        }
                    }
                }
            },
            object : DialogCancelCallBack {
                override fun onClickCancel() {
                    closeEditText()
                }
            })
        // Making the dialog non-cancelable means only its OK and Cancel buttons can close it, and
        // both run closeEditText.
        dialog?.setCancelable(false)
        dialog?.show(context as Activity)
    }

    /**
     * Returns true to block saving when there are no disc rows, or when every entry in
     * topIndexArray is -1. The check compares against 3, so it matches three key slots.
     */
    private fun checkDataIsEmpty(): Boolean{
        if (allNumDiscModelDBList.isEmpty()){
            ViewUtil.showToast(context,"保存的12个index的内容不能全为空",true)
            return true
        }
        var num: Int = 0
        wecv_show.topIndexArray.forEach {
            if (it == -1){
                num++
            }
        }
        if (num == 3){
            ViewUtil.showToast(context,"请添加3个按键的信息后再保存",true)
            return true
        }
        return false
    }

    private fun closeEditText() {
        // The keyboard is hidden and saveName is updated on both OK and Cancel. Without a dialog
        // EditText, saveName keeps its earlier value.
        val dialogEditText = dialog?.dialogEditText
        if (dialogEditText != null) {
            closeInputMethod(context, dialogEditText)
            saveName = dialogEditText.text.toString()
        }
    }

    /**
     * Runs only after the watch confirms the key command. It stores the first three top indexes
     * with the current saveName.
     */
    private fun saveWatchKeysToDB() {
        val topIndexArray = wecv_show.topIndexArray
        pvDbCall.addShortcutWatchKeys(
            ShortcutWatchKeysDB(
                topIndexArray[0], topIndexArray[1], topIndexArray[2], saveName))
    }

    override fun getID(): String?{
        return ID.SHORTCUT_SETTINGS
    }

    /**
     * 初始化按钮
     */
    private fun initButtonViews() {
        // The two panels are always shown one at a time, following isDiscType, and the toggle
        // buttons are restyled to match.
        setSwitchButtonToggleBackground(context, btn_watch_keys, btn_disc, isDiscType)
        ll_disc.visibility = if (isDiscType) android.view.View.VISIBLE else android.view.View.GONE
        fl_watch_keys.visibility = if (isDiscType) android.view.View.GONE else android.view.View.VISIBLE
        if (isDiscType){
            isOnce = false
        }
    }

}
