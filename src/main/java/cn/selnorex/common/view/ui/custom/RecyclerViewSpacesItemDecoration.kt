package cn.selnorex.common.view.ui.custom

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Puts the same space around every item: the map gives pixels by side (TOP_DECORATION, ...); a side
 * missing from the map gets none.
 */
class RecyclerViewSpacesItemDecoration(private val spaces: Map<Int, Int>) : RecyclerView.ItemDecoration() {

    companion object {
        const val TOP_DECORATION = 0
        const val BOTTOM_DECORATION = 1
        const val LEFT_DECORATION = 2
        const val RIGHT_DECORATION = 3
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = spaces[TOP_DECORATION] ?: 0
        outRect.bottom = spaces[BOTTOM_DECORATION] ?: 0
        outRect.left = spaces[LEFT_DECORATION] ?: 0
        outRect.right = spaces[RIGHT_DECORATION] ?: 0
    }
}
