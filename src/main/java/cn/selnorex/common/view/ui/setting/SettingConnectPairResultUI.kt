/*
 * Shows the pairing result passed in the bundle, and on success reports the pairing to the server
 * with at most one automatic retry. initData reads BUNDLE_PAIR_RESULT, then starts the server
 * request and the OTA check on success, then draws the success or failure view. The outcome is
 * stored under SP_INTERNET_PAIR_TYPE: the failed constant when there is no network, 100 after a
 * server failure, and the succeed constant after a server success. failedTime links the two server
 * callbacks so that only the first failure sends the request again. The next button and goBack
 * both branch on isSuccessResult.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

class SettingConnectPairResultUI(context: Context) : BaseUI(context) {

    private var iv_setting_connect_pair_success : ImageView? = null
    private var tv_show_text : TextView? = null
    private var btn_next : Button? = null
    /**
     * A value of 1 means one server retry is still allowed, and 0 means none.
     */
    private var failedTime = 0
    /**
     * Stays false when no bundle arrives, so the button and goBack then follow the failure paths.
     */
    private var isSuccessResult = false
    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_connect_pair_result,null) as ViewGroup
        iv_setting_connect_pair_success = middle?.findViewById(R.id.iv_setting_connect_pair_success) as ImageView?
        tv_show_text = middle?.findViewById(R.id.tv_show_text) as TextView?
        btn_next = middle?.findViewById(R.id.btn_setting_connect_pair_result_next) as Button?
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, tv_show_text!!)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btn_next!!)
        setOnClickListener(btn_next!!)
    }

    override fun onClick(v: View) {

        if (v.id == R.id.btn_setting_connect_pair_result_next) {
            if(isSuccessResult) {
                // A uiAutomaticTime value of 2 sends the user to the automatic time screen instead
                // of ActivityUI.
                if (DeviceConfig.uiAutomaticTime == 2) {
                    UIManager.changeUI(SettingAdvancedAutomaticTimeUI::class.java, false)
                } else {
                    UIManager.changeUI(ActivityUI::class.java)
                }
            } else {
                // After a failure, goBack runs only if the Bluetooth check passes.
                if (!ToolUtil.checkBluetoothStatus(context, context.resources.getString(R.string.s_bluetooth_not_supported))) {
                    return
                } else {
                    goBack()
                }

            }
        }
    }

    override fun initData() {
        val bundle = this.bundle
        // Without a bundle, nothing is requested and the views keep their layout defaults.
        if (bundle != null) {
            isSuccessResult = bundle.getBoolean(PublicConstant.BUNDLE_PAIR_RESULT)

            if(isSuccessResult) {
                requestServer()
                DiffUIFromCustomTypeUtil.isUpdateOTACheckNow()
            }


            // Trace: on success failedTime becomes 1 and showResultView gets true; on failure it
            // becomes 0 and gets false.
            failedTime = if(isSuccessResult) 1 else 0
            showResultView(failedTime!=0)
        }
    }

    private fun requestServer() {
        // Without network no request is sent, and the failed type is stored at once.
        if(ToolUtil.showNetResult(context, false)) {
            pvServerCall.pair(pvServerCallback)
        } else pvSpCall.setSPValue(PublicConstant.SP_INTERNET_PAIR_TYPE,PublicConstant.TYPE_INTERNET_PAIR_FAILED)
    }

    /**
     * The parameter shadows the field of the same name; only the parameter is read here.
     */
    private fun showResultView(isSuccessResult: Boolean) {
        if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName && "P02AGZ" == DeviceConfig.deviceType) {
            iv_setting_connect_pair_success?.setImageResource(if(isSuccessResult) R.mipmap.aigo_p02agz_image else R.mipmap.aigo_p02agz_image_fail)
        } else {
            DiffUIFromCustomTypeUtil.updatePairResultUIBG(context, iv_setting_connect_pair_success,isSuccessResult )
        }
        tv_show_text?.setText(if (isSuccessResult) R.string.s_pairing_successful_tip else R.string.s_pairing_failed_tip)
        ViewUtil.showButtonSuccessOrFailed(btn_next, isSuccessResult)
        if (!isSuccessResult) {
            // The Bluetooth service is reset only when the failure view is shown.
            pvBluetoothCall.resetService()
        }
    }

    override fun goBack() {
        Log.d("PairResultUI_goBack()",UIManager.lastUI.toString())

        // True only when the previous screen was the wristband pair tip.
        val isWatch = (UIManager.lastUI == SettingConnectWristBandPairTipUI::class.java.simpleName)// 如果是手环，才有可能返回到手环配对页面
        // On success, device type WNB11-A goes to the SOS screen and all others go to ActivityUI.
        // On failure, an L28T device or a wristband origin returns to wristband pairing, and
        // anything else returns to the QR code tip.
        UIManager.changeUI(if(isSuccessResult) {
            if("WNB11-A" == DiffUIFromDeviceTypeUtil.returnDeviceType()) SettingSosUI::class.java else ActivityUI::class.java
        } else
            if(ToolUtil.deviceTypeIsL28T()) SettingConnectWristBandPairUI::class.java else {if (isWatch) SettingConnectWristBandPairUI::class.java else SettingConnectQRCodeTipUI::class.java}
        , false)
    }

    override fun onServerSuccess(onServerSuccess: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
            super.onServerSuccess(onServerSuccess,baseResponse)
            if(onServerSuccess == PVServerCallback.RequestType.PAIR ){
                pvSpCall.setSPValue(PublicConstant.SP_INTERNET_PAIR_TYPE,PublicConstant.TYPE_INTERNET_PAIR_SUCCEED)
                // Bringing failedTime to 0 means a later PAIR failure sends no further request.
                failedTime--
            }
    }
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode : Int) {
        if(requestType == PVServerCallback.RequestType.PAIR) {
            // 100 is written before the retry; a successful retry then overwrites it with the
            // succeed constant.
            pvSpCall.setSPValue(PublicConstant.SP_INTERNET_PAIR_TYPE,100)
            // Trace: on the first failure failedTime goes from 1 to 0 and the request is sent
            // again. On a second failure failedTime is 0, so nothing is resent and 100 remains
            // stored.
            if(failedTime==1){
                failedTime--
                requestServer()
            }
        }

    }
    override fun getID(): String? {
        return ID.SETTING_CONNECT_PAIR_RESULT
    }



    companion object {

        private const val TAG: String = "SettingConnectPairResultUI"
    }


}
