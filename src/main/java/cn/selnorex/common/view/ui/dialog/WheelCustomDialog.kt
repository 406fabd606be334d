/*
 * Shows a full-screen dialog with three wheel columns (left, center, right) and works either as a
 * general picker or as a time picker with hour, AM/PM and minute columns. Lists and start
 * positions are stored first through setData or setTimeSelectorData, then handed to the
 * WheelLinearLayout in onCreateView. The wheel's endSelect callback keeps the stored positions in
 * step with the wheel. The OK button reads those positions and reports them to the listeners that
 * are set. setShowType queues a one-time replacement for the left column, applied once the center
 * or right wheel stops.
 */
package cn.selnorex.common.view.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.presenter.util.LogUtil

class WheelCustomDialog : BaseDialogFragment() {
    private var listener: OnWheelDialogStatusClickListener? = null
    private var mTimePickerListener: OnTimePickerWheelDialogStatusClickListener? = null
    private var wheelLinearLayout: WheelLinearLayout? = null
    private var leftList: MutableList<String>? = null
    /**
     * In time mode this is the hour index, rebuilt from the wheel text through getHourPosition
     * after each scroll.
     */
    private var leftSelectPos = 0
    private var centerList: MutableList<String>? = null
    /**
     * In 12-hour mode 0 is the first (AM) entry and 1 the second (PM); getCurrentHour relies on
     * this order.
     */
    private var centerSelectPos = 0
    private var rightList: MutableList<String>? = null
    /**
     * Set from the numeric wheel text itself, so in time mode the position equals the minute
     * value.
     */
    private var rightSelectPos = 0

    /**
     * A value above zero marks a pending left-column replacement; it is reset to -1 once applied,
     * so the replacement runs only once.
     */
    private var type = -1
    private var updateList: MutableList<String>? = ArrayList()
    private var updatePos = 0

    private var mActivity: Activity? = null
    private var is24h = true

    /**
     * instance is one shared object, so values set on it stay in place for later shows until they
     * are overwritten.
     */
    private object Holder {
        val INSTANCE = WheelCustomDialog()
    }

    companion object {
        val TAG = WheelCustomDialog::class.java.simpleName
        val instance: WheelCustomDialog by lazy { Holder.INSTANCE }
    }
    init {
        setStyle(STYLE_NORMAL, R.style.CustomDialog) //使用自定义的dialog样式
    }

    /**
     * Only stores the values; the wheel reads them in onCreateView, so after the view exists use
     * refreshData instead.
     */
    fun setData(leftList: MutableList<String>?, leftSelectPos: Int, centerList: MutableList<String>?, centerSelectPos: Int, rightList: MutableList<String>?, rightSelectPos: Int) {//设置选择器数据，左中右
        this.leftList = leftList
        this.leftSelectPos = leftSelectPos
        this.centerList = centerList
        this.centerSelectPos = centerSelectPos
        this.rightList = rightList
        this.rightSelectPos = rightSelectPos
    }

    /**
     * In 12-hour mode this maps the hour onto the index rule used by getHourPosition: 9 gives 8,
     * 15 gives 2, and 0 or 12 gives 11. apm becomes the center index and minute the right index.
     * activity must be non-null in 12-hour mode because getAPMList reads its resources.
     */
    fun setTimeSelectorData(activity: Activity?, hour: Int, apm: Int, minute: Int, is24h: Boolean) {//展示选择时间
        mActivity = activity
        this.is24h = is24h
        var hourPos = if (is24h) {
            hour
        } else {
            if (hour == 12 && apm == 0) { //12:00 am
                11
            } else if (hour == 12 && apm == 1) { //12:00 pm
                11
            } else if (hour == 0) {//12:00 am
                11
            } else if (hour > 12) {
                hour - 13
            } else {
                hour - 1
            }
        }
        setData(getHourList(is24h), hourPos, getAPMList(is24h), apm, getMinuteList(), minute)
    }


    /**
     * Turns hour text back into an index: in 12-hour mode "1" gives 0 and "12" gives 11, and in
     * 24-hour mode the index is the hour.
     */
    private fun getHourPosition(hour: Int): Int {
        return if (!is24h) {
            hour - 1
        } else {
            hour
        }

    }


    /**
     * Goes straight to the live wheel. It does nothing before onCreateView and does not change the
     * stored positions that OK reads.
     */
    fun refreshData(leftList: MutableList<String>, leftSelectPos: Int, centerList: MutableList<String>, centerSelectPos: Int, rightList: MutableList<String>, rightSelectPos: Int) {//设置选择器数据，左中右
        wheelLinearLayout?.refreshData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos)
    }

    /**
     * Unlike setOnDialogStatusClickListener, this leaves any time-picker listener in place, so
     * both can fire on OK.
     */
    fun setButtonText(listener: OnWheelDialogStatusClickListener): WheelCustomDialog {
        this.listener = listener
        return this
    }

    fun setOnDialogStatusClickListener(listener: OnWheelDialogStatusClickListener): WheelCustomDialog {
        this.listener = listener
        mTimePickerListener = null
        return this
    }

    fun setOnDialogStatusClickListener(mTimePickerListener: OnTimePickerWheelDialogStatusClickListener): WheelCustomDialog {
        this.listener = null
        this.mTimePickerListener = mTimePickerListener
        return this
    }


    /**
     * A null or empty list is ignored, and any earlier pending state is kept.
     */
    fun setShowType(type: Int, updateList: MutableList<String>?, updatePos: Int) {
        if (updateList == null || updateList.size == 0) {
            return
        }
        this.type = type
        this.updateList = updateList
        this.updatePos = updatePos

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_wheel, null)
        DiffUIFromCustomTypeUtil.updateWheelDialogBG(view.findViewById<View>(R.id.ll_wheel_dialog) as LinearLayout)
        wheelLinearLayout = view.findViewById(R.id.wll_show)
        // Pushes the stored lists and positions into the wheel.
        wheelLinearLayout?.setData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos)
        wheelLinearLayout?.setOnWheelStatusClickListener(object : WheelLinearLayout.OnWheelStatusClickListener {
            override fun endSelect(v: View, id: Int, text: String) {
                // One leading zero is stripped ("05" becomes "5", "0" stays) only when the general
                // listener is set. Otherwise the raw text is what the branches below parse.
                var text2 = text
                if (listener != null && !TextUtils.isEmpty(text2)) {
                    if (text2.startsWith("0") && text2 != "0") {
                        text2 = text2.substring(1)
                    }

                    listener?.endSelect(v, id, text2)
                }

                // Each column view must carry an Int tag, or this cast throws.
                val tag = v.tag as Int
                if (tag == WheelLinearLayout.CENTER_TAG) {
                    // The pending left list is applied only when updatePos lies inside it.
                    if (type > 0 && updateList != null && updateList?.size!! > 0 && updatePos < updateList?.size!!) {
                        LogUtil.i("----", "updatePos:$updatePos,updateList.size():${updateList?.size}")
                        wheelLinearLayout?.leftRefreshData(updateList, updatePos)
                        //恢复为默认值
                        type = -1
                    }
                    // Matches the text against the AM/PM strings; in 24-hour mode, or with no
                    // match, the result is 0.
                    centerSelectPos = getAMPListPosition(text2)
                } else if (tag == WheelLinearLayout.RIGHT_TAG) {
                    if (type > 0 && updateList != null && updateList?.size!! > 0 && updatePos < updateList?.size!!) {
                        LogUtil.i("----", "updatePos:$updatePos,updateList.size():${updateList?.size}")
                        wheelLinearLayout?.leftRefreshData(updateList, updatePos)
                        //恢复为默认值
                        type = -1
                    }
                    if (ToolUtil.isInteger(text2)) {
                        // The minute text is used directly as the position, so "07" gives 7.
                        rightSelectPos = text2.toInt()
                    }
                } else if (tag == WheelLinearLayout.LEFT_TAG) {
                    if (ToolUtil.isInteger(text2)) {
                        leftSelectPos = getHourPosition(text2.toInt())
                    }
                }
            }
        })

        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The general listener is notified and the dialog closes; if a time-picker
                // listener is also set, the block below still runs.
                if (listener != null) {
                    listener?.onOkWheelStatusClick()
                    dismiss()
                }

                if (mTimePickerListener != null) {
                    try {
                        mTimePickerListener?.let {
                            // An empty column reports -1. An index out of range makes get throw;
                            // the catch below swallows that, so neither callback after it fires
                            // and the dialog stays open.
                            val lp = if (isEmptyList(leftList)) -1 else leftSelectPos
                            val lt = if (leftSelectPos < 0) "" else leftList?.get(leftSelectPos)
                            val cp = if (isEmptyList(centerList)) -1 else centerSelectPos
                            val ct = if (centerSelectPos < 0 || isEmptyList(centerList)) "" else centerList?.get(centerSelectPos)
                            val rp = if (isEmptyList(rightList)) -1 else rightSelectPos
                            val rt = if (rightSelectPos < 0) "" else rightList?.get(rightSelectPos)
                            it.onOkTimePickerWheelStatusClick(lp, lt, cp, ct, rp, rt)
                        }
                        // Reports the hour rebuilt by getCurrentHour, the minute index, and the
                        // center index as AM/PM.
                        mTimePickerListener?.onOkTimePickerSelectClick(getCurrentHour(), getMinute(), centerSelectPos)//获取正确的小时时间
                        dismiss()
                    } catch (e: Exception) {
                        //越界了就不用返回了
                    }

                }

            }
        })

        view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        // On a restore the dialog is dismissed, because none of the fields here are saved into the
        // bundle.
        if (savedInstanceState != null) {
            dismiss()
        }
        return view
    }

    fun setSelectedFont(tag: Int, selectedFont: Float) {
        wheelLinearLayout?.setSelectedFont(tag, selectedFont)
    }

    fun isEmptyList(list: List<String>?): Boolean {
        return list == null || list.size == 0
    }

    fun setIs24h(is24h: Boolean) {
        this.is24h = is24h
    }

    fun getHourList(is24h: Boolean): MutableList<String> {
        return ToolUtil.returnHourList(is24h)
    }

    fun getMinuteList(): MutableList<String> {
        return ToolUtil.returnMinuteList()
    }

    /**
     * Returns an empty list in 24-hour mode, otherwise AM at index 0 and PM at index 1.
     */
    fun getAPMList(is24h: Boolean): MutableList<String> {
        val list: MutableList<String> = mutableListOf()
        if (is24h) return list
        val am = mActivity?.resources!!.getString(R.string.s_am)
        list.add(am)
        val pm = mActivity?.resources!!.getString(R.string.s_pm)
        list.add(pm)
        return list
    }

    private fun getAMPListPosition(str: String?): Int {
        val apmList = getAPMList(is24h)
        if (!isEmptyList(apmList) && str != null) {
            val size = apmList.size
            for (i in 0 until size) {
                if (str == apmList[i]) {
                    return i
                }
            }
        }
        return 0
    }

    /**
     * Returns 0 for an empty left list or a negative index. In 12-hour mode: PM index 5 ("6")
     * gives 18, PM index 11 ("12") gives 12, AM index 11 gives 0, and AM index 2 gives 3.
     */
    fun getCurrentHour(): Int {
        if (isEmptyList(leftList) || leftList?.size ?: 0 < leftSelectPos || leftSelectPos < 0) return 0
        return if (is24h) {
            leftSelectPos
        } else {//12小时制
            if (isEmptyList(centerList)) {
                Throwable("centerList can't null")
            }
            if (centerSelectPos == 1) {//下午
                if (leftSelectPos == 11) 12 else leftSelectPos + 12 + 1
            } else {//上午 0 ~ 11
                if (leftSelectPos == 11) 0 else leftSelectPos + 1
            }

        }

    }

    fun getMinute(): Int {
        return rightSelectPos
    }

    /**
     * endSelect receives the text after the leading-zero strip in onCreateView.
     */
    interface OnWheelDialogStatusClickListener {
        fun endSelect(v: View, id: Int, text: String)
        fun onOkWheelStatusClick()
    }

    /**
     * On OK, onOkTimePickerWheelStatusClick runs before onOkTimePickerSelectClick.
     */
    interface OnTimePickerWheelDialogStatusClickListener {
        fun onOkTimePickerSelectClick(hour: Int, minute: Int, apm: Int)
        fun onOkTimePickerWheelStatusClick(leftPos: Int, leftText: String?, centerPos: Int, centerText: String?, rightPos: Int, rightText: String?)
        fun onOkWheelStatusClick()
    }

    /**
     * Done in onStart because the dialog's window exists by then.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        //让dialog铺满屏幕
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
