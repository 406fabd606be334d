/*
 * Lets the user choose a daily step goal, either from a wheel of values from 1000 to 99000 or with
 * four preset buttons, and derives calorie and distance goals from the user's height, weight,
 * birth year and gender. init builds the views, the step list and the base calorie and stride
 * values. initData, the presets and wheel selections all go through refreshGoalUI, which stores
 * the three goals and rebuilds the wheel. Submitting sends the sleep, distance, calorie and step
 * goals over Bluetooth, and only the step-goal success closes the screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar

/**
 * Lemovt 运动目标、热量目标、距离目标、睡眠目标设置界面
 *
 */

class SettingGoalsLemovtUI(context: Context) : BaseUI(context), WheelLinearLayout.OnWheelStatusClickListener {
    private val        TAG       = SettingGoalsLemovtUI::class.java.simpleName
    private            var mTextKeepHealth:TextView? = null                   // 保持健康
    private            var mTextKeepFit:TextView? = null                      // 保持身材
    private            var mTextHelpSleep:TextView? = null                    // 助眠减压
    private            var mTextLoseWeight:TextView? = null                   // 减肥计划
    private            var mTextCal:TextView? = null                          // 卡路里
    private            var mTextDistance:TextView? = null                     // 距离
    private            var mTextSubmit:TextView? = null                       // 提交设置
    private            var mLayoutWheelGoal:LinearLayout? = null              // 目标选择
    private            var mWheelStep:WheelLinearLayout? = null               // 目标步数数据
    private            var mGoalStepValues:MutableList<String>? = null        // 目标步数列表
    /**
     * Together with mGoalCalories and mGoalDistance, holds the last values set by refreshGoalUI,
     * which is what updateGoalSetting sends.
     */
    private            var mGoalSteps = 0                                     // 用户设置目标步数
    private            var mGoalCalories = 0                                  // 用户设置的目标热量
    private            var mGoalDistance = 0                                  // 用户设置的目标距离
    private            var mBaseCalories = 0                                  // 基础卡路里
    private            var mBaseStepLen = 0.0                                 // 基础步幅
    private            var mHandler:Handler? = null

    companion object {
        // Constants, so that init(), which BaseUI's constructor calls, sees them.
        private const val MIN_STEP  = 1000
        private const val MAX_STEP  = 99000
    }

    override fun getID(): String? {
        return ID.SETTING_GOAL
    }

    override fun init() {
        mHandler = Handler()
        middle = View.inflate(context, R.layout.ui_setting_goals_lemovt, null) as ViewGroup
        mTextKeepHealth = middle!!.findViewById(R.id.text_keep_health) as TextView?
        mTextKeepFit = middle!!.findViewById(R.id.text_keep_fit) as TextView?
        mTextHelpSleep = middle!!.findViewById(R.id.text_help_sleep) as TextView?
        mTextLoseWeight = middle!!.findViewById(R.id.text_lose_weight) as TextView?
        mTextCal = middle!!.findViewById(R.id.text_cal) as TextView?
        mTextDistance = middle!!.findViewById(R.id.text_distance) as TextView?
        mTextSubmit = middle!!.findViewById(R.id.text_submit) as TextView?
        mLayoutWheelGoal = middle?.findViewById(R.id.layout_wheel_goal) as LinearLayout?
        mGoalStepValues = ArrayList()
        // Gives 99 strings, "1000" to "99000", so 12000 sits at index 11. refreshGoalList finds a
        // step value by its string, so any value not in this list passes index -1 to the wheel.
        for(item in MIN_STEP .. MAX_STEP step 1000){
            mGoalStepValues!!.add(item.toString())
        }
        // 基础卡路里计算
        val age:Int = Calendar.getInstance().get(Calendar.YEAR) - pvSpCall.birthdayYear
        // For height 170, weight 60 and age 30, the numerator is 151130 + 85260 − 20970 + 1414 =
        // 216834, about 211.8 after dividing by 1024.
        mBaseCalories = Math.round(((pvSpCall.height * 889 + pvSpCall.weight * 1421 - age * 699 + 1414) / 1024).toFloat()).toInt()
        // Only gender 0 uses the 0.415 stride ratio. Every other value uses 0.413 and also lowers
        // the base calories.
        if (pvSpCall.gender == 0){
            // 步幅计算
            mBaseStepLen = pvSpCall.height * 0.415
        }else{
            // 步幅计算
            mBaseStepLen = pvSpCall.height * 0.413
            // 基础卡路里减少 23
            mBaseCalories -= 23
        }
        // The wheel's listener is not set here because refreshGoalList sets it on each new wheel
        // it builds.
        setOnClickListener(mTextKeepHealth, mTextKeepFit, mTextHelpSleep, mTextLoseWeight, mTextSubmit)
    }

    override fun initData() {
        // The wheel's starting position and the derived goals come from the stored step goal.
        refreshGoalUI(pvSpCall.getStepGoal())
    }

    override fun onPause() {
        super.onPause()
        UIManager.deleteUI(javaClass)
        // Drops refreshes still waiting from endSelect, so a late wheel callback cannot rebuild
        // the wheel of a paused screen.
        mHandler!!.removeCallbacksAndMessages(null)
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }

    override fun onClick(v: View) {
        when(v.id){
            // Every preset is a multiple of 1000 within the list, so the wheel can always find it.
            R.id.text_keep_health -> refreshGoalUI(8000)
            R.id.text_keep_fit    -> refreshGoalUI(15000)
            R.id.text_help_sleep  -> refreshGoalUI(60000)
            R.id.text_lose_weight -> refreshGoalUI(12000)
            R.id.text_submit      -> updateGoalSetting()
        }
    }

    override fun endSelect(v:View, id: Int, text: String) {
        // 左边的是步数目标选择
        val tag = v.getTag() as Int
        // Only the left (step) wheel changes the goal. Its text is parsed back to an Int.
        if (tag == WheelLinearLayout.LEFT_TAG){
            LogUtil.i(TAG, "select id:$id")
            // Posting delays the rebuild until this callback has returned, because refreshGoalList
            // removes and replaces the wheel that is making the call.
            mHandler!!.post(object:Runnable{
                override fun run() {
                    refreshGoalUI(text.toInt())
                }
            })
        }
    }

    private fun refreshGoalUI(steps:Int){
        mGoalSteps = steps
        refreshGoalList(steps)
        // 热量计算：(步数 + 12) / 2 * (基础卡路里 / 2) / 1000
        val cals = Math.round(((steps + 12) / 2 * (mBaseCalories / 2) / 1000).toDouble()).toInt()
        // 距离计算
        val distance = Math.round(steps * mBaseStepLen / 1000).toInt()
        mGoalCalories = cals
        mGoalDistance = distance
        mTextCal?.text = cals.toString()
        mTextDistance?.text = distance.toString()
    }

    private fun refreshGoalList(steps:Int){
        // Each refresh throws away the old wheel and builds a new one at the chosen index, instead
        // of moving the existing wheel.
        mLayoutWheelGoal?.removeAllViews()
        mWheelStep = WheelLinearLayout(context, null)
        val layoutWrap:LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mLayoutWheelGoal?.addView(mWheelStep, layoutWrap)
        mWheelStep?.setBackColor(Color.TRANSPARENT)
        mWheelStep?.getmWheelLeft()?.setSelectedColor(ContextCompat.getColor(context, R.color.colorTextSelect))
        mWheelStep?.getmWheelRight()?.setSelectedColor(ContextCompat.getColor(context, R.color.colorTextSelect))
        mWheelStep?.setOnWheelStatusClickListener(this)
        // The right wheel shows a single fixed unit label at index 0.
        var data:MutableList<String> = Arrays.asList(context.getString(R.string.s_steps_lower))
        mWheelStep?.setData(mGoalStepValues!!, mGoalStepValues!!.indexOf(steps.toString()), null, 0, data, 0)
    }

    /**
     * 更新目标设置
     */
    private fun updateGoalSetting(){
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)){
            return
        }
        DialogUtil.showLoadingDialog(context)
        // The sleep goal is always sent as 8, no matter what is chosen on this screen.
        pvBluetoothCall.setSleepGoal(pvBluetoothCallback, 8)
        pvBluetoothCall.setDistanceGoal(pvBluetoothCallback, mGoalDistance)
        pvBluetoothCall.setCaloriesGoal(pvBluetoothCallback, mGoalCalories)
        // The step goal is sent last, and only its success in onBluetoothSuccess shows the toast
        // and returns to SettingUI.
        pvBluetoothCall.setStepGoal(pvBluetoothCallback, mGoalSteps)
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when(bluetoothCommandType){
            // Success for the sleep, distance and calorie goals is only logged.
            PVBluetoothCallback.BluetoothCommandType.SET_SLEEP_GOAL ->  LogUtil.i(TAG, "设置睡眠目标成功")
            PVBluetoothCallback.BluetoothCommandType.SET_DISTANCE_GOAL -> LogUtil.i(TAG, "设置距离目标成功")
            PVBluetoothCallback.BluetoothCommandType.SET_CALORIES_GOAL -> LogUtil.i(TAG, "设置卡路里目标成功")
            PVBluetoothCallback.BluetoothCommandType.SET_STEP_GOAL -> {
                ViewUtil.showToastSuccess(context)
                UIManager.changeUI(SettingUI::class.java)
                LogUtil.i(TAG, "设置目标步数成功")
            }
            else -> {}
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // This runs for each failed command, whatever its type, so one submit can show up to four
        // failure toasts.
        ViewUtil.showToastFailed(context)
    }
}
