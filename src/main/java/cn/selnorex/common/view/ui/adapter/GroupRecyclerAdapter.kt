package cn.selnorex.common.view.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.holder.EmptyFooterViewHolder
import cn.selnorex.common.holder.MemberViewHolder
import cn.selnorex.common.holder.TeamViewHolder
import cn.selnorex.common.listener.OnChildClickListener

/**
 * A list of groups, each a title row followed by its children, with an optional empty footer after
 * the last group. Subclasses say how many children a group has and bind the rows; the rows are
 * created here: by default a TeamViewHolder title (item_team_title), a MemberViewHolder child
 * (item_team_member, whose row and switch report to the OnChildClickListener) and an
 * EmptyFooterViewHolder footer (item_team_member_footer).
 */
abstract class GroupRecyclerAdapter<G, GVH : RecyclerView.ViewHolder, CVH : RecyclerView.ViewHolder, FVH : RecyclerView.ViewHolder>(
        private var groups: List<G>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_CHILD = 1
        const val TYPE_FOOTER = 2
    }

    private var onChildClickListener: OnChildClickListener? = null
    private var hasFooter = false

    abstract fun getChildCount(group: G): Int

    abstract fun onBindGroupViewHolder(holder: GVH, groupPosition: Int)

    abstract fun onBindChildViewHolder(holder: CVH, groupPosition: Int, childPosition: Int)

    open fun onBindFooterViewHolder(holder: FVH) {}

    fun getGroup(groupPosition: Int): G = groups!![groupPosition]

    fun setOnChildClickListener(listener: OnChildClickListener) {
        onChildClickListener = listener
    }

    fun addFooterView(hasFooter: Boolean) {
        this.hasFooter = hasFooter
        updateItemCount()
    }

    /** Redraws after groups or children were added or removed; the rows are counted from the groups. */
    fun updateItemCount() {
        notifyDataSetChanged()
    }

    private fun countItems(): Int {
        var count = if (hasFooter) 1 else 0
        groups?.forEach { count += 1 + getChildCount(it) }
        return count
    }

    override fun getItemCount(): Int = countItems()

    /** (type, group, child) of a row; child is -1 for a title row, both are -1 for the footer. */
    private fun locate(position: Int): IntArray {
        var start = 0
        groups?.forEachIndexed { g, group ->
            val size = 1 + getChildCount(group)
            if (position < start + size) {
                val child = position - start - 1
                return intArrayOf(if (child < 0) TYPE_GROUP else TYPE_CHILD, g, child)
            }
            start += size
        }
        return intArrayOf(TYPE_FOOTER, -1, -1)
    }

    override fun getItemViewType(position: Int): Int = locate(position)[0]

    @Suppress("UNCHECKED_CAST")
    open fun onCreateGroupViewHolder(parent: ViewGroup): GVH =
            TeamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_team_title, parent, false)) as GVH

    @Suppress("UNCHECKED_CAST")
    open fun onCreateChildViewHolder(parent: ViewGroup): CVH {
        val holder = MemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_team_member, parent, false))
        holder.ll_parent?.setOnClickListener { v -> reportChildClick(holder, v, false) }
        holder.tb_item_switch.setOnClickListener { v -> reportChildClick(holder, v, true) }
        return holder as CVH
    }

    @Suppress("UNCHECKED_CAST")
    open fun onCreateFooterViewHolder(parent: ViewGroup): FVH =
            EmptyFooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_team_member_footer, parent, false)) as FVH

    private fun reportChildClick(holder: RecyclerView.ViewHolder, v: View, isToggle: Boolean) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val place = locate(position)
        if (place[0] != TYPE_CHILD) return
        if (isToggle) {
            onChildClickListener?.onToggleClick(v, place[1], place[2])
        } else {
            onChildClickListener?.onChildClick(v, place[1], place[2])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_GROUP -> onCreateGroupViewHolder(parent)
        TYPE_CHILD -> onCreateChildViewHolder(parent)
        else -> onCreateFooterViewHolder(parent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val place = locate(position)
        when (place[0]) {
            TYPE_GROUP -> onBindGroupViewHolder(holder as GVH, place[1])
            TYPE_CHILD -> onBindChildViewHolder(holder as CVH, place[1], place[2])
            else -> onBindFooterViewHolder(holder as FVH)
        }
    }
}
