/*
 * Fills each exercise-history row from a RealTimeSportDB record, showing the start time, duration,
 * distance and calories. The distance unit label follows the km or mile setting read through PSP
 * on every bind. Views are looked up on each call without a holder, and the values are bound only
 * when the item is not null.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.DateUtil
import cn.selnorex.db.mode.RealTimeSportDB
import cn.selnorex.presenter.implement.PSP

class ExerciseNBAdapter(context: Context, private val mObjects: List<RealTimeSportDB>) : ArrayAdapter<RealTimeSportDB>(context, R.layout.adapter_exercise_nb, mObjects) {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView

        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_exercise_nb, parent, false)
        }
        val tvStartTime = view!!.findViewById<TextView>(R.id.text_start_time)
        val tvTime = view.findViewById<TextView>(R.id.text_sport_time)
        val tvDistance = view.findViewById<TextView>(R.id.text_distance)
        val tvDistanceUnit = view.findViewById<TextView>(R.id.text_distance_unit)
        val tvCal = view.findViewById<TextView>(R.id.text_kcal)

        // This runs before the null check, so the unit label is set even when getItem returns
        // null.
        tvDistanceUnit.setText(ActivityUtil.returnKmOrMile(PSP))

        val exerciseNBDb = getItem(position)

        if (exerciseNBDb != null) {
            // The start-time text is built from endTimeStamp, not from a start field.
            tvStartTime.text = DateUtil.getNBExerciseStartTime(context, exerciseNBDb.endTimeStamp)
            tvTime.text = DateUtil.getNBExerciseSportTime(context, exerciseNBDb.sportTime)
            tvDistance.text = ActivityUtil.returnDistanceValueWithTwo(exerciseNBDb.distance).toString()
            // If calories is an integer type, the division truncates; for example, 2500 becomes 2.
            tvCal.text = (exerciseNBDb.calories / 1000).toString()
        }

        return view
    }
}
