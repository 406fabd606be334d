/*
 * Horizontal scroller for a list row that hides a right-side button panel behind a full-width
 * content view. On the first measure pass it sizes the first child of its single RelativeLayout
 * child to the screen width and the second to a quarter of it, so scrolling by that quarter
 * reveals the panel. When a touch ends it snaps fully open or fully closed; scrollToEnd and
 * scrollToStart let callers do the same.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout

import cn.selnorex.common.utils.AppUtil

class SlidingMenuItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HorizontalScrollView(context, attrs, defStyle) {
    // 右侧按钮宽度占屏幕宽度的比例
    private val radio = 0.25
    /**
     * Guards the one-time width rewrite in onMeasure; the layout params set there persist, so
     * later measure passes reuse them.
     */
    private var once = true
    // 当前屏幕的宽度
    private var screenWidth:Int = 0
    // 右侧按钮的宽度
    private var delWidth:Int = 0

    init {
        // 总体是由一个RelativeLayout组成，初始状况下只显示第一个子view（左滑第二个view即显示）
        // 同时隐藏ScrollBar
        overScrollMode = View.OVER_SCROLL_NEVER
        isHorizontalScrollBarEnabled = false
        // 获取屏幕的宽度
        val widthAndHeight = AppUtil.getScreenWidthAndHeight(context)
        screenWidth = widthAndHeight[0]
        // For example, a 1080 px screen gives 1080 * 0.25 = 270 px, the scroll distance that fully
        // exposes the buttons.
        delWidth = (this.screenWidth * radio).toInt()
    }


    // 在measure中设置子view的实际宽度及重置ScrollView的正确宽度
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Requires the single child to be a RelativeLayout with at least two children, or the cast
        // or getChildAt calls here fail.
        if (once) {
            //子View的宽度(总宽度+删除按钮的宽度) 作为scrollView的ChildView
            val items = this.getChildAt(0) as RelativeLayout
            //显示项的宽度是可以根据需求调整的
            val itemsLayerOne = items.getChildAt(0) // 第一个子view
            itemsLayerOne.layoutParams.width = this.screenWidth // 占一整个屏幕的宽度

            val itemsLayerTwo = items.getChildAt(1) // 第二个子view
            itemsLayerTwo.layoutParams.width = this.delWidth // 占一侧按钮的宽度

            once = false // 仅在首次调用onMeasure函数时调用一次
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // 滚动到末尾，显示右侧按钮
    fun scrollToEnd() {
        smoothScrollTo(this.delWidth, 0)
    }

    // 滚动到开头，隐藏右侧按钮
    fun scrollToStart() {
        smoothScrollTo(0, 0)
    }

    // 重写父类方法，当手指离开屏幕的时候判断滑动是直接弹回初始化状态还是直接显示右侧按钮
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (ev.action == MotionEvent.ACTION_UP) {
                // With delWidth 270, releasing at scrollX 135 or more opens the panel, and
                // anything below 135 closes it.
                if (Math.abs(this.getScrollX()) >= this.delWidth/2) {
                    this.scrollToEnd()
                } else {
                    this.scrollToStart()
                }
                // UP is consumed here without reaching super, so this snap takes the place of the
                // default fling handling.
                return true
            }
        }
        return super.onTouchEvent(ev)
    }

}
