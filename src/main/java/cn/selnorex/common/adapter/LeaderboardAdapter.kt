/*
 * Shows a ranking list of LeardTodayModel entries, each row with its avatar, name and step count.
 * The rank comes from the list position. getView reuses rows through a ViewHolder kept in the
 * view's tag and marks the first row with a champion image in place of its number.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.LeardTodayModel

import com.facebook.drawee.view.SimpleDraweeView

class LeaderboardAdapter(context: Context, objects: List<LeardTodayModel>) : ArrayAdapter<LeardTodayModel>(context, R.layout.adapter_leader_board, objects) {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var rootView = convertView
        var viewHolder: ViewHolder? = null
        if (rootView == null) {
            rootView = mInflater.inflate(R.layout.adapter_leader_board, parent, false)
        }
        viewHolder = rootView!!.tag as ViewHolder?
        if (viewHolder == null) {
            viewHolder = ViewHolder()
            viewHolder.textOrder = rootView?.findViewById(R.id.text_order)
            viewHolder.imgChapion = rootView?.findViewById(R.id.img_champion)
            viewHolder.imgHeadPhoto = rootView?.findViewById(R.id.img_head_photo)
            viewHolder.textStep = rootView?.findViewById(R.id.text_step)
            viewHolder.textName = rootView?.findViewById(R.id.text_name)
            rootView?.tag = viewHolder
            // The title color is applied once per inflated row. Later binds find the holder in the
            // tag and skip this block.
            DiffUIFromCustomTypeUtil.updateTitleTextColor(context, viewHolder.textOrder, viewHolder.textStep, viewHolder.textName)
        }
        val item : LeardTodayModel? = getItem(position)
        // The rank is one-based: position 0 becomes "1" and position 4 becomes "5". It is set even
        // when the item is null.
        viewHolder.textOrder?.text = "" + (position + 1)
        item?.let {
            viewHolder.textStep?.text = "${it.sportsStep}"
            // Only gender 1 gets the women's placeholder. Any other value gets the men's.
            viewHolder.imgHeadPhoto?.hierarchy?.setPlaceholderImage(if (it.gender == 1) R.mipmap.profile_avatar_women_sel else R.mipmap.profile_avatar_man_sel)
            val host = if (TextUtils.isEmpty(ServerVal.host)) Urls.HOST else ServerVal.host
            viewHolder.imgHeadPhoto?.setImageURI(host + it.iconUrl)
            viewHolder.textName?.text = it.userName
            // the first place shows the champion icon instead of its number
            if (position == 0) {
                viewHolder.imgChapion?.visibility = View.VISIBLE
                viewHolder.textOrder?.visibility = View.GONE
                viewHolder.imgChapion?.setImageResource(R.mipmap.leaderboard_icon_one)
            }else{
                viewHolder.textOrder?.visibility = View.VISIBLE
                viewHolder.imgChapion?.visibility = View.GONE
            }
        }
        return rootView!!
    }

    inner class ViewHolder{
        var textOrder : TextView ?= null
        var imgChapion : ImageView ?= null
        var imgHeadPhoto : SimpleDraweeView ?= null
        var textStep : TextView ?= null
        var textName : TextView ?= null
    }

    companion object {
        private val TAG = LeaderboardAdapter::class.java.simpleName
    }
}
