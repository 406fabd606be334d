/*
 * Shows the user's emergency contacts as a list, backed by a JSON copy kept in shared preferences
 * and refreshed from the server. initData sets mIsResume and calls resetData. resetData first
 * draws the cached list with reloadList and then, if the network check passes, queries the server.
 * On success the reply is rewritten into the cache by saveEmergencyInfoFromNet and reloadList
 * rebuilds the adapter. goSave toggles the adapter between view and edit mode, and onPause clears
 * mIsResume so that a late server reply is ignored.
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
import cn.selnorex.common.adapter.EmergencyAdapter
import cn.selnorex.common.model.EmergencyInfo
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.sos.QueryEmergencyContactResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

//紧急联系人列表
class SettingEmergencyContactUI(context: Context) : BaseUI(context) {
    private var mTextAddContact: TextView? = null
    private var mTextTip: TextView? = null
    private var mAdapter: EmergencyAdapter? = null
    private var mListEmergencyContact: ListView? = null
    private var mEmergencyInfos: MutableList<EmergencyInfo>? = null

    companion object {
        private var TAG: String = "EmergencyContactUI"
    }

    override fun getID(): String? {
        return ID.SETTING_EMERGENCY_CONTACT
    }

    override fun init() {
        // The inflated layout becomes the middle area, and the three views below are looked up
        // inside it.
        middle = View.inflate(context, R.layout.ui_setting_emergency_contact, null) as ViewGroup
        mListEmergencyContact = middle?.findViewById(R.id.list_emergency_contact)
        mTextAddContact = middle?.findViewById(R.id.text_add_contact)
        mTextTip = middle?.findViewById(R.id.text_tip)
        // Registers the add-contact text with setOnClickListener; onClick below handles its id.
        setOnClickListener(mTextAddContact!!)
    }

    override fun goBack() {
        super.goBack()
        // Back always returns to the SOS settings screen.
        UIManager.changeUI(SettingSosUI::class.java)
    }

    override fun goSave() {
        super.goSave()
        if (mAdapter != null) {
            // The mode is read before it is flipped, so the branches below test the old mode.
            // Leaving edit mode sets the title button back to TYPE_EDIT and restores the add
            // button: it is hidden when the list holds PublicConstant.MAX_EMERGENCY_CONTACT
            // entries and shown otherwise. Entering edit mode leaves the add button as it was.
            var isEditMode = mAdapter!!.isEditMode
            mAdapter!!.isEditMode = !isEditMode
            mAdapter!!.notifyDataSetChanged()
            TitleManager.updateShowRightType(if (isEditMode) PublicConstant.TYPE_EDIT else PublicConstant.TYPE_SAVE)
            if (isEditMode) {
                if (mAdapter!!.count == PublicConstant.MAX_EMERGENCY_CONTACT) {
                    mTextAddContact?.visibility = View.GONE
                } else {
                    mTextAddContact?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Set before resetData so the reply to the query it starts is accepted in onServerSuccess.
        mIsResume = true
        resetData()
    }

    override fun onPause() {
        super.onPause()
        mIsResume = false
        // Clearing the flag makes any query still in flight have no effect once this screen is
        // paused.
        UIManager.deleteUI(javaClass)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_add_contact -> {
                UIManager.changeUI(SettingAddOrUpdateEmergencyContactUI::class.java)
            }
        }
    }

    fun resetData() {
        reloadList()
        // The server is queried only when showNetResult returns true; otherwise the cached list
        // drawn just above stays on screen.
        if (ToolUtil.showNetResult(context, true)) {
            pvServerCall.queryEmergencyContact(pvSpCall.getUserInfoId(), pvServerCallback)
        }
    }


    private fun reloadList() {
        // A null or empty cached value takes the else branch, which shows the tip and hides the
        // list and the title save view.
        var emergencyContact = pvSpCall.getSPValue(PublicConstant.EMERGENCY_CONTACT_IFNO, 1) as String?
        if (!TextUtils.isEmpty(emergencyContact)) {
            mTextTip?.visibility = View.GONE
            mListEmergencyContact?.visibility = View.VISIBLE
            var imgView = TitleManager.getSaveView(false)
            imgView?.visibility = View.VISIBLE
            val type = object : TypeToken<List<EmergencyInfo>>() {}.type
            // The add button is hidden once the parsed list reaches the maximum count, so no
            // further contact can be added from here.
            var emergencyInfos = Gson().fromJson<MutableList<EmergencyInfo>>(emergencyContact, type)
            if (emergencyInfos.size == PublicConstant.MAX_EMERGENCY_CONTACT) {
                mTextAddContact?.visibility = View.GONE
            } else {
                mTextAddContact?.visibility = View.VISIBLE
            }
            // A new adapter is built on every reload and always starts outside edit mode.
            mAdapter = EmergencyAdapter(context, emergencyInfos, this)
            mAdapter?.isEditMode = false
            mListEmergencyContact?.adapter = mAdapter
            mListEmergencyContact?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    var bundle = Bundle()
                    bundle.putBoolean(PublicConstant.IS_UPDATE_EMERGENCY_CONTACT, true)
                    // The tapped contact is passed as JSON together with the update flag, so the
                    // next screen edits it rather than adding a new one.
                    bundle.putString(PublicConstant.EMERGENCY_CONTACT, Gson().toJson(adapterView.getItemAtPosition(position)))
                    UIManager.changeUI(SettingAddOrUpdateEmergencyContactUI::class.java, bundle, false)
                }
            });
        } else {
            mTextTip?.visibility = View.VISIBLE
            mTextAddContact?.visibility = View.VISIBLE
            mListEmergencyContact?.visibility = View.GONE
            var imgView = TitleManager.getSaveView(false)
            imgView?.visibility = View.GONE
        }
    }

    //将服务器返回的紧急联系人存入本地
    private fun saveEmergencyInfoFromNet(response: BaseResponse?) {
        if (response is QueryEmergencyContactResponse) {
            var emergencyContact = response.sosUserEmergencyContactVos
            if (emergencyContact == null) {
                // An empty string is stored so that reloadList shows the empty-state tip.
                pvSpCall.setSPValue(PublicConstant.EMERGENCY_CONTACT_IFNO, "")
                return
            }
            var mEmergencyInfos = mutableListOf<EmergencyInfo>()
            emergencyContact.forEach {
                var sosId = it.sosId
                var emergencyContactName = it.emergencyContactName
                var emergencyContactPhone = it.emergencyContactPhone

                var emergencyInfo = EmergencyInfo(sosId, emergencyContactName, emergencyContactPhone)
                mEmergencyInfos.add(emergencyInfo)
            }
            // Only sosId, name and phone are kept; the list replaces the previous cached value as
            // a whole.
            pvSpCall.setSPValue(PublicConstant.EMERGENCY_CONTACT_IFNO, Gson().toJson(mEmergencyInfos))

        }

    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.QUERY_EMERGENCY_CONTACT -> {
                // Replies that arrive while the screen is paused are dropped without touching the
                // cache.
                if (mIsResume) {
                    saveEmergencyInfoFromNet(baseResponse)
                    reloadList()
                }
            }
            else -> {}
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        when (requestType) {
            PVServerCallback.RequestType.QUERY_EMERGENCY_CONTACT -> {
                // A failed query only logs; the cached list already shown by resetData stays as it
                // is.
                LogUtil.i(TAG, "query emergency contact failed")
            }
            else -> {}
        }
    }


}
