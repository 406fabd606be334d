package cn.selnorex.common.utils

import android.app.Activity

/**
 * "Keep the app running in the background?" answered OK: the app goes to the background and stays
 * connected to the watch.
 */
class ExitAppOkCallBack(private val activity: Activity) : DialogUtil.DialogOkCallBack {
    override fun onClickOK() {
        activity.moveTaskToBack(true)
    }
}
