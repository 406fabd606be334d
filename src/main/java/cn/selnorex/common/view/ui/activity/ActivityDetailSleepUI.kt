package cn.selnorex.common.view.ui.activity

import android.content.Context

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.model.ActivityDetailPoint
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.util.TimeUtil

import java.util.Calendar

/**
 * The night that ended on the day: the sleep stages on the curve (awake at the top, deep at the
 * bottom), the hours slept against the sleep goal, and the time in deep and light sleep and,
 * where the build shows it, awake.
 */
class ActivityDetailSleepUI(context: Context) : ActivityDetailBaseUI(context) {

    override fun detailType(): Int = PublicConstant.ACTIVITY_DETAIL_SLEEP

    override fun pointIcon(): Int = ViewUIConfig.activityDetailSleepPointIcon

    override fun loadDay(dayStart: Calendar): DayDetail {
        val sleepList = ToolUtil.returnSleepDBList(pvSpCall, pvDbCall, dayKey(dayStart), 0)
        ToolUtil.orderSleepDBListByTime(sleepList)
        val points = ArrayList<ActivityDetailPoint>()
        var deep = 0
        var light = 0
        var awake = 0
        var first = Long.MAX_VALUE
        for (sleepDB in sleepList) {
            deep += sleepDB.deep
            light += sleepDB.light
            awake += sleepDB.awake
            // detail: "yyyy-MM-dd HH:mm:ss&state," entries from falling asleep to waking up.
            for (entry in (sleepDB.detail ?: "").split(",")) {
                val parts = entry.split("&")
                if (parts.size < 2) continue
                val time = TimeUtil.getTimeStamp(parts[0], 1, true) / 1000
                first = Math.min(first, time)
                val level = when (ActivityUtil.returnSleepType(parts[1])) {
                    PublicConstant.SLEEP_TYPE_DEEP -> 1f
                    PublicConstant.SLEEP_TYPE_LIGHT -> 2f
                    PublicConstant.SLEEP_TYPE_AWAKE -> 3f
                    else -> continue
                }
                points.add(ActivityDetailPoint(time, level))
            }
        }
        // The chart's hours count from the window's start, so the window starts at a midnight: the
        // waking day's, or the day before's when the night began before midnight.
        val window = dayWindow(dayStart)
        if (first < window[0]) {
            window[0] = window[0] - 24 * 3600L
        }
        val hours = context.getString(R.string.s_hours_lower)
        val desc = StringBuilder()
        desc.append(context.getString(R.string.s_sleep_deep)).append(": ").append(duration(deep)).append('\n')
        desc.append(context.getString(R.string.s_sleep_light)).append(": ").append(duration(light)).append('\n')
        if (CustomConfig.uiSleepAwake) {
            desc.append(context.getString(R.string.s_sleep_awake)).append(": ").append(duration(awake)).append('\n')
        }
        desc.append(goalLine(pvSpCall.sleepGoal, hours))
        return DayDetail(ToolUtil.returnFormatNum("" + ActivityUtil.returnTotalSleep(sleepList)) ?: "0", hours, desc.toString(),
                points, window[0], window[1], 3)
    }

    /**
     * Minutes as "7 hours 5 min".
     */
    private fun duration(minutes: Int): String {
        return "${minutes / 60} ${context.getString(R.string.s_hours_lower)} ${minutes % 60} ${context.getString(R.string.s_min_lower)}"
    }

    override fun getID(): String? = ID.ACTIVITY_DETAIL_SLEEP_DAY
}
