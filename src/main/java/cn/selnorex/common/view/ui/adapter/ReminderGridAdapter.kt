/*
 * Shows a list of ReminderItem entries as icon-and-text cells, using one of two row layouts picked
 * by switchType. onCreateViewHolder inflates the layout and makes the adapter itself the click
 * listener on each row. onBindViewHolder fills the cell and stores its position in the row's tag.
 * onClick reads that tag back and reports the tapped position to the listener set through
 * setOnRecyclerViewItemClickListener.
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
import cn.selnorex.common.model.ReminderItem

class ReminderGridAdapter @JvmOverloads constructor(private val context: Context, private val itemList: List<ReminderItem>?, private var switchType: Int = UI_TYPE_REMINDER_GRID) : RecyclerView.Adapter<ReminderGridAdapter.MyViewHolder>(), View.OnClickListener {
    companion object {
        val UI_TYPE_REMINDER_GRID = 0
        var UI_TYPE_SELECT_PAIR_WATCH = 1
            private set
    }

    private var onRecyclerViewItemClickListener: OnRecyclerItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // A switchType equal to UI_TYPE_REMINDER_GRID (0) inflates the grid cell; any other value,
        // such as UI_TYPE_SELECT_PAIR_WATCH (1), inflates the pair-type cell.
        val view = LayoutInflater.from(context).inflate(if (switchType == UI_TYPE_REMINDER_GRID) R.layout.item_reminder_grid else R.layout.item_pair_type, parent, false)
        val holder = MyViewHolder(view)
        holder.ll_item.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (itemList == null || itemList.isEmpty()) {
            return
        }
        val item = itemList[position]

        holder.iv_item.setImageBitmap(BitmapFactory.decodeResource(context.resources, item.reminderIconId))
        holder.tv_item.setText(item.descId)
        // onClick casts this stored position back to Int, so a row must be bound before it can be
        // clicked.
        holder.ll_item.tag = position
    }

    override fun getItemCount(): Int {
        return itemList?.size ?: 0
    }

    override fun onClick(v: View) {
        // With no listener registered, clicks are dropped.
        onRecyclerViewItemClickListener?.onItemClick(v, v.tag as Int)
    }

    fun setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener: OnRecyclerItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)
        var iv_item: ImageView = itemView.findViewById(R.id.iv_item)
        var tv_item: TextView = itemView.findViewById(R.id.tv_item)
    }
}
