/*
 * Shows the change-password form, checks the three entries locally and, if they pass, asks the
 * server to change the password. init inflates the layout and caches the three EditTextMost
 * fields. initData clears them and fetches the InputMethodManager, so it must run before goBack or
 * goSave, which force-unwrap imm. goSave runs its checks in a fixed order and stops at the first
 * failure with one toast, and only a full pass reaches pvServerCall.modifyPassword. A successful
 * MODIFY_PASSWORD reply returns the user to SettingUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.EditTextMost
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

/**
 * 该类用于重置密码
 */

class SettingResetPasswordUI(context: Context) : BaseUI(context) {

    private var et_reset_password_old: EditTextMost? = null
    private var et_reset_password_new: EditTextMost? = null
    private var et_reset_password_repeat: EditTextMost? = null
    /**
     * Looked up once in initData and kept; goBack and goSave use it with !!, so they throw if
     * called before initData has run.
     */
    private var imm: InputMethodManager? = null

    override fun init() {
        middle = View.inflate(context, R.layout.ui_reset_password, null) as ViewGroup
        et_reset_password_old = middle?.findViewById<View>(R.id.et_reset_password_old) as EditTextMost?
        et_reset_password_new = middle?.findViewById<View>(R.id.et_reset_password_new) as EditTextMost?
        et_reset_password_repeat = middle?.findViewById<View>(R.id.et_reset_password_repeat) as EditTextMost?
        et_reset_password_old?.setMaxLen(MAX_LENGTH)
        et_reset_password_new?.setMaxLen(MAX_LENGTH)
        et_reset_password_repeat?.setMaxLen(MAX_LENGTH)
        // The three labels are cast to non-null TextView, so a layout lacking any of these ids
        // throws here.
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context,
                middle?.findViewById<View>(R.id.tv_old_pwd) as TextView,
                middle?.findViewById<View>(R.id.tv_new_pwd) as TextView,
                middle?.findViewById<View>(R.id.tv_new_pwd2) as TextView)
    }

    override fun initData() {
        // Clearing on each entry means no password from an earlier visit is still on screen.
        et_reset_password_old?.setText("")
        et_reset_password_new?.setText("")
        et_reset_password_repeat?.setText("")
        if (imm == null)
            imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun goBack() {
        AppUtil.closeInputMethod(et_reset_password_new, imm!!)
        UIManager.changeUI(SettingUI::class.java)
    }

    override fun goSave() {
        AppUtil.closeInputMethod(et_reset_password_new, imm!!)
        //为空检测
        val oldPwd = et_reset_password_old?.text.toString()
        if (TextUtils.isEmpty(oldPwd)) {
            ViewUtil.showToast(context, R.string.s_must_input_old_password)
            return
        }
        // Replacing each space with N leaves the text unchanged only when it has no space: "ab cd"
        // becomes "abNcd", the strings differ and the save is refused.
        if (!TextUtils.equals(oldPwd, oldPwd.replace(" ".toRegex(), "N"))) {
            ViewUtil.showToast(context, R.string.s_old_password_can_not_contain_space)
            return
        }
        val pwdNew = et_reset_password_new?.text.toString()
        if (TextUtils.isEmpty(pwdNew)) {
            ViewUtil.showToast(context, R.string.s_must_input_new_password)
            return
        }
        if (!TextUtils.equals(pwdNew, pwdNew.replace(" ".toRegex(), "N"))) {
            ViewUtil.showToast(context, R.string.s_new_password_can_not_contain_space)
            return
        }
        val pwdRepeat = et_reset_password_repeat?.text.toString()
        if (TextUtils.isEmpty(pwdRepeat)) {
            ViewUtil.showToast(context, R.string.s_must_input_repeated_password)
            return
        }
        if (!TextUtils.equals(pwdRepeat, pwdRepeat.replace(" ".toRegex(), "N"))) {
            ViewUtil.showToast(context, R.string.s_repeat_new_password_can_not_contain_space)
            return
        }

        //1.旧密码不对
        if (pvSpCall.password != oldPwd) {
            // The old password is compared with the locally stored pvSpCall.password, before any
            // server call is made.
            ViewUtil.showToast(context, R.string.s_the_old_password_is_incorrect)
            return
        }
        //2.新密码和重复密码不相同
        if (pwdNew != pwdRepeat) {
            // Order decides which toast shows: with the correct old password, new "abc456" and
            // repeat "abc789", this check fails before the length checks are reached.
            ViewUtil.showToast(context, R.string.s_new_passwrod_not_same_repeat_password)
            return
        }
        //3.新密码和旧密码相同
        if (oldPwd == pwdNew) {
            ViewUtil.showToast(context, R.string.s_password_same)
            return
        }

        //4.其它条件判断(长度)
        if (oldPwd.length < 6 || oldPwd.length > 16) {
            // Each of the three entries must be 6 to 16 characters. These checks come last, so a
            // 5-character old password that does not match the stored one gets the wrong-password
            // toast instead.
            ViewUtil.showToast(context, R.string.s_password_length_tip)
            return
        }
        if (pwdNew.length < 6 || pwdNew.length > 16) {
            ViewUtil.showToast(context, R.string.s_password_length_tip)
            return
        }
        if (pwdRepeat.length < 6 || pwdRepeat.length > 16) {
            ViewUtil.showToast(context, R.string.s_password_length_tip)
            return
        }
        AppUtil.closeInputMethod(et_reset_password_new, imm!!)
        // The request is sent only when ToolUtil.showNetResult returns true; otherwise goSave ends
        // with no dialog shown.
        if (ToolUtil.showNetResult(context)) {
            DialogUtil.showLoadingDialog(context, true)
            // pvSpCall.email is passed with the old and new passwords; the repeat entry serves
            // only the local check. The reply goes to pvServerCallback.
            pvServerCall.modifyPassword(pvSpCall.email, oldPwd, pwdNew, pvServerCallback)
        }
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        // Other request types are ignored here. On MODIFY_PASSWORD the screen shows success and
        // goes back to SettingUI with the current bundle.
        if (requestType == PVServerCallback.RequestType.MODIFY_PASSWORD) {
            ViewUtil.showToastSuccess(context)
            UIManager.changeUI(SettingUI::class.java, bundle, false)
        }
    }

    override fun getID(): String? {
        return ID.RESET_PASSWORD
    }

    companion object {
        private val TAG = "SettingResetPasswordUI"
        /**
         * MAX_LENGTH is a mutable var read in init, so a change made before init alters the cap on
         * all three fields.
         */
        var MAX_LENGTH = 16
    }
}
