/*
 * Shows a tip screen with a QR code image and a button that leads into QR-code pairing. Tapping
 * the button runs the GPS-permission, Bluetooth and GPS-status checks in turn, and asks for camera
 * permission only when all of them pass. A grant with request code 34315 then reaches
 * grantedCameraDetail, which either detours to the policy screen or opens the pairing screen. Back
 * returns to the Bluetooth tip screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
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
import cn.selnorex.presenter.implement.PMessagePush
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.sp.implement.MSP

/**
 * 扫描处理设备UI
 */

class SettingConnectQRCodeTipUI(context: Context) : BaseUI(context) {

    private var iv_setting_connect_qr_code_tip: ImageView? = null

    override fun init() {

        // The inflated layout is stored in middle, and every view lookup below goes through it, so
        // it has to be assigned first.
        val v = View.inflate(context, R.layout.ui_setting_connect_open_device_qrcode_tip, null)
        middle = v as ViewGroup

        iv_setting_connect_qr_code_tip = middle?.findViewById(R.id.iv_setting_connect_qr_code_tip)
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, middle?.findViewById<View>(R.id.tv_show_text) as TextView)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(middle?.findViewById<View>(R.id.btn_setting_connect_open_scanning))
        // Only the scanning button gets this screen as its click listener, so onClick does not
        // check the view id.
        setOnClickListener(middle?.findViewById<View>(R.id.btn_setting_connect_open_scanning))
    }

    override fun initData() {
        // Uses the image view found in init, so init must have run before this.
        DiffUIFromCustomTypeUtil.updateConnectQRCodeTipeImage(context, iv_setting_connect_qr_code_tip)
    }

    override fun onClick(v: View) {
        // Each check returns early on failure.
        if (DeviceUtil.checkGPSPermission(context) == false) return
        if (!ToolUtil.checkBluetoothStatus((context), context.resources.getString(R.string.s_bluetooth_not_supported))) return
        if (AppUtil.checkGPSStatus(context, true)) {
          openPermissionCamera()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            34315 -> {
                grantedCameraDetail()
            }
        }
    }

    /**
     * For the package matching techFusionPackageName, the bind-QR-code policy must be accepted
     * first: until MSP records agreement, the user is sent to PolicyUI with type BIND_QRCODE
     * instead of pairing. Other packages skip this check.
     */
    override fun grantedCameraDetail() {
        if (PublicConstant.techFusionPackageName == GlobalApplication.context!!.packageName) {
            if (!MSP.isAgreePolicyBindQRCode()) {
                val bundle = Bundle()
                bundle.putInt(PolicyUI.KEY_TYPE, PolicyUI.BIND_QRCODE)
                UIManager.changeUI(PolicyUI::class.java, bundle)
                return
            }
        }
        PMessagePush.INSTANCE.lastCalendarCRC = -100
        UIManager.changeUI(SettingConnectQRCodePairNewUI::class.java)
    }

    override fun goBack() {
        // Passes this screen's current bundle back to the Bluetooth tip screen.
        UIManager.changeUI(SettingConnectOpenBluetoothTipUI::class.java, bundle)
    }

    override fun getID(): String? {
        return ID.SETTING_CONNECT_OPEN_DEVICE_QR_CODE_TIP
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, response: BaseResponse?) {

        LogUtil.i(TAG,"onServerSuccess: 绑定成功")
    }

    companion object {
        private var TAG = "SettingConnectQRCodeTipUI"
    }
}
