/*
 * Vertical A–Z index bar. onSizeChanged splits the padded height into 26 equal rows. onDraw draws
 * each letter with its row's bottom edge as baseline and rebuilds itemDistance with those edges.
 * It then redraws the selected letter larger in the selection colour. On finger up, onTouchEvent
 * maps y to a row through itemDistance, reports the letter and index to the listener and redraws.
 * itemDistance is empty until the first draw, so touch mapping needs onDraw to have run.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorRes
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import cn.selnorex.common.R
import cn.selnorex.presenter.util.LogUtil

class WordView : View {

    /**
     * 26个字母 共二十六个条目
     */
    private val wordLength = 26
    /**
     * One paint shared by normal and selected letters; its colour and size are reset on each draw.
     */
    private val mPaint: Paint
    private val mRectDrawn: Rect
    private var wordList: MutableList<String>? = null
    /**
     * Cumulative row-bottom y values, one per letter: 20, 40, 60… for 20px rows.
     */
    private var itemDistance: MutableList<Float>? = null
    /**
     * Index 0..25 of the highlighted letter; starts at A.
     */
    private var clickPosition: Int = 0

    private val mItemTextColor: Int
    private var mSelectedItemTextColor: Int = 0
    private var mOnWordClickListener: OnWordClickListener? = null
    private var mDrawnCenterX: Int = 0
    private var resultWidth: Int = 0
    private var resultHeight: Int = 0
    private var mItemHeight: Float = 0.toFloat() // 每一个字母的高度

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        mRectDrawn = Rect()
        if (wordList == null) {
            wordList = ArrayList<String>()
        }
        if (itemDistance == null) {
            itemDistance = ArrayList()
        }
        clickPosition = 0

        //初始化字母List
        for (i in 0..25) {
            val c = 'A' + i
            wordList!!.add(c.toString())
        }
        mPaint = Paint()
        mPaint.style = Paint.Style.FILL
        // Resolved once; only the selected colour can change later, via setSelectedItemTextColor.
        mItemTextColor = resources.getColor(R.color.colorTextCustomLight)
        mSelectedItemTextColor = resources.getColor(R.color.colorProfileWheelSelect)
    }

    fun setSelectedItemTextColor(@ColorRes mSelectedItemTextColor: Int) {
        this.mSelectedItemTextColor = resources.getColor(mSelectedItemTextColor)
        invalidate()
    }

    /**
     * Returning true for every event keeps the gesture here, so ACTION_UP is delivered.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        //手指抬起
        if (MotionEvent.ACTION_UP == event.action) {
            val upY = event.y
            LogUtil.i(TAG, "onTouchEvent->height:$height")
            LogUtil.i(TAG, "onTouchEvent->upY:$upY")
            LogUtil.i(TAG, "onTouchEvent->resultHeight:$resultHeight")
            // A y in (d[i-1], d[i]] selects row i, and a y in (0, d[0]] selects row 0. With 20px
            // rows, y = 45 lies in (40, 60], giving 2, which is C. A y at or above 0, or past
            // d[25], keeps the previous selection.
            for (i in 0..wordLength - 1) {
                if (i > 0) {
                    if (upY > itemDistance!!.get(i - 1) && upY <= itemDistance!!.get(i)) {
                        clickPosition = i
                        continue
                    }
                    if (upY > 0 && upY <= itemDistance!!.get(0)) {
                        clickPosition = 0
                    }
                }
            }
            if (mOnWordClickListener != null) {
                // Reports both the letter and its index for the row just resolved.
                mOnWordClickListener?.onWordClick(this, wordList!!.get(clickPosition), clickPosition)
            }
            //redraw
            invalidate()
        }
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.i(TAG, "onSizeChanged")
        mRectDrawn.set(paddingLeft,                         //left
                paddingTop,                       //top
                width - paddingRight,             //right
                height - paddingBottom)           //bottom
        // A padded height of 520 gives rows 20px tall.
        mItemHeight = mRectDrawn.height() * 1.0f / wordLength
        mDrawnCenterX = mRectDrawn.centerX()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        LogUtil.i(TAG, "onDraw")
        if (itemDistance != null)
            itemDistance!!.clear()
        //text tint
        mPaint.color = mItemTextColor
        //text size
        mPaint.textSize = 9 * mItemHeight / 10
        //text align
        mPaint.textAlign = Paint.Align.CENTER
        canvas.save()

        for (i in 0..wordLength - 1) {

            if (i != clickPosition) {
                // The selected row is skipped here and drawn afterwards in its own size and
                // colour. Baselines are measured from the view's top, not from paddingTop.
                canvas.drawText(wordList!!.get(i), mDrawnCenterX.toFloat(), mItemHeight * (i + 1), mPaint)
            }
            // Added for every row, including the selected one, so the list always holds 26 entries
            // after a draw.
            itemDistance?.add(mItemHeight * (i + 1))
        }
        canvas.restore()
        mPaint.textSize = 11 * mItemHeight / 10
        //selected text color
        mPaint.color = mSelectedItemTextColor
        canvas.drawText(wordList!!.get(clickPosition), mDrawnCenterX.toFloat(), mItemHeight * (clickPosition + 1), mPaint)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        //单位是像素
        resultWidth = paddingLeft + paddingRight
        // Both totals start from the padding alone on every measure.
        resultHeight = paddingTop + paddingBottom
        resultWidth = measureSize(widthMode, widthSize, resultWidth)
        resultHeight = measureSize(heightMode, heightSize, resultHeight)
        setMeasuredDimension(resultWidth, resultHeight)
    }

    private fun measureSize(mode: Int, sizeExpect: Int, sizeActual: Int): Int {
        var realSize = 0
        when (mode) {
            View.MeasureSpec.EXACTLY -> realSize = sizeExpect //match_parent , accurate
            View.MeasureSpec.AT_MOST -> realSize = Math.min(sizeActual, sizeExpect) //wrap_content
            else -> realSize = sizeActual
        }
        return realSize
    }

    /**
     * update words
     *
     * @param clickPosition clicked word's position
     */
    fun setClickPosition(clickPosition: Int) {
        // Subtracts 26 once: 26 becomes 0 and 30 becomes 4. Negative values are kept as they are.
        this.clickPosition = if (clickPosition > wordLength - 1) clickPosition - wordLength else clickPosition
        invalidate()
    }

    /**
     * set word's click listener
     *
     * @param onWordClickListener
     */
    fun setOnWordClickListener(onWordClickListener: OnWordClickListener) {
        this.mOnWordClickListener = onWordClickListener
    }

    /**
     * the callback interface of the words
     */
    interface OnWordClickListener {
        /**
         * Called on finger up with the letter and its 0-based index.
         */
        fun onWordClick(view: View, word: String, position: Int)
    }

    companion object {
        private val TAG = WordView::class.java.simpleName
    }
}
