package cn.selnorex.common.view.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.setting.PolicyUI
import cn.selnorex.common.view.ui.widget.EditUnitLayout
import cn.selnorex.presenter.implement.PThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.sp.implement.MSP

/**
 * The login screen: e-mail and password, or a third-party account. A successful login looks up
 * the watch bound to the account and goes on to it (ActivityUI) or to the binding flow.
 */
class LoginUI(context: Context) : BaseUI(context) {
    private var et_sign_email: EditText? = null
    private var et_sign_password: EditText? = null
    private var eul_login: EditUnitLayout? = null
    private val pvThirdPartyLoginShare: PVThirdPartyLoginShare = PThirdPartyLoginShare.INSTANCE
    private var isFacebookClick: Boolean = false
    private val pvThirdPartyLoginShareCallback = object : PVThirdPartyLoginShareCallback {
        override fun onLoginFail(type: Int) {
            DialogUtil.closeDialog()
            DialogUtil.showTipDialog(context as Activity, R.string.s_failed)
        }

        override fun onLoginCancel(type: Int) {
            DialogUtil.closeDialog()
        }

        override fun onLoginSuccess(isNew: Boolean) {
            PublicVar.isThirdPartyLogin = true
            pvSpCall.setAutoLogin(true)
            ToolUtil.startPairProgress(context, et_sign_email, et_sign_password, isFacebookClick, pvSpCall, pvServerCall, pvServerCallback)
        }

        override fun onWXAppunInstalled(type: Int) {
            DialogUtil.closeDialog()
            if (3 == type) ToastUtil.showToast(context as Activity, context.getString(R.string.s_wechat_uninstalled))
            else ToastUtil.showToast(context as Activity, context.getString(R.string.s_no_install_mobileqq))
        }
    }

    companion object {
        private const val TAG = "LoginUI"
    }

    override fun init() {
        middle = View.inflate(context, R.layout.ui_login, null) as ViewGroup
        eul_login = middle?.findViewById(R.id.eul_login)
        et_sign_email = eul_login?.editTextSignEmail
        et_sign_password = eul_login?.editTextSignPassword

        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(middle?.findViewById(R.id.btn_login))
        DiffUIFromCustomTypeUtil.updateThirdLoginDrawable(context, middle?.findViewById(R.id.iv_sign_facebook), middle?.findViewById(R.id.iv_sign_twitter), middle?.findViewById(R.id.iv_sign_google))
        setOnClickListener(
                middle?.findViewById(R.id.ll_login_main),
                middle?.findViewById(R.id.btn_login),
                middle?.findViewById(R.id.tv_login_register),
                middle?.findViewById(R.id.tv_login_forgot_password),
                middle?.findViewById(R.id.iv_sign_facebook),
                middle?.findViewById(R.id.iv_sign_twitter),
                middle?.findViewById(R.id.iv_sign_google))
    }

    /**
     * The e-mail field starts with the address handed back by the forgot-password screen, else
     * the stored one; the password field with the stored password when saving it is on.
     */
    override fun initData() {
        PublicVar.isThirdPartyLogin = false
        eul_login?.setShowType(EditUnitLayout.TYPE_LOGIN)
        val accountId = bundle?.getString(PublicConstant.BUNDLE_ACCOUNTID)
        et_sign_email?.setText(if (TextUtils.isEmpty(accountId)) pvSpCall.email ?: "" else accountId)
        et_sign_password?.setText(if (pvSpCall.getIsSavePassword()) pvSpCall.password ?: "" else "")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_login_main -> AppUtil.closeInputMethod(context, et_sign_email!!)
            R.id.btn_login -> {
                AppUtil.closeInputMethod(context, et_sign_password!!)
                val userName = et_sign_email?.text.toString().trim { it <= ' ' }
                val password = et_sign_password?.text.toString()
                if (!ToolUtil.checkEmailAndPasswordType(context, userName, password)) return
                if (ToolUtil.showNetResult(context)) {
                    DialogUtil.showLoadingDialog(context, true)
                    pvServerCall.login(userName, password, 111, pvServerCallback)
                }
            }
            R.id.tv_login_register -> {
                AppUtil.closeInputMethod(context, et_sign_email!!)
                // The TechFusion build asks for consent to store the account before registering.
                if (PublicConstant.techFusionPackageName == GlobalApplication.context!!.packageName && !MSP.isAgreePolicyRegister()) {
                    val bundle = Bundle()
                    bundle.putInt(PolicyUI.KEY_TYPE, PolicyUI.REGISTER)
                    UIManager.changeUI(PolicyUI::class.java, bundle)
                } else {
                    UIManager.changeUI(RegisterUI::class.java, registerBundle(), false)
                }
            }
            R.id.tv_login_forgot_password -> {
                AppUtil.closeInputMethod(context, et_sign_email!!)
                val bundle = Bundle()
                bundle.putString(PublicConstant.BUNDLE_ACCOUNTID, et_sign_email?.text.toString().trim { it <= ' ' })
                UIManager.changeUI(ForgotPasswordUI::class.java, bundle, false)
            }
            R.id.iv_sign_facebook -> {
                isFacebookClick = true
                DiffUIFromCustomTypeUtil.startThirdAppLogin(context, PublicConstant.TAG_FACEBOOK, pvThirdPartyLoginShare, pvThirdPartyLoginShareCallback)
            }
            R.id.iv_sign_twitter -> {
                isFacebookClick = false
                DiffUIFromCustomTypeUtil.startThirdAppLogin(context, PublicConstant.TAG_TWITTER, pvThirdPartyLoginShare, pvThirdPartyLoginShareCallback)
            }
            R.id.iv_sign_google -> {
                isFacebookClick = false
                DiffUIFromCustomTypeUtil.startThirdAppLogin(context, PublicConstant.TAG_GOOGLE, pvThirdPartyLoginShare, pvThirdPartyLoginShareCallback)
            }
        }
    }

    /**
     * RegisterUI starts with the e-mail typed here.
     */
    private fun registerBundle(): Bundle {
        val userInfo = UserInfo()
        userInfo.email = et_sign_email?.text.toString().trim { it <= ' ' }
        userInfo.password = ""
        val bundle = Bundle()
        bundle.putSerializable(PublicConstant.USER_INFO, userInfo)
        return bundle
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PThirdPartyLoginShare.INSTANCE.onActivityResult(requestCode, resultCode, data)
    }

    override fun goBack() {
        AppUtil.closeInputMethod(context, et_sign_email!!)
        ViewUtil.showExitApp(context as Activity)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.LOGIN -> {
                LogUtil.i(TAG, "登录成功")
                PublicVar.isThirdPartyLogin = false
                pvSpCall.setThirdPartLogin(false)
                // The password is kept for the change-password check and, when saving is on, for
                // the next visit of this screen.
                pvSpCall.password = et_sign_password?.text.toString()
                pvSpCall.setAutoLogin(true)
                ToolUtil.startPairProgress(context, et_sign_email, et_sign_password, false, pvSpCall, pvServerCall, pvServerCallback)
            }
            PVServerCallback.RequestType.GET_PAIR_DEVICE -> {
                LogUtil.i(TAG, "获取设备信息成功")
                DialogUtil.closeDialog()
                ToolUtil.pairDevice(context, pvSpCall)
            }
            else -> DialogUtil.closeDialog()
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        super.onServerFail(requestType, errorCode)
        if (requestType == PVServerCallback.RequestType.LOGIN) {
            LogUtil.i(TAG, "登录失败: $errorCode")
            pvSpCall.setAutoLogin(false)
        }
    }

    override fun getID(): String? {
        return ID.LOGIN
    }
}
