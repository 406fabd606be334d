/*
 * Shows a list of preset reply texts, keeps them in shared preferences under up to ten numbered
 * keys, syncs them with a connected watch by comparing CRC16 values, and lets the user add, change
 * or delete replies. initData loads the local copy first, then asks the watch for its count and
 * CRCs; onBluetoothSuccess dispatches every answer by command type. Add, change and delete each
 * store the pending CRC and text in fields before sending, and the success branch reads them back
 * to update the lists and preferences. After any change, updateShowItemList rebuilds the rows from
 * answerList, and the edit state decides whether a row tap edits or deletes.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.CustomNewDialog
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.CRCUtil
import cn.selnorex.presenter.util.LogUtil

import com.melnykov.fab.FloatingActionButton
import com.melnykov.fab.ScrollDirectionListener

class SettingAdvancedPresetAnswersUI(context: Context) : BaseUI(context) {

    /**
     * Preference keys are this prefix with a number from 1 to 10 appended, for example
     * "customize_reply3".
     */
    private val keyHead = "customize_reply"
    private var fab_reminder: FloatingActionButton? = null
    private var rv_reminder: RecyclerView? = null
    private var showItems: MutableList<ShowItem> = arrayListOf()
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var isEditStatus = false
    private var dialog: CustomNewDialog? = null
    /**
     * answerList and crcList are kept parallel: crcList[i] is the CRC16 of answerList[i]'s unicode
     * bytes, so a CRC lookup gives the index to use in both lists.
     */
    private val answerList = arrayListOf<String>()
    private val crcList = arrayListOf<Int>()         //预设回复的CRC列表
    /**
     * Set just before an add, change or delete command is sent and read when its success arrives;
     * -1 until the first operation. For a change it holds the old text's CRC until success
     * replaces it.
     */
    private var operationCRC = -1
    private var operationContent = ""
    private var deleteContent: String? = null

    /**
     * Adding is allowed only while the list holds fewer than REMINDER_MAX_COUNT replies.
     */
    private fun isShowFab(): Boolean = answerList.size < PublicConstant.REMINDER_MAX_COUNT

    override fun init() {
        initShowItemList()
        initView()
    }

    /**
     * 如果已经绑定，需要获取设备的预设回复条数，并且和本地SP里的比较，如果有需要的就获取过来更新SP，同时更新UI
     * 如果没有绑定，直接使用sp中的值更新UI
     */
    override fun initData() {
        isEditStatus = false
        this.initDataFromSp()
        this.initDataFromWatch()
    }

    /**
     * 本地SP里的数据初始化
     */
    private fun initDataFromSp() {
        crcList?.clear()
        answerList?.clear()
        // Keys are read in order 1 to 10 and empty or missing ones are skipped, so gaps close up:
        // text under keys 1 and 3 becomes list indexes 0 and 1.
        for (index in 1..10) {
            val content: String? = pvSpCall.getSPValue(keyHead + "" + index, 1) as String?
            if (content != null && !TextUtils.isEmpty(content)) {
                // The CRC is computed the same way for every entry in this class, so the contains
                // checks against device CRCs compare like with like.
                val crc: Int = CRCUtil.byteToCRC16(ParseUtil.stringToUnicode(content))
                LogUtil.i(TAG, "3004-sp中的crc : " + crc + " content : " + content)
                crcList?.add(crc)
                answerList?.add(content)
            }
        }
        updateShowItemList()
        LogUtil.i(TAG, "3004-本地有预设回复:" + crcList?.size + "条!!!")
    }

    /**
     * 如果设备没有绑定，不能更新
     */
    private fun initDataFromWatch() {
        // With no watch connection the list stays as loaded from preferences.
        if (ToolUtil.checkWatchBluetoothConn(context, super.pvBluetoothCall)) {
            super.pvBluetoothCall.getCustomizeCountCRC(super.pvBluetoothCallback)
        }
    }

    private fun updateShowItemList() {
        this.initShowItemList()
        // Before initView creates the adapter, only showItems is rebuilt.
        if (this.adapter != null) {
            this.adapter?.addDatas(showItems)
        }
    }

    /**
     * 如果有dialog弹出，界面失去焦点的时候需要dismiss
     */
    override fun onPause() {
        // Only a visible dialog is dismissed. showDialog also calls this to close a previous
        // dialog before opening a new one.
        if (this.dialog != null) {
            if (this.dialog?.isVisible!!) {
                this.dialog?.dismissAllowingStateLoss()
                this.dialog = null
            }
        }
    }

    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java, false)
    }

    override fun goSave() {
        // Edit mode changes only when the watch state check passes.
        if (!ToolUtil.checkWatchStateAll(context, super.pvBluetoothCall)) {
            return
        }
        updateTypeValue()
        updateShowItemList()
    }

    /**
     * 更改数据list的状态，由显示到编辑，或者编辑到显示，如果不是，就只是更新编辑或保存
     * 1 如果是编辑状态，那保存就是更改显示状态
     * 2 如果是显示状态，那就编辑就是更改编辑状态
     */
    private fun updateTypeValue() {
        // Edit mode hides the add button, and the title's right button shows Save. Display mode
        // shows the button again and switches the title back to Edit.
        isEditStatus = !isEditStatus
        fabShowOrHide(isEditStatus)
        TitleManager.updateShowRightType(if (isEditStatus) PublicConstant.TYPE_SAVE else PublicConstant.TYPE_EDIT)
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_CUSTOMIZE_COUNT_CRC) {
            DialogUtil.closeDialog()
            LogUtil.i(TAG, "bluetoothDataIntArray : " + (bluetoothDataIntArray != null))
            // Element 0 of the response is the device's reply count, and elements 1 onward are its
            // CRCs.
            if (bluetoothDataIntArray != null && bluetoothDataIntArray?.size!! > 0) {
                val itemCount: Int = bluetoothDataIntArray!![0]
                LogUtil.i(TAG, "条数:" + itemCount)
                if (itemCount == 0) { //如果设备中没有一条预设回复，那么本地的也需要置空
                    delAllSPCustomizeReply()
                    answerList?.clear()
                    crcList?.clear()
                } else { //如果设备中的预设回复条数和本地不一致，则需要更新
                    // With nothing stored locally, all replies are requested with mode 0, no CRC
                    // list and the device count.
                    if (crcList?.size == 0) {
                        LogUtil.i(TAG, "本地的sp没有...")
                        DialogUtil.showLoadingDialog(context)
                        super.pvBluetoothCall.getCustomizeReply(super.pvBluetoothCallback, 0, null, itemCount)
                    } else {
                        // Example: local CRCs [A, B] and device data [2, A, C] give needCrcList
                        // [C], requested with mode 1 and count 1. Local entries the device lacks
                        // are not removed here.
                        val needCrcList = arrayListOf<Int>()
                        for (index in 1 until bluetoothDataIntArray?.size!!) {
                            val crc = bluetoothDataIntArray!![index]
                            LogUtil.i(TAG, "3004-设备的CRC : " + crc)
                            if (!crcList.contains(crc)) {
                                LogUtil.i(TAG, "3004-本地没有找到对应的的CRC : " + crc)
                                needCrcList.add(crc)
                            }
                        }
                        // If every device CRC is already known, no request is sent and only the
                        // list is refreshed.
                        if (needCrcList.size > 0) {
                            LogUtil.i(TAG, "3004-需要........." + needCrcList.size)
                            val crcArray = IntArray(needCrcList.size)
                            for ((index, crc) in needCrcList.withIndex()) {
                                crcArray[index] = crc
                            }
                            DialogUtil.showLoadingDialog(context)
                            super.pvBluetoothCall.getCustomizeReply(super.pvBluetoothCallback, 1, crcArray, needCrcList.size)
                        }
                    }
                }
                // This refresh uses the current lists right away, before any requested replies
                // arrive.
                this.updateShowItemList()
            }
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_CUSTOMIZE_REPLY) {  //获取具体的预设回复
            DialogUtil.closeDialog()
            // The list is reloaded from preferences rather than from the response, so it shows
            // whatever the numbered keys hold now.
            this.initDataFromSp() //更新完了之后，需要调用一下SP初始化数据
            this.updateShowItemList()
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_CUSTOMIZE_REPLY_DEL) {
            LogUtil.i(TAG, "删除成功")
            ViewUtil.showToastSuccess(context)
            // The first entry with a matching CRC is the one removed, so if two texts share a CRC
            // only the earlier one goes.
            if (crcList.contains(operationCRC)) {
                var realIndex = 0
                for ((index, crc) in crcList.withIndex()) {
                    if (crc == operationCRC) {
                        realIndex = index
                        break
                    }
                }
                // This clears every non-empty SP key before the index is removed from the lists;
                // the remaining entries are written back after the removal.
                this.delSPCustomizeReply()
                // Example: replies under keys 1 to 3 with index 1 deleted. All keys are cleared,
                // and the two remaining replies are written back to keys 1 and 2.
                crcList?.removeAt(realIndex)
                answerList?.removeAt(realIndex)
                this.saveSPCustomizeReply()
                // Removing the last reply leaves edit mode, which also brings the add button back.
                if (answerList?.size == 0) { //如果目前的列表为0，则需要关闭编辑状态
                    updateTypeValue()
                }
                updateShowItemList()
            }
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_CUSTOMIZE_REPLY_CHG) {
            LogUtil.i(TAG, "修改成功 : " + operationCRC + " " + operationContent)
            ViewUtil.showToastSuccess(context)
            if (crcList.contains(operationCRC)) {
                var realIndex = 0
                for ((index, crc) in crcList.withIndex()) {
                    if (crc == operationCRC) {
                        realIndex = index
                        break
                    }
                }
                // operationCRC held the old text's CRC for the lookup. Here it becomes the new
                // text's CRC, so the list matches what the watch now holds.
                operationCRC = CRCUtil.byteToCRC16(ParseUtil.stringToUnicode(operationContent))
                crcList[realIndex] = operationCRC
                answerList[realIndex] = operationContent
                // Only this one key is rewritten. Its number is the list index plus one, the same
                // 1-based layout that saveSPCustomizeReply writes.
                super.pvSpCall.setSPValue(this.keyHead + "" + (realIndex + 1), operationContent)
                updateShowItemList()
            }
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_CUSTOMIZE_REPLY_ADD) {
            LogUtil.i(TAG, "新增成功 : " + operationCRC + " " + operationContent)
            ViewUtil.showToastSuccess(context)
            // If a reply with the same CRC is already listed, the add is not repeated locally.
            if (!crcList.contains(operationCRC)) {
                crcList.add(operationCRC)
                answerList?.add(operationContent)
                this.saveSPCustomizeReply()
                updateShowItemList()
            }
        }
    }

    /**
     * Any failed command only shows a toast. The lists, preferences and pending operation fields
     * stay as they were.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        ViewUtil.showToastFailed(context)
    }

    override fun getID(): String? {
        return ID.SETTING_PRESET_ANSWERS
    }

    /**
     * 把10个Key里面的值全部删除
     */
    private fun delAllSPCustomizeReply() {
        // All ten keys are removed whatever they hold, used when the watch reports zero replies.
        for (index in 1..10) {
            super.pvSpCall.delSPValue(this.keyHead + "" + index)
        }
    }

    /**
     * 把存在SP里的相干条目全部删除掉
     */
    private fun delSPCustomizeReply() {
        // Nothing is deleted while either list is empty, and only keys holding non-empty text are
        // removed.
        if (crcList.size > 0 && answerList.size > 0) {
            for (index in 1..10) {
                val content: String? = super.pvSpCall.getSPValue(this.keyHead + "" + index, 1) as String?
                if (!TextUtils.isEmpty(content)) {
                    super.pvSpCall.delSPValue(this.keyHead + "" + index)
                    LogUtil.e(TAG, "被删除的value值是:" + content)
                }
            }
        }
    }

    /**
     * 把新得到的容器先全部删掉，然后再全部写入
     */
    private fun saveSPCustomizeReply() {
        // Clearing first keeps no stale key past the new count: going from three replies to two
        // leaves key 3 empty.
        this.delSPCustomizeReply()
        if (crcList.size > 0 && answerList.size > 0) {
            for ((i, content) in answerList.withIndex()) {
                LogUtil.i(TAG, "3004-存储的value:" + content + ",i:" + (i + 1))
                super.pvSpCall.setSPValue(this.keyHead + "" + (i + 1), content)
            }
        }
    }

    private fun initShowItemList() {
        // The rows mirror answerList one to one. In edit mode each row gets the delete icon,
        // otherwise -1 is passed as the icon.
        showItems = ToolUtil.initList(showItems)
        if (answerList != null && answerList.size > 0) {
            for (answer in answerList) {
                showItems.add(ShowItem(if (isEditStatus) ViewUIConfigUtil.returnShowItemDeleteIcon() else -1, answer, true))
            }
        }
    }

    private fun initView() {
        // The layout is inflated into middle, which BaseUI holds as this screen's content.
        middle = View.inflate(context, R.layout.ui_reminder, null) as ViewGroup
        rv_reminder = ViewUtil.setRecyclerView(context, middle?.findViewById<View>(R.id.rv_reminder) as RecyclerView)
        fab_reminder = middle?.findViewById(R.id.fab_reminder)
        adapter = SettingTypeRecyclerAdapter()
        rv_reminder?.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // The row position is used directly as an answerList index, which relies on the
                // rows mirroring the list.
                if (!isEditStatus) { //如果不是编辑状态，点击需要弹窗或者跳转进行信息的编辑
                    val content = answerList?.get(position)
                    showDialog(false, content ?: "")
                } else { //如果是编辑状态，点击是删除
                    showDelDialog(position)
                }
            }

            override fun onToggleClick(v: View, position: Int) {

            }
        })
        DiffUIFromCustomTypeUtil.updateFloatButtonBG(fab_reminder)
        setOnClickListener()
    }

    private fun showDialog(isAdd: Boolean, oldText: String) {
        // Any dialog still open is closed before the new one replaces the field.
        this.onPause()
        dialog = DialogUtil.showEditTextDialog(
                if (isAdd) R.string.s_add_preset_answers else R.string.s_update_preset_answers,
                if (isAdd) "" else oldText, object : DialogUtil.DialogOkCallBack{
            override fun onClickOK() {
                val editText = dialog?.dialogEditText
                editText?.let {
                    AppUtil.closeInputMethod(context, it)
                    val content = it.text.toString()
                    // An empty entry or one longer than 60 characters shows a toast and returns
                    // without sending anything.
                    if (ViewUtil.judgeTextIsEmpty(content)) {
                        ViewUtil.showToast(context, R.string.s_preset_answers_not_empty)
                        return
                    }
                    if (content.length > 60) {
                        ViewUtil.showToast(context, R.string.s_preset_answers_content_is_too_long)
                        return
                    }
                    // The Boolean that addChgText returns is not used here.
                    addChgText(isAdd, oldText, content)
                }
            }
        }, object : DialogUtil.DialogCancelCallBack{
            override fun onClickCancel() {
                AppUtil.closeInputMethod(context, dialog?.dialogEditText as View)
            }
        })
        dialog?.isCancelable = false
        dialog?.show(context as Activity)
    }

    private fun showDelDialog(position: Int) {
        DialogUtil.showChooseGrayGoogleDialog(context as Activity, -1, R.string.s_delete_preset_answers, object : DialogUtil.DialogOkCallBack{
            override fun onClickOK() {
                // The text and its CRC are captured on confirm. The success branch later finds the
                // row by this CRC, not by position.
                deleteContent = answerList[position]
                operationCRC = CRCUtil.byteToCRC16(ParseUtil.stringToUnicode(deleteContent))
                DialogUtil.showLoadingDialog(context)
                LogUtil.i(TAG, "删除预设回复:" + deleteContent + " CRC:" + operationCRC + " 索引:" + position)
                // Mode 2 is used for delete, with the row position as the index.
                super@SettingAdvancedPresetAnswersUI.pvBluetoothCall.setCustomizeReply(pvBluetoothCallback, 2, position, operationCRC, deleteContent)
            }
        })
    }

    fun setOnClickListener() {
        // Scrolling down shows the button unless the list is full, and scrolling up always hides
        // it.
        fab_reminder?.attachToRecyclerView(rv_reminder!!, object : ScrollDirectionListener{
            override fun onScrollDown() {
                fabShowOrHide(!this@SettingAdvancedPresetAnswersUI.isShowFab())
            }

            override fun onScrollUp() {
                fabShowOrHide(true)
            }
        })
        fab_reminder?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap does nothing when the list is full. Without a bound watch it opens the
                // bind flow instead of the dialog.
                if (!isShowFab()) {
                    return
                }
                if (ToolUtil.checkWatchBindState()) {
                    showDialog(true, "")
                } else {
                    DiffUIFromCustomTypeUtil.goNextStartBindUI()
                }
            }
        })
    }

    /**
     * 判断新增的文本存不存在
     */
    private fun addChgText(isAdd: Boolean, oldText: String, newText: String): Boolean {
        // Unchanged text returns true without sending, but only if answerList is non-empty, since
        // the check sits inside the loop. Text equal to an existing reply shows a toast and
        // returns false.
        for (text in answerList) {
            if (oldText == newText) {
                return true
            }
            if (text == newText) {
                ViewUtil.showToast(context, R.string.s_repeat_preset_answers)
                return false
            }
        }
        //判断后再更新
        operationContent = newText
        DialogUtil.showLoadingDialog(context)
        if (!isAdd) { //修改的情况
            // A change sends the old text's CRC with index 0, so the watch can find the entry
            // being replaced.
            operationCRC = CRCUtil.byteToCRC16(ParseUtil.stringToUnicode(oldText))
            LogUtil.i(TAG, "修改预设回复:" + oldText + " CRC : " + operationCRC)
            super.pvBluetoothCall.setCustomizeReply(super.pvBluetoothCallback, 1, 0, operationCRC, newText)
        } else { //新增的情况
            operationCRC = CRCUtil.byteToCRC16(ParseUtil.stringToUnicode(newText))
            LogUtil.i(TAG, "新增预设回复:" + newText + " CRC : " + operationCRC)
            // An add sends the next 1-based index: with three replies listed, index 4.
            super.pvBluetoothCall.setCustomizeReply(super.pvBluetoothCallback, 0, crcList.size + 1, operationCRC, newText)
        }
        return true
    }

    /**
     * 如果是新增状态，就是显示FloatingActionButton
     * 如果不是，就是要去掉FloatingActionButton
     */
    private fun fabShowOrHide(isHide: Boolean) {
        // true hides the button and false shows it, both animated.
        if (isHide) {
            fab_reminder?.hide(true)
        } else {
            fab_reminder?.show(true)
        }
    }

    companion object {

        private var TAG : String ="SettingAdvancedPresetAn"
    }
}
