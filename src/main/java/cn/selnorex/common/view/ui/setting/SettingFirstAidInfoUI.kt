/*
 * Shows and edits a first-aid contact (a name and a phone number) for the user id from pvSpCall,
 * keeping a JSON copy in shared preferences and syncing it with the server. initData first fills
 * the fields from the cached JSON, then queries the server if the network check passes. A query
 * reply is cached and reloaded into the fields only while mIsResume is true. goSave validates the
 * input and sends an update; when it succeeds, the trimmed field text is cached and the UI
 * switches to SettingSosUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.FirstAidInfo
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.sos.QueryFirstAidResponse
import cn.selnorex.server.mode.sos.UpdateFirstAidResponse
import com.google.gson.Gson

class SettingFirstAidInfoUI : BaseUI {

    companion object {
        private val TAG = SettingFirstAidInfoUI::class.java.simpleName
    }

    /**
     * Set in init. Most code reaches them through safe calls, but goSave and goBack use
     * mEditName!!, so init must run before either.
     */
    private var mEditName: EditText? = null
    private var mEditPhoneNum: EditText? = null

    constructor(context: Context) : super(context) {
    }

    @org.jetbrains.annotations.Nullable
    override fun getID(): String? {
        return ID.SETTING_FIRST_AID
    }

    override fun init() {
        var view = View.inflate(context, R.layout.ui_setting_first_aid, null)
        middle = view as ViewGroup
        this.mEditName = middle?.findViewById(R.id.edit_name) as EditText?
        this.mEditPhoneNum = middle?.findViewById(R.id.edit_phone_num) as EditText?
    }

    override fun initData() {
        super.initData()
        // Set before the query starts so that onServerSuccess accepts the reply.
        mIsResume = true
        loadDataToView()

        if (ToolUtil.showNetResult(context, true)) {
            //query first aid from net
            pvServerCall.queryFirstAid(pvSpCall.userInfoId, pvServerCallback)
        }
    }

    private fun loadDataToView() {
        // The stored value is cast to String. A null or empty value leaves the fields unchanged.
        var data: Any? = pvSpCall.getSPValue(PublicConstant.FIRST_AID_INFO, 1)
        if (!TextUtils.isEmpty(data as String?)) {
            var jsonData = Gson().fromJson(data, FirstAidInfo::class.java)
            this.mEditName?.setText(jsonData.name)
            this.mEditPhoneNum?.setText(jsonData.phoneName)
        }
    }

    /**
     * The two reply types are cached differently. A query reply caches the server's sosArchivesVo
     * values. An update reply caches the current field text instead of data from the reply, and
     * only when sosArchivesId is not negative.
     */
    private fun saveFirstAidInfoFromNet(response: BaseResponse?) {
        if (response == null)
            return
        if (response is QueryFirstAidResponse) {
            if (response.sosArchivesVo == null)
                return
            var firstAidInfo = FirstAidInfo(response.sosArchivesVo.sosArchivesName,
                    response.sosArchivesVo.sosArchivesPhone)
            pvSpCall.setSPValue(PublicConstant.FIRST_AID_INFO, Gson().toJson(firstAidInfo))
        } else if (response is UpdateFirstAidResponse) {
            if (response.sosArchivesId < 0)
                return
            // trim { it <= ' ' } strips spaces and control characters from both ends, so " Li " is
            // stored as "Li".
            var firstAidInfo = FirstAidInfo(this.mEditName?.text.toString().trim { it <= ' ' },
                    this.mEditPhoneNum?.text.toString().trim { it <= ' ' })
            pvSpCall.setSPValue(PublicConstant.FIRST_AID_INFO, Gson().toJson(firstAidInfo))
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared here so a query reply that arrives after pausing is ignored and does not
        // overwrite the fields.
        mIsResume = false
        UIManager.deleteUI(javaClass)
    }

    override fun goSave() {
        super.goSave()
        var name = this.mEditName?.text.toString().trim { it <= ' ' }
        var phoneNum = this.mEditPhoneNum?.text.toString().trim { it <= ' ' }
        // Checks run in this order and stop at the first failure, which shows a single toast. For
        // example, a name of "  " trims to "", so s_input_name is shown and the phone is never
        // checked.
        if (TextUtils.isEmpty(name)) {
            ViewUtil.showToast(context, R.string.s_input_name)
        } else if (TextUtils.isEmpty(phoneNum)) {
            ViewUtil.showToast(context, R.string.s_input_phone)
        } else if (!AppUtil.isChinaPhone(phoneNum)) {
            ViewUtil.showToast(context, R.string.s_input_correct_phone_num)
        } else {
            AppUtil.closeInputMethod(context, mEditName!!)
            if (ToolUtil.showNetResult(context, true)) {
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
                //update first aid infomation
                pvServerCall.updateFirstAid(pvSpCall.userInfoId, name, phoneNum, pvServerCallback)
            }
        }

    }

    override fun goBack() {
        super.goBack()
        AppUtil.closeInputMethod(context, mEditName!!)
        UIManager.changeUI(SettingSosUI::class.java)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.ADD_FIRST_AID -> {
                LogUtil.i(TAG, "add first aid succc")
            }
            PVServerCallback.RequestType.UPDATE_FIRST_AID -> {
                // A negative sosArchivesId counts as a failure even though the call itself
                // succeeded. Any other reply, including null, goes to the success branch. That
                // branch caches only UpdateFirstAidResponse, but it always shows the success toast
                // and leaves the screen.
                if (baseResponse is UpdateFirstAidResponse && baseResponse.sosArchivesId < 0) {
                    ViewUtil.showToastFailed(context)
                } else {
                    saveFirstAidInfoFromNet(baseResponse)
                    ViewUtil.showToastSuccess(context)
                    UIManager.changeUI(SettingSosUI::class.java)
                }
            }
            PVServerCallback.RequestType.QUERY_FIRST_AID -> {
                // The guard keeps a late query reply from writing to a screen that is no longer
                // resumed.
                if (mIsResume) {
                    LogUtil.i(TAG, "query first aid succ")
                    saveFirstAidInfoFromNet(baseResponse)
                    loadDataToView()
                }
            }

            else -> {}
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        // Only update failures are shown to the user. A failed query leaves the cached values in
        // the fields.
        when (requestType) {
            PVServerCallback.RequestType.UPDATE_FIRST_AID -> {
                ViewUtil.showToastFailed(context)
            }
            else -> {}
        }
    }
}
