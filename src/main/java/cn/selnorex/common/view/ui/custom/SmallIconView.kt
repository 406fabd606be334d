/*
 * Draws an IconModel centered in the view: a String is shown as text inside an outlined circle,
 * and an Int is passed to ImageUtil.returnBitmap and drawn as a bitmap of the circle's diameter.
 * onMeasure derives circleRadius and textSize from the view size, and onDraw uses both values.
 * setData stores the model and requests a redraw. When iconSelectType is 2 and num is in 0..11, a
 * filled badge at the top right shows num + 1.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import cn.selnorex.common.R
import cn.selnorex.common.model.IconModel
import cn.selnorex.presenter.util.ImageUtil

class SmallIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private var mHeight: Int = 0
    private var mWidth: Int = 0
    private var model: IconModel? = null//图标的属性，数字，类型
    private lateinit var paint: Paint
    private var circleRadius = 20//半径
    private var textSize = 10f
    private var textWidth = 10f//"-"的文本宽度
    /**
     * Index 0 is overwritten with a color resource in initPaint; index 1 stays -1, which as an
     * ARGB int is opaque white.
     */
    private val selectColors = intArrayOf(0, -1)//0是圆圈及角标的颜色，1是角标数字的颜色-1白色

    init {
        initPaint()
    }

    private fun initPaint() {
        selectColors[0] = ContextCompat.getColor(context, R.color.colorReminderFabCustomColor)

        paint = Paint()
        paint.style = Paint.Style.STROKE //空心
        paint.isAntiAlias = true
        paint.strokeWidth = 2f
        paint.textAlign = Paint.Align.CENTER //居中显示
        textWidth = paint.measureText("-")
    }

    override fun onDraw(canvas: Canvas?) {
        if (model != null) {
            model?.run {
                if (iconOrDesc is String) {
                    paint.textSize = textSize
                    paint.color = selectColors[0]
                    paint.style = Paint.Style.STROKE //空心
                    canvas?.drawCircle(mWidth / 2f, mHeight / 2f, circleRadius.toFloat(), paint)

                    paint.style = Paint.Style.FILL
                    // The baseline is lowered by a third of the radius, using integer division, so
                    // radius 28 adds 9 px.
                    canvas?.drawText(iconOrDesc.toString(), mWidth / 2f, mHeight / 2f + circleRadius / 3, paint)
                } else if (iconOrDesc is Int) {
                    //图片
                    canvas?.drawBitmap(ImageUtil.returnBitmap(context, iconOrDesc as Int, circleRadius * 2), mWidth / 2f - circleRadius, mHeight / 2f - circleRadius, paint)
                }
                //小圈圈
                if (num!! >= 0) {
                    if (num!! < 12) {
                        if (iconSelectType == 2) {
                            // Badge text is two fifths of textSize, so radius 28 gives 28 / 5 * 2
                            // = 11.2.
                            paint.textSize = (textSize / 5 * 2).toFloat()
                            paint.color = selectColors[0]
                            paint.style = Paint.Style.FILL
                            // The badge center sits circleRadius * 5 / 6 px, in integer math,
                            // right of center on the circle's top edge. For radius 28 that is 23
                            // px, with a badge radius of 28 / 3.5 = 8.
                            canvas?.drawCircle(mWidth / 2f + circleRadius * 5 / 6, mHeight / 2f - circleRadius, (circleRadius / 3.5f).toFloat(), paint)
                            paint.color = selectColors[1]
                            canvas?.drawText((num!! + 1).toString(), mWidth / 2f + circleRadius * 5 / 6, mHeight / 2f - circleRadius + circleRadius / 8.0f, paint)
                        }
                    }
                }
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mHeight = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        mWidth = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The radius is 35% of the shorter side. For example, 100 x 80 px gives 80 * 7 / 10 = 56,
        // then / 2 = 28, all in integer division.
        circleRadius = Math.min(mWidth, mHeight) * 7 / 10 / 2
        textSize = circleRadius.toFloat()
    }

    fun setData(modell: IconModel) {
        model = modell
        // postInvalidate lets setData be called from a non-UI thread.
        postInvalidate()
    }

}
