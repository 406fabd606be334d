/*
 * Binds ShowItem rows of a settings-style list to a row layout chosen by the constructor's type,
 * showing or hiding each child view from the item's fields. onCreate inflates the layout and wires
 * both the row and its toggle to one OnMemberItemClickListener, which receives the holder's
 * adapter position. onBind passes each item to the holder's update, where the showNext flag
 * decides which rule controls the right arrow. Styling from DiffUIFromCustomTypeUtil and
 * ViewUIConfigUtil is applied once, when a holder is created, not on each bind.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ViewUtil

class SettingTypeRecyclerAdapter @JvmOverloads constructor(private val type: Int = PublicConstant.ADAPTER_UI_CUSTOM) : BaseRecyclerAdapter<ShowItem>() {
    private var clickListener: OnMemberItemClickListener? = null
    /**
     * When true, the arrow follows the position rule in update instead of the item's toggle, check
     * and delete state, unless the item sets hideRightIcon.
     */
    private var showNext = false

    fun setShowNext(showNext: Boolean) {
        this.showNext = showNext
    }

    /**
     * Only MemberViewHolder instances are updated, and context must be non-null here or the !!
     * throws.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ShowItem) {
        if (viewHolder is MemberViewHolder) {
            viewHolder.update(context!!, data)
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
                if (type == PublicConstant.ADAPTER_UI_CUSTOM) R.layout.item_team_member else R.layout.item_team_member_pair,
                parent, false)
        val holder = MemberViewHolder(view)

        // ll_parent is nullable, so a layout without that id gets no row click; the listener is
        // read at click time, so one set after the holders exist still receives clicks.
        holder.ll_parent?.setOnClickListener { v ->
            if (clickListener != null) {
                // adapterPosition is read when the click happens, so it reflects later inserts and
                // removals; it is RecyclerView.NO_POSITION (-1) while the holder is being removed.
                clickListener?.onItemClick(v, holder.adapterPosition)
            }
        }

        // Toggle clicks go to onToggleClick, separate from row clicks, with the same position
        // lookup.
        holder.tb_item_switch.setOnClickListener { v ->
            if (clickListener != null) {
                clickListener?.onToggleClick(v, holder.adapterPosition)
            }
        }
        return holder
    }

    fun setOnItemClickListener(clickListener: OnMemberItemClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Declared inner so that it can read the adapter's context and showNext.
     */
    private inner class MemberViewHolder constructor(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Nullable because the lookup is cast to LinearLayout?; when it is null, update binds no
         * content at all.
         */
        var ll_parent: LinearLayout?
        private val iv_icon: ImageView
        private val tv_item_desc: TextView
        private val tv_item_value: TextView
        private val tv_item_key: TextView
        internal var tb_item_switch: ToggleButton
        private val iv_item_next: ImageView
        private val iv_item_select: ImageView
        private val img_red_dot:ImageView
        private val v_item_bottom: View
        init {
            ll_parent = itemView.findViewById(R.id.ll_parent) as LinearLayout?
            iv_icon = itemView.findViewById(R.id.iv_icon) as ImageView
            tv_item_desc = itemView.findViewById(R.id.tv_item_desc) as TextView
            tv_item_value = itemView.findViewById(R.id.tv_item_value) as TextView
            tv_item_key = itemView.findViewById(R.id.tv_item_key) as TextView
            tb_item_switch = itemView.findViewById(R.id.tb_item_switch) as ToggleButton
            iv_item_next = itemView.findViewById(R.id.iv_item_next) as ImageView
            iv_item_select = itemView.findViewById(R.id.iv_item_select) as ImageView
            img_red_dot = itemView.findViewById(R.id.img_red_dot) as ImageView
            v_item_bottom = itemView.findViewById(R.id.v_item_bottom) as View
            // These styling calls run only here, so a recycled holder keeps the styling it
            // received when it was created.
            DiffUIFromCustomTypeUtil.updatePXLineBG(context!!, v_item_bottom)
            DiffUIFromCustomTypeUtil.updateTitleTextColor(context!!, tv_item_desc, tv_item_key, tv_item_value)
            DiffUIFromCustomTypeUtil.updateToggleStyle(tb_item_switch)
            ViewUIConfigUtil.updateShowItemSingleType(context!!, iv_item_select)
        }

        fun update(context: Context, item: ShowItem) {
            // Hidden items still get a holder, but setVisibility shrinks them to zero size so they
            // take no space in the list.
            setVisibility(item.showView)
            if (item.showView && ll_parent != null) {
                // The description shows if either descId is above 0 or desc is non-empty; when
                // both are set, the string resource wins.
                val showDesc = item.descId > 0 || !TextUtils.isEmpty(item.desc)
                tv_item_desc.visibility = if (showDesc) View.VISIBLE else View.GONE
                tv_item_desc.text = if (item.descId > 0) context.getString(item.descId!!) else item.desc

                val showValue = !TextUtils.isEmpty(item.value)
                tv_item_value.setVisibility(if (showValue) View.VISIBLE else View.GONE)
                tv_item_value.setText(item.value)

                val showKey = !TextUtils.isEmpty(item.key)
                tv_item_key.setVisibility(if (showKey) View.VISIBLE else View.GONE)
                tv_item_key.setText(item.key)

                // A toggleType of -1 or below hides the switch; 0 shows it checked and any other
                // non-negative value shows it unchecked, so 1 gives an unchecked switch.
                val showToggle = item.toggleType > -1
                if (showNext && !item.hideRightIcon) {
                    // The first row, and the eighth unless all views are shown, keep the arrow's space but hide it
                    if (position != 0 && (position != 7 || ViewUIConfig.isAllview)) {
                        iv_item_next.visibility = View.VISIBLE
                    } else {
                        iv_item_next.visibility = View.INVISIBLE
                    }
                } else {
                    // Without showNext, the arrow is hidden when the row has a switch, any check
                    // state (isCheck >= 0), a delete view, or hideRightIcon.
                    iv_item_next.visibility = if (showToggle || item.isCheck >= 0 || item.isShowDelView || item.hideRightIcon) View.GONE else View.VISIBLE
                }
                tb_item_switch.visibility = if (showToggle) View.VISIBLE else View.GONE
                tb_item_switch.isChecked = item.toggleType == 0
                val showIcon = item.iconId > 0
                iv_icon.visibility = if (showIcon) View.VISIBLE else View.GONE
                if (showIcon) {
                    // The icon is loaded only when iconId is above 0; otherwise the view is hidden
                    // without being reloaded, so a recycled image stays but is not seen.
                    ViewUtil.showGlideResId(context, iv_icon, item.iconId)
                }
                // Only isCheck 0 shows the mark; isCheck 1 hides it but still counts as a
                // checkable row in the arrow rule above.
                iv_item_select.visibility = if (item.isCheck == 0) View.VISIBLE else View.GONE
                img_red_dot.visibility = if (!item.isShowRedDot) View.GONE else View.VISIBLE
            }
        }

        /**
         * Rewrites the RecyclerView.LayoutParams that RecyclerView already attached, then assigns
         * them back so that the changed size takes effect in the next layout.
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

    /**
     * Positions at or past the end of the list give null instead of throwing; mDatas itself must
     * be non-null.
     */
    fun getItemData(position: Int): ShowItem? {
        if (position >= mDatas!!.size) {
            return null
        }
        return mDatas!![position]
    }

}
