/*
 * Shows a fixed list of DialWidget items, each with a text label and an image that changes when
 * the item is clicked, and reports taps on an item with its position. onCreateViewHolder saves the
 * parent's context and installs the adapter as the click handler. onBindViewHolder stores the
 * position in the row's tag and passes that saved context to MyViewHolder.update. onClick later
 * reads the tag back for the listener. A null list is treated as empty.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.DialWidget

/**
 * 表盘单个功能适配器
 */
class DialRecyclerAdapter @JvmOverloads constructor(private val itemList: List<DialWidget>?) : RecyclerView.Adapter<DialRecyclerAdapter.MyViewHolder>(), View.OnClickListener {

    /**
     * Filled in onCreateViewHolder, so it is still null until the first holder is created, and
     * update depends on it to decode the image.
     */
    private var mContext: Context? = null
    private var transPos = -1
    private var onRecyclerViewItemClickListener: OnRecyclerItemClickListener? = null

    init {
        this.transPos = -1
    }

    /**
     * The tag holds the position written by onBindViewHolder for the row that was last bound to
     * this view.
     */
    override fun onClick(v: View) {
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener!!.onItemClick(v, v.tag as Int)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_dial_widget, parent, false)
        val holder = MyViewHolder(view)
        holder.ll_dial_item.setOnClickListener(this)
        return holder
    }

    override fun getItemCount(): Int {
        // A null list counts as 0 items, so nothing is bound.
        return itemList?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        if (itemList.isNullOrEmpty()) {
            return
        }
        // The list is only read here, so the position must be within the list's size.
        val widget = itemList!![position]
        viewHolder.ll_dial_item.tag = position
        viewHolder.update(mContext, widget)
    }

    fun setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener: OnRecyclerItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_dial_item = itemView.findViewById(R.id.ll_dial_item) as LinearLayout
        var iv_dial_item = itemView.findViewById(R.id.iv_dial_item) as ImageView
        var tv_dial_desc = itemView.findViewById(R.id.tv_dial_desc) as TextView

        /**
         * Parts with a resource id of 0 or below are skipped, so the holder keeps whatever text or
         * image it showed for its earlier item.
         */
        fun update(mContext: Context?, item: DialWidget) {
            if (item.textResId > 0) {
                tv_dial_desc.setText(item.textResId)
            }
            // Both image ids have to be positive: isClick picks clickImgResId, and otherwise
            // normalImgResId is used.
            if (item.clickImgResId > 0 && item.normalImgResId > 0) {
                iv_dial_item.setImageBitmap(BitmapFactory.decodeResource(
                        mContext?.resources,
                        if (item.isClick)
                            item.clickImgResId
                        else
                            item.normalImgResId))
            }
        }

        /**
         * Hiding the row also collapses its height to 0, so it takes up no space in the list.
         * Showing it again restores wrap-content height and full width.
         */
        fun setVisibility(isVisible: Boolean) {
            val httpLayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            if (isVisible) {
                httpLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                httpLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                httpLayoutParams.height = 0
                httpLayoutParams.width = -100
            }
            itemView.layoutParams = httpLayoutParams
        }
    }
}
