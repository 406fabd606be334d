/*
 * Lists share targets, each showing an icon and a label taken from resource ids. Row views are
 * reused, and their child views are cached in a holder kept in the view's tag.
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
import cn.selnorex.common.model.ShareInfo

class ShareAdapter(context: Context, objects:MutableList<ShareInfo> ) : ArrayAdapter<ShareInfo>(context, R.layout.adapter_share,objects) {
    private val mInflater = LayoutInflater.from(context);
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var tmpConvertView = convertView;
        if(null==tmpConvertView){
            tmpConvertView = mInflater.inflate(R.layout.adapter_share,parent,false);
        }
        // A reused view already carries its holder, so the child lookups below run only once per
        // inflated view.
        var holder = tmpConvertView!!.tag as ViewHolder?;
        if(null==holder){
            holder = ViewHolder();
            holder.imgShare = tmpConvertView.findViewById<ImageView>(R.id.img_share);
            holder.textDesc = tmpConvertView.findViewById<TextView>(R.id.text_des);
            tmpConvertView.tag = holder;
        }
        val item = getItem(position);
        item?.let {itemInstance->
            holder.imgShare?.setImageResource(itemInstance.imgId);
            holder.textDesc?.setText(itemInstance.desId)
        }

        return tmpConvertView;
    }
    inner class ViewHolder{
        var imgShare:ImageView? = null;
        var textDesc:TextView? = null;
    }
}
