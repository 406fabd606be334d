/*
 * Holds one process-wide set of Android resource IDs (drawables, mipmaps, colors and one menu)
 * that screens read for their styling, with each group switched between an "_allview" set and a
 * default set by isAllview. setConfig runs seven private setters in a fixed order: base, welcome,
 * profile, activity, leaderboard, reminder, settings. Later setters copy fields that an earlier
 * one wrote, chiefly topTextColor from setWelcomeConfig. setPairConfig is a separate entry point
 * for the pairing, OTA, automatic-time, wheel dialog and watch-face "show" fields, partly taken
 * from DiffUIFromDeviceTypeUtil. In the default theme it reads topTextColor, so it should run
 * after setConfig.
 */
package cn.selnorex.common.device

import cn.selnorex.common.R

/**
 * Singleton that holds the resource IDs for the current UI theme. Every field starts at 0 or
 * -1, so nothing is usable until setConfig(), and for pairing and OTA images setPairConfig(), has
 * run. Both read isAllview, so set that flag first; changing it later has no effect until they run
 * again.
 */
object ViewUIConfig {

    //===============================================基础样式===============================================
    //dialog 的背景
    var selectDialogBackground: Int = 0

    //单位选择点击的图标
    var showItemSingleTypeIcon: Int = 0

    /**
     * Written only by setBaseConfig, so it stays 0 until setConfig runs; it picks
     * item_show_delete_allview or item_show_delete.
     */
    var showItemDeleteIcon: Int = 0

    //悬浮按钮的颜色
    var floatActionButtonColor: Int = 0

    //悬浮按钮的pic
    var floatActionButtonBG: Int = 0

    /**
     * Dialog button selector set in setBaseConfig next to leftTextBackground and
     * rightTextBackground. All three switch together with isAllview, so a dialog never mixes an
     * allview side with a default side after one setConfig call.
     */
    var bothTextBackground: Int = 0

    //底部视图未选中的字体颜色
    var bottomTextUnSelectColor: Int = 0

    //底部视图选中的字体颜色
    var bottomPaymentTextSelectColor: Int = 0

    /**
     * In the default theme setWelcomeConfig chains all six select colors from
     * bottomPaymentTextSelectColor, so every one ends as R.color.colorTextSelect. In allview each
     * tab gets its own color, except that the shortcut-settings color reuses the leaderboard one.
     */
    var bottomSettingsTextSelectColor: Int = 0

    var bottomReminderTextSelectColor: Int = 0

    /**
     * Also copied into bottomShortcutSettingsTextSelectColor and, in the default theme,
     * bottomActivityTextSelectColor, so changing this assignment changes those tabs too.
     */
    var bottomLeaderBoardTextSelectColor: Int = 0

    var bottomShortcutSettingsTextSelectColor: Int = 0

    var bottomActivityTextSelectColor: Int = 0

    /**
     * Written by setActivityConfig, not setWelcomeConfig. In allview it copies topTextColor, which
     * holds its new value only because setWelcomeConfig runs earlier in setConfig.
     */
    var bottomActivityItemTextColor: Int = 0

    //底部视图线的可见与否
    var bottomLineIsVisible: Boolean = false

    //navigationView 导航栏
    var navigationViewMenuLayout: Int = 0

    /**
     * Allview uses colorTextSelectAllview and the default theme uses colorTextSelectWhite for the
     * drawer's menu text.
     */
    var navigationViewMenuTextColor: Int = 0

    /**
     * Holds a mipmap (base_background_allview) in allview but a color (colorNavigation) in the
     * default theme, so any code applying it has to accept both resource kinds.
     */
    var navigationViewBG: Int = 0

    //diagram 对话框的颜色
    var dialogTextColor: Int = 0

    //diagram 左右左右对话框的左右 边
    var leftTextBackground: Int = 0

    /**
     * Paired with leftTextBackground; both come from the same setBaseConfig branch.
     */
    var rightTextBackground: Int = 0

    //camera
    //反转照相机
    var reverseIcon: Int = 0

    //===============================================欢迎页或登录页===============================================
    //顶部的标题
    var topTextColor: Int = 0

    //back 图标
    var backIcon: Int = 0

    /**
     * Gets the same color resource as topTextColor in each theme (colorTextSelectAllview or
     * colorTextSelect), but through its own assignment, so changing one does not move the other.
     */
    var customTextColor: Int = 0

    //底部的线
    var lineColor: Int = 0

    //welcome back
    var welcomeBackground: Int = -1

    //base theme
    var baseThemeBackground: Int = -1

    /**
     * In allview emailSelectedIcon is copied from this field, so the selected and unselected email
     * icons are the same image there.
     */
    var emailIcon: Int = -1
    /**
     * Default theme: sign_profile_sel. Allview: a copy of emailIcon, assigned right after it.
     */
    var emailSelectedIcon: Int = -1

    /**
     * Allview copies passwordIcon here, so both states show sign_passwordsign_allview. The default
     * theme uses the separate sign_password_sel.
     */
    var passwordSelectedIcon: Int = -1
    var passwordIcon: Int = -1


    var editTextBackground: Int = -1

    /**
     * In the default theme redButtonBackground and phoneBookBlueButtonBG are copied from this
     * field, so all three end as blue_button_selector.
     */
    var blueButtonBackground: Int = -1
    /**
     * Assigned only in the default branch of setWelcomeConfig. When setConfig runs with isAllview
     * true, it keeps -1 or whatever an earlier default run left.
     */
    var followBlueButtonBackground: Int = -1

    /**
     * Allview sets this and settingBlueButtonBackgrounds to the same mipmap. The default theme
     * sets both to setting_img_floor_selected, so the two fields match in either theme.
     */
    var settingBlueButtonBackground: Int = -1

    /**
     * Default theme: copied from redButtonBackground, which was itself copied from
     * blueButtonBackground. Allview: its own phone_book_button_selected mipmap.
     */
    var phoneBookBlueButtonBG: Int = -1

    /**
     * Unselected counterpart of settingBlueButtonBackground: a mipmap in allview and the
     * setting_img_floor_unselect drawable in the default theme.
     */
    var settingEmptyButtonBackground: Int = -1

    var settingBlueButtonBackgrounds: Int = -1

    /**
     * Allview uses red_button_selector_allview. The default theme reuses blueButtonBackground, so
     * that assignment has to come after blueButtonBackground is set.
     */
    var redButtonBackground: Int = -1
    /**
     * Starts with a real drawable instead of 0 or -1, and no setter writes it, so it stays the
     * same under both themes.
     */
    var unFollowButtonBackground: Int = R.drawable.unfollow_text_back

    //三方Id 背景
    var facebookIcon: Int = -1
    /**
     * Facebook, Twitter and Google icons are set in both branches of setWelcomeConfig, each with
     * an _allview variant.
     */
    var twitterIcon: Int = -1
    var googleIcon: Int = -1
    /**
     * wechatIcon and qqIcon are assigned only in the default branch. After an allview-only
     * setConfig they are still -1, and after switching from default to allview they keep the
     * default icons.
     */
    var wechatIcon: Int = -1
    var qqIcon: Int = -1

    //===============================================活动页===============================================
    var syncIcon: Int = 0

    /**
     * Allview uses the step text color. The default theme copies topTextColor, and
     * exerciseTimeTextColor is later copied from this field.
     */
    var firstNameTextColorNotWhite: Int = 0

    //step
    var stepIcon: Int = 0
    /**
     * In the default theme every metric text color (steps, heart rate, distance, calories, active
     * time, sleep and exercise) is colorTextCustomDeep. Only allview gives each metric its own
     * color.
     */
    var stepTextColorNotWhite: Int = 0

    //心率
    var heartRateIcon: Int = 0
    var heartRateTextColorNotWhite: Int = 0

    //运动距离
    var distanceIcon: Int = 0
    var distanceTextColorNotWhite: Int = 0

    //运动消耗的热量
    var caloriesIcon: Int = 0
    var caloriesTextColorNotWhite: Int = 0

    //运动时间
    var activeTimeIcon: Int = 0
    var activeTimeTextColorNotWhite: Int = 0

    //睡眠时长
    var sleepIcon: Int = 0
    var sleepTextColorNotWhite: Int = 0

    //详情页中的锻炼的时长 的重点色
    var exerciseTimeTextColor: Int = 0

    //运动详情的点击上一天的ICON
    var exercisePreIcon: Int = 0
    //运动详情的点击下一天的Icon
    var exerciseNextIcon: Int = 0
    //运动详情中中间没有数据的时候的ICON
    var exerciseNoDataCenterImage: Int = 0
    /**
     * Allview uses the same color as exerciseTimeTextColor (colorExerciseTimeTextAllview). The
     * default theme uses colorClickBlue.
     */
    var exerciseFirstCircleColor: Int = 0
    /**
     * Color for the remaining circles, in contrast with exerciseFirstCircleColor.
     */
    var exerciseOtherCircleColor: Int = 0

    //运动列表项
    var exerciseIcon: Int = 0
    /**
     * Set next to the other metric text colors in setActivityConfig; colorTextCustomDeep in the
     * default theme.
     */
    var exerciseTextColorNotWhite: Int = 0

    //details 页面结果字体的颜色
    var activityDetailTextColor: Int = 0

    //details 页面的点图标 step
    var activityDetailStepPointIcon: Int = 0

    //details 页面的点图标 heart rate
    var activityDetailHeartRatePointIcon: Int = 0

    //details 页面的点图标 distance
    var activityDetailDistancePointIcon: Int = 0

    //details 页面的点图标 calories
    var activityDetailCaloriesPointIcon: Int = 0

    //details 页面的点图标 active time
    var activityDetailActiveTimePointIcon: Int = 0

    //details 页面的点图标 sleep time
    var activityDetailSleepPointIcon: Int = 0

    //sleep awake
    var sleepAwakeColor: Int = 0

    //sleep light
    var sleepLightColor: Int = 0

    //sleep deep
    var sleepDeepColor: Int = 0

    //===============================================排行榜===============================================

    var leaderboardSearchBG: Int = 0

    /**
     * Allview copies topTextColor, so it relies on setWelcomeConfig having run first. The default
     * theme uses colorBlack.
     */
    var leaderboardTabUnSelectColor: Int = 0

    //选中银、铜、金、钻头部的字体
    var leaderboardTabMedalsSelectColor: Int = 0

    //选中排行榜头部的字体
    var leaderboardTabTodaySelectColor: Int = 0

    //下面银、铜、金、钻item的字体颜色
    var leaderboardUnderMedalsTabTextColor: Int = 0

    /**
     * Diamond, gold, silver and bronze icons each have an _allview variant chosen in
     * setLeaderBoardConfig.
     */
    var leaderboardDiamondIcon: Int = 0

    var leaderboardGoldIcon: Int = 0

    var leaderboardSilverIcon: Int = 0

    var leaderboardBronzeIcon: Int = 0

    /**
     * In the default theme the four medal colors are chained from leaderboardBronzeColor, so all
     * four are colorBlack. Allview gives each medal its own color.
     */
    var leaderboardDiamondColor: Int = 0

    var leaderboardGoldColor: Int = 0

    var leaderboardSilverColor: Int = 0

    var leaderboardBronzeColor: Int = 0

    /**
     * Steps, calories and distance progress bars use blue, red and green bar drawables, with
     * _allview variants.
     */
    var leaderboardProgressStepsBG: Int = 0

    var leaderboardProgressCaloriesBG: Int = 0

    var leaderboardProgressDistanceBG: Int = 0


    //===============================================需要提醒===============================================
    //吃饭、运动、起床、睡眠 、吃药、 自定义
    var reminderEatIcon: Int = 0
    var reminderSportIcon: Int = 0
    var reminderAwakeIcon: Int = 0
    var reminderSleepIcon: Int = 0
    var reminderMedicineIcon: Int = 0
    var reminderCustomizeIcon: Int = 0
    /**
     * Declared without a type; Kotlin infers Int from the literal, as for reminderMeetingIcon.
     */
    var reminderBreakTimeIcon = 0
    var reminderDrinkIcon: Int = 0
    var reminderBillsIcon: Int = 0
    var reminderMeetingIcon = 0

    /**
     * Week toggle drawable for reminders, toggle_reminder_date or its _allview variant.
     */
    var reminderWeekToggleBG: Int = 0

    //次级标题颜色
    var reminderSecondaryTitleColor: Int = 0

    //提醒的时间颜色
    var reminderTimeContentColor: Int = 0

    //编辑图标
    var editIcon: Int = 0

    //===============================================设置页====================================================
    var saveIcon: Int = 0

    /**
     * Written in setBaseConfig; settingUpdateBackground below is written in setSettingConfig.
     */
    var updateIcon: Int = 0
    /**
     * Holds a mipmap (setting_update_bg) in allview but a color (colorActivityDetailSteps) in the
     * default theme, so whatever draws it must handle both kinds.
     */
    var settingUpdateBackground: Int = 0

    //日期图标
    var dateIcon: Int = 0

    //修改密码
    var settingPasswordIcon: Int = 0

    /**
     * Account-info icon, setting_info or setting_info_allview.
     */
    var settingInfoIcon: Int = 0

    //帮助
    var settingHelpIcon: Int = 0

    //反馈
    var settingFeedbackIcon: Int = 0

    //退出登录
    var settingLogoutIcon: Int = 0

    //同步
    var settingAutoSyncIcon: Int = 0

    //断开连接,配对按钮
    var settingUnpairIcon: Int = 0

    //单位切换
    var settingUnitsIcon: Int = 0

    //SOS 应急设置
    var settingSOSIcon: Int = 0

    //电话簿
    var settingPhoneBookIcon: Int = 0

    //心率测量
    var settingHeartRateIcon: Int = 0

    //通知设置
    var settingNotificationsIcon: Int = 0

    //目标设置
    var settingGoalsIcon: Int = 0

    //摄像头
    var settingCameraIcon: Int = 0

    //自定义表盘
    var settingWatchFaceIcon: Int = 0

    //高级设置
    var settingAdvancedSettingsIcon: Int = 0

    //复位
    var settingResetIcon: Int = 0

    //精确自动时间
    var automaticTimeSuccessTextColor: Int = 0
    /**
     * The automatic-time fields and wheelDialogBackground are written by setPairConfig, not
     * setConfig. They stay 0 until setPairConfig runs.
     */
    var automaticTimeFailTextColor: Int = 0
    var automaticTimeReduceIcon: Int = 0
    var automaticTimeIncreaseIcon: Int = 0
    /**
     * A mipmap (wheel_dialog_allview) in allview and a color (wheel_custom_dialog_bg) in the
     * default theme.
     */
    var wheelDialogBackground: Int = 0
    var automaticTimeHourBG: Int = 0
    var automaticTimeMinuteBG: Int = 0
    /**
     * Hour, minute and sync backgrounds come from setPairConfig. The minute background is the same
     * resource in both themes.
     */
    var automaticTimeCompleteBG: Int = 0


    var settingAdvancedInactivityIcon: Int = 0

    var settingAdvancedCaloriesIcon: Int = 0

    var settingAdvancedPresetSleepIcon: Int = 0

    var settingAdvancedNotificationTextIcon: Int = 0

    var settingAdvancedNightModeIcon: Int = 0

    var settingAdvancedWeatherIcon: Int = 0

    var settingAdvancedLeftHandIcon: Int = 0

    var settingAdvancedPowerIcon: Int = 0

    var settingAdvancedWristFlickIcon: Int = 0

    /**
     * Both themes assign setting_double_click2back_allview here.
     */
    var settingAdvancedDoubleClickIcon: Int = 0

    var settingAdvancedTimeOutIcon: Int = 0

    /**
     * Both themes assign setting_advanced_screen_brightness here, with no _allview variant.
     */
    var settingAdvancedScreenBrightnessIcon: Int = 0

    var settingAdvancedPresetAnswersIcon: Int = 0

    var settingAdvancedTimeFormatIcon: Int = 0

    var settingAdvancedDateFormatIcon: Int = 0

    var settingAdvancedCalibrationIcon: Int = 0

    var settingAdvancedHomeZoneIcon: Int = 0

    var settingAdvancedDisturbIcon: Int = 0

    var settingAdvancedSnoozeIcon: Int = 0

    var settingAdvancedVibrationIcon: Int = 0

    var settingAdvancedVibrateSlideIcon: Int = 0

    var settingAdvancedVibrateClickIcon: Int = 0


    /**
     * Toggle selector drawable, toggle_selector or toggle_selector_allview.
     */
    var toggleStyle: Int = 0

    var settingFeedbackDeleteIcon: Int = 0

    /**
     * Each watch-face widget has a plain and a Select image, filled in matching pairs by
     * setSettingConfig, so adding a widget means adding both fields and both assignments in each
     * branch.
     */
    var settingWatchFaceWidgetHeartRate: Int = 0
    var settingWatchFaceWidgetHeartRateSelect: Int = 0

    var settingWatchFaceWidgetStep: Int = 0
    var settingWatchFaceWidgetStepSelect: Int = 0

    var settingWatchFaceWidgetCalories: Int = 0
    var settingWatchFaceWidgetCaloriesSelect: Int = 0

    var settingWatchFaceWidgetDistance: Int = 0
    var settingWatchFaceWidgetDistanceSelect: Int = 0

    var settingWatchFaceWidgetDate: Int = 0
    var settingWatchFaceWidgetDateSelect: Int = 0

    var settingWatchFaceWidgetDial: Int = 0
    var settingWatchFaceWidgetDialSelect: Int = 0

    var settingWatchFaceWidgetWeather: Int = 0
    var settingWatchFaceWidgetWeatherSelect: Int = 0

    var settingWatchFaceWidgetSecondHand: Int = 0
    var settingWatchFaceWidgetSecondHandSelect: Int = 0

    var settingWatchFaceWidgetBattery: Int = 0
    var settingWatchFaceWidgetBatterySelect: Int = 0

    var settingWatchFaceWidgetActiveTime: Int = 0
    var settingWatchFaceWidgetActiveTimeSelect: Int = 0

    var settingWatchFaceWidgetHomeTimeZone: Int = 0
    var settingWatchFaceWidgetHomeTimeZoneSelect: Int = 0


    /**
     * Goal icons for steps, distance, calories, active time and sleep, each with an _allview
     * variant.
     */
    var settingGoalStepIcon: Int = 0

    var settingGoalDistanceIcon: Int = 0

    var settingGoalCaloriesIcon: Int = 0

    var settingGoalActiveTimeIcon: Int = 0

    var settingGoalSleepIcon: Int = 0

    /**
     * Assigned only in the allview branch of setSettingConfig. In the default theme it keeps 0, or
     * the allview color from an earlier run.
     */
    var watchFaceWidgetSecondHandTextColor: Int = 0


    var settingCameraTakePhotoIcon: Int = 0

    /**
     * These four watch-face selection icons are written by setBaseConfig, not setSettingConfig.
     */
    var watchFaceSelectPhotoIcon: Int = 0

    var watchFaceSelectWidgetIcon: Int = 0

    var watchFaceSelectTakePhotoIcon: Int = 0

    var watchFaceSelectAlbumIcon: Int = 0

    //自定义表盘圆圈化 勾
    var settingSelectRadioButtonIcon: Int = 0

    var settingDeleteRadioButtonIcon: Int = 0

    /**
     * The default theme sets both camera layout backgrounds to -1 instead of a resource ID;
     * allview gives each a mipmap.
     */
    var settingCameraBottomLayoutBG: Int = 0

    var settingCameraTopLayoutBG: Int = 0

    /**
     * OTA progress bar drawable; the default theme's phone-book progress field reuses the same
     * drawable.
     */
    var otaProgressBG: Int = 0

    var settingPhoneBookCheckBoxBG: Int = 0
    /**
     * Allview has its own bar_phone_book_progress_allview. The default theme reuses
     * bar_setting_ota_updating_progress.
     */
    var settingPhoneBookProgressBG: Int = 0

    //===============================================配对页===============================================
    //配对页需要的图片
    var unBindStartImage: Int = 0
    /**
     * The pairing images are written by setPairConfig; several of them come from
     * DiffUIFromDeviceTypeUtil calls made when setPairConfig runs.
     */
    var pairStartPhoneImage = 0
    var pairStartScanWatchImage = 0
    var pairSuccessResultImage = 0
    var pairFailedResultImage = 0
    var pairEndSuccessResultImage = 0
    var pairBindingWristImage = 0
    var pairStartScanWristImage = 0

    /**
     * OTA start, success and failed images come from setPairConfig. In the default theme the start
     * image comes from DiffUIFromDeviceTypeUtil and the other two are fixed mipmaps.
     */
    var otaStartBG: Int = 0
    var otaSuccessBG: Int = 0
    var otaFailedBG: Int = 0


    //===============================================公共变量配置===============================================

    var isAllview: Boolean = false

    /**
     * Written by setProfileConfig: false in allview and true in the default theme.
     */
    var isShowWheelCenterLine = false

    //自定义表盘显示 是，否
    var settingWatchFaceShowHeartRate: Int = 0
    var settingWatchFaceShowStep: Int = 0
    var settingWatchFaceShowCalories: Int = 0
    var settingWatchFaceShowDistance: Int = 0
    var settingWatchFaceShowDate: Int = 0
    var settingWatchFaceShowWeather: Int = 0
    var settingWatchFaceShowBattery: Int = 0
    var settingWatchFaceShowActiveTime: Int = 0

    var isTechFusion: Boolean = false

    //个人资料head图标，Gender，Birthday，Height ,Weight,Region
    var profileAccountIcon: Int = -1
    /**
     * Allview sets profileAccountIcon to this same value, so the account icon looks the same
     * selected or not. The default theme uses sign_profile and sign_profile_sel.
     */
    var profileAccountSelectedIcon: Int = -1

    /**
     * For each profile item, allview copies the Past icon into the Entity icon, so both show the
     * _sel_allview image. The default theme uses distinct _sel and _seled images.
     */
    var profileAccountEntityIcon: Int = 0
    var profileAccountEntityPastIcon: Int = 0

    var profileGenderEntityIcon: Int = 0
    var profileGenderEntityPastIcon: Int = 0
    /**
     * Empty-state icons for gender, birthday, height, weight and country, without the sel suffix.
     */
    var profileGenderEmptyIcon: Int = 0

    var profileBirthEntityIcon: Int = 0
    var profileBirthEntityPastIcon: Int = 0
    var profileBirthEmptyIcon: Int = 0

    var profileHeightEntityIcon: Int = 0
    var profileHeightEntityPastIcon: Int = 0
    var profileHeightEmptyIcon: Int = 0

    var profileWeightEntityIcon: Int = 0
    var profileWeightEntityPastIcon: Int = 0
    var profileWeightEmptyIcon: Int = 0

    var profileCountryEntityIcon: Int = 0
    var profileCountryEntityPastIcon: Int = 0
    var profileCountryEmptyIcon: Int = 0

    /**
     * Default theme: all four wheel text colors chain from profileCountryTextSelectedColor to
     * colorProfileWheelSelect. Allview gives each item its own color.
     */
    var profileBirthTextSelectedColor: Int = 0
    var profileCountryTextSelectedColor: Int = 0
    var profileHeightTextSelectedColor: Int = 0
    var profileWeightTextSelectedColor: Int = 0


    /**
     * Callers pick the theme with isAllview before this call. The pairing, OTA, automatic-time and
     * watch-face "show" fields are not touched here and need setPairConfig.
     */
    fun setConfig() {

        // Runs first and also fills fields declared in later sections (watch-face select icons,
        // editIcon, saveIcon, dateIcon, updateIcon).
        setBaseConfig()

        // Must run before setActivityConfig and setLeaderBoardConfig, because they copy
        // topTextColor. Moving it later would make them copy the previous run's value, or 0 on the
        // first run.
        setWelcomeConfig()

        setProfileConfig()

        // Reads topTextColor in both themes, directly or through firstNameTextColorNotWhite.
        setActivityConfig()

        // Reads topTextColor for leaderboardTabUnSelectColor in allview and for
        // leaderboardTabMedalsSelectColor in the default theme.
        setLeaderBoardConfig()

        setReminderConfig()

        setSettingConfig()


    }

    /**
     * Writes the dialog, floating-button, navigation drawer, camera and title-bar icon fields. It
     * reads no other field except isAllview, so it does not depend on call order.
     */
    private fun setBaseConfig() {
        if (isAllview) {
            selectDialogBackground = R.drawable.select_dialog_bg_allview
            showItemSingleTypeIcon = R.mipmap.setting_advanced_settings_calories_type_choose_allview
            showItemDeleteIcon = R.mipmap.item_show_delete_allview
            // The same color resource is used for reminderTimeContentColor and, in setPairConfig,
            // automaticTimeSuccessTextColor under allview.
            floatActionButtonColor = R.color.colorAutomaticSuccess
            floatActionButtonBG = R.mipmap.float_reminder_bg_allview
            watchFaceSelectPhotoIcon = R.mipmap.setting_watch_face_custom_photo_allview
            watchFaceSelectWidgetIcon = R.mipmap.setting_watch_face_custom_widget_allview
            watchFaceSelectTakePhotoIcon = R.mipmap.setting_watch_face_album_allview
            watchFaceSelectAlbumIcon = R.mipmap.setting_watch_face_take_photo_img_allview
            // A menu resource ID, the drawer menu layout; the allview and default menus are
            // separate resources.
            navigationViewMenuLayout = R.menu.activity_main_drawer_allview
            navigationViewMenuTextColor = R.color.colorTextSelectAllview
            navigationViewBG = R.mipmap.base_background_allview
            dialogTextColor = R.color.colorTextSelectWhite
            leftTextBackground = R.drawable.dialog_button_selector_left_allview
            rightTextBackground = R.drawable.dialog_button_selector_right_allview

            bothTextBackground = R.drawable.dialog_button_selector_both_allview

            //camera
            reverseIcon = R.mipmap.camera_reverse_allveiw

            editIcon = R.mipmap.reminder_edit_allveiw

            saveIcon = R.mipmap.title_save_allveiw

            dateIcon = R.mipmap.title_date_allveiw

            updateIcon = R.mipmap.title_update_allveiw

        } else {
            selectDialogBackground = R.drawable.select_dialog_bg
            showItemSingleTypeIcon = R.mipmap.setting_advanced_settings_calories_type_choose
            showItemDeleteIcon = R.mipmap.item_show_delete
            floatActionButtonColor = R.color.colorReminderFabCustomColor
            // Both branches assign float_reminder_bg_allview, so this background does not change
            // with the theme.
            floatActionButtonBG = R.mipmap.float_reminder_bg_allview
            watchFaceSelectPhotoIcon = R.mipmap.setting_watch_face_custom_photo
            watchFaceSelectWidgetIcon = R.mipmap.setting_watch_face_custom_widget
            watchFaceSelectTakePhotoIcon = R.mipmap.setting_watch_face_album
            watchFaceSelectAlbumIcon = R.mipmap.setting_watch_face_take_photo_img
            navigationViewMenuLayout = R.menu.activity_main_drawer
            navigationViewMenuTextColor = R.color.colorTextSelectWhite
            navigationViewBG = R.color.colorNavigation
            dialogTextColor = R.color.colorTextSelect
            leftTextBackground = R.drawable.dialog_button_selector_left
            rightTextBackground = R.drawable.dialog_button_selector_right
            bothTextBackground = R.drawable.dialog_button_selector_both

            //camera
            reverseIcon = R.mipmap.camera_reverse

            editIcon = R.mipmap.reminder_edit

            saveIcon = R.mipmap.title_save

            dateIcon = R.mipmap.title_date

            updateIcon = R.mipmap.title_update

        }
    }

    /**
     * Sets topTextColor, which several later setters and setPairConfig copy, and fills the login,
     * button and bottom-tab fields.
     */
    private fun setWelcomeConfig() {

        if (isAllview) {
            // Other setters read this first assignment, so it has to hold a real color before they
            // run.
            topTextColor = R.color.colorTextSelectAllview
            backIcon = R.mipmap.title_back_white_allview
            customTextColor = R.color.colorTextSelectAllview
            lineColor = R.color.colorRecyclerItemDividerBgAllview
            bottomLineIsVisible = false
            welcomeBackground = R.mipmap.welcome_allview
            baseThemeBackground = R.mipmap.base_background_allview
            emailIcon = R.mipmap.sign_email_allview

            // Copies emailIcon, so it must stay after the emailIcon assignment; swapping them
            // would copy the value from the previous run.
            emailSelectedIcon = emailIcon

            passwordIcon = R.mipmap.sign_passwordsign_allview

            passwordSelectedIcon = passwordIcon

            blueButtonBackground = R.drawable.blue_button_selector_allview
            settingBlueButtonBackground = R.mipmap.sttings_button_selected_allveiw
            settingBlueButtonBackgrounds = R.mipmap.sttings_button_selected_allveiw
            phoneBookBlueButtonBG = R.mipmap.phone_book_button_selected_allveiw
            settingEmptyButtonBackground = R.mipmap.sttings_button_unselected_allveiw
            redButtonBackground = R.drawable.red_button_selector_allview
            facebookIcon = R.mipmap.login_facebook_allview
            twitterIcon = R.mipmap.login_twitter_allview
            googleIcon = R.mipmap.login_gmail_allview

            bottomTextUnSelectColor = R.color.colorBottomUnSelectAllview
            bottomActivityTextSelectColor = R.color.colorBottomActivitySelectAllview
            bottomLeaderBoardTextSelectColor = R.color.colorBottomLeaderBoardSelectAllview
            bottomShortcutSettingsTextSelectColor = R.color.colorBottomLeaderBoardSelectAllview
            bottomReminderTextSelectColor = R.color.colorBottomReminderSelectAllview
            bottomSettingsTextSelectColor = R.color.colorBottomSettingsSelectAllview

            // Both branches assign colorTextSelect here. In the default theme this field also
            // starts the chain below.
            bottomPaymentTextSelectColor = R.color.colorTextSelect

        } else {
            topTextColor = R.color.colorTextSelect
            backIcon = R.mipmap.title_back
            customTextColor = R.color.colorTextSelect
            lineColor = R.color.colorRecyclerItemDividerBg
            bottomLineIsVisible = true
            welcomeBackground = R.mipmap.welcome
            // The default theme uses the platform's android.R.color.white, a color, where allview
            // uses a mipmap, so this field holds different resource kinds depending on the theme.
            baseThemeBackground = android.R.color.white
            emailIcon = R.mipmap.sign_profile

            emailSelectedIcon = R.mipmap.sign_profile_sel

            passwordIcon = R.mipmap.sign_password

            passwordSelectedIcon = R.mipmap.sign_password_sel

            blueButtonBackground = R.drawable.blue_button_selector

            // Copies blueButtonBackground, so redButtonBackground is blue_button_selector in the
            // default theme. It has to follow the blueButtonBackground assignment.
            redButtonBackground = blueButtonBackground
            followBlueButtonBackground = R.drawable.follow_text_back

            facebookIcon = R.mipmap.login_facebook
            twitterIcon = R.mipmap.login_twitter
            googleIcon = R.mipmap.login_gmail

            wechatIcon = R.mipmap.icon_wechat
            qqIcon = R.mipmap.icon_qq


            settingBlueButtonBackground = R.drawable.setting_img_floor_selected

            // Copies redButtonBackground, which already equals blueButtonBackground, so the
            // phone-book button uses blue_button_selector too.
            phoneBookBlueButtonBG = redButtonBackground

            settingBlueButtonBackgrounds = R.drawable.setting_img_floor_selected

            settingEmptyButtonBackground = R.drawable.setting_img_floor_unselect

            bottomTextUnSelectColor = R.color.colorTextCustomLight
            bottomPaymentTextSelectColor = R.color.colorTextSelect
            bottomSettingsTextSelectColor = bottomPaymentTextSelectColor
            bottomReminderTextSelectColor = bottomSettingsTextSelectColor
            bottomLeaderBoardTextSelectColor = bottomReminderTextSelectColor
            bottomShortcutSettingsTextSelectColor = bottomLeaderBoardTextSelectColor
            // Copies the leaderboard color, which by now is colorTextSelect, the same as the
            // others.
            bottomActivityTextSelectColor = bottomLeaderBoardTextSelectColor

        }
    }

    /**
     * Writes the profile icons, isShowWheelCenterLine and the wheel text colors; it reads no field
     * set by another setter.
     */
    private fun setProfileConfig() {
        if (isAllview) {
            profileAccountSelectedIcon = R.mipmap.sign_profile_sel_allview
            profileAccountIcon = profileAccountSelectedIcon
            profileAccountEntityPastIcon = R.mipmap.profile_username_sel_allview
            // Same pattern for every profile item in allview: the Past icon is set first, then
            // copied into the Entity icon.
            profileAccountEntityIcon = profileAccountEntityPastIcon

            profileGenderEntityPastIcon = R.mipmap.profile_gender_sel_allview
            profileGenderEntityIcon = profileGenderEntityPastIcon
            profileGenderEmptyIcon = R.mipmap.profile_gender_allview

            profileBirthEntityPastIcon = R.mipmap.profile_birthday_sel_allview
            profileBirthEntityIcon = profileBirthEntityPastIcon
            profileBirthEmptyIcon = R.mipmap.profile_birthday_allview


            profileHeightEntityPastIcon = R.mipmap.profile_height_sel_allview
            profileHeightEntityIcon = profileHeightEntityPastIcon
            profileHeightEmptyIcon = R.mipmap.profile_height_allview

            profileWeightEntityPastIcon = R.mipmap.profile_weight_sel_allview
            profileWeightEntityIcon = profileWeightEntityPastIcon
            profileWeightEmptyIcon = R.mipmap.profile_weight_allview

            profileCountryEntityPastIcon = R.mipmap.profile_country_sel_allview
            profileCountryEntityIcon = profileCountryEntityPastIcon
            profileCountryEmptyIcon = R.mipmap.profile_country_allview

            isShowWheelCenterLine = false

            profileBirthTextSelectedColor = R.color.colorProfileWheelSelectAllviewBirth
            profileWeightTextSelectedColor = R.color.colorProfileWheelSelectAllviewWeight
            profileHeightTextSelectedColor = R.color.colorProfileWheelSelectAllviewHeight
            profileCountryTextSelectedColor = R.color.colorProfileWheelSelectAllviewCountry
        } else {
            profileAccountIcon = R.mipmap.sign_profile
            profileAccountSelectedIcon = R.mipmap.sign_profile_sel
            profileAccountEntityIcon = R.mipmap.profile_username_sel
            profileAccountEntityPastIcon = R.mipmap.profile_username_seled

            profileGenderEntityIcon = R.mipmap.profile_gender_sel
            profileGenderEntityPastIcon = R.mipmap.profile_gender_seled
            profileGenderEmptyIcon = R.mipmap.profile_gender

            profileBirthEntityIcon = R.mipmap.profile_birthday_sel
            profileBirthEntityPastIcon = R.mipmap.profile_birthday_seled
            profileBirthEmptyIcon = R.mipmap.profile_birthday


            profileHeightEntityIcon = R.mipmap.profile_height_sel
            profileHeightEntityPastIcon = R.mipmap.profile_height_seled
            profileHeightEmptyIcon = R.mipmap.profile_height

            profileWeightEntityIcon = R.mipmap.profile_weight_sel
            profileWeightEntityPastIcon = R.mipmap.profile_weight_seled
            profileWeightEmptyIcon = R.mipmap.profile_weight


            profileCountryEntityIcon = R.mipmap.profile_country_sel
            profileCountryEntityPastIcon = R.mipmap.profile_country_seled
            profileCountryEmptyIcon = R.mipmap.profile_country

            isShowWheelCenterLine = true

            profileCountryTextSelectedColor = R.color.colorProfileWheelSelect
            // Chain of copies: country, then height, weight and birthday, so all four end as
            // colorProfileWheelSelect.
            profileHeightTextSelectedColor = profileCountryTextSelectedColor
            profileWeightTextSelectedColor = profileHeightTextSelectedColor
            profileBirthTextSelectedColor = profileWeightTextSelectedColor
        }
    }

    /**
     * Fills the activity screen icons, the per-metric text colors, the detail point icons, the
     * sleep stage colors and the exercise view fields.
     */
    private fun setActivityConfig() {

        if (isAllview) {
            syncIcon = R.mipmap.title_sync_allview

            firstNameTextColorNotWhite = R.color.colorActivityStepTextColorAllview

            stepIcon = R.mipmap.activity_steps_allview

            heartRateIcon = R.mipmap.activity_heartrate_allview

            distanceIcon = R.mipmap.activity_distance_allview

            caloriesIcon = R.mipmap.activity_calories_allview

            activeTimeIcon = R.mipmap.activity_activetime_allview

            sleepIcon = R.mipmap.activity_sleep_allview

            exerciseIcon = R.mipmap.activity_exercise_allview


            stepTextColorNotWhite = R.color.colorActivityStepTextColorAllview

            heartRateTextColorNotWhite = R.color.colorActivityHeartRateTextColorAllview

            distanceTextColorNotWhite = R.color.colorActivityDistanceTextColorAllview

            caloriesTextColorNotWhite = R.color.colorActivityCaloriesTextColorAllview

            activeTimeTextColorNotWhite = R.color.colorActivityActiveTimeTextColorAllview

            sleepTextColorNotWhite = R.color.colorActivitySleepTextColorAllview

            exerciseTextColorNotWhite = R.color.colorActivityExerciseTextColorAllview


            // Copies topTextColor set by setWelcomeConfig earlier in setConfig; in allview this is
            // colorTextSelectAllview.
            bottomActivityItemTextColor = topTextColor

            activityDetailTextColor = R.color.colorActivityDetailTextAllview

            activityDetailStepPointIcon = R.mipmap.activity_detail_steps_allview

            activityDetailHeartRatePointIcon = R.mipmap.activity_detail_heart_rate_allview

            activityDetailDistancePointIcon = R.mipmap.activity_detail_distance_allview

            activityDetailCaloriesPointIcon = R.mipmap.activity_detail_calories_allview

            activityDetailActiveTimePointIcon = R.mipmap.activity_detail_sport_time_allview

            // The allview branch assigns activity_detail_sleep, the same icon as the default
            // branch, while the other detail point icons use _allview variants.
            activityDetailSleepPointIcon = R.mipmap.activity_detail_sleep


            sleepAwakeColor = R.color.colorSleepAwakeAllview

            sleepLightColor = R.color.colorSleepLightAllview

            sleepDeepColor = R.color.colorSleepDeepAllview

            exerciseTimeTextColor = R.color.colorExerciseTimeTextAllview

            exercisePreIcon = R.mipmap.activity_detail_pre_sport_time_allview

            exerciseNextIcon = R.mipmap.activity_detail_next_sport_time_allview

            exerciseNoDataCenterImage = R.mipmap.exercise_no_data_icon_allview

            exerciseFirstCircleColor = R.color.colorExerciseTimeTextAllview

            exerciseOtherCircleColor = R.color.colorExerciseOtherCircleAllview
        } else {
            syncIcon = R.mipmap.title_sync

            // Copies topTextColor, which the default branch of setWelcomeConfig set to
            // colorTextSelect.
            firstNameTextColorNotWhite = topTextColor

            stepIcon = R.mipmap.activity_steps

            heartRateIcon = R.mipmap.activity_heartrate

            distanceIcon = R.mipmap.activity_distance

            caloriesIcon = R.mipmap.activity_calories

            activeTimeIcon = R.mipmap.activity_activetime

            sleepIcon = R.mipmap.activity_sleep

            // Both themes use the same _allview exercise icon.
            exerciseIcon = R.mipmap.activity_exercise_allview


            stepTextColorNotWhite = R.color.colorTextCustomDeep

            heartRateTextColorNotWhite = R.color.colorTextCustomDeep

            distanceTextColorNotWhite = R.color.colorTextCustomDeep

            caloriesTextColorNotWhite = R.color.colorTextCustomDeep

            activeTimeTextColorNotWhite = R.color.colorTextCustomDeep

            sleepTextColorNotWhite = R.color.colorTextCustomDeep

            exerciseTextColorNotWhite = R.color.colorTextCustomDeep


            // Default theme uses colorTextSelect directly instead of copying topTextColor, though
            // the result equals it.
            bottomActivityItemTextColor = R.color.colorTextSelect

            activityDetailTextColor = R.color.colorTextSelect

            activityDetailStepPointIcon = R.mipmap.activity_detail_steps

            activityDetailHeartRatePointIcon = R.mipmap.activity_detail_heart_rate

            activityDetailDistancePointIcon = R.mipmap.activity_detail_distance

            activityDetailCaloriesPointIcon = R.mipmap.activity_detail_calories

            activityDetailActiveTimePointIcon = R.mipmap.activity_detail_sport_time

            activityDetailSleepPointIcon = R.mipmap.activity_detail_sleep


            sleepAwakeColor = R.color.colorSleepAwake

            sleepLightColor = R.color.colorSleepLight

            sleepDeepColor = R.color.colorSleepDeep

            exerciseTimeTextColor = firstNameTextColorNotWhite

            // The default previous and next icons are the activity_detail_*_steps images; allview
            // uses the *_sport_time_allview images.
            exercisePreIcon = R.mipmap.activity_detail_pre_steps

            exerciseNextIcon = R.mipmap.activity_detail_next_steps

            exerciseNoDataCenterImage = R.mipmap.exercise_no_data_icon

            exerciseFirstCircleColor = R.color.colorClickBlue

            exerciseOtherCircleColor = R.color.colorExerciseOtherCircle
        }
    }

    /**
     * Writes the search, tab, medal and progress bar fields. Both branches read topTextColor, so
     * it relies on setWelcomeConfig having run first.
     */
    private fun setLeaderBoardConfig() {
        if (isAllview) {
            leaderboardSearchBG = R.drawable.leaderboard_search_edit_back_allview


            // In allview the unselected tab color follows the title color, colorTextSelectAllview.
            leaderboardTabUnSelectColor = topTextColor

            leaderboardTabTodaySelectColor = R.color.colorLeaderBoardTabTodaySelectAllview

            leaderboardTabMedalsSelectColor = R.color.colorLeaderBoardTabMedalsSelectAllview

            // Copies the medals tab color, so the text under the medals tab matches that tab's
            // selected color.
            leaderboardUnderMedalsTabTextColor = leaderboardTabMedalsSelectColor

            leaderboardDiamondIcon = R.mipmap.leaderboard_icon_diamond_allview

            leaderboardGoldIcon = R.mipmap.leaderboard_icon_gold_allview

            leaderboardSilverIcon = R.mipmap.leaderboard_icon_silver_allview

            leaderboardBronzeIcon = R.mipmap.leaderboard_icon_bronze_allview

            leaderboardDiamondColor = R.color.colorLeaderBoardDiamondAllview

            leaderboardGoldColor = R.color.colorLeaderBoardGoldAllview

            leaderboardSilverColor = R.color.colorLeaderBoardSilverAllview

            leaderboardBronzeColor = R.color.colorLeaderBoardBronzeAllview

            leaderboardProgressStepsBG = R.drawable.leader_progress_bar_blue_bg_allview

            leaderboardProgressCaloriesBG = R.drawable.leader_progress_bar_red_bg_allview

            leaderboardProgressDistanceBG = R.drawable.leader_progress_bar_green_bg_allview

        } else {
            leaderboardSearchBG = R.drawable.leaderboard_search_edit_back

            leaderboardTabUnSelectColor = R.color.colorBlack


            leaderboardTabMedalsSelectColor = R.color.colorLeaderBoardTabSelect

            leaderboardTabTodaySelectColor = leaderboardTabMedalsSelectColor

            leaderboardUnderMedalsTabTextColor = leaderboardTabTodaySelectColor

            leaderboardTabMedalsSelectColor = topTextColor

            leaderboardDiamondIcon = R.mipmap.leaderboard_icon_diamond

            leaderboardGoldIcon = R.mipmap.leaderboard_icon_gold

            leaderboardSilverIcon = R.mipmap.leaderboard_icon_silver

            leaderboardBronzeIcon = R.mipmap.leaderboard_icon_bronze

            // Start of a chain: bronze, silver, gold, then diamond, so every medal color is
            // colorBlack in the default theme.
            leaderboardBronzeColor = R.color.colorBlack

            leaderboardSilverColor = leaderboardBronzeColor

            leaderboardGoldColor = leaderboardSilverColor

            leaderboardDiamondColor = leaderboardGoldColor

            leaderboardProgressStepsBG = R.drawable.leader_progress_bar_blue_bg

            leaderboardProgressCaloriesBG = R.drawable.leader_progress_bar_red_bg

            leaderboardProgressDistanceBG = R.drawable.leader_progress_bar_green_bg
        }
    }


    /**
     * Fills the reminder type icons, week toggle and reminder text colors; it reads no other field
     * except isAllview.
     */
    private fun setReminderConfig() {
        if (isAllview) {
            reminderEatIcon = R.mipmap.reminder_eat_allview

            reminderSportIcon = R.mipmap.reminder_sport_allview

            reminderAwakeIcon = R.mipmap.reminder_awake_allview

            reminderSleepIcon = R.mipmap.reminder_sleep_allview

            reminderMedicineIcon = R.mipmap.reminder_medicine_allview

            reminderCustomizeIcon = R.mipmap.reminder_customize_allview

            reminderBreakTimeIcon = R.mipmap.reminder_break_time_allview

            reminderDrinkIcon = R.mipmap.reminder_drink_allview

            reminderBillsIcon = R.mipmap.reminder_bills_allview

            reminderMeetingIcon = R.mipmap.reminder_meeting_allview

            reminderWeekToggleBG = R.drawable.toggle_reminder_date_allview

            reminderSecondaryTitleColor = R.color.colorTextCustomDeepAllview

            // Allview shares colorAutomaticSuccess with floatActionButtonColor; the default theme
            // uses colorTextSelect.
            reminderTimeContentColor = R.color.colorAutomaticSuccess


        } else {
            reminderEatIcon = R.mipmap.reminder_eat

            reminderSportIcon = R.mipmap.reminder_sport

            reminderAwakeIcon = R.mipmap.reminder_awake

            reminderSleepIcon = R.mipmap.reminder_sleep

            reminderMedicineIcon = R.mipmap.reminder_medicine

            reminderCustomizeIcon = R.mipmap.reminder_customize

            reminderBreakTimeIcon = R.mipmap.reminder_break_time

            reminderDrinkIcon = R.mipmap.reminder_drink

            reminderBillsIcon = R.mipmap.reminder_bills

            reminderMeetingIcon = R.mipmap.reminder_meeting

            reminderWeekToggleBG = R.drawable.toggle_reminder_date

            reminderSecondaryTitleColor = R.color.colorTextCustomDeep

            reminderTimeContentColor = R.color.colorTextSelect
        }
    }

    /**
     * Fills the settings list icons, the advanced-settings icons, the watch-face widget pairs, the
     * goal and camera images, and the OTA and phone-book drawables; it reads no other field except
     * isAllview.
     */
    private fun setSettingConfig() {
        if (isAllview) {
            // Allview uses a mipmap without an _allview suffix; the default branch uses a color
            // for the same field.
            settingUpdateBackground = R.mipmap.setting_update_bg

            settingPasswordIcon = R.mipmap.setting_password_allview

            settingInfoIcon = R.mipmap.setting_info_allview

            settingHelpIcon = R.mipmap.setting_help_allview

            settingFeedbackIcon = R.mipmap.setting_feedback_allview

            settingLogoutIcon = R.mipmap.setting_logout_allview

            settingAutoSyncIcon = R.mipmap.setting_sync_allview

            settingUnpairIcon = R.mipmap.setting_connect_allview

            settingUnitsIcon = R.mipmap.setting_unit_allview

            // Both branches assign setting_sos, so the SOS icon does not change with the theme.
            settingSOSIcon = R.mipmap.setting_sos

            settingPhoneBookIcon = R.mipmap.setting_phonebook_allview

            settingHeartRateIcon = R.mipmap.setting_heartrate_allview

            settingNotificationsIcon = R.mipmap.setting_notification_allview

            settingGoalsIcon = R.mipmap.setting_goals_allview

            settingCameraIcon = R.mipmap.setting_camera_allview

            settingWatchFaceIcon = R.mipmap.setting_watchface_allview

            settingAdvancedSettingsIcon = R.mipmap.setting_advanced_allview

            settingResetIcon = R.mipmap.setting_reset_allview

            settingAdvancedInactivityIcon = R.mipmap.setting_advanced_inactivity_allview

            settingAdvancedCaloriesIcon = R.mipmap.setting_advanced_calories_allview

            settingAdvancedPresetSleepIcon = R.mipmap.setting_advanced_sleep_allview

            settingAdvancedNotificationTextIcon = R.mipmap.setting_advanced_notification_text_allview

            settingAdvancedNightModeIcon = R.mipmap.setting_advanced_night_mode_allview

            settingAdvancedWeatherIcon = R.mipmap.setting_advanced_weather_allview

            settingAdvancedLeftHandIcon = R.mipmap.setting_advanced_lefthand_allview

            settingAdvancedPowerIcon = R.mipmap.setting_advanced_power_allview

            settingAdvancedWristFlickIcon = R.mipmap.setting_advanced_wristflick_allview

            // Same resource in both branches (setting_double_click2back_allview).
            settingAdvancedDoubleClickIcon = R.mipmap.setting_double_click2back_allview

            settingAdvancedTimeOutIcon = R.mipmap.setting_advanced_timeout_allview

            // Same resource in both branches (setting_advanced_screen_brightness).
            settingAdvancedScreenBrightnessIcon = R.mipmap.setting_advanced_screen_brightness

            settingAdvancedPresetAnswersIcon = R.mipmap.setting_advanced_preset_answers_allview

            settingAdvancedTimeFormatIcon = R.mipmap.setting_advanced_timeformat_allview

            settingAdvancedDateFormatIcon = R.mipmap.setting_advanced_dateformat_allview

            settingAdvancedCalibrationIcon = R.mipmap.setting_advanced_calibration_allview

            settingAdvancedHomeZoneIcon = R.mipmap.setting_advanced_home_zone_allview

            settingAdvancedDisturbIcon = R.mipmap.setting_advanced_disturb_allview

            settingAdvancedSnoozeIcon = R.mipmap.setting_advanced_snooze_allview

            settingAdvancedVibrationIcon = R.mipmap.setting_advanced_vibration_allview

            settingAdvancedVibrateSlideIcon = R.mipmap.setting_advanced_slide_allview

            settingAdvancedVibrateClickIcon = R.mipmap.setting_advanced_click_allview

            toggleStyle = R.drawable.toggle_selector_allview

            settingFeedbackDeleteIcon = R.mipmap.setting_feedback_del_a_allview

            settingWatchFaceWidgetHeartRate = R.mipmap.watch_faces_widget_heart_rate_allview

            settingWatchFaceWidgetHeartRateSelect = R.mipmap.watch_faces_widget_heart_rate_select_allview

            settingWatchFaceWidgetStep = R.mipmap.watch_faces_widget_step_allview

            settingWatchFaceWidgetStepSelect = R.mipmap.watch_faces_widget_step_select_allview

            settingWatchFaceWidgetCalories = R.mipmap.watch_faces_widget_calories_allview

            settingWatchFaceWidgetCaloriesSelect = R.mipmap.watch_faces_widget_calories_select_allview

            settingWatchFaceWidgetDistance = R.mipmap.watch_faces_widget_distance_allview

            settingWatchFaceWidgetDistanceSelect = R.mipmap.watch_faces_widget_distance_select_allview

            settingWatchFaceWidgetDate = R.mipmap.watch_faces_widget_date_allview

            settingWatchFaceWidgetDateSelect = R.mipmap.watch_faces_widget_date_select_allview

            settingWatchFaceWidgetDial = R.mipmap.watch_faces_widget_dial_allview

            settingWatchFaceWidgetDialSelect = R.mipmap.watch_faces_widget_dial_select_allview

            settingWatchFaceWidgetWeather = R.mipmap.watch_faces_widget_weather_allview

            settingWatchFaceWidgetWeatherSelect = R.mipmap.watch_faces_widget_weather_select_allview

            settingWatchFaceWidgetSecondHand = R.mipmap.watch_faces_widget_second_hand_allview

            settingWatchFaceWidgetSecondHandSelect = R.mipmap.watch_faces_widget_second_hand_select_allview

            settingWatchFaceWidgetBattery = R.mipmap.watch_faces_widget_battery_allview

            settingWatchFaceWidgetBatterySelect = R.mipmap.watch_faces_widget_battery_select_allview

            settingWatchFaceWidgetActiveTime = R.mipmap.watch_faces_widget_sport_time_allview

            settingWatchFaceWidgetActiveTimeSelect = R.mipmap.watch_faces_widget_sport_time_select_allview

            settingWatchFaceWidgetHomeTimeZone = R.mipmap.watch_faces_widget_time_zone_allview

            settingWatchFaceWidgetHomeTimeZoneSelect = R.mipmap.watch_faces_widget_time_zone_select_allview

            settingGoalStepIcon = R.mipmap.setting_goals_steps_allview

            settingGoalDistanceIcon = R.mipmap.setting_goals_distance_allview

            settingGoalCaloriesIcon = R.mipmap.setting_goals_calories_allview

            settingGoalActiveTimeIcon = R.mipmap.setting_goals_time_allview

            settingGoalSleepIcon = R.mipmap.setting_goals_sleep_allview

            // The default branch has no matching assignment, so this color keeps its allview value
            // after a switch to the default theme.
            watchFaceWidgetSecondHandTextColor = R.color.colorWatchFaceSecondHandTextAllview

            settingCameraTakePhotoIcon = R.mipmap.setting_camera_take_photo_allview

            settingSelectRadioButtonIcon = R.mipmap.setting_watch_faces_select_allview

            settingDeleteRadioButtonIcon = R.mipmap.setting_watch_faces_home_page_del_allview

            // Allview gives the camera screen top and bottom backgrounds as mipmaps; the default
            // branch sets both to -1.
            settingCameraBottomLayoutBG = R.mipmap.setting_camera_bottom_bg_allview

            settingCameraTopLayoutBG = R.mipmap.setting_camera_top_bg_allview

            otaProgressBG = R.drawable.bar_setting_ota_updating_progress_allview

            settingPhoneBookCheckBoxBG = R.drawable.selector_checkbox_contact_allview

            settingPhoneBookProgressBG = R.drawable.bar_phone_book_progress_allview

        } else {

            settingUpdateBackground = R.color.colorActivityDetailSteps

            settingPasswordIcon = R.mipmap.setting_password

            settingInfoIcon = R.mipmap.setting_info

            // The default branch assigns the _allview help icon, the same image allview uses.
            settingHelpIcon = R.mipmap.setting_help_allview

            settingFeedbackIcon = R.mipmap.setting_feedback

            settingLogoutIcon = R.mipmap.setting_logout

            settingAutoSyncIcon = R.mipmap.setting_sync

            settingUnpairIcon = R.mipmap.setting_connect

            settingUnitsIcon = R.mipmap.setting_unit

            settingSOSIcon = R.mipmap.setting_sos

            settingPhoneBookIcon = R.mipmap.setting_phonebook

            settingHeartRateIcon = R.mipmap.setting_heartrate

            settingNotificationsIcon = R.mipmap.setting_notification

            settingGoalsIcon = R.mipmap.setting_goals

            settingCameraIcon = R.mipmap.setting_camera

            settingWatchFaceIcon = R.mipmap.setting_watchface

            settingAdvancedSettingsIcon = R.mipmap.setting_advanced

            settingResetIcon = R.mipmap.setting_reset

            settingAdvancedInactivityIcon = R.mipmap.setting_advanced_inactivity

            settingAdvancedCaloriesIcon = R.mipmap.setting_advanced_calories

            settingAdvancedPresetSleepIcon = R.mipmap.setting_advanced_sleep

            settingAdvancedNotificationTextIcon = R.mipmap.setting_advanced_notification_text

            settingAdvancedNightModeIcon = R.mipmap.setting_advanced_night_mode

            settingAdvancedWeatherIcon = R.mipmap.setting_advanced_weather

            settingAdvancedLeftHandIcon = R.mipmap.setting_advanced_lefthand

            settingAdvancedPowerIcon = R.mipmap.setting_advanced_power

            settingAdvancedWristFlickIcon = R.mipmap.setting_advanced_wristflick

            settingAdvancedDoubleClickIcon = R.mipmap.setting_double_click2back_allview

            settingAdvancedTimeOutIcon = R.mipmap.setting_advanced_timeout

            settingAdvancedScreenBrightnessIcon = R.mipmap.setting_advanced_screen_brightness

            settingAdvancedPresetAnswersIcon = R.mipmap.setting_advanced_preset_answers

            settingAdvancedTimeFormatIcon = R.mipmap.setting_advanced_timeformat

            settingAdvancedDateFormatIcon = R.mipmap.setting_advanced_dateformat

            settingAdvancedCalibrationIcon = R.mipmap.setting_advanced_calibration

            settingAdvancedHomeZoneIcon = R.mipmap.setting_advanced_home_zone

            settingAdvancedDisturbIcon = R.mipmap.setting_advanced_disturb

            settingAdvancedSnoozeIcon = R.mipmap.setting_advanced_snooze

            settingAdvancedVibrationIcon = R.mipmap.setting_advanced_vibration

            settingAdvancedVibrateSlideIcon = R.mipmap.setting_advanced_slide

            settingAdvancedVibrateClickIcon = R.mipmap.setting_advanced_click

            toggleStyle = R.drawable.toggle_selector

            settingFeedbackDeleteIcon = R.mipmap.setting_feedback_del_a

            settingWatchFaceWidgetHeartRate = R.mipmap.watch_faces_widget_heart_rate

            settingWatchFaceWidgetHeartRateSelect = R.mipmap.watch_faces_widget_heart_rate_select

            settingWatchFaceWidgetStep = R.mipmap.watch_faces_widget_step

            settingWatchFaceWidgetStepSelect = R.mipmap.watch_faces_widget_step_select

            settingWatchFaceWidgetCalories = R.mipmap.watch_faces_widget_calories

            settingWatchFaceWidgetCaloriesSelect = R.mipmap.setting_watch_faces_widget_calories_select

            settingWatchFaceWidgetDistance = R.mipmap.watch_faces_widget_distance

            settingWatchFaceWidgetDistanceSelect = R.mipmap.watch_faces_widget_distance_select

            settingWatchFaceWidgetDate = R.mipmap.watch_faces_widget_date

            settingWatchFaceWidgetDateSelect = R.mipmap.setting_watch_faces_widget_date_select

            settingWatchFaceWidgetDial = R.mipmap.watch_faces_widget_dial

            settingWatchFaceWidgetDialSelect = R.mipmap.setting_watch_faces_widget_dial_select

            settingWatchFaceWidgetWeather = R.mipmap.watch_faces_widget_weather

            settingWatchFaceWidgetWeatherSelect = R.mipmap.watch_faces_widget_weather_select

            settingWatchFaceWidgetSecondHand = R.mipmap.watch_faces_widget_second_hand

            settingWatchFaceWidgetSecondHandSelect = R.mipmap.watch_faces_widget_second_hand_select

            settingWatchFaceWidgetBattery = R.mipmap.watch_faces_widget_battery

            settingWatchFaceWidgetBatterySelect = R.mipmap.setting_watch_faces_widget_battery_select

            settingWatchFaceWidgetActiveTime = R.mipmap.watch_faces_widget_sport_time

            settingWatchFaceWidgetActiveTimeSelect = R.mipmap.watch_faces_widget_sport_time_select

            settingWatchFaceWidgetHomeTimeZone = R.mipmap.watch_faces_widget_hometime

            settingWatchFaceWidgetHomeTimeZoneSelect = R.mipmap.watch_faces_widget_hometime_select

            settingGoalStepIcon = R.mipmap.setting_goals_steps

            settingGoalDistanceIcon = R.mipmap.setting_goals_distance

            settingGoalCaloriesIcon = R.mipmap.setting_goals_calories

            settingGoalActiveTimeIcon = R.mipmap.setting_goals_time

            settingGoalSleepIcon = R.mipmap.setting_goals_sleep

            settingCameraTakePhotoIcon = R.mipmap.setting_camera_take_photo

            settingSelectRadioButtonIcon = R.mipmap.setting_watch_faces_select

            settingDeleteRadioButtonIcon = R.mipmap.setting_watch_faces_home_page_del

            // -1 instead of a resource ID for both camera layout backgrounds in the default theme.
            settingCameraBottomLayoutBG = -1

            settingCameraTopLayoutBG = -1

            otaProgressBG = R.drawable.bar_setting_ota_updating_progress

            settingPhoneBookCheckBoxBG = R.drawable.selector_checkbox_contact

            settingPhoneBookProgressBG = R.drawable.bar_setting_ota_updating_progress

        }

    }

    /**
     * Public and separate from setConfig, so it has to be called on its own. In the default branch
     * it reads topTextColor, so calling it before setConfig gives 0 for both automatic-time text
     * colors.
     */
    fun setPairConfig() {
        if (isAllview) {
            pairStartPhoneImage = R.mipmap.ui_setting_connect_open_bluetooth_tip_allview

            pairStartScanWatchImage = R.mipmap.iting_start_scaning_img_allview

            // The success and failure result images come from the same DiffUIFromDeviceTypeUtil
            // function, called with true and false. The values are stored when this line runs, so
            // later changes behind that call appear only after setPairConfig runs again.
            pairSuccessResultImage = DiffUIFromDeviceTypeUtil.updatePairResultUIBGAllview(true)

            pairFailedResultImage = DiffUIFromDeviceTypeUtil.updatePairResultUIBGAllview(false)

            unBindStartImage = DiffUIFromDeviceTypeUtil.updatePairUIBGAllview()

            pairEndSuccessResultImage = unBindStartImage
            // Allview uses a mipmap here; the default branch uses a color.
            wheelDialogBackground = R.mipmap.wheel_dialog_allview

            // Allview success and failure colors are distinct (colorAutomaticSuccess and
            // colorAutomaticFail).
            automaticTimeSuccessTextColor = R.color.colorAutomaticSuccess

            automaticTimeFailTextColor = R.color.colorAutomaticFail

            automaticTimeReduceIcon = R.mipmap.setting_advanced_setting_automatic_reduce

            automaticTimeIncreaseIcon = R.mipmap.setting_advanced_setting_automatic_increase

            automaticTimeMinuteBG = R.mipmap.setting_advanced_settings_automatic_minute

            automaticTimeHourBG = R.mipmap.setting_advanced_settings_automatic_hour

            automaticTimeCompleteBG = R.mipmap.setting_advanced_settings_automatic_sync_background

            // Allview uses fixed _allview "show" images and does not consult the device type.
            settingWatchFaceShowHeartRate = R.mipmap.watch_faces_widget_heart_rate_show_allview

            settingWatchFaceShowStep = R.mipmap.watch_faces_widget_step_show_allview

            settingWatchFaceShowCalories = R.mipmap.watch_faces_widget_calories_show_allview

            settingWatchFaceShowDistance = R.mipmap.watch_faces_widget_distance_show_allview

            settingWatchFaceShowDate = R.mipmap.watch_faces_widget_date_show_allview

            settingWatchFaceShowWeather = R.mipmap.watch_faces_widget_weather_show_allview

            settingWatchFaceShowBattery = R.mipmap.watch_faces_battery_allview

            settingWatchFaceShowActiveTime = R.mipmap.watch_faces_widget_sport_time_show_allview

            otaStartBG = R.mipmap.ota_start_allview

            otaSuccessBG = R.mipmap.ota_success_allview

            otaFailedBG = R.mipmap.ota_failed_allview
        } else {
            pairStartPhoneImage = R.mipmap.ui_setting_connect_open_bluetooth_tip

            // In the default theme the scan image comes from
            // DiffUIFromDeviceTypeUtil.returnPairUIBG(false), whereas allview uses a fixed mipmap.
            pairStartScanWatchImage = DiffUIFromDeviceTypeUtil.returnPairUIBG(false)

            pairSuccessResultImage = DiffUIFromDeviceTypeUtil.updatePairResultUIBG(true)

            pairFailedResultImage = DiffUIFromDeviceTypeUtil.updatePairResultUIBG(false)

            // The final success image and the unbind start image come from updatePairUIBG called
            // with false and true, so unlike allview they are looked up separately.
            pairEndSuccessResultImage = DiffUIFromDeviceTypeUtil.updatePairUIBG(false)

            unBindStartImage = DiffUIFromDeviceTypeUtil.updatePairUIBG(true)

            wheelDialogBackground = R.color.wheel_custom_dialog_bg
            automaticTimeFailTextColor = topTextColor
            automaticTimeSuccessTextColor = automaticTimeFailTextColor

            automaticTimeReduceIcon = R.mipmap.setting_automatic_reduce

            automaticTimeIncreaseIcon = R.mipmap.setting_automatic_increase

            automaticTimeMinuteBG = R.mipmap.setting_advanced_settings_automatic_minute

            automaticTimeHourBG = R.mipmap.settings_automatic_hour

            automaticTimeCompleteBG = R.mipmap.settings_automatic_sync_bg

            otaSuccessBG = R.mipmap.ota_success

            otaFailedBG = R.mipmap.ota_failed

            // Only the OTA start image comes from DiffUIFromDeviceTypeUtil; the success and failed
            // images above are fixed mipmaps.
            otaStartBG = DiffUIFromDeviceTypeUtil.updateOTAUpdateIngUIBG()

            // Read once per call; the "show" images below depend on it only for the default theme.
            val deviceType = DiffUIFromDeviceTypeUtil.returnDeviceType()
            // The two listed device types share the _w007ga image set. Any other value, including
            // one matching neither string, falls to the else branch.
            when (deviceType) {
                "W007GA", "W007HA" -> {
                    settingWatchFaceShowHeartRate = R.mipmap.setting_watch_faces_widget_heart_rate_w007ga

                    settingWatchFaceShowStep = R.mipmap.watch_faces_widget_step_w007ga

                    settingWatchFaceShowCalories = R.mipmap.setting_watch_faces_widget_calories_w007ga

                    settingWatchFaceShowDistance = R.mipmap.setting_watch_faces_widget_distance_w007ga

                    settingWatchFaceShowDate = R.mipmap.setting_watch_faces_widget_date_w007ga

                    settingWatchFaceShowWeather = R.mipmap.watch_faces_widget_weather_w007ga

                    settingWatchFaceShowBattery = R.mipmap.setting_watch_faces_widget_battery_w007ga

                    settingWatchFaceShowActiveTime = R.mipmap.watch_faces_widget_sport_time_w007ga
                }
                else -> {
                    // Fallback image set for every device type not listed above.
                    settingWatchFaceShowHeartRate = R.mipmap.setting_watch_faces_widget_heart_rate

                    settingWatchFaceShowStep = R.mipmap.watch_faces_widget_step_show

                    settingWatchFaceShowCalories = R.mipmap.setting_watch_faces_widget_calories

                    settingWatchFaceShowDistance = R.mipmap.watch_faces_widget_distance_show

                    settingWatchFaceShowDate = R.mipmap.watch_faces_widget_date_show

                    settingWatchFaceShowWeather = R.mipmap.watch_faces_widget_weather_show

                    settingWatchFaceShowBattery = R.mipmap.watch_faces_widget_battery_show

                    settingWatchFaceShowActiveTime = R.mipmap.watch_faces_widget_sport_time_show
                }
            }
        }
    }
}
