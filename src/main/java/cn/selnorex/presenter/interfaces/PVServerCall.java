package cn.selnorex.presenter.interfaces;

import java.io.File;
import java.util.List;

import cn.selnorex.ota.mode.OTAPathVersion;

/**
 * Requests to the app's server. Each answers through the callback it is given (which may be null),
 * on the main thread. Account answers are kept in the settings (PSP): the token, the account and
 * the user's profile; health records downloaded are kept in the database.
 */
public interface PVServerCall {

    /*------ account ------*/
    /**
     * accountType: 111 an e-mail address, 222 a phone number.
     */
    void login(String account, String password, int accountType, PVServerCallback cb);

    void register(String account, String password, int accountType, PVServerCallback cb);

    void forgetPassword(String account, int accountType, PVServerCallback cb);

    void modifyPassword(String account, String oldPassword, String newPassword, PVServerCallback cb);

    void accountEdit(String userName, String nickname, String firstName, String lastName, int gender,
                     int birthdayYear, int birthdayMonth, int birthdayDay, float height, float weight, int unit,
                     String country, String province, String city, String area, int isManage, PVServerCallback cb);

    void accountQuery(PVServerCallback cb);

    void uploadImage(String localPath, PVServerCallback cb);

    void doDeleteAccount(String accountId, PVServerCallback cb);

    void facebookLogin(String token, String uid, String appSecret, PVServerCallback cb);

    void twitterLogin(String token, String tokenSecret, PVServerCallback cb);

    void googleLogin(String idToken, String uid, PVServerCallback cb);

    void qqtLogin(String uid, String nickName, int sex, PVServerCallback cb);

    void wechatLogin(String openId, String accessToken, int sex, PVServerCallback cb);

    void getWechatAccessToken(String redirectUri, String appId, String appSecret, String code, PVServerCallback cb);

    void getWechatUserInfo(String accessToken, String openId, PVServerCallback cb);

    /*------ watch ------*/
    /**
     * Finds the watch of deviceType bound to the account and keeps it as the bound watch.
     */
    void getPairDevice(String deviceType, PVServerCallback cb);

    void pair(PVServerCallback cb);

    void unPair(PVServerCallback cb);

    void uploadDeviceVersion(PVServerCallback cb);

    void updateDeviceVersion(List<String> deviceIds, int userInfoId, String deviceVersion, PVServerCallback cb);

    void getFirmwareVersionNew(PVServerCallback cb, OTAPathVersion deviceVersion);

    void downloadByURL(String url, File file, PVServerCallback cb);

    void getWatchFaceList(PVServerCallback cb);

    /*------ health records, times as yyyy-MM-dd HH:mm:ss ------*/
    void getSportData(String startTime, String endTime, PVServerCallback cb);

    void getSleepData(String startTime, String endTime, PVServerCallback cb);

    void getHeartRateData(String startTime, String endTime, PVServerCallback cb);

    /**
     * Sends the records not yet sent, and marks them sent.
     */
    void uploadSportData(boolean isUpload, PVServerCallback cb);

    void uploadSleepData(boolean isUpload, PVServerCallback cb);

    void uploadHeartRateData(boolean isUpload, PVServerCallback cb);

    /*------ weather ------*/
    void getCityList(String key, String input, boolean isEnglish, PVServerCallback cb);

    void getWeatherByPlaceId(String key, String placeId, boolean isEnglish, PVServerCallback cb);

    void getWeatherByLocation(double latitude, double longitude, int language, PVServerCallback cb);

    /*------ leaderboard ------*/
    void queryDDID(PVServerCallback cb, String accountId);

    void queryLeardToday(PVServerCallback cb, int ddId, String dateStart, String dateEnd, int pageIndex, int pageCount, String deviceId);

    void queryJoin(PVServerCallback cb, String accountId, String userName, int myDdId, int friendDdId);

    void followFriend(PVServerCallback cb, int myDdId, Integer friendDdId);

    void handleFriend(PVServerCallback cb, Integer memberId, int status);

    void queryTotalMedal(PVServerCallback cb, int ddId);

    /*------ SOS ------*/
    void queryEmergencyContact(int userInfoId, PVServerCallback cb);

    void addEmergencyContact(int userInfoId, String name, String phone, PVServerCallback cb);

    void updateEmergencyContact(int userInfoId, int sosId, String name, String phone, PVServerCallback cb);

    void deleteEmergencyContact(int userInfoId, int sosId, PVServerCallback cb);

    void queryFirstAid(int userInfoId, PVServerCallback cb);

    void updateFirstAid(int userInfoId, String name, String phone, PVServerCallback cb);

    void querySMSTemplate(int userInfoId, PVServerCallback cb);

    void addSMSTemplate(int userInfoId, String content, int isDefault, PVServerCallback cb);

    void updateSMSTemplate(int userInfoId, int templateId, String content, int isDefault, PVServerCallback cb);

    void deleteSMSTemplate(int userInfoId, int templateId, PVServerCallback cb);

    void querySMSRecord(int userInfoId, int startTime, int endTime, int limit, PVServerCallback cb);
}
