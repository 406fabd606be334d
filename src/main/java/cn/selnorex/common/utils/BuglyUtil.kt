package cn.selnorex.common.utils

import android.content.Context
import android.os.Build

import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.util.LogUtil

/**
 * The key-value notes a crash report carries: the watch last used and the account signed in. No
 * crash service runs in this build, so the notes are kept here and written to the log.
 */
object BuglyUtil {
    private const val TAG = "BuglyUtil"

    val userData = LinkedHashMap<String, String>()

    /**
     * Notes the watch: its type, ID, name and firmware, with the phone's model and Android version.
     */
    fun recordDeviceInfo() {
        put("deviceType", PSP.getDeviceType())
        put("watchID", PSP.getWatchID())
        put("deviceName", PSP.getDeviceName())
        put("deviceVersion", PSP.getDeviceVersion())
        put("phone", Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE)
    }

    /**
     * Notes the account; the password comes already masked.
     */
    fun recordLoginInfo(context: Context, email: String, maskedPassword: String) {
        put("package", context.packageName)
        put("email", email)
        put("password", maskedPassword)
    }

    private fun put(key: String, value: String?) {
        userData[key] = value ?: ""
        LogUtil.i(TAG, "$key: ${userData[key]}")
    }
}
