/*
 * Builds one vertical, centred share tile with an image, a number and a unit, filled from the
 * view_share_item layout. Both constructors set the three values before init reads them.
 */
package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.model.ShareItemInfo

class ShareItemView : LinearLayout {
    private var mImgResId = 0
    private var mNum = ""
    private var mUnit = ""

    /**
     * Takes the image resource and the two texts directly.
     */
    constructor(context: Context, imgResId: Int, num: String, unit: String) : super(context) {
        mImgResId = imgResId
        mNum = num
        mUnit = unit
        init()
    }

    constructor(context: Context, shareItemInfo: ShareItemInfo) : super(context) {
        mImgResId = shareItemInfo.imgResId
        // num and unit must be non-null here, or !! throws a NullPointerException before init
        // runs.
        mNum = shareItemInfo.num!!
        mUnit = shareItemInfo.unit!!
        init()
    }

    /**
     * Runs once per constructor, after the fields are set, because it copies them into the
     * inflated children.
     */
    private fun init() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        inflate(context, R.layout.view_share_item, this)

        findViewById<ImageView>(R.id.img_des).setImageResource(mImgResId)
        (findViewById<View>(R.id.text_num) as TextView).text = mNum
        (findViewById<View>(R.id.text_unit) as TextView).text = mUnit
    }
}
