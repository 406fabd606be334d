/*
 * Shows a single exercise track. init inflates its layout, looks up the time, distance, step and
 * calorie text views and the back image, and registers this screen as the back image's click
 * listener. A tap on that image goes through onClick to goBack, which switches to
 * ActivityExerciseNBUI.
 */
package cn.selnorex.common.view.ui.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID

class ExerciseTrackNBUI : BaseUI {

    private var mImgBack: ImageView? = null
    private var mTextUseTime: TextView? = null
    private var mTextDistance: TextView? = null
    private var mTextDistanceUnit: TextView? = null
    private var mTextStep: TextView? = null
    private var mTextKcal: TextView? = null

    constructor(context: Context) : super(context) {
    }

    override fun init() {
        middle = View.inflate(context, R.layout.ui_exercise_track_nb, null) as ViewGroup
        mTextDistance = middle?.findViewById(R.id.text_distance)
        mTextDistanceUnit = middle?.findViewById(R.id.text_distance_unit)
        mTextUseTime = middle?.findViewById(R.id.text_use_time)
        mTextStep = middle?.findViewById(R.id.text_step)
        mTextKcal = middle?.findViewById(R.id.text_kcal)
        mImgBack = middle?.findViewById(R.id.img_back)
        mImgBack?.setOnClickListener(this)
    }

    override fun getID(): String? {
        return ID.EXERCISE_TRACK_NB
    }

    /**
     * The three lifecycle overrides only pass through to BaseUI.
     */
    override fun onActivityResume() {
        super.onActivityResume()
    }

    override fun onActivityPause() {
        super.onActivityPause()
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
    }


    /**
     * Both the back image and the back action lead to ActivityExerciseNBUI, not
     * ActivityExerciseUI.
     */
    override fun goBack() {
        UIManager.changeUI(ActivityExerciseNBUI::class.java)
    }


    /**
     * Only the back image is handled, and other ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.img_back -> goBack()
        }
    }

    companion object {
        private val TAG = ExerciseTrackNBUI::class.java.simpleName
    }
}
