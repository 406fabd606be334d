/*
 * Shows reminder items as a three-column grid and routes taps to device-specific handling. init
 * inflates the layout and prepares the RecyclerView, and initData then reads the reminder flag
 * from the bundle, fetches the item list and binds it to the adapter. Tapping an item with a
 * positive icon id passes its tag, the bundle and pvBluetoothCall to
 * DiffUIFromDeviceTypeUtil.updateReminderGridItem. The same flag later decides whether back
 * returns to ReminderUI or shows the exit prompt.
 */
package cn.selnorex.common.view.ui.reminder

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.ReminderItem
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.ReminderGridAdapter

class ReminderGridUI(context: Context) : BaseUI(context) {
    private var rv_reminder_grid: RecyclerView? = null
    private var adapter: ReminderGridAdapter? = null
    /**
     * Set only in initData; it drives both the title back view and the goBack target.
     */
    private var isReminder: Boolean = false
    /**
     * Stays null until initReminderList, which passes the current value in and stores whatever
     * updateReminderGrid returns.
     */
    private var reminderItems: MutableList<ReminderItem>? = null

    override fun init() {
        val view = View.inflate(context, R.layout.ui_reminder_grid_rv, null)
        middle = view as ViewGroup
        rv_reminder_grid = middle?.findViewById(R.id.rv_reminder_grid)
        // Three items per row; setHasFixedSize tells RecyclerView that adapter changes do not
        // resize the RecyclerView itself.
        rv_reminder_grid?.layoutManager = GridLayoutManager(context, 3)
        rv_reminder_grid?.setHasFixedSize(true)
        //要在rv_reminder_grid初始化后执行
        DiffUIFromCustomTypeUtil.updateReminderBG(rv_reminder_grid)
    }

    override fun initData() {
        // A missing bundle or key counts as non-reminder mode, so the back view is hidden and back
        // shows the exit prompt.
        isReminder = bundle?.getBoolean(PublicConstant.REMINDER_IS_REMINDER) ?: false
        TitleManager.showBackView(isReminder)
        // The list must be filled before initAdapter, because the adapter is built with it on the
        // first call.
        initReminderList()
        initAdapter()
    }

    private fun initReminderList() {
        reminderItems = DiffUIFromDeviceTypeUtil.updateReminderGrid(reminderItems)
    }

    private fun initAdapter() {
        // The adapter and its click listener are created only once, and later initData calls reuse
        // them.
        if (adapter == null) {
            adapter = ReminderGridAdapter(context, reminderItems)
            adapter?.setOnRecyclerViewItemClickListener(object :
                OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The listener reads the field, so it sees the list as it is at tap time.
                    val reminderItem = reminderItems!![position]
                    // Items whose icon id is zero or less ignore taps.
                    if (reminderItem.reminderIconId > 0) {
                        DiffUIFromDeviceTypeUtil.updateReminderGridItem(
                            context,
                            bundle,
                            reminderItem.tag,
                            pvBluetoothCall
                        )
                    }
                }
            })
            rv_reminder_grid?.adapter = adapter
        }
        // Runs on every initData, refreshing the grid on both first and later entries.
        adapter?.notifyDataSetChanged()
    }

    override fun goBack() {
        if (isReminder) {
            UIManager.changeUI(ReminderUI::class.java)
        } else {
            // The cast requires this UI to have been built with an Activity context.
            ViewUtil.showExitApp(context as Activity)
        }
    }

    override fun getID(): String? {
        return ID.REMINDER_NULL
    }
}
