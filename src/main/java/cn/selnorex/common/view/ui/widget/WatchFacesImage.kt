/*
 * Shows a watch-face icon with a checkmark indicator beside it, inflated from a layout by the
 * constructor that takes attributes. The icon image is set as a background, either from the
 * "watchFacesImgSrc" attribute or later through setImage, and setChecked swaps the indicator
 * between the select image and an unselected image.
 */
package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfigUtil

/**
 * 描述      表盘图片，带选中图标
 */
class WatchFacesImage : LinearLayout {
    private var iv_watch_faces_icon: ImageView? = null
    private var iv_watch_faces_enabled: ImageView? = null

    /**
     * Skips inflation, so the child fields stay null and the setters have no effect.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
        initAttrs(attrs)
    }

    /**
     * 初始化组件
     *
     * @param context
     */
    private fun initView(context: Context) {
        val view = View.inflate(context, R.layout.custom_watch_faces_img, this)
        iv_watch_faces_icon = view.findViewById<ImageView>(R.id.iv_watch_faces_icon)
        iv_watch_faces_enabled = view.findViewById<ImageView>(R.id.iv_watch_faces_enabled)
    }

    /**
     * 读取自定义属性设置图标背景
     *
     * @param attrs
     */
    private fun initAttrs(attrs: AttributeSet) {
        val watchFacesImgSrc = attrs.getAttributeResourceValue(PublicConstant.NAMESPACE, "watchFacesImgSrc", -1)
        // -1 means the attribute is not set, so the icon keeps its layout background.
        if (watchFacesImgSrc != -1) {
            iv_watch_faces_icon?.setBackgroundResource(watchFacesImgSrc)
        }
    }

    /**
     * 显示选中图标
     *
     * @param isChecked
     */
    fun setChecked(isChecked: Boolean) {
        // Changes the indicator's background rather than its visibility, so it is always shown in
        // one of two states.
        iv_watch_faces_enabled?.setBackgroundResource(if (isChecked) ViewUIConfigUtil.returnSelectRadioBG() else R.mipmap.setting_watch_faces_no_select)
    }

    /**
     * 设置图标
     */
    fun setImage(watchFacesImgSrc: Int) {
        // Ids of 0 or less are ignored, so setImage(0) leaves the current icon in place.
        if (watchFacesImgSrc > 0) {
            iv_watch_faces_icon?.setBackgroundResource(watchFacesImgSrc)
        }
    }

    companion object {

        private val TAG = WatchFacesImage::class.java
    }
}
