package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

/**
 * Surface of a camera preview that keeps the preview's aspect: after setAspectSize it measures itself
 * to the largest size of that shape within the room it is given, so the picture is not stretched.
 */
class CameraSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : SurfaceView(context, attrs, defStyleAttr) {

    private var aspectWidth = 0
    private var aspectHeight = 0

    fun setAspectSize(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        aspectWidth = width
        aspectHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectWidth == 0 || aspectHeight == 0) return
        val width = measuredWidth
        val height = measuredHeight
        if (width.toLong() * aspectHeight > height.toLong() * aspectWidth) {
            setMeasuredDimension((height.toLong() * aspectWidth / aspectHeight).toInt(), height)
        } else {
            setMeasuredDimension(width, (width.toLong() * aspectHeight / aspectWidth).toInt())
        }
    }
}
