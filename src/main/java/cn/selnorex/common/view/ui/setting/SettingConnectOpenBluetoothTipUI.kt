/*
 * Prompts the user to turn on Bluetooth before pairing, and moves on to the bind page once the
 * device is ready. Tapping next runs three checks in order: GPS permission, Bluetooth status, then
 * GPS status. The first failing check stops the flow, and only when all pass does changeBindPage
 * receive this screen's bundle. Back navigation is chosen by the app's package name.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.presenter.util.DeviceUtil

class SettingConnectOpenBluetoothTipUI constructor(context: Context) : BaseUI(context) {

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_connect_open_bluetooth_tip,null) as ViewGroup
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, (findViewById(R.id.tv_show_text) as TextView?)!!)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(middle?.findViewById(R.id.btn_next))
        DiffUIFromCustomTypeUtil.updateOpenBluetoothTipImage(context, middle?.findViewById<View>(R.id.iv_show_image) as ImageView)
        // onClick does not check the view id, so every view registered here runs the checks; only
        // btn_next is registered.
        setOnClickListener(middle?.findViewById(R.id.btn_next))

    }

    override fun onClick(v: View) {
        if (!DeviceUtil.checkGPSPermission(context)) {
            return
        }
        // The string passed in is the not-supported message for devices without Bluetooth.
        if(!ToolUtil.checkBluetoothStatus(context, context.resources.getString(R.string.s_bluetooth_not_supported)))
            return

        if (AppUtil.checkGPSStatus(context, true)) {
            DiffUIFromCustomTypeUtil.changeBindPage(bundle)
        }
    }

    override fun goBack() {
        when(GlobalApplication.context!!.packageName) {
            PublicConstant.techFusionPackageName,
            PublicConstant.titanPackageName-> {
                // For these two packages, back returns to SettingUI only when the last UI was
                // SettingUI. An empty or different lastUI goes to ActivityUI.
                UIManager.changeUI(if(TextUtils.isEmpty(UIManager.lastUI) || UIManager.lastUI!= SettingUI::class.java.simpleName) ActivityUI::class.java else SettingUI::class.java )
            }
            PublicConstant.aigoPackageName-> {
                UIManager.changeUI(SettingConnectWatchTypeUI::class.java)
            }

            else ->
                UIManager.changeUI(DiffUIFromCustomTypeUtil.returnBackStartBindUI())

        }
    }

    override fun getID(): String? {
        return ID.SETTING_CONNECT_OPEN_BLUETOOTH_TIP
    }

    companion object {

        private val TAG = "SettingConnectOpenBluetoothTipUI"
    }
}
