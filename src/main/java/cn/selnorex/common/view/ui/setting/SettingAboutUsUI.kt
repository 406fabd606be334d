/*
 * Shows an about-us header image sized to the screen width. initData takes the first value from
 * AppUtil.getScreenWidthAndHeight, derives a height at a fixed 504:1080 ratio, and applies both to
 * the ImageView's layout params and to the requested bitmap. Back returns to SettingUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.selnorex.common.R
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.util.ImageUtil

class SettingAboutUsUI(context: Context) : BaseUI(context) {
    private var iv_setting_about_us: ImageView? = null

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_about_us, null) as ViewGroup
        iv_setting_about_us = middle?.findViewById(R.id.iv_setting_about_us)
    }

    override fun initData() {
        val widthHeight = AppUtil.getScreenWidthAndHeight(context)
        // Height is width * 504 / 1080 in integer math: 1080 gives 504, and 1000 gives 504000 /
        // 1080 = 466 after truncation.
        val layoutParams =
            LinearLayout.LayoutParams(widthHeight[0], widthHeight[0] * 504 / 1080)
        // The bitmap is requested at the same size as the layout params.
        val bitmap = ImageUtil.getBitmap(
            context,
            R.mipmap.setting_about_us_head,
            widthHeight[0],
            widthHeight[0] * 504 / 1080
        )
        iv_setting_about_us?.layoutParams = layoutParams
        iv_setting_about_us?.setImageBitmap(bitmap)
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }

    override fun getID(): String? {
        return ID.SETTING_ABOUT_US
    }
}
