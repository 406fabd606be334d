/*
 * Binds ShowItem entries to rows showing an optional description, with the row background marking
 * the clicked item. As in the other adapters here, type chooses between two row layouts, taps on
 * the row container are forwarded to OnMemberItemClickListener with the position at tap time, and
 * onBind passes each item to MemberViewHolder.update. Items whose showView is false are collapsed
 * to zero size and hidden.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem

class SecondTimeZoneRecyclerAdapter @JvmOverloads constructor(private val type: Int = PublicConstant.ADAPTER_UI_CUSTOM) : BaseRecyclerAdapter<ShowItem>() {
    private var clickListener: OnMemberItemClickListener? = null
    /**
     * Replaced on each onBind, so it holds the last bound holder rather than a chosen row.
     */
    var holder: MemberViewHolder? = null
        private set

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ShowItem) {
        if (viewHolder is MemberViewHolder) {
            holder = viewHolder
            // Throws NullPointerException if the base adapter's context is null at bind time.
            holder?.update(context ?: throw NullPointerException(), data)
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent without attaching yields RecyclerView.LayoutParams, which setVisibility
        // casts to.
        val view = LayoutInflater.from(context).inflate(if (type == PublicConstant.ADAPTER_UI_CUSTOM) R.layout.item_second_time_zone else R.layout.item_team_member_pair, parent, false)
        val holder = MemberViewHolder(view)
        holder.ll_parent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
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
        fun update(context: Context, item: ShowItem) {
            setVisibility(item.showView)
            if (item.showView) {
                tv_item_desc.visibility = if ((item.descId > 0 || !TextUtils.isEmpty(item.desc))) View.VISIBLE else View.GONE
                // A positive descId takes precedence over desc; with descId 0 and an empty desc
                // the view is hidden instead.
                tv_item_desc.text = if ((item.descId > 0)) context.getString(item.descId) else item.desc
            }
            // Applied whether or not the row is shown: isClick true uses colorSecondTimeZone,
            // false plain white.
            ll_parent.setBackgroundColor(if ((item.isClick)) ContextCompat.getColor(context, R.color.colorSecondTimeZone) else Color.WHITE)
        }

        fun setVisibility(isVisible: Boolean) {
            val param = itemView.layoutParams as RecyclerView.LayoutParams
            if (isVisible) {
                param.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                param.width = RelativeLayout.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                // Zero size stops a GONE row from keeping its height in the list; the assignment
                // below makes the change take effect.
                param.height = 0
                param.width = 0
            }
            itemView.layoutParams = param
        }

        init {
            tv_item_desc = itemView.findViewById(R.id.tv_item_desc)
            ll_parent = itemView.findViewById(R.id.ll_parent)
        }
    }

}
