package cn.selnorex.presenter.interfaces;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * Result of a request to the server. A success with an answer comes through
 * onSuccess(BaseResponse, type), a success the caller needs no answer for through
 * onSuccess(type), an answer that is no BaseResponse through onSuccess(Object, type); a failure
 * through onFail(type, code, message), where the code is the server's, 404 without network and
 * 9999 for an unreadable answer. Neither the response nor the message is ever null.
 */
public interface PVServerCallback {

    void onSuccess(RequestType requestType);

    void onSuccess(BaseResponse baseResponse, RequestType requestType);

    void onSuccess(Object object, RequestType requestType);

    void onFail(RequestType requestType, String message);

    void onFail(RequestType requestType, int responseCode, String message);

    enum RequestType {
        LOGIN,
        REGISTER,
        FORGET_PASSWORD,
        MODIFY_PASSWORD,
        ACCOUNT_EDIT,
        ACCOUNT_QUERY,
        UPLOAD_IMAGE,
        DO_DELETE_ACCOUNT,
        FACEBOOK_LOGIN,
        TWITTER_LOGIN,
        GOOGLE_LOGIN,
        QQ_LOGIN,
        WECHAT_LOGIN,
        GET_WECHAT_ACCESS_TOKEN,
        GET_WECHAT_USER_INFO,
        GET_PAIR_DEVICE,
        PAIR,
        UN_PAIR,
        UPLOAD_DEVICE_VERSION,
        UPDATE_DEVICE_VERSION,
        GET_FIRMWARE_VERSION,
        DOWNLOAD_FIRMWARE,
        GET_WATCH_FACE_LIST,
        GET_SPORT_DATA,
        GET_SLEEP_DATA,
        GET_HEART_RATE_DATA,
        UPLOAD_SPORT_DATA,
        UPLOAD_SLEEP_DATA,
        UPLOAD_HEART_RATE_DATA,
        GET_CITY_LIST,
        GET_WEATHER_BY_PLACE_ID,
        GET_WEATHER_BY_LOCATION,
        QUERY_DDID,
        QUERY_LEARD_TODAY,
        QUERY_JOIN,
        FOLLOW_FRIEND,
        HANDLE_FRIEND,
        QUERY_TOTAL_MEDAL,
        QUERY_EMERGENCY_CONTACT,
        ADD_EMERGENCY_CONTACT,
        UPDATE_EMERGENCY_CONTACT,
        DELETE_EMERGENCY_CONTACT,
        QUERY_FIRST_AID,
        ADD_FIRST_AID,
        UPDATE_FIRST_AID,
        QUERY_SMS_TEMPLATE,
        ADD_SMS_TEMPLATE,
        UPDATE_SMS_TEMPLATE,
        DELETE_SMS_TEMPLATE,
        QUERY_SMS_RECORD
    }
}
