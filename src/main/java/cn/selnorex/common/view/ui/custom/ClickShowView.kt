/*
 * Draws a rounded rectangle with a small triangle on its left and a line of white text on its
 * right, either outlined in white or filled with a click colour. onMeasure fits a 20:7 rectangle
 * inside the view and calls resetValue. resetValue derives the radius, stroke width, text size and
 * both triangle paths from that rectangle. onDraw only paints these cached shapes, so drawing
 * before the first measure throws.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Style
import android.graphics.Path
import android.graphics.RectF
import android.support.annotation.ColorInt
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import cn.selnorex.common.R
import cn.selnorex.presenter.util.LogUtil

/**
 * Description: 绘制该项目图片
 */
class ClickShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        private var TAG = "ClickShowView"
        /**
         * Sums the rounded-up width of each character, so widths 5.2 and 3.1 give 6 + 4 = 10; a
         * null or empty string gives 0.
         */
        fun getTextWidth(paint: Paint, str: String?): Int {
            var iRet = 0
            if (str?.isNotEmpty() ?: return iRet) {
                val len = str.length
                val widths = FloatArray(len)
                paint.getTextWidths(str, widths)
                for (j in 0 until len) {
                    iRet += Math.ceil(widths[j].toDouble()).toInt()
                }
            }

            return iRet
        }
    }

    private var rectStartX: Int = 0
    private var rectStartY: Int = 0
    private var rectWidth: Int = 0
    private var rectHeight: Int = 0
    private var rectRadius: Int = 0
    private var rectEndX: Int = 0
    private var rectEndY: Int = 0
    private var rectF: RectF? = null

    private var textStr: String?

    private var isTopTriangle: Boolean = false

    /**
     * paint draws only the text; paintStroke draws both the rectangle and the triangle, and onDraw
     * switches its style and colour on every draw.
     */
    private var paint: Paint? = null
    private var paintStroke: Paint? = null
    private var pathTop: Path? = null
    private var pathBottom: Path? = null

    /**
     * The padding of text and triangle
     */
    private var trianglePaddingLeft: Int = 0

    /**
     * 字体宽度
     */
    private var textWidth: Float = 0.0f

    var isClick: Boolean = false
        set(isClick) {
            field = isClick
            invalidate()
        }

    @ColorInt
    private val clickColor: Int

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ClickShowView)

        textStr = ta.getString(R.styleable.ClickShowView_text_str)
        // A null or empty attribute falls back to the default label, so textStr is non-null once
        // init has run.
        textStr = if (TextUtils.isEmpty(textStr)) "Upper side" else textStr
        isTopTriangle = ta.getBoolean(R.styleable.ClickShowView_is_top_triangle, false)
        clickColor = ta.getColor(R.styleable.ClickShowView_click_color, resources.getColor(R.color.colorClickBlue))

        ta.recycle()
        initPaint()
    }


    /**
     * 初始化画笔
     */
    private fun initPaint() {
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.style = Style.FILL
        paint?.color = Color.WHITE
        paint?.textAlign = Paint.Align.LEFT

        paintStroke = Paint()
        paintStroke?.isAntiAlias = true
        paintStroke?.style = Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Unclicked draws a white outline, then sets the style back to FILL so the triangle after
        // it is solid. Clicked draws a rectangle filled with clickColor, then sets the colour back
        // to white so the triangle shows on it. Both branches throw until onMeasure has run.
        if (!isClick) {
            paintStroke?.style = Style.STROKE
            paintStroke?.color = Color.WHITE
            canvas.drawRoundRect(rectF
                    ?: throw NullPointerException(), rectRadius.toFloat(), rectRadius.toFloat(), paintStroke
                    ?: throw NullPointerException())
            paintStroke?.style = Style.FILL
        } else {
            paint?.style = Style.FILL
            paintStroke?.color = clickColor
            canvas.drawRoundRect(rectF
                    ?: throw NullPointerException(), rectRadius.toFloat(), rectRadius.toFloat(), paintStroke
                    ?: throw NullPointerException())
            paintStroke?.color = Color.WHITE
        }
        drawRectAndPath(canvas)
    }

    /**
     * 测量控件大小，并计算矩形的大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val modeW = MeasureSpec.getMode(widthMeasureSpec)
        val modeH = MeasureSpec.getMode(heightMeasureSpec)

        val sizeW = MeasureSpec.getSize(widthMeasureSpec)
        val sizeH = MeasureSpec.getSize(heightMeasureSpec)

        // Spec size plus padding, which measureSize uses for the AT_MOST and UNSPECIFIED modes.
        val widthExpect = paddingLeft + paddingRight + sizeW
        val heightExpect = paddingTop + paddingBottom + sizeH

        val distanceW = measureSize(modeW, sizeW, widthExpect)
        val distanceH = measureSize(modeH, sizeH, heightExpect)

        setMeasuredDimension(distanceW, distanceH)
        LogUtil.w(TAG, "distanceW: $distanceW,distanceH: $distanceH")

        // Integer division: a 300x100 view gives 3 > 2, so the rect follows the height (80 high,
        // 228 wide); a 200x100 view gives 2 and the width rules (160 wide, 56 high). Both keep a
        // 20:7 ratio. A zero measured height takes the width branch.
        if (distanceH > 0 && distanceW / distanceH > 2) {
            rectHeight = distanceH * 4 / 5
            rectWidth = rectHeight * 20 / 7
        } else {
            rectWidth = distanceW * 4 / 5
            rectHeight = rectWidth * 7 / 20
        }

        rectStartX = (distanceW - rectWidth) / 2
        rectStartY = (distanceH - rectHeight) / 2

        resetValue()
    }

    private fun measureSize(mode: Int, sizeExpect: Int, sizeActual: Int): Int {
        var result = sizeExpect
        // EXACTLY keeps the spec size, AT_MOST takes the smaller of the spec size and the padded
        // size, and any other mode takes the padded size.
        when (mode) {
            MeasureSpec.EXACTLY -> result = sizeExpect
            MeasureSpec.AT_MOST -> result = Math.min(sizeActual, sizeExpect)
            else -> result = sizeActual
        }
        return result
    }

    /**
     * Resets the associated values of the view
     */
    fun resetValue() {
        // Every value here derives from the rectangle set in onMeasure, so that has to run first.
        // For a 228x80 rectangle at (36, 10) this gives radius 12, delta 26, triangle padding 19,
        // text size 26, stroke width 1 and a triangle centre x of 74.
        rectRadius = rectWidth / 19
        rectEndX = rectStartX + rectWidth
        rectEndY = rectStartY + rectHeight
        val delta = rectHeight / 3
        trianglePaddingLeft = delta * 3 / 4
        val sig = rectStartX + trianglePaddingLeft + trianglePaddingLeft
        paint?.textSize = (rectHeight / 3).toFloat()
        textWidth = getTextWidth(paint ?: throw NullPointerException(), textStr).toFloat()
        paintStroke?.strokeWidth = (rectRadius / 9).toFloat()

        //top
        pathTop = Path()
        // Points up: the apex is at the centre x, delta/2 above the rectangle's vertical middle,
        // and the base is delta*3/4 either side of it, delta/2 below. The example gives an apex at
        // (74, 37) and a base at y 63 from x 55 to 93.
        pathTop?.moveTo(sig.toFloat(), (rectStartY + rectHeight / 2 - delta / 2).toFloat())
        pathTop?.lineTo((sig + delta * 3 / 4).toFloat(), (rectStartY + rectHeight / 2 + delta / 2).toFloat())
        pathTop?.lineTo((sig - delta * 3 / 4).toFloat(), (rectStartY + rectHeight / 2 + delta / 2).toFloat())
        pathTop?.close()


        //bottom
        pathBottom = Path()
        // The same box mirrored, with the base along its upper edge and the apex at the bottom
        // centre.
        pathBottom?.moveTo((sig - delta * 3 / 4).toFloat(), (rectStartY + rectHeight / 2 - delta / 2).toFloat())
        pathBottom?.lineTo((sig + delta * 3 / 4).toFloat(), (rectStartY + rectHeight / 2 - delta / 2).toFloat())
        pathBottom?.lineTo(sig.toFloat(), (rectStartY + rectHeight / 2 + delta / 2).toFloat())
        pathBottom?.close()

        // onDraw throws while this is still null.
        rectF = RectF(rectStartX.toFloat(), rectStartY.toFloat(), rectEndX.toFloat(), rectEndY.toFloat())
    }


    /**
     * 绘制三角型和文本
     *
     * @param canvas The canvas
     */
    private fun drawRectAndPath(canvas: Canvas) {
        // Both branches of onDraw leave paintStroke solid and white, so the triangle is always a
        // filled white shape.
        val tmpPath = if (isTopTriangle) pathTop else pathBottom

        canvas.drawPath(tmpPath ?: throw NullPointerException(), paintStroke ?: throw NullPointerException())

        // The text ends one triangle padding left of the right edge, and its baseline sits two
        // fifths of the height above the bottom: 90 - 32 = 58 for the example rectangle.
        canvas.drawText(textStr
                ?: throw NullPointerException(), rectEndX - textWidth - trianglePaddingLeft, (rectEndY - rectHeight * 2 / 5).toFloat(), paint
                ?: throw NullPointerException())
    }


    /**
     * Set the direction of the triangle
     *
     * @param topTriangle the value to be set
     */
    fun setTopTriangle(topTriangle: Boolean) {
        isTopTriangle = topTriangle
        invalidate()
    }

    /**
     * Toggle the click state
     */
    fun changeClickState() {
        isClick = !isClick
        invalidate()
    }

}
