package cn.selnorex.common.view.ui.activity

import android.content.Context

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.view.ui.ID

import java.util.Calendar

/**
 * The day's steps: each record of the watch on the curve, the day's total against the step goal.
 */
class ActivityDetailStepUI(context: Context) : ActivityDetailBaseUI(context) {

    override fun detailType(): Int = PublicConstant.ACTIVITY_DETAIL_STEPS

    override fun pointIcon(): Int = ViewUIConfig.activityDetailStepPointIcon

    override fun loadDay(dayStart: Calendar): DayDetail {
        return sportDay(dayStart, context.getString(R.string.s_steps_lower), pvSpCall.stepGoal, { it.step.toFloat() }, { it.step.toString() })
    }

    override fun getID(): String? = ID.ACTIVITY_DETAIL_SPORT_DAY
}
