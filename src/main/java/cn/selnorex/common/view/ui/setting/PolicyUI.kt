/*
 * Shows a consent text chosen by an integer type stored in the bundle under KEY_TYPE, and handles
 * agree and decline. initData picks the text for the type. Confirm records agreement in a per-type
 * MSP flag and moves to the screen that asked for consent, except for account deletion, which
 * shows a loading dialog and calls the server. That request finishes in onServerSuccess or
 * onServerFail. Cancel and back route each type to its previous screen. Without a bundle the text
 * stays unset, and both buttons do nothing beyond the BaseUI calls.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.bean.UpdateEvent
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.LoginUI
import cn.selnorex.common.view.ui.RegisterUI
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.profile.MyProfileNameUI
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.sp.implement.MSP

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class PolicyUI(context: Context) : BaseUI(context) {
    private var btn_cancel: Button? = null
    private var btn_confirm: Button? = null
    private var tv_content: TextView? = null

    companion object {
        /**
         * The value under this key must be one of the constants below; any other value matches no
         * branch, so no text is set, confirm does nothing and back only runs super.goBack.
         */
        val KEY_TYPE = "type"
        var TAG = "PolicyUI"
        /**
         * 注册
         */
        val REGISTER = 2
        /**
         * 编辑用户信息
         */
        val EDIT_USER_INFO = 3
        /**
         * 删除用户
         */
        val DELETE_ACCOUNT = 1
        /**
         * 同步数据
         */
        val SYNC_DATA = 4
        /**
         * 扫描二维码绑定设备
         */
        val BIND_QRCODE = 5
        /**
         * 获取当前位置
         */
        val GET_LOCATION = 6
    }

    override fun init() {
        val view = View.inflate(context, R.layout.ui_policy, null)
        middle = view as ViewGroup
        tv_content = middle?.findViewById(R.id.tv_content)
        btn_confirm = middle?.findViewById(R.id.btn_confirm)
        btn_cancel = middle?.findViewById(R.id.btn_cancel)
        // Both buttons route to this UI's onClick.
        btn_confirm?.setOnClickListener(this)
        btn_cancel?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_confirm -> {
                // With no bundle, confirm does nothing.
                val bundle = bundle ?: return
                val type = bundle.getInt(KEY_TYPE)
                // Deletion does not navigate here; the outcome is handled in onServerSuccess or
                // onServerFail, which close the loading dialog.
                if (type == DELETE_ACCOUNT) {
                    DialogUtil.showLoadingDialog(context)
                    PServer.doDeleteAccount(PSP.accountID, pvServerCallback)
                } else if (type == REGISTER) {
                    // Each agree branch sets its MSP flag before switching UI.
                    MSP.isAgreePolicyRegister = true
                    UIManager.changeUI(RegisterUI::class.java)
                } else if (type == BIND_QRCODE) {
                    MSP.isAgreePolicyBindQRCode = true
                    UIManager.changeUI(SettingConnectQRCodePairNewUI::class.java)
                } else if (type == GET_LOCATION) {
                    MSP.isAgreePolicyGetLocation = true
                    UIManager.changeUI(SettingAdvancedWeatherUI::class.java)
                } else if (type == SYNC_DATA) {
                    MSP.isAgreePolicySyncData = true
                    UIManager.changeUI(ActivityUI::class.java)
                    // The event is posted after switching to ActivityUI.
                    EventBus.getDefault().post(UpdateEvent())
                } else if (type == EDIT_USER_INFO) {
                    MSP.isAgreePolicyEditUserInfo = true
                    // Stores true when a user name is already saved and false when it is empty.
                    pvSpCall.setSPValue(
                        PublicConstant.SP_FIRST_REGISTER, !TextUtils.isEmpty(
                            PSP.getUserName()
                        )
                    )
                    // initBundle is evaluated as the argument, so its UI clearing and data reset
                    // happen before the switch to MyProfileNameUI.
                    UIManager.changeUI(MyProfileNameUI::class.java, initBundle(), false)
                }
            }
            R.id.btn_cancel -> goBack()
        }
    }

    /**
     * Reuses or creates the bundle, clears the whole UI stack, passes an empty device type config,
     * switches LitePal to its default database and deletes phone files. It then packs a
     * non-third-party UserInfo carrying the saved email and password under USER_INFO. The returned
     * bundle still holds KEY_TYPE.
     */
    private fun initBundle(): Bundle? {
        if (bundle == null) {
            bundle = Bundle()
        }
        UIManager.clearAllUI()
        ToolUtil.setDeviceTypeConfig("")
        LitePal.useDefault()
        val userInfo = UserInfo()
        AppUtil.deletePhoneFile(context, pvSpCall)
        val email = PSP.email
        val password = PSP.password
        userInfo.isThirdPartyLogin = false
        userInfo.email = email
        userInfo.password = password
        bundle?.putSerializable(PublicConstant.USER_INFO, userInfo)
        return bundle
    }


    /**
     * Runs super.goBack first, then picks a target by type; REGISTER and EDIT_USER_INFO both lead
     * to LoginUI.
     */
    override fun goBack() {
        super.goBack()
        val bundle = bundle ?: return
        val type = bundle.getInt(KEY_TYPE)
        when (type) {
            DELETE_ACCOUNT -> UIManager.changeUI(SettingUI::class.java)
            REGISTER -> UIManager.changeUI(LoginUI::class.java)
            EDIT_USER_INFO -> {
                UIManager.changeUI(LoginUI::class.java)
            }
            BIND_QRCODE -> {
                UIManager.changeUI(SettingConnectQRCodeTipUI::class.java)
            }
            GET_LOCATION -> {
                UIManager.changeUI(SettingAdvancedSettingUI::class.java)
            }
            SYNC_DATA -> {
                UIManager.changeUI(ActivityUI::class.java)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Hides the soft keyboard before the consent text is shown.
        AppUtil.closeInputMethod(context, middle)
        val bundle = bundle ?: return
        val type = bundle.getInt(KEY_TYPE)
        if (type == DELETE_ACCOUNT) {
            tv_content?.setText(R.string.s_policy_delete_account_content)
        } else if (type == REGISTER) {
            tv_content?.setText(R.string.s_policy_register_content)
            // Entering the register flow also resets the stored name.
            PSP.name = ""
        } else if (type == BIND_QRCODE) {
            tv_content?.setText(R.string.s_policy_bind_content)
        } else if (type == GET_LOCATION) {
            tv_content?.setText(R.string.s_policy_location_content)
        } else if (type == SYNC_DATA) {
            tv_content?.setText(R.string.s_policy_sync_data_content)
        } else if (type == EDIT_USER_INFO) {
            tv_content?.setText(R.string.s_policy_edit_info_content)
        }
    }

    override fun getID(): String? {
        return ID.KEY_POLICK
    }

    /**
     * After a successful deletion it turns off auto login, nulls the saved email, password and
     * token, clears the UI stack and user info, and opens LoginUI. Other request types only close
     * the dialog.
     */
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        DialogUtil.closeDialog()
        when (requestType) {
            PVServerCallback.RequestType.DO_DELETE_ACCOUNT -> {
                DialogUtil.closeDialog()
                PSP.isAutoLogin = false
                pvSpCall.setEmail(null)
                pvSpCall.setPassword(null)
                pvSpCall.setToken(null)
                UIManager.clearAllUI()
                PSP.clearUserInfo()
                UIManager.changeUI(LoginUI::class.java, false)
            }
            else -> {}
        }
    }

    /**
     * A failed deletion closes the loading dialog and shows a failure toast; other request types
     * only get the BaseUI handling.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        super.onServerFail(requestType, errorCode)
        when (requestType) {
            PVServerCallback.RequestType.DO_DELETE_ACCOUNT -> {
                DialogUtil.closeDialog()
                ViewUtil.showToastFailed(context)
            }
            else -> {}
        }
    }
}
