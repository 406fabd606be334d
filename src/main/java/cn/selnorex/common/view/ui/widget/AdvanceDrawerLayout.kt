package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.support.v4.widget.DrawerLayout
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

/**
 * The main screen's drawer (child 0 the content, child 1 the NavigationView): while the drawer opens
 * the content is pushed aside with it and shrinks a little, instead of lying under it.
 */
class AdvanceDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : DrawerLayout(context, attrs, defStyleAttr) {

    private val contentScale = 0.9f

    init {
        addDrawerListener(object : SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                val content = getChildAt(0) ?: return
                if (content === drawerView) return
                val scale = 1f - (1f - contentScale) * slideOffset
                content.scaleX = scale
                content.scaleY = scale
                val gravity = (drawerView.layoutParams as DrawerLayout.LayoutParams).gravity
                val fromLeft = (Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.LEFT) == Gravity.LEFT
                val shift = drawerView.width * slideOffset - content.width * (1f - scale) / 2
                content.translationX = if (fromLeft) shift else -shift
            }
        })
    }
}
