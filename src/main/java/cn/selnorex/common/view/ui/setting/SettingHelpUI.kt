/*
 * Shows the help screen, with a header image stretched to the full screen width. init inflates the
 * layout and finds the image view, so it must run before initData. initData then sizes that view
 * and loads a bitmap at the same size. Going back switches to SettingUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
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

/**
 * 帮助
 */
class SettingHelpUI(context: Context) : BaseUI(context) {
    private var iv_setting_about_us: ImageView? = null;

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_help, null) as ViewGroup
        iv_setting_about_us = middle?.findViewById(R.id.iv_setting_about_us)
    }

    override fun initData() {
        val screenWH = AppUtil.getScreenWidthAndHeight(context)
        // Height keeps a 504:1080 ratio to width. A 1080-pixel-wide screen gives 504 and a
        // 720-pixel one gives 336, with integer division dropping any fraction.
        var bitmapParams = LinearLayout.LayoutParams(screenWH[0], screenWH[0] * 504 / 1080)
        var bitmap = ImageUtil.getBitmap(context, R.mipmap.setting_about_us_head, screenWH[0], screenWH[0] * 504 / 1080)
        iv_setting_about_us?.layoutParams = bitmapParams
        iv_setting_about_us?.setImageBitmap(bitmap)

    }


    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }


    override fun getID(): String? = ID.SETTING_ABOUT_US
}
