package cn.selnorex.common.view.ui.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.ActivityBean
import cn.selnorex.common.model.ActivityBeanItem

/**
 * Metric cards of the Activity home, two to a row. A click reports row * 2 for the left card and
 * row * 2 + 1 for the right one (0 steps, 1 sleep, 2 distance, 3 calories, ... as
 * ActivityUtil.changeUI expects); a hidden card takes its space but is not shown or clickable.
 */
class ActivityDetailRecyclerAdapter : BaseRecyclerAdapter<ActivityBean>() {

    private var onRecyclerItemClickListener: OnRecyclerItemClickListener? = null

    fun setOnRecyclerItemClickListener(onRecyclerItemClickListener: OnRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_activity_detail, parent, false)
        val holder = ActivityDetailViewHolder(view)
        holder.left.card.setOnClickListener(this)
        holder.right.card.setOnClickListener(this)
        return holder
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ActivityBean) {
        if (viewHolder is ActivityDetailViewHolder) {
            viewHolder.left.update(data.itemLeft, data.isShowLeft, realPosition * 2)
            viewHolder.right.update(data.itemRight, data.isShowRight, realPosition * 2 + 1)
        }
    }

    override fun onClick(v: View) {
        onRecyclerItemClickListener?.onItemClick(v, v.tag as Int)
    }

    private inner class ActivityDetailViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val left = Card(itemView.findViewById(R.id.in_activity_item_left))
        val right = Card(itemView.findViewById(R.id.in_activity_item_right))
    }

    private inner class Card(val card: View) {
        private val ivIcon: ImageView = card.findViewById(R.id.iv_activity_item_icon)
        private val tvTitle: TextView = card.findViewById(R.id.tv_activity_item_title)
        private val tvValue: TextView = card.findViewById(R.id.tv_activity_item_value)
        private val tvDesc: TextView = card.findViewById(R.id.tv_activity_item_desc)

        fun update(item: ActivityBeanItem, isShow: Boolean, position: Int) {
            card.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
            card.isClickable = isShow
            card.tag = position
            if (!isShow) return
            if (item.imageId > 0) ivIcon.setImageResource(item.imageId) else ivIcon.setImageDrawable(null)
            tvTitle.text = if (item.titleId > 0) context!!.getString(item.titleId) else ""
            tvValue.text = item.value
            tvDesc.text = if (item.descId > 0) context!!.getString(item.descId) else ""
            if (item.topRightTextColor > 0) {
                tvValue.setTextColor(ContextCompat.getColor(context!!, item.topRightTextColor))
            }
        }
    }
}
