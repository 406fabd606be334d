/*
 * Shows each WatchWidget as one row of four widget slots, each drawn from a WidgetItem.
 * onBindViewHolder passes every slot to updateWidgetShow, which sets its visibility, image and
 * text and stores a flat index (row * 4 + slot) in the slot's image tag. onClick reads that tag
 * back to find the row and slot, flips the item's isClick, redraws the image and passes the view
 * and flat index to the registered listener. The model objects in watchScales are changed in place
 * by clicks, so later binds show the toggled state.
 */
package cn.selnorex.common.view.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.WatchWidget
import cn.selnorex.common.model.WidgetItem
import cn.selnorex.presenter.util.LogUtil

/**
 * 名称: 小部件设置界面适配器
 */
class WatchWidgetRecyclerAdapter(watchScales: List<WatchWidget>) : RecyclerView.Adapter<WatchWidgetRecyclerAdapter.MyViewHolder>(), View.OnClickListener {

    private var watchScales = ArrayList<WatchWidget>()

    private var clickListener: OnRecyclerItemClickListener? = null

    var clickAllNum = 0

    init {
        // The cast needs an ArrayList at runtime; any other List implementation throws
        // ClassCastException here. No copy is made, so clicks change the caller's WidgetItem
        // objects.
        this.watchScales = watchScales as ArrayList<WatchWidget>
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_watch_face_widget_one: LinearLayout = itemView.findViewById(R.id.ll_watch_face_widget_one) as LinearLayout
        var ll_watch_face_widget_two: LinearLayout = itemView.findViewById(R.id.ll_watch_face_widget_two) as LinearLayout
        var ll_watch_face_widget_three: LinearLayout = itemView.findViewById(R.id.ll_watch_face_widget_three) as LinearLayout
        var ll_watch_face_widget_four: LinearLayout = itemView.findViewById(R.id.ll_watch_face_widget_four) as LinearLayout
        var iv_watch_face_widget_one: ImageView = itemView.findViewById(R.id.iv_watch_face_widget_one) as ImageView
        var iv_watch_face_widget_two: ImageView = itemView.findViewById(R.id.iv_watch_face_widget_two) as ImageView
        var iv_watch_face_widget_three: ImageView = itemView.findViewById(R.id.iv_watch_face_widget_three) as ImageView
        var iv_watch_face_widget_four: ImageView = itemView.findViewById(R.id.iv_watch_face_widget_four) as ImageView
        var tv_watch_face_widget_one: TextView = itemView.findViewById(R.id.tv_watch_face_widget_one) as TextView
        var tv_watch_face_widget_two: TextView = itemView.findViewById(R.id.tv_watch_face_widget_two) as TextView
        var tv_watch_face_widget_three: TextView = itemView.findViewById(R.id.tv_watch_face_widget_three) as TextView
        var tv_watch_face_widget_four: TextView = itemView.findViewById(R.id.tv_watch_face_widget_four) as TextView
    }

    companion object {
        private var TAG: String = "WatchWidgetRecyclerAdap"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wg_watch_face_widget, parent, false)
        val holder = MyViewHolder(view)
        // Every holder shares the adapter as its single click handler. Which slot was tapped is
        // read later from the view's tag, not from the view itself.
        holder.iv_watch_face_widget_one.setOnClickListener(this)
        holder.iv_watch_face_widget_two.setOnClickListener(this)
        holder.iv_watch_face_widget_three.setOnClickListener(this)
        holder.iv_watch_face_widget_four.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = watchScales[position]
        LogUtil.i(TAG, "pre---142---position---tag: $position")
        // each row holds four widgets, so tags run position * 4 .. position * 4 + 3
        var items = item.itemOne
        updateWidgetShow(items, holder.ll_watch_face_widget_one, holder.iv_watch_face_widget_one, holder.tv_watch_face_widget_one, position * 4)
        items = item.itemTwo
        updateWidgetShow(items, holder.ll_watch_face_widget_two, holder.iv_watch_face_widget_two, holder.tv_watch_face_widget_two, position * 4 + 1)
        items = item.itemThree
        updateWidgetShow(items, holder.ll_watch_face_widget_three, holder.iv_watch_face_widget_three, holder.tv_watch_face_widget_three, position * 4 + 2)
        items = item.itemFour
        updateWidgetShow(items, holder.ll_watch_face_widget_four, holder.iv_watch_face_widget_four, holder.tv_watch_face_widget_four, position * 4 + 3)
    }

    override fun getItemCount() = watchScales.size

    private fun updateWidgetShow(item: WidgetItem?, layout: LinearLayout, imageView: ImageView, textView: TextView, tag: Int) {
        // A null item or one whose isEmpty is true counts as an empty slot.
        val visible = if (item != null && !item.isEmpty) true else false
        // INVISIBLE rather than GONE keeps the empty slot's space, so the other three slots stay
        // in their columns.
        layout.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        if (visible) {
            // The drawable follows the item's current state: selectId when isClick is true,
            // normalId otherwise.
            imageView.setImageResource(if (item?.isClick == true) item?.selectId ?: throw NullPointerException() else item?.normalId ?: throw NullPointerException())
            imageView.tag = tag
            textView.setText(item!!.textId)
        } else {
            // -1 marks the slot as empty so onClick ignores it. This is needed because a recycled
            // holder would otherwise keep the tag from an earlier row.
            imageView.tag = -1;
        }
    }


    override fun onClick(v: View) {
        // For example, tag 6 decodes to row 6 / 4 = 1 and slot 6 % 4 = 2, which is itemThree of
        // the second WatchWidget.
        val tag = v.tag as Int
        LogUtil.i(TAG, "142---position---tag: $tag")
        // Without a listener, or for a hidden slot tagged -1, a click neither toggles the item nor
        // notifies anyone.
        if (clickListener != null && tag >= 0) {
            if (v is ImageView) {
                val item = watchScales[tag / 4]
                when (tag % 4) {
                    0 -> resetWidgetItemImageView(v, item.itemOne)
                    1 -> resetWidgetItemImageView(v, item.itemTwo)
                    2 -> resetWidgetItemImageView(v, item.itemThree)
                    3 -> resetWidgetItemImageView(v, item.itemFour)
                }
            }
            // The listener receives the flat index, not the adapter position, so it must divide by
            // 4 itself to get the row.
            clickListener?.onItemClick(v, tag)
        }
    }

    private fun resetWidgetItemImageView(imageView: ImageView, item: WidgetItem?) {
        // Toggling the model rather than only the view lets a later rebind of this row show the
        // same image.
        if (item != null) item.isClick = !item.isClick
        var click = item?.isClick!!
        // Same image choice as in updateWidgetShow, using the state just flipped.
        imageView.setImageResource(if (click) item?.selectId ?: throw NullPointerException() else item?.normalId ?: throw NullPointerException())
    }


    /**
     * Clicks have no effect until this is called, because onClick checks for a listener before
     * doing anything.
     */
    fun setOnRecyclerItemClickListener(listener: OnRecyclerItemClickListener) {
        clickListener = listener
    }


}
