/*
 * Binds each PresetSettingsModel to a row showing its name, a DiscView built from its disc list
 * and key array, and a slide-out delete control. onCreate inflates the row and wires its buttons.
 * The delete icon slides the row open, and the delete text reports the row's position to the
 * registered listener. onBind passes each model to the holder's update, which shows or hides the
 * delete controls depending on isCheck.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.PresetSettingsModel
import cn.selnorex.common.view.ui.custom.DiscView
import cn.selnorex.common.view.ui.custom.SlidingMenuItem

import kotlin.jvm.JvmOverloads

/**
 * 预设设置
 */
class PresetSettingsRecyclerAdapter @JvmOverloads constructor(private val type: Int = PublicConstant.ADAPTER_UI_CUSTOM) : BaseRecyclerAdapter<PresetSettingsModel>() {
    /**
     * Overwritten on every onBind, so it refers only to the most recently bound holder, not to any
     * particular position.
     */
    var holder: MemberViewHolder? = null
        private set

    private var mHandler = Handler()

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: PresetSettingsModel) {
        if (viewHolder is MemberViewHolder) {
            holder = viewHolder

            // context!! throws if the base adapter has no context at bind time.
            this.holder?.update(context!!, data)
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_shortcut_preset_settings, parent, false)
        val holder = MemberViewHolder(view)

        holder.tv_item_del_text.setOnClickListener {
            if(null != clickListener){
                // adapterPosition is read when the click happens, so it gives the row's current
                // position. It can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                clickListener!!.onDelTextClick(it,holder.adapterPosition)
            }
        }
        holder.iv_item_del_icon.setOnClickListener{
            // The icon only slides the row to its end to reveal the delete text. Deleting goes
            // through the listener.
            holder.hsv_show_center.scrollToEnd()
        }

        return holder
    }


    inner class MemberViewHolder(itemView: View) : BaseRecyclerAdapter<PresetSettingsModel>.BaseViewHolder(itemView) {
        private val tv_item_desc: TextView = itemView.findViewById<View>(R.id.tv_item_desc) as TextView
        val ll_item: LinearLayout = itemView.findViewById<View>(R.id.ll_item) as LinearLayout
        val hsv_show_center: SlidingMenuItem = itemView.findViewById<View>(R.id.hsv_show_center) as SlidingMenuItem
        val iv_item_del_icon: ImageView = itemView.findViewById<View>(R.id.iv_item_del_icon) as ImageView
        val tv_item_del_text: TextView = itemView.findViewById<View>(R.id.tv_item_del_text) as TextView
        val dv_show_item: DiscView = itemView.findViewById<View>(R.id.dv_show_item) as DiscView

        fun update(context: Context, item: PresetSettingsModel) {

            // A negative isCheck (e.g. -1) hides both delete controls. Zero or any positive value
            // shows them and switches the background.
            if (item.isCheck < 0) {

                iv_item_del_icon.visibility = View.GONE
                tv_item_del_text.visibility = View.GONE
                // Holders are recycled, so sliding back to the start keeps a row left open from
                // showing up on another item.
                hsv_show_center.scrollToStart()
                ll_item.setBackgroundResource(R.mipmap.reminder_grid_parent_bg)

            } else {
                iv_item_del_icon.visibility = View.VISIBLE
                tv_item_del_text.visibility = View.VISIBLE
                ll_item.setBackgroundResource(R.mipmap.reminder_grid_parent_end_bg)

            }

            tv_item_desc.text = item.name

            dv_show_item.setData(item.discModelList, item.watchKeyArray)
        }

        /**
         * 隐藏还原view
         *
         * @param isVisible
         */
        fun setVisibility(isVisible: Boolean) {
            // The cast requires the item's parent to be a RecyclerView.
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if (isVisible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT
                params.width = RecyclerView.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                // Zero size along with GONE makes the hidden row take no space. Passing true
                // restores wrap-content height and full width.
                params.height = 0
                params.width = 0
            }
            itemView.layoutParams = params
        }

    }
    /**
     * Stays null until setOnItemClickListener is called, and delete-text clicks do nothing until
     * then.
     */
    private var clickListener: OnPresetItemClickListener? = null
    fun setOnItemClickListener(clickListener: OnPresetItemClickListener) {
        this.clickListener = clickListener
    }

    interface OnPresetItemClickListener {
        fun onDelTextClick(v: View, position: Int)
    }
}
