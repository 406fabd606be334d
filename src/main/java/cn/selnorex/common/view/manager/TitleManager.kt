package cn.selnorex.common.view.manager

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.BatteryView
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.CommonUtil

import com.facebook.drawee.view.SimpleDraweeView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @describe:标题栏
 * The title bar of the main activity: back on the left, the screen's title (or, on the home
 * screen, the user's photo, name and country), and on the right the actions of the current
 * screen. Each icon calls the matching hook of UIManager.currentUI (goBack, goSave, goSync,
 * goDate, goUpdate, goBatteryUpdate, goShare, goShortcutSettings: the saved presets). Like
 * BottomManager it holds one Activity's views between init and onDestroy.
 */
object TitleManager : View.OnClickListener {
    /** what the right-hand icon calls */
    private const val RIGHT_SAVE = 0
    private const val RIGHT_SYNC = 1
    private const val RIGHT_DATE = 2

    /** the screens that are a start or a tab: no back icon */
    private val TOP_SCREENS = arrayOf(ID.WELCOME, ID.REQUEST_PERMISSION, ID.LOGIN, ID.ACTIVITY, ID.NB_ACTIVITY,
            ID.PAYMENT, ID.REMINDER, ID.REMINDER_NULL, ID.SETTING, ID.NB_SETTING, ID.LEADER_BOARD, ID.SHORTCUT_SETTINGS)

    /** the title of a screen: the first ID prefix that matches, else the app's name */
    private val TITLES = arrayOf(
            "ACTIVITY_DETAIL_SPORT_TIME" to R.string.s_active_time,
            "ACTIVITY_DETAIL_SPORT" to R.string.s_steps,
            "ACTIVITY_DETAIL_DISTANCE" to R.string.s_distance,
            "ACTIVITY_DETAIL_CALORIES" to R.string.s_calories,
            "ACTIVITY_DETAIL_SLEEP" to R.string.s_sleep,
            "ACTIVITY_DETAIL_HEART_RATE" to R.string.s_heart_rate,
            "ACTIVITY_ADD_SLEEP" to R.string.s_sleep,
            "ACTIVITY_EXERCISE" to R.string.s_exercise,
            "ACTIVITY_NB_EXERCISE" to R.string.s_exercise,
            "EXERCISE_TRACK_NB" to R.string.s_exercise,
            "ACTIVITY" to R.string.s_activity,
            "NB_ACTIVITY" to R.string.s_activity,
            "PAYMENT" to R.string.l_payments,
            "REMINDER" to R.string.s_reminder,
            "LEADER" to R.string.l_leaderboard,
            "REGISTER" to R.string.l_register,
            "FORGOT_PASSWORD" to R.string.l_reset_password,
            "RESET_PASSWORD" to R.string.s_change_password,
            "SHORTCUT_SETTINGS" to R.string.l_shortcuts,
            "KEY_SECOND_TIME_ZONE" to R.string.s_second_time_zone,
            "KEY_POLICK" to R.string.l_policy,
            "KEY_" to R.string.l_shortcuts,
            "DISC_EDIT" to R.string.s_shortcut_disc,
            "SETTING_CONNECT" to R.string.s_start_pairing,
            "SETTING_OTA" to R.string.s_updates,
            "SETTING_CAMERA" to R.string.s_setting_camera,
            "SETTING_WATCH_FACES_ONLINE" to R.string.l_online_watch_faces,
            "SETTING_WATCH_FACES" to R.string.s_watch_face,
            "SETTING_X3056_WATCH_FACES" to R.string.s_watch_face,
            "SETTING_BAND_FACE" to R.string.s_watch_face,
            "SETTING_ADVANCED_SETTING_CALORIES_TYPE" to R.string.s_calories_type,
            "SETTING_ADVANCED_SETTING_DATE_FORMAT" to R.string.s_date_format,
            "SETTING_ADVANCED_SETTING_TIME_FORMAT" to R.string.s_time_format,
            "SETTING_ADVANCED_SETTING_WEATHER" to R.string.s_weather,
            "SETTING_ADVANCED_SETTING_AUTOMATIC_TIME" to R.string.s_calibration,
            "SETTING_ADVANCED_SETTING_NOTIFICATIONS_TEXT_SIZE" to R.string.s_notifications_text_size,
            "SETTING_ADVANCED_SETTING_LEFT_HANDY_MODE" to R.string.s_left_handy_mode,
            "SETTING_ADVANCED_SETTING_SNOOZE" to R.string.s_snooze,
            "SETTING_ADVANCED_SETTING_POWER_OFF_MODE" to R.string.s_power_off_mode,
            "SETTING_ADVANCED_SETTING_SCREEN_TIME_OUT" to R.string.s_screen_time_out,
            "SETTING_ADVANCED_SETTING_SCREEN_BRIGHTNESS" to R.string.s_brightness,
            "SETTING_ADVANCED_SETTING_VIBRATION" to R.string.s_vibration,
            "SETTING_ADVANCED_SETTING_YOUR_GOALS" to R.string.s_goals,
            "SETTING_ADVANCED_SETTING_PRESET_SLEEP" to R.string.s_sleep,
            "SETTING_ADVANCED_SETTING" to R.string.s_advanced_settings,
            "SETTING_PRESET_SLEEP" to R.string.s_sleep,
            "SETTING_GOAL" to R.string.s_goals,
            "SETTING_INACTIVITY_ALERT" to R.string.s_inactivity_alert,
            "SETTING_DO_NOT_DISTURB" to R.string.s_do_not_disturb,
            "SETTING_PRESET_ANSWERS" to R.string.s_preset_answers,
            "SETTING_ADD_PRESET_ANSWERS" to R.string.s_add_preset_answers,
            "SETTING_SOS" to R.string.s_sos,
            "SETTING_FIRST_AID" to R.string.s_first_aid_info,
            "SETTING_EMERGENCY_CONTACT" to R.string.s_emergency_contact,
            "SETTING_ADD_EMERGENCY_CONTACT" to R.string.s_add_emergency_contact_title,
            "SETTING_SMS_TEMPLATE" to R.string.s_sms_template,
            "SETTING_ADD_SMS_TEMPLATE" to R.string.s_add_sms_template,
            "SETTING_SMS_RECORD" to R.string.s_sms_record,
            "SETTING_HEART_RATE_VARIABILITY" to R.string.s_heart_variability,
            "SETTING_HEART_RATE" to R.string.s_heart_rate,
            "SETTING_PHONE_BOOK" to R.string.s_phone_book,
            "SETTING_SECOND_TIME_ZONE" to R.string.s_second_time_zone,
            "SETTING_BG_RUN_PERMISSION" to R.string.s_bg_run_permission,
            "SETTING_ABOUT_US" to R.string.s_about_us,
            "SETTING_INFO" to R.string.s_info,
            "SETTING_DEVELOP_TYPE" to R.string.s_develop_type,
            "SETTING_HELP" to R.string.s_help,
            "SETTING_NOTIFICATION" to R.string.s_notifications,
            "SETTING_UNIT_TYPE" to R.string.s_units,
            "SETTING_FEEDBACK" to R.string.s_feedback,
            "NB_SETTING_DATA_SYNC" to R.string.s_data_sync,
            "SETTING" to R.string.s_settings,
            "NB_SETTING" to R.string.s_settings)

    private var iv_title_back: ImageView? = null
    private var ll_title_user: View? = null
    private var iv_title_head: SimpleDraweeView? = null
    private var tv_title_name: TextView? = null
    private var tv_title_country: TextView? = null
    private var bv_title_battery: BatteryView? = null
    private var iv_title_update: ImageView? = null
    private var iv_title_share: ImageView? = null
    private var iv_title_presets: ImageView? = null
    private var iv_title_right: ImageView? = null
    private var rightType = RIGHT_SAVE

    var centerTextView: TextView? = null
        private set

    /**
     * 初始化UI、注册点击事件
     */
    fun init(activity: Activity) {
        CommonUtil.setEventBus(true, this)
        iv_title_back = activity.findViewById(R.id.iv_title_left)
        ll_title_user = activity.findViewById(R.id.ll_title_user)
        iv_title_head = activity.findViewById(R.id.iv_title_head)
        tv_title_name = activity.findViewById(R.id.tv_title_name)
        tv_title_country = activity.findViewById(R.id.tv_title_country)
        centerTextView = activity.findViewById(R.id.tv_title_center)
        bv_title_battery = activity.findViewById(R.id.bv_title_battery)
        iv_title_update = activity.findViewById(R.id.iv_title_update)
        iv_title_share = activity.findViewById(R.id.iv_title_share)
        iv_title_presets = activity.findViewById(R.id.iv_title_presets)
        iv_title_right = activity.findViewById(R.id.iv_title_right)

        iv_title_back?.setImageResource(ViewUIConfig.backIcon)
        iv_title_update?.setImageResource(ViewUIConfigUtil.returnUpdateIcon())
        val textColor = ContextCompat.getColor(activity, ViewUIConfig.topTextColor)
        for (tv in arrayOf(centerTextView, tv_title_name, tv_title_country)) {
            tv?.setTextColor(textColor)
        }
        for (v in arrayOf(iv_title_back, ll_title_user, bv_title_battery, iv_title_update, iv_title_share, iv_title_presets, iv_title_right)) {
            v?.setOnClickListener(this)
        }
    }

    /**
     * UI改变事件监听: the title and the icons of the new screen (UIManager posts its ID once it is
     * the current UI, before its onResume, so the screen can still change them there).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIChangeHandle(uiID: String) {
        val ui = UIManager.currentUI
        val isHome = uiID == ID.ACTIVITY || uiID == ID.NB_ACTIVITY
        val title = TITLES.firstOrNull { uiID.startsWith(it.first) }?.second ?: R.string.app_name
        centerTextView?.setText(title)
        showBackView(uiID !in TOP_SCREENS)
        iv_title_update?.visibility = View.GONE
        bv_title_battery?.visibility = if (isHome && CustomConfig.isShowBatteryView) View.VISIBLE else View.GONE
        iv_title_share?.visibility =
                if (overrides(ui, "goShare") && (!isHome || CustomConfig.isShowShareIcon)) View.VISIBLE else View.GONE
        iv_title_presets?.visibility = if (overrides(ui, "goShortcutSettings", Boolean::class.java)) View.VISIBLE else View.GONE

        iv_title_right?.clearAnimation()
        rightType = when {
            overrides(ui, "goSync") -> RIGHT_SYNC
            overrides(ui, "goDate", View::class.java) -> RIGHT_DATE
            else -> RIGHT_SAVE
        }
        iv_title_right?.setImageResource(when (rightType) {
            RIGHT_SYNC -> ViewUIConfigUtil.returnSyncIcon()
            RIGHT_DATE -> ViewUIConfigUtil.returnDateIcon()
            else -> ViewUIConfigUtil.returnSaveIcon()
        })
        iv_title_right?.visibility =
                if (rightType != RIGHT_SAVE || overrides(ui, "goSave")) View.VISIBLE else View.GONE

        // The drawer (the profile menu) opens on the home screen once a profile exists.
        ViewUtil.setDrawerLockMode(isHome && ViewUtil.canDrawerOpen(PSP))
    }

    /** true when the screen's class gives the hook its own body */
    private fun overrides(ui: BaseUI?, hook: String, vararg types: Class<*>): Boolean =
            ui != null && ui.javaClass.getMethod(hook, *types).declaringClass != BaseUI::class.java

    override fun onClick(v: View) {
        val ui = UIManager.currentUI ?: return
        when (v.id) {
            R.id.iv_title_left -> ui.goBack()
            R.id.iv_title_right -> when (rightType) {
                RIGHT_SYNC -> ui.goSync()
                RIGHT_DATE -> ui.goDate(v)
                else -> ui.goSave()
            }
            R.id.iv_title_update -> ui.goUpdate()
            R.id.bv_title_battery -> ui.goBatteryUpdate()
            R.id.iv_title_share -> ui.goShare()
            R.id.iv_title_presets -> ui.goShortcutSettings(true)
            R.id.ll_title_user -> if (ViewUtil.canDrawerOpen(PSP)) PublicVar.drawer?.openDrawer(GravityCompat.START)
        }
    }

    /**
     * The right-hand action icon (save, edit, sync or date); isShow true also shows it.
     */
    fun getSaveView(isShow: Boolean): View? {
        if (isShow) iv_title_right?.visibility = View.VISIBLE
        return iv_title_right
    }

    fun getBatteryView(): BatteryView? = bv_title_battery

    /**
     * @param type PublicConstant.TYPE_SAVE or TYPE_EDIT: the right icon shows save or edit; a tap
     * calls the screen's goSave either way.
     */
    fun updateShowRightType(type: Int) {
        iv_title_right?.setImageResource(
                if (type == PublicConstant.TYPE_EDIT) ViewUIConfigUtil.returnEditIcon() else ViewUIConfigUtil.returnSaveIcon())
    }

    fun showBackView(isShow: Boolean) {
        iv_title_back?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The firmware-update icon, shown only while the screen uiId asks for it is the current one.
     */
    fun showUpdateView(uiId: String, isShow: Boolean) {
        iv_title_update?.visibility =
                if (isShow && uiId == UIManager.currentUI?.getID()) View.VISIBLE else View.GONE
    }

    fun updateActivityUserInfo(name: String, country: String) {
        tv_title_name?.text = name
        tv_title_country?.text = country
    }

    fun updateHeadPhoto(pvSpCall: PVSPCall) {
        iv_title_head?.let { AppUtil.updateHeadPhoto(it, pvSpCall) }
    }

    /**
     * The home title: the user's photo, name and country in place of the title text.
     */
    fun initTitleLogo() {
        ll_title_user?.visibility = View.VISIBLE
        centerTextView?.visibility = View.GONE
    }

    fun goneTitleLogo() {
        ll_title_user?.visibility = View.GONE
        centerTextView?.visibility = View.VISIBLE
    }

    /**
     * 销毁界面的时候调用
     */
    fun onDestroy() {
        CommonUtil.setEventBus(false, this)
        iv_title_back = null
        ll_title_user = null
        iv_title_head = null
        tv_title_name = null
        tv_title_country = null
        centerTextView = null
        bv_title_battery = null
        iv_title_update = null
        iv_title_share = null
        iv_title_presets = null
        iv_title_right = null
    }
}
