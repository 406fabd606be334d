/*
 * Shows one selectable watch-face item: an image loaded through Fresco, a delete icon and a
 * selected-mark icon, all inflated from one layout when the view is built. Clicks on the image or
 * the delete icon go through onClick to a single registered listener, which receives the tapped
 * child view and can read the integer tag set on it. The selected state is kept as a Boolean tag
 * on the selected-mark icon by setSelectedImageResource and read back by getImageViewVisibility,
 * so that setter must run before the getter. Both icons start invisible and are shown or hidden
 * together by setImageViewVisibility.
 */
package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfigUtil

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.DraweeView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * 描述            表盘选择项View，包含表盘图片、删除图标和选中图标
 */
class WatchFaceSelectedFrameLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), View.OnClickListener {

    // Bound in initView, which the init block runs, so these are usable right after construction.
    internal lateinit var sdv_watch_faces_home_page_select: SimpleDraweeView
    internal lateinit var iv_watch_faces_home_page_select_del: ImageView
    internal lateinit var iv_watch_faces_home_page_selected: ImageView

    // Stays null until setOnWatchFaceSelectedViewListener is called; until then clicks are
    // ignored.
    private var onWatchListener: OnWatchFaceSelectedViewListener? = null

    init {
        initView()
    }

    // Returns the flag stored by setSelectedImageResource, not the icon's actual visibility. The
    // tag starts unset, so the cast to Boolean needs that setter to have run first.
    fun getImageViewVisibility(): Boolean {
        return iv_watch_faces_home_page_selected.tag as Boolean
    }
    // Shows or hides both icons together but leaves the selected tag unchanged. INVISIBLE keeps
    // their layout space, so the item does not change size.
    fun setImageViewVisibility(isVisibility: Boolean) {
        iv_watch_faces_home_page_select_del.visibility = if (isVisibility) View.VISIBLE else View.INVISIBLE
        val vis = if (isVisibility) View.VISIBLE else View.INVISIBLE
        iv_watch_faces_home_page_selected.visibility = vis
    }

    private fun initView() {
        // Passing this as the root attaches the layout to this view, so v is this view and the
        // lookups below search its children.
        val v = View.inflate(context, R.layout.wg_watch_face_selected_item, this)

        sdv_watch_faces_home_page_select = v.findViewById<View>(R.id.sdv_watch_faces_home_page_select) as SimpleDraweeView
        iv_watch_faces_home_page_select_del = v.findViewById<View>(R.id.iv_watch_faces_home_page_select_del) as ImageView
        iv_watch_faces_home_page_selected = v.findViewById<View>(R.id.iv_watch_faces_home_page_selected) as ImageView
        iv_watch_faces_home_page_select_del.setImageResource(ViewUIConfigUtil.returnDeleteRadioBG())
        // 设置点击监听事件
        sdv_watch_faces_home_page_select.setOnClickListener(this)
        // Only the image and the delete icon get listeners; taps on the selected mark are not
        // routed to onClick.
        iv_watch_faces_home_page_select_del.setOnClickListener(this)

        iv_watch_faces_home_page_select_del.visibility = View.INVISIBLE
        iv_watch_faces_home_page_selected.visibility = View.INVISIBLE
    }

    fun setCircleImageBitmap(path: String) {
        val uri = Uri.parse("file://" + path)

        Fresco.getImagePipeline().evictFromMemoryCache(uri)
        // 清除缓存，硬盘缓存
        Fresco.getImagePipeline().evictFromDiskCache(uri)
        // 清除缓存，硬盘内存缓存
        Fresco.getImagePipeline().evictFromCache(uri)

        sdv_watch_faces_home_page_select.setImageURI(uri)
    }

    /**
     * 通过资源id设置图片
     *
     * @param id 图片资源id
     */
    fun setCircleImageBitmap(id: Int) {
        val controller = Fresco.newDraweeControllerBuilder().setUri("res:///$id").setTapToRetryEnabled(true).setOldController(sdv_watch_faces_home_page_select.controller).build()
        sdv_watch_faces_home_page_select.controller = controller
    }

    // Builds a controller whose request is resized to the target view's current width and height,
    // reusing that view's existing controller.
    private fun getDraweeController(targetView: DraweeView<*>, id: Int): DraweeController {
        val uri = Uri.parse("res:///$id")
        val request: ImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions(targetView.getWidth(), targetView.getHeight()))
                .build()
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(targetView.getController())
                .setCallerContext(uri)
                .build()
    }

    // Stores the flag in the tag before changing visibility. The select-radio image is only set
    // when selected; deselecting just hides the icon.
    fun setSelectedImageResource(isSelected: Boolean) {
        iv_watch_faces_home_page_selected.tag = isSelected
        if (isSelected) {
            iv_watch_faces_home_page_selected.visibility = View.VISIBLE
            iv_watch_faces_home_page_selected.setImageResource(ViewUIConfigUtil.returnSelectRadioBG())
        } else {
            iv_watch_faces_home_page_selected.visibility = View.INVISIBLE
        }
    }

    /**
     * 隐藏删除和选中图标
     */
    fun setEmptyResource() {
        iv_watch_faces_home_page_select_del.visibility = View.INVISIBLE
        iv_watch_faces_home_page_selected.visibility = View.INVISIBLE
    }

    /**
     * 设置图片删除标记
     *
     * @param tag 删除图标的标记
     */
    fun setImageDelTag(tag: Int) {
        // Set on the delete icon, which is the view passed to onWatchFaceSelectedDelImageIcon, so
        // the listener can tell which item was deleted.
        iv_watch_faces_home_page_select_del.tag = tag
    }

    /**
     * 设置图片本身标记
     *
     * @param tag 图片的标记
     */
    fun setImageClickTag(tag: Int) {
        sdv_watch_faces_home_page_select.tag = tag
    }

    // Dispatches on the child's id and passes the clicked child, not this layout, to the listener.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_watch_faces_home_page_select_del -> if (onWatchListener != null) {
                onWatchListener!!.onWatchFaceSelectedDelImageIcon(v)
            }
            R.id.sdv_watch_faces_home_page_select -> if (onWatchListener != null) {
                onWatchListener!!.onWatchFaceSelectedClickImageIcon(v)
            }
        }
    }

    fun setOnWatchFaceSelectedViewListener(onWatchListener: OnWatchFaceSelectedViewListener) {
        this.onWatchListener = onWatchListener
    }

    // Implemented by the owner of the item; each callback receives the tapped child view carrying
    // its tag.
    interface OnWatchFaceSelectedViewListener {
        fun onWatchFaceSelectedClickImageIcon(v: View)

        fun onWatchFaceSelectedDelImageIcon(v: View)
    }
}
