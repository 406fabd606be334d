package cn.selnorex.common.utils

import android.app.Activity

/**
 * "Keep the app running in the background?" answered Cancel: the app shuts down its services and
 * closes.
 */
class ExitAppCancelCallBack(private val activity: Activity) : DialogUtil.DialogCancelCallBack {
    override fun onClickCancel() {
        AppUtil.onlyMainActivityExit(activity, true, false)
        activity.finish()
    }
}
