/*
 * Builds the SOS settings menu with four rows in fixed order: first-aid info, emergency contact,
 * SMS template and SMS record. The first two rows carry a flag that is true when their stored
 * preference value is empty. init inflates the layout. Each initData call rebuilds the list from
 * preferences and installs a new adapter. A row tap maps its position to a target screen. Going
 * back chooses the destination from the name held in UIManager.lastUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.presenter.util.LogUtil

import java.util.ArrayList

class SettingSosUI(context: Context) : BaseUI(context) {

    override fun getID(): String? {
        return ID.SETTING_SOS
    }

    private var mRecyclerViewSos: RecyclerView? = null
    /**
     * The field starts non-null but stays nullable, so reLoadList recreates it if needed before
     * clearing it.
     */
    private var mItems: MutableList<ShowItem>? = ArrayList<ShowItem>()


    companion object {
        private val TAG = SettingSosUI::class.java.simpleName
    }

    override fun init() {
        initView()
    }

    override fun initData() {
        super.initData()
        // The list is reloaded on each initData, so the flags follow the current stored values.
        reLoadList()
    }

    override fun onPause() {
        // Pausing drops this screen from UIManager, so the next visit runs init and initData
        // again.
        UIManager.deleteUI(this::class.java)
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_sos, null) as ViewGroup
        mRecyclerViewSos = middle?.findViewById(R.id.rv_sos)
        // The return value is not kept, and mRecyclerViewSos stays the view found in the layout.
        ViewUtil.setRecyclerView(context, mRecyclerViewSos!!)
    }

    private fun reLoadList() {
        if (mItems == null) {
            mItems = ArrayList<ShowItem>()
        }
        // Clearing first keeps repeated reloads from duplicating the four rows.
        mItems!!.clear()


        //first aid info
        val firstAidInfo = pvSpCall.getSPValue(PublicConstant.FIRST_AID_INFO, 1) as String?
        val strFirstAidInfo = context.getString(R.string.s_first_aid_info)
        // TextUtils.isEmpty is true for both null and an empty string. For example, with no saved
        // first-aid info the flag is true.
        val boolfirstAidInfo = TextUtils.isEmpty(firstAidInfo)
        mItems!!.add(ShowItem(strFirstAidInfo, -1, boolfirstAidInfo))

        //emergency contact
        val contactInfo = pvSpCall.getSPValue(PublicConstant.EMERGENCY_CONTACT_IFNO, 1) as String?
        val strContactInfo = context.getString(R.string.s_emergency_contact)
        val boolContactInfo = TextUtils.isEmpty(contactInfo)
        mItems!!.add(ShowItem(strContactInfo, -1, boolContactInfo))

        //sms template
        val strSmsTemplate = context.getString(R.string.s_sms_template)
        // The two SMS rows skip the preference lookup and always carry false.
        mItems!!.add(ShowItem(strSmsTemplate, -1, false))

        //sms record
        val strSmsRecord = context.getString(R.string.s_sms_record)
        mItems!!.add(ShowItem(strSmsRecord, -1, false))


        // A fresh adapter is made on every reload and replaces the one already on the list.
        val adapter = SettingTypeRecyclerAdapter()
        val footView = LayoutInflater.from(context).inflate(R.layout.item_team_member_footer, mRecyclerViewSos, false)
        adapter.setFooter(footView)
        mRecyclerViewSos?.adapter = adapter

        adapter.addDatas(mItems)

        adapter.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // These positions must match the order in which the rows were added above. Any
                // other position, such as the footer's, does nothing.
                when (position) {
                    0 -> UIManager.changeUI(SettingFirstAidInfoUI::class.java)
                    1 -> UIManager.changeUI(SettingEmergencyContactUI::class.java)
                    2 -> UIManager.changeUI(SettingSMSTemplateUI::class.java)
                    3 ->UIManager.changeUI(SettingSMSRecordUI::class.java)
                }
            }

            override fun onToggleClick(v: View, position: Int) {

            }
        })
    }

    override fun goBack() {
        super.goBack()

        // lastUI is dereferenced with !! here, so it must be non-null when this line runs.
        LogUtil.i(TAG, "goBack->lastUI:" + UIManager.lastUI!!)
        // Screens are matched by their simple class name as a string.
        if (UIManager.lastUI == SettingAdvancedSettingUI::class.java.simpleName) {
            UIManager.changeUI(SettingAdvancedSettingUI::class.java)
        } else if (UIManager.lastUI == SettingUI::class.java.simpleName) {
            UIManager.changeUI(SettingUI::class.java)
        } else if (UIManager.lastUI == SettingAllSetUI::class.java.simpleName) {
            UIManager.changeUI(ActivityUI::class.java)
        } else {
            UIManager.changeUI(ActivityUI::class.java)
        }
    }

}
