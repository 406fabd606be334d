/*
 * Shows a duration stored in pvSpCall.timerDuration as an hh:mm:ss label and lets the user change
 * it with a three-wheel dialog. init builds the string lists and the view, and initData splits the
 * stored seconds into one index per wheel. update then renders those indices back through the
 * lists. Tapping the row opens the dialog, whose listener keeps provisional indices and commits
 * them only on OK; goSave then persists curSeconds and returns to the shortcut settings screen.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.presenter.util.LogUtil

class KeyTimerUI(context: Context) : BaseUI(context) {

    private var tv_item_value: TextView? = null

    /**
     * Total duration in seconds, kept in step with the three positions by refreshView and by the
     * dialog's OK handler.
     */
    private var curSeconds = 0
    private var showSeconds = ""

    /**
     * Each position field is an index into its list, and because the lists start at "00" the index
     * equals the numeric value of that unit.
     */
    private var hourList: MutableList<String>? = null
    private var hourPosition = 0

    private var minuteList: MutableList<String>? = null
    private var minutePosition = 0

    private var secondList: MutableList<String>? = null
    private var secondPosition = 0

    override fun init() {
        // The lists must exist before initData runs, since refreshView clamps against their sizes
        // and update reads from them.
        initList()
        middle = View.inflate(context, R.layout.ui_timer, null) as ViewGroup
        tv_item_value = middle?.findViewById(R.id.tv_item_value_c) as TextView?
        setOnClickListener(middle?.findViewById(R.id.ll_parent))

    }

    private fun initList() {
        // Hours run from "00" to "12", 13 entries; values under 10 get a leading zero.
        if (hourList == null || hourList!!.size == 0) {
            hourList = ArrayList<String>()
            for (i in 0..12) {
                hourList!!.add(if (i < 10) "0" + i.toString() else i.toString())
            }
        }

        if (minuteList == null || minuteList!!.size == 0) {
            minuteList = ArrayList<String>()
            // Minutes run from "00" through "60", 61 entries.
            for (i in 0..60) {
                minuteList!!.add(if (i < 10) "0" + i.toString() else i.toString())
            }
        }

        if (secondList == null || secondList!!.size == 0) {
            secondList = ArrayList<String>()
            if (secondList != null) {
                // Seconds reuse the minute strings, so the minute list has to be built first.
                secondList!!.addAll(minuteList!!)
            }
        }
    }

    override fun onClick(v: View) {
        showHeartFrequency()
    }

    override fun initData() {
        refreshView()
    }

    override fun goBack() {
        ViewUtil.goBack2ShortcutSettings()
    }

    override fun goSave() {
        // The preference is written only when the value changed; the toast and return happen
        // either way.
        if (pvSpCall!!.timerDuration != curSeconds) {
            pvSpCall!!.timerDuration = curSeconds
        }
        ViewUtil.showToastSuccess(context)
        goBack()
    }

    override fun getID(): String? {
        return ID.KEY_TIMER
    }

    private fun refreshView() {

        // 设置默认值
        curSeconds = pvSpCall!!.timerDuration
        // A negative stored value is shown as 00:00:00.
        curSeconds = if (curSeconds < 0) 0 else curSeconds
        //计算每个滚轮的位置
        hourPosition = minOf(curSeconds / 60 / 60, hourList!!.size - 1)
        // Example: 3725 seconds gives hourPosition 1, minutePosition (3725 - 3600) / 60 = 2 and
        // secondPosition 5, shown as "01:02:05"; hours and minutes are capped at their list's last
        // index.
        minutePosition = minOf((curSeconds - hourPosition * 60 * 60) / 60, minuteList!!.size - 1)
        secondPosition = curSeconds - hourPosition * 60 * 60 - minutePosition * 60
        LogUtil.i(TAG, "hourPosition: $hourPosition,minutePosition:$minutePosition,secondPosition:$secondPosition")
        update()
    }


    private fun showHeartFrequency() {
        LogUtil.i(TAG, "curSeconds: $curSeconds")
        DialogUtil.showWheelCustomDialog(
                context as Activity,
                hourList, hourPosition, minuteList, minutePosition,
                secondList, secondPosition,
                object : WheelCustomDialog.OnWheelDialogStatusClickListener {

                    // Provisional selections start from the current positions, so a wheel the user
                    // does not move keeps its value, and nothing outside this listener changes
                    // until OK.
                    private var tempCurHour = hourPosition
                    private var tempCurMinute = minutePosition
                    private var tempCurSecond = secondPosition
                    override fun onOkWheelStatusClick() {
                        hourPosition = tempCurHour
                        minutePosition = tempCurMinute
                        secondPosition = tempCurSecond
                        // Rebuilds the total from the committed indices, for example 1, 2 and 5
                        // become 3725.
                        curSeconds = hourPosition * 60 * 60 + minutePosition * 60 + secondPosition
                        update()
                    }

                    override fun endSelect(v: View, id: Int, text: String) {
                        val value = returnSplit0Num(text)
                        // The tag tells which wheel stopped: left for hours, center for minutes,
                        // right for seconds; any other tag is ignored.
                        val tag = v.tag
                        if (tag == WheelLinearLayout.LEFT_TAG) {
                            tempCurHour = value
                        } else if (tag == WheelLinearLayout.CENTER_TAG) {
                            tempCurMinute = value
                        } else if (tag == WheelLinearLayout.RIGHT_TAG) {
                            tempCurSecond = value
                        }
                    }
                })
    }


    /**
     * Turns a wheel label into its number by dropping one leading zero: "07" gives 7, "0" is
     * parsed whole because of the length check, and empty text gives 0.
     */
    private fun returnSplit0Num(text: String): Int {
        if (TextUtils.isEmpty(text)) {
            return 0
        }

        return if (text.startsWith("0") && text.length > 1) {
            Integer.valueOf(text.substring(1))
        } else {
            Integer.valueOf(text)
        }

    }

    fun update() {
        // Looks up the display strings by index, so the label is zero-padded the same way as the
        // wheels.
        showSeconds = hourList?.get(hourPosition) + ":" + minuteList?.get(minutePosition) + ":" + secondList?.get(secondPosition)
        tv_item_value?.text = showSeconds
    }

    companion object {

        private var TAG = "SettingAdvancedSnoozeUI"
    }
}
