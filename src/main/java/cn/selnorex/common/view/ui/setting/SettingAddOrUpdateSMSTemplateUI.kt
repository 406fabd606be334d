/*
 * Provides the screen that adds a phone SMS reply template or edits an existing one. initData
 * switches to edit mode when the bundle carries a SMSTemplateInfo, and it fills the content field
 * and the default toggle from that template. goSave reads both back and sends an add or update
 * request through pvServerCall with pvServerCallback, encoding the toggle as 1 or 0. A success
 * response moves to SettingSMSTemplateUI, a failure only shows a toast, and the screen asks
 * UIManager to delete it whenever it pauses.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ToggleButton

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.SMSTemplateInfo
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse

/**
 * 功能：添加或编辑手机上的短信回复
 *
 */

class SettingAddOrUpdateSMSTemplateUI : BaseUI {

    private var mEditSMSContent: EditText? = null       // 短信回复内容
    private var mToggleSetDefault: ToggleButton? = null   // 设置为默认短信回复选项
    /**
     * Chosen in initData from whether a template was found; goSave uses it to pick the add or the
     * update call.
     */
    private var mIsEdit = false                     // 判断是否是编辑模式
    /**
     * Template being edited, or null in add mode; its id is passed with the update request.
     */
    private var mTemplateInfo: SMSTemplateInfo? = null       // 短信回复模板

    constructor(context: Context) : super(context)

    override fun init() {
        val view: ViewGroup = View.inflate(context, R.layout.ui_setting_add_sms_template, null) as ViewGroup
        middle = view
        mEditSMSContent = middle?.findViewById(R.id.edit_sms_content)
        mToggleSetDefault = middle?.findViewById(R.id.toggle_set_default)
    }

    override fun initData() {
        super.initData()
        if (bundle != null) {
            // The template arrives as a Serializable under the template key; a bundle without
            // that entry reaches the else branch
            // below.
            mTemplateInfo = bundle?.getSerializable(PublicConstant.SMS_TEMPLATE_INFOS) as? SMSTemplateInfo
            if (mTemplateInfo != null) {
                mIsEdit = true
                TitleManager.centerTextView?.setText(R.string.s_edit_sms_template)
                // 显示数据到文本框中
                mEditSMSContent?.setText(mTemplateInfo?.content)
                // The toggle mirrors the template's isDefault flag, so saving without touching it
                // resends the current default setting.
                mToggleSetDefault?.isChecked = mTemplateInfo?.isDefault!!
            } else {
                mIsEdit = false
                TitleManager.centerTextView?.setText(R.string.s_add_sms_template)
            }
        } else {
            // With no bundle at all the screen stays in add mode.
            mIsEdit = false
        }
    }
    // 清除UI对象
    override fun onPause() {
        super.onPause()
        // Asks UIManager to delete the instance registered for this class on every pause.
        UIManager.deleteUI(this.javaClass)
    }

    override fun getID(): String? {
        return ID.SETTING_ADD_SMS_TEMPLATE
    }

    // 点击返回
    override fun goBack() {
        super.goBack()
        UIManager.changeUI(SettingSMSTemplateUI::class.java)
    }

    // 点击保存
    override fun goSave() {
        super.goSave()
        val content = mEditSMSContent?.text.toString().trim()               // 短信内容
        // Empty or all-whitespace content ends the save silently, with no toast and no request.
        if (TextUtils.isEmpty(content))
            return
        val isDefault = mToggleSetDefault?.isChecked       // 是否是默认回复
        // 关闭输入法
        AppUtil.closeInputMethod(context, mEditSMSContent!!)
        // Here the network check comes first, so the progress dialog opens only when a request is
        // about to be sent.
        if (ToolUtil.showNetResult(context, true)) {
            DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
            // isDefault becomes an integer flag for the request: checked sends 1 and unchecked
            // sends 0, while the update call also passes the template's id.
            if (!mIsEdit)
                pvServerCall.addSMSTemplate(pvSpCall.userInfoId, content, if (isDefault!!) 1 else 0, pvServerCallback)
            else
                pvServerCall.updateSMSTemplate(pvSpCall.userInfoId, mTemplateInfo?.id!!, content, if (isDefault!!) 1 else 0, pvServerCallback)
        }
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            // Add and update successes share this branch, which calls UIManager.changeUI directly
            // instead of goBack, so the base goBack does not run on this path.
            PVServerCallback.RequestType.ADD_SMS_TEMPLATE, PVServerCallback.RequestType.UPDATE_SMS_TEMPLATE -> {
                ViewUtil.showToastSuccess(context)
                UIManager.changeUI(SettingSMSTemplateUI::class.java)
            }
            else -> {}
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        when (requestType) {
            // A failed add or update only shows a toast, leaving the screen and its inputs in
            // place.
            PVServerCallback.RequestType.ADD_SMS_TEMPLATE, PVServerCallback.RequestType.UPDATE_SMS_TEMPLATE -> {
                ViewUtil.showToastFailed(context)
            }
            else -> {}
        }
    }

}
