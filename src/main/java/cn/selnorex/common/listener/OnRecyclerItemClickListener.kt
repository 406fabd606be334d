/*
 * Single callback reporting which view and position of a list was clicked.
 */
package cn.selnorex.common.listener

import android.view.View

interface OnRecyclerItemClickListener {

    fun onItemClick(view: View, position: Int)

}
