/*
 * Draws a circular dial of 60 tick marks and turns finger drags around its center into rotation
 * callbacks. onLayout works out the center and tick radii from the view's size, and onDraw strokes
 * the ticks starting from startAngle. During a drag, onTouchEvent moves startAngle to follow the
 * finger and redraws, while sendCommand compares the finger's angle with the previous sample to
 * fire clockwise or counterClockwise. Lifting the finger fires stop.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import cn.selnorex.common.R
import cn.selnorex.common.utils.UnitUtil

class AutomaticTimeView:View{
    companion object{
        private val TAG = AutomaticTimeView::class.java.simpleName
    }

    private val layoutRect = Rect()
    private var layoutWidth = 0f
    private var layoutHeight = 0f
    private var circleX = 0f
    private var circleY = 0f

    private lateinit var paint1MinIntervalBackground:Paint

    private lateinit var paint5MinIntervalBackground:Paint

    /**
     * Distances from the center as fractions of the view height: every tick starts at the outer
     * length, and major ticks end further in than minor ones.
     */
    private var topCenterLen = 0f
    private var bottomCenterBigLen = 0f
    private var bottomCenterSmallLen = 0f

    private var lastX = 0f
    private var lastY = 0f

    private var rotateCallBack: RotateCallBack?= null
    /**
     * When false, touches are still consumed, but the dial neither rotates nor fires callbacks.
     */
    private var isOnDraw = true

    constructor(context:Context):super(context){
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        initPaint()
    }

    private fun initPaint(){
        paint5MinIntervalBackground = Paint()
        paint5MinIntervalBackground.run {
            isAntiAlias = true
            isDither = true
            color = context.resources.getColor(R.color.colorClickBlue)
            style = Paint.Style.STROKE
            strokeWidth = UnitUtil.sp2px(context, 2f)
        }

        paint1MinIntervalBackground = Paint()
        paint1MinIntervalBackground.run {
            isAntiAlias = true
            isDither = true
            color = context.resources.getColor(R.color.colorClickBlue)
            style = Paint.Style.STROKE
            strokeWidth = UnitUtil.sp2px(context, 0.6f)
        }
    }

    /**
     * Rotation in degrees of the first tick, set from the finger position during a drag.
     */
    private var startAngle = 0f

    fun setRotateCallBack(rotateCallBack: RotateCallBack){
        this.rotateCallBack = rotateCallBack
    }

    fun setIsOnDraw(isOnDraw: Boolean){
        this.isOnDraw = isOnDraw
    }

    /**
     * Radii are derived from height alone, so a view taller than it is wide can draw ticks past
     * its side edges.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getDrawingRect(layoutRect)
        layoutWidth = (layoutRect.right - layoutRect.left).toFloat()
        layoutHeight = (layoutRect.bottom - layoutRect.top).toFloat()
        circleX = layoutWidth / 2
        circleY = layoutHeight / 2
        topCenterLen = layoutHeight * 0.42f
        bottomCenterBigLen = layoutHeight * 0.37f
        bottomCenterSmallLen = layoutHeight * 0.4f
    }

    override fun onDraw(canvas: Canvas) {
        drawScale(canvas)
    }

    /**
     * Steps from startAngle through one full turn in 6 degree steps, giving 60 ticks, with v
     * counting them from 0.
     */
    private fun drawScale(canvas: Canvas) {
        var v = 0f
        //绘制刻度只需要画60格
        run able@ {
            var i = startAngle
            while (i< 360 + startAngle){
                val agle = Math.PI * i / 180.0
                val bottomCenterLen: Float
                val staus:Int
                // Ticks 0, 5, 10 and so on up to 55 are major, so 12 of the 60 use the thicker
                // paint and the shorter inner length.
                if(v % 5 == 0f){
                    bottomCenterLen = bottomCenterBigLen
                    staus = 0
                }else {
                    bottomCenterLen = bottomCenterSmallLen
                    staus = 1
                }

                // Sine goes to x and cosine to y, so an angle of 0 points straight down from the
                // center in screen coordinates.
                val startX:Float = circleX + (topCenterLen * Math.sin(agle)).toFloat()
                val startY:Float = circleY + (topCenterLen * Math.cos(agle)).toFloat()

                val stopX:Float = circleX + (bottomCenterLen * Math.sin(agle)).toFloat()
                val stopY:Float = circleY + (bottomCenterLen * Math.cos(agle)).toFloat()

                canvas.drawLine(startX, startY, stopX, stopY, if(staus == 0) paint5MinIntervalBackground else paint1MinIntervalBackground)
                i += 6f
                ++v
            }
        }
    }

    /**
     * Returning true on DOWN is what makes the view receive the following MOVE and UP events.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(!isOnDraw){
            return true
        }

        when(event.action){

            MotionEvent.ACTION_DOWN ->{
                lastX = event.x
                lastY = event.y
            }

            MotionEvent.ACTION_MOVE ->{
                val tempNowX = event.x
                val tempNowY = event.y

                val tempLen = Math.sqrt(Math.pow((tempNowX - circleX).toDouble(), 2.0) + Math.pow((tempNowY - circleY).toDouble(), 2.0)).toFloat()

                // Right of center, asin maps the vertical offset to -90..90 degrees; otherwise
                // acos maps it to 0..180. A finger level with the center on the right gives
                // asin(0), so startAngle is 0.
                if(tempNowX > circleX){
                    startAngle = (180 * Math.asin(((circleY - tempNowY) / tempLen).toDouble()) / Math.PI).toFloat()
                }else {
                    startAngle = (180 * Math.acos(((circleY - tempNowY) / tempLen).toDouble()) / Math.PI).toFloat()
                }

                // Runs before lastX and lastY are overwritten, because sendCommand needs the
                // previous sample.
                sendCommand(tempNowX, tempNowY)

                postInvalidate()
            }

            MotionEvent.ACTION_UP ->{
                rotateCallBack?.stop()
            }
        }
        return true
    }

    private fun sendCommand(nowX: Float, nowY: Float){

        // Subtracts the angles of the two line slopes from the center, each within ±90 degrees, so
        // the sign of the difference picks the direction.
        val deltaDegree:Double = Math.atan(((nowY - circleY) / (nowX - circleX)).toDouble()) - Math.atan(((lastY - circleY) / (lastX - circleX)).toDouble())

        val degree = (180 * deltaDegree/ Math.PI)

        lastX = nowX
        lastY = nowY

        // Small or very large angle changes are ignored
        if(0.2f < degree && degree < 60f){
            rotateCallBack?.clockwise()
        }else if(-60f < degree && degree < -0.2f){
            rotateCallBack?.counterClockwise()
        }
    }

    interface RotateCallBack{
        fun clockwise()
        fun counterClockwise()
        fun stop()
    }
}
