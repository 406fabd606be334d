/*
 * Callback for a row click or its toggle click, located by group and child position.
 */
package cn.selnorex.common.listener

import android.view.View

interface OnChildClickListener {

    fun onChildClick(itemView: View, groupPosition: Int, childPosition: Int)

    fun onToggleClick(itemView: View, groupPosition: Int, childPosition: Int)

}
