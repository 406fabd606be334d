/*
 * Shows watch-face scale images two to a row, where each WatchScale carries a left and right image
 * id plus a selected flag for each side. onBindViewHolder sets both images and their checked state
 * and hides the right image when it has no id. It tags each image with a flat index counted across
 * all rows, and onClick passes that index to the listener. The list given to the constructor is
 * kept and read directly for every bind and count.
 */
package cn.selnorex.common.view.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.WatchScale
import cn.selnorex.common.view.ui.widget.WatchFacesImage

class WatchScaleRecyclerAdapter(watchScales: MutableList<WatchScale>?) : RecyclerView.Adapter<WatchScaleRecyclerAdapter.MyViewHolder>(), View.OnClickListener {

    /**
     * The cast needs a non-null ArrayList; a null or any other list type throws here. The list is
     * not copied.
     */
    private var watchScales: ArrayList<WatchScale> = watchScales as ArrayList<WatchScale>
    private var clickListener: OnRecyclerItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.wg_watch_face_scale, parent, false)).apply {
            mWatchFaceImageLeft.setOnClickListener(this@WatchScaleRecyclerAdapter)
            mWatchFaceImageRight.setOnClickListener(this@WatchScaleRecyclerAdapter)
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val watchScale = watchScales[position]
        // Only a positive id counts as a right image. INVISIBLE rather than GONE keeps the space,
        // so the left image stays in place.
        val rightVisibility = if (watchScale.imageIdRight > 0) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        holder.mWatchFaceImageRight.visibility = rightVisibility
        holder.mWatchFaceImageLeft.setImage(watchScale.imageIdLeft)
        holder.mWatchFaceImageLeft.setChecked(watchScale.isSelectLeft)
        holder.mWatchFaceImageRight.setImage(watchScale.imageIdRight)
        holder.mWatchFaceImageRight.setChecked(watchScale.isSelectRight)
        // Each row holds two scales, so the tag is the flat index of the image
        holder.mWatchFaceImageLeft.tag = position * 2
        holder.mWatchFaceImageRight.tag = position * 2 + 1
    }

    override fun getItemCount(): Int {
        return watchScales.size
    }

    override fun onClick(v: View) {
        // Example: the images in row 3 carry tags 6 and 7, so the listener gets 6 or 7, not 3.
        val position = v.tag as Int
        // Negative tags and clicks made while no listener is set are ignored.
        if (clickListener != null && position >= 0) {
            clickListener?.onItemClick(v, position)
        }
    }

    fun setOnRecyclerItemClickListener(listener: OnRecyclerItemClickListener) {
        this.clickListener = listener
    }

    /**
     * Finds both image views once when the row is created, so binds reuse them.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mWatchFaceImageLeft: WatchFacesImage = itemView.findViewById(R.id.wfi_watch_face_scale_left)
        var mWatchFaceImageRight: WatchFacesImage = itemView.findViewById(R.id.wfi_watch_face_scale_right)

    }

}
