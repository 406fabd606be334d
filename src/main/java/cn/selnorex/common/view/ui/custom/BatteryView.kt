package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Battery gauge of the title bar: an outline with a cap, filled to the charge in percent; the fill
 * turns red below the low-battery level.
 */
class BatteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var batteryPower = 0
    private var lowBatteryValue = 20
    private val density = resources.displayMetrics.density
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
        color = Color.WHITE
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val rect = RectF()

    /**
     * @param batteryPower charge in percent (clamped to 0..100)
     * @param lowBatteryValue charge below which the gauge is red
     */
    fun setData(batteryPower: Int, lowBatteryValue: Int) {
        this.batteryPower = batteryPower.coerceIn(0, 100)
        this.lowBatteryValue = lowBatteryValue
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize((26 * density).toInt(), widthMeasureSpec),
                resolveSize((13 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = outlinePaint.strokeWidth
        val capWidth = width * 0.08f
        rect.set(stroke / 2, stroke / 2, width - capWidth - stroke / 2, height - stroke / 2)
        canvas.drawRoundRect(rect, 2 * density, 2 * density, outlinePaint)

        fillPaint.color = Color.WHITE
        canvas.drawRect(width - capWidth, height * 0.3f, width.toFloat(), height * 0.7f, fillPaint)

        val inset = stroke * 1.5f
        val fullWidth = rect.width() - 2 * inset
        fillPaint.color = if (batteryPower < lowBatteryValue) Color.RED else Color.rgb(0x4C, 0xAF, 0x50)
        canvas.drawRect(rect.left + inset, rect.top + inset,
                rect.left + inset + fullWidth * batteryPower / 100f, rect.bottom - inset, fillPaint)
    }
}
