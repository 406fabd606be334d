package cn.selnorex.common.view.ui.activity

import android.content.Context

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.view.ui.ID

import java.util.Calendar

/**
 * The day's active minutes against the active-time goal.
 */
class ActivityDetailSportTimeUI(context: Context) : ActivityDetailBaseUI(context) {

    override fun detailType(): Int = PublicConstant.ACTIVITY_DETAIL_SPORT_TIME

    override fun pointIcon(): Int = ViewUIConfig.activityDetailActiveTimePointIcon

    override fun loadDay(dayStart: Calendar): DayDetail {
        return sportDay(dayStart, context.getString(R.string.s_min_lower), pvSpCall.sportTimeGoal,
                { it.sportTime.toFloat() }, { it.sportTime.toString() })
    }

    override fun getID(): String? = ID.ACTIVITY_DETAIL_SPORT_TIME_DAY
}
