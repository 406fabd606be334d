/*
 * Pages a fixed list of ImageViews through a ViewPager, using each ImageView itself as the page
 * object.
 */
package cn.selnorex.common.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class ShareBackImageAdapter(mImgBacks: List<ImageView>) : PagerAdapter() {

    override fun getCount(): Int =  mImgBacks.size;

    /**
     * A page matches its object only when both are the same view, because instantiateItem returns
     * the view it added.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean =  (view == `object`);

    private val mImgBacks = mImgBacks;

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = mImgBacks[position]
        container.addView(item)
        return item;
    }

    override fun destroyItem(container: ViewGroup, position: Int, objects: Any) {
        container.removeView(objects as View)
    }

    /**
     * A view no longer in the list reports POSITION_NONE, so the pager removes it after
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        val index = mImgBacks.indexOf(`object`);
        return if(index >= 0) POSITION_UNCHANGED else POSITION_NONE;
    }
}
