/*
 * Shows bank cards in a list, taking each item's background, name, type label and number from a
 * CardBean, and reports taps on an item along with its position. onCreate inflates the item layout
 * and registers the adapter itself as the click listener on the item's root container. onBind
 * fills the views and stores realPosition as that container's tag. onClick reads the tag back and
 * passes it to the listener. The listener is looked up at click time, so one set after binding
 * still receives taps.
 */
package cn.selnorex.common.view.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.CardBean

class BankCardRecyclerAdapter : BaseRecyclerAdapter<CardBean>()
{

    /**
     * Stays null until setOnRecyclerViewItemClickListener is called, and taps are dropped until
     * then.
     */
    private var onRecyclerViewItemClickListener : OnRecyclerItemClickListener? = null

    companion object {
        private val TAG = "ContactRecyclerAdapter"
    }

    /**
     * Set on recycler view item click listener.
     *
     * @param onRecyclerViewItemClickListener the on recycler view item click listener
     */
    fun setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener: OnRecyclerItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener
    }

    override fun onClick(v : View) {
        if (null != onRecyclerViewItemClickListener)
        {
            // The tag is the Int realPosition that onBind wrote on rl_bank_card_item, which is the
            // only view this adapter registers for clicks.
            onRecyclerViewItemClickListener?.onItemClick(v, v.tag as Int)
        }
    }

    private inner class BankCardViewHolder(itemView : View) : BaseViewHolder(itemView) {

        val tv_payment_bank_card_name : TextView = itemView.findViewById(R.id.tv_payment_bank_card_name)
        val tv_payment_bank_card_type : TextView = itemView.findViewById(R.id.tv_payment_bank_card_type)
        val tv_payment_bank_card_code : TextView = itemView.findViewById(R.id.tv_payment_bank_card_code)
        val rl_bank_card_item : RelativeLayout = itemView.findViewById(R.id.rl_bank_card_item)
    }

    /**
     * Only BankCardViewHolder instances are filled in, and any other holder type passed here is
     * left untouched.
     */
    override fun onBind(viewHolder : RecyclerView.ViewHolder, realPosition : Int, data : CardBean) {
        if (viewHolder is BankCardViewHolder)
        {
            // An id of zero or less means no background, and the layout's current background is
            // then left as it is.
            if (data.cardBgId > 0)
            {
                viewHolder.rl_bank_card_item.setBackgroundResource(data.cardBgId)
            }
            // A string resource takes precedence over the plain card name. If both are empty, the
            // name text is cleared.
            if (data.cardNameId > 0)
            {
                viewHolder.tv_payment_bank_card_name.setText(data.cardNameId)
            }
            else if (!TextUtils.isEmpty(data.cardName)) run {
                viewHolder.tv_payment_bank_card_name.setText(data.cardName)
            }
            else
            {
                viewHolder.tv_payment_bank_card_name.setText("")
            }
            // The type label comes only from a string resource, and any id of zero or less clears
            // the text.
            if (data.cardTypeId > 0)
            {
                viewHolder.tv_payment_bank_card_type.setText(data.cardTypeId)
            }
            else
            {
                viewHolder.tv_payment_bank_card_type.setText("")
            }
            viewHolder.tv_payment_bank_card_code.setText(data.cardCode)
            // This is the position onClick hands to the listener.
            viewHolder.rl_bank_card_item.setTag(realPosition)
        }
    }

    override fun onCreate(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_card_bank, parent, false)
        val bankCardViewHolder = BankCardViewHolder(inflate)
        // The listener is attached once per holder at creation rather than on every bind, so
        // recycled holders reuse it.
        bankCardViewHolder.rl_bank_card_item.setOnClickListener(this)
        return bankCardViewHolder
    }
}
