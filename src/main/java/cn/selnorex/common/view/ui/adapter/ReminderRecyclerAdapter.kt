/*
 * Binds ReminderItem rows for an editable reminder list and turns taps on a row's parts into
 * detail, toggle or delete callbacks. onCreate inflates the row, wires its three clickable views
 * to this adapter and lets ReminderViewHolder apply its styling once. onBind fills the texts and
 * icon for each item and writes realPosition into the views' tags. onClick reads the tag back and
 * dispatches by view id to the OnReminderEditClickListener given through
 * setOnReminderRecyclerClickListener.
 */
package cn.selnorex.common.view.ui.adapter

import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.ReminderItem

class ReminderRecyclerAdapter : BaseRecyclerAdapter<ReminderItem>() {

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ReminderItem) {
        if (viewHolder !is ReminderViewHolder) return

        val holder = viewHolder
        // A negative toggleType puts the row in delete mode, which hides the toggle and shows the
        // delete icon; zero or above shows the toggle instead.
        holder.tb_item_recycler_edit.visibility = if (data.toggleType < 0) View.GONE else View.VISIBLE
        holder.iv_item_recycler_edit_del.visibility = if (data.toggleType < 0) View.VISIBLE else View.GONE

        // Only toggleType 0 renders as checked; for example, 1 shows an unchecked toggle.
        holder.tb_item_recycler_edit.isChecked = data.toggleType == 0
        holder.iv_item_recycler_edit_icon.setImageBitmap(BitmapFactory.decodeResource(context?.resources, data.reminderIconId))
        holder.tv_item_recycler_edit_time.text = data.time
        holder.tv_item_recycler_edit_apm.text = data.apm
        holder.tv_item_recycler_edit_week.text = data.week

        holder.ll_item_recycler_edit.tag = if (data.toggleType >= 0) realPosition else realPosition
        holder.iv_item_recycler_edit_del.tag = if (data.toggleType >= 0) realPosition else realPosition
        // In delete mode the toggle gets -1, which onClick rejects, so it cannot fire
        // onToggleClick; the row and the delete icon keep realPosition in both modes.
        holder.tb_item_recycler_edit.tag = if (data.toggleType < 0) -1 else realPosition
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_reminder_recycler_edit, parent, false)
        val holder = ReminderViewHolder(view)
        holder.ll_item_recycler_edit.setOnClickListener(this)
        holder.iv_item_recycler_edit_del.setOnClickListener(this)
        holder.tb_item_recycler_edit.setOnClickListener(this)

        val toggleCheck = holder.tb_item_recycler_edit.isChecked

        return holder
    }

    override fun onClick(v: View) {
        val tag = v.tag as Int
        // A negative tag or a missing listener ends the click here without any callback.
        if (tag < 0 || onClickListener == null) return
        // Dispatch is by view id, so each clickable id in the row layout maps to exactly one
        // callback; other ids fall through silently.
        when (v.id) {
            R.id.ll_item_recycler_edit -> onClickListener?.onGoDetailClick(v, tag)
            R.id.tb_item_recycler_edit -> onClickListener?.onToggleClick(v, tag)
            R.id.iv_item_recycler_edit_del -> onClickListener?.onDeleteClick(v, tag)
            else -> {}
        }
    }

    private var onClickListener: OnReminderEditClickListener? = null

    interface OnReminderEditClickListener {
        fun onGoDetailClick(v: View, position: Int)

        fun onToggleClick(v: View, position: Int)

        fun onDeleteClick(v: View, position: Int)
    }

    fun setOnReminderRecyclerClickListener(listener: OnReminderEditClickListener) {
        this.onClickListener = listener
    }


    inner class ReminderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var ll_item_recycler_edit: LinearLayout = itemView.findViewById(R.id.ll_item_recycler_edit)
        var iv_item_recycler_edit_del: ImageView = itemView.findViewById(R.id.iv_item_recycler_edit_del)
        var iv_item_recycler_edit_icon: ImageView = itemView.findViewById(R.id.iv_item_recycler_edit_icon)
        var tv_item_recycler_edit_time: TextView = itemView.findViewById(R.id.tv_item_recycler_edit_time)
        var tv_item_recycler_edit_apm: TextView = itemView.findViewById(R.id.tv_item_recycler_edit_apm)
        var tv_item_recycler_edit_week: TextView = itemView.findViewById(R.id.tv_item_recycler_edit_week)
        var iv_item_recycler_edit_arr: ImageView = itemView.findViewById(R.id.iv_item_recycler_edit_arr)
        var tb_item_recycler_edit: ToggleButton = itemView.findViewById(R.id.tb_item_recycler_edit)

        /**
         * Styling runs once per holder when it is created, not on each bind, so it cannot vary
         * from item to item.
         */
        init {
            DiffUIFromCustomTypeUtil.updateReminderItemBG(ll_item_recycler_edit)
            DiffUIFromCustomTypeUtil.updateToggleStyle(tb_item_recycler_edit)
            DiffUIFromCustomTypeUtil.updateTitleTextColor(context!!, tv_item_recycler_edit_apm, tv_item_recycler_edit_time)
        }

    }
}
