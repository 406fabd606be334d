package cn.selnorex.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The scan box drawn over the camera preview while pairing by QR code: the preview is dimmed outside
 * a centred square with corner marks, and a line sweeps down the square while the view is shown.
 */
class CustomQRCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val maskPaint = Paint().apply { color = Color.argb(0x80, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = density
    }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.rgb(0x1E, 0x88, 0xE5)
    }
    private val box = RectF()
    private var linePosition = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val side = Math.min(w, h) * 0.7f
        val left = (w - side) / 2
        val top = (h - side) / 2
        box.set(left, top, left + side, top + side)
    }

    override fun onDraw(canvas: Canvas) {
        if (box.isEmpty) return
        canvas.drawRect(0f, 0f, width.toFloat(), box.top, maskPaint)
        canvas.drawRect(0f, box.bottom, width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(0f, box.top, box.left, box.bottom, maskPaint)
        canvas.drawRect(box.right, box.top, width.toFloat(), box.bottom, maskPaint)
        canvas.drawRect(box, framePaint)

        val length = box.width() / 10
        val thick = 3 * density
        for ((x, y) in listOf(box.left to box.top, box.right to box.top, box.left to box.bottom, box.right to box.bottom)) {
            val dx = if (x == box.left) 1 else -1
            val dy = if (y == box.top) 1 else -1
            canvas.drawRect(Math.min(x, x + dx * length), Math.min(y, y + dy * thick), Math.max(x, x + dx * length), Math.max(y, y + dy * thick), cornerPaint)
            canvas.drawRect(Math.min(x, x + dx * thick), Math.min(y, y + dy * length), Math.max(x, x + dx * thick), Math.max(y, y + dy * length), cornerPaint)
        }

        val y = box.top + box.height() * linePosition
        canvas.drawRect(box.left + thick, y, box.right - thick, y + 2 * density, cornerPaint)
        linePosition += 0.02f
        if (linePosition > 1f) linePosition = 0f
        if (isShown) postInvalidateDelayed(30)
    }
}
