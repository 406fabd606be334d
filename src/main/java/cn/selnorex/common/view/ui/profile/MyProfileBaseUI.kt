/*
 * Runs the step-by-step profile screens: name, gender, birthday, height, weight and country, then
 * device binding. initData loads the user record, from local storage when the drawer can open or
 * else from the incoming bundle, and raises selectPos to at least the current step. goNext0rBack
 * puts userInfo back into the bundle and picks the next or previous screen from showProfileType;
 * from the drawer it always returns to ActivityUI. Server results set isShowSuccessToast and are
 * handed to each subclass's goServerResult. Subclasses must set showProfileType and assign
 * btn_next before super.initData runs.
 */
package cn.selnorex.common.view.ui.profile

import android.content.Context
import android.os.Bundle
import android.widget.Button

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.LoginUI
import cn.selnorex.common.view.ui.RegisterUI
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.widget.ProfileLinearLayout
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse

import com.cncoderx.wheelview.Wheel3DView

/**
 * 编辑个人用户资料的父类
 */
abstract class MyProfileBaseUI(context: Context) : BaseUI(context) {

    /**
     * Set to true only by a successful server response, and cleared on failure or when initData
     * runs again; goNext0rBack reads it to show a success toast after it navigates.
     */
    protected var isShowSuccessToast = false

    // 是否有权限编辑用户信息(个人中心或新用户注册完成后)
    protected var isDrawerOpen = false
    // 页面类型(参考PublicConstant下的 "MY_PROFILE"开头的属性)
    protected var showProfileType = 0
    // 个人用户资料实体
    protected var userInfo: UserInfo? = null

    /**
     * Subclasses assign these in init(), and initData uses btn_next right away, so init must run
     * first or the access throws.
     */
    protected lateinit var btn_next: Button
    protected lateinit var pll_profile_top_icon: ProfileLinearLayout

    /**
     * Returns no ID here; each concrete screen overrides this with its own.
     */
    override fun getID(): String? {
        return null
    }

    override fun init() {}

    override fun initData() {
        isShowSuccessToast = false
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btn_next)
        // 判断是否可以打开Drawer
        isDrawerOpen = ViewUtil.canDrawerOpen(pvSpCall)
        // 各UI初始化前的初始化数据
        // 如果当前UI是从Drawer中进入，则从本地获取用户资料，否则从上个UI获取用户资料
        if (isDrawerOpen) {
            // 从本地获取用户资料(个人中心菜单进入)
            userInfo = ViewUtil.initBundle(bundle, pvSpCall)
        } else {
            // These early returns leave userInfo null when nothing usable was passed in, so
            // subclasses must cope with a null user.
            if (bundle == null) {
                return
            }
            // The cast allows null, so a bundle lacking USER_INFO reaches the null check below.
            userInfo = bundle?.getSerializable(PublicConstant.USER_INFO) as? UserInfo
            if (userInfo == null) {
                return
            }
        }
        // selectPos keeps the furthest step reached: a stored 3 with a current type of 2 stays 3,
        // and a current type of 4 raises it to 4.
        userInfo?.selectPos = Math.max(showProfileType, userInfo?.selectPos ?: 0)
        LogUtil.i(TAG, "userInfo.toString: ${userInfo?.toString()}," +
                "\nshowProfileType: $showProfileType," +
                "isDrawerOpen is $isDrawerOpen"
        )
    }

    /**
     * 处理点击系统的返回按键
     */
    override fun goBack() {
        // isNext == false, 表示点击返回按键
        goNext0rBack(isNext = false)
    }

    /**
     * Closes the loading dialog before the subclass navigates, and sets the toast flag first so
     * the navigation it triggers shows success.
     */
    override fun onServerSuccess(requestType: RequestType, baseResponse: BaseResponse?) {
        DialogUtil.closeDialog()
        isShowSuccessToast = true
        // 各个页面根据当前服务器的返回结果，进行数据的更新，并跳转相应的UI
        goServerResult(requestType, true)
    }

    /**
     * Clears the toast flag so that any navigation after a failed save does not report success.
     */
    override fun onServerFail(requestType: RequestType, errorCode: Int) {
        super.onServerFail(requestType, errorCode)
        isShowSuccessToast = false
        goServerResult(requestType, false)
    }

    //==============================================================================================
    // 用户信息编辑流程
    //==============================================================================================

    /**
     * 个性昵称->性别->生日->身高->体重->国家->绑定设备
     *
     * @param isNext 表示是否点击UI下一步操作的按键操作，若是则值为true,反之为false
     */
    protected fun goNext0rBack(isNext: Boolean) {
        // Runs first so the target screen receives the current userInfo, including edits made on
        // this screen.
        initBundle()
        if (showProfileType == PublicConstant.TYPE_MY_PROFILE_NAME) {
            // 从注册页面或性别页面进入
            val isRegisterOrGender = ((RegisterUI::class.java.simpleName == UIManager.lastUI
                    || MyProfileGenderUI::class.java.simpleName == UIManager.lastUI))
            // Going back from the name step outside the drawer, after registration or the gender
            // step, sets the first-register flag and opens LoginUI with a null bundle, so the
            // entered data is not carried over.
            if (!isDrawerOpen && isRegisterOrGender && !isNext) {
                pvSpCall.setSPValue(PublicConstant.SP_FIRST_REGISTER, true)
                UIManager.changeUI(LoginUI::class.java, null, false)
            } else {
                // From the drawer, both directions go to ActivityUI, because each field is edited
                // on its own there.
                UIManager.changeUI(if (isDrawerOpen)
                    ActivityUI::class.java else (if (isNext) MyProfileGenderUI::class.java else LoginUI::class.java), bundle, false)
            }
        } else if (showProfileType == PublicConstant.TYPE_MY_PROFILE_GENDER) {
            UIManager.changeUI(if (isDrawerOpen)
                ActivityUI::class.java else (if (isNext) MyProfileBirthdayUI::class.java else MyProfileNameUI::class.java), bundle, false)
        } else if (showProfileType == PublicConstant.TYPE_MY_PROFILE_BIRTHDAY) {
            UIManager.changeUI(if (isDrawerOpen)
                ActivityUI::class.java else (if (isNext) MyProfileHeightUI::class.java else MyProfileGenderUI::class.java), bundle, false)
        } else if (showProfileType == PublicConstant.TYPE_MY_PROFILE_HEIGHT) {
            // 若是单位发生变化，则需要重新更新当前的单位，否则会导致设置页面的单位发生显示有问题
            resetSpUnit()
            UIManager.changeUI(if (isDrawerOpen)
                ActivityUI::class.java else (if (isNext) MyProfileWeightUI::class.java else MyProfileBirthdayUI::class.java), bundle, false)
        } else if (showProfileType == PublicConstant.TYPE_MY_PROFILE_WEIGHT) {
            // 若是单位发生变化，则需要重新更新当前的单位，否则会导致设置页面的单位发生显示有问题
            resetSpUnit()
            UIManager.changeUI(if (isDrawerOpen)
                ActivityUI::class.java else (if (isNext) MyProfileCountryUI::class.java else MyProfileHeightUI::class.java), bundle, false)
        } else if (showProfileType == PublicConstant.TYPE_MY_PROFILE_COUNTRY) {
            // This is the last step; the screen after it comes from returnBackStartBindUI.
            UIManager.changeUI(if (isDrawerOpen)
                ActivityUI::class.java else (if (isNext) DiffUIFromCustomTypeUtil.returnBackStartBindUI() else MyProfileWeightUI::class.java), bundle, false)
        }
        // The toast appears after changeUI and only when a server save succeeded earlier.
        if (isShowSuccessToast) {
            ViewUtil.showToastSuccess(context)
        }
    }

    /**
     * 若是单位发生变化，则需要重新更新当前的单位，否则会导致设置页面的单位发生显示有问题
     */
    fun resetSpUnit() {
        // Falls back to unit 0 when there is no user record.
        pvSpCall.setUnit(userInfo?.unit ?: 0)
    }

    /**
     * 初始化bundle，并放入用户信息资料
     */
    private fun initBundle() {
        // Creates the bundle on demand so the user record always has somewhere to go.
        if (bundle == null) {
            bundle = Bundle()
        }
        if (userInfo != null) {
            bundle?.putSerializable(PublicConstant.USER_INFO, userInfo)
        }
    }

    /**
     * 更新有改变的用户信息到服务器
     * @param userInfo 有改变的用户资料实体
     */
    fun saveUserInfoToServer(userInfo: UserInfo?) {
        // Nothing is sent for a null user; the result goes to the pvServerCallback passed here.
        userInfo?.let {
            ToolUtil.saveUserInfoToServer(context, userInfo,
                    true, pvServerCall, pvServerCallback)
        }
    }

    /**
     * 重置转轮颜色
     * @param profileWheelViews 需要重置颜色的转轮控件
     */
    fun resetProfileWheelColor(type: Int, vararg profileWheelViews: Wheel3DView?) {
        DiffUIFromCustomTypeUtil.updateProfileWheelView(context, type, *profileWheelViews)
    }

    /**
     * 更新用户资料到手表
     */
    fun updateUserInfoToWatch() {
        // The !! throws if no Bluetooth callback is set.
        AppUtil.updateUserInfoToWatch(pvBluetoothCall, pvBluetoothCallback!!, pvSpCall)
    }

    companion object {
        private var TAG = MyProfileBaseUI::class.java.simpleName
    }

    // boolean isDrawerOpen,这个值为真时，表示从“个人中心”菜单进入，否则从登录或注册页面进入
    abstract fun goServerResult(requestType: RequestType, isSuccess: Boolean)

}
