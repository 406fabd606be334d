/*
 * Runs the sign-up screen. It inflates the layout, wires the taps, checks the typed email and
 * password and the consent box, then sends a register request whose result comes back through the
 * server callbacks inherited from BaseUI. A successful register builds a fresh UserInfo, stores it
 * in the shared bundle, and opens either the policy screen or the profile-name screen. Third-party
 * icons take a separate path: the login callback hands the edit fields and the isFacebookClick
 * flag to ToolUtil.startPairProgress. Both initData and onClick read the views that init looks up,
 * so init has to run first.
 */
package cn.selnorex.common.view.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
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
import cn.selnorex.common.view.ui.profile.MyProfileNameUI
import cn.selnorex.common.view.ui.setting.PolicyUI
import cn.selnorex.common.view.ui.widget.EditUnitLayout
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.sp.implement.MSP
import org.litepal.LitePal

class RegisterUI(context: Context) : BaseUI(context) {
    private var et_sign_email: EditText? = null
    private var et_sign_password: EditText? = null
    private var cb_register_agree: CheckBox? = null
    private var tv_register_policy_website: TextView? = null
    private var eul_register: EditUnitLayout? = null
    private var userInfo: UserInfo? = null
    /**
     * This is the same singleton that onActivityResult forwards to, so SDK results reach the
     * callback below.
     */
    private val pvThirdPartyLoginShare: PVThirdPartyLoginShare = PThirdPartyLoginShare.INSTANCE
    /**
     * Facebook sets this to true and Twitter or Google reset it to false. It is passed unchanged
     * to startPairProgress when a third-party login succeeds.
     */
    private var isFacebookClick: Boolean = false
    /**
     * Failure, cancel and not-installed all close the loading dialog. Only success marks the
     * global third-party flag and moves on to pairing.
     */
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
            ToolUtil.startPairProgress(context, et_sign_email, et_sign_password, isFacebookClick, pvSpCall, pvServerCall, pvServerCallback)
        }

        override fun onWXAppunInstalled(type: Int) {
            DialogUtil.closeDialog()
            // A type of 3 shows the WeChat-not-installed toast; any other type shows the QQ one.
            if (3 == type) ToastUtil.showToast(context as Activity, context.getString(R.string.s_wechat_uninstalled))
            else ToastUtil.showToast(context as Activity, context.getString(R.string.s_no_install_mobileqq))
        }
    }

    companion object {
        private var TAG = "RegisterUI"
    }

    override fun init() {
        // middle must be assigned before any findViewById below, because every lookup goes through
        // it.
        middle = View.inflate(context, R.layout.ui_register, null) as ViewGroup

        cb_register_agree = middle?.findViewById(R.id.cb_register_agree)
        eul_register = middle?.findViewById(R.id.eul_register)
        tv_register_policy_website = middle?.findViewById(R.id.tv_register_policy_website)
        // Assigning flags replaces every paint flag with underline alone. That clears
        // anti-aliasing, so the next line sets it again.
        tv_register_policy_website?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_register_policy_website?.paint?.isAntiAlias = true
        // The email and password boxes belong to the EditUnitLayout, so both stay null if that
        // layout is not found.
        et_sign_email = eul_register?.editTextSignEmail
        et_sign_password = eul_register?.editTextSignPassword

        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(middle?.findViewById(R.id.btn_register))
        DiffUIFromCustomTypeUtil.updateThirdLoginDrawable(context, middle?.findViewById(R.id.iv_sign_facebook), middle?.findViewById(R.id.iv_sign_twitter), middle?.findViewById(R.id.iv_sign_google))
        setOnClickListener(
                middle?.findViewById(R.id.ll_register_main),
                middle?.findViewById(R.id.tv_register_policy_website),
                middle?.findViewById(R.id.btn_register),
                middle?.findViewById(R.id.iv_sign_facebook),
                middle?.findViewById(R.id.iv_sign_twitter),
                middle?.findViewById(R.id.iv_sign_google),
                cb_register_agree)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.ll_register_main -> AppUtil.closeInputMethod(context, et_sign_email!!)
            R.id.btn_register -> {
                AppUtil.closeInputMethod(context, et_sign_password!!)
                // The predicate trims any character up to and including a space, control
                // characters among them, from both ends. The password is not trimmed, so its
                // spaces count.
                val userName: String = et_sign_email?.text.toString().trim { it <= ' ' }
                val password: String = et_sign_password?.text.toString()
                // The checks run in a fixed order: format, then consent, then length, then
                // network. For example, a well-formed 300-character email with the box ticked gets
                // only the length toast.
                if (!ToolUtil.checkEmailAndPasswordType(context, userName, password)) return
                if (cb_register_agree!!.isChecked) {
                    if (userName.length <= 255) {
                        AppUtil.closeInputMethod(context, et_sign_email!!)
                        // If showNetResult returns false, no dialog is shown and no request is
                        // sent.
                        if (ToolUtil.showNetResult(context)) {
                            DialogUtil.showLoadingDialog(context, true)
                            // The loading dialog opened just above is closed in onServerSuccess or
                            // onServerFail.
                            pvServerCall.register(userName, password, 111, pvServerCallback)
                        }
                    } else ViewUtil.showToast(context, R.string.s_email_length_long)
                } else ViewUtil.showToast(context, R.string.s_agree_protocol)
            }
            R.id.cb_register_agree -> {
                // Ticking the consent box also sets the saved-password preference to the box's new
                // state.
                pvSpCall.setIsSavePassword(cb_register_agree!!.isChecked)
                AppUtil.closeInputMethod(context, cb_register_agree!!)
            }
            R.id.tv_register_policy_website -> {
                DiffUIFromCustomTypeUtil.updateRegisterPolicyWebsite(context)
                LogUtil.i(TAG, "注册:服务协议")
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

    override fun initData() {
        PublicVar.isThirdPartyLogin = false
        eul_register?.setShowType(EditUnitLayout.TYPE_SIGN)
        // When a bundle is present, its UserInfo prefills the fields and the consent box keeps its
        // current state. Without one, the box is unticked and the fields are emptied.
        if (bundle != null) userInfo = bundle!!.getSerializable(PublicConstant.USER_INFO) as UserInfo
        else {
            userInfo = null
            cb_register_agree?.isChecked = false
        }
        // The elvis operator puts empty text in the box when there is no UserInfo or its field is
        // null.
        if (et_sign_email != null) et_sign_email?.setText(userInfo?.email ?: "")
        if (et_sign_password != null) et_sign_password?.setText(userInfo?.password ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This forwards the result so the third-party SDK can finish its login and call back into
        // pvThirdPartyLoginShareCallback.
        PThirdPartyLoginShare.INSTANCE.onActivityResult(requestCode, resultCode, data)
    }

    override fun goBack() {
        userInfo = null
        bundle = null
        AppUtil.closeInputMethod(context, et_sign_email!!)
        // With no stored user name, auto-login is turned off and the UI stack is cleared before
        // returning to LoginUI.
        if (TextUtils.isEmpty(PSP.getUserName())) {
            PSP.setAutoLogin(false)
            UIManager.clearAllUI()
        }
        UIManager.changeUI(LoginUI::class.java, false)
    }

    override fun goSave() {
        UIManager.changeUI(LoginUI::class.java)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        DialogUtil.closeDialog()
        when(requestType) {
            // A REGISTER success clears the third-party flag, because this account came from email
            // and password.
            PVServerCallback.RequestType.REGISTER -> {
                PublicVar.isThirdPartyLogin = false
                doRegister()
            }

            PVServerCallback.RequestType.GET_PAIR_DEVICE -> {
                LogUtil.i(TAG, "获取设备信息成功")
                DialogUtil.closeDialog()
                // A GET_PAIR_DEVICE success moves on to device pairing with the shared preference
                // presenter.
                ToolUtil.pairDevice(context, pvSpCall)
            }

            else -> DialogUtil.closeDialog()
        }
    }

    /**
     * Every failure closes the loading dialog and reaches the base handler. Only REGISTER
     * failures also turn off auto-login.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        super.onServerFail(requestType, errorCode)
        if (requestType == PVServerCallback.RequestType.REGISTER) {
            LogUtil.i(TAG, "注册失败")
            pvSpCall.setAutoLogin(false)
        }
    }

    override fun getID(): String? {
        return ID.REGISTER
    }

    /**
     * The steps below reset the UI stack, the device type, the LitePal database and the phone
     * files, then rebuild UserInfo from the fields.
     */
    private fun doRegister() {
        UIManager.clearAllUI()
        ToolUtil.setDeviceTypeConfig("")
        // This switches LitePal back to its default database before any new user data is written.
        LitePal.useDefault()
        userInfo = UserInfo()
        AppUtil.deletePhoneFile(context, pvSpCall)
        // These use the same trimming as onClick, so the saved values match what was sent to
        // register.
        val userName: String = et_sign_email?.text.toString().trim { it <= ' ' }
        val password: String = et_sign_password?.text.toString()
        userInfo!!.isThirdPartyLogin = false
        userInfo!!.email = userName
        userInfo!!.password = password
        pvSpCall.setSPValue(PublicConstant.SP_FIRST_REGISTER, false)
        // This must run after userInfo is filled, because it puts that object into the bundle
        // under USER_INFO.
        initBundle()
        // The TechFusion build asks for policy consent before the user info can be edited
        if (PublicConstant.techFusionPackageName == GlobalApplication.context!!.packageName && !MSP.isAgreePolicyEditUserInfo()) {
            // This local bundle shadows the field and carries only the policy type, not the
            // UserInfo.
            val bundle = Bundle()
            bundle.putInt(PolicyUI.KEY_TYPE, PolicyUI.EDIT_USER_INFO)
            UIManager.changeUI(PolicyUI::class.java, bundle)
        } else {
            // Here the field bundle filled by initBundle is passed on, so MyProfileNameUI receives
            // USER_INFO.
            UIManager.changeUI(MyProfileNameUI::class.java, bundle, false)
        }
    }

    private fun initBundle() {
        // An existing bundle is reused, so any earlier keys stay and only USER_INFO is
        // overwritten.
        if (bundle == null) bundle = Bundle()
        bundle?.putSerializable(PublicConstant.USER_INFO, userInfo)
    }
}
