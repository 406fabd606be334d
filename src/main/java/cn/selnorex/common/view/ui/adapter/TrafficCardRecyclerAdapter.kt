/*
 * Shows CardBean items as card rows, each either an "add card" layout or a normal card layout,
 * chosen per item by isShowAdd. onCreate inflates the row and registers this adapter as click
 * listener on the normal container and the add button. onBind shows one layout, hides the other,
 * fills the shown one from the item's resource ids and puts the item position in the tag of the
 * view that can be clicked. onClick reads that tag back and passes it, with the view, to the
 * listener set through setOnRecyclerViewItemClickListener.
 */
package cn.selnorex.common.view.ui.adapter

import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.CardBean

class TrafficCardRecyclerAdapter : BaseRecyclerAdapter<CardBean>() {
    companion object {
        private const val TAG = "ContactRecyclerAdapter"
    }

    /**
     * Stays null until the setter is called, and while it is null clicks are dropped.
     */
    private var onRecyclerViewItemClickListener: OnRecyclerItemClickListener? = null


    fun setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener: OnRecyclerItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener
    }

    override fun onClick(v: View) {
        if (onRecyclerViewItemClickListener != null) {
            // Every clickable view gets an Int tag in onBind, so the cast holds; the position
            // passed on is the realPosition stored there.
            onRecyclerViewItemClickListener!!.onItemClick(v, v.tag as Int)
        }
    }

    /**
     * Example: an item at position 3 with isShowAdd true shows rl_payment_add, hides
     * rl_payment_normal, and tags the add button 3 and the normal container -1.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: CardBean) {
        if (viewHolder is TrafficCardViewHolder) {

            viewHolder.rl_payment_add.visibility = if (data.isShowAdd) View.VISIBLE else View.GONE
            viewHolder.rl_payment_normal.visibility = if (data.isShowAdd) View.GONE else View.VISIBLE
            // The tag of the inactive view is -1 so clicks on it can be told apart
            viewHolder.rl_payment_normal.tag = if (data.isShowAdd) -1 else realPosition
            viewHolder.btn_payment_add.tag = if (data.isShowAdd) realPosition else -1
            if (data.isShowAdd) {
                // The add layout draws the card background on its own ImageView, while the normal
                // layout sets it as the container's background.
                viewHolder.iv_payment_add_bg.setBackgroundResource(data.cardBgId)
                viewHolder.iv_payment_add_icon.setImageBitmap(BitmapFactory.decodeResource(context?.resources, data.cardIconId))
                viewHolder.tv_payment_bank_add_card_name.setText(data.cardNameId)
            } else {
                viewHolder.rl_payment_normal.background = context?.resources?.getDrawable(data.cardBgId)
                viewHolder.iv_payment_icon.setImageBitmap(BitmapFactory.decodeResource(context?.resources, data.cardIconId))
                viewHolder.tv_payment_bank_card_name.setText(data.cardNameId)
                // Joins the s_bus_code string, a space and cardCode into one line.
                viewHolder.tv_payment_bank_card_code.text = "${context?.getString(R.string.s_bus_code)} ${data.cardCode}"
            }
        }

    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return TrafficCardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_traffic_normal, parent, false)).apply {
            rl_payment_normal.setOnClickListener(this@TrafficCardRecyclerAdapter)
            btn_payment_add.setOnClickListener(this@TrafficCardRecyclerAdapter)
        }
    }


    private inner class TrafficCardViewHolder internal constructor(itemView: View) : BaseViewHolder(itemView) {
        internal var tv_payment_bank_card_name: TextView = itemView.findViewById(R.id.tv_payment_bank_card_name)
        internal var tv_payment_bank_card_code: TextView = itemView.findViewById(R.id.tv_payment_bank_card_code)
        internal var tv_payment_bank_add_card_name: TextView = itemView.findViewById(R.id.tv_payment_bank_add_card_name)
        internal var iv_payment_icon: ImageView = itemView.findViewById(R.id.iv_payment_icon)
        internal var iv_payment_add_bg: ImageView = itemView.findViewById(R.id.iv_payment_add_bg)
        internal var iv_payment_add_icon: ImageView = itemView.findViewById(R.id.iv_payment_add_icon)
        internal var rl_payment_normal: RelativeLayout = itemView.findViewById(R.id.rl_payment_normal)
        internal var rl_payment_add: RelativeLayout = itemView.findViewById(R.id.rl_payment_add)
        internal var btn_payment_add: Button = itemView.findViewById(R.id.btn_payment_add)
    }

}
