/*
 * Lists IconModel entries as icons only, using the same type-based layout choice as the dial edit
 * adapter. A tap on an icon goes to the listener with the row's current adapter position. Each row
 * is just a SmallIconView that gets its model on bind.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.IconModel
import cn.selnorex.common.view.ui.custom.SmallIconView

/**
 * 表盘编辑页Adapter
 */
class DiscIconRecyclerAdapter @JvmOverloads constructor(private val type: Int = PublicConstant.ADAPTER_UI_CUSTOM) : BaseRecyclerAdapter<IconModel>() {

    private var clickListener: OnMemberItemClickListener? = null

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: IconModel) {
        if (viewHolder is MemberViewHolder) {
            viewHolder.update(context!!,data)
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The default ADAPTER_UI_CUSTOM uses item_disc_icon, and any other type uses
        // item_team_member_pair. Both layouts need a siv_icon view.
        val view = LayoutInflater.from(context).inflate(if (type == PublicConstant.ADAPTER_UI_CUSTOM) R.layout.item_disc_icon else R.layout.item_team_member_pair, parent, false)
        val holder = MemberViewHolder(view)
        // Reading adapterPosition when the tap happens keeps the position correct after the list
        // changes. It can be NO_POSITION during a pending layout.
        holder.siv_icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (clickListener != null) {
                    clickListener?.onItemClick(v, holder.adapterPosition)
                }
            }
        })
        return holder
    }

    fun setOnItemClickListener(clickListener: OnMemberItemClickListener) {
        this.clickListener = clickListener
    }

    private inner class MemberViewHolder(itemView: View) : BaseRecyclerAdapter<IconModel>.BaseViewHolder(itemView) {
        val siv_icon: SmallIconView

        init {
            siv_icon = itemView.findViewById(R.id.siv_icon) as SmallIconView
        }
        fun update(context: Context, item: IconModel) {
            siv_icon.setData(item)
        }
    }
}
