/*
 * Shows the reminder list, kept in step with the connected watch, and lets the user add, toggle,
 * delete or open reminders. initData asks the watch for its reminder count (or, for device type
 * "L28T", for the reminders directly). onBluetoothSuccess then fetches the reminders or clears
 * them, and getReminderFromSQL rebuilds the list from the database. While a sync is pending,
 * isSupportClick stays false, which blocks the edit, toggle, detail and add actions. Two lists are
 * built together in the same order, so a list position indexes both them and toggleArray:
 * reminderDBList holds the stored rows and reminderItems holds the display rows.
 */
package cn.selnorex.common.view.ui.reminder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.model.ReminderItem
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.ReminderRecyclerAdapter
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil

import com.melnykov.fab.FloatingActionButton

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:提醒主界面
 */
class ReminderUI(context: Context) : BaseUI(context) {

    /**
     * 是否是24小时制
     */
    private var is24h = false

    /**
     * Log tag; it is also used by the adapter callbacks below.
     */
    companion object {
        var TAG: String = ReminderUI::class.java.simpleName
    }

    /**
     * Set in init; most methods assume init has already run.
     */
    private var rv_reminder: RecyclerView? = null
    private var fab_reminder: FloatingActionButton? = null
    var adapter: ReminderRecyclerAdapter? = null
    /**
     * Created empty in initData; the `!!` uses below depend on that having happened.
     */
    var reminderItems: MutableList<ReminderItem>? = null
    /**
     * 数据库中保存的提醒原始数据
     */
    var reminderDBList: MutableList<ReminderDB>? = null

    /**
     * 保存各项的开关状态,退出编辑状态时用于恢复显示
     */
    val toggleArray = IntArray(PublicConstant.REMINDER_MAX_COUNT)

    /**
     * A null list counts as zero, so adding a reminder is allowed until the stored count reaches
     * REMINDER_MAX_COUNT.
     */
    private fun isShowFab(): Boolean {
        return (reminderDBList?.size ?: 0) < PublicConstant.REMINDER_MAX_COUNT
    }

    /**
     * Description:初始化视图
     */
    override fun init() {
        // The inflated layout becomes the middle content that BaseUI shows.
        middle = View.inflate(context, R.layout.ui_reminder, null) as ViewGroup
        rv_reminder = ViewUtil.setRecyclerView(context, middle?.findViewById<View>(R.id.rv_reminder) as RecyclerView)
        fab_reminder = middle?.findViewById(R.id.fab_reminder)
        DiffUIFromCustomTypeUtil.updateFloatButtonBG(fab_reminder)

        // The click handler and the EventBus subscription are set once here, not again on each
        // initData.
        setOnClickListener()
        //注册EventBus
        setEventBus(true)
    }

    /**
     * Description:悬浮按钮的点击事件
     */
    fun setOnClickListener() {
        // The checks run in order: watch state, sync finished, room for another reminder, then
        // bound state. The first one that fails stops the click.
        fab_reminder?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //检查手表状态
                if (!ToolUtil.checkWatchStateAll(context, pvBluetoothCall)) {
                    return
                }
                //支持点击的逻辑判断
                if (!isSupportClick()) {
                    return
                }

                if (!isShowFab()) {
                    ViewUtil.showToast(context, R.string.s_reminder_toast_max_count)
                    return
                }
                //判断是否已绑定
                if (ToolUtil.checkWatchBindState()) {
                    if (bundle == null) {
                        bundle = Bundle()
                    }
                    // The flag goes into the shared bundle field so that ReminderGridUI is opened
                    // in reminder mode.
                    bundle?.putBoolean(PublicConstant.REMINDER_IS_REMINDER, true)
                    UIManager.changeUI(ReminderGridUI::class.java, bundle, false)
                } else {
                    DiffUIFromCustomTypeUtil.goNextStartBindUI()
                }
            }
        })
    }

    /**
     * 隐藏或显示悬浮按钮
     * @param isHide true隐藏 false显示
     */
    private fun fabShowOrHide(isHide: Boolean) {
        if (isHide) {
            // Visibility is set before the animated hide/show, so the button's final state does
            // not depend on the animation.
            fab_reminder!!.visibility = View.GONE
            fab_reminder?.hide(true)
        } else {
            fab_reminder!!.visibility = View.VISIBLE
            fab_reminder?.show(true)
        }
    }

    /**
     * 支持点击的逻辑判断
     */
    private var isSupportClick = false

    /**
     * Besides returning the flag, this shows a "syncing data" toast when clicks are blocked, so
     * callers only need to return.
     */
    fun isSupportClick(): Boolean {
        if (!isSupportClick) {
            ViewUtil.showToast(context, R.string.s_reminder_sync_data)
            return false
        }
        return true
    }

    /**
     * Description:初始化相关数据
     */
    override fun initData() {
        //获取24小时制设置
        is24h = pvSpCall.timeFormat == 1

        // Both lists are reused across visits; they are created only when null, so later code can
        // use `!!` on them.
        if (reminderItems == null) {
            reminderItems = mutableListOf()
        }

        if (reminderDBList == null) {
            reminderDBList = mutableListOf()
        }

        //初始化闹钟编辑状态
        isEditStatus = false
        //先隐藏悬浮按钮
        fab_reminder?.visibility = View.GONE
        // The button stays hidden until getReminderFromSQL decides whether to show it.
        fabShowOrHide(true)
        //检查蓝牙状态
        if (ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, true, true)) {
            //当获取完数据后再设置支持点击事件
            isSupportClick = false
            //先获取一下闹钟数量,用作判断是否要去同步数据
            if (DiffUIFromDeviceTypeUtil.returnDeviceType() != "L28T") {
                //防止从新增提醒时显示转圈图标
                if (UIManager.lastUI != ReminderAddChgUI::class.java.simpleName) {
                    DialogUtil.showLoadingDialog(context, true)
                }
                // The answer arrives as GET_REMINDER_COUNT in onBluetoothSuccess, which decides
                // whether to fetch reminders or clear them.
                pvBluetoothCall.getReminderCount(pvBluetoothCallback)
            } else {
                // For this device type the count step is skipped; the reply comes back as
                // GET_REMINDER.
                pvBluetoothCall.getReminder(pvBluetoothCallback, 0)
            }
        } else {
            //显示数据库保存数据
            getReminderFromSQL()
        }

        //设置recyclerview
        initRecycler()
    }

    /**
     * 当此VIEW不可见时关闭此UI
     */
    override fun onPause() {
        super.onPause()
        // This UI is removed from UIManager when paused, so returning to it builds a fresh
        // instance.
        UIManager.deleteUI(ReminderUI::class.java)
    }

    /**
     * Description:顶部导航条返回回调
     */
    override fun goBack() {
        // While editing, Back only leaves edit mode; otherwise it offers to exit the app. The
        // context must be an Activity for that cast.
        if (isEditStatus) {
            updateEditStatusType()
            return
        }

        ViewUtil.showExitApp(context as Activity)
    }

    /**
     * Description:顶部导航条右边按钮点击回调
     */
    override fun goSave() {
        // This uses the same gates as the add button, so the title toggle cannot change mode
        // before a sync has finished.
        if (!ToolUtil.checkWatchStateAll(context, pvBluetoothCall)) {
            return
        }

        //支持点击的逻辑判断
        if (!isSupportClick()) {
            return
        }

        saveEditStatusType()
    }

    /**
     * 右上角编辑保存状态切换(编辑状态)
     */
    var isEditStatus = false

    /**
     * Flips edit mode, switches the title button between Save and Edit, and redraws the rows.
     */
    private fun updateEditStatusType() {
        isEditStatus = !isEditStatus
        TitleManager.updateShowRightType(if (isEditStatus) PublicConstant.TYPE_SAVE else PublicConstant.TYPE_EDIT)

        // In edit mode each row's toggleType becomes -1. Leaving edit mode restores it from
        // toggleArray, which holds the last known on/off value for each position.
        for (i in reminderItems!!.indices) {
            //根据是否是编辑来显示是否要切换item图片
            reminderItems!![i].toggleType = if (isEditStatus) -1 else toggleArray[i]
        }

        adapter?.addDatas(reminderItems!!)
        // The button is hidden once there are more than 9 rows; for example, 10 reminders hide it
        // and 9 show it.
        fabShowOrHide((reminderItems!!.size) > 9)
    }

    /**
     * Called from goSave; the steps are the same as in updateEditStatusType.
     */
    private fun saveEditStatusType() {
        isEditStatus = !isEditStatus
        TitleManager.updateShowRightType(if (isEditStatus) PublicConstant.TYPE_SAVE else PublicConstant.TYPE_EDIT)

        for (i in reminderItems!!.indices) {
            //根据是否是编辑来显示是否要切换item图片
            reminderItems!![i].toggleType = if (isEditStatus) -1 else toggleArray[i]
        }

        adapter?.addDatas(reminderItems!!)
        fabShowOrHide((reminderItems!!.size) > 9)
    }


    /**
     * Description:UI回调
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // Any loading dialog opened for a change, delete or count request is closed before the
        // result is handled.
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.DELETE_A_REMINDER -> {
                ViewUtil.showToastSuccess(context, false)
                // After a delete, the list is rebuilt from the database rather than edited in
                // place.
                getReminderFromSQL()
            }

            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER -> {
                ViewUtil.showToastSuccess(context, false)
                getReminderFromSQL()
            }

            PVBluetoothCallback.BluetoothCommandType.GET_REMINDER_COUNT -> {
                // bluetoothDataInt is read as the count reported for the request. When it is
                // nonzero, cached rows are shown first if any exist, and then the full list is
                // requested.
                if (bluetoothDataInt != 0) {
                    if (pvDbCall.reminderCount != 0) {
                        getReminderFromSQL()
                    }
                    if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                        return
                    }
                    pvBluetoothCall.getReminder(pvBluetoothCallback, bluetoothDataInt)
                    LogUtil.e(TAG, "---->>pvBluetoothCall.getReminder执行")
                } else {
                    // When the watch has no reminders, clicks are enabled, the stored reminders
                    // are wiped, and the list is cleared. If this screen is current, the user goes
                    // straight to the grid to pick a reminder.
                    isSupportClick = true
                    pvDbCall.delAllReminder()
                    reminderItems?.clear()
                    //如果是删除到最后一个闹钟时,直接跳转到选择闹钟界面
                    if (UIManager.currentUI!!.equals(ReminderUI::class.java)) {
                        UIManager.changeUI(ReminderGridUI::class.java)
                    } else {
                        getReminderFromSQL()
                    }
                }
            }

            PVBluetoothCallback.BluetoothCommandType.GET_REMINDER -> {
                // The sync is complete, so actions are enabled and the list is refreshed from the
                // database.
                isSupportClick = true
                getReminderFromSQL()
            }
            else -> {
            }
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // Any failure also enables clicks, so the screen does not stay locked after a failed sync.
        isSupportClick = true
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER -> {
                ViewUtil.showToastFailed(context)
            }

            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER -> {
                ViewUtil.showToastFailed(context)
            }
            else -> {
            }
        }
    }

    /**
     * Identifies this screen to the UI framework as ID.REMINDER.
     */
    override fun getID(): String? {
        return ID.REMINDER
    }

    /**
     * 初始化RECYCLER和适配器
     */
    private fun initRecycler() {
        if (adapter == null) {
            adapter = ReminderRecyclerAdapter()
            // A footer row is added, so adapter positions can go past the data; the callbacks
            // below guard against this.
            adapter?.setFooter(LayoutInflater.from(context).inflate(R.layout.item_reminder_recycler_footer, rv_reminder, false))
            rv_reminder?.adapter = adapter
            adapter?.setOnReminderRecyclerClickListener(object : ReminderRecyclerAdapter.OnReminderEditClickListener {
                override fun onToggleClick(v: View, position: Int) {
                    // Positions at or beyond the data size, such as the footer, are ignored.
                    if (position >= reminderItems!!.size) {
                        return
                    }
                    //检查蓝牙状态是否已打开
                    if (ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, true, true)) {
                        //支持点击的逻辑判断
                        if (!isSupportClick()) {
                            // Redraws the rows so a switch the user touched goes back to its
                            // stored state.
                            adapter?.notifyDataSetChanged()
                            return
                        }
                        // Flips the state: 1 becomes 0 and 0 becomes 1, and -1 also becomes 1. The
                        // new value is recorded in toggleArray so that edit mode can restore it.
                        reminderItems!![position].toggleType = if (reminderItems!![position].toggleType > 0) 0 else 1
                        toggleArray[position] = reminderItems!![position].toggleType
                        val reminderDB = reminderDBList!![position]
                        // A copy of the stored reminder is built with the flipped state;
                        // toggleType 0 passes true, matching isCheck true in getReminderFromSQL.
                        // The watch's reply reaches CHANGE_REMINDER, which reloads from the
                        // database.
                        val newReminderBT = ReminderBT(reminderDB.id, reminderDB.type, 0, 0, 0, reminderDB.hour, reminderDB.min, reminderDB.shock, reminderDB.cycle.toByte(), toggleArray[position] == 0, reminderDB.content)
                        DialogUtil.showLoadingDialog(context, true)
                        pvBluetoothCall.changeReminder(pvBluetoothCallback, ModeConvertUtil.reminderDBToReminderBT(reminderDB), newReminderBT)
                    } else {
                        adapter?.notifyDataSetChanged()
                    }

                }

                override fun onDeleteClick(v: View, position: Int) {
                    if (position >= reminderItems!!.size) {
                        return
                    }
                    //检查蓝牙状态是否已打开
                    if (ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, true, true)) {
                        DialogUtil.showChooseGrayGoogleDialog(context as Activity, R.string.s_reminder, R.string.s_reminder_delete, object : DialogUtil.DialogOkCallBack {
                            override fun onClickOK() {
                                // The bounds are checked again at confirm time because the list
                                // may have been replaced while the dialog was open.
                                if (reminderDBList != null && reminderDBList!!.size > 0 && position >= 0 && position < reminderDBList!!.size) {
                                    DialogUtil.showLoadingDialog(context, true)
                                    pvBluetoothCall.deleteReminder(pvBluetoothCallback, ModeConvertUtil.reminderDBToReminderBT(reminderDBList!![position]))
                                }
                            }
                        })
                    }
                }

                override fun onGoDetailClick(v: View, position: Int) {
                    //检查蓝牙状态是否已打开
                    if (ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, true, true)) {
                        // Opening details is ignored while editing.
                        if (isEditStatus) {
                            return
                        }

                        //支持点击的逻辑判断
                        if (!isSupportClick()) {
                            return
                        }

                        val bundle = Bundle()
                        // If the position is out of range, ReminderAddChgUI is opened with a
                        // bundle that has no REMINDER_EDIT entry.
                        if (position >= 0 && position < reminderDBList!!.size) {
                            bundle.putSerializable(PublicConstant.REMINDER_EDIT, reminderDBList!![position] as Serializable)
                            LogUtil.i(TAG, "247---position: $position,bundle: ${reminderDBList!![position].toString()}")
                        }
                        adapter?.notifyDataSetChanged()
                        UIManager.changeUI(ReminderAddChgUI::class.java, bundle, false)
                    }
                }
            })
        }

        // Runs on every initData, so the adapter shows whatever the lists hold before any reply
        // arrives.
        adapter?.addDatas(reminderItems!!)
    }

    /**
     * Description:EventBus消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handEventBusMsg(bluetoothMessage: BluetoothMessage?) {
        // Messages that are null or have an empty type are dropped.
        if (bluetoothMessage == null || TextUtils.isEmpty(bluetoothMessage.msgType)) return
        val actionStr = bluetoothMessage.msgType
        when (actionStr) {
            "cn.selnorex.bluetooth.ACTION_GATT_DISCOVERED" -> {
                // When the GATT services are discovered, the count request is sent again and the
                // same sync path is repeated.
                pvBluetoothCall.getReminderCount(pvBluetoothCallback)
            }
        }
    }

    /**
     * Description:SQL获取列表闹钟
     */
    private fun getReminderFromSQL() {
        // An empty database sends the user to the grid instead of showing an empty list.
        if (pvDbCall.reminderCount == 0) {
            //进入选择闹钟UI
            UIManager.changeUI(ReminderGridUI::class.java)
            return
        }

        reminderItems?.clear()
        reminderDBList?.clear()
        // The cleared list is replaced by the database's list, so positions follow the database
        // order.
        reminderDBList = pvDbCall.reminderList
        val count = reminderDBList!!.size
        // Rows are built only when the count fits in toggleArray; otherwise the lists stay cleared
        // and the adapter is not updated.
        if (reminderDBList != null && count <= PublicConstant.REMINDER_MAX_COUNT) {
            for (i in 0 until count) {
                val reminderDB = reminderDBList!![i]
                val data = ReminderItem(
                        DiffUIFromDeviceTypeUtil.updateReminderItemIconResId(reminderDB.type),
                        ToolUtil.return24HTextDesc(is24h, reminderDB.hour, reminderDB.min),
                        ToolUtil.returnAmTextDesc(context, is24h, reminderDB.hour),
                        ToolUtil.returnWeekTextDesc(context, reminderDB),
                        if (isEditStatus) -1 else if (reminderDB.isCheck) 0 else 1
                )
                reminderItems?.add(data)
                // Records the same 0/1 value for each position, for restoring after edit mode and
                // for the toggle callback.
                toggleArray[i] = if (reminderDB.isCheck) 0 else 1
            }

            adapter?.addDatas(reminderItems!!)
            // Same rule as in edit mode: more than 9 rows hides the add button.
            fabShowOrHide((reminderItems!!.size) > 9)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the EventBus registration made in init.
        setEventBus(false)
    }
}
