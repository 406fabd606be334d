package cn.selnorex.common.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.common.BuildConfig
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.custom.ProfileWheelWordView
import cn.selnorex.common.view.ui.custom.SportDetailRingsView
import cn.selnorex.common.view.ui.custom.WordView
import cn.selnorex.common.view.ui.setting.SettingConnectOpenBluetoothTipUI
import cn.selnorex.common.view.ui.setting.SettingConnectQRCodeTipUI
import cn.selnorex.common.view.ui.setting.SettingConnectStartTipUI
import cn.selnorex.common.view.ui.setting.SettingConnectWatchTypeUI
import cn.selnorex.common.view.ui.setting.SettingConnectWristBandPairUI
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgWidgetUI
import cn.selnorex.easyiotservice.service.NBGlobalService
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback
import cn.selnorex.presenter.logic.NetOTA
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal

import com.cncoderx.wheelview.Wheel3DView
import com.melnykov.fab.FloatingActionButton

/*
    不同定制客户差异化总工具类
    Applies the skin chosen for the customer build (ViewUIConfig, CustomConfig) to views, and
    routes the flows that differ per customer (binding start, OTA check, NB service, login).
 */
object DiffUIFromCustomTypeUtil {
    private const val TAG = "DiffUIFromCustomTypeUtil"

    /**
     * The customer's privacy policy page, served next to the app's API.
     */
    private const val REGISTER_POLICY_WEBSITE = BuildConfig.API_HOST + "policy.html"

    /**
     * The screen that edits the widgets of a custom watch face.
     */
    @JvmField
    val watchFacesAddChgWidgetUI: Class<out BaseUI> = SettingWatchFacesAddChgWidgetUI::class.java

    fun getWatchFacesAddChgWidgetUI(): Class<out BaseUI> = watchFacesAddChgWidgetUI

    //===============================================定制类型===============================================

    /**
     * Must run after CustomConfig.setConfig and before ViewUIConfig.setConfig, which reads it.
     */
    fun setIsAllview() {
        ViewUIConfig.isAllview = CustomConfig.customType == "ALLVIEW"
    }

    fun returnCustomType(): String = CustomConfig.customType

    //===============================================绑定流程===============================================

    /**
     * 绑定流程的第一个界面
     * TechFusion and titan sell one kind of watch, so their flow starts at the Bluetooth tip;
     * aigo starts at its own watch list; every other customer chooses the kind of watch first.
     */
    fun returnBackStartBindUI(): Class<out BaseUI> = when (returnCustomType()) {
        "TechFusion", "titan" -> SettingConnectOpenBluetoothTipUI::class.java
        "aigo" -> SettingConnectWatchTypeUI::class.java
        else -> SettingConnectStartTipUI::class.java
    }

    fun goNextStartBindUI() {
        UIManager.changeUI(returnBackStartBindUI())
    }

    fun goBackStartBindUI() {
        UIManager.changeUI(returnBackStartBindUI(), null, false)
    }

    /**
     * Bluetooth and GPS are on: opens the bind page. A manual binding (BUNDLE_IS_HAND_BINDING),
     * or a watch that binds from a scan list (DeviceConfig.isHandyBind), goes to the scan list;
     * the others pair by scanning the QR code on the watch.
     */
    fun changeBindPage(bundle: Bundle?) {
        val isHandBinding = if (bundle != null && bundle.containsKey(PublicConstant.BUNDLE_IS_HAND_BINDING))
            bundle.getBoolean(PublicConstant.BUNDLE_IS_HAND_BINDING)
        else DeviceConfig.isHandyBind
        LogUtil.i(TAG, "changeBindPage->isHandBinding: $isHandBinding, deviceType: ${DeviceConfig.deviceType}")
        UIManager.changeUI(if (isHandBinding) SettingConnectWristBandPairUI::class.java else SettingConnectQRCodeTipUI::class.java, bundle)
    }

    /**
     * @return true when this build does not take the scanned device type
     */
    fun isUnsupportedDevice(deviceType: String?): Boolean = when (returnCustomType()) {
        "TechFusion" -> !CustomConfig.supportTechFusionDeviceList.contains(deviceType)
        "TianWangINO" -> !CustomConfig.supportTianwangDeviceList.contains(deviceType)
        else -> false
    }

    /**
     * Before the pairing starts: a bound watch keeps its device configuration, otherwise the
     * configuration is cleared for the watch about to be chosen.
     */
    fun updateStartUIPairDevice(context: Context, pvSpCall: PVSPCall) {
        LogUtil.i(TAG, "updateStartUIPairDevice->watchID: ${pvSpCall.watchID}, deviceType: ${pvSpCall.deviceType}")
        ToolUtil.setDeviceTypeConfig(if (TextUtils.isEmpty(pvSpCall.watchID)) "" else pvSpCall.deviceType)
    }

    //===============================================OTA===============================================

    /**
     * Starts the timed firmware check for the bound watch.
     */
    fun isUpdateOTAInit(pvSpCall: PVSPCall) {
        if (TextUtils.isEmpty(pvSpCall.deviceType)) return
        NetOTA.INSTANCE.setUpdateType(pvSpCall.deviceType)
        NetOTA.INSTANCE.init()
    }

    fun isUpdateOTACheckNow() {
        val deviceType = PSP.getDeviceType()
        if (TextUtils.isEmpty(deviceType)) return
        NetOTA.INSTANCE.checkUpdateNow(deviceType)
    }

    fun isUpdateOTAOnDestory() {
        NetOTA.INSTANCE.onDestroy()
    }

    /**
     * The watch is gone: forgets the firmware found for it and stops checking.
     */
    fun isUpdateOTAResetEmpty() {
        NetOTA.INSTANCE.setUpdateType("")
        NetOTA.INSTANCE.onDestroy()
        PublicVar.existNewVersion = false
        PublicVar.otaPathVersion = null
    }

    //===============================================NB===============================================

    /**
     * The NB-IoT service runs only for an NB watch; isForceClose (unbind, exit) stops it.
     */
    fun resetNBService(context: Context, intent: Intent, isForceClose: Boolean) {
        val isNBDevice = DeviceConfig.isNBMode || DiffUIFromDeviceTypeUtil.returnDeviceType() == "WNB11-A"
        LogUtil.i(TAG, "resetNBService->isNBDevice: $isNBDevice, isForceClose: $isForceClose")
        if (!isForceClose && isNBDevice) {
            intent.setClass(context, NBGlobalService::class.java)
            context.startService(intent)
        } else {
            context.stopService(Intent(context, NBGlobalService::class.java))
        }
    }

    //===============================================登录 注册===============================================

    /**
     * tag is one of PublicConstant.TAG_FACEBOOK, TAG_TWITTER, TAG_GOOGLE.
     */
    fun startThirdAppLogin(context: Context, tag: Int, pvThirdPartyLoginShare: PVThirdPartyLoginShare, callback: PVThirdPartyLoginShareCallback) {
        PublicVar.isThirdPartyLogin = true
        when (tag) {
            PublicConstant.TAG_FACEBOOK -> pvThirdPartyLoginShare.facebookLogin(context, ServerVal.facebookSecret, callback)
            PublicConstant.TAG_TWITTER -> pvThirdPartyLoginShare.twitterLogin(context, "", "", callback)
            PublicConstant.TAG_GOOGLE -> pvThirdPartyLoginShare.googleLogin(context, ServerVal.googleSecret, callback)
        }
    }

    fun updateRegisterPolicyWebsite(context: Context) {
        ToolUtil.goToWebsite(context, REGISTER_POLICY_WEBSITE)
    }

    fun updateThirdLoginDrawable(context: Context, facebook: View?, twitter: View?, google: View?) {
        val icons = intArrayOf(ViewUIConfig.facebookIcon, ViewUIConfig.twitterIcon, ViewUIConfig.googleIcon)
        arrayOf(facebook, twitter, google).forEachIndexed { i, view ->
            view?.visibility = if (CustomConfig.uiThirdLogin) View.VISIBLE else View.GONE
            if (view is ImageView && icons[i] > 0) view.setImageResource(icons[i])
        }
    }

    //===============================================设置===============================================

    /**
     * 意见反馈: a mail to the feedback address with the account and the watch.
     */
    fun updateChangeFeedBackUI(context: Context, pvSpCall: PVSPCall) {
        ToolUtil.goEmail(context, PublicConstant.MYKRONOZ_FEEDBACK,
                if (TextUtils.isEmpty(pvSpCall.email)) pvSpCall.accountID else pvSpCall.email,
                pvSpCall.watchID, pvSpCall.deviceVersion)
    }

    /**
     * 默认天气城市 ("city,country")
     */
    fun getCityName(): Int = if (ViewUIConfig.isAllview) R.string.s_default_weather_city_allview else R.string.s_default_weather_city

    /**
     * The °C/°F description goes with the temperature toggle.
     */
    fun updateTemperature(textView: TextView) {
        textView.visibility = if (CustomConfig.isShowTemperatureToggle) View.VISIBLE else View.GONE
    }

    /**
     * The awake minutes count as sleep only where the awake state is shown.
     */
    fun updateSleepAwake(awake: Int): Int = if (CustomConfig.uiSleepAwake) 0 else awake

    /**
     * Action of the "stop" button of the running notification.
     */
    fun updateReceiverAction(): String =
            (GlobalApplication.context?.packageName ?: PublicConstant.basePackageName) + ".STOP_SERVICE"

    fun updateNotifyIcon(): Int = R.mipmap.foreground_apk

    fun updateSettingUpdateBG(view: View?) {
        view?.setBackgroundResource(ViewUIConfig.settingUpdateBackground)
    }

    fun updateSettingCameraBottomLayoutBG(view: View?) {
        if (ViewUIConfig.settingCameraBottomLayoutBG > 0) view?.setBackgroundResource(ViewUIConfig.settingCameraBottomLayoutBG)
    }

    fun updateAutomaticTimeTitleBG(layout: RelativeLayout) {
        if (ViewUIConfig.baseThemeBackground > 0) layout.setBackgroundResource(ViewUIConfig.baseThemeBackground)
    }

    fun updateAutomaticIncreaseAndReduce(context: Context, increase: ImageView?, reduce: ImageView?) {
        increase?.setImageResource(ViewUIConfig.automaticTimeIncreaseIcon)
        reduce?.setImageResource(ViewUIConfig.automaticTimeReduceIcon)
    }

    /**
     * result: below 0 no result yet, 0 calibrated, above 0 failed.
     */
    fun updateCalibrationResultTextColor(context: Context, textView: TextView?, result: Int) {
        setTextColorRes(when {
            result < 0 -> ViewUIConfig.topTextColor
            result == 0 -> ViewUIConfig.automaticTimeSuccessTextColor
            else -> ViewUIConfig.automaticTimeFailTextColor
        }, textView)
    }

    //===============================================配对 OTA 图片===============================================

    /**
     * isUnBind: the bind/unbind page; otherwise the end of a successful pairing.
     */
    fun updatePairUIBG(context: Context, imageView: ImageView?, isUnBind: Boolean) {
        setImageBitmap(context, imageView, if (isUnBind) ViewUIConfig.unBindStartImage else ViewUIConfig.pairEndSuccessResultImage)
    }

    fun updatePairResultUIBG(context: Context, imageView: ImageView?, isSuccess: Boolean) {
        setImageBitmap(context, imageView, if (isSuccess) ViewUIConfig.pairSuccessResultImage else ViewUIConfig.pairFailedResultImage)
    }

    fun updateConnectQRCodeTipeImage(context: Context, imageView: ImageView?) {
        setImageBitmap(context, imageView, ViewUIConfig.pairStartScanWatchImage)
    }

    fun updateOpenBluetoothTipImage(context: Context, imageView: ImageView) {
        setImageBitmap(context, imageView, ViewUIConfig.pairStartPhoneImage)
    }

    /**
     * 返回按钮
     */
    fun updateImageView(context: Context, imageView: ImageView?) {
        if (ViewUIConfig.backIcon > 0) imageView?.setImageResource(ViewUIConfig.backIcon)
    }

    fun updateOTAProgressBG(context: Context, progressBar: ProgressBar?) {
        if (ViewUIConfig.otaProgressBG > 0) progressBar?.progressDrawable = ContextCompat.getDrawable(context, ViewUIConfig.otaProgressBG)
    }

    fun updateOTAStartBG(context: Context, imageView: ImageView?) {
        setImageBitmap(context, imageView, ViewUIConfig.otaStartBG)
    }

    /**
     * ALLVIEW has its own result images; the others show the watch model's.
     */
    fun updateOTAResultUIBG(context: Context, imageView: ImageView, isSuccess: Boolean) {
        if (ViewUIConfig.isAllview) {
            setImageBitmap(context, imageView, if (isSuccess) ViewUIConfig.otaSuccessBG else ViewUIConfig.otaFailedBG)
        } else {
            DiffUIFromDeviceTypeUtil.updateOTAResultUIBG(context, imageView, isSuccess)
        }
    }

    //===============================================通讯录===============================================

    fun updatePhoneBookCheckBoxBG(checkBox: CheckBox) {
        checkBox.setButtonDrawable(ViewUIConfig.settingPhoneBookCheckBoxBG)
    }

    fun updatePhoneBookProgressBG(context: Context, progressBar: ProgressBar?) {
        if (ViewUIConfig.settingPhoneBookProgressBG > 0) progressBar?.progressDrawable = ContextCompat.getDrawable(context, ViewUIConfig.settingPhoneBookProgressBG)
    }

    fun updatePhoneBookSearchBG(view: View?) {
        view?.setBackgroundResource(ViewUIConfig.leaderboardSearchBG)
    }

    fun updatePhoneBookTextResultColor(context: Context, isFailed: Boolean, vararg textViews: TextView?) {
        setTextColorRes(if (isFailed) R.color.colorAutomaticFail else ViewUIConfig.topTextColor, *textViews)
    }

    //===============================================通用控件===============================================

    fun updateTitleTextColor(context: Context?, vararg textViews: TextView?) {
        setTextColorRes(ViewUIConfig.customTextColor, *textViews)
    }

    @JvmName("updateTitleTextColorArray")
    fun updateTitleTextColor(context: Context?, textViews: Array<out TextView?>) {
        setTextColorRes(ViewUIConfig.customTextColor, *textViews)
    }

    fun updateTextColor(context: Context?, colorRes: Int, vararg textViews: TextView?) {
        setTextColorRes(colorRes, *textViews)
    }

    fun updateBlueButtonDrawable(vararg views: View?) {
        for (view in views) view?.setBackgroundResource(ViewUIConfig.blueButtonBackground)
    }

    fun updateRedButtonDrawable(view: View?) {
        view?.setBackgroundResource(ViewUIConfig.redButtonBackground)
    }

    fun updateToggleStyle(vararg toggleButtons: ToggleButton?) {
        for (toggleButton in toggleButtons) toggleButton?.setBackgroundResource(ViewUIConfig.toggleStyle)
    }

    fun updatePXLineBG(context: Context?, vararg views: View?) {
        for (view in views) view?.setBackgroundResource(ViewUIConfig.lineColor)
    }

    fun updateFloatButtonBG(floatingActionButton: FloatingActionButton?) {
        floatingActionButton?.setColorNormalResId(ViewUIConfig.floatActionButtonColor)
        floatingActionButton?.setColorPressedResId(ViewUIConfig.floatActionButtonColor)
    }

    /**
     * Hidden in the ALLVIEW skin (no dividing line, no title picture).
     */
    fun updateGoneView4Allview(view: View?) {
        if (!ViewUIConfig.bottomLineIsVisible) view?.visibility = View.GONE
    }

    //===============================================对话框===============================================

    fun updateDialogBG(view: View?) {
        view?.setBackgroundResource(ViewUIConfig.selectDialogBackground)
    }

    fun updateDialogTextColor(context: Context?, vararg textViews: TextView?) {
        setTextColorRes(ViewUIConfig.dialogTextColor, *textViews)
    }

    /**
     * colorRes is the text colour for the ALLVIEW skin, whose wheel dialog is dark.
     */
    fun updateDialogTextColor(context: Context?, colorRes: Int, vararg textViews: TextView?) {
        setTextColorRes(if (ViewUIConfig.isAllview) colorRes else ViewUIConfig.dialogTextColor, *textViews)
    }

    fun updateDialogLeftAndRightTextBG(context: Context?, left: View, right: View) {
        left.setBackgroundResource(ViewUIConfig.leftTextBackground)
        right.setBackgroundResource(ViewUIConfig.rightTextBackground)
    }

    fun updateDialogBothTextBG(view: View) {
        view.setBackgroundResource(ViewUIConfig.bothTextBackground)
    }

    fun updateDialogEditText(context: Context?, editText: EditText?) {
        setTextColorRes(ViewUIConfig.customTextColor, editText)
        if (ViewUIConfig.editTextBackground > 0) editText?.setBackgroundResource(ViewUIConfig.editTextBackground)
    }

    fun updateWheelDialogBG(layout: LinearLayout) {
        layout.setBackgroundResource(ViewUIConfig.wheelDialogBackground)
    }

    //===============================================底部导航===============================================

    /**
     * The tab icons. The shortcut tab is not passed; it is found on the activity, since every
     * tab needs a top drawable.
     */
    fun updateBottomRadioButtomDrawables(activity: Activity, activityTab: RadioButton?, paymentTab: RadioButton?,
                                         leaderBoardTab: RadioButton?, reminderTab: RadioButton?, settingsTab: RadioButton?) {
        activityTab?.setCompoundDrawablesWithIntrinsicBounds(0, ViewUIConfig.stepIcon, 0, 0)
        paymentTab?.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.bankcard_yinlian, 0, 0)
        leaderBoardTab?.setCompoundDrawablesWithIntrinsicBounds(0, ViewUIConfig.leaderboardGoldIcon, 0, 0)
        reminderTab?.setCompoundDrawablesWithIntrinsicBounds(0, ViewUIConfig.reminderAwakeIcon, 0, 0)
        settingsTab?.setCompoundDrawablesWithIntrinsicBounds(0, ViewUIConfig.settingAdvancedSettingsIcon, 0, 0)
        activity.findViewById<RadioButton>(R.id.rb_bottom_shortcut_settings)
                ?.setCompoundDrawablesWithIntrinsicBounds(0, ViewUIConfig.settingAdvancedVibrateClickIcon, 0, 0)
    }

    /**
     * tag is the selected tab, as an index of the tabs in the order passed (BottomManager.SHOW_*).
     */
    fun updateBottomRadioButtonTextColor(context: Context?, tag: Int, vararg tabs: RadioButton?) {
        val selectColors = intArrayOf(
                ViewUIConfig.bottomActivityTextSelectColor,
                ViewUIConfig.bottomPaymentTextSelectColor,
                ViewUIConfig.bottomLeaderBoardTextSelectColor,
                ViewUIConfig.bottomShortcutSettingsTextSelectColor,
                ViewUIConfig.bottomReminderTextSelectColor,
                ViewUIConfig.bottomSettingsTextSelectColor)
        tabs.forEachIndexed { i, tab ->
            setTextColorRes(if (i == tag && i < selectColors.size) selectColors[i] else ViewUIConfig.bottomTextUnSelectColor, tab)
        }
    }

    fun updateBottomBG(layout: LinearLayout?) {
        if (ViewUIConfig.isAllview) layout?.setBackgroundResource(ViewUIConfig.baseThemeBackground)
    }

    //===============================================个人资料===============================================

    fun updateProfileAccountBitmap(context: Context, isFocus: Boolean): Bitmap =
            BitmapFactory.decodeResource(context.resources, if (isFocus) ViewUIConfig.profileAccountSelectedIcon else ViewUIConfig.profileAccountIcon)

    /**
     * In the order of the profile steps: name, gender, birthday, height, weight, country.
     */
    fun updateProfileTopIconSelectArray(): IntArray = intArrayOf(
            ViewUIConfig.profileAccountEntityIcon,
            ViewUIConfig.profileGenderEntityIcon,
            ViewUIConfig.profileBirthEntityIcon,
            ViewUIConfig.profileHeightEntityIcon,
            ViewUIConfig.profileWeightEntityIcon,
            ViewUIConfig.profileCountryEntityIcon)

    fun updateProfileTopIconSelectedArray(): IntArray = intArrayOf(
            ViewUIConfig.profileAccountEntityPastIcon,
            ViewUIConfig.profileGenderEntityPastIcon,
            ViewUIConfig.profileBirthEntityPastIcon,
            ViewUIConfig.profileHeightEntityPastIcon,
            ViewUIConfig.profileWeightEntityPastIcon,
            ViewUIConfig.profileCountryEntityPastIcon)

    /**
     * The name step is always done, so it has no empty icon.
     */
    fun updateProfileTopIconFirstArray(): IntArray = intArrayOf(
            ViewUIConfig.profileAccountEntityPastIcon,
            ViewUIConfig.profileGenderEmptyIcon,
            ViewUIConfig.profileBirthEmptyIcon,
            ViewUIConfig.profileHeightEmptyIcon,
            ViewUIConfig.profileWeightEmptyIcon,
            ViewUIConfig.profileCountryEmptyIcon)

    fun updateProfileWheelView(context: Context, type: Int, vararg wheelViews: Wheel3DView?) {
        val colorRes = when (type) {
            PublicConstant.TYPE_MY_PROFILE_BIRTHDAY -> ViewUIConfig.profileBirthTextSelectedColor
            PublicConstant.TYPE_MY_PROFILE_HEIGHT -> ViewUIConfig.profileHeightTextSelectedColor
            PublicConstant.TYPE_MY_PROFILE_WEIGHT -> ViewUIConfig.profileWeightTextSelectedColor
            PublicConstant.TYPE_MY_PROFILE_COUNTRY -> ViewUIConfig.profileCountryTextSelectedColor
            else -> ViewUIConfig.customTextColor
        }
        for (wheelView in wheelViews) wheelView?.setSelectedColor(ContextCompat.getColor(context, colorRes))
    }

    fun updateProfileWheelWordView(wheelWordView: ProfileWheelWordView?, wordView: WordView?) {
        wheelWordView?.setSelectedItemTextColor(ViewUIConfig.profileCountryTextSelectedColor)
        wordView?.setSelectedItemTextColor(ViewUIConfig.profileCountryTextSelectedColor)
    }

    fun updateProfileWheelCenterLine(topLine: View?, bottomLine: View?) {
        val visibility = if (ViewUIConfig.isShowWheelCenterLine) View.VISIBLE else View.GONE
        topLine?.visibility = visibility
        bottomLine?.visibility = visibility
    }

    /**
     * The e-mail row is left out for a third-party login, which has no e-mail account.
     */
    fun showProfileEmail(layout: LinearLayout, pvSpCall: PVSPCall) {
        layout.visibility = if (CustomConfig.isShowProfileEmail && !pvSpCall.thirdPartLogin) View.VISIBLE else View.GONE
    }

    /**
     * One name field, or first and last name: the last-name row is hidden for a single name.
     */
    fun showProfileUserName(lastNameLayout: LinearLayout) {
        lastNameLayout.visibility = if (CustomConfig.isShowSingleUseName) View.GONE else View.VISIBLE
    }

    //===============================================运动===============================================

    fun updateExerciseColor(): Int = ViewUIConfig.exerciseTextColorNotWhite

    /**
     * arrows: the previous-day and next-day arrows, in that order; nextImage is the next-day one.
     */
    fun updateExerciseImageAndIcon(context: Context, nextImage: ImageView, vararg arrows: ImageView?) {
        arrows.forEachIndexed { i, imageView ->
            imageView?.setImageResource(if (i == 0) ViewUIConfig.exercisePreIcon else ViewUIConfig.exerciseNextIcon)
        }
        nextImage.setImageResource(ViewUIConfig.exerciseNextIcon)
    }

    fun updateExerciseTimeTextColor(context: Context, textView: TextView?) {
        setTextColorRes(ViewUIConfig.exerciseTimeTextColor, textView)
    }

    fun updateSportDetailRingTextColor(context: Context, ringsView: SportDetailRingsView) {
        ringsView.setTextColor(ContextCompat.getColor(context, ViewUIConfig.activityDetailTextColor))
    }

    /**
     * Indexed by PublicConstant.ACTIVITY_DETAIL_*.
     */
    fun returnSelectDateColors(): IntArray = ViewUIConfigUtil.returnActivityDetailAllDiffColors()

    fun updateSelectDateTitleTextColor(context: Context, textView: TextView?, sportType: Int) {
        val colors = returnSelectDateColors()
        if (sportType in colors.indices) setTextColorRes(colors[sportType], textView)
    }

    //===============================================提醒===============================================

    fun updateReminderBG(recyclerView: RecyclerView?) {
        if (ViewUIConfig.baseThemeBackground > 0) recyclerView?.setBackgroundResource(ViewUIConfig.baseThemeBackground)
    }

    fun updateReminderItemBG(view: View) {
        if (ViewUIConfig.isAllview) view.setBackgroundResource(android.R.color.transparent)
    }

    fun updateReminderToggleBG(vararg toggleButtons: ToggleButton?) {
        for (toggleButton in toggleButtons) toggleButton?.setBackgroundResource(ViewUIConfig.reminderWeekToggleBG)
    }

    fun updateReminderSecondaryTitleTextColor(context: Context, vararg textViews: TextView?) {
        setTextColorRes(ViewUIConfig.reminderSecondaryTitleColor, *textViews)
    }

    fun updateReminderTimeContent(context: Context, content: EditText?, time: TextView?, amPm: TextView?) {
        setTextColorRes(ViewUIConfig.reminderTimeContentColor, content, time, amPm)
    }

    //===============================================排行榜===============================================

    /**
     * Indexed by PublicConstant.TYPE_LEADER_BOARD_*.
     */
    fun returnLeaderBoardProgressDrawables(): IntArray = intArrayOf(
            ViewUIConfig.leaderboardProgressStepsBG,
            ViewUIConfig.leaderboardProgressCaloriesBG,
            ViewUIConfig.leaderboardProgressDistanceBG)

    /**
     * isFollow: the button offers to follow.
     */
    fun updateLeaderBoardFollowAndUnFollowBG(isFollow: Boolean, textView: TextView?) {
        textView?.setBackgroundResource(if (isFollow) followBackground() else ViewUIConfig.unFollowButtonBackground)
    }

    fun updateLeaderBoardFollowAndUnFollowBGNew(isFollow: Boolean, textView: TextView?) {
        updateLeaderBoardFollowAndUnFollowBG(isFollow, textView)
    }

    private fun followBackground(): Int =
            if (ViewUIConfig.followBlueButtonBackground > 0) ViewUIConfig.followBlueButtonBackground else ViewUIConfig.blueButtonBackground

    /**
     * Diamond, gold, silver, bronze.
     */
    fun updateLeaderBoardMedalsIcon(context: Context, vararg imageViews: ImageView?) {
        val icons = intArrayOf(ViewUIConfig.leaderboardDiamondIcon, ViewUIConfig.leaderboardGoldIcon,
                ViewUIConfig.leaderboardSilverIcon, ViewUIConfig.leaderboardBronzeIcon)
        imageViews.forEachIndexed { i, imageView -> if (i < icons.size) imageView?.setImageResource(icons[i]) }
    }

    /**
     * The count and the title of each medal (diamond, gold, silver, bronze) in the medal's colour.
     */
    fun updateLeaderBoardMedalsItemTitleSpanColor(context: Context, numTextViews: Array<out TextView?>, vararg titleTextViews: TextView?) {
        val colors = intArrayOf(ViewUIConfig.leaderboardDiamondColor, ViewUIConfig.leaderboardGoldColor,
                ViewUIConfig.leaderboardSilverColor, ViewUIConfig.leaderboardBronzeColor)
        for (i in colors.indices) {
            setTextColorRes(colors[i], numTextViews.getOrNull(i), titleTextViews.getOrNull(i))
        }
    }

    fun updateLeaderBoardOrangeTextColor(context: Context, textView: TextView?) {
        setTextColorRes(ViewUIConfig.leaderboardUnderMedalsTabTextColor, textView)
    }

    fun updateLeaderBoardSearchBG(context: Context, editText: EditText?) {
        editText?.setBackgroundResource(ViewUIConfig.leaderboardSearchBG)
    }

    /**
     * currTab: 0 today, 1 medals; lines are the underlines of the two tabs in the same order.
     */
    fun updateLeaderBoardTabTextColor(context: Context, currTab: Int, lines: Array<out View?>, today: TextView?, medals: TextView?) {
        val selectColors = intArrayOf(ViewUIConfig.leaderboardTabTodaySelectColor, ViewUIConfig.leaderboardTabMedalsSelectColor)
        setTextColorRes(if (currTab == 0) selectColors[0] else ViewUIConfig.leaderboardTabUnSelectColor, today)
        setTextColorRes(if (currTab == 1) selectColors[1] else ViewUIConfig.leaderboardTabUnSelectColor, medals)
        lines.forEachIndexed { i, line -> if (i < selectColors.size) line?.setBackgroundResource(selectColors[i]) }
    }

    /**
     * tag is the bar's PublicConstant.TYPE_LEADER_BOARD_*.
     */
    fun updateLeaderBoardTodayTextColor(context: Context, tag: Int, title: TextView, num: TextView) {
        val colorRes = when (tag) {
            PublicConstant.TYPE_LEADER_BOARD_STEPS -> ViewUIConfigUtil.returnStepColor()
            PublicConstant.TYPE_LEADER_BOARD_CALORIES -> ViewUIConfigUtil.returnCaloriesColor()
            PublicConstant.TYPE_LEADER_BOARD_DISTANCE -> ViewUIConfigUtil.returnDistanceColor()
            else -> ViewUIConfig.customTextColor
        }
        setTextColorRes(colorRes, title, num)
    }

    //===============================================表盘===============================================

    /**
     * The stored face style as a position in the list of faces; an unknown style shows the first.
     */
    fun changeBackgroundType(backgroundStyle: Int, size: Int): Int = if (backgroundStyle in 0 until size) backgroundStyle else 0

    /**
     * The hands drawn over a custom face.
     */
    fun returnPointerResId(): Int = DiffUIFromDeviceTypeUtil.updateWatchFacePointer()

    fun updateWatchFaceAddChgIcons(context: Context, photo: View?, widget: View?) {
        findImageView(photo)?.setImageResource(ViewUIConfig.watchFaceSelectPhotoIcon)
        findImageView(widget)?.setImageResource(ViewUIConfig.watchFaceSelectWidgetIcon)
    }

    /**
     * ViewUIConfig holds the take-photo picture in watchFaceSelectAlbumIcon and the album picture
     * in watchFaceSelectTakePhotoIcon.
     */
    fun updateWatchFaceAddPhotoIcons(context: Context, takePhoto: ImageView, selectPicture: ImageView) {
        takePhoto.setImageResource(ViewUIConfig.watchFaceSelectAlbumIcon)
        selectPicture.setImageResource(ViewUIConfig.watchFaceSelectTakePhotoIcon)
    }

    fun updateOnlineWatchfaceVisiblity(view: View?) {
        view?.visibility = if (CustomConfig.isShowOnlineWatchface) View.VISIBLE else View.GONE
    }

    //===============================================工具===============================================

    private fun setTextColorRes(colorRes: Int, vararg textViews: TextView?) {
        if (colorRes <= 0) return
        for (textView in textViews) {
            textView?.setTextColor(ContextCompat.getColor(textView.context, colorRes))
        }
    }

    private fun setImageBitmap(context: Context, imageView: ImageView?, resId: Int) {
        if (imageView == null || resId <= 0) return
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.resources, resId))
    }

    private fun findImageView(view: View?): ImageView? {
        if (view is ImageView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is ImageView) return child
            }
        }
        return null
    }
}
