package cn.selnorex.common.utils

import android.app.Activity

import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.setting.SettingOTAUpdatingUI

/**
 * Firmware update confirmed: the updating screen opens and runs the update.
 */
class ShowOTAUpdateOkCallBack(private val activity: Activity) : DialogUtil.DialogOkCallBack {
    override fun onClickOK() {
        UIManager.changeUI(SettingOTAUpdatingUI::class.java)
    }
}
