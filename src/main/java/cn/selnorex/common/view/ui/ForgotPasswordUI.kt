/*
 * Shows a screen that asks for an account email and requests a password-reset mail. init inflates
 * the layout, styles the button and takes the email field from the EditUnitLayout. initData fills
 * that field, so it relies on init having run. Pressing the button trims and checks the email,
 * hides the keyboard and, when the network check passes, shows a loading dialog and sends the
 * request. A FORGET_PASSWORD success shows a toast, clears the stored password and returns to
 * LoginUI.
 */
package cn.selnorex.common.view.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import cn.selnorex.bluetooth.util.LogUtil
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.widget.EditUnitLayout
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

/**
 * Desc 忘记密码 UI
 *
 */
class ForgotPasswordUI(context: Context) : BaseUI(context) {

    companion object {
        private var TAG = "ForgotPasswordUI"
    }

    private var et_sign_email: EditText? = null
    private var currentEmail: String? = null

    override fun initData() {
        // With no bundle the stored email is used; with a bundle lacking the key the result is
        // null and the field is left empty.
        currentEmail = if (bundle == null) {
            pvSpCall.email
        } else bundle?.getString(PublicConstant.BUNDLE_ACCOUNTID)
        et_sign_email?.setText(currentEmail)
    }

    override fun init() {
        val middleView = View.inflate(context, R.layout.ui_forgot_password, null)
        middle = middleView as ViewGroup
        val eulForgotPassword = middle?.findViewById<EditUnitLayout>(R.id.eul_forgot_password)
        val btnForgotPassword = middle?.findViewById<Button>(R.id.btn_forgot_password)
        DiffUIFromCustomTypeUtil.updateRedButtonDrawable(btnForgotPassword)
        eulForgotPassword?.setShowType(EditUnitLayout.TYPE_FORGOT_PASSWORD)
        et_sign_email = eulForgotPassword?.editTextSignEmail
        setOnClickListener(btnForgotPassword)
    }

    override fun onClick(v: View) {
        val vId = v.id
        if (vId == R.id.btn_forgot_password) {
            LogUtil.i(TAG, "重置我的密码")
            currentEmail = et_sign_email?.text.toString().trim { it <= ' ' }
            // Empty input and a bad format each stop with their own toast before any request is
            // made.
            if (TextUtils.isEmpty(currentEmail)) {
                ViewUtil.showToast(context, R.string.s_email_null)
                return
            }
            if (!FormatUtil.checkEmailFormat(currentEmail!!)) {
                ViewUtil.showToast(context, R.string.s_email_wrong)
                return
            }
            // The !! holds only if init found the email field.
            AppUtil.closeInputMethod(context, et_sign_email!!)

            // check network
            if (ToolUtil.showNetResult(context)) {
                // 开始请求网络
                DialogUtil.showLoadingDialog(context, true)
                // The outcome comes back through pvServerCallback into onServerSuccess.
                pvServerCall.forgetPassword(currentEmail, 111, pvServerCallback)
            }
        }
    }

    override fun goBack() {
        // Back passes on the bundle this screen received, so LoginUI gets the same account data.
        UIManager.changeUI(LoginUI::class.java, bundle, false)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.FORGET_PASSWORD -> {
                LogUtil.i(TAG, "忘记密码请求成功")
                ViewUtil.showToast(context, R.string.s_email_sended)
                // The stored password is emptied before returning to LoginUI with the received
                // bundle.
                pvSpCall.password = ""
                UIManager.changeUI(LoginUI::class.java, bundle, false)
            }
            else -> {
            }
        }
    }

    /**
     * UIManager posts this value on the EventBus when the screen becomes current.
     */
    override fun getID(): String? {
        return ID.FORGOT_PASSWORD
    }
}
