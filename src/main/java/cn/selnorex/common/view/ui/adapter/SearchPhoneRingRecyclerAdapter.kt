/*
 * Binds a list of ShowItem entries to selectable rows, each with an optional description, a check
 * icon and a background that reflect the item's isCheck value. onCreate inflates a row layout
 * chosen by the constructor's type and forwards taps on the row container to the registered
 * OnMemberItemClickListener. onBind hands each item to MemberViewHolder.update. Items with
 * showView false are collapsed to zero size rather than removed from the list.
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
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.presenter.util.ImageUtil

class SearchPhoneRingRecyclerAdapter @JvmOverloads constructor(private val type: Int = PublicConstant.ADAPTER_UI_CUSTOM) : BaseRecyclerAdapter<ShowItem>() {
    private var clickListener: OnMemberItemClickListener? = null
    /**
     * Overwritten on every onBind, so it refers to whichever row was bound last, not to any
     * particular visible row.
     */
    var holder: MemberViewHolder? = null
        private set

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ShowItem) {
        if (viewHolder is MemberViewHolder) {
            holder = viewHolder
            // Throws NullPointerException if the base adapter has no context when binding.
            holder?.update(context ?: throw NullPointerException(), data)
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating against parent without attaching gives the row RecyclerView.LayoutParams,
        // which the cast in setVisibility depends on.
        val view = LayoutInflater.from(context).inflate(if (type == PublicConstant.ADAPTER_UI_CUSTOM) R.layout.item_search_phone_ring else R.layout.item_team_member_pair, parent, false)
        val holder = MemberViewHolder(view)
        holder.ll_parent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The position is read when the tap happens, not when the holder is created, so it
                // follows rows that were moved or rebound.
                clickListener?.onItemClick(v, holder.adapterPosition)
            }
        })
        return holder
    }

    fun setOnItemClickListener(clickListener: OnMemberItemClickListener) {
        this.clickListener = clickListener
    }

    inner class MemberViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val tv_item_desc: TextView
        val ll_parent: LinearLayout
        private val iv_item_select: ImageView
        fun update(context: Context, item: ShowItem) {
            // Runs first so hidden rows are collapsed; the background below is still applied to
            // them.
            setVisibility(item.showView)
            if (item.showView) {
                tv_item_desc.visibility = if ((item.descId > 0 || !TextUtils.isEmpty(item.desc))) View.VISIBLE else View.GONE
                // A positive descId wins over desc, e.g. descId > 0 with desc "x" shows the
                // resource string; with descId 0 and an empty desc the view is GONE.
                tv_item_desc.text = if ((item.descId > 0)) context.getString(item.descId) else item.desc
                // isCheck -1 gives colorTextSelect and the unselected icon; isCheck 0 or higher
                // gives colorTextSelectWhite and the selected icon.
                tv_item_desc.setTextColor(context.resources.getColor(if ((item.isCheck < 0)) R.color.colorTextSelect else R.color.colorTextSelectWhite))
                iv_item_select.setImageBitmap(ImageUtil.returnBitmap(context, if ((item.isCheck >= 0)) R.mipmap.dial_bg_selected else R.mipmap.dial_bg_unselected))
            }
            ll_parent.setBackgroundResource(if ((item.isCheck >= 0)) R.mipmap.search_phone_selected else R.mipmap.search_phone_unselected)
        }

        fun setVisibility(isVisible: Boolean) {
            val param = itemView.layoutParams as RecyclerView.LayoutParams
            if (isVisible) {
                param.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                param.width = RelativeLayout.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                // Zero width and height keep a GONE row from reserving space in the list;
                // reassigning layoutParams afterwards makes the new size take effect.
                param.height = 0
                param.width = 0
            }
            itemView.layoutParams = param
        }

        init {
            tv_item_desc = itemView.findViewById(R.id.tv_item_desc)
            ll_parent = itemView.findViewById(R.id.ll_parent)
            iv_item_select = itemView.findViewById(R.id.iv_item_select)
        }
    }

}
