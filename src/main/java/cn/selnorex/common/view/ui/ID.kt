/*
 * Holds a flat set of named string keys in the companion object of the ID interface, so callers
 * read them as ID.WELCOME and so on without any instance. Almost every value is the exact text of
 * its own name, so a key read back from storage, a bundle or a log shows which constant it came
 * from; the single exception is noted where it is declared. The names fall into prefix groups such
 * as PAYMENT_, SETTING_, REMINDER_, ACTIVITY_DETAIL_ and LEADER_, and the last entries carry their
 * own notes about shortcut and widget data keys. Three entries are var and so act as shared
 * mutable state, while all others are read-only.
 */
package cn.selnorex.common.view.ui

/**
 * ID declares no abstract members of its own, so it serves as a namespace whose only content is
 * the companion object below.
 */
interface ID {
    /**
     * Each property is a plain val or var, not const val, so it compiles to a getter on the
     * companion; Java callers read it as ID.Companion.getWELCOME(), and none of these values can
     * be used where a compile-time constant is required, such as an annotation argument.
     */
    companion object {
        /**
         * Onboarding and account keys open the list, and each value repeats its name, for example
         * WELCOME holds "WELCOME". Because the declared names are unique and the values copy them,
         * no two keys in this object share a value.
         */
        val WELCOME: String = "WELCOME"
        val REQUEST_PERMISSION: String = "REQUEST_PERMISSION"
        val LOGIN: String = "LOGIN"
        val REGISTER: String = "REGISTER"
        /**
         * The SET_PROFILE_ keys form one group with one key per profile field; SET_ALL_SET further
         * down shares the SET_ prefix with them rather than SETTING_.
         */
        val SET_PROFILE_NAME: String = "SET_PROFILE_NAME"
        val SET_PROFILE_GENDER: String = "SET_PROFILE_GENDER"
        val SET_PROFILE_BIRTH: String = "SET_PROFILE_BIRTH"
        val SET_PROFILE_WEIGHT: String = "SET_PROFILE_WEIGHT"
        val SET_PROFILE_HEIGHT: String = "SET_PROFILE_HEIGHT"
        val SET_PROFILE_COUNTRY: String = "SET_PROFILE_COUNTRY"
        val FORGOT_PASSWORD: String = "FORGOT_PASSWORD"
        val ACTIVITY: String = "ACTIVITY"
        /**
         * NB_ACTIVITY is a separate string from ACTIVITY, just as NB_SETTING,
         * NB_SETTING_DATA_SYNC, ACTIVITY_NB_EXERCISE and EXERCISE_TRACK_NB differ from their plain
         * counterparts, so a lookup has to use the exact variant.
         */
        val NB_ACTIVITY: String = "NB_ACTIVITY"
        val ACTIVITY_SHARE: String = "ACTIVITY_SHARE"
        val ACTIVITY_ADD_SLEEP: String = "ACTIVITY_ADD_SLEEP"
        /**
         * The PAYMENT_ group runs from here through PAYMENT_UNBIND_CARD, with separate keys for
         * bank, debit, credit and traffic cards.
         */
        val PAYMENT: String = "PAYMENT"
        val PAYMENT_BANK_CARD_ADD: String = "PAYMENT_BANK_CARD_ADD"
        val PAYMENT_DEBIT_CARD_ADD: String = "PAYMENT_DEBIT_CARD_ADD"
        val PAYMENT_CREDIT_CARD_ADD: String = "PAYMENT_CREDIT_CARD_ADD"
        val PAYMENT_BANK_CARD_VERIFY_CODE: String = "PAYMENT_BANK_CARD_VERIFY_CODE"
        val PAYMENT_TRAFFIC_CARD_ADD: String = "PAYMENT_TRAFFIC_CARD_ADD"
        val PAYMENT_TRAFFIC_CARD_DOWNLOAD: String = "PAYMENT_TRAFFIC_CARD_DOWNLOAD"
        val PAYMENT_TRAFFIC_CARD_RECHARGE: String = "PAYMENT_TRAFFIC_CARD_RECHARGE"
        val PAYMENT_UNBIND_CARD: String = "PAYMENT_UNBIND_CARD"
        /**
         * SETTING_ keys are the largest group, and several nest a further prefix, such as
         * SETTING_CONNECT_, SETTING_ADVANCED_SETTING_ and SETTING_WATCH_FACES_, whose members are
         * spread across the file rather than kept together.
         */
        val SETTING_SE_DEMO: String = "SETTING_SE_DEMO"
        val SETTING: String = "SETTING"
        val NB_SETTING: String = "NB_SETTING"
        val NB_SETTING_DATA_SYNC: String = "NB_SETTING_DATA_SYNC"
        val SETTING_ABOUT_US: String = "SETTING_ABOUT_US"
        val SETTING_INFO: String = "SETTING_INFO"
        val SETTING_DEVELOP_TYPE: String = "SETTING_DEVELOP_TYPE"
        val SETTING_HELP: String = "SETTING_HELP"
        val SETTING_NOTIFICATION: String = "SETTING_NOTIFICATION"
        val SETTING_NOTIFICATIONS_SHOCK: String = "SETTING_NOTIFICATIONS_SHOCK"
        val SETTING_ADVANCED_SETTING: String = "SETTING_ADVANCED_SETTING"
        /**
         * Long declarations wrap their value onto the following line, but the value is still the
         * full name text.
         */
        val SETTING_ADVANCED_SETTING_PRESET_SLEEP: String =
            "SETTING_ADVANCED_SETTING_PRESET_SLEEP"
        val SETTING_ADVANCED_SETTING_CALORIES_TYPE: String =
            "SETTING_ADVANCED_SETTING_CALORIES_TYPE"
        val SETTING_UNIT_TYPE: String = "SETTING_UNIT_TYPE"
        val SETTING_HEART_RATE: String = "SETTING_HEART_RATE"
        val SETTING_RESET: String = "SETTING_RESET"
        val SETTING_FEEDBACK: String = "SETTING_FEEDBACK"
        /**
         * The SETTING_CONNECT_ keys from here to SETTING_CONNECT_PAIR_RESULT are declared together
         * in one block.
         */
        val SETTING_CONNECT_BIND_UNBIND: String = "SETTING_CONNECT_BIND_UNBIND"
        val SETTING_CONNECT_START_TIP: String = "SETTING_CONNECT_START_TIP"
        val SETTING_CONNECT_WATCH_TYPE: String = "SETTING_CONNECT_WATCH_TYPE"
        val SETTING_CONNECT_START_PAIRING_TIP: String = "SETTING_CONNECT_START_PAIRING_TIP"
        val SETTING_CONNECT_OPEN_BLUETOOTH_TIP: String = "SETTING_CONNECT_OPEN_BLUETOOTH_TIP"
        val SETTING_CONNECT_OPEN_DEVICE_QR_CODE_SCAN: String =
            "SETTING_CONNECT_OPEN_DEVICE_QR_CODE_SCAN"
        val SETTING_CONNECT_OPEN_DEVICE_QR_CODE_TIP: String =
            "SETTING_CONNECT_OPEN_DEVICE_QR_CODE_TIP"
        val SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND: String =
            "SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND"
        val SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND_TIP: String =
            "SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND_TIP"

        val SETTING_CONNECT_LIGHT_DEVICE_TIP: String = "SETTING_CONNECT_LIGHT_DEVICE_TIP"
        val SETTING_CONNECT_FIND_DEVICE: String = "SETTING_CONNECT_FIND_DEVICE"
        val SETTING_CONNECT_PAIRING: String = "SETTING_CONNECT_PAIRING"
        val SETTING_CONNECT_PAIR_RESULT: String = "SETTING_CONNECT_PAIR_RESULT"
        /**
         * REMINDER_ keys start here; REMINDER_ADD_CHG_SHOCK belongs to the same prefix but is
         * declared much later in the list.
         */
        val REMINDER_ADD_ONE: String = "REMINDER_ADD_ONE"
        val REMINDER_NULL: String = "REMINDER_NULL"
        val REMINDER: String = "REMINDER"
        val REMINDER_ADD_CHG: String = "REMINDER_ADD_CHG"
        val REMINDER_ADD_CHG_DATE: String = "REMINDER_ADD_CHG_DATE"
        val REMINDER_ADD_CHG_TIME: String = "REMINDER_ADD_CHG_TIME"
        val REMINDER_ADD_CHG_ALERT_TYPE: String = "REMINDER_ADD_CHG_ALERT_TYPE"
        /**
         * The ACTIVITY_DETAIL_ block crosses five metrics (SPORT, DISTANCE, CALORIES, SPORT_TIME,
         * SLEEP) with DAY, WEEK and MONTH, giving 5 × 3 = 15 keys, plus HEART_RATE with only a DAY
         * key, so 16 in all.
         */
        val ACTIVITY_DETAIL_SPORT_DAY: String = "ACTIVITY_DETAIL_SPORT_DAY"
        val ACTIVITY_DETAIL_SPORT_WEEK: String = "ACTIVITY_DETAIL_SPORT_WEEK"
        val ACTIVITY_DETAIL_SPORT_MONTH: String = "ACTIVITY_DETAIL_SPORT_MONTH"
        val ACTIVITY_DETAIL_DISTANCE_DAY: String = "ACTIVITY_DETAIL_DISTANCE_DAY"
        val ACTIVITY_DETAIL_DISTANCE_WEEK: String = "ACTIVITY_DETAIL_DISTANCE_WEEK"
        val ACTIVITY_DETAIL_DISTANCE_MONTH: String = "ACTIVITY_DETAIL_DISTANCE_MONTH"
        val ACTIVITY_DETAIL_CALORIES_DAY: String = "ACTIVITY_DETAIL_CALORIES_DAY"
        val ACTIVITY_DETAIL_CALORIES_WEEK: String = "ACTIVITY_DETAIL_CALORIES_WEEK"
        val ACTIVITY_DETAIL_CALORIES_MONTH: String = "ACTIVITY_DETAIL_CALORIES_MONTH"
        val ACTIVITY_DETAIL_SPORT_TIME_DAY: String = "ACTIVITY_DETAIL_SPORT_TIME_DAY"
        val ACTIVITY_DETAIL_SPORT_TIME_WEEK: String = "ACTIVITY_DETAIL_SPORT_TIME_WEEK"
        val ACTIVITY_DETAIL_SPORT_TIME_MONTH: String = "ACTIVITY_DETAIL_SPORT_TIME_MONTH"
        val ACTIVITY_DETAIL_SLEEP_DAY: String = "ACTIVITY_DETAIL_SLEEP_DAY"
        val ACTIVITY_DETAIL_SLEEP_WEEK: String = "ACTIVITY_DETAIL_SLEEP_WEEK"
        val ACTIVITY_DETAIL_SLEEP_MONTH: String = "ACTIVITY_DETAIL_SLEEP_MONTH"
        val ACTIVITY_DETAIL_HEART_RATE_DAY: String = "ACTIVITY_DETAIL_HEART_RATE_DAY"
        val SETTING_WATCH_FACES: String = "SETTING_WATCH_FACES"
        val SETTING_X3056_WATCH_FACES: String = "SETTING_X3056_WATCH_FACES"
        /**
         * Unlike every other entry, this value is "GOAL_SETTING" rather than its own name
         * "SETTING_GOAL_SETTING", and it is also a different string from SETTING_GOAL on the next
         * line.
         */
        val SETTING_GOAL_SETTING: String = "GOAL_SETTING"
        val SETTING_GOAL: String = "SETTING_GOAL"
        val MY_PROFILE: String = "MY_PROFILE"
        val RESET_PASSWORD: String = "RESET_PASSWORD"
        /**
         * HEART_RATE_VALUE, PRESET_SLEEP and INACTIVITY_ALERT are distinct strings from
         * SETTING_HEART_RATE, SETTING_ADVANCED_SETTING_PRESET_SLEEP and SETTING_INACTIVITY_ALERT,
         * so the two forms are not interchangeable.
         */
        val HEART_RATE_VALUE: String = "HEART_RATE_VALUE"
        val PRESET_SLEEP: String = "PRESET_SLEEP"
        val INACTIVITY_ALERT: String = "INACTIVITY_ALERT"
        /**
         * The low and high heart-rate limits are separate keys, one for each bound.
         */
        val HEART_RATE_LOW_LIMIT: String = "HEART_RATE_LOW_LIMIT"
        val HEART_RATE_HIGH_LIMIT: String = "HEART_RATE_HIGH_LIMIT"
        val SETTING_INACTIVITY_ALERT: String = "SETTING_INACTIVITY_ALERT"
        val SETTING_ADVANCED_SETTING_DATE_FORMAT: String =
            "SETTING_ADVANCED_SETTING_DATE_FORMAT"
        val SETTING_ADVANCED_SETTING_TIME_FORMAT: String =
            "SETTING_ADVANCED_SETTING_TIME_FORMAT"
        val SETTING_ADVANCED_SETTING_WEATHER: String = "SETTING_ADVANCED_SETTING_WEATHER"
        /**
         * The OTA keys come as a pair, one while updating and one for the result.
         */
        val SETTING_OTA_UPDATING: String = "SETTING_OTA_UPDATING"
        val SETTING_OTA_RESULT: String = "SETTING_OTA_RESULT"
        val SETTING_CAMERA_BACK: String = "SETTING_CAMERA_BACK"
        val SETTING_CAMERA_SHOW_PHOTO: String = "SETTING_CAMERA_SHOW_PHOTO"
        val SETTING_CAMERA_FRONT: String = "SETTING_CAMERA_FRONT"
        val SETTING_ADVANCED_SETTING_AUTOMATIC_TIME: String =
            "SETTING_ADVANCED_SETTING_AUTOMATIC_TIME"
        val SETTING_ADVANCED_SETTING_AUTOMATIC_TIME_RESULT: String =
            "SETTING_ADVANCED_SETTING_AUTOMATIC_TIME_RESULT"
        val SETTING_ADVANCED_SETTING_NOTIFICATIONS_TEXT_SIZE: String =
            "SETTING_ADVANCED_SETTING_NOTIFICATIONS_TEXT_SIZE"
        val SETTING_ADVANCED_SETTING_RAISE_AWAKE: String =
            "SETTING_ADVANCED_SETTING_RAISE_AWAKE"
        val SETTING_ADVANCED_SETTING_WEARING_HABITS: String =
            "SETTING_ADVANCED_SETTING_WEARING_HABITS"
        val SETTING_ADVANCED_SETTING_WEATHER_FIND_CITY: String =
            "SETTING_ADVANCED_SETTING_WEATHER_FIND_CITY"
        /**
         * SET_ALL_SET starts with SET_ and not SETTING_, so any grouping by the SETTING_ prefix
         * leaves it out.
         */
        val SET_ALL_SET: String = "SET_ALL_SET"
        val SETTING_PRESET_ANSWERS: String = "SETTING_PRESET_ANSWERS"
        val SETTING_ADD_PRESET_ANSWERS: String = "SETTING_ADD_PRESET_ANSWERS"
        val SETTING_ADVANCED_SETTING_LEFT_HANDY_MODE: String =
            "SETTING_ADVANCED_SETTING_LEFT_HANDY_MODE"
        val SETTING_ADVANCED_SETTING_SNOOZE: String = "SETTING_ADVANCED_SETTING_SNOOZE"
        val SETTING_ADVANCED_SETTING_POWER_OFF_MODE: String =
            "SETTING_ADVANCED_SETTING_POWER_OFF_MODE"
        val SETTING_DO_NOT_DISTURB: String = "SETTING_DO_NOT_DISTURB"
        val SETTING_DO_NOT_DISTURB_TIME: String = "SETTING_DO_NOT_DISTURB_TIME"
        val SETTING_ADVANCED_SETTING_TIME_ZONE: String = "SETTING_ADVANCED_SETTING_TIME_ZONE"
        val SETTING_ADVANCED_SETTING_ANALOG_MODE: String = "SETTING_ADVANCED_SETTING_ANALOG_MODE"
        val SETTING_ADVANCED_SETTING_SCREEN_TIME_OUT: String = "SETTING_ADVANCED_SETTING_SCREEN_TIME_OUT"
        val SETTING_ADVANCED_SETTING_SCREEN_BRIGHTNESS: String = "SETTING_ADVANCED_SETTING_SCREEN_BRIGHTNESS"
        val SETTING_ADVANCED_SETTING_LINK_THIRD_APPS: String = "SETTING_ADVANCED_SETTING_LINK_THIRD_APPS"
        val SETTING_SYNCED_DATA_WITH_STRAVA: String = "SETTING_SYNCED_DATA_WITH_STRAVA"
        val SETTING_SYNCED_DATA_WITH_GOOGLE_FIT: String = "SETTING_SYNCED_DATA_WITH_GOOGLE_FIT"
        val SETTING_SYNCED_DATA_WITH_SAMSUNG_HEALTH: String = "SETTING_SYNCED_DATA_WITH_SAMSUNG_HEALTH"
        val SETTING_SOS: String = "SETTING_SOS"
        val SETTING_FIRST_AID: String = "SETTING_FIRST_AID"
        val SETTING_EMERGENCY_CONTACT: String = "SETTING_EMERGENCY_CONTACT"
        val SETTING_SMS_TEMPLATE: String = "SETTING_SMS_TEMPLATE"
        val SETTING_SMS_RECORD: String = "SETTING_SMS_RECORD"
        val SETTING_ADD_SMS_TEMPLATE: String = "SETTING_ADD_SMS_TEMPLATE"
        val SETTING_ADD_EMERGENCY_CONTACT: String = "SETTING_ADD_EMERGENCY_CONTACT"
        val SETTING_HEART_RATE_VARIABILITY: String = "SETTING_HEART_RATE_VARIABILITY"
        /**
         * SETTING_WATCH_FACES_ADD_CHG is the parent prefix of the wallpaper, photo, photo cut,
         * widget and scale keys that follow it.
         */
        val SETTING_WATCH_FACES_ADD_CHG: String = "SETTING_WATCH_FACES_ADD_CHG"
        val SETTING_WATCH_FACES_STABLE: String = "SETTING_WATCH_FACES_STABLE"
        val SETTING_WATCH_FACES_ONLINE: String = "SETTING_WATCH_FACES_ONLINE"
        val SETTING_WATCH_FACES_ADD_CHG_WALLPAPER: String = "SETTING_WATCH_FACES_ADD_CHG_WALLPAPER"
        val SETTING_WATCH_FACES_ADD_CHG_PHOTO: String = "SETTING_WATCH_FACES_ADD_CHG_PHOTO"
        val SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT: String = "SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT"
        val SETTING_WATCH_FACES_ADD_CHG_WIDGET: String = "SETTING_WATCH_FACES_ADD_CHG_WIDGET"
        val SETTING_WATCH_FACES_ADD_CHG_SCALE: String = "SETTING_WATCH_FACES_ADD_CHG_SCALE"
        val SETTING_WATCH_FACES_HOME_PAGE: String = "SETTING_WATCH_FACES_HOME_PAGE"
        val SETTING_HEART_RATE_TRACK: String = "SETTING_HEART_RATE_TRACK"
        /**
         * The start and end time keys below come in pairs for do not disturb, inactivity alert and
         * preset sleep, so each period uses two keys, one for each end.
         */
        val SETTING_INACTIVITY_ALERT_INTERVAL: String = "SETTING_INACTIVITY_ALERT_INTERVAL"
        val SETTING_ADVANCED_SETTING_YOUR_GOALS: String = "SETTING_ADVANCED_SETTING_YOUR_GOALS"
        val SETTING_DO_NOT_DISTURB_START_TIME: String = "SETTING_DO_NOT_DISTURB_START_TIME"
        val SETTING_DO_NOT_DISTURB_END_TIME: String = "SETTING_DO_NOT_DISTURB_END_TIME"
        val SETTING_INACTIVITY_ALERT_START_TIME: String = "SETTING_INACTIVITY_ALERT_START_TIME"
        val SETTING_INACTIVITY_ALERT_END_TIME: String = "SETTING_INACTIVITY_ALERT_END_TIME"
        val SETTING_PRESET_SLEEP_START_TIME: String = "SETTING_PRESET_SLEEP_START_TIME"
        val SETTING_PRESET_SLEEP_END_TIME: String = "SETTING_PRESET_SLEEP_END_TIME"
        val SETTING_BG_RUN_PERMISSION: String = "SETTING_BG_RUN_PERMISSION"
        /**
         * From here several declarations omit the type; Kotlin infers String from the literal, so
         * they behave the same as the typed ones above.
         */
        val REMINDER_ADD_CHG_SHOCK = "REMINDER_ADD_CHG_SHOCK"
        val ACTIVITY_EXERCISE = "ACTIVITY_EXERCISE"
        val ACTIVITY_NB_EXERCISE = "ACTIVITY_NB_EXERCISE"
        val SETTING_PHONE_BOOK = "SETTING_PHONE_BOOK"
        val SETTING_PHONE_BOOK_PAIR = "SETTING_PHONE_BOOK_PAIR"
        /**
         * The LEADER_ keys cover the board, a user detail and a search.
         */
        val LEADER_BOARD: String = "LEADER_BOARD"
        val LEADER_USER_DETAIL: String = "LEADER_USER_DETAIL"
        val LEADER_SEARCH: String = "LEADER_SEARCH"

        /**
         * These three are var, so any code can assign a new string at runtime; every later read
         * anywhere in the process then sees the new value, and a value stored before that
         * assignment will no longer compare equal to the property.
         */
        var SETTING_SECOND_TIME_ZONE: String = "SETTING_SECOND_TIME_ZONE"
        var SETTING_CHOOSE_CITY: String = "SETTING_CHOOSE_CITY"
        var SETTING_SELECT_HAND_OR_AUTOMATIC: String = "SETTING_SELECT_HAND_OR_AUTOMATIC"
        /**
         * After the three var entries the list returns to read-only val declarations.
         */
        val SETTING_BAND_FACE = "SETTING_BAND_FACE"
        val SETTING_ADVANCED_SETTING_VIBRATION = "SETTING_ADVANCED_SETTING_VIBRATION"
        val EXERCISE_TRACK_NB = "EXERCISE_TRACK_NB"
        /**
         * SHARE and SHARE_PHOTO_CUT below are two separate keys under the same prefix.
         */
        val SHARE = "SHARE"

        // share photo to cut
        val SHARE_PHOTO_CUT = "SHARE_PHOTO_CUT"

        //for shortcut 数据Key
        val SHORTCUT_SETTINGS = "SHORTCUT_SETTINGS"
        //for widget 数据Key
        val KEY_SECOND_TIME_ZONE = "KEY_SECOND_TIME_ZONE"
        // 计时器
        val KEY_TIMER = "KEY_TIMER"
        // 查找手机响铃
        val KEY_SEARCH_PHONE_RANG = "KEY_SEARCH_PHONE_RANG"
        /**
         * KEY_PRESET_SETTINGS follows the same pattern as the KEY_ entries above it, with its name
         * as its value.
         */
        val KEY_PRESET_SETTINGS = "KEY_PRESET_SETTINGS"
        // Disc edit setting check
        val DISC_EDIT_SETTINGS = "DISC_EDIT_SETTINGS"
        // Location setting check
        val KEY_LOCATION_SETTINGS = "KEY_LOCATION_SETTINGS"
        /**
         * KEY_POLICK ends the list and, like the other KEY_ entries, holds its own name as its
         * value.
         */
        val KEY_POLICK = "KEY_POLICK"
    }
}
