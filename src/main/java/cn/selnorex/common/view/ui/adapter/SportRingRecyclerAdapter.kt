/*
 * Lays out sport progress rings between a blank header cell and a blank footer cell. getItemCount
 * adds two to the data size, getItemViewType marks the first and last positions as header and
 * footer, and getRealPosition subtracts one to map a layout position back to a data index. onBind
 * normalises each SportRingItem's title and progress before passing them to the ring view. Clicks
 * go through the adapter's onClick, which reads the data index stored as the view's tag.
 */
package cn.selnorex.common.view.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.SportRingItem
import cn.selnorex.common.view.ui.custom.SportDetailRingsView

class SportRingRecyclerAdapter : BaseRecyclerAdapter<SportRingItem>() {

    private var onRecyclerViewItemClickListener: OnRecyclerItemClickListener? = null
    /**
     * For the custom types listed in onBind, the data index selects the colour from this array, so
     * those types expect at most five items.
     */
    private val RING_COLORS = intArrayOf(R.color.colorActivityDetailSteps, R.color.colorActivityDetailDistance,
    R.color.colorActivityDetailCalories, R.color.colorActivityDetailSportTime,
    R.color.colorActivityDetailSleep)
    fun setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener: OnRecyclerItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: SportRingItem) {
        if (viewHolder is SportRingViewHolder) {
            // The tag holds the data index, which onClick reads back.
            viewHolder.item_img.setTag(realPosition)
            // A progress of 100 or more gives the complete title, and anything below 100 gives the
            // in-progress title.
            data.titleDesc = context?.getString(if (data.progressNum < 100) R.string.s_in_progress else R.string.s_complete) ?: ""
            // Clamps progress into 0..100 on the data item itself, so 130 becomes 100 and -5
            // becomes 0, and the change persists across rebinds.
            data.progressNum = if (data.progressNum > 100) 100f else if (data.progressNum < 0) 0f else data.progressNum
            val type = DiffUIFromCustomTypeUtil.returnCustomType()
            // Only these custom types replace the item's colour by position; all other types keep
            // data.progressColor.
            when (type) {
                "TianWangINO", "TechFusion", "aigo", "titan", "selnorex" -> {
                    data.progressColor = RING_COLORS[realPosition]
                }
            }
            viewHolder.item_img.setData(data.progressColor, data.showCenterNum, data.progressNum, data.bottomDesc, data.titleDesc)
        }
    }

    /**
     * context is taken from the parent before onCreate runs, because onCreate and the holders
     * dereference it with !!.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return onCreate(parent, viewType)
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_sport_detail_view_header, parent, false)
            // The header width is (screen width − ring dimension − 2 × dimen_size_10) / 2, so a
            // 1080 px screen with a 300 px ring and 20 px spacing gives (1080 − 300 − 40) / 2 =
            // 370 px.
            val width = (context!!.resources.displayMetrics.widthPixels - context!!.resources.getDimension(R.dimen.dimen_activity_item_ring_radius) - context!!.resources.getDimension(R.dimen.dimen_size_10) * 2) / 2
            view.layoutParams.width = width.toInt()
            holder = BaseViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_sport_detail_view, parent, false)
            holder = SportRingViewHolder(view)
            // The adapter itself handles ring clicks through onClick.
            holder.item_img.setOnClickListener(this)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // Two extra positions hold the header and footer, so an empty list still produces 2 cells.
        return mDatas!!.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        } else if (position == mDatas!!.size + 1) {
            return TYPE_FOOTER
        }
        return TYPE_NORMAL
    }
    override fun getRealPosition(viewHolder: RecyclerView.ViewHolder): Int {
        // Subtracts the header, so layout position 1 maps to data index 0.
        return viewHolder.layoutPosition - 1
    }
    override fun onClick(v: View) {
        if (onRecyclerViewItemClickListener != null) {
            // The cast relies on onBind having set an Int tag, which only ring views receive.
            onRecyclerViewItemClickListener!!.onItemClick(v, v.tag as Int)
        }
    }

    private inner class SportRingViewHolder constructor(view: View) : BaseViewHolder(view) {
        val item_img = view.findViewById(R.id.srv_ring_view) as SportDetailRingsView
        init {
            // Ring text colour is applied once per holder, at creation.
            DiffUIFromCustomTypeUtil.updateSportDetailRingTextColor(context!!,item_img)
        }
    }
}
