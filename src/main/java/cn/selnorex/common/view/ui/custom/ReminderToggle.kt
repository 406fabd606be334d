package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.widget.ToggleButton

import cn.selnorex.common.R

/**
 * Description: 操作自定义提醒 Item 控件
 */
class ReminderToggle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ToggleButton(context, attrs) {

    @ColorInt
    private var pressTextColor: Int = 0
    @ColorInt
    private var normalTextColor: Int = 0

    init {
        initData(attrs)
        setTextColor(if (isChecked) pressTextColor else normalTextColor)
    }

    private fun initData(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ReminderToggle)

        // The checked text colour defaults to white and the unchecked one to colorTextCustomDeep.
        pressTextColor = ta.getColor(R.styleable.ReminderToggle_press_text_color, Color.WHITE)
        normalTextColor = ta.getColor(R.styleable.ReminderToggle_normal_text_color,
                resources.getColor(R.color.colorTextCustomDeep))

        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }


    /**
     * ToggleButton calls setChecked while being constructed, before initData has run, so both
     * colours are still 0 then. init applies the text colour again once they are read.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        setTextColor(if (checked) pressTextColor else normalTextColor)
    }


}
