package cn.selnorex.common.view.ui.activity

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.model.ActivityDetailPoint
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.custom.CurveDetailChart
import cn.selnorex.common.view.ui.dialog.SelectDatePopupWindow
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

/**
 * One metric of one day, opened from the Activity home with the day in BUNDLE_CALENDAR: the day's
 * total (or average) with its unit, the day's records as a curve and a few lines of detail. The
 * arrows and the title's date icon move to another day, never past today. Each subclass reads its
 * metric from the database in [loadDay], which runs off the main thread.
 */
abstract class ActivityDetailBaseUI(context: Context) : BaseUI(context) {

    /**
     * What one day shows. Point times and the chart window are Unix seconds.
     */
    class DayDetail(val value: String, val unit: String, val desc: String, val points: List<ActivityDetailPoint>,
                    val startTime: Long, val endTime: Long, val max: Int)

    private var tv_activity_time: TextView? = null
    private var tv_activity_detail_value: TextView? = null
    private var tv_activity_detail_unit: TextView? = null
    private var tv_activity_detail_desc: TextView? = null
    private var cdc_activity_detail: CurveDetailChart? = null
    private var selectDatePopupWindow: SelectDatePopupWindow? = null
    protected var calendar: Calendar = Calendar.getInstance()

    /**
     * The metric, one of PublicConstant.ACTIVITY_DETAIL_*; it picks the colours of the chart and
     * the date popup.
     */
    abstract fun detailType(): Int

    abstract fun pointIcon(): Int

    /**
     * Reads the metric of the day that dayStart (00:00) begins.
     */
    abstract fun loadDay(dayStart: Calendar): DayDetail

    override fun init() {
        middle = View.inflate(context, R.layout.ui_activity_detail, null) as ViewGroup
        tv_activity_time = middle?.findViewById(R.id.tv_activity_time)
        tv_activity_detail_value = middle?.findViewById(R.id.tv_activity_detail_value)
        tv_activity_detail_unit = middle?.findViewById(R.id.tv_activity_detail_unit)
        tv_activity_detail_desc = middle?.findViewById(R.id.tv_activity_detail_desc)
        cdc_activity_detail = middle?.findViewById(R.id.cdc_activity_detail_sport)
        middle?.findViewById<ImageView>(R.id.iv_activity_detail_icon)?.setImageResource(pointIcon())
        val color = ContextCompat.getColor(context, ViewUIConfigUtil.returnActivityDetailAllColors()[detailType()])
        tv_activity_detail_value?.setTextColor(color)
        tv_activity_detail_unit?.setTextColor(color)
        setOnClickListener(middle?.findViewById(R.id.iv_activity_pre), middle?.findViewById(R.id.iv_activity_next))
    }

    override fun initData() {
        val b = bundle
        if (b != null) {
            calendar = (ActivityUtil.returnCalendar(b) as Calendar).clone() as Calendar
        }
        if (TimeUtil.isGreaterThanToday(calendar)) {
            calendar = Calendar.getInstance()
        }
        refresh()
    }

    override fun onClick(v: View) {
        val day = calendar.clone() as Calendar
        when (v.id) {
            R.id.iv_activity_pre -> day.add(Calendar.DAY_OF_YEAR, -1)
            R.id.iv_activity_next -> day.add(Calendar.DAY_OF_YEAR, 1)
            else -> return
        }
        if (!TimeUtil.isGreaterThanToday(day)) {
            calendar = day
            refresh()
        }
    }

    override fun goDate(view: View) {
        selectDatePopupWindow = SelectDatePopupWindow(context, calendar, detailType(), true, object : SelectDatePopupWindow.CallBack {
            override fun callBack(c: Calendar) {
                tv_activity_time?.visibility = View.VISIBLE
                calendar = c.clone() as Calendar
                refresh()
            }
        })
        selectDatePopupWindow?.showAsDropDown(view, 0, 0)
        tv_activity_time?.visibility = View.INVISIBLE
    }

    override fun goBack() {
        if (selectDatePopupWindow?.isShowing == true) {
            selectDatePopupWindow?.dismiss()
        }
        UIManager.changeUI(ActivityUI::class.java)
    }

    /**
     * Shows the date at once, then the day's data once it is read.
     */
    private fun refresh() {
        tv_activity_time?.text = FormatUtil.getDayFormatInActivityNew(context, calendar.timeInMillis, 0, PublicConstant.DATE_TYPE_DAY)
        val dayStart = calendar.clone() as Calendar
        TimeUtil.resetDayStart(dayStart)
        Flowable.just(dayStart)
                .map { loadDay(it) }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show(it) }, { it.printStackTrace() })
    }

    private fun show(detail: DayDetail) {
        LogUtil.i(javaClass.simpleName, "${detail.value} ${detail.unit}, ${detail.points.size} points")
        tv_activity_detail_value?.text = detail.value
        tv_activity_detail_unit?.text = detail.unit
        tv_activity_detail_desc?.text = detail.desc
        cdc_activity_detail?.setData(detail.points, detailType(), PublicConstant.DATE_TYPE_DAY, detail.startTime, detail.endTime, 1, detail.max, 0)
    }

    /**
     * The chart window of the day that dayStart begins, in seconds.
     */
    protected fun dayWindow(dayStart: Calendar): LongArray {
        val start = dayStart.timeInMillis / 1000
        return longArrayOf(start, start + 24 * 3600 - 1)
    }

    /**
     * The day as the database keys it (yyyy-MM-dd).
     */
    protected fun dayKey(dayStart: Calendar): String = TimeUtil.timeStampToString(dayStart.timeInMillis, 2)

    /**
     * A "Goals: 10000 steps" line.
     */
    protected fun goalLine(goal: Int, unit: String): String = "${context.getString(R.string.s_goals)}: $goal $unit"

    /**
     * A day of a sport-cache metric: its records as points, the day's sum as the value, and the
     * goal.
     */
    protected fun sportDay(dayStart: Calendar, unit: String, goal: Int, pointValue: (SportCacheDB) -> Float, total: (SportCacheDB) -> String): DayDetail {
        val window = dayWindow(dayStart)
        val points = pvDbCall.getDaySportCacheList(dayStart).map { ActivityDetailPoint(it.timeStamp / 1000, pointValue(it)) }
        val sum = pvDbCall.getAllDaySumSportDB(dayStart)
        return DayDetail(total(sum), unit, goalLine(goal, unit), points, window[0], window[1], chartMax(points))
    }

    /**
     * The top of the chart: the largest value, at least 1.
     */
    protected fun chartMax(points: List<ActivityDetailPoint>): Int = Math.max(1, Math.ceil((points.map { it.avg }.maxOrNull() ?: 0f).toDouble()).toInt())
}
