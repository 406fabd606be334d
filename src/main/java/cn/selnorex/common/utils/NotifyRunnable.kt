/*
 * Repeatedly checks whether NotificationReceiveService is running and, when it is not, restarts it
 * by disabling and re-enabling its component, then reschedules itself on the supplied Handler.
 * Construction posts the first run after 15 seconds. Each run decrements num and checks again
 * while num stays positive; follow-up runs are posted 30 seconds apart, but only while the service
 * is missing. When num reaches 0, or onDestroy is called, pending runs are removed and the handler
 * is dropped.
 */
package cn.selnorex.common.utils

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler

import cn.selnorex.messagepush.server.NotificationReceiveService
import cn.selnorex.presenter.util.LogUtil

class NotifyRunnable(private val context: Context, var handler: Handler?) : Runnable {
    /**
     * This is the run budget: starting at 10, at most nine checks happen before the tenth run
     * calls onDestroy.
     */
    var num = 10

    init {
        LogUtil.i(TAG, "NotifyRunnable ... start")
        if (handler != null) {
            handler!!.postDelayed(this, 1000 * 15.toLong())
        }
    }

    override fun run() {
        LogUtil.i(TAG, "NotifyRunnable ... run...num: $num")
        --num
        if (num > 0) {
            startService()
        } else {
            onDestroy()
        }
    }

    private fun startService() {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var z = false
        // Only the first 300 running services are scanned; a match by class name ends the chain,
        // because no further run is posted in that case.
        for (service in manager.getRunningServices(300)) {
            if (service.service.className == NotificationReceiveService::class.java.name) {
                z = true
                break
            }
        }
        LogUtil.e(TAG, "NotifyRunnable....startService,z: $z")
        if (!z) {
            LogUtil.w(TAG, "startService 执行了")
            // Disabling and then re-enabling takes an enabled or default component back to
            // COMPONENT_ENABLED_STATE_DEFAULT.
            resetComponent(context, NotificationReceiveService::class.java, false)
            resetComponent(context, NotificationReceiveService::class.java, true)
            if (num > 0) {
                if (handler != null) {
                    handler!!.postDelayed(this, 1000 * 30.toLong())
                }
            }
        }
    }

    fun onDestroy() {
        if (handler != null) {
            if (handler != null) {
                handler!!.removeCallbacks(this)
            }
            // Clearing handler keeps startService from reposting, even if a run is already
            // executing.
            handler = null
        }
    }

    companion object {
        private val TAG = "NotifyRunnable"

        fun resetComponent(context: Context, cls: Class<*>, z: Boolean) {
            val application = context.applicationContext
            val packageManager = application.packageManager
            val componentName = ComponentName(application, cls)
            val enabledSetting = packageManager.getComponentEnabledSetting(componentName)
            // A state is written only when it needs to change: z false disables an enabled or
            // default component, and z true resets any other state to default. The log shows the
            // state read before the change.
            if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                if (!z) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
                }
            } else if (z) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP)
            }
            LogUtil.e(TAG, "NotifyRunnable ....resetComponent...componentEnabledSetting: $enabledSetting")
        }
    }
}
