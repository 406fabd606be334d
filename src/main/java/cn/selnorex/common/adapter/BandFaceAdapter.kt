/*
 * Binds BandWatchFace items to rows that show a face image and a selection checkbox. Each row view
 * is inflated once, and its child views are cached in a holder kept on the row's tag. Every
 * getView call then refreshes those views from the item at that position.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView

import cn.selnorex.common.R
import cn.selnorex.common.model.BandWatchFace

class BandFaceAdapter(context: Context, objects: List<BandWatchFace>) :
        ArrayAdapter<BandWatchFace>(context, R.layout.adapter_watch_face, objects) {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_watch_face, parent, false)
        }

        // A newly inflated view has no tag yet, so the holder is built once per row view and
        // reused when the view is recycled, which avoids repeated findViewById lookups.
        var holder: ViewHolder? = view!!.tag as ViewHolder?
        if (holder == null) {
            holder = ViewHolder()
            holder.imgFace = view.findViewById(R.id.img_watch_face)
            holder.checkSelect = view.findViewById(R.id.check_face_select)
            view.tag = holder
        }

        val item = getItem(position)

        if (item != null) {
            // facePhoto is used directly as a drawable resource id.
            holder!!.imgFace?.setImageResource(item.facePhoto)
            holder.checkSelect?.isChecked = item.isSelect
        }

        return view
    }

    private inner class ViewHolder {
        internal var imgFace: ImageView? = null
        internal var checkSelect: CheckBox? = null
    }
}
