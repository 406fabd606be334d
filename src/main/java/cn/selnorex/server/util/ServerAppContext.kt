package cn.selnorex.server.util

import android.content.Context
import android.util.Log
import cn.selnorex.server.interfaces.ILogPrintfCall

object ServerAppContext {

    var context: Context? = null
        private set

    /**
     * Keeps the context that every request header reads; with isPrintfLog the module logs to
     * android.util.Log.
     */
    fun init(context: Context, isPrintfLog: Boolean) {
        this.context = context
        if (isPrintfLog) {
            LogUtil.init(object : ILogPrintfCall {
                override fun ePrintf(tag: String, str: String) {
                    Log.e(tag, str)
                }

                override fun iPrintf(tag: String, str: String) {
                    Log.i(tag, str)
                }

                override fun vPrintf(tag: String, str: String) {
                    Log.v(tag, str)
                }

                override fun wPrintf(tag: String, str: String) {
                    Log.w(tag, str)
                }
            })
        }
    }
}
