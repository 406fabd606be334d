/*
 * Callback passing a PopupWindow and a position when a share option is clicked.
 */
package cn.selnorex.common.listener

import android.widget.PopupWindow

interface OnShareClickListener{
    fun onShareClick(popupWindow: PopupWindow, position: Int)
}
