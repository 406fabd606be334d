package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.cncoderx.wheelview.OnWheelChangedListener
import com.cncoderx.wheelview.Wheel3DView
import com.cncoderx.wheelview.WheelView

/**
 * Up to three wheels side by side (left, centre, right), each tagged LEFT_TAG, CENTER_TAG or
 * RIGHT_TAG. A wheel whose list is null or empty is hidden. When a wheel is turned to rest on another
 * entry the listener gets that wheel, the entry's index and its text.
 */
class WheelLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnWheelStatusClickListener {
        fun endSelect(v: View, id: Int, text: String)
    }

    companion object {
        const val LEFT_TAG = 0
        const val CENTER_TAG = 1
        const val RIGHT_TAG = 2
    }

    private val mWheelLeft = Wheel3DView(context)
    private val mWheelCenter = Wheel3DView(context)
    private val mWheelRight = Wheel3DView(context)
    private var onWheelStatusClickListener: OnWheelStatusClickListener? = null
    private val changed = object : OnWheelChangedListener {
        override fun onChanged(view: WheelView, oldIndex: Int, newIndex: Int) {
            onWheelStatusClickListener?.endSelect(view, newIndex, view.getItem(newIndex)?.toString() ?: "")
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        for ((wheel, tag) in listOf(mWheelLeft to LEFT_TAG, mWheelCenter to CENTER_TAG, mWheelRight to RIGHT_TAG)) {
            wheel.tag = tag
            wheel.setOnWheelChangedListener(changed)
            addView(wheel, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    fun setData(leftList: MutableList<String>?, leftSelectPos: Int, centerList: MutableList<String>?, centerSelectPos: Int,
                rightList: MutableList<String>?, rightSelectPos: Int) {
        fill(mWheelLeft, leftList, leftSelectPos)
        fill(mWheelCenter, centerList, centerSelectPos)
        fill(mWheelRight, rightList, rightSelectPos)
    }

    fun refreshData(leftList: MutableList<String>?, leftSelectPos: Int, centerList: MutableList<String>?, centerSelectPos: Int,
                    rightList: MutableList<String>?, rightSelectPos: Int) {
        setData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos)
    }

    fun leftRefreshData(leftList: MutableList<String>?, leftSelectPos: Int) {
        fill(mWheelLeft, leftList, leftSelectPos)
    }

    private fun fill(wheel: Wheel3DView, list: List<String>?, selectPos: Int) {
        if (list == null || list.isEmpty()) {
            wheel.visibility = View.GONE
            return
        }
        wheel.visibility = View.VISIBLE
        // The entry set is not reported: the screens keep the positions they set, and the goals
        // screen, which refills its wheel from the listener, would refill it without end.
        wheel.setOnWheelChangedListener(null)
        wheel.setEntries(list)
        wheel.setCurrentIndex(selectPos)
        wheel.setOnWheelChangedListener(changed)
    }

    /** Text size, in sp, of the wheel with that tag. */
    fun setSelectedFont(tag: Int, size: Float) {
        val wheel = when (tag) {
            LEFT_TAG -> mWheelLeft
            CENTER_TAG -> mWheelCenter
            RIGHT_TAG -> mWheelRight
            else -> return
        }
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics).toInt())
    }

    fun setBackColor(color: Int) {
        setBackgroundColor(color)
    }

    fun getmWheelLeft(): Wheel3DView = mWheelLeft

    fun getmWheelRight(): Wheel3DView = mWheelRight

    fun setOnWheelStatusClickListener(listener: OnWheelStatusClickListener) {
        onWheelStatusClickListener = listener
    }
}
