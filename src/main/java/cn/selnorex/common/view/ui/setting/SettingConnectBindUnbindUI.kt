/*
 * Shows the current binding state as a device image plus one button, and unbinds the watch when
 * the user confirms the dialog that the button opens. initData picks the image by package name and
 * device type, clears the per-user profile-register flag, and labels the button from the watch
 * bind state. On confirm, okCallBack reads the stored pair type. It either runs the local teardown
 * at once or sends a server unpair request behind a loading dialog. The server callbacks then lead
 * to the same proUnPair, which disconnects Bluetooth before AppUtil.proUnpair runs. initData uses
 * the views found in init, so init must run first.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse

class SettingConnectBindUnbindUI(context: Context) : BaseUI(context) {

    companion object {
        private var TAG : String = "SettingConnectBindUnbindUI"
    }

    private var btn_setting_connect_unbind_next : Button? = null
    private var iv_setting_connect_bind : ImageView? = null

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_connect_bind_unbind,null) as ViewGroup
        btn_setting_connect_unbind_next = middle?.findViewById(R.id.btn_setting_connect_unbind_next) as Button?
        iv_setting_connect_bind = middle?.findViewById(R.id.iv_setting_connect_bind ) as ImageView?
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btn_setting_connect_unbind_next!!)
        // onClick filters by view id, so only this button's clicks open the unbind dialog.
        setOnClickListener(btn_setting_connect_unbind_next!!)
    }

    override fun onClick(v : View) {
         if (v.id == R.id.btn_setting_connect_unbind_next) {
                // okCallBack runs only when the user presses OK in this dialog.
                ViewUtil.showUnbindDialog(context as Activity, AppUtil.updateAppName(context, R.string.s_unpair_capital), okCallBack)
            }
    }

    override fun initData() {
        // Two special cases exist: the aigo package with device type P02AGZ gets a fixed image,
        // and the titan package gets its own image. Every other package takes the image from
        // updatePairUIBG.
        if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName && "P02AGZ" == DeviceConfig.deviceType) {
            iv_setting_connect_bind?.setImageResource( R.mipmap.aigo_p02agz_image)
        } else  if (PublicConstant.titanPackageName == GlobalApplication.context!!.packageName) {
            iv_setting_connect_bind?.setImageResource( R.mipmap.titan_p01b_all_set)
            // Returning here skips the flag reset and the button label, so on titan the button
            // keeps the text from the layout.
            return
        } else {
            DiffUIFromCustomTypeUtil.updatePairUIBG(context, iv_setting_connect_bind, true)
        }

        // The key is built per user as SP_PERSON_PROFILE_REGISTER, then "_", then userInfoId. The
        // result is cast with as Boolean, so a missing or non-Boolean value throws.
        val showProfileRegister : Boolean = pvSpCall.getSPValue(PublicConstant.SP_PERSON_PROFILE_REGISTER + "_" + pvSpCall.userInfoId, 4) as Boolean
        // The flag is consumed: once read as true it is written back as false.
        if (showProfileRegister) {
            pvSpCall.setSPValue(PublicConstant.SP_PERSON_PROFILE_REGISTER + "_" + pvSpCall.userInfoId, !showProfileRegister)
        }
        // The label reads unpair while checkWatchBindState is true, and start pairing otherwise.
        btn_setting_connect_unbind_next?.setText(if (ToolUtil.checkWatchBindState()) cn.selnorex.common.R.string.s_unpair else cn.selnorex.common.R.string.s_start_pairing)
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        // The loading dialog is closed for every request type, before the UN_PAIR check.
        DialogUtil.closeDialog()
        if(requestType == PVServerCallback.RequestType.UN_PAIR ) {
            proUnPair()
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        super.onServerFail(requestType, errorCode)
        if(requestType == PVServerCallback.RequestType.UN_PAIR ) {
                // Codes of 500 and above, except 8035, leave the binding in place and show a
                // toast. Any other code is treated as already unbound and runs the local teardown.
                // Examples: 503 gives a toast, while 404 or 8035 both call proUnPair.
                if (errorCode >= 500 && errorCode != 8035) {
                    LogUtil.i(TAG, "网络解绑失败")
                    ViewUtil.showToastFailed(context, false)
                } else {
                    LogUtil.i(TAG, "该设备已解绑")
                    proUnPair()
                }
        }

    }

    override fun getID(): String? {
        return ID.SETTING_CONNECT_BIND_UNBIND
    }

    private val okCallBack = object : DialogUtil.DialogOkCallBack {
        override fun onClickOK() {
            // A stored value of 1 skips the server entirely. Any other value, including the
            // default 2 when nothing is stored, needs the network path below.
            when(pvSpCall.getSPValue(PublicConstant.SP_INTERNET_PAIR_TYPE, 2) as Int){
                1 -> {
                    proUnPair()
                }
                else -> {
                    // When showNetResult returns false, no loading dialog is shown and no request
                    // is sent.
                    if (ToolUtil.showNetResult(context)) {
                        DialogUtil.showLoadingDialog(context, true)
                        pvServerCall.unPair(pvServerCallback)
                    }
                }
            }
        }
    }

    private fun proUnPair() {
        LogUtil.i(TAG, "网络解绑成功")
        // The disconnect comes before AppUtil.proUnpair, so the link is dropped before local state
        // is handled.
        disConnect()
        AppUtil.proUnpair(context, pvSpCall)
    }

    private fun disConnect(){
        // pvBluetoothCall.disConnect is called only when checkWatchBluetoothConnType returns true.
        if (ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, false)) {
            pvBluetoothCall.disConnect()
        }
    }


}
