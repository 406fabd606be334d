package cn.selnorex.common.view.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfig

/**
 * A web page (the "about us" page) under a title bar with a back arrow; links open in the same page,
 * and back goes back through them before it closes the page.
 */
class AboutUsActivity : AppCompatActivity() {

    companion object Constants {
        private const val EXTRA_URL = "cn.selnorex.common.AboutUsActivity.url"
        private const val EXTRA_TITLE = "cn.selnorex.common.AboutUsActivity.title"

        fun starActivity(context: Context, url: String, title: String) {
            val intent = Intent(context, AboutUsActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        findViewById<TextView>(R.id.tv_about_us_title).text = intent.getStringExtra(EXTRA_TITLE)
        val back = findViewById<ImageView>(R.id.iv_about_us_back)
        if (ViewUIConfig.backIcon > 0) back.setImageResource(ViewUIConfig.backIcon)
        back.setOnClickListener { onBackPressed() }
        val progress = findViewById<ProgressBar>(R.id.pb_about_us)
        webView = findViewById<WebView>(R.id.wv_about_us).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    progress.progress = newProgress
                    progress.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
                }
            }
            loadUrl(intent.getStringExtra(EXTRA_URL) ?: "about:blank")
        }
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
