/*
 * Keeps the bottom tab bar of one Activity in step with the screen being shown. init finds the bar
 * and its six radio buttons, applies the customization styling, sizes the text and icons, checks
 * the activity tab and registers with EventBus. Clicks leave through UIManager.changeUI, and
 * String screen IDs arrive in onUIChangeHandle, which either hides the bar or checks the tab that
 * owns that screen. reloadBottom can be called again to re-apply text size and tab visibility
 * after the language or the DeviceConfig flags change. onDestroy drops every view reference and
 * unregisters, so init must run again before the bar is used.
 */
package cn.selnorex.common.view.manager

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton

import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.leaderboard.LeaderBoardUI
import cn.selnorex.common.view.ui.payment.PaymentUI
import cn.selnorex.common.view.ui.reminder.ReminderUI
import cn.selnorex.common.view.ui.setting.SettingUI
import cn.selnorex.common.view.ui.shortcutSettings.ShortcutSettingsUI
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @describe:底部
 * A single object holds one Activity's views; init must run before use and onDestroy
 * must release them, or the object keeps the old views.
 */
object BottomManager : View.OnClickListener {

    /**
     * Set by init and cleared by onDestroy; reloadBottom returns early while it is null, and it is
     * the Context passed for text colouring.
     */
    private var activity: Activity? = null
    private var rb_bottom_activity: RadioButton? = null
    private var rb_bottom_paymetns: RadioButton? = null
    private var rb_bottom_leaderboard: RadioButton? = null
    private var rb_bottom_settings: RadioButton? = null
    private var rb_bottom_reminders: RadioButton? = null
    private var rb_bottom_shortcut_settings: RadioButton? = null
    private var rl_bottom: LinearLayout? = null
    /**
     * The SHOW_ values are the tab codes showBottom switches on, and the same integer goes to
     * updateBottomRadioButtonTextColor as its tag. Keep the numbers unique: leaderboard is 2 and
     * shortcut settings is 3, whatever order they are declared in.
     */
    private var SHOW_ACTIVITY = 0
    private val SHOW_PAYMENT = 1
    private val SHOW_SHORTCUT_SETTINGS = 3
    private val SHOW_LEADERBOARD = 2
    private val SHOW_REMINDER = 4
    private val SHOW_SETTINGS = 5

    /**
     * These two fields cache the language and the uiPayment flag used for the last text-size pass,
     * so reloadBottom only resizes when one of them has changed.
     */
    private var lastLanguageStr: String? = null
    private var lastPayment = false

    /**
     * 取消、初始化事件总线
     *
     * @param isOpen
     */
    private fun setEventBus(isOpen: Boolean) {
        // Called with true from init and false from onDestroy, so this object only gets
        // onUIChangeHandle events between those two calls.
        CommonUtil.setEventBus(isOpen, this)
    }

    /**
     * 初始化UI、注册点击事件
     */
    fun init(activity: Activity) {
        // Storing the Activity first lets reloadBottom pass its null check when it runs below.
        this.activity = activity
        setEventBus(true)
        rl_bottom = activity.findViewById(R.id.rl_bottom)
        rb_bottom_activity = activity.findViewById(R.id.rb_bottom_activity)
        rb_bottom_paymetns = activity.findViewById(R.id.rb_bottom_payments)
        rb_bottom_reminders = activity.findViewById(R.id.rb_bottom_reminders)
        rb_bottom_settings = activity.findViewById(R.id.rb_bottom_settings)
        rb_bottom_leaderboard = activity.findViewById(R.id.rb_bottom_leaderboard)
        rb_bottom_shortcut_settings = activity.findViewById(R.id.rb_bottom_shortcut_settings)

        // Resetting both caches makes the TextUtils.isEmpty test in reloadBottom true, so the
        // first reload always sets the text size, even if the language is unchanged since an
        // earlier init.
        lastLanguageStr = ""
        lastPayment = false
        DiffUIFromCustomTypeUtil.updateBottomRadioButtomDrawables(activity,
            rb_bottom_activity,
            rb_bottom_paymetns,
            rb_bottom_leaderboard,
            rb_bottom_reminders,
            rb_bottom_settings)

        // 按定制决定是否隐藏底部横线
        DiffUIFromCustomTypeUtil.updateGoneView4Allview(activity.findViewById(R.id.v_bottom_top_line))

        // 如果定制需要更新背景色
        DiffUIFromCustomTypeUtil.updateBottomBG(rl_bottom)
        // The order matters: reload sets text size and tab visibility, showBottom checks the
        // activity tab and colours it, and initRadioButtonSize then scales whatever drawables the
        // customization step left on the buttons.
        reloadBottom()
        showBottom(SHOW_ACTIVITY)
        initRadioButtonSize()
        setListener()
    }

    /**
     * Public so callers can re-apply settings after a language or DeviceConfig change. Text size
     * is recomputed only when the cache differs, but tab visibility is recomputed on every call.
     */
    fun reloadBottom() {
        if (activity == null) return

        // Any of three triggers forces a resize: an empty cached language, which is the state
        // after init or onDestroy, a different PublicVar.language, or a flipped
        // DeviceConfig.uiPayment.
        if (TextUtils.isEmpty(lastLanguageStr)
            || lastLanguageStr != PublicVar.language
            || DeviceConfig.uiPayment != lastPayment) {
            lastLanguageStr = PublicVar.language
            LogUtil.i(TAG,
                "语言切换了,尺寸需要变一下了, " + ToolUtil.languageIsNotLetter(lastLanguageStr!!))

            lastPayment = DeviceConfig.uiPayment
            // Example: with uiPayment true and languageIsNotLetter false the size is
            // dimen_bottom_text_size_e. In every other case, including uiPayment false, it is
            // dimen_bottom_text_size.
            val size = if (lastPayment) {
                if (!ToolUtil.languageIsNotLetter(lastLanguageStr!!))
                    R.dimen.dimen_bottom_text_size_e
                else
                    R.dimen.dimen_bottom_text_size
            } else
                R.dimen.dimen_bottom_text_size

            // getDimension returns pixels, which is why resetTextSize applies the value with
            // COMPLEX_UNIT_PX.
            resetTextSize(activity!!.resources.getDimension(size),
                rb_bottom_activity,
                rb_bottom_leaderboard,
                rb_bottom_shortcut_settings,
                rb_bottom_paymetns,
                rb_bottom_reminders,
                rb_bottom_settings)
        }

        // A tab whose DeviceConfig flag is off is GONE rather than INVISIBLE, so the remaining
        // tabs take its space. The activity and settings tabs have no flag and are never hidden
        // here.
        rb_bottom_paymetns?.visibility = if (DeviceConfig.uiPayment) View.VISIBLE else View.GONE
        rb_bottom_reminders?.visibility = if (DeviceConfig.uiReminder) View.VISIBLE else View.GONE
        rb_bottom_leaderboard?.visibility =
            if (DeviceConfig.uiLeaderBoard) View.VISIBLE else View.GONE
        rb_bottom_shortcut_settings?.visibility =
            if (DeviceConfig.uiShortcutSettings) View.VISIBLE else View.GONE
    }

    /**
     * @param type 显示对应default标签的底部UI
     */
    private fun showBottom(type: Int) {
        // Showing the bar first undoes any earlier hideBottom, so every branch that selects a tab
        // also makes the bar visible again.
        rl_bottom?.visibility = View.VISIBLE
        LogUtil.i(TAG, "type : $type")
        // A type outside the six SHOW_ values checks no button, but it is still passed to
        // setTextBackground.
        if (type == SHOW_ACTIVITY) {
            // 运动
            rb_bottom_activity?.isChecked = true
        } else if (type == SHOW_PAYMENT) {
            // 支付
            rb_bottom_paymetns?.isChecked = true
        } else if (type == SHOW_REMINDER) {
            // 提醒
            rb_bottom_reminders?.isChecked = true
        } else if (type == SHOW_SETTINGS) {
            // 设置
            rb_bottom_settings?.isChecked = true
        } else if (type == SHOW_LEADERBOARD) {
            // 排行榜
            rb_bottom_leaderboard?.isChecked = true
        } else if (type == SHOW_SHORTCUT_SETTINGS) {
            rb_bottom_shortcut_settings?.isChecked = true
        }

        // The colour update runs after the check state is set, so it uses the same tab code that
        // was just selected.
        setTextBackground(this.activity, type)
    }

    /**
     * 初始化RadioButton按钮文字图片大小
     */
    private fun initRadioButtonSize() {
        // Index 1 of compoundDrawables is the top drawable. The activity button's top icon is the
        // size reference, and the !! requires init to have found that button.
        val drawableCompoundSets = rb_bottom_activity!!.compoundDrawables
        // Each dimension grows by a third using integer division; for example, a 48×36 minimum
        // size becomes 64×48.
        val drawableWidth = drawableCompoundSets[1].minimumWidth * 4 / 3
        val drawableHeight = drawableCompoundSets[1].minimumHeight * 4 / 3
        // One Rect is shared by all six buttons, so every top icon gets the same bounds, whatever
        // its own size.
        val rect = Rect(0, 0, drawableWidth, drawableHeight)
        val rbArray = arrayOf(rb_bottom_activity,
            rb_bottom_paymetns,
            rb_bottom_leaderboard,
            rb_bottom_shortcut_settings,
            rb_bottom_reminders,
            rb_bottom_settings)
        for (rb in rbArray) {
            // Every button must have been found and must carry a top drawable, otherwise the !! or
            // the index access throws.
            val compoundDrawables = rb!!.compoundDrawables
            compoundDrawables[1].bounds = rect
            // setCompoundDrawables keeps the bounds already set on the drawable. That is why the
            // bounds are assigned on the line before, and it also removes any left, right or
            // bottom drawable.
            rb.setCompoundDrawables(null, compoundDrawables[1], null, null)
        }
    }

    /**
     * 底部按钮点击事件监听
     */
    private fun setListener() {
        rb_bottom_activity?.setOnClickListener(this)
        rb_bottom_paymetns?.setOnClickListener(this)
        rb_bottom_leaderboard?.setOnClickListener(this)
        rb_bottom_reminders?.setOnClickListener(this)
        rb_bottom_settings?.setOnClickListener(this)
        rb_bottom_shortcut_settings?.setOnClickListener(this)
    }

    /**
     * Each tab click only asks UIManager to change screens. The tab highlight is updated later,
     * when the resulting screen ID reaches onUIChangeHandle.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rb_bottom_activity -> {
                LogUtil.i(TAG, "运动")
                UIManager.changeUI(ActivityUI::class.java)
            }
            R.id.rb_bottom_payments -> {
                LogUtil.i(TAG, "支付")
                UIManager.changeUI(PaymentUI::class.java)
            }
            R.id.rb_bottom_reminders -> {
                LogUtil.i(TAG, "提醒")
                // When no watch is bound, the reminders tab opens the customization-specific bind
                // screen instead of ReminderUI.
                if (!ToolUtil.checkWatchBindState()) {
                    UIManager.changeUI(DiffUIFromCustomTypeUtil.returnBackStartBindUI())
                } else {
                    UIManager.changeUI(ReminderUI::class.java)
                }
            }
            R.id.rb_bottom_settings -> {
                LogUtil.i(TAG, "设置")
                UIManager.changeUI(SettingUI::class.java)
            }
            R.id.rb_bottom_leaderboard -> {
                LogUtil.i(TAG, "排行榜")
                UIManager.changeUI(LeaderBoardUI::class.java)
            }
            R.id.rb_bottom_shortcut_settings -> {
                LogUtil.i(TAG, "快捷设置")
                UIManager.changeUI(ShortcutSettingsUI::class.java)
            }
        }
    }

    /**
     * UI改变事件监听
     *
     * @param uiID ID
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIChangeHandle(uiID: String) {
        // Runs on the main thread for every String posted while registered. Branches are tested
        // top to bottom and the first match wins; an ID that matches no branch leaves the bar and
        // its selection unchanged.
        if (uiID == ID.WELCOME
            || uiID == ID.LOGIN
            || uiID == ID.REGISTER
            || uiID == ID.FORGOT_PASSWORD
            || uiID == ID.SETTING_RESET
            || uiID == ID.SETTING_CONNECT_BIND_UNBIND
            || uiID == ID.SETTING_CONNECT_START_TIP
            || uiID == ID.SETTING_CONNECT_START_PAIRING_TIP
            || uiID == ID.SETTING_CONNECT_OPEN_BLUETOOTH_TIP
            || uiID == ID.SETTING_CONNECT_LIGHT_DEVICE_TIP
            || uiID == ID.SETTING_CONNECT_FIND_DEVICE
            || uiID == ID.SETTING_CONNECT_PAIR_RESULT
            || uiID == ID.SETTING_OTA_UPDATING
            || uiID == ID.SETTING_OTA_RESULT
            || uiID == ID.SET_PROFILE_NAME
            || uiID == ID.SET_PROFILE_GENDER
            || uiID == ID.SET_PROFILE_BIRTH
            || uiID == ID.SET_PROFILE_WEIGHT
            || uiID == ID.SET_PROFILE_HEIGHT
            || uiID == ID.SET_PROFILE_COUNTRY
            || uiID == ID.SETTING_CAMERA_BACK
            || uiID == ID.SETTING_CAMERA_FRONT
            || uiID == ID.SET_ALL_SET
            || uiID == ID.SETTING_ADVANCED_SETTING_TIME_ZONE
            || uiID == ID.SETTING_ADVANCED_SETTING_AUTOMATIC_TIME
            || uiID == ID.SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT
            || uiID == ID.SETTING_CONNECT_PAIRING
            || uiID == ID.REQUEST_PERMISSION
            || uiID == ID.SETTING_PHONE_BOOK
            || uiID == ID.SETTING_PHONE_BOOK_PAIR
            || uiID == ID.LEADER_SEARCH
            || uiID == ID.LEADER_USER_DETAIL
            || uiID == ID.ACTIVITY_NB_EXERCISE
            || uiID == ID.EXERCISE_TRACK_NB
            || uiID == ID.SETTING_CAMERA_SHOW_PHOTO
            || uiID == ID.SHARE_PHOTO_CUT) {
            // The screens listed above, such as login, pairing, OTA and profile setup, show no tab
            // bar.
            hideBottom()
        } else if (uiID == ID.ACTIVITY
            || uiID == ID.NB_ACTIVITY
            || uiID == ID.ACTIVITY_DETAIL_SPORT_DAY
            || uiID == ID.ACTIVITY_DETAIL_SPORT_WEEK
            || uiID == ID.ACTIVITY_DETAIL_SPORT_MONTH
            || uiID == ID.ACTIVITY_DETAIL_DISTANCE_DAY
            || uiID == ID.ACTIVITY_DETAIL_DISTANCE_WEEK
            || uiID == ID.ACTIVITY_DETAIL_DISTANCE_MONTH
            || uiID == ID.ACTIVITY_DETAIL_CALORIES_DAY
            || uiID == ID.ACTIVITY_DETAIL_CALORIES_WEEK
            || uiID == ID.ACTIVITY_DETAIL_CALORIES_MONTH
            || uiID == ID.ACTIVITY_DETAIL_SLEEP_WEEK
            || uiID == ID.ACTIVITY_DETAIL_SLEEP_MONTH
            || uiID == ID.ACTIVITY_DETAIL_SPORT_TIME_DAY
            || uiID == ID.ACTIVITY_DETAIL_SPORT_TIME_WEEK
            || uiID == ID.ACTIVITY_DETAIL_SPORT_TIME_MONTH
            || uiID == ID.ACTIVITY_DETAIL_HEART_RATE_DAY) {
            // 运动UI
            showBottom(SHOW_ACTIVITY)
        } else if (uiID == ID.ACTIVITY_DETAIL_SLEEP_DAY
            || uiID == ID.SHARE) {
            // The sleep-day and share screens select the activity tab, then showAddSleep applies
            // the same check and colouring a second time.
            showBottom(SHOW_ACTIVITY)
            // 运动UI
            showAddSleep()
        } else if (uiID == ID.SETTING
            || uiID == ID.NB_SETTING
            || uiID == ID.SETTING_ABOUT_US
            || uiID == ID.SETTING_HELP
            || uiID == ID.SETTING_NOTIFICATION
            || uiID == ID.SETTING_NOTIFICATIONS_SHOCK
            || uiID == ID.SETTING_ADVANCED_SETTING
            || uiID == ID.SETTING_ADVANCED_SETTING_PRESET_SLEEP
            || uiID == ID.SETTING_ADVANCED_SETTING_CALORIES_TYPE
            || uiID == ID.SETTING_HEART_RATE
            || uiID == ID.SETTING_HEART_RATE_TRACK
            || uiID == ID.SETTING_WATCH_FACES
            || uiID == ID.SETTING_X3056_WATCH_FACES
            || uiID == ID.SETTING_WATCH_FACES_STABLE
            || uiID == ID.SETTING_WATCH_FACES_ADD_CHG
            || uiID == ID.SETTING_WATCH_FACES_ADD_CHG_SCALE
            || uiID == ID.SETTING_WATCH_FACES_ADD_CHG_WIDGET
            || uiID == ID.SETTING_WATCH_FACES_ADD_CHG_WALLPAPER
            || uiID == ID.SETTING_WATCH_FACES_ADD_CHG_PHOTO
            || uiID == ID.SETTING_WATCH_FACES_HOME_PAGE
            || uiID == ID.RESET_PASSWORD
            || uiID == ID.SETTING_DO_NOT_DISTURB
            || uiID == ID.SETTING_DO_NOT_DISTURB_START_TIME
            || uiID == ID.SETTING_DO_NOT_DISTURB_END_TIME
            || uiID == ID.SETTING_DO_NOT_DISTURB_TIME
            || uiID == ID.SETTING_ADVANCED_SETTING_LEFT_HANDY_MODE
            || uiID == ID.SETTING_ADVANCED_SETTING_SNOOZE
            || uiID == ID.SETTING_ADVANCED_SETTING_POWER_OFF_MODE
            || uiID == ID.SETTING_ADVANCED_SETTING_NOTIFICATIONS_TEXT_SIZE
            || uiID == ID.MY_PROFILE
            || uiID == ID.SETTING_ADVANCED_SETTING_DATE_FORMAT
            || uiID == ID.SETTING_ADVANCED_SETTING_TIME_FORMAT
            || uiID == ID.SETTING_ADVANCED_SETTING_WEATHER
            || uiID == ID.SETTING_ADVANCED_SETTING_WEATHER_FIND_CITY
            || uiID == ID.SETTING_INACTIVITY_ALERT_START_TIME
            || uiID == ID.SETTING_INACTIVITY_ALERT_END_TIME
            || uiID == ID.SETTING_INACTIVITY_ALERT_INTERVAL
            || uiID == ID.SETTING_PRESET_SLEEP_START_TIME
            || uiID == ID.SETTING_PRESET_SLEEP_END_TIME
            || uiID == ID.SETTING_GOAL_SETTING
            || uiID == ID.SETTING_GOAL
            || uiID == ID.SETTING_FEEDBACK
            || uiID == ID.SETTING_UNIT_TYPE
            || uiID == ID.NB_SETTING_DATA_SYNC
            || uiID == ID.SETTING_BAND_FACE
            || uiID == ID.SETTING_ADVANCED_SETTING_VIBRATION
            || uiID == ID.SETTING_SOS
            || uiID == ID.SETTING_FIRST_AID
            || uiID == ID.SETTING_EMERGENCY_CONTACT
            || uiID == ID.SETTING_SMS_TEMPLATE
            || uiID == ID.SETTING_ADD_SMS_TEMPLATE
            || uiID == ID.SETTING_ADD_EMERGENCY_CONTACT
            || uiID == ID.SETTING_HEART_RATE_VARIABILITY
            || uiID == ID.SETTING_PRESET_ANSWERS
            || uiID == ID.SETTING_ADD_PRESET_ANSWERS
            || uiID == ID.SETTING_SECOND_TIME_ZONE
            || uiID == ID.SETTING_CHOOSE_CITY
            || uiID == ID.SETTING_WATCH_FACES_ONLINE) {
            // All these settings sub-screens keep the settings tab selected, so moving deeper into
            // settings does not change the highlight.
            showBottom(SHOW_SETTINGS)
        } else if (uiID == ID.REMINDER_NULL
            || uiID == ID.REMINDER_ADD_ONE
            || uiID == ID.REMINDER_ADD_CHG
            || uiID == ID.REMINDER_ADD_CHG_DATE
            || uiID == ID.REMINDER_ADD_CHG_TIME
            || uiID == ID.REMINDER_ADD_CHG_ALERT_TYPE
            || uiID == ID.REMINDER_ADD_CHG_SHOCK
            || uiID == ID.REMINDER) {
            // 提醒UI界面
            showBottom(SHOW_REMINDER)
        } else if (uiID == ID.ACTIVITY_ADD_SLEEP) {
            // 运动UI界面
            showBottom(SHOW_ACTIVITY)
        } else if (uiID == ID.PAYMENT
            || uiID == ID.PAYMENT_BANK_CARD_ADD
            || uiID == ID.PAYMENT_DEBIT_CARD_ADD
            || uiID == ID.PAYMENT_CREDIT_CARD_ADD
            || uiID == ID.PAYMENT_BANK_CARD_VERIFY_CODE
            || uiID == ID.PAYMENT_TRAFFIC_CARD_ADD
            || uiID == ID.PAYMENT_TRAFFIC_CARD_DOWNLOAD
            || uiID == ID.PAYMENT_TRAFFIC_CARD_RECHARGE) {
            // Payment sub-screens highlight the payment tab, even when DeviceConfig.uiPayment has
            // hidden that tab.
            showBottom(SHOW_PAYMENT)
        } else if (uiID == ID.PAYMENT_UNBIND_CARD) {
            // 支付界面
            showBottom(SHOW_PAYMENT)
        } else if (uiID == ID.LEADER_BOARD) {
            // Only the main leaderboard screen selects this tab; LEADER_SEARCH and
            // LEADER_USER_DETAIL are in the hiding branch.
            showBottom(SHOW_LEADERBOARD)
        } else if (uiID == ID.SHORTCUT_SETTINGS
            || uiID == ID.KEY_SECOND_TIME_ZONE
            || uiID == ID.KEY_TIMER
            || uiID == ID.KEY_SEARCH_PHONE_RANG
            || uiID == ID.KEY_PRESET_SETTINGS
            || uiID == ID.DISC_EDIT_SETTINGS
            || uiID == ID.KEY_LOCATION_SETTINGS
            || uiID == ID.SETTING_BG_RUN_PERMISSION) {
            // Shortcut key screens and SETTING_BG_RUN_PERMISSION highlight the shortcut settings
            // tab rather than settings.
            showBottom(SHOW_SHORTCUT_SETTINGS)
        }
    }

    /**
     * 隐藏底部UI
     */
    private fun hideBottom() {
        // GONE also frees the bar's layout space; the next showBottom call makes it visible again.
        rl_bottom?.visibility = View.GONE
    }

    /**
     * 显示、隐藏字体的底部字体对应的背景或者字体颜色
     */
    private fun setTextBackground(context: Context?, tag: Int) {
        // Text colour and background per tab are handled by the customization utility, which gets
        // the selected tab code and all six buttons.
        DiffUIFromCustomTypeUtil.updateBottomRadioButtonTextColor(context,
            tag,
            rb_bottom_activity,
            rb_bottom_paymetns,
            rb_bottom_leaderboard,
            rb_bottom_shortcut_settings,
            rb_bottom_reminders,
            rb_bottom_settings)
    }

    /**
     * 销毁界面的时候调用
     */
    fun onDestroy() {
        // The chained assignments leave all six button fields null, starting from
        // rb_bottom_settings, so no views of the destroyed Activity stay referenced by this
        // object.
        rl_bottom = null
        rb_bottom_settings = null
        rb_bottom_leaderboard = rb_bottom_settings
        rb_bottom_reminders = rb_bottom_leaderboard
        rb_bottom_paymetns = rb_bottom_reminders
        rb_bottom_activity = rb_bottom_paymetns
        rb_bottom_shortcut_settings = rb_bottom_activity

        // Clearing the language cache makes the next reloadBottom resize again. lastPayment is
        // left as it is, but init resets it.
        lastLanguageStr = ""
        activity = null
        // Unregistering last means onUIChangeHandle stops receiving events only after the views
        // are gone, and any later call only reaches null-safe view access.
        setEventBus(false)
    }

    /**
     * 跳转带设置到底下
     */
    fun setProfileImgUIBottom() {
        // Selects and colours the settings tab and shows the bar without changing the screen,
        // unlike a tab click.
        showBottom(SHOW_SETTINGS)
    }

    /**
     * 设置显示添加SLEEP UI
     */
    private fun showAddSleep() {
        // Checks the activity tab and colours it without changing the bar's visibility.
        rb_bottom_activity?.isChecked = true
        setTextBackground(this.activity, SHOW_ACTIVITY)
    }

    /**
     * Public helper that applies one pixel size to every given button and skips null entries. With
     * no buttons it does nothing.
     */
    fun resetTextSize(textSize: Float, vararg radioButtons: RadioButton?) {
        if (radioButtons.isNotEmpty()) for (tv in radioButtons)
            tv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Every log call in this object uses TAG. It is initialized with the object, before any method
     * can run.
     */
    private val TAG = BottomManager::class.java.simpleName
}
