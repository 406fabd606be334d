/*
 * Binds a list of SortModel contacts to rows that each show a name and a check box, and passes a
 * tap on a row's detail area to a listener as that row's position. onCreate inflates the row, its
 * ContactViewHolder finds the views and applies colour and check-box styling, and the adapter
 * itself is set as the click handler. onBind writes the row position into the detail view's tag,
 * and onClick reads that tag back to tell the listener which row was tapped.
 */
package cn.selnorex.common.view.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.SortModel

/**
 * 通讯录联系人适配器
 */
class ContactRecyclerAdapter : BaseRecyclerAdapter<SortModel>() {

    /**
     * Stays null until set, and a tap is dropped while it is null.
     */
    private var onRecyclerViewItemClickListener: OnRecyclerItemClickListener? = null

    fun setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener: OnRecyclerItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener
    }

    /**
     * The position comes from the tag set in onBind, so it is the realPosition of the row last
     * bound to this view.
     */
    override fun onClick(v: View) {
        if (onRecyclerViewItemClickListener == null) {
            return
        }
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener!!.onItemClick(v, v.tag as Int)
        }
    }

    /**
     * The check box is ticked only when data.check is 0, so check = 1 (or any other non-zero
     * value) shows it unticked.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: SortModel) {
        if (viewHolder is ContactRecyclerAdapter.ContactViewHolder) {
            viewHolder.ll_show_detail.tag = realPosition
            viewHolder.tvTitle.setText(data.name)
            viewHolder.cbChecked.setChecked(data.check == 0)
        }
    }

    /**
     * One click listener, this adapter, serves every row, which is why the row position has to
     * travel in the view's tag.
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_phone_book_contact, parent, false)
        val holder = ContactViewHolder(view)
        holder.ll_show_detail.setOnClickListener(this)
        return holder
    }

    private inner class ContactViewHolder(itemView: View) : BaseRecyclerAdapter<SortModel>.BaseViewHolder(itemView) {

        internal var tvTitle: android.widget.TextView
        internal var cbChecked: android.widget.CheckBox
        internal var ll_show_detail: android.widget.LinearLayout

        init {

            tvTitle = itemView.findViewById(R.id.title) as android.widget.TextView
            cbChecked = itemView.findViewById(R.id.cbChecked) as android.widget.CheckBox
            ll_show_detail = itemView.findViewById(R.id.ll_show_detail) as android.widget.LinearLayout
            // Throws if the adapter has no context yet, so holders must only be built once the
            // base adapter has one.
            DiffUIFromCustomTypeUtil.updateTitleTextColor(this@ContactRecyclerAdapter.context!!, tvTitle!!)
            DiffUIFromCustomTypeUtil.updatePhoneBookCheckBoxBG(cbChecked!!)
        }
    }

    companion object {
        private val TAG = "ContactRecyclerAdapter"
    }
}
