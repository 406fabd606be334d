package cn.selnorex.common.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.model.ShowParent

/**
 * Title row of a group in a grouped settings list. A group that is not shown takes no space.
 */
class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tv_team_title: TextView = itemView.findViewById(R.id.tv_team_title)

    fun update(group: ShowParent) {
        tv_team_title.text = group.title
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        if (group.isShow) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            params.height = 0
            params.width = 0
        }
        itemView.layoutParams = params
    }
}
