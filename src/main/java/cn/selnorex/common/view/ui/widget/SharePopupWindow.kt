/*
 * A full-width share sheet in a PopupWindow, with a grid of share targets and a cancel button.
 * Setup runs from the constructor. It applies the window settings, inflates popup_window_share,
 * and then initView fills the grid. A grid tap passes the popup and the tapped position to the
 * optional OnShareClickListener, and cancel dismisses the popup.
 */
package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.PopupWindow

import cn.selnorex.common.R
import cn.selnorex.common.adapter.ShareAdapter
import cn.selnorex.common.listener.OnShareClickListener
import cn.selnorex.common.model.ShareInfo

class SharePopupWindow @JvmOverloads constructor(
    private val mContext: Context,
    private val mShareClickListener: OnShareClickListener? = null
) : PopupWindow(mContext), AdapterView.OnItemClickListener, View.OnClickListener {
    private var mContentView: View? = null

    init {
        init()
    }

    private fun init() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A background drawable is set so that, with isOutsideTouchable, a touch outside the popup
        // dismisses it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true
        setAnimationStyle(R.style.share_pop_animation)

        val inflater = LayoutInflater.from(mContext)
        mContentView = inflater.inflate(R.layout.popup_window_share, null)
        contentView = mContentView
        initView()
    }

    private fun initView() {
        val shareImg = mContext.resources.obtainTypedArray(R.array.share_img)
        val shareText = mContext.resources.obtainTypedArray(R.array.share_desc)
        val shareImgs = mContext.resources.getIntArray(R.array.share_img)
        val shareName = mContext.resources.getIntArray(R.array.share_desc)

        // Image and label ids are read pairwise from the two typed arrays. The loop stops at index
        // 4, so at most four ShareInfo entries are built, in array order.
        val shareInfos: MutableList<ShareInfo> = ArrayList(8)
        for (i in shareImgs.indices) {
            if (i == 4) // 只取前4个分享项
                break
            // getResourceId returns 0 for an entry that is not a resource reference.
            shareImgs[i] = shareImg.getResourceId(i, 0)
            shareName[i] = shareText.getResourceId(i, 0)
            shareInfos.add(ShareInfo(shareImgs[i], shareName[i]))
        }

        // The typed arrays are recycled only after every id has been read from them.
        shareImg.recycle()
        shareText.recycle()

        val gridGV = mContentView!!.findViewById<View>(R.id.grid_share) as GridView
        val shareAdapter = ShareAdapter(mContext, shareInfos)
        gridGV.adapter = shareAdapter
        gridGV.onItemClickListener = this
        mContentView!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
    }

    /**
     * The position is the grid index, which matches the order of shareInfos built in initView.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        mShareClickListener?.onShareClick(this, position)
    }

    override fun onClick(v: View) {
        // Only the cancel button is wired to this listener, and it just dismisses the popup.
        when (v.id) {
            R.id.btn_cancel -> dismiss()
        }
    }
}
