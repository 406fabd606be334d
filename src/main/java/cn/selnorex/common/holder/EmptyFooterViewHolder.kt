/*
 * Gives a footer row its own holder type with no bound views.
 */
package cn.selnorex.common.holder

import android.support.v7.widget.RecyclerView
import android.view.View

class EmptyFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
