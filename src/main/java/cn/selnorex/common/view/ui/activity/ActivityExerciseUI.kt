/*
 * Shows one day's exercise records as a list, with previous and next arrows and a date picker to
 * change the day. Each change of day takes the same path: set calendar, call refreshCalendarTime
 * for the date label, then call loadDataToView. That call builds beanList from the database on a
 * background thread in initDayList and hands a copy to the adapter on the main thread in
 * initAdapter. beanList is shared by those two threads and locked on itself. onClick and initData
 * refuse days after today and fall back to the current time.
 */
package cn.selnorex.common.view.ui.activity

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.ExerciseBean
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.ExerciseRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.SelectDatePopupWindow
import cn.selnorex.db.mode.RealTimeSportDB
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Collections
import java.util.Comparator

class ActivityExerciseUI(context: Context) : BaseUI(context) {

    private var tv_activity_time: TextView? = null
    private var ll_activity_exercise: LinearLayout? = null
    private var rv_activity_exercise: RecyclerView? = null
    private var adapter: ExerciseRecyclerAdapter? = null
    /**
     * Rows of the shown day: initDayList writes them on the background thread and initAdapter
     * reads them on the main thread, and both lock on this list.
     */
    private val beanList = ArrayList<ExerciseBean>()
    /**
     * Day being shown. initDayList also moves it to 00:00:00 of that day, so its time of day does
     * not survive a load.
     */
    private var calendar = Calendar.getInstance()
    private var selectDatePopupWindow: SelectDatePopupWindow? = null
    /**
     * Set in initData from the saved time format, where 1 means 24-hour, and used to format each
     * row's start time.
     */
    private var is24h: Boolean = false


    override fun init() {
        middle = View.inflate(context, R.layout.ui_activity_exercise, null) as ViewGroup
        tv_activity_time = middle?.findViewById(R.id.tv_activity_time)
        ll_activity_exercise = middle?.findViewById(R.id.ll_activity_exercise)
        rv_activity_exercise = ViewUtil.setRecyclerView(context, middle?.findViewById(R.id.rv_activity_exercise) as RecyclerView)
        // Both arrows share one click listener and one styling call, and onClick tells them apart
        // by view id.
        val images = arrayOfNulls<ImageView>(2)
        images[0] = middle?.findViewById(R.id.iv_activity_pre)
        images[1] = middle?.findViewById(R.id.iv_activity_next)

        setOnClickListener(*images)
        DiffUIFromCustomTypeUtil.updateExerciseImageAndIcon(context, middle?.findViewById(R.id.iv_activity_next) as ImageView, *images)
        DiffUIFromCustomTypeUtil.updateExerciseTimeTextColor(context, tv_activity_time)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_activity_pre -> calendar.add(Calendar.DAY_OF_YEAR, -1)

            R.id.iv_activity_next -> calendar.add(Calendar.DAY_OF_YEAR, 1)
            else -> {
            }
        }
        // A step past today is undone by resetting calendar to the current time without a reload,
        // so the rows and label on screen stay as they were.
        if (!TimeUtil.isGreaterThanToday(calendar)) {
            refreshCalendarTime()
            loadDataToView()
        } else {
            calendar = Calendar.getInstance()
        }
    }

    override fun initData() {
        // Without a bundle nothing is loaded, and the screen keeps its default calendar and empty
        // list.
        val b = bundle ?: return
        calendar = b.getSerializable(PublicConstant.BUNDLE_CALENDAR) as Calendar
        // A future date from the bundle is replaced by now, so the first load is at most today.
        if (TimeUtil.isGreaterThanToday(calendar)) {
            calendar = Calendar.getInstance()
        }
        is24h = pvSpCall.timeFormat == 1
        refreshCalendarTime()
        loadDataToView()
    }

    override fun goBack() {
        goneDialog()
        UIManager.changeUI(ActivityUI::class.java)
    }

    override fun goDate(view: View) {
        // The picker gets the current calendar. Its result is cloned in the callback so that later
        // add and resetDayStart calls on calendar leave the picked instance untouched.
        selectDatePopupWindow = SelectDatePopupWindow(context, calendar, PublicConstant.ACTIVITY_DETAIL_STEPS, true, object : SelectDatePopupWindow.CallBack {
            override fun callBack(c: Calendar) {
                tv_activity_time?.visibility = View.VISIBLE
                LogUtil.i(TAG, "设置时间为:" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + c.get(Calendar.DAY_OF_MONTH))
                calendar = c.clone() as Calendar
                refreshCalendarTime()
                loadDataToView()
            }
        })
        selectDatePopupWindow?.showAsDropDown(view, 0, 0)
        // The date label is hidden while the picker is open and shown again only when a date is
        // picked.
        tv_activity_time?.visibility = View.INVISIBLE
        LogUtil.i(TAG, "选择日期，选择完成后给子UI去处理结果")
    }

    override fun getID(): String? {
        return ID.ACTIVITY_EXERCISE
    }

    private fun goneDialog() {
        if (selectDatePopupWindow != null && selectDatePopupWindow!!.isShowing) {
            selectDatePopupWindow!!.dismiss()
        }
    }

    private fun refreshCalendarTime() {
        tv_activity_time?.text = FormatUtil.getDayFormatInActivityNew(context, calendar.timeInMillis, 0, PublicConstant.DATE_TYPE_DAY)
    }

    private fun initDayList() {
        synchronized(beanList) {
        beanList.clear()
        // Runs on the background thread of loadDataToView. Resetting to the day start gives the
        // query window in seconds: a start of 1,700,000,000 gives an end of 1,700,086,399, the
        // last second of that day.
        TimeUtil.resetDayStart(calendar)
        val startTime = calendar.timeInMillis / 1000
        val endTime = startTime + 24 * 3600 - 1
        val dbs = pvDbCall.getRealTimeSportListByDesc(startTime, endTime)
        // With no records the list stays cleared, so initAdapter shows the empty layout instead.
        if (dbs == null || dbs.isEmpty()) {
            return
        }
        Collections.sort<RealTimeSportDB>(dbs, comparator)
        for (d in dbs) {
            val date = TimeUtil.timeStampToString(d.startTimeStamp, TimeUtil.SDF_TYPE_HMS)
            // The start time is formatted as hours:minutes:seconds and split back into numbers, so
            // "14:05:09" gives 14, 5 and 9.
            val hours = date.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val hour = Integer.parseInt(hours[0])
            val min = Integer.parseInt(hours[1])
            val sec = Integer.parseInt(hours[2])
            val distances = ActivityUtil.returnDistanceValue(d.distance, pvSpCall)
            LogUtil.i(TAG, "distance: " + distances)
            // Seconds appear in the row time only when isWBT21 is true, and the AM/PM text is
            // appended after the time.
            var hourTime = if (DiffNotUIFromDeviceTypeUtil.isWBT21()) ToolUtil.return24HTextDesc(is24h, hour, min, sec) else ToolUtil.return24HTextDesc(is24h, hour, min)
            hourTime += " " + ToolUtil.returnAmTextDesc(context, is24h, hour)
            // Calories are divided by 1000, so 2500 becomes 2.5.
            val bean = ExerciseBean(hourTime, d.type, d.step, d.calories.toFloat() / 1000, distances, d.sportTime, d.heartRateAvg)
            beanList.add(bean)
        }
        }
    }

    // Newest records first
    private val comparator: Comparator<RealTimeSportDB> = Comparator { d1, d2 -> (d2.startTimeStamp - d1.startTimeStamp).toInt() }


    private fun initAdapter() {
        // The adapter and its footer are created on the first load only, and later loads just pass
        // new rows.
        if (adapter == null) {
            adapter = ExerciseRecyclerAdapter()
            adapter?.setFooter(LayoutInflater.from(context).inflate(R.layout.item_exercise_recycler_footer, rv_activity_exercise as ViewGroup?, false))
            rv_activity_exercise?.adapter = adapter
        }
        synchronized(beanList) {
            // A copy is passed so that a later initDayList clearing beanList does not touch the
            // list given to the adapter.
            adapter?.addDatas(ArrayList(beanList))
            // The list and the empty layout are exclusive: with rows only the list shows, and with
            // none only ll_activity_exercise shows.
            rv_activity_exercise?.visibility = if (beanList.isEmpty()) View.GONE else View.VISIBLE
            ll_activity_exercise?.visibility = if (!beanList.isEmpty()) View.GONE else View.VISIBLE
        }
    }


    private fun loadDataToView() {
        // Schedulers.single runs every load on one thread in order, so two quick day changes never
        // build beanList at the same time. Errors are only printed, and initAdapter is skipped, so
        // the previous rows stay on screen.
        Flowable.just(Any())
                .map({ initDayList() })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ initAdapter() }, { it.printStackTrace() })
    }


    companion object {

        private val TAG = "ActivityExerciseUI"
    }

}
