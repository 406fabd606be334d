/*
 * Shows calendar day cells from a fixed list of DayBean and styles each one as the current day, a
 * day from the previous or next month, or a day of the shown month. A small image appears on a
 * cell when hasRealTimeSport is true. colorId is a background resource used only for the
 * current-day cell. A tap on a date's text goes to OnChildClickListener with child index 0 and the
 * cell's position, which was stored in the view's tag during binding. lastPosition is updated only
 * while binding.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnChildClickListener
import cn.selnorex.common.model.DayBean

class CalendarRecyclerAdapter(context : Context, lists : List<DayBean>, colorId : Int) : RecyclerView.Adapter<CalendarRecyclerAdapter.MyViewHolder>()
{

    private val context : Context
    private val lists : List<DayBean>
    private val colorId : Int
    private val inflater : LayoutInflater
    /**
     * Holds the position of the last current-day cell that was bound. It is readable from outside
     * but only changed in onBindViewHolder, and it is never reset.
     */
    var lastPosition = 0
        private set
    private var onChildClickListener : OnChildClickListener? = null

    init
    {
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = context
        this.lists = lists
        this.colorId = colorId
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : MyViewHolder
    {
        // Because the parent is null, the root's layout_ attributes from the XML are not applied.
        val v = inflater.inflate(R.layout.wg_calendar_date_item, null)
        val myViewHolder = MyViewHolder(v)
        myViewHolder.tv_wg_calendar_date.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view : View?)
            {
                if (onChildClickListener != null)
                {
                    // view.tag is the Int position set in onBindViewHolder, and the second
                    // argument is always 0.
                    onChildClickListener?.onChildClick(view!!, 0, view.tag as Int)
                }
            }
        })
        return myViewHolder
    }

    override fun onBindViewHolder(holder : MyViewHolder, position : Int)
    {
        val bean = lists[position]
        if (bean.property == PublicConstant.CURRENT_DAY)
        {
            // For example, if the current day sits at position 17, binding it sets lastPosition to
            // 17. If that cell has not been bound yet, the value stays at 0 or at an earlier
            // position.
            lastPosition = position
            // 0xffffffff is opaque white in ARGB. The literal is a Long, so toInt() is needed.
            holder.tv_wg_calendar_date.setTextColor(0xffffffff.toInt())
            holder.tv_wg_calendar_date.setBackgroundResource(colorId)
        }
        else if (bean.property == PublicConstant.LAST_MONTH || bean.property == PublicConstant.NEXT_MONTH)
        {
            holder.tv_wg_calendar_date.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_uncurrent_month))
            // Every branch resets the text color and the background, so a recycled cell that once
            // showed the current day loses the colorId background.
            holder.tv_wg_calendar_date.setBackgroundColor(0xffffffff.toInt())
        }
        else
        {
            holder.tv_wg_calendar_date.setTextColor(ContextCompat.getColor(context, R.color.colorTextSelect))
            holder.tv_wg_calendar_date.setBackgroundColor(0xffffffff.toInt())
        }
        // The visibility is set in both cases so a recycled cell doesn't keep the marker from a
        // previous day.
        holder.iv_wg_calendar_date.visibility = if (bean.hasRealTimeSport) View.VISIBLE else View.GONE
        holder.tv_wg_calendar_date.tag = position
        holder.tv_wg_calendar_date.text = bean.day.toString()
    }

    fun setOnChildClickListener(listener : OnChildClickListener)
    {
        this.onChildClickListener = listener
    }

    override fun getItemCount() : Int
    {
        return lists.size
    }

    inner class MyViewHolder : RecyclerView.ViewHolder
    {
        var tv_wg_calendar_date : TextView
        var iv_wg_calendar_date : ImageView

        constructor(itemView : View) : super(itemView)
        {
            tv_wg_calendar_date = itemView.findViewById(R.id.tv_wg_calendar_date)
            iv_wg_calendar_date = itemView.findViewById(R.id.iv_wg_calendar_date)
        }
    }
}
