/*
 * Shows a list of the permissions the app needs and an accept button, and moves on only once every
 * permission in PublicConstant.permissionArray is granted. init builds the item list and wires the
 * button, and initData reads the result flag from the bundle. A click either calls goNext directly
 * or starts a request under code 34319, and onPermissionsGranted later resumes through goNext.
 * goNext starts the call, SMS and calendar managers, creates the product folder, and picks the
 * next screen from result.
 */
package cn.selnorex.common.view.ui

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.messagepush.manager.CalendarManager
import cn.selnorex.messagepush.manager.CallManager
import cn.selnorex.messagepush.manager.SMSManager
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.LogUtil

/**
 * Remark：申请权限界面
 */
class RequestPermissionUI(context: Context) : BaseUI(context) {

    private var tv_permission_app_desc: TextView? = null
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var showItems: MutableList<ShowItem> = ArrayList()
    /**
     * Chooses the next screen in goNext: true goes to ActivityUI, false goes to LoginUI.
     */
    private var result: Boolean = false

    override fun init() {
        initShowItemList()
        middle = View.inflate(context, R.layout.ui_request_permission, null) as ViewGroup
        tv_permission_app_desc = middle?.findViewById(R.id.tv_permission_app_desc)
        val recyclerView = ViewUtil.setRecyclerView(context, middle?.findViewById<View>(R.id.rv_request_permission) as RecyclerView)
        // The adapter is created only once, so a second init reuses it and adds showItems to it
        // again.
        if(adapter == null) adapter = SettingTypeRecyclerAdapter()
        adapter?.addDatas(showItems)
        recyclerView?.adapter = adapter
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(middle?.findViewById<View>(R.id.btn_app_permission_accept))
        setOnClickListener(middle?.findViewById<View>(R.id.btn_app_permission_accept))
    }

    private fun initShowItemList() {
        showItems = ToolUtil.initList(showItems)
        // 读写
        showItems.add(ShowItem(R.mipmap.permission_storage, R.string.s_permission_storage, "", ""))
        // 位置
        showItems.add(ShowItem(R.mipmap.permission_location, R.string.s_permission_location, "", ""))
        // 日历
        showItems.add(ShowItem(R.mipmap.permission_calendar, R.string.s_permission_calendar, "", ""))
        // 拨打电话
        showItems.add(ShowItem(R.mipmap.permission_call, R.string.s_permission_phone, "", ""))
        // 短信
        showItems.add(ShowItem(R.mipmap.permission_sms, R.string.s_permission_sms, "", ""))
        // 通讯录
        showItems.add(ShowItem(R.mipmap.permission_contacts, R.string.s_permission_contact, "", ""))
    }

    override fun onClick(v: View) {
        // 权限已全部开启则进入下一步，否则申请权限
        if (AppUtil.isOpenPermission(context, *PublicConstant.permissionArray)) {
            goNext()
        }else {
            // The same request code is checked in onPermissionsGranted, so the two values must
            // stay equal.
            AppUtil.showRequestPermission(context, 34319)
        }
    }

    override fun initData() {
        super.initData()
        tv_permission_app_desc?.text = AppUtil.updateAppName(context, R.string.s_app_request_permission)
        // Bundle.getBoolean returns false when the key is missing, so a bundle without the flag
        // sends the user to LoginUI.
        if(bundle != null) result = bundle?.getBoolean(PublicConstant.BUNDLE_WELCOME_ENTER_RESULT)!!
    }

    override fun goBack() {
        // Back on this screen offers to exit the app instead of returning to an earlier screen.
        ViewUtil.showExitApp(context as Activity)
    }

    override fun getID(): String? {
        return ID.REQUEST_PERMISSION
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        LogUtil.i(TAG, "获取到了权限i: $requestCode" + ",重启CallSMSManager服务,list: " + perms.size)
        // A partial grant does not advance. For example, 5 granted out of 6 required leaves the
        // user on this screen until the button is pressed again.
        if (requestCode == 34319 && perms.size == PublicConstant.permissionArray.size) {
            goNext()
        }
    }

    private fun goNext() {
        CallManager.INSTANCE.start(context.applicationContext)
        SMSManager.INSTANCE.start(context.applicationContext)
        CalendarManager.INSTANCE.start(context.applicationContext)

        //在存储卡中创建产品的文件夹,用于存放瘦身数据等额外文件
        FileUtil.createDirectory(PublicConstant.PATH_MYKRONOZ)

        UIManager.changeUI(if(result) ActivityUI::class.java else LoginUI::class.java)
    }

    companion object {
        private val TAG = "RequestPermissionUI"
    }
}
