/*
 * Shows a watch-face picture in a circular view with a delete button that starts hidden, inflated
 * from a layout. Only the constructor that takes attributes inflates the layout and reads the
 * optional "watchFacesImgSrc" resource attribute as a starting background. Callers then set the
 * bitmap, tags and click listeners on the two children, which the view only passes through.
 */
package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.view.ui.custom.CircleImageView

/**
 * 描述      表盘图片，带删除按钮
 */
class WatchFacesHomePageImage : LinearLayout {

    private var iv_watch_faces_home_page_select_icon: CircleImageView? = null
    private var iv_watch_faces_home_page_select_del: ImageView? = null

    /**
     * Does not inflate the layout, so both child fields stay null and every setter below does
     * nothing through the safe calls.
     */
    constructor(context: Context) : super(context)

    /**
     * initView must run before initAttrs, because initAttrs sets the background on the icon that
     * initView looks up.
     */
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
        val view = View.inflate(context, R.layout.custom_watch_faces_home_page_add, this)

        iv_watch_faces_home_page_select_icon = view.findViewById<CircleImageView>(R.id.iv_watch_faces_home_page_select_icon)
        iv_watch_faces_home_page_select_del = view.findViewById<ImageView>(R.id.iv_watch_faces_home_page_select_del)
        // The delete icon's image comes from ViewUIConfigUtil rather than the layout.
        ViewUIConfigUtil.updateDeleteRadioBG(context, iv_watch_faces_home_page_select_del)

        setDelVisibility(false)
    }

    /**
     * 读取自定义属性设置图标背景
     *
     * @param attrs
     */
    private fun initAttrs(attrs: AttributeSet) {
        // -1 is returned when the attribute is not set in the given namespace, and in that case
        // the icon keeps its layout background.
        val watchFacesImgSrc = attrs.getAttributeResourceValue(PublicConstant.NAMESPACE, "watchFacesImgSrc", -1)

        if (watchFacesImgSrc != -1)
            iv_watch_faces_home_page_select_icon?.setBackgroundResource(watchFacesImgSrc)
    }

    /**
     * 设置显示隐藏删除按钮
     */
    fun setDelVisibility(isShow: Boolean) {
        // GONE, unlike INVISIBLE, frees the button's space, so showing it can change the layout.
        iv_watch_faces_home_page_select_del?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置照片
     *
     * @param bitmap
     */
    fun setImageBitmap(bitmap: Bitmap) {
        // Clears the attribute background first so it does not show around or behind the new
        // bitmap.
        iv_watch_faces_home_page_select_icon?.background = null
        iv_watch_faces_home_page_select_icon?.setImageBitmap(bitmap)
    }

    /**
     * 设置图片删除标记
     *
     * @param tag
     */
    fun setDelTag(tag: Int) {
        iv_watch_faces_home_page_select_del?.tag = tag
    }

    /**
     * 设置图片本身标记
     *
     * @param tag
     */
    fun setIconTag(tag: Int) {
        iv_watch_faces_home_page_select_icon?.tag = tag
    }

    /**
     * 设置点击图片编辑事件
     *
     * @param onClickListener
     */
    fun setIconOnClickListener(onClickListener: View.OnClickListener) {
        iv_watch_faces_home_page_select_icon?.setOnClickListener(onClickListener)
    }

    /**
     * 设置点击图片删除事件
     *
     * @param onClickListener
     */
    fun setDelOnClickListener(onClickListener: View.OnClickListener) {
        iv_watch_faces_home_page_select_del?.setOnClickListener(onClickListener)
    }

    companion object {

        private val TAG = WatchFacesHomePageImage::class.java.simpleName
    }
}
