/*
 * Image view that can be dragged. A caller passes touch events to autoMouse. On ACTION_MOVE,
 * setLocation re-centres the view's frame on the touch point and the method returns true; other
 * actions return false.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.MotionEvent

class WatchFacesImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun autoMouse(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                setLocation(event.x.toInt(), event.y.toInt())
                return true
            }
        }
        return false
    }

    fun setLocation(x: Int, y: Int) {
        val halfWidth = width / 2
        val halfHeight = height / 2
        // setFrame sets bounds directly without a layout pass, so a later layout can replace them.
        setFrame(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight)
    }
}
