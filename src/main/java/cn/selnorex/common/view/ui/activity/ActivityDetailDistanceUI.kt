package cn.selnorex.common.view.ui.activity

import android.content.Context

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.view.ui.ID

import java.util.Calendar

/**
 * The day's distance in km or miles, as the unit setting says, against the distance goal.
 */
class ActivityDetailDistanceUI(context: Context) : ActivityDetailBaseUI(context) {

    override fun detailType(): Int = PublicConstant.ACTIVITY_DETAIL_DISTANCE

    override fun pointIcon(): Int = ViewUIConfig.activityDetailDistancePointIcon

    override fun loadDay(dayStart: Calendar): DayDetail {
        return sportDay(dayStart, context.getString(ActivityUtil.returnKmOrMile(pvSpCall)), pvSpCall.distanceGoal,
                { ActivityUtil.returnDistanceValue(it.distance, pvSpCall) },
                { ActivityUtil.returnDistanceValue(it.distance, pvSpCall).toString() })
    }

    override fun getID(): String? = ID.ACTIVITY_DETAIL_DISTANCE_DAY
}
