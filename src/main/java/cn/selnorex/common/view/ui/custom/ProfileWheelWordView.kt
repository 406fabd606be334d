/*
 * Draws a vertical word wheel: a window of up to nine strings taken around a selected position of
 * a source list, with the selected string on the centre line and its neighbours placed at growing
 * parabolic distances with shrinking text sizes, plus an optional triangle marker beside the
 * centre item. setData must run first, because it sets the visible half count, fills the window
 * through setSelectedItemPosition and fills the two rate arrays that onDraw needs. Until then
 * onDraw draws nothing. onSizeChanged derives the drawing rect, the item height and the text
 * baseline from the padded size. In onTouchEvent, each vertical drag of more than half an item
 * height steps the position by one, rebuilds the window from the source list and reports the new
 * string to the listener.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cn.selnorex.common.R
import cn.selnorex.presenter.util.LogUtil
import java.util.ArrayList
import java.util.Arrays

/**
 * Desc 自定义View 滚轮文字显示效果
 *
 */
class ProfileWheelWordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : View(context, attrs) {

    // 数据
    private  val mData = ArrayList<String>()
    /**
     * Full source list. mData is only the window rebuilt from it, and drags always rebuild from
     * this list.
     */
    private var mDataCC: List<String> = ArrayList()
    /**
     * Modulus used to wrap the position in onTouchEvent and in the cyclic tail loops. It is the
     * fixed window size 9 in cyclic mode and the list length otherwise.
     */
    private var mDataSize: Int = 0
    /**
     * Half window including the centre item. It is also the length of rates and textSizeRates, so
     * it bounds every key onDraw may use.
     */
    private val mCustomHalfNum: Int = 5
    private val mCustomAllNum: Int = 9

    // 要显示的数据项数
    private var mVisibleHalfNum: Int = 0
    /**
     * Set by updateVisibleItemCount to min(9, list size) and used as the row count in onMeasure.
     */
    private var mVisibleCount: Int = 0
    /**
     * Both arrays are filled by updateRates. Index 0 is the centre row, so rates[0] is 0.
     */
    private var rates: FloatArray? = null // 文字高度比例 矩阵缩放
    private var textSizeRates: FloatArray? = null // 文字大小比例系数
    // 画笔
    private val mPaint: Paint
    // 文字相关
    private var mItemTextSize: Float = 0.toFloat()
    /**
     * One of the ALIGN_ constants. Any other value keeps centred paint alignment but makes
     * paintText draw at its distanceX argument.
     */
    private var mItemAlign: Int = 0
    private val mItemTextColor: Int
    private var mSelectedItemTextColor: Int = 0
    private var mTextMaxWidth: Int = 0
    private var mTextMaxHeight: Int = 0

    // 当前滑动选项位置
    private var mCurrentItemPosition: Int = 0
    // 滑动相关
    private var mTurnToCenterX: Int = 0
    /**
     * Y of the point where the last step was taken, not of every move. The drag distance is
     * measured from here.
     */
    private var mLastPointY: Int = 0
    private var moveY: Float = 0.toFloat()
    private var isTurnToCenter: Boolean = false
    /**
     * When true, the window is nine items long and wraps around the list ends.
     */
    private var isCyclic: Boolean = false
    // 中间文字是否带单位
    private val isWord: Boolean
    private var isChinese: Boolean = false
    private val distanceWordX: Int       //单位文本左右间隙
    // 指示器
    private val hasIndicator: Boolean  //是否需要指示器显示
    private var mIndicatorColor: Int = 0
    private val mIndicatorSize: Int
    // 矩形绘制区域
    private val mRectDrawn: Rect
    // 调整后中心坐标
    private var mDrawnCenterX: Int = 0
    /**
     * Text baseline of the centre row. computeDrawnCenter shifts it from the rect centre so that
     * the glyphs, not the baseline, sit on the centre.
     */
    private var mDrawnCenterY: Int = 0
    /**
     * One tenth of the drawing rect height. Rows are spaced in multiples of this value.
     */
    private var mItemHeight: Int = 0
    // wheelView的中心坐标
    private var mWheelCenterX: Int = 0
    private var mWheelCenterY: Int = 0
    private var mOnItemSelectedListener: OnItemSelectedListener? = null

    //--自定义属性设置接口--
    init {
        // The typed array is read completely and recycled before the paint is set up.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ProfileWheelView)

        //--普通选项的相关设置--
        val arrayId = ta.getResourceId(R.styleable.ProfileWheelView_wheel_data, 0)
        // With no wheel_data attribute the id is 0, so a default string array is used instead.
        val data = resources.getStringArray(if (arrayId == 0) R.array.WheelArrayDefault else arrayId)
        mDataCC = Arrays.asList(*data)
        // 字体大小
        val defaultItemTextSize = resources.getDimensionPixelSize(R.dimen.dimen_profile_wheel_default_text_size)
        mItemTextSize = ta.getDimensionPixelSize(R.styleable.ProfileWheelView_wheel_item_text_size, defaultItemTextSize).toFloat()
        // 选项对其方式
        mItemAlign = ta.getInt(R.styleable.ProfileWheelView_wheel_item_align, ALIGN_CENTER) // 默认居中对齐
        // 字体颜色
        mItemTextColor = ta.getColor(R.styleable.ProfileWheelView_wheel_item_text_color, Color.GRAY)
        mSelectedItemTextColor = ta.getColor(R.styleable.ProfileWheelView_wheel_selected_item_text_color, Color.WHITE)

        //--滑动效果相关设置--
        mTurnToCenterX = ta.getInt(R.styleable.ProfileWheelView_wheel_item_turn_to_center, 0)
        isTurnToCenter = ta.getBoolean(R.styleable.ProfileWheelView_wheel_item_is_turn_to_center, false)

        //--圆环模式 当前以九个为基准(截取)--
        isCyclic = ta.getBoolean(R.styleable.ProfileWheelView_wheel_is_cyclic, false)
        //--是否中间项带单位显示--
        isWord = ta.getBoolean(R.styleable.ProfileWheelView_wheel_is_word, false)
        //--中间单位与文字间隔距离--
        distanceWordX = ta.getDimensionPixelSize(R.styleable.ProfileWheelView_wheel_item_distance, resources.getDimensionPixelSize(R.dimen.dimen_wheel_word_padding))

        //--Indicator相关设置--
        hasIndicator = ta.getBoolean(R.styleable.ProfileWheelView_wheel_item_has_indicator, false)
        mIndicatorColor = ta.getColor(R.styleable.ProfileWheelView_wheel_indicator_color, 0xFFEE3333.toInt())
        val defaultIndicatorSize = resources.getDimensionPixelSize(R.dimen.dimen_indicator_size)
        mIndicatorSize = ta.getDimensionPixelSize(R.styleable.ProfileWheelView_wheel_indicator_size, defaultIndicatorSize)

        ta.recycle()

        // The same paint has its size and colour changed per row in onDraw, so every other user of
        // it sees the last row's settings.
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.LINEAR_TEXT_FLAG)
        mPaint.textSize = mItemTextSize
        mPaint.style = Paint.Style.FILL
        mRectDrawn = Rect()
    }
    //更改选中字体颜色
    public fun setSelectedItemTextColor(color : Int) {
        // The argument is a colour resource id, not a colour value. The indicator takes the same
        // colour.
        mSelectedItemTextColor = resources.getColor(color)
        mIndicatorColor = mSelectedItemTextColor
        invalidate()
    }
    /**
     * Selects the second set of length thresholds that onDraw uses to cap the size of long strings
     * near the centre.
     */
    public fun setChinese(isChinese : Boolean){
        this.isChinese = isChinese
        invalidate()
    }

    override
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Only the starting Y is stored. Returning true below keeps later move events coming
            // to this view.
            android.view.MotionEvent.ACTION_DOWN -> mLastPointY = event.y.toInt()
            android.view.MotionEvent.ACTION_MOVE -> {
                moveY = event.y - mLastPointY
                // 防止抖动
                if (Math.abs(moveY) < 1) {
                    // Moves under one pixel return false without changing any state.
                    return false
                }

                // 滑动超过mItemHeight的一半,文字切换
                // 单选项 向下滑动 正
                if (Math.abs(moveY) > mItemHeight / 2) {
                    // The half height uses integer division, so with mItemHeight 50 a move must
                    // exceed 25 px. Resetting the anchor here means a long drag advances one item
                    // per such distance, at most one per event.
                    mLastPointY = event.y.toInt()
                    if (moveY > 0) {
                        -- mCurrentItemPosition
                    } else {
                        ++ mCurrentItemPosition
                    }
                    // Wraps by one period only, using mDataSize, which is 9 in cyclic mode. For
                    // example, in a 20-item list, position -1 becomes 19 and 20 becomes 0.
                    if (mCurrentItemPosition > mDataSize - 1) {
                        mCurrentItemPosition -= mDataSize
                    }
                    if (mCurrentItemPosition < 0) {
                        mCurrentItemPosition += mDataSize
                    }
                    // Rebuilds the visible window around the new position from the full list
                    // before notifying the listener.
                    setSelectedItemPosition(mDataCC, mCurrentItemPosition)
                    // 选中项变化,回调监听
                    if (mOnItemSelectedListener != null && mDataCC.isNotEmpty()
                        && mCurrentItemPosition >= 0 && mCurrentItemPosition < mDataCC.size) {
                        if (mOnItemSelectedListener != null) {
                            // Passes the string at the new position of the full list, together
                            // with the position itself.
                            mOnItemSelectedListener!!.onItemSelected(this, mDataCC[if (isCyclic && mCurrentItemPosition >= mDataCC.size) mCurrentItemPosition - mDataCC.size else mCurrentItemPosition], mCurrentItemPosition)
                        }
                    }
                }
            }
        }

        // All events are consumed, including up and cancel, which change nothing.
        return true
    }

    override
    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // View 绘制的矩形
        mRectDrawn.set(paddingLeft, paddingTop, width - paddingRight,
            height - paddingBottom)
        // 控件("滚轮"整体)中心的坐标值
        mWheelCenterX = mRectDrawn.centerX()
        mWheelCenterY = mRectDrawn.centerY()
        // Alignment is set on the paint before computeDrawnCenter, whose baseline calculation uses
        // that paint. Both run only on size changes, so later setters do not redo them.
        updateItemTextAlign()
        computeDrawnCenter()
    }

    override
    fun onDraw(canvas: Canvas) {
        // 数据源为空或者数组大小小于1,停止绘制
        if (mData.size > 0 && rates != null && textSizeRates != null) {
            mPaint.strokeWidth = 1f
            mPaint.isSubpixelText = true
            // 两个抽象概念: baseline和descent
            // baseline：一般指的是字符底部所在的线，但是这个不是绝对的（因为存在一些特殊字符）
            // descent：一般指字符底部为了适应一些特殊字符（例如：g，j等）比baseline多出的一些部分
            canvas.save()
            var key: Int = 0
            // Cyclic mode draws nine rows. Otherwise at most nine rows are drawn, and fewer for
            // short lists.
            val count = if (isCyclic) mCustomAllNum else Math.min(mCustomAllNum, mDataSize)
            for (i in 0 until count) {
                // setSelectedItemPosition fills row 0 of mData with the selected item, so only
                // that row takes the selected colour.
                if (i == 0) {
                    mPaint.color = mSelectedItemTextColor
                } else {
                    mPaint.color = mItemTextColor
                }
                // When the half count is 5, rows 5 to 8 are the items below the centre and reuse
                // keys 1 to 4; for example, row 6 gives key 3. Smaller windows use key i directly.
                if (mVisibleHalfNum >= mCustomHalfNum && i >= mVisibleHalfNum) {
                    key = i - mVisibleHalfNum + 1
                } else {
                    key = i
                }
                // 计算偏移量, 注意Y值偏移量要加上item的高度
                var offsetY: Float
                // Rows 0 to 4 go above the centre and the rest go below. With mItemHeight 50 and
                // rates[2] about 2.708, key 2 lands 135 px from mDrawnCenterY. In small windows
                // every row goes below.
                if (mVisibleHalfNum >= mCustomHalfNum && i < mVisibleHalfNum) {
                    offsetY = (mDrawnCenterY - mItemHeight * rates!![key]).toInt().toFloat()
                } else {
                    offsetY = (mDrawnCenterY + mItemHeight * rates!![key]).toInt().toFloat()
                }

                // The last row is pulled 10 px up from its computed place.
                if (i == count - 1) {
                    offsetY = (mDrawnCenterY + mItemHeight * rates!![key] - 10).toInt().toFloat()
                }
                // Long strings close to the centre get a smaller size. A 25-character string at
                // key 0 uses textSizeRates[2], about 1.083 times the base size, instead of about
                // 1.417. Rows farther out keep their own smaller factor.
                if (!isChinese) {
                    if (mData[i].length < 15) {
                        mPaint.textSize = mItemTextSize * textSizeRates!![key]
                    } else if (mData[i].length < 23) {
                        if (key < 1) {
                            mPaint.textSize = mItemTextSize * textSizeRates!![1]
                        } else {
                            mPaint.textSize = mItemTextSize * textSizeRates!![key]
                        }
                    } else if (mData[i].length < 32) {
                        if (key < 2) {
                            mPaint.textSize = mItemTextSize * textSizeRates!![2]
                        } else {
                            mPaint.textSize = mItemTextSize * textSizeRates!![key]
                        }
                    } else if (mData[i].length < 40) {
                        if (key < 3) {
                            mPaint.textSize = mItemTextSize * textSizeRates!![3]
                        } else {
                            mPaint.textSize = mItemTextSize * textSizeRates!![key]
                        }
                    } else {
                        if (key < 4) {
                            mPaint.textSize = mItemTextSize * textSizeRates!![4]
                        } else {
                            mPaint.textSize = mItemTextSize * textSizeRates!![key]
                        }
                    }
                } else {
                    // The same capping, using the thresholds for setChinese(true): under 14, 19
                    // and 22 characters, and beyond.
                    if (mData[i].length < 14) {
                        mPaint.textSize = mItemTextSize * textSizeRates!![key]
                    } else if (mData[i].length < 19) {
                        if (key == 0) {
                            mPaint.textSize = mItemTextSize * textSizeRates!![1]
                        } else {
                            mPaint.textSize = mItemTextSize * textSizeRates!![key]
                        }
                    } else if (mData[i].length < 22) {
                        if (key < 2) {
                            mPaint.textSize = mItemTextSize * textSizeRates!![2]
                        } else {
                            mPaint.textSize = mItemTextSize * textSizeRates!![key]
                        }
                    } else {
                        if (key < 3) {
                            mPaint.textSize = mItemTextSize * textSizeRates!![3]
                        } else {
                            mPaint.textSize = mItemTextSize * textSizeRates!![key]
                        }
                    }
                }
                // 绘制指示器
                if (key == 0) {
                    paintIndicator(canvas, mPaint.measureText(mData[i]))
                }
                // paintIndicator replaces the paint colour, so when an indicator is shown the
                // centre text is drawn in the indicator colour. offsetY is the baseline and key
                // drives the horizontal shift.
                paintText(canvas, 0f, rates, offsetY, key,i)
            }
        }
    }

    override
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = android.view.View.MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = android.view.View.MeasureSpec.getMode(heightMeasureSpec)
        val sizeWidth = android.view.View.MeasureSpec.getSize(widthMeasureSpec)
        val sizeHeight = android.view.View.MeasureSpec.getSize(heightMeasureSpec)

        // Measures with whatever text size the paint holds now. onDraw changes that size per row,
        // so the measured width depends on the last row drawn.
        computeTextSize()
        val resultWidth = mTextMaxWidth + (paddingLeft + paddingRight)
        // Height is the maximum text height times the visible row count. For example, 40 px by 9
        // rows plus 20 px top padding gives 380.
        val resultHeight = mTextMaxHeight * mVisibleCount + paddingTop
        // 处理wrap_content时控件尺寸情况
        setMeasuredDimension(measureSize(modeWidth, sizeWidth, resultWidth),
            measureSize(modeHeight, sizeHeight, resultHeight))
    }

    /**
     * 计算文字最大尺寸值
     */
    private fun computeTextSize() {
        // Width is the widest string in the current window, not in the full list. Height comes
        // from the font's top-to-bottom extent.
        mTextMaxHeight = 0
        mTextMaxWidth = mTextMaxHeight
        for (s in mData) {
            // onDraw()中的drawText()是按照基线进行绘制
            // baseline: 字符底部所在的线
            // descent: 字符底部为了适应一些特殊字符比baseline多出的部分
            val sItem = s
            val width = mPaint.measureText(sItem).toInt() // 获取当前传入字符串的长度
            mTextMaxWidth = Math.max(mTextMaxWidth, width) // 获取字符串最大的长度值
        }
        val metrics = mPaint.fontMetrics // 获取画笔属性
        mTextMaxHeight = (metrics.bottom - metrics.top).toInt() // 获取文字高度
    }

    /**
     * 处理wrap_content时控件尺寸情况
     */
    private fun measureSize(mode: Int, sizeExpect: Int, sizeActual: Int): Int {
        // EXACTLY keeps the parent size. AT_MOST caps the content size by the parent size, so 380
        // against 300 gives 300. UNSPECIFIED takes the content size.
        val realSize: Int
        if (mode == android.view.View.MeasureSpec.EXACTLY) { // 布局文件中定义的是精确值或MATCH_PARENT
            realSize = sizeExpect
        } else {
            // 如果布局文件中定义的是WRAP_CONTENT,那么此时的mode对应的值就是AT_MOST
            // 并且sizeActual代表的是内容所需的大小,但是不能超过parent给出的大小,也就是sizeExpect
            realSize = if (mode == android.view.View.MeasureSpec.AT_MOST) Math.min(sizeActual, sizeExpect) else sizeActual
        }
        return realSize
    }

    /**
     * 绘制指示器
     */
    private fun paintIndicator(canvas: Canvas, distanceX: Float) {
        // Does nothing unless the indicator attribute was set.
        if (hasIndicator) {
            mPaint.color = mIndicatorColor

            // Right-pointing triangle. Its tip sits distanceX plus distanceWordX to the left of
            // the rect's right edge, and its base lies 1.5 indicator sizes further left. It spans
            // one indicator size above and below a line one fifth of an item height above the
            // centre baseline.
            val ph = Path() // 三角形
            ph.moveTo((mRectDrawn.right - mIndicatorSize * 3 / 2 - distanceX - distanceWordX.toFloat()), (mDrawnCenterY - mIndicatorSize - mItemHeight / 5).toFloat())
            ph.lineTo((mRectDrawn.right - mIndicatorSize * 3 / 2 - distanceX - distanceWordX.toFloat()), (mDrawnCenterY + mIndicatorSize - mItemHeight / 5).toFloat())
            ph.lineTo((mRectDrawn.right - distanceX - distanceWordX.toFloat()), (mDrawnCenterY - mItemHeight / 5).toFloat())
            ph.close()
            canvas.drawPath(ph, mPaint)
        }
    }

    /**
     * The horizontal shift grows with the square of the row's rate. With mTurnToCenterX 10, key 2
     * moves about 73 px (10 × 2.708²) left of the left anchor or right of the right anchor.
     */
    private fun paintText(canvas: Canvas, distanceX: Float, rates: FloatArray?, drawnCenterY: Float, indexBottom: Int, i: Int) {
        val mDistanceSubX = mDrawnCenterX - mTurnToCenterX * rates!![indexBottom] * rates[indexBottom]
        val mDistanceAddX = mDrawnCenterX + mTurnToCenterX * rates[indexBottom] * rates[indexBottom]
        val mScaleX: Float
        if (mItemAlign == ALIGN_CENTER) {
            mScaleX = mDrawnCenterX.toFloat()
        } else if (mItemAlign == ALIGN_LEFT) {
            // Single-character strings get an extra 4 px per step between the half count and the
            // key. With a half count of 5, that is 20 px at the centre and 4 px at key 4, added
            // here and subtracted for right alignment.
            mScaleX = if (mData[i].length > 1) mDistanceSubX else mDistanceSubX + (mVisibleHalfNum - indexBottom)*4
        } else if (mItemAlign == ALIGN_RIGHT) {
            mScaleX = if (mData[i].length > 1) mDistanceAddX else mDistanceAddX - (mVisibleHalfNum - indexBottom)*4
        } else {
            mScaleX = distanceX
        }
        LogUtil.e(TAG, "distanceX: $mScaleX,mDistanceAddX: $mDistanceAddX,mDrawnCenterX: $mDrawnCenterX,mTurnToCenterX: $mTurnToCenterX")
        canvas.drawText(mData[i], mScaleX, drawnCenterY, mPaint)
    }


    /**
     * 更新文字对齐方式与绘制起点X值
     */
    private fun updateItemTextAlign() {
        LogUtil.e(TAG, "updateItemTextAlign: ")
        // Paint alignment must match mItemAlign, because paintText passes the anchor x as the left
        // edge, the right edge or the centre.
        if (mItemAlign == ALIGN_LEFT) {
            mPaint.textAlign = Paint.Align.LEFT
        } else if (mItemAlign == ALIGN_RIGHT) {
            mPaint.textAlign = Paint.Align.RIGHT
        } else {
            mPaint.textAlign = Paint.Align.CENTER
        }
    }

    /**
     * 计算绘制中心点xy坐标值
     */
    private fun computeDrawnCenter() {
        LogUtil.e(TAG, "computeDrawnCenter: ")
        // Ten slots for nine rows, so a 500 px rect gives 50 px items.
        mItemHeight = mRectDrawn.height() / (mCustomAllNum + 1)
        if (mItemAlign == ALIGN_LEFT) {
            mDrawnCenterX = mRectDrawn.left
        } else if (mItemAlign == ALIGN_RIGHT) {
            mDrawnCenterX = mRectDrawn.right
        } else {
            mDrawnCenterX = mWheelCenterX
        }
        LogUtil.i(TAG, "mDrawnCenterX: $mDrawnCenterX,mItemAlign: $mItemAlign,mRectDrawn: ${mRectDrawn.right},${mRectDrawn.left}") // 文字竖直居中,mfontMetrics.descent是字符底部超出baseline的尺寸
        // ascent is negative, so with ascent -30 and descent 8 the baseline moves 11 px below the
        // rect centre, which centres the glyphs. The paint's text size at this moment is used.
        mDrawnCenterY = (mWheelCenterY - (mPaint.ascent() + mPaint.descent()) / 2).toInt()
    }

    /**
     * Rebuilds mData as the draw-order window around centerPos. It reads mVisibleHalfNum, so
     * updateVisibleItemCount must already have run for this list.
     */
    public fun setSelectedItemPosition(mDatas: List<String>, centerPos: Int) {
        if (mData.size > 0) {
            mData.clear()
        }
        // Cyclic mode fixes the wrap modulus to 9 regardless of the list length.
        mDataSize = if (isCyclic) mCustomAllNum else mDatas.size
        // Lists of five items or fewer take the short path below, which always puts the centre
        // item first in mData.
        if (mDatas.size > mCustomHalfNum) {
            // In cyclic mode, offCount is the number of the nine slots the list cannot fill. It is
            // negative for lists longer than nine.
            val offCount = if (isCyclic) mCustomAllNum - mDatas.size else 0
            val minIndex = if (isCyclic) centerPos - mCustomHalfNum + offCount else centerPos - mVisibleHalfNum
            val maxIndex = if (isCyclic) centerPos + mCustomHalfNum - offCount else centerPos + mVisibleHalfNum

            var mMinIndex = chooseIndex(minIndex,mDatas.size)
            var mMaxIndex = chooseIndex(maxIndex, mDatas.size)
            val mAllSize = if(isCyclic) mCustomAllNum else Math.min(mCustomAllNum,mDatas.size)
            val mItemSize = if(isCyclic) mCustomHalfNum else Math.min(mVisibleHalfNum, mCustomHalfNum)
            // Non-cyclic lists always take the first branch; otherwise the three branches cover
            // the centre inside the window, the window wrapping before the start, and the window
            // wrapping past the end; chooseIndex is used to wrap each neighbour.
            if (!isCyclic || (mMinIndex < centerPos && centerPos < mMaxIndex)) {
                // Non-cyclic example: 20 items with centre 1 gives [1, 0, 19, 18, 17, 2, 3, 4, 5].
                // That is the centre, four items above (wrapped), then four items below.
                for (i in 0 until mItemSize) {
                    mData.add(i, mDatas[chooseIndex((centerPos - i), mDatas.size)])
                }
                var j = 0
                for (i in mItemSize until (mAllSize - offCount)) {
                    j = i - mItemSize + 1
                    mData.add(i, mDatas[chooseIndex((centerPos + j), mDatas.size)])
                }
                // When the list is shorter than nine, the remaining slots are filled by wrapping
                // with mDataSize.
                if (isCyclic) {
                    for (i in (mAllSize - offCount) until mAllSize) {
                        mData.add(i, mDatas[chooseIndex((mAllSize - offCount) + i, mDataSize)])
                    }
                }
            } else if (mMinIndex > centerPos && centerPos < mMaxIndex) {
                mData.add(0, mDatas[centerPos])
                for (i in 1 until mItemSize) {
                    mData.add(i, mDatas[chooseIndex((centerPos - i), mDatas.size)])
                }
                var j = 0
                for (i in mItemSize until (mAllSize - offCount)) {
                    j = i - mItemSize + 1
                    mData.add(i, mDatas[chooseIndex((centerPos + j), mDatas.size)])
                }
                if (isCyclic) {
                    for (i in (mAllSize - offCount) until (mAllSize)) {
                        mData.add(i, mDatas[chooseIndex((mMaxIndex + offCount - 1), mDataSize)])
                    }
                }
            } else if (mMinIndex < centerPos && centerPos > mMaxIndex) {
                for (i in 0 until mItemSize) {
                    mData.add(i, mDatas[chooseIndex((centerPos - i), mDatas.size)])
                }
                var j = 0
                for (i in mItemSize until (mAllSize - offCount)) {
                    j = i - mItemSize + 1
                    mData.add(i, mDatas[chooseIndex((centerPos + j), mDatas.size)])
                }
                if (isCyclic) {
                    for (i in (mAllSize - offCount) until (mAllSize)) {
                        mData.add(i, mDatas[chooseIndex((mMinIndex + offCount - 1), mDataSize)])
                    }
                }
            }
        } else {
                // Centre 0 keeps the list order, the last position reverses the list, and any
                // other centre rotates the list to start at centerPos. For example, 4 items with
                // centre 2 gives [2, 3, 0, 1].
                if (centerPos == 0) {
                    mData.addAll(mDatas)
                } else if (centerPos == mDatas.size - 1) {
                    for (i in mDatas.indices) {
                        mData.add(i, mDatas[(mDatas.size - 1) - i])
                    }
                } else {
                    for (i in mDatas.indices) {
                        mData.add(i, mDatas[chooseIndex(centerPos + i, mDatas.size)])
                    }
                }
        }
        // Only redraws. Measurement and rates are not recomputed here.
        invalidate()
    }

    /**
     * Adds or subtracts dateSize once, so the result is in range only for index values from
     * -dateSize to 2*dateSize-1. With dateSize 20, index 22 gives 2 and -3 gives 17.
     */
    public fun chooseIndex(index: Int, dateSize: Int) : Int{
        var mMinIndex = index
        if (mMinIndex > dateSize - 1) {
            mMinIndex -= dateSize
        }
        if (mMinIndex < 0) {
            mMinIndex += dateSize
        }
        return mMinIndex
    }

    /**
     * onMeasure辅助方法 - 处理wrap_content时控件尺寸情况
     */
    fun resolveMeasure(measureSpec: Int, defaultSize: Int): Int {
        val specSize = android.view.View.MeasureSpec.getSize(measureSpec) // 获取对应的尺寸值
        val specMode = android.view.View.MeasureSpec.getMode(measureSpec) // 获取对应的测量模式
        // Unlike measureSize, EXACTLY also takes the smaller of the spec size and the default.
        // Spec 300 with default 400 gives 300, and UNSPECIFIED gives 400.
        val result: Int
        if (specMode == android.view.View.MeasureSpec.AT_MOST || specMode == android.view.View.MeasureSpec.EXACTLY) { // AT_MOST或EXACTLY时取较小值
            result = Math.min(specSize, defaultSize)
        } else { // UNSPECIFIED时使用默认尺寸
            result = defaultSize
        }
        return result
    }

    /**
     * 从外部导入的数据检查,合法就取值更新视图
     */
    fun setData(mData: List<String>, pos: Int) {
        var pos = pos
        // A negative position leaves all state unchanged.
        if (pos < 0) {
            return
        }
        // An out-of-range position falls back to just below the middle. For example, 10 items with
        // position 12 gives 4.
        if (pos >= mData.size) {
            pos = mData.size / 2 - 1
        }
        // Stores the list reference that drags rebuild the window from.
        if (mDataCC.size <= 0 || mDataCC != mData) {
            mDataCC = mData
        }
        mCurrentItemPosition = pos
        // Order matters: the visible half count feeds setSelectedItemPosition and updateRates, and
        // the filled window feeds computeTextSize.
        updateVisibleItemCount(mData.size)
        setSelectedItemPosition(mData, pos)
        updateRates()
        computeTextSize()
        requestLayout()
        invalidate()
    }

    public fun updateVisibleItemCount(num: Int) {
        // The window is 9, capped by the list size. The half count is 5 for five or more items and
        // num/2+1 otherwise, so 3 items give 2 and 4 give 3.
        mVisibleCount = mCustomHalfNum * 2 - 1
        mVisibleHalfNum = if (num >= mCustomHalfNum) mCustomHalfNum else num / 2 + 1
        mVisibleCount = Math.min(mVisibleCount, num)
        mDataSize = if (isCyclic) mCustomAllNum else num
    }

    /**
     * 计算矩阵缩放比例关系
     * Y = (X * 11 - (X - 1)^2) * 3 + 2 （抛物线函数）
     */
    private fun updateRates() {
        // Both arrays are sized by mCustomHalfNum, so every key used in onDraw must stay below 5;
        // every entry is written on each call.
        if (rates == null) {
            rates = FloatArray(mCustomHalfNum)
        }
        if (textSizeRates == null) {
            textSizeRates = FloatArray(mCustomHalfNum)
        }
        var multiply = 0F
        for (i in 0 until mCustomHalfNum) {
            if (i > 0) {
                // Parabolic spacing in item heights. Keys 1 to 4 give 35/24, 65/24, 89/24 and
                // 107/24 (about 1.46, 2.71, 3.71 and 4.46), while key 0 stays 0.
                multiply = ((11 * i - (i - 1) * (i - 1)) * 3 + 2) / 24f
                if (i == mVisibleHalfNum - 1) {
                    // The outermost visible key gets 2/24 more, for example 109/24 for key 4 when
                    // the half count is 5.
                    multiply = ((11 * i - (i - 1) * (i - 1)) * 3 + 4) / 24f
                }
            }
            rates!![i] = multiply
            // The text factor falls linearly by 1/6 per key, from about 1.417 at key 0 to 0.75 at
            // key 4.
            textSizeRates!![i] = (8.5f - i) / (8.5f - 2.5f)
        }
    }

    public fun setCyclic(isCyclic: Boolean) {
        this.isCyclic = isCyclic
        // Sets the wrap modulus to 9 even when cyclic mode is turned off. The window is not
        // rebuilt until the next setData or drag.
        mDataSize = mCustomAllNum
        invalidate()
    }

    public fun setItemAlign(align: Int) {
        LogUtil.e(TAG, "setItemAlign: ")
        // paintText reads the new value at once, but the paint alignment and anchor x change only
        // after the next onSizeChanged.
        mItemAlign = align
        invalidate()
    }

    public fun setTurnToCenter(turnToCenterX: Int, isTurnToCenter: Boolean) {
        // Horizontal shift factor read by paintText, where it is multiplied by the square of the
        // row's rate.
        mTurnToCenterX = turnToCenterX
        this.isTurnToCenter = isTurnToCenter
        invalidate()
    }

    public fun setItemTextSize(textSize: Float) {
        // Base size for the per-row factors in onDraw. Measurement is not redone here.
        mItemTextSize = textSize
        invalidate()
    }

    /**
     * data is the selected string of the full list, and position is its index there.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(view: ProfileWheelWordView, data: Any, position: Int)
    }

    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener
    }

    companion object {
        private val TAG = ProfileWheelWordView::class.java.simpleName
        val ALIGN_LEFT = 1     //左对齐
        val ALIGN_RIGHT = 2    //右对齐
        /**
         * init reads wheel_item_align against these values, with centre as the default.
         */
        val ALIGN_CENTER = 0   //居中对齐（默认）
    }

}
