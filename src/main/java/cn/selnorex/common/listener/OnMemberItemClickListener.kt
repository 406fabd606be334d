/*
 * Callback for an item click or its toggle click, given the item's position.
 */
package cn.selnorex.common.listener

import android.view.View

interface OnMemberItemClickListener {

    fun onItemClick(v: View, position: Int)

    fun onToggleClick(v: View, position: Int)
}
