package cn.selnorex.server.constant;

/**
 * The backend's paths, relative to ServerVal.host (HOST when that is empty). Every call is a POST
 * of the request model as JSON; files (avatars, watch-face images, firmware) are plain GETs of the
 * URLs that the replies give.
 */
public interface Urls {

    String HOST = "https://service.example/";

    String LOGIN = "account/login";
    String REGISTER = "account/register";
    String FORGET_PASSWORD = "account/forgetPassword";
    String MODIFY_PASSWORD = "account/modifyPassword";
    String ACCOUNT_QUERY = "account/query";
    String ACCOUNT_EDIT = "account/edit";
    String UPLOAD_ICON = "account/uploadIcon";
    String ACCOUNT_DELETE = "account/delete";
    String FACEBOOK_LOGIN = "account/facebookLogin";
    String GOOGLE_LOGIN = "account/googleLogin";
    String TWITTER_LOGIN = "account/twitterLogin";
    String QQ_LOGIN = "account/qqLogin";
    String WECHAT_LOGIN = "account/wechatLogin";

    String QUERY_BIND_DEVICE = "device/queryBindDevice";
    String PAIR = "device/pair";
    String UN_PAIR = "device/unpair";
    String UPLOAD_DEVICE_VERSION = "device/uploadDeviceVersion";
    String QUERY_PRODUCT_VERSION = "device/queryProductVersionNew";
    String QUERY_WATCH_FACE_LIST = "device/queryWatchFaceList";
    String GET_PLACE_IDS = "device/googleMap/getPlaceIds";
    String WEATHER = "device/googleMap/weather";
    String WEATHER_BY_LOCATION = "device/googleMap/weatherByLocation";

    String QUERY_SPORT = "sport/querySport";
    String UPLOAD_SPORT = "sport/uploadSport";
    String QUERY_SLEEP = "sleep/querySleep";
    String UPLOAD_SLEEP = "sleep/uploadSleep";
    String QUERY_HEART_RATE = "heartrate/queryHeartRate";
    String UPLOAD_HEART_RATE = "heartrate/uploadHeartRate";

    String QUERY_DDID = "leaderBoard/queryDDID";
    String QUERY_LEARD_TODAY = "leaderBoard/queryLeardToday";
    String QUERY_JOIN = "leaderBoard/queryJoin";
    String JOIN_FRIEND = "leaderBoard/joinFriend";
    String HANDLER_FRIEND = "leaderBoard/handlerFriend";
    String QUERY_TOTAL_MEDAL = "leaderBoard/queryTotalMedal";

    String QUERY_EMERGENCY_CONTACT = "device/sos/queryEmergencyContact";
    String ADD_EMERGENCY_CONTACT = "device/sos/addEmergencyContact";
    String UPDATE_EMERGENCY_CONTACT = "device/sos/updateEmergencyContact";
    String DELETE_EMERGENCY_CONTACT = "device/sos/deleteEmergencyContact";
    String QUERY_FIRST_AID = "device/sos/queryFirstAid";
    String ADD_FIRST_AID = "device/sos/addFirstAid";
    String UPDATE_FIRST_AID = "device/sos/updateFirstAid";
    String QUERY_SMS_TEMPLATE = "device/sos/querySmsTemplate";
    String ADD_SMS_TEMPLATE = "device/sos/addSmsTemplate";
    String UPDATE_SMS_TEMPLATE = "device/sos/updateSmsTemplate";
    String DELETE_SMS_TEMPLATE = "device/sos/deleteSmsTemplate";
    String QUERY_SMS_RECORD = "device/sos/querySmsRecord";

    /**
     * The WeChat sign-in's token and user calls: GETs with query parameters, on the configured host
     * like every other call (the WeChat sign-in is a stand-in here).
     */
    String WECHAT_ACCESS_TOKEN = "sns/oauth2/access_token";
    String WECHAT_USER_INFO = "sns/userinfo";
}
