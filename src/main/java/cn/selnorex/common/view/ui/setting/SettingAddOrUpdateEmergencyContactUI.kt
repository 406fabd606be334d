/*
 * Provides the screen that adds a new SOS emergency contact or edits an existing one, depending on
 * the bundle passed in. initData decides the mode and, when editing, fills the two text fields
 * from a JSON-encoded contact and keeps its id. goSave validates the fields and sends either an
 * add or an update request through pvServerCall, with pvServerCallback receiving the result in
 * onServerSuccess or onServerFail. On success the screen returns to SettingEmergencyContactUI, and
 * on every pause it asks UIManager to delete it.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.EmergencyInfo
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

import com.google.gson.Gson

/**
 * 功能：添加或修改SOS服务号码
 *
 */

class SettingAddOrUpdateEmergencyContactUI : BaseUI {

    /**
     * Set only in initData; goSave reads it to choose between the add and the update request.
     */
    private var mIsEdit = false           // 判断是添加SOS还是编辑SOS
    /**
     * Id of the contact being edited, taken from the parsed EmergencyInfo; it stays 0 in add mode
     * and is sent only with the update request.
     */
    private var mSosId = 0                // SOS Id
    private var mEditName: EditText? = null               // 联系人姓名
    private var mEditPhoneNum: EditText? = null           // 联系人电话

    constructor(context: Context) : super(context)

    override fun getID(): String? {
        return ID.SETTING_ADD_EMERGENCY_CONTACT
    }

    override fun init() {
        // The inflated layout becomes middle and both EditText fields are looked up inside it, so
        // the fields stay null until init has run.
        val view: ViewGroup = View.inflate(context, R.layout.ui_setting_add_emergency_contact, null) as ViewGroup
        middle = view
        mEditName = middle?.findViewById(R.id.edit_name)
        mEditPhoneNum = middle?.findViewById(R.id.edit_phone_num)
    }

    override fun initData() {
        super.initData()
        // Edit mode needs both a bundle and a true update flag; a missing bundle, or a false or
        // absent flag, falls into add mode.
        if (bundle != null && bundle!!.getBoolean(PublicConstant.IS_UPDATE_EMERGENCY_CONTACT)) { // 编辑模式
            mIsEdit = true
            TitleManager.centerTextView?.setText(R.string.s_edit_emergency_contact)
            // The contact arrives as a JSON string, and Gson turns it into an EmergencyInfo whose
            // id and fields drive the rest of edit mode.
            val contract = Gson().fromJson(bundle?.getString(PublicConstant.EMERGENCY_CONTACT), EmergencyInfo::class.java)
            mSosId = contract.id
            loadDataToView(contract)
        } else {  // 添加模式
            mIsEdit = false
            TitleManager.centerTextView?.setText(R.string.s_add_emergency_contact_title)
        }
    }

    /**
     * 功能：显示数据到文本框中
     */
    private fun loadDataToView(emergencyInfo: EmergencyInfo) {
        mEditName?.setText(emergencyInfo.name)
        mEditPhoneNum?.setText(emergencyInfo.phoneNum)
    }

    // 点击返回
    override fun goBack() {
        super.goBack()
        UIManager.changeUI(SettingEmergencyContactUI::class.java)
    }

    // 点击保存
    override fun goSave() {
        super.goSave()
        val name = mEditName?.text.toString().trim()           // 姓名
        val phone = mEditPhoneNum?.text.toString().trim()      // 电话
        // Checks run in order and stop at the first failure: an empty name, then an empty phone,
        // then a phone AppUtil.isChinaPhone rejects, each with its own toast and no request; a
        // blank name with a valid phone shows only the name prompt.
        if (TextUtils.isEmpty(name)) {
            ViewUtil.showToast(context, R.string.s_input_name)
            return
        } else if (TextUtils.isEmpty(phone)) {
            ViewUtil.showToast(context, R.string.s_input_phone)
            return
        } else if (!AppUtil.isChinaPhone(phone)) {
            ViewUtil.showToast(context, R.string.s_input_correct_phone_num)
            return
        }
        // 关闭输入法
        AppUtil.closeInputMethod(context, mEditName!!)
        // The progress dialog opens before the network check, and a request is sent only when
        // ToolUtil.showNetResult returns true.
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
        if (ToolUtil.showNetResult(context, true)) {
            // Add sends the user id, name and phone; update also passes mSosId to identify the
            // contact.
            if (!mIsEdit)
                pvServerCall.addEmergencyContact(pvSpCall.userInfoId, name, phone, pvServerCallback)
            else
                pvServerCall.updateEmergencyContact(pvSpCall.userInfoId, mSosId, name, phone, pvServerCallback)
        }
    }

    // 清除UI对象
    override fun onPause() {
        super.onPause()
        // Asks UIManager to delete the instance registered for this class each time the screen
        // pauses.
        UIManager.deleteUI(this.javaClass)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            // Add and update results share one branch: a success toast, then goBack, which returns
            // to SettingEmergencyContactUI; other request types are ignored.
            PVServerCallback.RequestType.ADD_EMERGENCY_CONTACT, PVServerCallback.RequestType.UPDATE_EMERGENCY_CONTACT -> {
                ViewUtil.showToastSuccess(context)
                goBack()
            }
            else -> {}
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        when (requestType) {
            // A failed add or update only shows a toast, leaving the screen and its inputs as they
            // are.
            PVServerCallback.RequestType.ADD_EMERGENCY_CONTACT, PVServerCallback.RequestType.UPDATE_EMERGENCY_CONTACT -> {
                ViewUtil.showToastFailed(context)
            }
            else -> {}
        }
    }

}
