/*
 * Holds process-wide mutable UI feature flags and sets their values from the app's package name.
 * setConfig first resets a few base flags. A branch chosen by package name then sets the profile
 * label and that profile's own flags. Two private helpers derive the remaining flags by copying
 * one flag into the next. Per-package overrides run after the helpers so they are not overwritten,
 * and the call ends by storing a provider authority in PublicVar.
 */
package cn.selnorex.common.device

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar

object CustomConfig {
    //表盘
    var uiHomeZoneWatchFaceWidget = false //首页底部工具栏
    var isShowTemperatureToggle = true //是否显示表盘温度单位
    var isShowBgRuning = true //是否显示表盘后台运行
    /**
     * Only the aigo, titan and default branches assign this; other profiles keep whatever value it
     * already had.
     */
    var isShowOnlineWatchface = false //是否显示在线表盘

    //UI
    var uiVibrateClick = false //首页电话震动
    var uiVibrateSlide = false //首页电话震动
    var uiPresetAnswers = false
    var uiTimeZone = false //修改时区
    var uiNightMode = false
    var uiWallpaper = false
    var uiSleepAwake = true //睡眠时间段
    var uiNotificationTextLarge = false //通知
    var uiDoubleClick2Back = false //双击返回键退出
    var uiManualTime = false //手动校准时间
    var uiDateFormat = false //时间制
    var isSupportSingleSocial = false //单项通知
    var uiThirdLogin = false //三方登录
    var isShowSingleUseName = false //隐藏单位名称
    var isShowShareIcon = false //首页分享按钮
    var uiHelp = false //显示帮助界面
    var isShowBatteryView = false //首页电池未知
    var isShowProfileEmail = false//个人信息界面是否显示Email
    var isShowHeartRateMaxAndMinValue = false
    var isShowActivitySportTimeBottom = false//运动详情里公里/千卡下边是否有文字
    var isShowSmallTextActivityDetail = false//运动详情里的公里/千卡字体是否变小
    var customType = "selnorex"

    val supportTechFusionDeviceList = arrayOf("TM_W007C")

    val supportTianwangDeviceList = arrayOf("P01ATW", "P01AZL", "W007GTW", "W007GT", "W007HT")

    /**
     * Rebuilds every flag from the package name; unknown or null names get the default "selnorex"
     * profile.
     */
    fun setConfig(packageName: String?) {
        //首页底部工具栏
        uiHomeZoneWatchFaceWidget = false
        //是否显示表盘温度单位
        isShowTemperatureToggle = true
        //手动校准时间
        uiManualTime = uiHomeZoneWatchFaceWidget

        isShowShareIcon = false

        if (packageName == PublicConstant.allViewPackageName) {
            customType = "ALLVIEW"
            uiHomeZoneWatchFaceWidget = true
            isShowTemperatureToggle = false
            //手动校准时间
            uiManualTime = uiHomeZoneWatchFaceWidget
            isShowBgRuning = false

        } else if (packageName == PublicConstant.watchLifePackageName) {
            customType = "WatchLife"
            isShowBgRuning = false
        } else if (packageName == PublicConstant.tianWangInoPackageName) {
            customType = "TianWangINO"
            uiManualTime = true
            isShowBgRuning = true
        } else if (packageName == PublicConstant.techFusionPackageName) {
            customType = "TechFusion"
            uiManualTime = false
            isShowBgRuning = true
        } else if (packageName == PublicConstant.aigoPackageName) {
            customType = "aigo"
            isShowShareIcon = true
            isShowBgRuning = true
            isShowOnlineWatchface = true
        } else if (packageName == PublicConstant.titanPackageName) {
            customType = "titan"
            isShowShareIcon = false
            isShowBgRuning = true
            isShowOnlineWatchface = false
        } else {
            customType = "selnorex"
            isShowShareIcon = true
            isShowBgRuning = true
            isShowOnlineWatchface = true
        }

        // Both helpers read only flags settled above, so they must run after the profile branches;
        // they also overwrite uiNightMode and uiThirdLogin.
        resetAllviewTrueValue()
        resetAllviewFalseValue()

        // These overrides follow the helpers so the chain does not undo them; unmatched packages
        // keep the chain's value, for example false for a non-ALLVIEW profile.
        if (packageName == PublicConstant.techFusionPackageName) {
            uiNightMode = true
        } else if (packageName == PublicConstant.basePackageName) {
            uiThirdLogin = true;
        } else if (packageName == PublicConstant.aigoPackageName) {
            uiThirdLogin = true;
        }else if(packageName == PublicConstant.titanPackageName){
            //无三方登录
            uiThirdLogin = false;
        }

        // A null package name still yields an authority, built from the base package name.
        setAuthority(packageName ?: PublicConstant.basePackageName)
    }

    /**
     * isShowTemperatureToggle is false only under ALLVIEW, so both flags are false there and true
     * for every other profile.
     */
    private fun resetAllviewFalseValue() {
        uiSleepAwake = isShowTemperatureToggle
        isShowSingleUseName  = uiSleepAwake
    }

    /**
     * Each assignment copies the previous flag, so all of them end equal to
     * uiHomeZoneWatchFaceWidget: all true for ALLVIEW, all false otherwise.
     */
    private fun resetAllviewTrueValue() {
        //首页电话震动
        uiVibrateClick = uiHomeZoneWatchFaceWidget
        //首页电话震动
        uiVibrateSlide = uiVibrateClick

        uiPresetAnswers = uiVibrateSlide

        //时间制
        uiDateFormat = uiPresetAnswers

        //修改时区
        uiTimeZone = uiDateFormat

        uiNightMode = uiTimeZone

        uiNotificationTextLarge = uiNightMode
        //单项通知
        isSupportSingleSocial = uiNotificationTextLarge
        //首页底部背景问题
        uiWallpaper = isSupportSingleSocial
        //运动详情里的公里/千卡字体是否变小
        isShowSmallTextActivityDetail = uiWallpaper
        //运动详情里公里/千卡下边是否有文字
        isShowActivitySportTimeBottom = isShowSmallTextActivityDetail

        isShowHeartRateMaxAndMinValue = isShowActivitySportTimeBottom
        //个人信息界面是否显示Email
        isShowProfileEmail = isShowHeartRateMaxAndMinValue
        //首页电池未知
        isShowBatteryView = isShowProfileEmail

        uiHelp = isShowBatteryView
        // Reset here along with the chain; setConfig turns it back on for some packages
        // afterwards.
        uiThirdLogin = uiHelp

        //双击返回键退出
        uiDoubleClick2Back = uiThirdLogin
    }

    /**
     * 设备型号到显示名称的映射
     */
    val deviceNameChangeShow = mapOf("P01A" to "Hybrid T", "W007C" to "Hybrid S", "L42B" to "Allwatch V")

    /**
     * Appends ".provider" to the package name, so "a.b" becomes "a.b.provider".
     */
    fun setAuthority(packageName: String) {
        PublicVar.authority = "$packageName.provider"
    }

}
