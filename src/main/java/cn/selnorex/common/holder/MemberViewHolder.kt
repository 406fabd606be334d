/*
 * Binds one ShowItem onto a list row. The constructor finds the child views and applies shared
 * styling once. Each bind then calls update, which shows or hides each child depending on which
 * ShowItem fields are set. Hiding the whole row goes through setVisibility, which collapses the
 * item view.
 */
package cn.selnorex.common.holder

import android.content.Context
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.model.ShowItem

class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Nullable because findViewById returns null when the layout lacks this id, and update then
     * binds no content.
     */
    var ll_parent: LinearLayout? = null

    private var iv_icon: ImageView
    private var tv_item_desc: TextView
    private var tv_item_value: TextView
    private var tv_item_key: TextView
    var tb_item_switch: ToggleButton
    private var iv_item_next: ImageView
    private var iv_item_select: ImageView

    private var context: Context

    init {
        ll_parent = itemView.findViewById(R.id.ll_parent)
        iv_icon = itemView.findViewById(R.id.iv_icon)
        tv_item_desc = itemView.findViewById(R.id.tv_item_desc)
        tv_item_value = itemView.findViewById(R.id.tv_item_value)
        tv_item_key = itemView.findViewById(R.id.tv_item_key)
        tb_item_switch = itemView.findViewById(R.id.tb_item_switch)
        iv_item_next = itemView.findViewById(R.id.iv_item_next)
        iv_item_select = itemView.findViewById(R.id.iv_item_select)
        context = itemView.context

        // Styling happens once per holder rather than on every bind, so recycled rows keep it.
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, arrayOf(tv_item_desc, tv_item_key, tv_item_value))
        DiffUIFromCustomTypeUtil.updateToggleStyle(tb_item_switch)
        ViewUIConfigUtil.updateShowItemSingleType(context, iv_item_select)
    }

    fun update(item: ShowItem) {
        setVisibility(item.showView)
        // When showView is false, only the row collapses, and its child views keep whatever the
        // previous bind set.
        if (item.showView && ll_parent != null) {
            // A descId above zero wins over the desc string, so descId 5 with desc "x" shows the
            // resource text.
            val descIsVisible = item.descId > 0 || !TextUtils.isEmpty(item.desc)
            tv_item_desc.visibility = if (descIsVisible) View.VISIBLE else View.GONE
            tv_item_desc.text = if (item.descId > 0) context.getString(item.descId) else item.desc

            val valueIsVisible = !TextUtils.isEmpty(item.value)
            tv_item_value.visibility = if (valueIsVisible) View.VISIBLE else View.GONE
            tv_item_value.text = item.value

            val keyIsVisible = !TextUtils.isEmpty(item.key)
            tv_item_key.visibility = if (keyIsVisible) View.VISIBLE else View.GONE
            tv_item_key.text = item.key

            // toggleType -1 hides the switch, 0 shows it checked, and other non-negative values
            // show it unchecked. The arrow appears only with no switch and a negative isCheck.
            val toggleIsVisible = item.toggleType > -1
            iv_item_next.visibility = if (toggleIsVisible || item.isCheck >= 0) View.GONE else View.VISIBLE
            tb_item_switch.visibility = if (toggleIsVisible) View.VISIBLE else View.GONE
            if (toggleIsVisible)
                tb_item_switch.isChecked = item.toggleType == 0

            val iconIsVisible = item.iconId > 0
            iv_icon.visibility = if (iconIsVisible) View.VISIBLE else View.GONE
            // Passing null clears an icon left over from a recycled row.
            iv_icon.setImageBitmap(if (iconIsVisible) BitmapFactory.decodeResource(context.resources, item.iconId) else null)

            // Only isCheck 0 shows the selection mark, while 1 or -1 hides it.
            iv_item_select.visibility = if (item.isCheck != 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Expects RecyclerView.LayoutParams on itemView. Zeroing the size as well as setting GONE
     * makes a hidden row take no space.
     */
    fun setVisibility(isVisible: Boolean) {
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        if (isVisible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            params.height = 0
            params.width = 0
        }
        itemView.layoutParams = params
    }

}
