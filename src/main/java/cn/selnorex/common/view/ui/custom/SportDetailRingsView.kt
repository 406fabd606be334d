/*
 * Draws a circular gauge made of three layers: a background arc, three centred lines of text, and
 * a progress arc on top. The background arc starts at 120° and sweeps 300°. The progress arc uses
 * the same bounds and sweeps a share of those 300°. setData turns a 0–100 progress into that
 * sweep, formats the centre number, resolves a colour resource and invalidates. onSizeChanged must
 * run before onDraw, because it builds the rectangles that the drawing methods dereference with
 * !!. onMeasure caps both sides at a 250dp default.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import cn.selnorex.common.R
import cn.selnorex.common.utils.UnitUtil

/**
 * 圆环: 开始度数: mStartAngle; 扫过度数: mEndAngle; 当前进度扫过度数: mCurrentAngle;
 */
class SportDetailRingsView @JvmOverloads constructor(private val mContext: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : View(mContext, attrs, defStyleAttr) {
    /**
     * Read from styled attribute index 0 (default light gray). It colours the title and bottom
     * text at draw time, and is copied into the background arc paint once, in init.
     */
    private var itemColor: Int = 0
    /**
     * Holds a resolved colour value, not a resource id. Attribute index 1 sets it first, and
     * setData replaces it later.
     */
    private var progressColor: Int = 0xFFFFFF
    private var textColor: Int = 0
    // 默认尺寸  diameter
    private var defaultSize: Int = 0

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Half the width. drawCenterText uses it for both x and y, so the text's vertical position
     * follows the width, not the height.
     */
    private var radius: Int = 0

    private var mMiddleArcPaint: Paint = Paint()
    /**
     * Null until onSizeChanged, which drawMiddleArc relies on with !!.
     */
    private var mMiddleRect: RectF? = null

    // 指定在扇形等区域绘制的文字
    private var mTextPaint: Paint = Paint()
    // 圆弧进度条
    private var mArcProgressPaint: Paint = Paint()
    private var pos: FloatArray? = null // 当前点的实际位置
    private var tan: FloatArray? = null // 当前点的tangent 值
    private var mMatrix: Matrix? = null // 矩阵

    private var mMiddleProgressRect: RectF? = null

    // 当前进度扫过的角度
    private var mCurrentAngle: Float = 0.toFloat()

    // 画文字
    private var mShowCenterNum: String = ""
    /**
     * Shown below the gauge until setData replaces it.
     */
    private var goalValueAndDesc: String = "1000 steps"

    private var textSize: Int = 0
    private var titleDesc: String = ""

    init {
        // Attributes are read by index 0, 1 and 2 in styleable order. init() runs afterwards so
        // the arc paint picks up the itemColor just read.
        val a = mContext.obtainStyledAttributes(attrs, R.styleable.SportDetailRingsView)
        itemColor = a.getColor(0, Color.LTGRAY)
        progressColor = a.getColor(1, resources.getColor(R.color.colorActivityDetailSteps))
        textColor = a.getColor(2, Color.BLACK)
        a.recycle()
        init()
    }

    /**
     * The redraw applies the new colour to the title and bottom text, which read itemColor inside
     * drawCenterText.
     */
    fun setItemColor(itemColor: Int) {
        this.itemColor = itemColor
        invalidate()
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        invalidate()
    }

    private fun init() {
        // The 250dp diameter is the cap used by onMeasure. The 3dp stroke is shared by both arc
        // paints.
        defaultSize = UnitUtil.dp2px(mContext, 250f)
        val strokeWidth = UnitUtil.dp2px(mContext, 3f)
        mMiddleArcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mMiddleArcPaint.strokeWidth = strokeWidth.toFloat()
        mMiddleArcPaint.style = Paint.Style.STROKE
        mMiddleArcPaint.strokeCap = Paint.Cap.ROUND
        mMiddleArcPaint.alpha = 80

        mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTextPaint.textAlign = Paint.Align.CENTER

        mArcProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mArcProgressPaint.strokeWidth = strokeWidth.toFloat()
        mArcProgressPaint.style = Paint.Style.STROKE
        mArcProgressPaint.strokeCap = Paint.Cap.ROUND
        // 存放当前位置，和tan值
        pos = FloatArray(2)
        tan = FloatArray(2)
        mMatrix = Matrix()
        mMiddleArcPaint.color = itemColor
        // Size of the centre number. The title and the bottom line use a quarter of it.
        textSize = UnitUtil.dp2px(mContext, 55f)
    }

    fun setTitleDesc(titleDesc: String) {
        this.titleDesc = titleDesc
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        mWidth = w
        mHeight = h
        radius = mWidth / 2
        // Both rectangles are inset by defaultPadding in raw pixels, not dp. A 250×250 px view
        // gives 20..230 on each axis. The two rectangles are equal, so the progress arc lies
        // exactly over the background arc.
        mMiddleRect = RectF(defaultPadding.toFloat(), defaultPadding.toFloat(), (mWidth - defaultPadding).toFloat(), mHeight - defaultPadding.toFloat())
        mMiddleProgressRect = RectF(defaultPadding.toFloat(),                   // left
                defaultPadding.toFloat(),                // top
                (mWidth - defaultPadding).toFloat(),     // right
                (mHeight - defaultPadding).toFloat())     // bottom
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Order matters: the progress arc is drawn last so it covers the background arc.
        drawMiddleArc(canvas)
        drawCenterText(canvas)
        drawRingProgress(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = resolveMeasure(widthMeasureSpec, defaultSize)
        val heightSize = resolveMeasure(heightMeasureSpec, defaultSize)
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * 根据布局文件的宽高以及传入的默认尺寸计算View的宽高
     *
     * @param measureSpec 布局文件宽高或者父容器给view设置的宽高
     * @param defaultSize view的默认尺寸
     * @return 最终的尺寸
     */
    fun resolveMeasure(measureSpec: Int, defaultSize: Int): Int {
        // AT_MOST and EXACTLY both take the smaller of spec size and default. So an exact 900px
        // spec with a 750px default yields 750, and the view never grows past defaultSize.
        // UNSPECIFIED yields the default.
        var result = defaultSize
        val specSize = View.MeasureSpec.getSize(measureSpec)
        val specMode = View.MeasureSpec.getMode(measureSpec)
        when (specMode) {
            View.MeasureSpec.UNSPECIFIED ->   //未指定尺寸
                result = defaultSize
            View.MeasureSpec.AT_MOST ->       //wrap_content
                //最大尺寸为对应的specSize
                result = Math.min(specSize, defaultSize)
            View.MeasureSpec.EXACTLY -> result = Math.min(specSize, defaultSize)
        }
        return result
    }

    /**
     * 画最外层的大圆弧
     */
    private fun drawMiddleArc(canvas: Canvas) {
        // Android angles run clockwise from 3 o'clock. 120° plus a 300° sweep ends at 60°, leaving
        // a 60° gap centred at the bottom (90°).
        canvas.drawArc(mMiddleRect!!,    // 弧线所使用的矩形区域大小
                mStartAngle,            // 开始角度
                mEndAngle,             // 扫过的角度
                false,                  // 是否使用中心
                mMiddleArcPaint)

    }

    /**
     * 画文字
     */
    private fun drawCenterText(canvas: Canvas) {

        //绘制圆环数值
        mTextPaint.color = textColor
        mTextPaint.textSize = textSize.toFloat()
        // drawText's y is the baseline, so the number sits just above the centre point.
        canvas.drawText(mShowCenterNum, radius.toFloat(), radius.toFloat(), mTextPaint)
        //绘制标题

        mTextPaint.color = itemColor
        mTextPaint.textSize = (textSize/4).toFloat()
        // The baseline is at 1.24 × radius; for radius 375 that is 465.
        canvas.drawText(titleDesc, radius.toFloat(), radius * 6.2f / 5, mTextPaint)
        //绘制健康值名称及数值
        mTextPaint.textSize = (textSize/4).toFloat()
        // Integer arithmetic truncates before the conversion: 375 * 13 / 7 = 4875 / 7 = 696. That
        // places the line in the bottom gap of the arc.
        canvas.drawText(goalValueAndDesc, radius.toFloat(), (radius * 13 / 7).toFloat(), mTextPaint)
    }

    /**
     * 画圆弧进度
     */
    private fun drawRingProgress(canvas: Canvas) {

        // progressColor holds a resolved color value; setData resolves the color resource id it
        // is given, and the styled attribute default stores a resolved color value.
        mArcProgressPaint.color = progressColor
        val path = Path()
        // The sweep is mCurrentAngle. At 0 the path has zero length and nothing visible is drawn.
        path.addArc(mMiddleProgressRect, mStartAngle, mCurrentAngle)
        val measure = PathMeasure(path, false)

        // 取进度圆弧终点的位置和tangent值
        measure.getPosTan(measure.length * 1, pos, tan)

        mMatrix?.reset()
        mMatrix?.postTranslate(pos!![0], pos!![1])  // 将矩阵平移到当前点

        canvas.drawPath(path, mArcProgressPaint)
    }

    /**
     * 刷新数据
     *
     * @param progressNum [0-100]
     */
    fun setData(progressColor: Int, showCenterNum: Float, progressNum: Float, bottomDesc: String, titleDesc: String) {
        // Not clamped: progress 50 gives 150°, while 120 would give 360° and overrun the 300°
        // track.
        this.mCurrentAngle = mEndAngle * progressNum / 100
        this.goalValueAndDesc = bottomDesc
        this.mShowCenterNum = showCenterNum.toString()
        // Float.toString gives "12.0", which ends in "0" and is cut at the dot to "12". "12.5" is
        // left as it is.
        if(mShowCenterNum.endsWith("0")){
            if (mShowCenterNum.contains(",")){
                mShowCenterNum = mShowCenterNum.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }else{
                mShowCenterNum = mShowCenterNum.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }
        }
        this.titleDesc = titleDesc
        // The progressColor parameter is a colour resource id, resolved here.
        this.progressColor = resources.getColor(progressColor)
        invalidate()
    }

    /**
     * These vars live in the companion, so every instance shares them.
     */
    companion object {
        private const val TAG = "SportDetailRingsView"
        // default padding
        private var defaultPadding: Int = 20
        // 起始角度
        private var mStartAngle = 120f
        // 圆弧扫过的总角度
        private var mEndAngle = 300f
    }
}
