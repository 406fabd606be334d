package cn.selnorex.common.utils

import android.app.Activity

import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.LoginUI

/**
 * Log-out confirmed: the account's session and phone data are cleared and the login screen opens
 * on an empty screen stack.
 */
class LogoutOkCallBack(private val activity: Activity) : DialogUtil.DialogOkCallBack {
    override fun onClickOK() {
        AppUtil.onlyMainActivityExit(activity, false, true)
        UIManager.clearAllUI()
        UIManager.changeUI(LoginUI::class.java, null, false)
    }
}
