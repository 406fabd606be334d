/*
 * Shows a popup month grid for picking a day, with startCalendar holding the selected date that
 * clicks and swipes change in place. setDateContent rebuilds the list of day cells from that date,
 * and updataDateShow sets the month title and refreshes the adapter. The adapter is created once,
 * on the first call. Tapping a cell moves the date according to the cell's property and dismisses
 * the popup, while a horizontal swipe of at least 150 px moves by one month. On dismissal the
 * callback receives the date, replaced by the current time if it lies after today. The init order
 * matters: the adapter must exist before initListener attaches the child click listener.
 */
package cn.selnorex.common.view.ui.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnChildClickListener
import cn.selnorex.common.model.DayBean
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.adapter.CalendarRecyclerAdapter
import cn.selnorex.common.view.ui.custom.RecyclerViewSpacesItemDecoration
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class SelectDatePopupWindow(private val context: Context, initCalendar: Calendar, private val sportType: Int, isBefore: Boolean, callBack: CallBack) : PopupWindow(context), View.OnTouchListener {
    private val TAG = SelectDatePopupWindow::class.java.simpleName
    /**
     * This is the selected date. It is mutated in place, so every handler sees the latest month
     * and day.
     */
    private var startCalendar = Calendar.getInstance()
    /**
     * The click handler reads cells from this list by adapter position, so its order must match
     * what the adapter shows.
     */
    private var lists: MutableList<DayBean> = ArrayList()

    private var tv_select_date_show: TextView? = null
    private var rv_show_data: RecyclerView? = null
    private var adapter: CalendarRecyclerAdapter? = null
    /**
     * updataDateShow indexes this array with sportType, so sportType must be a valid index into
     * it.
     */
    private val colors: IntArray = DiffUIFromCustomTypeUtil.returnSelectDateColors()
    /**
     * This is set by setDateContent. While it is true, taps on next-month cells are refused.
     */
    private var isCurrentMonth = false

    init {
        // The clone keeps the changes made here from reaching the caller's Calendar.
        startCalendar = initCalendar.clone() as Calendar
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dg_select_date_dialog, null)
        initView(view)
        contentView = view
        ViewUtil.initPopupWindow(this)
        setDateContent()
        // At this point the title shows the month of initCalendar as it was passed in.
        updataDateShow(initCalendar)
        // This must follow updataDateShow, because the adapter is created there and
        // adapter?.setOnChildClickListener would otherwise be skipped.
        initListener(callBack)
        LogUtil.i(TAG, "主页面：星期/日期,firstDay: ")
    }

    private fun initView(contentView: View) {
        tv_select_date_show = contentView.findViewById(R.id.tv_select_date_show)
        rv_show_data = contentView.findViewById(R.id.rv_show_data)
        // There are seven columns, one per weekday.
        rv_show_data?.layoutManager = GridLayoutManager(context, COLUMN_NUM)
        rv_show_data?.setHasFixedSize(true)
        // Each cell gets 5 dp on every side, so neighbouring cells end up about 10 dp apart.
        val decoration = UnitUtil.dp2px(context, 5f)
        val map: MutableMap<Int, Int> = HashMap()
        map[RecyclerViewSpacesItemDecoration.TOP_DECORATION] = decoration
        map[RecyclerViewSpacesItemDecoration.BOTTOM_DECORATION] = decoration
        map[RecyclerViewSpacesItemDecoration.LEFT_DECORATION] = decoration
        map[RecyclerViewSpacesItemDecoration.RIGHT_DECORATION] = decoration
        val spaceItemDecoration = RecyclerViewSpacesItemDecoration(map)
        rv_show_data?.addItemDecoration(spaceItemDecoration)
        // 修改界面显示颜色
        DiffUIFromCustomTypeUtil.updateSelectDateTitleTextColor(context, tv_select_date_show, sportType)
    }

    /**
     * 加载每个月的天数月份
     */
    private fun setDateContent() {
        // This is computed before the clamp below, on the date as it stands.
        isCurrentMonth = TimeUtil.isCurrentMonth(startCalendar)
        LogUtil.i(TAG, "isCurrentMonth = $isCurrentMonth")
        // A date after today is replaced by the current time, so the grid is never built for a
        // later month.
        if (TimeUtil.isGreaterThanToday(startCalendar)) {
            startCalendar = Calendar.getInstance()
        }
        lists = ActivityUtil.returnDayBeanList(startCalendar, lists, isCurrentMonth)
    }

    private fun updataDateShow(calendar: Calendar) {
        if (tv_select_date_show != null) {
            // Calendar.MONTH is zero-based, so January is passed as 0.
            tv_select_date_show!!.text = FormatUtil.getMonthDetailString(context, calendar[Calendar.MONTH])
        }
        // Later calls only notify the existing adapter, which keeps the list and colour it was
        // given first.
        if (adapter == null) {
            adapter = CalendarRecyclerAdapter(context, lists, colors[sportType])
            rv_show_data?.adapter = adapter
        }
        adapter?.notifyDataSetChanged()
    }

    private fun initListener(callBack: CallBack) {
        setOnDismissListener {
            if (callBack != null) {
                // A tap on a current-month day after today can set such a date, so it is clamped
                // to now again before it is reported.
                if (TimeUtil.isGreaterThanToday(startCalendar)) {
                    startCalendar = Calendar.getInstance()
                }
                callBack.callBack(startCalendar)
            }
        }
        rv_show_data?.setOnTouchListener(this)
        adapter?.setOnChildClickListener(object : OnChildClickListener {
            override fun onChildClick(itemView: View, groupPosition: Int, childPosition: Int) {
                LogUtil.i(TAG, "childPosition: $childPosition")
                // childPosition is used directly as an index into lists.
                val item = lists[childPosition]
                val property = item.property
                if (property == PublicConstant.LAST_MONTH) {
                    // The month is moved before the day is set, so the day is applied within the
                    // target month. Setting the day first could overflow; for example, day 31 set
                    // in a 30-day month would roll into the next month.
                    startCalendar.add(Calendar.MONTH, -1)
                    startCalendar[Calendar.DATE] = lists[childPosition].day
                    updateList(item, childPosition, startCalendar)
                    LogUtil.i(TAG, "246-LAST_MONTH-当前点击的是day = " + lists[childPosition].day)
                } else if (property == PublicConstant.NEXT_MONTH) {
                    // When the grid shows the current month, a next-month cell only shows a toast,
                    // and the popup still closes below with the date unchanged.
                    if (isCurrentMonth) {
                        ViewUtil.showToast(context, R.string.s_time_after_today_error)
                    } else {
                        startCalendar.add(Calendar.MONTH, 1)
                        startCalendar[Calendar.DATE] = lists[childPosition].day
                        updateList(item, childPosition, startCalendar)
                    }
                    LogUtil.i(TAG, "259-NEXT_MONTH-当前点击的是day = " + lists[childPosition].day)
                } else if (property == PublicConstant.CURRENT_MONTH) {
                    startCalendar[Calendar.DATE] = lists[childPosition].day
                    updateList(item, childPosition, startCalendar)
                    LogUtil.i(TAG, "264-CURRENT_MONTH-当前点击的是day = " + lists[childPosition].day)
                } else if (property == PublicConstant.CURRENT_DAY) {
                    startCalendar[Calendar.DATE] = lists[childPosition].day
                    LogUtil.i(TAG, "270-CURRENT_DAY-当前点击的是day = " + lists[childPosition].day)
                }
                // Every tap closes the popup, which sends the date to the callback.
                dismiss()
            }

            override fun onToggleClick(itemView: View, groupPosition: Int, childPosition: Int) {
            }
        })
    }

    private fun updateList(item: DayBean, position: Int, calendar: Calendar) {
        // The tapped cell becomes the highlight, and the cell at adapter.lastPosition is demoted
        // to CURRENT_MONTH before the grid is refreshed.
        item.property = PublicConstant.CURRENT_DAY
        lists[position] = item
        val item2 = lists[adapter?.lastPosition!!]
        item2.property = PublicConstant.CURRENT_MONTH
        lists[adapter?.lastPosition!!] = item2
        updataDateShow(calendar)
    }

    /**
     * This is the x of the last ACTION_DOWN, and 0f is read as no press having been recorded.
     */
    private var xStart = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> xStart = event.x
            MotionEvent.ACTION_UP ->
                if (Math.abs(event.x - xStart) < 150 || xStart == 0f) {
                    return false
                } else {
                    LogUtil.i(TAG, "2188---xStart: $xStart,event.getX(): ${event.x}")
                    setPreOrNextScroll(event.x - xStart > 0)
                }
        }
        // Every other action, including ACTION_DOWN, returns true.
        return true
    }

    /**
     * When isPre is true (the finger moved right), the date goes back one month. Moving forward is
     * refused with a toast while the date is in the current month.
     */
    private fun setPreOrNextScroll(isPre: Boolean) {
        if (isPre) {
            startCalendar.add(Calendar.MONTH, -1)
        } else {
            if (TimeUtil.isCurrentMonth(startCalendar)) {
                ViewUtil.showToast(context, R.string.s_time_after_today_error)
                return
            }
            startCalendar.add(Calendar.MONTH, 1)
        }
        // The day list is rebuilt first, and setDateContent may clamp the date to now before the
        // title and grid are refreshed.
        setDateContent()
        updataDateShow(startCalendar)
    }

    /**
     * This receives the final selected date when the popup is dismissed.
     */
    interface CallBack {
        fun callBack(c: Calendar)
    }

    companion object {

        private const val COLUMN_NUM = 7


    }
}
