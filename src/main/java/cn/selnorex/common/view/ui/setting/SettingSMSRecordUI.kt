/*
 * Shows the current user's SMS records from the last three months as a list whose rows expand and
 * collapse on tap. initData sends the query, and the reply comes back through onServerSuccess.
 * That reply is turned into SMSRecordInfo rows and bound to a fresh SMSRecordAdapter. Every pause
 * calls UIManager.deleteUI with this class, and going back switches to SettingSosUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.adapter.SMSRecordAdapter
import cn.selnorex.common.model.SMSRecordInfo
import cn.selnorex.common.utils.DateUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.sos.QuerySMSRecordResponse

/**
 * 短信记录
 */
class SettingSMSRecordUI(context: Context) : BaseUI(context) {
    /**
     * Set in init from the inflated layout; it stays null before init runs.
     */
    private var mListSMSRecord: ListView? = null

    override fun init() {
        val inflate = View.inflate(context, R.layout.ui_setting_sms_record, null)
        middle = inflate as ViewGroup

        mListSMSRecord = middle?.findViewById(R.id.list_sms_record) as ListView?
    }

    override fun initData() {
        super.initData()

        // The query is sent only when ToolUtil.showNetResult returns true; otherwise nothing is
        // requested and the list keeps whatever it already shows.
        if (ToolUtil.showNetResult(context, true)) {
            //开始日期：3个月前的起始时间
            val preMonthStartTime = DateUtil.getPreMonthStartTime(3)
            //结束日期：今天的结束时间
            val currDayEndTime = DateUtil.getCurrDayEndTime()
            // The result arrives later through pvServerCallback, which routes it to
            // onServerSuccess or onServerFail by request type.
            pvServerCall.querySMSRecord(pvSpCall.getUserInfoId(), preMonthStartTime, currDayEndTime, PublicConstant.MAX_SMS_RECORD_COUNT, pvServerCallback)
        }
    }

    /**
     * 从网络刷新短信记录
     */
    private fun reloadListFromNet(baseResponse: BaseResponse?) {
        // A null response or one of another response type is ignored, so the current list stays
        // unchanged.
        if (baseResponse == null || baseResponse !is QuerySMSRecordResponse) {
            return
        }

        // A missing record list also leaves the previous adapter in place.
        val sosSmsVos = baseResponse.sosSmsVos ?: return
        val infos = mutableListOf<SMSRecordInfo>()
        sosSmsVos.forEach {
            val name = it.messageReceiverName
            val time = it.updateTime
            val value = it.sosUserEmergencyContactSmsValue
            // Every row starts collapsed, because the last argument is false.
            val info = SMSRecordInfo(name, time, value, false)
            infos.add(info)
        }

        // A new adapter is built on each load, so it replaces the earlier rows instead of merging
        // with them.
        val adapter = SMSRecordAdapter(context, infos)
        mListSMSRecord?.adapter = adapter
        mListSMSRecord?.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val itemAtPosition = parent.getItemAtPosition(position) as SMSRecordInfo
            // The flag is flipped on the same object held in infos, so the redraw picks it up;
            // tapping the same row twice returns it to closed.
            itemAtPosition.isOpen = !itemAtPosition.isOpen
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        UIManager.deleteUI(javaClass)
    }

    override fun getID(): String? {
        return ID.SETTING_SMS_RECORD
    }

    override fun goBack() {
        super.goBack()
        UIManager.changeUI(SettingSosUI::class.java)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.QUERY_SMS_RECORD -> {
                LogUtil.i(TAG, "获取短信记录成功")
                // A reply that arrives while mIsResume is false is logged but never shown.
                if (mIsResume) {
                    reloadListFromNet(baseResponse)
                }
            }
            else -> {}
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        when (requestType) {
            PVServerCallback.RequestType.QUERY_SMS_RECORD -> {
                // A failure is only logged; the list keeps its current contents.
                LogUtil.i(TAG, "获取短信记录失败")
            }
            else -> {}
        }
    }

    companion object {
        private val TAG = SettingSMSRecordUI::class.java.simpleName
    }
}
