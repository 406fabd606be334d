/*
 * Builds the row lists and single rows that the settings screens show, and hands out the drawable,
 * color and icon resource ids that the screens use, all read from ViewUIConfig. The device-list
 * and system-list builders take a mutable list from the caller, clear it and append rows in a
 * fixed order. Each device row's visibility comes from the isShowAll flag combined with a
 * DeviceConfig feature switch. The advanced-setting factories wrap an icon, a string id and the
 * caller's toggle value into one ShowItem. The home time zone row also looks up a "city,country"
 * label through TimeZoneOperator, and uses a custom-type default id when the stored id is not
 * positive. The watch face widget helpers decode a selected or unselected bitmap and set it on an
 * optional ImageView; the only stored state is the log tag.
 */
package cn.selnorex.common.device

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.setting.SettingAdvancedSettingUI
import cn.selnorex.library.timezone.TimeZoneInfo
import cn.selnorex.library.timezone.TimeZoneOperator
import cn.selnorex.presenter.device.DiffValueFromCutomType
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.util.LogUtil

/**
 * Being a Kotlin object, its functions are called on the single instance without construction.
 * Results come from ViewUIConfig, DeviceConfig, CustomConfig, PSP and GlobalApplication as they
 * stand at the moment of the call, so calling again after configuration changes can give different
 * rows.
 */
object ViewUIConfigUtil {

    /**
     * Holds the simple class name and is passed as the tag to every LogUtil call in this object.
     */
    private var TAG: String? = ViewUIConfigUtil::class.java.simpleName

    /**
     * 设置界面的显示数组
     * 方法：传入的源列表不为空时先清空，再按当前配置重新添加
     */
    fun updateSettingDeviceList(deviceList: MutableList<ShowItem>?, syncShowItem: ShowItem, isShowAll: Boolean): MutableList<ShowItem> {
        // When the caller passes a list, that same instance is refilled and returned, so the
        // caller's reference sees the new rows. Only a null argument causes a new ArrayList to be
        // created.
        var showItems = deviceList
        if (showItems == null) {
            showItems = ArrayList()
        }
        // Clearing first means repeated calls rebuild the list instead of appending a second copy
        // of every row.
        if (showItems.size > 0) showItems.clear()
        LogUtil.i(TAG, "isShowAll: $isShowAll")
        // The sync row always sits at index 0. It is usually built by updateSyncShowItem, which
        // decides its label and toggle state.
        showItems.add(syncShowItem)
        // This row is always present with no visibility flag; only its label changes with the
        // watch bind state (unpair when bound, connect when not).
        showItems.add(ShowItem(ViewUIConfig.settingUnpairIcon, if (ToolUtil.checkWatchBindState()) R.string.s_unpair else R.string.s_connect, -1))
        // With isShowAll true, this slot is the Units row and is visible only if
        // DeviceConfig.uiUnit is set. With isShowAll false it becomes the SOS row, and its flag is
        // true regardless of uiUnit, because !isShowAll short-circuits the check.
        showItems.add(ShowItem(if (isShowAll) ViewUIConfig.settingUnitsIcon else ViewUIConfig.settingSOSIcon, if (isShowAll) R.string.s_units else R.string.s_sos, -1, !isShowAll || DeviceConfig.uiUnit))
        // Every row from here on is visible only when isShowAll and its own DeviceConfig switch
        // are both true. The rows are still added when hidden, so the list always has 13 entries
        // and the positions stay fixed.
        showItems.add(ShowItem(ViewUIConfig.settingPhoneBookIcon, R.string.s_phone_book, -1, isShowAll && DeviceConfig.uiPhoneBook))
        showItems.add(ShowItem(ViewUIConfig.settingHeartRateIcon, R.string.s_heart_rate, -1, isShowAll && DeviceConfig.uiHeartRateSetting))
        showItems.add(ShowItem(R.mipmap.setting_second_timezone, R.string.s_second_time_zone, -1, isShowAll && DeviceConfig.uiSecondTimeZone))
        showItems.add(ShowItem(R.mipmap.setting_handy_time, R.string.s_auto_calbration, -1, isShowAll && DeviceConfig.uiHandyTime))
        showItems.add(ShowItem(ViewUIConfig.settingNotificationsIcon, R.string.s_notifications, -1, isShowAll && DeviceConfig.uiNotification))
        showItems.add(ShowItem(ViewUIConfig.settingGoalsIcon, R.string.s_goals, -1, isShowAll && DeviceConfig.uiGoal))
        showItems.add(ShowItem(ViewUIConfig.settingCameraIcon, R.string.s_setting_camera, -1, isShowAll && DeviceConfig.uiCamera))
        // Unlike the other rows, watch face visibility depends on a string rather than a boolean.
        // A null or empty DeviceConfig.uiWatchFaceType hides the row even when isShowAll is true.
        showItems.add(ShowItem(ViewUIConfig.settingWatchFaceIcon, R.string.s_watch_face, -1, isShowAll  && !TextUtils.isEmpty(DeviceConfig.uiWatchFaceType)))
        showItems.add(ShowItem(ViewUIConfig.settingAdvancedSettingsIcon, R.string.s_advanced_settings, -1, isShowAll && DeviceConfig.uiAdvancedSetting))
        showItems.add(ShowItem(ViewUIConfig.settingResetIcon, R.string.s_reset, -1, isShowAll && DeviceConfig.uiReset))
        // Returns the same instance the caller passed in, or the new list created for a null
        // argument.
        return showItems
    }

    /**
     * 实现思路：
     * 重新设置同步或者是自动同步的状态，方便进行设置界面的相关配置
     */
    fun updateSyncShowItem(isShowAll: Boolean, currentAutoSync: Boolean): ShowItem {
        // The third argument is 0 or 1 only in the full view, set by currentAutoSync, and -1
        // otherwise. For example, isShowAll=true with currentAutoSync=false gives the s_auto_sync
        // label with 1. isShowAll=false gives s_data_sync with -1.
        return ShowItem(ViewUIConfig.settingAutoSyncIcon, if (isShowAll) R.string.s_auto_sync else R.string.s_data_sync, if (isShowAll) if (currentAutoSync) 0 else 1 else -1)
    }

    /**
     * 是否显示修改密码
     *
     * 账号ID以User结尾时不显示
     *
     * @return 显示还是不显示
     */
    private fun shouldShowModifyPassword(): Boolean {
        // The check is a case-sensitive suffix match on PSP.accountID. An id such as "abcUser"
        // hides the password row, while "abcuser" does not.
        return !PSP.accountID.endsWith("User")
    }

    /**
     * 实现思路：
     * 更新设置界面的系统列表
     */
    fun updateSettingSystemList(systemList: MutableList<ShowItem>?): MutableList<ShowItem> {
        // As in updateSettingDeviceList, a supplied list is refilled in place and a null argument
        // gets a new list.
        var showItems = systemList
        if (showItems == null) {
            showItems = ArrayList()
        }
        // Clearing here stops rows from piling up when the system list is rebuilt more than once.
        if (showItems.size > 0) showItems.clear()
        // Unlike the device list, hidden system rows are left out entirely, so the list length and
        // each row's position can change between accounts and builds.
        if (shouldShowModifyPassword()) {
            // GlobalApplication.context must already be set, because the !! throws otherwise. The
            // label is s_password only when the running package name equals
            // PublicConstant.allViewPackageName; every other package gets s_change_password.
            showItems.add(ShowItem(ViewUIConfig.settingPasswordIcon, if (PublicConstant.allViewPackageName == GlobalApplication.context!!.packageName) R.string.s_password else R.string.s_change_password, -1, 0))
        }
        // The info row is always added, with 1 as its fourth argument.
        showItems.add(ShowItem(ViewUIConfig.settingInfoIcon, R.string.s_info, -1, 1))
        // This check compares the package name with a different PublicConstant value than the
        // password row does. Only a match adds the extra row that uses 2 as its fourth argument.
        if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName)
            showItems.add(ShowItem(R.mipmap.setting_aboutus, R.string.s_about_us, -1, 2))
        //当前配置文件设置了help布局
        showItems.add(ShowItem(ViewUIConfig.settingHelpIcon, R.string.s_help, -1, 3).apply { showView = CustomConfig.uiHelp })
        // The feedback row and the delete-account row below depend on opposite results of the same
        // custom-type check, so a list has exactly one of them. With the "TechFusion" type, the
        // fourth arguments run 1, 3, 5, 6, plus 0 and 2 when those rows apply; for any other type
        // they run 1, 3, 4, 5.
        if (DiffUIFromCustomTypeUtil.returnCustomType() != "TechFusion"){
            showItems.add(ShowItem(ViewUIConfig.settingFeedbackIcon, R.string.s_feedback, -1, 4))
        }
        // The logout row is always added, whatever the account or custom type.
        showItems.add(ShowItem(ViewUIConfig.settingLogoutIcon, R.string.s_log_out, -1, 5))
        // The custom type is read again here rather than stored. Both reads need to agree, or the
        // list could end up with both rows or with neither.
        if (DiffUIFromCustomTypeUtil.returnCustomType() == "TechFusion"){
            // This row is appended last, after logout, and is the only system row that uses a
            // fixed mipmap instead of a ViewUIConfig icon.
            showItems.add(ShowItem(R.mipmap.icon_delete, R.string.s_delete_account, -1, 6))
        }
        // Returns the same instance the caller passed in, or the new list created for a null
        // argument.
        return showItems
    }

    /**
     * 配置设置中inactivity Alert提示界面
     */
    fun updateSettingAdvanceInactivityAlert(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedInactivityIcon, R.string.s_inactivity_alert, toggle)

    /**
     * 配置设置中Calories Type是否显示
     */
    fun updateSettingAdvanceCaloriesType(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedCaloriesIcon, R.string.s_calories_type, toggle)

    /**
     * 配置设置中preset Sleep 是否显示
     */
    fun updateSettingAdvancePresetSleep(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedPresetSleepIcon, R.string.s_preset_sleep, toggle)

    /**
     * 配置设置中notification text size 是否显示
     */
    fun updateSettingAdvanceNotificationText(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedNotificationTextIcon, R.string.s_notifications_text_size, toggle)

    /**
     * 配置设置中night Mode 是否显示
     */
    fun updateSettingAdvanceNightMode(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedNightModeIcon, R.string.s_night_mode, toggle)

    /**
     * 配置设置中Weather 是否显示
     */
    fun updateSettingAdvanceWeather(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedWeatherIcon, R.string.s_weather, toggle)

    /**
     * 配置设置中Left Handy Mode 是否显示
     */
    fun updateSettingAdvanceLeftHand(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedLeftHandIcon, R.string.s_left_handy_mode, toggle)

    /**
     * 配置设置中Power-off Mode 是否显示
     */
    fun updateSettingAdvancePower(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedPowerIcon, R.string.s_power_off_mode, toggle)

    /**
     * 配置设置中Wrist Flick 是否显示
     */
    fun updateSettingAdvanceWristFlick(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedWristFlickIcon, R.string.s_raise_wake, toggle)

    /**
     * 配置设置中Double Click to Back 是否显示
     */
    fun updateSettingAdvanceDoubleClick(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedDoubleClickIcon, R.string.s_double_click2back, toggle)

    /**
     * 配置设置中 Scree Time Out 是否显示
     */
    fun updateSettingAdvanceTimeOut(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedTimeOutIcon, R.string.s_screen_time_out, toggle)

    /**
     * 配置设置中 Brightness 是否显示
     */
    fun updateSettingAdvanceScreenBrightness(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedScreenBrightnessIcon, R.string.s_brightness, toggle)

    /**
     * 配置设置中 Preset Answer 是否显示
     */
    fun updateSettingAdvancePresetAnswers(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedPresetAnswersIcon, R.string.s_preset_answers, toggle)

    /**
     * 配置设置中 Time Format 是否显示
     */
    fun updateSettingAdvanceTimeFormat(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedTimeFormatIcon, R.string.s_time_format, toggle)

    /**
     * 配置设置中 Date Format 是否显示
     */
    fun updateSettingAdvanceDateFormat(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedDateFormatIcon, R.string.s_date_format, toggle)

    /**
     * 配置设置中Calibration 是否显示
     */
    fun updateSettingAdvanceCalibration(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedCalibrationIcon, R.string.s_calibration, toggle)

    /**
     * 配置设置中Home Zone 是否显示
     */
    fun updateSettingAdvanceHomeZone(context: Context, countryId: Int, toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedHomeZoneIcon, R.string.s_home_timezone, returnCountryTimeZoneName(context, countryId), toggle)

    /**
     * 返回首页时区名，将数字的时区id转换为城市名+国家名
     */
    private fun returnCountryTimeZoneName(context: Context, countryId: Int): String {
        // The raw id goes through returnCountryTimeZoneId first, so a non-positive id is looked up
        // as the custom-type default. If the lookup returns null, the row's label is an empty
        // string rather than an error.
        val timeZoneInfo: TimeZoneInfo = TimeZoneOperator(context).getCityWithId(returnCountryTimeZoneId(countryId))
                ?: return ""
        // City and country are joined by a bare comma with no space; for example, city "Paris" and
        // country "France" give "Paris,France".
        return timeZoneInfo.city + "," + timeZoneInfo.country
    }

    /**
     * 判断首页时区id是否有效，否则使用定制类型的默认时区
     */
    fun returnCountryTimeZoneId(countryId: Int): Int {
        // Logs the id as received, before the default is applied.
        LogUtil.i(TAG,"countryId:" + countryId)
        // Zero and negative ids both count as unset. For example, -1 or 0 returns
        // DiffValueFromCutomType.diffCityCountryHomeZone(), while 42 is returned unchanged.
        if (countryId <= 0) {
            return  DiffValueFromCutomType.diffCityCountryHomeZone()
        } else {
            return countryId
        }
    }

    /**
     * 配置设置中Disturb 是否显示
     */
    fun updateSettingAdvanceDisturb(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedDisturbIcon, R.string.s_do_not_disturb, toggle)

    /**
     * 配置设置中Snooze 是否显示
     */
    fun updateSettingAdvanceSnooze(toggle: Int): ShowItem {
        // Logs at error level whether the settings screen on display is SettingAdvancedSettingUI;
        // this does not affect the row that is returned.
        LogUtil.e(TAG, (UIManager.currentUI == SettingAdvancedSettingUI::class.java).toString())
        // The label depends on which screen is current when the row is built.
        // SettingAdvancedSettingUI gets s_snooze_title and any other screen gets s_snooze, so
        // building the row before switching screens gives the other label.
        return ShowItem(ViewUIConfig.settingAdvancedSnoozeIcon, if (UIManager.currentUI == SettingAdvancedSettingUI::class.java) R.string.s_snooze_title else R.string.s_snooze, toggle)
    }

    /**
     * Always uses s_snooze_title, whatever the current screen. The log line only records the
     * screen comparison for reference.
     */
    fun updateSettingAdvanceSnoozeBySettingUI(toggle: Int): ShowItem {
        // Logs the same screen comparison as updateSettingAdvanceSnooze, though here the result
        // plays no part in the label.
        LogUtil.e(TAG, (UIManager.currentUI == SettingAdvancedSettingUI::class.java).toString())
        // Same icon and toggle handling as updateSettingAdvanceSnooze; only the label choice
        // differs.
        return ShowItem(ViewUIConfig.settingAdvancedSnoozeIcon, R.string.s_snooze_title, toggle)
    }

    /**
     * 配置设置中Vibration 是否显示
     */
    fun updateSettingAdvanceVibration(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedVibrationIcon, R.string.s_vibration, toggle)

    /**
     * 配置设置中Vibrate Slide 是否显示
     */
    fun updateSettingAdvanceVibrateSlide(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedVibrateSlideIcon, R.string.s_vibrate_slide, toggle)

    /**
     * 配置设置中Vibrate Click 是否显示
     */
    fun updateSettingAdvanceVibrateClick(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingAdvancedVibrateClickIcon, R.string.s_vibrate_click, toggle)

    /**
     * 配置设置中SOS
     */
    fun updateSettingAdvanceSos(toggle: Int): ShowItem =
            ShowItem(ViewUIConfig.settingSOSIcon, R.string.s_sos, toggle)

    // 表盘相关配置

    /**
     * 心率
     */
    fun updateSettingWatchFaceWidgetHeartRate(context: Context, imageView: ImageView?, flag: Boolean) {
        // A flag of true picks the Select variant of the icon. When imageView is null, the ?. call
        // skips both setImageBitmap and the bitmap decode, because the argument is never
        // evaluated.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetHeartRateSelect else ViewUIConfig.settingWatchFaceWidgetHeartRate))
    }

    /**
     * Shared by every widget and icon helper that sets a bitmap.
     */
    private fun returnBaseResIdBitmap(context: Context, drawableId: Int): Bitmap {
        // A new Bitmap is decoded from resources on every call, with no caching, so each flag
        // change decodes the resource again.
        return BitmapFactory.decodeResource(context.resources, drawableId)
    }

    /**
     * 日常步数
     */
    fun updateSettingWatchFaceWidgetStep(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same selected/unselected switch as the heart rate widget, using the step icons.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetStepSelect else ViewUIConfig.settingWatchFaceWidgetStep))
    }

    /**
     * 热量
     */
    fun updateSettingWatchFaceWidgetCalories(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same pattern; a flag of true shows the selected calories icon.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetCaloriesSelect else ViewUIConfig.settingWatchFaceWidgetCalories))
    }

    /**
     * 活动距离
     */
    fun updateSettingWatchFaceWidgetDistance(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same pattern, using the distance icon pair.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetDistanceSelect else ViewUIConfig.settingWatchFaceWidgetDistance))
    }

    /**
     * 日期
     */
    fun updateSettingWatchFaceWidgetDate(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same pattern, using the date icon pair.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetDateSelect else ViewUIConfig.settingWatchFaceWidgetDate))
    }

    /**
     * 表盘颜色
     */
    fun updateSettingWatchFaceWidgetDial(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same pattern, using the dial color icon pair.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetDialSelect else ViewUIConfig.settingWatchFaceWidgetDial))
    }

    /**
     * 天气
     */
    fun updateSettingWatchFaceWidgetWeather(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same pattern, using the weather icon pair.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetWeatherSelect else ViewUIConfig.settingWatchFaceWidgetWeather))
    }

    /**
     * 秒针
     */
    fun updateSettingWatchFaceWidgetSecondHand(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same pattern, using the second-hand icon pair.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetSecondHandSelect else ViewUIConfig.settingWatchFaceWidgetSecondHand))
    }

    /**
     * 电池
     */
    fun updateSettingWatchFaceWidgetBattery(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same pattern, using the battery icon pair.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetBatterySelect else ViewUIConfig.settingWatchFaceWidgetBattery))
    }

    /**
     * 活动时间
     */
    fun updateSettingWatchFaceWidgetActiveTime(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same pattern, using the active-time icon pair.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetActiveTimeSelect else ViewUIConfig.settingWatchFaceWidgetActiveTime))
    }

    /**
     * 时区
     */
    fun updateSettingWatchFaceWidgetHomeZoneTime(context: Context, imageView: ImageView?, flag: Boolean) {
        // Same pattern. Note that the ViewUIConfig field names here say HomeTimeZone, while the
        // method name says HomeZoneTime.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (flag) ViewUIConfig.settingWatchFaceWidgetHomeTimeZoneSelect else ViewUIConfig.settingWatchFaceWidgetHomeTimeZone))
    }

    /**
     * 返回表盘上心率的展示资源图
     */
    fun returnSettingWatchFaceHeartRateImage(): Int = ViewUIConfig.settingWatchFaceShowHeartRate

    /**
     * 返回表盘上步数的展示资源图
     */
    fun returnSettingWatchFaceStepImage(): Int = ViewUIConfig.settingWatchFaceShowStep

    /**
     * 返回表盘上热量的展示资源图
     */
    fun returnSettingWatchFaceCaloriesImage(): Int = ViewUIConfig.settingWatchFaceShowCalories

    /**
     * 返回表盘上距离的展示资源图
     */
    fun returnSettingWatchFaceDistanceImage(): Int = ViewUIConfig.settingWatchFaceShowDistance

    /**
     * 返回表盘上日期的展示资源图
     */
    fun returnSettingWatchFaceDateImage(): Int = ViewUIConfig.settingWatchFaceShowDate

    /**
     * 返回表盘上天气的展示资源图
     */
    fun returnSettingWatchFaceWeatherImage(): Int = ViewUIConfig.settingWatchFaceShowWeather

    /**
     * 返回表盘上电量的展示资源图
     */
    fun returnSettingWatchFaceBatteryImage(): Int = ViewUIConfig.settingWatchFaceShowBattery

    /**
     * 返回表盘上活动时间的展示资源图
     */
    fun returnSettingWatchFaceActiveTimeImage(): Int = ViewUIConfig.settingWatchFaceShowActiveTime

    //表盘相关 END

    /**
     * 返回设置中选中的单选图片
     */
    fun returnSelectRadioBG(): Int = ViewUIConfig.settingSelectRadioButtonIcon

    /**
     * 刷新显示item整个删除图片
     */
    fun updateDeleteRadioBG(context: Context, imageView: ImageView?) {
        // Gets the id through returnDeleteRadioBG, so the image set here always matches the id
        // that getter returns to other callers.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, returnDeleteRadioBG()))
    }

    /**
     * 显示item返回删除ID ImageResourceID
     */
    fun returnDeleteRadioBG(): Int = ViewUIConfig.settingDeleteRadioButtonIcon


    /**
     * 显示图片item单一类型
     */
    fun updateShowItemSingleType(context: Context, imageView: ImageView?) {
        // Unlike the widget helpers, this has no selected state and always decodes the same
        // single-type icon.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.showItemSingleTypeIcon))
    }

    /**
     * 显示图片item单一类型删除ID ImageResourceID
     */
    fun returnShowItemDeleteIcon(): Int = ViewUIConfig.showItemDeleteIcon


    /**
     * 浮动按钮颜色
     */
    fun returnFloatActionButtonColor(): Int = ViewUIConfig.floatActionButtonColor

    /**
     * sync按钮Icon
     */
    fun returnSyncIcon(): Int = ViewUIConfig.syncIcon

    /**
     * save按钮Icon
     */
    fun returnSaveIcon(): Int = ViewUIConfig.saveIcon

    /**
     * edit按钮Icon
     */
    fun returnEditIcon(): Int = ViewUIConfig.editIcon

    /**
     * date选择的时候显示的Icon
     */
    fun returnDateIcon(): Int = ViewUIConfig.dateIcon

    /**
     * 相机翻转按钮ICON
     */
    fun returnCameraReverseIcon(): Int = ViewUIConfig.reverseIcon

    /**
     * 更新固件icon
     */
    fun returnUpdateIcon(): Int = ViewUIConfig.updateIcon

    /**
     * blue宽大按键
     */
    fun returnBlueButtonBG(): Int = ViewUIConfig.blueButtonBackground

    /**
     * 通用setting蓝色大按钮
     */
    fun returnSettingTypeBlueButtonBG(): Int = ViewUIConfig.settingBlueButtonBackground

    /**
     * 通用setting 窄的蓝色大按钮
     */
    fun returnSettingTypeBlueButtonBGs(): Int = ViewUIConfig.settingBlueButtonBackgrounds

    /**
     * phonebook 蓝色按钮背景
     */
    fun returnPhoneBookBlueButtonBG(): Int = ViewUIConfig.phoneBookBlueButtonBG

    /**
     * 通用settingEmpty蓝色大按钮
     */
    fun returnSettingTypeEmptyButtonBG(): Int = ViewUIConfig.settingEmptyButtonBackground

    /**
     * 步数文字颜色
     */
    fun returnStepColor(): Int = ViewUIConfig.stepTextColorNotWhite

    /**
     * 心率文字颜色
     */
    fun returnHeartRateColor(): Int = ViewUIConfig.heartRateTextColorNotWhite

    /**
     * 距离文字颜色
     */
    fun returnDistanceColor(): Int = ViewUIConfig.distanceTextColorNotWhite

    /**
     * caories文字颜色
     */
    fun returnCaloriesColor(): Int = ViewUIConfig.caloriesTextColorNotWhite

    /**
     * 活动时间文字颜色
     */
    fun returnActiveTimeColor(): Int = ViewUIConfig.activeTimeTextColorNotWhite

    /**
     * sleep文字颜色
     */
    fun returnSleepColor(): Int = ViewUIConfig.sleepTextColorNotWhite

    /**
     * Returns six entries in a fixed order: step, heart rate, distance, calories, active time and
     * sleep. Each entry comes from the matching return...Color getter.
     */
    fun returnActivityDetailAllColors(): IntArray = intArrayOf(returnStepColor(), returnHeartRateColor(), returnDistanceColor(), returnCaloriesColor(), returnActiveTimeColor(), returnSleepColor())

    /**
     * When ViewUIConfig.isAllview is true, this returns the same values as
     * returnActivityDetailAllColors. Otherwise it returns fixed R.color ids in the same metric
     * order, so a given position means the same metric in both branches.
     */
    fun returnActivityDetailAllDiffColors(): IntArray = if (ViewUIConfig.isAllview) intArrayOf(
            returnStepColor(),
            returnHeartRateColor(),
            returnDistanceColor(),
            returnCaloriesColor(),
            returnActiveTimeColor(),
            returnSleepColor())
    else intArrayOf(
            R.color.colorActivityDetailSteps,
            R.color.colorActivityDetailHeartRate,
            R.color.colorActivityDetailDistance,
            R.color.colorActivityDetailCalories,
            R.color.colorActivityDetailSportTime,
            R.color.colorActivityDetailSleep)


    /**
     * 目标设置icon
     */
    fun returnSettingGoalStepIcon(): Int = ViewUIConfig.settingGoalStepIcon

    /**
     * 目标设置icon
     */
    fun returnSettingGoalDistanceIcon(): Int = ViewUIConfig.settingGoalDistanceIcon

    /**
     * 目标设置icon
     */
    fun returnSettingGoalCaloriesIcon(): Int = ViewUIConfig.settingGoalCaloriesIcon

    /**
     * 目标设置icon
     */
    fun returnSettingGoalActiveTimeIcon(): Int = ViewUIConfig.settingGoalActiveTimeIcon

    /**
     * 目标设置icon
     */
    fun returnSettingGoalSleepIcon(): Int = ViewUIConfig.settingGoalSleepIcon


    /**
     * 倒计时增加ICON
     */
    fun returnSettingAutomaticIncreaseIcon(): Int = ViewUIConfig.automaticTimeIncreaseIcon

    /**
     * 倒计时减少ICON
     */
    fun returnSettingAutomaticReduceIcon(): Int = ViewUIConfig.automaticTimeReduceIcon

    /**
     * 倒计时分钟BG
     */
    fun returnSettingAutomaticMinuteBG(): Int = ViewUIConfig.automaticTimeMinuteBG

    /**
     * 倒计时小时BG
     */
    fun returnSettingAutomaticHourBG(): Int = ViewUIConfig.automaticTimeHourBG

    /**
     * 倒计时完成BG
     */
    fun returnSettingAutomaticCompleteBG(): Int = ViewUIConfig.automaticTimeCompleteBG
}
