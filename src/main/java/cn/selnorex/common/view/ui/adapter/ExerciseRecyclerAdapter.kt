package cn.selnorex.common.view.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.model.ExerciseBean
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.presenter.implement.PSP

/**
 * The day's workouts, newest first as the screen hands them over: start time, then steps,
 * distance (in the user's km or mile unit), calories, minutes and average heart rate.
 */
class ExerciseRecyclerAdapter : BaseRecyclerAdapter<ExerciseBean>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ExerciseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exercise_recycler, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ExerciseBean) {
        if (viewHolder is ExerciseViewHolder) {
            val ctx = context!!
            viewHolder.tvTitle.setText(R.string.s_exercise)
            viewHolder.tvTime.text = data.time
            viewHolder.tvStep.text = "${data.step.toInt()} ${ctx.getString(R.string.s_steps_lower)}"
            viewHolder.tvDistance.text = "${data.distance} ${ctx.getString(ActivityUtil.returnKmOrMile(PSP))}"
            viewHolder.tvCalories.text = "${data.calories} ${ctx.getString(R.string.s_kcal_lower)}"
            viewHolder.tvSportTime.text = "${data.sportTime.toInt()} ${ctx.getString(R.string.s_min_lower)}"
            viewHolder.tvHeartRate.text = if (data.heartRate > 0) "${data.heartRate.toInt()} ${ctx.getString(R.string.s_bpm)}" else "--- ${ctx.getString(R.string.s_bpm)}"
        }
    }

    private inner class ExerciseViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_exercise_title)
        val tvTime: TextView = itemView.findViewById(R.id.tv_exercise_time)
        val tvStep: TextView = itemView.findViewById(R.id.tv_exercise_step)
        val tvDistance: TextView = itemView.findViewById(R.id.tv_exercise_distance)
        val tvCalories: TextView = itemView.findViewById(R.id.tv_exercise_calories)
        val tvSportTime: TextView = itemView.findViewById(R.id.tv_exercise_sport_time)
        val tvHeartRate: TextView = itemView.findViewById(R.id.tv_exercise_heart_rate)
    }
}
