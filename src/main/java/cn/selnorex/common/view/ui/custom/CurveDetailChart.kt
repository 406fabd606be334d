package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.model.ActivityDetailPoint

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Curve of one metric over a day, week or month: each ActivityDetailPoint sits at its time between
 * the window's start and end, at its value between min and max. The value axis has five lines,
 * labelled in multiples of step; the time axis is labelled by hours (day), week days (week) or
 * dates (month). The curve takes the metric's colour (type is one of the ACTIVITY_DETAIL_* metrics).
 */
class CurveDetailChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private var points: List<ActivityDetailPoint> = emptyList()
    private var type = PublicConstant.ACTIVITY_DETAIL_STEPS
    private var dateType = PublicConstant.DATE_TYPE_DAY
    private var startTimeStamp = 0L
    private var endTimeStamp = 0L
    private var step = 1
    private var max = 100
    private var min = 0

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        strokeWidth = density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 10 * density
    }
    private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * @param points values by time stamp (same unit as startTimeStamp and endTimeStamp)
     * @param type the metric, PublicConstant.ACTIVITY_DETAIL_*
     * @param dateType PublicConstant.DATE_TYPE_DAY, DATE_TYPE_WEEK or DATE_TYPE_MONTH
     * @param step the value-axis labels are multiples of it
     * @param max top of the value axis
     * @param min bottom of the value axis
     */
    fun setData(points: List<ActivityDetailPoint>, type: Int, dateType: Int, startTimeStamp: Long,
                endTimeStamp: Long, step: Int, max: Int, min: Int) {
        this.points = points.sortedBy { it.timeStamp }
        this.type = type
        this.dateType = dateType
        this.startTimeStamp = startTimeStamp
        this.endTimeStamp = endTimeStamp
        this.step = if (step > 0) step else 1
        this.max = if (max > min) max else min + 1
        this.min = min
        val color = ContextCompat.getColor(context, metricColorRes())
        curvePaint.color = color
        dotPaint.color = color
        fillPaint.color = Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color))
        invalidate()
    }

    private fun metricColorRes(): Int {
        val colors = ViewUIConfigUtil.returnActivityDetailAllDiffColors()
        val index = when (type) {
            PublicConstant.ACTIVITY_DETAIL_STEPS -> 0
            PublicConstant.ACTIVITY_DETAIL_HEART_RATE -> 1
            PublicConstant.ACTIVITY_DETAIL_DISTANCE -> 2
            PublicConstant.ACTIVITY_DETAIL_CALORIES -> 3
            PublicConstant.ACTIVITY_DETAIL_SPORT_TIME -> 4
            PublicConstant.ACTIVITY_DETAIL_SLEEP -> 5
            else -> 0
        }
        return colors[index]
    }

    override fun onDraw(canvas: Canvas) {
        val labelWidth = textPaint.measureText(max.toString()) + 6 * density
        val left = paddingLeft + labelWidth
        val right = (width - paddingRight).toFloat() - 4 * density
        val top = paddingTop + textPaint.textSize
        val bottom = height - paddingBottom - textPaint.textSize * 2
        if (right <= left || bottom <= top) return

        // Value axis: five lines from min to max, labels rounded down to a multiple of step.
        for (i in 0..4) {
            val y = bottom - (bottom - top) * i / 4
            canvas.drawLine(left, y, right, y, gridPaint)
            val value = min + (max - min) * i / 4
            val label = (value / step * step).toString()
            canvas.drawText(label, paddingLeft.toFloat(), y + textPaint.textSize / 3, textPaint)
        }

        // Time axis labels.
        val span = (endTimeStamp - startTimeStamp).toFloat()
        if (span > 0) {
            for ((ts, label) in timeLabels()) {
                val x = left + (right - left) * (ts - startTimeStamp) / span
                val w = textPaint.measureText(label)
                canvas.drawText(label, maxOf(left - labelWidth / 2, minOf(x - w / 2, right - w)), bottom + textPaint.textSize * 1.5f, textPaint)
            }
        }

        if (points.isEmpty() || span <= 0) return
        val xs = FloatArray(points.size)
        val ys = FloatArray(points.size)
        points.forEachIndexed { i, p ->
            xs[i] = left + (right - left) * ((p.timeStamp - startTimeStamp) / span).coerceIn(0f, 1f)
            ys[i] = bottom - (bottom - top) * ((p.avg - min) / (max - min)).coerceIn(0f, 1f)
        }
        val curve = Path()
        curve.moveTo(xs[0], ys[0])
        for (i in 1 until xs.size) {
            val midX = (xs[i - 1] + xs[i]) / 2
            curve.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i])
        }
        val fill = Path(curve)
        fill.lineTo(xs[xs.size - 1], bottom)
        fill.lineTo(xs[0], bottom)
        fill.close()
        canvas.drawPath(fill, fillPaint)
        canvas.drawPath(curve, curvePaint)
        for (i in xs.indices) {
            canvas.drawCircle(xs[i], ys[i], 2.5f * density, dotPaint)
        }
    }

    /** Time stamps of the time-axis labels with their text. */
    private fun timeLabels(): List<Pair<Long, String>> {
        // Seconds or milliseconds, as the caller's time stamps are.
        val unit = if (endTimeStamp < 100_000_000_000L) 1000L else 1L
        val calendar = Calendar.getInstance()
        val labels = ArrayList<Pair<Long, String>>()
        when (dateType) {
            PublicConstant.DATE_TYPE_DAY -> {
                val hour = 3600_000L / unit
                for (h in 0..24 step 6) {
                    labels.add(Pair(startTimeStamp + h * hour, String.format(Locale.getDefault(), "%02d:00", h)))
                }
            }
            PublicConstant.DATE_TYPE_WEEK -> {
                val day = 86400_000L / unit
                val format = SimpleDateFormat("EEE", Locale.getDefault())
                var ts = startTimeStamp
                while (ts < endTimeStamp) {
                    calendar.timeInMillis = ts * unit
                    labels.add(Pair(ts + day / 2, format.format(calendar.time)))
                    ts += day
                }
            }
            else -> {
                val day = 86400_000L / unit
                var ts = startTimeStamp
                while (ts < endTimeStamp) {
                    calendar.timeInMillis = ts * unit
                    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
                    if (dayOfMonth == 1 || dayOfMonth % 5 == 0) {
                        labels.add(Pair(ts + day / 2, dayOfMonth.toString()))
                    }
                    ts += day
                }
            }
        }
        return labels
    }
}
