package cn.selnorex.common.view.ui.activity

import android.content.Context

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.view.ui.ID

import java.util.Calendar

/**
 * The day's calories in kcal (stored in cal, shown in whole kcal as on the home screen) against
 * the calories goal.
 */
class ActivityDetailCaloriesUI(context: Context) : ActivityDetailBaseUI(context) {

    override fun detailType(): Int = PublicConstant.ACTIVITY_DETAIL_CALORIES

    override fun pointIcon(): Int = ViewUIConfig.activityDetailCaloriesPointIcon

    override fun loadDay(dayStart: Calendar): DayDetail {
        return sportDay(dayStart, context.getString(R.string.s_kcal_lower), pvSpCall.caloriesGoal,
                { it.calories / 1000f }, { (it.calories / 1000).toString() })
    }

    override fun getID(): String? = ID.ACTIVITY_DETAIL_CALORIES_DAY
}
