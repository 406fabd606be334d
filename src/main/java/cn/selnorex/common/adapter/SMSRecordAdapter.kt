/*
 * Lists SMS records as rows that show the receiver's name, the send time and the message text. The
 * message collapses to one line, with an expand/collapse toggle, only when the text is wider than
 * its view. getView inflates a row when none is given to reuse. It fills the row from the record
 * and measures the text to decide whether the toggle appears. The toggle's click handlers flip the
 * record's isOpen flag and call notifyDataSetChanged, so every visible row is rebound through
 * getView with the new state.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.model.SMSRecordInfo

import java.text.SimpleDateFormat
import java.util.Locale

class SMSRecordAdapter(context: Context, objects: List<SMSRecordInfo>) : ArrayAdapter<SMSRecordInfo>(context, R.layout.adapter_sms_record, objects) {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * One formatter serves every row. Its output is a full date and time to the second, such as
     * 2020-01-02 03:04:05.
     */
    private val mFormate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA);
    private var mIsEditMode: Boolean = false

    fun setEditMode(editMode: Boolean) {
        mIsEditMode = editMode;
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertViews = convertView;
        if (convertViews == null) {
            convertViews = mInflater.inflate(R.layout.adapter_sms_record, parent, false)
        }
        // There is no view holder, so every bind looks up the five child views again.
        val textRevName = convertViews!!.findViewById<TextView>(R.id.text_rev_name)
        val textTime = convertViews.findViewById<TextView>(R.id.text_time)
        val textSMSContent = convertViews.findViewById<TextView>(R.id.text_sms_content)
        val imgOpenClose = convertViews.findViewById<ImageView>(R.id.img_open_close)
        val textOpenClose = convertViews.findViewById<TextView>(R.id.text_open_close)

        val itemRecord = getItem(position)
        if (itemRecord != null) {
            textRevName.text = itemRecord.receiveName
            // updateTime is in seconds
            textTime.text = mFormate.format(itemRecord.updateTime * 1000L);
            textSMSContent.text = itemRecord.smsContent
            // only offer expand/collapse when the content does not fit on one line
            var textWidth = textSMSContent.width
            if (textWidth == 0) {
                // not laid out yet: measure the row against the list width
                convertViews.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                textWidth = textSMSContent.measuredWidth
            }
            // This compares the pixel width of the whole text on a single line with the view
            // width. Text that would wrap gets the toggle, and text that fits hides it.
            if (textSMSContent.getPaint().measureText(itemRecord.smsContent) > textWidth) {
                imgOpenClose.visibility = View.VISIBLE
                textOpenClose.visibility = View.VISIBLE
                // The record's isOpen flag lives on the model object, so the expanded or collapsed
                // state survives row recycling.
                if (itemRecord.isOpen) {
                    textSMSContent.maxLines = Int.MAX_VALUE
                    textOpenClose.setText(R.string.s_close)
                    imgOpenClose.setImageResource(R.mipmap.img_close)
                } else {
                    textSMSContent.maxLines = 1;
                    textOpenClose.setText(R.string.s_open)
                    imgOpenClose.setImageResource(R.mipmap.img_open)
                }
            } else {
                imgOpenClose.visibility = View.GONE
                textOpenClose.visibility = View.GONE
            }
            // Recycled rows get new listeners on each bind, so a click always acts on the record
            // now shown in this row. Both the text and the icon run the same toggle.
            textOpenClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    itemRecord.isOpen = !itemRecord.isOpen;
                    notifyDataSetChanged()
                }
            })

            imgOpenClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    itemRecord.isOpen = !itemRecord.isOpen;
                    notifyDataSetChanged()
                }
            })
        }
        return convertViews
    }

    companion object {
        private val TAG = SMSRecordAdapter::class.java.simpleName
    }
}
