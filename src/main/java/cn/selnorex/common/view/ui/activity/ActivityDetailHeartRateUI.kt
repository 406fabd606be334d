package cn.selnorex.common.view.ui.activity

import android.content.Context
import android.text.TextUtils

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.model.ActivityDetailPoint
import cn.selnorex.common.view.ui.ID
import cn.selnorex.db.util.DBUtil

import java.util.Calendar

/**
 * The day's heart rate: the five-minute readings on the curve and their average, with the
 * highest and lowest reading where the build shows them.
 */
class ActivityDetailHeartRateUI(context: Context) : ActivityDetailBaseUI(context) {

    override fun detailType(): Int = PublicConstant.ACTIVITY_DETAIL_HEART_RATE

    override fun pointIcon(): Int = ViewUIConfig.activityDetailHeartRatePointIcon

    override fun loadDay(dayStart: Calendar): DayDetail {
        val window = dayWindow(dayStart)
        val heartRateDB = pvDbCall.getHeartRateList(dayKey(dayStart)).firstOrNull()
        // detail holds the readings sent to the server, submit those not yet sent, both as
        // "index&value," with the index counting five-minute steps from midnight.
        var detail = heartRateDB?.detail ?: ""
        if (!TextUtils.isEmpty(heartRateDB?.submit)) {
            detail = DBUtil.combineNewHeartRateDetail(detail, heartRateDB!!.submit)
        }
        val points = ArrayList<ActivityDetailPoint>()
        for (entry in detail.split(",")) {
            val parts = entry.split("&")
            if (parts.size < 2) continue
            val value = parts[1].trim().toInt()
            if (value > 0) {
                points.add(ActivityDetailPoint(window[0] + parts[0].trim().toLong() * 300, value.toFloat()))
            }
        }
        points.sortBy { it.timeStamp }
        val unit = context.getString(R.string.s_bpm)
        val values = points.map { it.avg.toInt() }
        val average = if (values.isEmpty()) "---" else (values.sum() / values.size).toString()
        var desc = ""
        if (CustomConfig.isShowHeartRateMaxAndMinValue && values.isNotEmpty()) {
            desc = "${context.getString(R.string.s_maximum)}: ${values.maxOrNull()} $unit\n${context.getString(R.string.s_minimum)}: ${values.minOrNull()} $unit"
        }
        return DayDetail(average, unit, desc, points, window[0], window[1], Math.max(PublicConstant.HEART_RATE_MAX_LIMIT, chartMax(points)))
    }

    override fun getID(): String? = ID.ACTIVITY_DETAIL_HEART_RATE_DAY
}
