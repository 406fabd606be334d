/*
 * Lists the user's SMS templates, using a JSON copy stored through pvSpCall under
 * PublicConstant.SMS_TEMPLATE_INFOS as the source for drawing. initData marks the screen active
 * and calls resetData. resetData first draws the list from the stored JSON, then asks the server
 * for the templates. A successful reply that arrives while the screen is active overwrites the
 * stored JSON and redraws the list from it. The add button and the title's right view are shown or
 * hidden by comparing the template count with the PublicConstant limits, and goSave switches the
 * adapter in and out of edit mode. Both the add button and a tapped row open
 * SettingAddOrUpdateSMSTemplateUI; a tapped row also passes its template in a Bundle.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.adapter.SMSTemplateAdapter
import cn.selnorex.common.model.SMSTemplateInfo
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.sos.QuerySMSTemplateResponse

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 短信模板
 */
class SettingSMSTemplateUI(context: Context) : BaseUI(context) {
    private var mListSMSTemplate: ListView? = null
    private var mTextAddSMSTemplate: TextView? = null
    private var mAdapter: SMSTemplateAdapter? = null
    /**
     * This is the list currently bound to the adapter; every reloadList call replaces it.
     */
    private var mInfos: MutableList<SMSTemplateInfo>? = null
    /**
     * It is true from initData until onPause, and it decides whether a server reply is saved and
     * shown.
     */
    private var mIsResumeChild = false

    override fun getID(): String? {
        return ID.SETTING_SMS_TEMPLATE
    }

    override fun init() {
        val inflate = View.inflate(context, R.layout.ui_setting_sms_template, null)
        middle = inflate as ViewGroup

        mListSMSTemplate = middle?.findViewById(R.id.list_sms_template) as ListView?
        mTextAddSMSTemplate = middle?.findViewById(R.id.text_add_sms_template) as TextView?

        setOnClickListener(mTextAddSMSTemplate!!)
    }

    override fun initData() {
        super.initData()

        mIsResumeChild = true

        resetData()
    }

    /**
     * The stored templates appear at once; if the server answers while the screen is active, they
     * are replaced by the fresh data.
     */
    fun resetData() {
        reloadList()
        //从服务器获取短信模板
        if (ToolUtil.showNetResult(context, true)) {
            pvServerCall.querySMSTemplate(pvSpCall.getUserInfoId(), pvServerCallback)
        }
    }

    override fun onPause() {
        super.onPause()
        mIsResumeChild = false
    }

    override fun goBack() {
        super.goBack()
        UIManager.changeUI(SettingSosUI::class.java)
    }

    override fun goSave() {
        super.goSave()

        if (mAdapter != null) {
            // This holds the mode before the toggle. For example, if it is true, the title is set
            // to TYPE_EDIT and the adapter leaves edit mode.
            val isEditMode = mAdapter?.isEditMode()!!
            TitleManager.updateShowRightType(if (isEditMode) PublicConstant.TYPE_EDIT else PublicConstant.TYPE_SAVE)
            mAdapter?.setEditMode(!isEditMode)
            mAdapter?.notifyDataSetChanged()

            // Add-button visibility is recomputed only when leaving edit mode; entering edit mode
            // leaves the button as it was.
            if (isEditMode) {
                if (mAdapter?.count == PublicConstant.MAX_SMS_TEMPLATE_COUNT) {
                    mTextAddSMSTemplate?.visibility = View.GONE
                } else {
                    mTextAddSMSTemplate?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_add_sms_template -> {
                UIManager.changeUI(SettingAddOrUpdateSMSTemplateUI::class.java)
            }
        }
    }

    /**
     * 刷新数据
     */
    private fun reloadList() {
        // The stored value is read as a String, and the second argument is passed through
        // unchanged.
        val smsTemplateInfos = pvSpCall.getSPValue(PublicConstant.SMS_TEMPLATE_INFOS, 1) as String?
        mInfos = if (!TextUtils.isEmpty(smsTemplateInfos)) {
            // The TypeToken gives Gson the element type SMSTemplateInfo; a null or empty stored
            // string yields an empty list instead.
            Gson().fromJson<MutableList<SMSTemplateInfo>>(smsTemplateInfos, object : TypeToken<MutableList<SMSTemplateInfo>>() {}.type)
        } else {
            arrayListOf()
        }

        // The add button is hidden only when the count equals MAX_SMS_TEMPLATE_COUNT; any other
        // count shows it.
        if (mInfos?.size == PublicConstant.MAX_SMS_TEMPLATE_COUNT) {
            mTextAddSMSTemplate?.visibility = View.GONE
        } else {
            mTextAddSMSTemplate?.visibility = View.VISIBLE
        }

        val rightView = TitleManager.getSaveView(false)
        // The title's right view is hidden whenever the count is at or below
        // MIN_SMS_TEMPLATE_COUNT.
        if (mInfos?.size!! <= PublicConstant.MIN_SMS_TEMPLATE_COUNT) {
            rightView?.visibility = View.GONE
        } else {
            rightView?.visibility = View.VISIBLE
        }

        // A new adapter is created on every reload, so any edit mode held by the previous adapter
        // is discarded with it.
        mAdapter = SMSTemplateAdapter(context, mInfos!!, this)
        mListSMSTemplate?.adapter = mAdapter

        mListSMSTemplate?.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val bundle = Bundle()
            val itemAtPosition = parent.getItemAtPosition(position) as SMSTemplateInfo
            // The tapped template goes out under the same key used for storage; putSerializable
            // requires SMSTemplateInfo to be Serializable.
            bundle.putSerializable(PublicConstant.SMS_TEMPLATE_INFOS, itemAtPosition)
            UIManager.changeUI(SettingAddOrUpdateSMSTemplateUI::class.java, bundle, false)
        }
    }

    /**
     * 从网络获取的短信模板保存到本地
     */
    private fun saveSMSTemplateFromNet(baseResponse: BaseResponse?) {
        if (baseResponse == null || baseResponse !is QuerySMSTemplateResponse) {
            return
        }

        // A missing list clears the stored value to an empty string, which reloadList reads back
        // as an empty list.
        if (baseResponse.sosUserEmergencyContactSmsTemplateVos == null) {
            pvSpCall.setSPValue(PublicConstant.SMS_TEMPLATE_INFOS, "")
            return
        }

        val smsTemplateInfos = mutableListOf<SMSTemplateInfo>()
        baseResponse.sosUserEmergencyContactSmsTemplateVos.forEach {
            val id = it.emergencyContactSmsTemplateId
            val value = it.emergencyContactSmsTemplateValue
            // A flag of 1 counts as default; any other value does not.
            val isDefault = it.isDefault == 1
            smsTemplateInfos.add(SMSTemplateInfo(id, value, isDefault))
        }

        // The whole stored JSON is overwritten, so templates missing from the reply are dropped
        // locally.
        pvSpCall.setSPValue(PublicConstant.SMS_TEMPLATE_INFOS, Gson().toJson(smsTemplateInfos))
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.QUERY_SMS_TEMPLATE -> {
                // After onPause a reply neither updates storage nor redraws the list.
                if (mIsResumeChild) {
                    saveSMSTemplateFromNet(baseResponse)

                    // The list is redrawn after saving so that it reads the data just written.
                    reloadList()
                }
            }
            else -> {}
        }
    }

    /**
     * Failures are ignored, so the list keeps showing the stored templates.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
    }

    companion object {
        private val TAG = SettingSMSTemplateUI::class.java.simpleName
    }
}
