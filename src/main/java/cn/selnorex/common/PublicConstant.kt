package cn.selnorex.common

import android.Manifest
import android.os.Environment
import cn.selnorex.thirdpartyloginshare.implement.MThirdPartyLoginShare
import java.io.File

/**
 * The app's constants: build flags, package names of the customer builds, file paths, SP keys,
 * Bundle keys and the Int codes the screens share.
 */
class PublicConstant {

    companion object {

        /* ---------------- build / log ---------------- */
        const val isPrintfLog = BuildConfig.DEBUG
        const val isWriteLog = BuildConfig.DEBUG
        val isRelease = BuildConfig.IS_RELEASE.toBoolean()
        /** Set from the installed package's versionName when the application starts. */
        var APP_VERSION = BuildConfig.VERSION_NAME

        /* ---------------- package names of the customer builds (CustomConfig.setConfig) ---------------- */
        const val basePackageName = "cn.selnorex.common"
        const val aigoPackageName = "com.aigo.lingdongwatch"
        const val allViewPackageName = "com.allview.allwatchh"
        fun getAllViewPackageName(): String = allViewPackageName
        const val techFusionPackageName = "eu.techmade.techfusion"
        const val titanPackageName = "co.in.titan.connectedx"
        const val tianWangInoPackageName = "cn.selnorex.tianwangino"
        const val watchLifePackageName = "com.threeplususa.p1"

        /* ---------------- paths, web and mail ---------------- */
        /** The app's folder name under external storage. */
        const val BASE_PTAH_NAME = BuildConfig.BASE_PTAH_NAME
        /** The app's folder under external storage. */
        val PATH_MYKRONOZ: String = Environment.getExternalStorageDirectory().absolutePath + File.separator + BASE_PTAH_NAME
        /** The avatar file sent to the server. */
        val PATH_TEMP_PHOTO = PATH_MYKRONOZ + File.separator + "temp_photo.jpg"
        val PATH_TEMP_PHOTO_SNAP = PATH_MYKRONOZ + File.separator + "temp_snap.jpg"
        /** The file AppUtil.startCamera(activity, requestCode) writes. */
        val PATH_TEMP_PHOTO_SNAP1 = PATH_MYKRONOZ + File.separator + "temp_snap1.jpg"
        /**
         * The temp photo files of a custom watch face; without "Temp.bmp" they are the prefixes
         * of the saved slots (prefix + index or time + ".bmp").
         */
        val PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP = PATH_MYKRONOZ + File.separator + "watch_face_big_Temp.bmp"
        val PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP = PATH_MYKRONOZ + File.separator + "watch_face_small_Temp.bmp"
        /**
         * Prefix of the merged watch face slots. One caller strips "Temp.bmp" from it and one
         * uses it as it is, so it holds no "Temp.bmp" and both get the same prefix.
         */
        val PATH_WATCH_FACE_MERGE = PATH_MYKRONOZ + File.separator + "watch_face_merge_"
        /** Folder of cropped and shared pictures. */
        val SHARE_PHOTO_DIR = PATH_MYKRONOZ + File.separator + "share"
        const val helpAllviewPDF = BuildConfig.API_HOST + "help/allview.pdf"
        const val MYKRONOZ_FEEDBACK = "feedback@example.com"
        const val NAMESPACE = "http://schemas.android.com/apk/res-auto"
        /** Key of the weather and places service; the app's server does not check it. */
        const val WEATHER_LIST_KEY = ""

        /* ---------------- SP keys ---------------- */
        const val SP_LAST_LOCALE = "SP_LAST_LOCALE"
        const val SP_DEVELOP_TYPE = "SP_DEVELOP_TYPE"
        const val SP_FIRST_REGISTER = "SP_FIRST_REGISTER"
        const val SP_INTERNET_PAIR_TYPE = "SP_INTERNET_PAIR_TYPE"
        const val SP_NOTIFICATION_SINGLE_ENABLE = "SP_NOTIFICATION_SINGLE_ENABLE"
        const val SP_ORDER_OF_WATCH_FACE_LIST = "SP_ORDER_OF_WATCH_FACE_LIST"
        const val SP_OTA_UPDATEING = "SP_OTA_UPDATEING"
        /** Followed by "_" and the user info id. */
        const val SP_PERSON_PROFILE_REGISTER = "SP_PERSON_PROFILE_REGISTER"
        const val SP_REGISTER_HEAD_PATH = "SP_REGISTER_HEAD_PATH"
        const val SP_SETTING_TIMEZONE_ID = "SP_SETTING_TIMEZONE_ID"
        const val SP_SYNC_LAST_TIME = "SP_SYNC_LAST_TIME"
        const val SP_WATCH_FACE_CURRENT_SHOW = "SP_WATCH_FACE_CURRENT_SHOW"
        const val SP_WATCH_FACE_SCALE_INDEX = "SP_WATCH_FACE_SCALE_INDEX"
        /** Followed by the watch face slot index; alone, the points chosen for the face being made. */
        const val SP_WATCH_FACE_XY = "SP_WATCH_FACE_XY"
        const val BANK_INFOS = "BANK_INFOS"
        const val BEIJING_TRAFFIC_INFO = "BEIJING_TRAFFIC_INFO"
        const val SHENZHEN_TRAFFIC_INFO = "SHENZHEN_TRAFFIC_INFO"
        const val EMERGENCY_CONTACT_IFNO = "EMERGENCY_CONTACT_IFNO"
        const val FIRST_AID_INFO = "FIRST_AID_INFO"
        const val SMS_TEMPLATE_INFOS = "SMS_TEMPLATE_INFOS"
        const val CUSTOM_SHARE_BACK_IMG_PATH = "CUSTOM_SHARE_BACK_IMG_PATH"
        const val BUNDLE_WATCH_FACE_WALLPAPER_INDEX = "BUNDLE_WATCH_FACE_WALLPAPER_INDEX"

        /* ---------------- Bundle keys ---------------- */
        const val USER_INFO = "USER_INFO"
        const val SET_VALUE = "SET_VALUE"
        const val BUNDLE_ACCOUNTID = "BUNDLE_ACCOUNTID"
        const val BUNDLE_BANK_BEAN = "BUNDLE_BANK_BEAN"
        const val BUNDLE_CARD_BEAN = "BUNDLE_CARD_BEAN"
        const val BUNDLE_TRAFFIC_CARD_BEAN = "BUNDLE_TRAFFIC_CARD_BEAN"
        const val BUNDLE_IS_TRAFFIC_TYPE = "BUNDLE_IS_TRAFFIC_TYPE"
        const val BUNDLE_CALENDAR = "BUNDLE_CALENDAR"
        const val BUNDLE_DATE_FORMAT = "BUNDLE_DATE_FORMAT"
        const val BUNDLE_IS_12_HOUR = "BUNDLE_IS_12_HOUR"
        const val BUNDLE_IS_SHOW_BATTERY = "BUNDLE_IS_SHOW_BATTERY"
        const val BUNDLE_DEVICE_NAME = "BUNDLE_DEVICE_NAME"
        const val BUNDLE_MAC = "BUNDLE_MAC"
        const val BUNDLE_IS_HAND_BINDING = "BUNDLE_IS_HAND_BINDING"
        const val BUNDLE_PAIR_RESULT = "BUNDLE_PAIR_RESULT"
        const val BUNDLE_WATCH_TYPE = "BUNDLE_WATCH_TYPE"
        const val BUNDLE_WEATHER_CITY = "BUNDLE_WEATHER_CITY"
        const val BUNDLE_WEATHER_PLACE_ID = "BUNDLE_WEATHER_PLACE_ID"
        const val BUNDLE_WELCOME_ENTER_RESULT = "BUNDLE_WELCOME_ENTER_RESULT"
        const val BUNDLE_SELECT_CONTACT_LIST = "BUNDLE_SELECT_CONTACT_LIST"
        const val BUNDLE_DISC_EDIT_APP_LIST = "BUNDLE_DISC_EDIT_APP_LIST"
        const val BUNDLE_DISC_EDIT_PHONE_LIST = "BUNDLE_DISC_EDIT_PHONE_LIST"
        const val BUNDLE_DISC_EDIT_TOP_LIST = "BUNDLE_DISC_EDIT_TOP_LIST"
        const val BUNDLE_DISC_EDIT_MODEL_LIST = "BUNDLE_DISC_EDIT_MODEL_LIST"
        const val BUNDLE_DISC_EDIT_MODEL_NUM = "BUNDLE_DISC_EDIT_MODEL_NUM"
        const val BUNDLE_DISC_EDIT_LAST_INDEX = "BUNDLE_DISC_EDIT_LAST_INDEX"
        const val BUNDLE_DISC_EDIT_SAME_INDEX = "BUNDLE_DISC_EDIT_SAME_INDEX"
        const val BUNDLE_SHORTCUT_DISC_KEY = "BUNDLE_SHORTCUT_DISC_KEY"
        const val BUNDLE_SHORTCUT_PRESET_SETTINGS = "BUNDLE_SHORTCUT_PRESET_SETTINGS"
        const val AVATAR_PHOTO = "AVATAR_PHOTO"
        const val AVATAR_SNAP = "AVATAR_SNAP"
        const val WATCH_FACE_PHOTO = "WATCH_FACE_PHOTO"
        const val WATCH_FACE_SCALE_INDEX = "WATCH_FACE_SCALE_INDEX"
        const val EMERGENCY_CONTACT = "EMERGENCY_CONTACT"
        const val IS_UPDATE_EMERGENCY_CONTACT = "IS_UPDATE_EMERGENCY_CONTACT"
        const val KEY_LEADER_TODAY_MODEL = "KEY_LEADER_TODAY_MODEL"
        const val NOTIFICATIONS_TYPE = "NOTIFICATIONS_TYPE"
        const val REMINDER_EDIT = "REMINDER_EDIT"
        const val REMINDER_IS_ADD_FLAG = "REMINDER_IS_ADD_FLAG"
        const val REMINDER_IS_REMINDER = "REMINDER_IS_REMINDER"
        const val REMINDER_TYPE = "REMINDER_TYPE"
        const val SHARE_ALL_INFOS = "SHARE_ALL_INFOS"
        const val SHARE_CROP_PHOTO = "SHARE_CROP_PHOTO"
        const val SHARE_CROP_WIDTH = "SHARE_CROP_WIDTH"
        const val SHARE_CROP_HEIGHT = "SHARE_CROP_HEIGHT"
        const val SHARE_PHOTO_ASPECT = "SHARE_PHOTO_ASPECT"

        /* ---------------- request codes and handler messages ---------------- */
        const val REQUEST_CODE_ALBUM = 1001
        const val REQUEST_CODE_CAMERA = 1002
        const val MESSAGE_GET_CONTACTS = 2001
        const val MESSAGE_GET_CONTACTS_NULL = 2002
        const val HANDLER_UPDATE_UI = 2003

        /* ---------------- modes ---------------- */
        /** Adapter rows of the usual lists, and the rows of the watch-type choice when pairing. */
        const val ADAPTER_UI_CUSTOM = 0
        const val ADAPTER_UI_PAIR_WATCH_TYPE = 1
        /** What the title bar's right button shows. */
        const val TYPE_SAVE = 0
        const val TYPE_EDIT = 1
        /** SP_INTERNET_PAIR_TYPE: 1 means the server never heard of the pairing, so unpair stays local. */
        const val TYPE_INTERNET_PAIR_SUCCEED = 0
        const val TYPE_INTERNET_PAIR_FAILED = 1

        /* ---------------- limits ---------------- */
        /** Seconds a pairing search waits. */
        const val PAIR_TIMEOUT = 30
        const val REMINDER_MAX_COUNT = 10
        const val MAX_EMERGENCY_CONTACT = 3
        const val MAX_SMS_TEMPLATE_COUNT = 5
        const val MIN_SMS_TEMPLATE_COUNT = 1
        const val MAX_SMS_RECORD_COUNT = 100
        /** The server counts leaderboard pages from 1. */
        const val DEFAULT_LEADER_PAGE_INDEX = 1
        const val DEFAULT_LEADER_PAGE_COUNT = 20
        /** The top values of the goal wheels. */
        const val GOAL_MAX_STEP = 100000
        const val GOAL_MAX_DISTANCE = 500
        const val GOAL_MAX_CALORIES = 5000
        const val GOAL_MAX_SPORT_TIME = 300
        const val GOAL_MAX_SLEEP = 24
        const val HEART_RATE_MIN_LIMIT = 40
        const val HEART_RATE_MAX_LIMIT = 220
        /** The lowest value of the pound wheel. */
        const val WEIGHT_LBS_MIN = 70f

        /* ---------------- sleep ---------------- */
        /** Sleep states as a sleep's detail in the database writes them ("time&STATE,"). */
        const val TYPE_SLEEP_DEEP = "0"
        const val TYPE_SLEEP_LIGHT = "1"
        const val TYPE_SLEEP_AWAKE = "2"
        const val TYPE_SLEEP_END = "&17"
        /** ActivityUtil.returnSleepType results. */
        const val SLEEP_TYPE_DEEP = 0
        const val SLEEP_TYPE_LIGHT = 1
        const val SLEEP_TYPE_AWAKE = 2
        const val SLEEP_TYPE_NOTHING = 3

        /* ---------------- watch-type rows (position in the list of each watch group) ---------------- */
        const val DEVICE_TYPE_L38I = 0
        const val DEVICE_TYPE_L38I_3PLUS = 1
        const val DEVICE_TYPE_L53C = 2
        const val DEVICE_TYPE_L11 = 3
        const val DEVICE_TYPE_L38U = 4
        const val DEVICE_TYPE_L28U = 5
        const val DEVICE_TYPE_L28T = 6
        const val DEVICE_TYPE_L42A = 0
        const val DEVICE_TYPE_L42B = 1
        const val DEVICE_TYPE_L42C = 2
        const val DEVICE_TYPE_S23 = 3
        const val DEVICE_TYPE_X23P = 0
        const val DEVICE_TYPE_X3056 = 1
        const val DEVICE_TYPE_BW01 = 0
        const val DEVICE_TYPE_BW02 = 1
        /** The device type before any watch is chosen (DeviceConfig's default). */
        const val BASE_DEVICE_TYPE = ""

        /* ---------------- reminder types (index of the reminder titles and icons) ---------------- */
        const val TYPE_EAT = 0
        const val TYPE_MEETING = 1
        const val TYPE_WAKE_UP = 2
        const val TYPE_SLEEP = 3
        const val TYPE_MEDICINE = 4
        const val TYPE_DRINK_WATER = 5
        const val TYPE_SPORT = 6
        const val TYPE_BILLS = 7
        const val TYPE_PERSONAL_REMINDER = 8
        const val TYPE_BREAK_TIME = 9

        /* ---------------- leaderboard (index of DiffUIFromCustomTypeUtil.returnLeaderBoardProgressDrawables) ---------------- */
        const val TYPE_LEADER_BOARD_STEPS = 0
        const val TYPE_LEADER_BOARD_CALORIES = 1
        const val TYPE_LEADER_BOARD_DISTANCE = 2

        /* ---------------- calendar cells (DayBean.property) ---------------- */
        const val LAST_MONTH = 0
        const val CURRENT_MONTH = 1
        const val CURRENT_DAY = 2
        const val NEXT_MONTH = 3

        /* ---------------- notification rows (ShowItem.type, in list order after the "all" row) ---------------- */
        const val NOTIFICATIONS_CALL = 0
        const val NOTIFICATIONS_MISS_CALL = 1
        const val NOTIFICATIONS_SMS = 2
        const val NOTIFICATIONS_SOCIAL = 3
        const val NOTIFICATIONS_EMAIL = 4
        const val NOTIFICATIONS_CALENDAR = 5
        const val NOTIFICATIONS_BLE_DIS_REMINDER = 6
        const val NOTIFICATIONS_BG_RUN_PERMISSION = 7

        /* ---------------- profile steps ---------------- */
        const val TYPE_MY_PROFILE_NAME = 0
        const val TYPE_MY_PROFILE_GENDER = 1
        const val TYPE_MY_PROFILE_BIRTHDAY = 2
        const val TYPE_MY_PROFILE_HEIGHT = 3
        const val TYPE_MY_PROFILE_WEIGHT = 4
        const val TYPE_MY_PROFILE_COUNTRY = 5

        /* ---------------- activity details: index of ViewUIConfigUtil.returnActivityDetailAll*Colors ---------------- */
        const val ACTIVITY_DETAIL_STEPS = 0
        const val ACTIVITY_DETAIL_HEART_RATE = 1
        const val ACTIVITY_DETAIL_DISTANCE = 2
        const val ACTIVITY_DETAIL_CALORIES = 3
        const val ACTIVITY_DETAIL_SPORT_TIME = 4
        const val ACTIVITY_DETAIL_SLEEP = 5
        /** FormatUtil.getDayFormatInActivityNew date types. */
        const val DATE_TYPE_DAY = 0
        const val DATE_TYPE_WEEK = 1
        const val DATE_TYPE_MONTH = 2

        /* ---------------- third-party login ---------------- */
        const val TAG_FACEBOOK = MThirdPartyLoginShare.TYPE_FACEBOOK
        const val TAG_TWITTER = MThirdPartyLoginShare.TYPE_TWITTER
        const val TAG_GOOGLE = MThirdPartyLoginShare.TYPE_GOOGLE

        /* ---------------- arrays ---------------- */
        /** Every permission the permission screen asks for at once, its rows in order. */
        val permissionArray = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS)

        /** By CardBean.indexType: 0 Beijing, 1 Shenzhen. */
        val trafficCardTypeArray = intArrayOf(R.string.s_traffic_card_type_beijing, R.string.s_traffic_card_type_shenzhen)
        val trafficCardPayDescArray = intArrayOf(R.string.s_traffic_card_pay_desc_beijing, R.string.s_traffic_card_pay_desc_shenzhen)
        val trafficCardAgreeDescArray1 = intArrayOf(R.string.s_traffic_card_agree_desc_beijing, R.string.s_traffic_card_agree_desc_shenzhen)

        /** The watch key functions, in the order of ShortcutSettingsUI's descriptions. */
        val keyNameArray = intArrayOf(
                R.string.s_second_time_zone,
                R.string.s_keys_date,
                R.string.s_keys_week,
                R.string.s_keys_location,
                R.string.s_exercise,
                R.string.s_keys_timer,
                R.string.s_keys_stopwatch,
                R.string.s_keys_find_phone,
                R.string.s_setting_camera,
                R.string.s_keys_music,
                R.string.s_keys_volume_increase,
                R.string.s_keys_volume_decrease)
        val selectedIcons = intArrayOf(
                R.mipmap.setting_second_timezone,
                R.mipmap.setting_advanced_dateformat,
                R.mipmap.title_date,
                R.mipmap.permission_location,
                R.mipmap.activity_activetime,
                R.mipmap.setting_advanced_timeout,
                R.mipmap.setting_advanced_settings_automatic_minute,
                R.mipmap.search_phone_selected,
                R.mipmap.setting_camera,
                R.mipmap.setting_advanced_vibration,
                R.mipmap.setting_advanced_setting_automatic_increase,
                R.mipmap.setting_advanced_setting_automatic_reduce)

        /** Icon of a disc entry by its type (the notification app types of messagepush.PackageMap). */
        val discTypeToResID = intArrayOf(
                R.mipmap.phone_small,          // 0 calls
                R.mipmap.sms_small,            // 1 messages
                R.mipmap.permission_location,  // 2 maps
                R.mipmap.mail_small,           // 3 mail
                R.mipmap.schedule_small,       // 4 calendar
                R.mipmap.phone_small,          // 5 missed calls
                R.mipmap.sms_small,            // 6 messages
                R.mipmap.wechat_small,         // 7
                R.mipmap.setting_notification, // 8 Viber
                R.mipmap.setting_notification, // 9 Snapchat
                R.mipmap.whatapp_small,        // 10
                R.mipmap.qq_small,             // 11
                R.mipmap.facebook_small,       // 12
                R.mipmap.setting_notification, // 13 Hangouts
                R.mipmap.mail_small,           // 14 Gmail
                R.mipmap.facebook_small,       // 15 Messenger
                R.mipmap.instagram_small,      // 16
                R.mipmap.twitter_small,        // 17
                R.mipmap.setting_notification, // 18 LinkedIn
                R.mipmap.setting_notification, // 19
                R.mipmap.line_small,           // 20
                R.mipmap.skype_small)          // 21
    }
}
