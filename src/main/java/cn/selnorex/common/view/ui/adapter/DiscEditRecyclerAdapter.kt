/*
 * Lists IconModel entries on the dial editing page, each with an icon, a title, an optional detail
 * line and a button whose image marks it as add, remove or exchange. The constructor's type picks
 * one of two row layouts, and both must contain the four view ids that MemberViewHolder looks up.
 * onCreate attaches a click handler to the button, and onBind hands each model to the holder's
 * update.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.IconModel
import cn.selnorex.common.view.ui.custom.SmallIconView
import cn.selnorex.presenter.util.ImageUtil

/**
 * 表盘编辑页Adapter
 */
class DiscEditRecyclerAdapter @JvmOverloads constructor(private val type: Int = PublicConstant.ADAPTER_UI_CUSTOM) : BaseRecyclerAdapter<IconModel>() {

    /**
     * A tap is ignored until a listener is set.
     */
    private var clickListener: OnMemberItemClickListener? = null

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: IconModel) {
        if (viewHolder is MemberViewHolder) {
            viewHolder.update(context!!, data)
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(if (type == PublicConstant.ADAPTER_UI_CUSTOM) R.layout.item_disc_edit else R.layout.item_team_member_pair, parent, false)
        val holder = MemberViewHolder(view)
        // adapterPosition is read at tap time rather than stored when the row is built, so the
        // listener gets the row's current position even after items move. It can be
        // RecyclerView.NO_POSITION while a layout update is pending.
        holder.iv_item_select.setOnClickListener(object : View.OnClickListener {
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
        var iv_item_select: ImageView
        private val tv_item_name: TextView
        private val tv_item_detail: TextView
        private val siv_icon: SmallIconView

        init {
            iv_item_select = itemView.findViewById(R.id.iv_item_select) as ImageView
            tv_item_name = itemView.findViewById(R.id.tv_item_name) as TextView
            tv_item_detail = itemView.findViewById(R.id.tv_item_detail) as TextView
            siv_icon = itemView.findViewById(R.id.siv_icon) as SmallIconView
        }

        /**
         * A title that is empty leaves the earlier text in place. The detail view is hidden when
         * the detail is empty and shown when it is not.
         */
        fun update(context: Context, item: IconModel) {
            siv_icon.setData(item)
            // An iconSelectType of 0 shows add and 1 shows remove, and any other value, such as 2
            // or -1, shows exchange.
            val i = if (item.iconSelectType == 0) R.mipmap.disc_add else if (item.iconSelectType == 1) R.mipmap.disc_remove else R.mipmap.disc_exchange
            iv_item_select.setImageBitmap(ImageUtil.returnBitmap(context, i))
            tv_item_detail.visibility = if (!TextUtils.isEmpty(item.detailName)) View.VISIBLE else View.GONE
            if (!TextUtils.isEmpty(item.titleName)) {
                tv_item_name.text = item.titleName
            }
            if (!TextUtils.isEmpty(item.detailName)) {
                tv_item_detail.text = item.detailName
            }
        }
    }
}
