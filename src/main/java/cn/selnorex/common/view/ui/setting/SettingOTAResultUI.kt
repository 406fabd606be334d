/*
 * Shows the outcome of a firmware update. initData reads a success flag and the name of the
 * previous screen from the bundle, and showResultView picks the image, title and button style for
 * that outcome. After a success with a network, showResultView also asks the server presenter to
 * upload the device version. The button and goBack both return to SettingUI when that was the
 * previous screen, and to ActivityUI otherwise.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.BitmapFactory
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
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

class SettingOTAResultUI(context: Context) : BaseUI(context) {

    private var iv_setting_ota_result_img: ImageView? = null
    private var iv_setting_ota_result_text: TextView? = null
    private var btn_next: Button? = null
    /**
     * Stays false until initData reads the bundle; a missing "dfuResult" key also reads as false,
     * so the failure state is drawn.
     */
    private var dfuResult = false
    /**
     * Compared with SettingUI's simple class name in goBack; null or any other value sends the
     * user to ActivityUI.
     */
    private var lastUIName: String? = null


    override fun init() {
        // showResultView dereferences the image view with !!, so this lookup must find it before
        // initData draws the result.
        middle = View.inflate(context, R.layout.ui_setting_ota_result, null) as ViewGroup
        iv_setting_ota_result_img = middle?.findViewById(R.id.iv_setting_ota_result_img) as ImageView?
        iv_setting_ota_result_text = middle?.findViewById(R.id.iv_setting_ota_result_text) as TextView?
        btn_next = middle?.findViewById(R.id.tv_setting_ota_result_next) as Button?

        //update ui
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btn_next!!)
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, iv_setting_ota_result_text!!)
        setOnClickListener(btn_next!!)
    }


    override fun initData() {
        // Without a bundle nothing is read or drawn, and the layout keeps its inflated defaults.
        bundle?.let {
            dfuResult = it.getBoolean("dfuResult")
            lastUIName = it.getString("lastUI")
            showResultView()
        }
    }

    private fun showResultView() {
        //aigo 的相关图设置
        if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName) {
            // One device type decodes its own pair of bundled images directly; every other case,
            // including other packages, uses the shared background helper.
            if ("P02AGZ" == DeviceConfig.deviceType) {
                val resBgId = if (dfuResult) R.mipmap.aigo_ota_success else R.mipmap.aigo_ota_fail
                iv_setting_ota_result_img?.setImageBitmap(BitmapFactory.decodeResource(context.resources, resBgId))
            } else {
                DiffUIFromCustomTypeUtil.updateOTAResultUIBG(context, iv_setting_ota_result_img!!, dfuResult)
            }
        } else {
            DiffUIFromCustomTypeUtil.updateOTAResultUIBG(context, iv_setting_ota_result_img!!, dfuResult)
        }
        iv_setting_ota_result_text?.setText(if (dfuResult) R.string.s_good_update_complete_capital else R.string.s_oups_update_failed_capital)
        ViewUtil.showButtonSuccessOrFailed(btn_next, dfuResult)
        if (dfuResult) {
            // The version upload runs only after a successful update and only when this check
            // reports a network.
            val hasNetwork = ToolUtil.showNetResult(context, false)
            if (hasNetwork) {
                pvServerCall.uploadDeviceVersion(pvServerCallback)
            }
        }
    }

    override fun goBack() {
        UIManager.changeUI(if (lastUIName == SettingUI::class.java.simpleName) SettingUI::class.java else ActivityUI::class.java)
    }

    override fun getID(): String? {
        return ID.SETTING_OTA_RESULT
    }

    /**
     * Empty, so neither the success nor the failure of the version upload changes this screen.
     */
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {

    }

    /**
     * The next button is the only view given this listener, so a click leaves the same way as
     * back.
     */
    override fun onClick(v: View) {
        goBack()
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {

    }
}
