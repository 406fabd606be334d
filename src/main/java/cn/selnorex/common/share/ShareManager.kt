package cn.selnorex.common.share

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider

import cn.selnorex.common.PublicVar
import cn.selnorex.common.utils.AppUtil

import java.io.File

/**
 * Shares a saved picture to a social app through that app's own share screen. The platforms are
 * in the order of the share popup: WeChat friends, WeChat moments, QQ, QZone, Weibo.
 */
class ShareManager private constructor() {

    companion object {
        private val PLATFORMS = arrayOf("Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo")
        private val instance = ShareManager()

        @JvmStatic
        fun get(): ShareManager = instance
    }

    /**
     * The platform at the popup position.
     */
    fun getPlatform(position: Int): String = PLATFORMS[position]

    /**
     * Opens the platform's share screen with the picture, or says that its app is not installed.
     */
    fun showShare(context: Context, platform: String, imagePath: String) {
        val position = PLATFORMS.indexOf(platform)
        val file = File(imagePath)
        val uri = if (Build.VERSION.SDK_INT >= 24) FileProvider.getUriForFile(context, PublicVar.authority!!, file) else Uri.fromFile(file)
        val intent = AppUtil.getShareIntent(uri, position)
        if (!AppUtil.isInstalled(context, intent)) {
            AppUtil.showShareAppNotInstalled(context, position)
            return
        }
        context.startActivity(intent)
    }
}
