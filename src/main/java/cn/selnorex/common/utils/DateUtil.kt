package cn.selnorex.common.utils

import android.content.Context

import cn.selnorex.common.R
import cn.selnorex.presenter.util.TimeUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Time ranges in Unix seconds for queries, and the texts of the NB exercise list.
 */
object DateUtil {

    /**
     * First second of the current month.
     */
    val currMonthStartTime: Int
        get() {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            TimeUtil.resetDayStart(calendar)
            return (calendar.timeInMillis / 1000).toInt()
        }

    /**
     * Last second of the current month.
     */
    val currMonthEndTime: Int
        get() {
            val calendar = Calendar.getInstance()
            TimeUtil.resetCalendar4MonthEnd(calendar)
            return (calendar.timeInMillis / 1000).toInt()
        }

    /**
     * First second of the month that lies the given number of months before the current one.
     */
    fun getPreMonthStartTime(months: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, -months)
        TimeUtil.resetDayStart(calendar)
        return (calendar.timeInMillis / 1000).toInt()
    }

    /**
     * Last second of today.
     */
    fun getCurrDayEndTime(): Int {
        val calendar = Calendar.getInstance()
        TimeUtil.resetDayStart(calendar)
        return (calendar.timeInMillis / 1000).toInt() + 24 * 3600 - 1
    }

    /**
     * The exercise's time (Unix seconds) as date and hour, in the phone's 12 or 24 hour format.
     */
    fun getNBExerciseStartTime(context: Context, timeStamp: Long): String {
        val pattern = if (android.text.format.DateFormat.is24HourFormat(context)) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd hh:mm a"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(timeStamp * 1000)
    }

    /**
     * A duration in seconds as "1 hours 5 min", or "5 min" under an hour.
     */
    fun getNBExerciseSportTime(context: Context, seconds: Float): String {
        val minutes = (seconds / 60).toInt()
        val hours = minutes / 60
        val min = "${minutes % 60} ${context.getString(R.string.s_min_lower)}"
        return if (hours > 0) "$hours ${context.getString(R.string.s_hours_lower)} $min" else min
    }

    /**
     * Whether the time (ms) lies in today or yesterday.
     */
    fun timeInTwoday(timeStamp: Long): Boolean {
        val start = Calendar.getInstance()
        TimeUtil.resetDayStart(start)
        start.add(Calendar.DAY_OF_MONTH, -1)
        return timeStamp >= start.timeInMillis && timeStamp <= System.currentTimeMillis()
    }
}
