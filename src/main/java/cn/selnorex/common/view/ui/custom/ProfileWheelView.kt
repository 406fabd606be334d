/*
 * Draws a vertical wheel picker that shows a list of strings around a highlighted centre row and
 * moves the selection one item at a time as the user drags. setData sets the modes (odd visible
 * count, cyclic, loop display) and copies the list into mDataCC. It then calls
 * updateVisibleItemCount, setSelectedItemPosition, updateRates and computeTextSize in that order,
 * because each reads fields the one before it sets. setSelectedItemPosition rebuilds mData as a
 * window with the centre item first, then the rows above it, then the rows below. onDraw and
 * paintText place and size each row from the rates tables and blank rows past the list ends. A
 * drag calls changeMoveItemPosition, which wraps the index and rebuilds the window; ACTION_UP
 * reports the centre item to the listener.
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
import kotlin.math.max
import kotlin.math.min

class ProfileWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : View(context, attrs) {

    /**
     * Window of items actually drawn: index 0 is the centre, then items above it nearest first,
     * then items below it nearest first.
     */
    private val mData = ArrayList<String>()
    /**
     * Full copy of the list passed to setData; touch handling and the listener index into this,
     * not into mData.
     */
    private val mDataCC = ArrayList<String>()
    /**
     * Rows from the centre to one edge, counting the centre: mDefaultVisibleNum / 2 + 1, so 13
     * gives 7.
     */
    private var mDefaultHalfNum = 7
    private var mDefaultVisibleNum = 13
    /**
     * Count used for end-of-list checks: the list size, or mDefaultVisibleNum in cyclic mode.
     */
    private var mDataSize = 0
    private var mVisibleCount = 0
    private var mVisibleHalfNum = 0
    /**
     * One eighth of the padded height, set in computeDrawnCenter; it is also the drag distance
     * that moves the selection one step.
     */
    private var mItemHeight = 0
    private var mTextMaxWidth = 0
    private var mTextMaxHeight = 0
    private var mItemTextSize: Float = 0.toFloat()
    private val mItemTextColor: Int
    private var mSelectedItemTextColor: Int = 0
    private var mItemAlign: Int = 0
    private var isCyclic: Boolean = false
    private var isLoopDisplay: Boolean = false
    /**
     * Horizontal curve radius used by paintText for left and right alignment.
     */
    private var mTurnToCenterX: Int = 0
    private var isTurnToCenter: Boolean = false
    private var mCurrentItemPosition = 0
    private var mWheelCenterX = 0
    private var mWheelCenterY = 0
    private var mDrawnCenterX = 0
    private var mDrawnCenterY = 0

    private var mOnItemSelectedListener: OnItemSelectedListener? = null


    /**
     * Vertical offset of each row from the centre in item heights, indexed by distance from the
     * centre; textSizeRates holds the matching text scale.
     */
    private var rates: FloatArray? = null
    private var textSizeRates: FloatArray? = null

    private val mPaint: Paint
    private val mRectDrawn: Rect
    /**
     * Y position the current drag is measured from; it is reset only when the selection steps, so
     * leftover distance below one step is dropped.
     */
    private var mLastPointY: Int = 0
    private var moveY: Float = 0.toFloat()

    /**
     * Size of the full list, not of the drawn window.
     */
    val listSize: Int
        get() = mDataCC.size

    init {
        // XML attributes give the text size (falling back to a dimension resource), alignment, the
        // two colours, curve radius and mode flags; setData later overwrites the mode flags.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ProfileWheelView)

        mItemTextSize = array.getDimensionPixelSize(R.styleable.ProfileWheelView_ph_wv_item_text_size,
                resources.getDimensionPixelSize(R.dimen.dimen_profile_wheel_default_text_size)).toFloat()
        mItemAlign = array.getInt(R.styleable.ProfileWheelView_ph_wv_item_text_align, ALIGN_CENTER)
        mItemTextColor = array.getColor(R.styleable.ProfileWheelView_ph_wv_item_text_color, -7829368)
        mSelectedItemTextColor = array.getColor(R.styleable.ProfileWheelView_ph_wv_selected_item_text_color, -7829351)
        mTurnToCenterX = array.getInt(R.styleable.ProfileWheelView_ph_wv_turn_to_center_x, 0)
        isTurnToCenter = array.getBoolean(R.styleable.ProfileWheelView_ph_wv_turn_to_center, false)
        isCyclic = array.getBoolean(R.styleable.ProfileWheelView_ph_wv_cyclic, false)
        isLoopDisplay = array.getBoolean(R.styleable.ProfileWheelView_ph_wv_loop_display, false)
        array.recycle()

        mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.LINEAR_TEXT_FLAG)
        mPaint.style = Paint.Style.FILL
        mRectDrawn = Rect()
    }

    /**
     * 页面中心显示item的颜色
     *
     * @param color
     */
    fun setSelectedItemTextColor(color: Int) {
        // Takes a colour resource id and resolves it, unlike setTextSelectColor, which stores a
        // colour value directly.
        mSelectedItemTextColor = resources.getColor(color)
        invalidate()
    }

    /**
     * Returns true for every event, so the view keeps receiving the rest of the gesture even when
     * a move step is refused.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastPointY = event.y.toInt()
                moveY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                // Distance from the last step point, not from the previous event; positive means
                // the finger moved down.
                moveY = event.y - mLastPointY

                if (Math.abs(moveY) < 1) return false
                // Lists shorter than mDefaultHalfNum do not step while dragging; they step once on
                // release instead.
                if (mDataCC.size < mDefaultHalfNum) return false
                // Without loop display the wheel stops at the ends: dragging down at index 0 or
                // dragging up at the last index is refused.
                if (!isLoopDisplay) {
                    if (mCurrentItemPosition == 0 && moveY > 0) return false
                    if (isCyclic && mDataCC.size < mDefaultVisibleNum && mCurrentItemPosition == mDataCC.size - 1 && moveY < 0)
                        return false
                    if (mCurrentItemPosition == mDataSize - 1 && moveY < 0) return false
                }
                changeMoveItemPosition(event, mItemHeight)
            }
            MotionEvent.ACTION_UP -> {
                // Small lists step by at most one item per gesture, only when the last drag
                // exceeds half an item height.
                if (mDataCC.size < mDefaultHalfNum) {
                    changeMoveItemPosition(event, mItemHeight / 2)
                }
                // Fires on every release, including a plain tap, with the current centre item from
                // mDataCC.
                if (mOnItemSelectedListener != null && mCurrentItemPosition < mDataCC.size && mDataCC.size > 0
                        && mCurrentItemPosition >= 0) {
                    mOnItemSelectedListener?.onItemSelected(this, mDataCC[mCurrentItemPosition], mCurrentItemPosition)
                }
            }
        }
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The padded rectangle sets the wheel centre; computeDrawnCenter then derives the item
        // height from it, so rows have no height before the first layout.
        mRectDrawn.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        mWheelCenterX = mRectDrawn.centerX()
        mWheelCenterY = mRectDrawn.centerY()
        computeDrawnCenter()
    }

    override
    fun onDraw(canvas: Canvas) {
        if (mDataCC.size > 0) {
            mPaint.strokeWidth = 1f
            mPaint.isSubpixelText = true
            canvas.save()
            // Cyclic mode draws the full visible count; otherwise it is capped by the list size,
            // and in both cases by the window size.
            var visibleItemCount = if (isCyclic) mDefaultVisibleNum else min(mDefaultVisibleNum, mDataCC.size)
            visibleItemCount = if (visibleItemCount > mData.size) mData.size else visibleItemCount
            var i = 0
            while (i < visibleItemCount) {
                var position: Int
                var drawnCenterY: Float

                // Only the first window entry, the centre row, gets the selected colour.
                if (i == 0) {
                    mPaint.color = mSelectedItemTextColor
                } else {
                    mPaint.color = mItemTextColor
                }
                if (isCyclic) {
                    // Entries before mVisibleHalfNum go above the centre at distance i; later ones
                    // go below. For example, with mVisibleHalfNum 7, entries 7 to 12 map to
                    // distances 1 to 6.
                    position = if (i < mVisibleHalfNum) i else i - mVisibleHalfNum + 1
                    if (i < mVisibleHalfNum) {
                        drawnCenterY = (mDrawnCenterY - mItemHeight * rates!![position]).toInt().toFloat()
                    } else {
                        drawnCenterY = (mDrawnCenterY + mItemHeight * rates!![position]).toInt().toFloat()
                    }
                    // The last drawn row is raised by 10 pixels.
                    if (i == visibleItemCount - 1) {
                        drawnCenterY = (mDrawnCenterY + mItemHeight * rates!![position] - 10).toInt().toFloat()
                    }
                    // Text shrinks with distance from the centre, for example 18/13 of the base
                    // size at the centre and 16/13 one row away.
                    mPaint.textSize = mItemTextSize * textSizeRates!![position]
                    paintText(canvas, 0f, rates!!, drawnCenterY, position, i)
                } else if (mData.size < mDefaultVisibleNum) {
                    position = if (i < mVisibleHalfNum + 1) i else i - mVisibleHalfNum
                    if (i < mVisibleHalfNum + 1) {
                        drawnCenterY = (mDrawnCenterY - mItemHeight * rates!![position]).toInt().toFloat()
                    } else {
                        drawnCenterY = (mDrawnCenterY + mItemHeight * rates!![position]).toInt().toFloat()
                    }
                    if (i == visibleItemCount - 1) {
                        drawnCenterY = (mDrawnCenterY + mItemHeight * rates!![position] - 10).toInt().toFloat()
                    }
                    mPaint.textSize = mItemTextSize * textSizeRates!![position]
                    paintText(canvas, 0f, rates!!, drawnCenterY, position, i)
                } else {
                    position = if (i < mVisibleHalfNum) i else i - mVisibleHalfNum + 1
                    // Rows whose distance reaches mDefaultHalfNum are not drawn.
                    if (position >= mDefaultHalfNum) {
                        i++
                        continue
                    }
                    if (i < mVisibleHalfNum) {
                        drawnCenterY = (mDrawnCenterY - mItemHeight * rates!![position]).toInt().toFloat()
                    } else {
                        drawnCenterY = (mDrawnCenterY + mItemHeight * rates!![position]).toInt().toFloat()
                    }
                    if (i == visibleItemCount - 1) {
                        drawnCenterY = (mDrawnCenterY + mItemHeight * rates!![position] - 10).toInt().toFloat()
                    }
                    mPaint.textSize = mItemTextSize * textSizeRates!![position]
                    paintText(canvas, 0f, rates!!, drawnCenterY, position, i)
                }
                i++
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        //wrap_content setting
        val widthWrapContent = mTextMaxWidth + (paddingLeft + paddingRight)
        // The wrap-content height is one text line per visible row plus the top padding.
        val heightWrapContent = mTextMaxHeight * mVisibleCount + paddingTop
        val width = measureSize(widthMode, widthSize, widthWrapContent)
        val height = measureSize(heightMode, heightSize, heightWrapContent)
        setMeasuredDimension(width, height)
    }

    /**
     * EXACTLY uses the offered size, AT_MOST takes the smaller of the content and offered sizes,
     * and any other mode uses the content size.
     */
    private fun measureSize(mode: Int, sizeExpect: Int, sizeActual: Int): Int {
        var realSize = sizeExpect
        if (mode == MeasureSpec.EXACTLY) {
            realSize = sizeExpect // fill_parent match_parent
        } else {
            if (mode == MeasureSpec.AT_MOST) {
                realSize = min(sizeActual, sizeExpect) // wrap_content
            } else {
                realSize = sizeActual // unspecified,
            }
        }

        return realSize
    }

    /**
     * Works out the x position from the alignment, then draws the label of mData[dataPosition];
     * near the list ends it may draw an empty label.
     */
    private fun paintText(canvas: Canvas, distanceX: Float, radians: FloatArray, drawnCenterY: Float, arrayPosition: Int, dataPosition: Int) {
        var distanceX = distanceX
        var label = ""
        // The offset grows with the square of the row rate; for example, a radius of 10 and a rate
        // of 1.5 shift the row by 22.5 pixels.
        val leftValue = mDrawnCenterX - mTurnToCenterX * radians[arrayPosition] * radians[arrayPosition]
        val rightValue = mDrawnCenterX + mTurnToCenterX * radians[arrayPosition] * radians[arrayPosition]
        if (mItemAlign == ALIGN_CENTER) {
            distanceX = mDrawnCenterX.toFloat()
        } else if (mItemAlign == ALIGN_LEFT) {
            //单字符的item按离中心的行数额外偏移
            if (mData[dataPosition].length <= 1) {
                // Single-character items get 4 pixels more offset per row, counting from
                // mVisibleHalfNum down to this row's distance.
                distanceX = leftValue + (mVisibleHalfNum - arrayPosition) * 4
            } else {
                distanceX = leftValue
            }
        } else if (mItemAlign == ALIGN_RIGHT) {
            //单字符的item按离中心的行数额外偏移
            if (mData[dataPosition].length <= 1) {
                distanceX = rightValue - (mVisibleHalfNum - arrayPosition) * 4
            } else {
                distanceX = rightValue
            }
        }
        // paintText
        if (!isLoopDisplay && !isCyclic && mDataSize > mDefaultHalfNum) {
            // Before reaching the middle, rows below are drawn, as are rows above that exist
            // (window index up to the current position). For example, with h 7 and current 2,
            // window entries 3 to 6 are blank.
            if (mCurrentItemPosition < mDefaultHalfNum - 1 && (dataPosition >= mDefaultHalfNum || dataPosition <= mCurrentItemPosition)) {
                label = mData[dataPosition].toString()
                canvas.drawText(label, distanceX, drawnCenterY, mPaint)
                return
            }
            // Past the middle, rows above are drawn, and below only window entries under h + size
            // - current - 1. For example, size 20, h 7, current 17 draws entries 7 and 8 (items 18
            // and 19).
            if (mCurrentItemPosition > mDefaultHalfNum - 1 && dataPosition < mDefaultHalfNum + (mDataSize - mCurrentItemPosition) - 1) {
                label = mData[dataPosition].toString()
                canvas.drawText(label, distanceX, drawnCenterY, mPaint)
                return
            } else {
                // At exactly h - 1 every row has a real item on both sides, so all labels are
                // drawn.
                if (mCurrentItemPosition == mDefaultHalfNum - 1) {
                    label = mData[dataPosition].toString()
                } else {
                    label = ""
                }
                canvas.drawText(label, distanceX, drawnCenterY, mPaint)
                return
            }
        }
        // Cyclic mode without loop display uses the same three cases, measured against the full
        // list size; a row matching none keeps the empty label.
        if (isCyclic && !isLoopDisplay) {
            if (mCurrentItemPosition < mDefaultHalfNum - 1 && (dataPosition >= mDefaultHalfNum && dataPosition < mDataCC.size - mCurrentItemPosition - 1 + mDefaultHalfNum || dataPosition <= mCurrentItemPosition)) {
                label = mData[dataPosition].toString()
            } else if (mCurrentItemPosition > mDefaultHalfNum - 1 && dataPosition < mDefaultHalfNum + (mDataCC.size - mCurrentItemPosition) - 1) {
                label = mData[dataPosition].toString()
            } else if (mCurrentItemPosition == mDefaultHalfNum - 1 && dataPosition < mDataCC.size) {
                label = mData[dataPosition].toString()
            }
            canvas.drawText(label, distanceX, drawnCenterY, mPaint)
        } else {
            // Loop display, or a list no longer than mDefaultHalfNum, draws every row.
            label = mData[dataPosition].toString()
            canvas.drawText(label, distanceX, drawnCenterY, mPaint)
        }
    }

    /**
     * @description 作用：
     * 测量绘制中心点
     */
    private fun computeDrawnCenter() {
        // For example, a 400-pixel padded height gives 50-pixel items and moves the centre line
        // down 10 pixels.
        mItemHeight = mRectDrawn.height() / 8
        mPaint.textAlign = Paint.Align.CENTER
        //中心轴Y偏移mItemHeight / 5的距离
        mDrawnCenterX = mWheelCenterX
        mDrawnCenterY = mWheelCenterY + mItemHeight / 5
    }

    /**
     * @param event
     * @description 作用：
     * 滑动距离超过moveHeight时，选中项移动一位并刷新显示数据
     */
    private fun changeMoveItemPosition(event: MotionEvent, moveHeight: Int) {
        // Moves one step only once the drag passes moveHeight; a longer single move still steps
        // just once.
        if (Math.abs(moveY) > moveHeight) {
            // The new reference point makes the next step need a fresh moveHeight of travel.
            mLastPointY = event.y.toInt()
            if (moveY > 0) {
                --mCurrentItemPosition
            } else {
                ++mCurrentItemPosition
            }
            // Wraps past either end, for example -1 becomes size - 1 for a 5-item list.
            if (mCurrentItemPosition > mDataCC.size - 1) {
                mCurrentItemPosition -= mDataCC.size
            }
            if (mCurrentItemPosition < 0) {
                mCurrentItemPosition += mDataCC.size
            }
            if (mCurrentItemPosition >= 0 && mCurrentItemPosition < mDataCC.size) {
                // Rebuilding the window also invalidates, so the wheel redraws on each step.
                setSelectedItemPosition(mDataCC, mCurrentItemPosition)
            }
        }
    }

    /**
     * data list
     *
     * @param mDataList
     * @param centerPos center data position
     */
    fun setSelectedItemPosition(mDataList: List<String>, centerPos: Int) {
        // Rebuilds the window around centerPos using chooseIndex, so indices wrap; centerPos must
        // be a valid index into mDataList.
        if (mData.size > 0) {
            mData.clear()
        }
        // Needs isCyclic and mVisibleHalfNum already set, as setData does by calling
        // updateVisibleItemCount first.
        mDataSize = if (isCyclic) mDefaultVisibleNum else mDataList.size
        var i: Int
        var correctIndex: Int
        // The number of entries above the centre, counting the centre.
        val visibleHalfNum = if (isCyclic) mVisibleHalfNum else Math.min(mVisibleHalfNum, mDefaultHalfNum)

        mData.add(0, mDataList[centerPos])
        // Taken in cyclic mode with a short list, or whenever the list fills the visible count.
        if (isCyclic && mDataList.size < mDefaultVisibleNum || mDataList.size >= mDefaultVisibleNum) {
            i = 1
            // Adds the items above the centre: centerPos - 1, centerPos - 2, and so on.
            while (i < visibleHalfNum) {
                correctIndex = chooseIndex(centerPos - i, mDataList.size)//correct the position
                mData.add(mDataList[correctIndex])
                i++
            }
            // Adds the items below the centre. i from size - 1 down to visibleHalfNum gives
            // centerPos + 1, centerPos + 2, and so on, so the window ends up holding every item
            // once.
            i = mDataList.size - 1
            while (i >= visibleHalfNum) {
                correctIndex = chooseIndex(mDataList.size + centerPos - i, mDataList.size)
                mData.add(mDataList[correctIndex])
                if (i == visibleHalfNum)
                    break
                --i
            }
            // Pads a short cyclic list up to the visible count by reusing items. For example, size
            // 5, h 7 and centre 2 add indices 1, 2, 3, 4, 0, 1, 2, 3.
            if (isCyclic) {
                i = mDataList.size
                while (i < mDefaultVisibleNum) {
                    correctIndex = chooseIndex(i - visibleHalfNum + 1 + centerPos, mDataList.size)
                    mData.add(mDataList[correctIndex])
                    ++i
                }
            }
        } else if (mDataList.size < mDefaultVisibleNum) {
            i = 1
            while (i <= visibleHalfNum) {
                correctIndex = chooseIndex(centerPos - i, mDataList.size)
                mData.add(mDataList[correctIndex])
                if (i == visibleHalfNum)
                    break
                ++i
            }
            i = mDataList.size - 1
            while (i >= visibleHalfNum + 1) {
                correctIndex = chooseIndex(mDataList.size + centerPos - i, mDataList.size)
                mData.add(mDataList[correctIndex])
                if (i == visibleHalfNum + 1)
                    break
                --i
            }
        }

        invalidate()
    }

    /**
     * method
     *
     * @param mDataList           item data list
     * @param currentPosition     item position selected
     * @param isLoopDisplay       loop or not
     * @param isCycle             cycle mode or not
     * @param visibleShowNum default 13
     */
    fun setData(mDataList: List<String>, currentPosition: Int, isLoopDisplay: Boolean = true, isCycle: Boolean = false, visibleShowNum: Int = 13) {
        var currentPosition = currentPosition
        var isCycle = isCycle
        var visibleShowNum = visibleShowNum
        // An empty list is ignored, which keeps chooseIndex from taking the modulo of zero.
        if (mDataList.isEmpty()) {
            return
        }
        if (currentPosition < 0 || currentPosition >= mDataList.size)
            currentPosition = 0
        // An odd count keeps the centre row in the middle; 12 becomes 13.
        visibleShowNum = if (visibleShowNum % 2 == 0) visibleShowNum + 1 else visibleShowNum//must be odd
        // Lists over 12 items never cycle. A short list that neither cycles nor loops is switched
        // to cyclic mode.
        if (mDataList.size > 12 && isCycle)
            isCycle = false
        else if (mDataList.size < visibleShowNum && !isCycle && !isLoopDisplay)
            isCycle = true
        // A short non-cyclic list shows exactly its own length, for example 5 rows with a half
        // count of 3.
        mDefaultVisibleNum = if ((mDataList.size < visibleShowNum) && !isCycle) mDataList.size else visibleShowNum
        mDefaultHalfNum = mDefaultVisibleNum / 2 + 1
        this.isLoopDisplay = isLoopDisplay
        this.isCyclic = isCycle

        // The list is copied, so later changes to the caller's list do not reach the view.
        if (mDataCC.size > 0) {
            mDataCC.clear()
        }
        mDataCC.addAll(mDataList)
        mCurrentItemPosition = currentPosition
        // Order matters: window sizes before the window, the window before text measuring, and
        // rates from mDefaultHalfNum. requestLayout follows because the wrap size depends on the
        // results.
        updateVisibleItemCount(mDataList.size)
        setSelectedItemPosition(mDataList, currentPosition)
        updateRates()
        computeTextSize()
        requestLayout()
        invalidate()
    }

    /**
     * Sets the half-window size, row count and end-check count from the list length num.
     */
    fun updateVisibleItemCount(num: Int) {
        if (isCyclic) {
            mVisibleCount = mDefaultVisibleNum
            mVisibleHalfNum = mDefaultHalfNum
        } else {
            if (num >= mDefaultHalfNum) {
                mVisibleHalfNum = mDefaultHalfNum
            } else if (num % 2 == 1) {
                mVisibleHalfNum = num / 2 + 1
            } else {
                mVisibleHalfNum = num / 2
            }
        }
        // This runs in both branches, so in cyclic mode the visible count is still capped by num.
        mVisibleCount = min(mDefaultVisibleNum, num)
        mDataSize = if (isCyclic) mDefaultVisibleNum else num
    }

    /**
     * @description 作用：
     * 计算每行的位置比例和字体大小比例
     */
    private fun updateRates() {
        //first Item's rate == 0
        val length = mDefaultHalfNum + 1
        // Both tables have mDefaultHalfNum + 1 entries, one per distance from the centre, with 0
        // at the centre.
        rates = FloatArray(length)
        textSizeRates = FloatArray(length)
        var rate = 0f
        for (i in 0 until length) {
            if (i > 0) {
                // Row spacing shrinks with distance: 1.5 at distance 1, 63/22 (about 2.86) at 2,
                // and 87/22 (about 3.95) at 3. The last entry adds 4/22 more.
                rate = ((11 * i - (i - 1) * (i - 1)) * 3f / 22)
                if (i == length - 1) {
                    rate = ((11 * i - (i - 1) * (i - 1)) * 3f + 4) / 22
                }
            }
            rates!![i] = rate
            // i * 7 / 3 is integer division: distance 0 gives 18/13, 1 gives 16/13, 2 gives 14/13,
            // 3 gives 11/13.
            textSizeRates!![i] = (18 - i * 7 / 3) / 13f
        }
    }

    /**
     * Measures the widest window label at the base text size and one line's height from the font
     * metrics; onMeasure uses both for wrap_content.
     */
    private fun computeTextSize() {
        mTextMaxHeight = 0
        mTextMaxWidth = mTextMaxHeight
        mPaint.textSize = mItemTextSize
        for (item in mData) {
            val text = item.toString()
            val width = mPaint.measureText(text).toInt()
            mTextMaxWidth = max(mTextMaxWidth, width)
        }
        val metrics = mPaint.fontMetrics
        mTextMaxHeight = (metrics.bottom - metrics.top).toInt()
    }

    /**
     * select listener
     */
    interface OnItemSelectedListener {
        /**
         * item selected
         *
         * @param picker
         * @param data
         * @param position data position
         */
        fun onItemSelected(picker: ProfileWheelView, data: Any, position: Int)
    }

    /**
     * set Data
     * @param mDataList
     * @param currentPosition
     * @param isLoopDisplay
     * @param isCycle
     */
    fun setData(mDataList: List<String>,
                currentPosition: Int,
                isLoopDisplay: Boolean,
                isCycle: Boolean) {
        // Forwards with a visible count of 13.
        setData(mDataList, currentPosition, isLoopDisplay, isCycle, 13)
    }

    /**
     * item text alignment
     *
     * @param align
     */
    fun setItemAlign(align: Int) {
        mItemAlign = align
        invalidate()
    }

    /**
     * @description 作用：
     * 设置中心点label半径
     */
    fun setTurnToCenter(radiusCenterX: Int, isTurnToCenter: Boolean) {
        // Sets the curve radius used by paintText for left and right alignment and stores the
        // flag.
        mTurnToCenterX = radiusCenterX
        this.isTurnToCenter = isTurnToCenter
        requestLayout()
        invalidate()
    }

    /**
     * @description 作用：
     * 设置item text size
     */
    fun setTextSize(textSize: Float) {
        // Affects drawing only; the wrap-content size is not measured again until the next
        // setData.
        this.mItemTextSize = textSize
        invalidate()
    }


    fun setTextSelectColor(colorRes: Int) {
        // Stores the argument as a colour value as is.
        mSelectedItemTextColor = colorRes
        requestLayout()
        invalidate()
    }

    /**
     * set select listener
     *
     * @param onItemSelectedListener
     */
    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener
    }

    /**
     * @param onItemSelectedListener
     */
    fun setOnItemSelectedListener1(onItemSelectedListener: OnItemSelectedListener) {
        // Sets the same single listener as setOnItemSelectedListener, replacing any earlier one.
        mOnItemSelectedListener = onItemSelectedListener
    }

    /**
     * @description 作用：
     * do correction
     * @param index
     * @param dataSize
     * @return
     */
    fun chooseIndex(index: Int, dataSize: Int): Int {
        // Wraps index into 0..dataSize - 1: for a size of 5, 12 becomes 2 and -3 becomes 2.
        // dataSize must be positive.
        var index = index

        if (index > dataSize - 1) {
            index %= dataSize
        }
        if (index < 0) {
            index = (index % dataSize + dataSize) % dataSize
        }
        return index
    }

    /**
     * mItemAlign is compared with these values in paintText; the XML alignment attribute defaults
     * to ALIGN_CENTER.
     */
    companion object {
        /**
         * Text align
         */
        val ALIGN_CENTER = 0
        var ALIGN_LEFT = 1
            private set
        var ALIGN_RIGHT = 2
            private set
    }

}
