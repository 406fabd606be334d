package cn.selnorex.server;

import cn.selnorex.server.constant.Urls;
import cn.selnorex.server.mode.Leard.FollowFriend;
import cn.selnorex.server.mode.Leard.FollowFriendNet;
import cn.selnorex.server.mode.Leard.GetDDID;
import cn.selnorex.server.mode.Leard.GetLeardToday;
import cn.selnorex.server.mode.Leard.GetLeardTodayNet;
import cn.selnorex.server.mode.Leard.HandleFriend;
import cn.selnorex.server.mode.Leard.QueryJoin;
import cn.selnorex.server.mode.Leard.QueryJoinNet;
import cn.selnorex.server.mode.Leard.QueryTotalMedal;
import cn.selnorex.server.mode.Leard.QueryTotalMedalNet;
import cn.selnorex.server.mode.Leard.UserDDIDNet;
import cn.selnorex.server.mode.account.AccountDelete;
import cn.selnorex.server.mode.account.AccountEdit;
import cn.selnorex.server.mode.account.AccountQuery;
import cn.selnorex.server.mode.account.FacebookLogin;
import cn.selnorex.server.mode.account.ForgetPassword;
import cn.selnorex.server.mode.account.GoogleLogin;
import cn.selnorex.server.mode.account.Login;
import cn.selnorex.server.mode.account.LoginNet;
import cn.selnorex.server.mode.account.ModifyPassword;
import cn.selnorex.server.mode.account.QQLogin;
import cn.selnorex.server.mode.account.Register;
import cn.selnorex.server.mode.account.RegisterNet;
import cn.selnorex.server.mode.account.ThirdPartyLoginNet;
import cn.selnorex.server.mode.account.TwitterLogin;
import cn.selnorex.server.mode.account.UploadImage;
import cn.selnorex.server.mode.account.UploadImgNet;
import cn.selnorex.server.mode.account.WechatLogin;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.mode.device.GetCityList;
import cn.selnorex.server.mode.device.GetCityListNet;
import cn.selnorex.server.mode.device.GetFirmwareVersionNew;
import cn.selnorex.server.mode.device.GetFirmwareVersionNewNet;
import cn.selnorex.server.mode.device.GetWatchFaceListRequest;
import cn.selnorex.server.mode.device.GetWatchFaceListResponse;
import cn.selnorex.server.mode.device.GetWeatherByLocation;
import cn.selnorex.server.mode.device.GetWeatherByPlaceId;
import cn.selnorex.server.mode.device.GetWeatherNet;
import cn.selnorex.server.mode.device.Pair;
import cn.selnorex.server.mode.device.PairDevice;
import cn.selnorex.server.mode.device.PairDeviceNet;
import cn.selnorex.server.mode.device.UnPair;
import cn.selnorex.server.mode.device.UpdateDeviceVersionRequest;
import cn.selnorex.server.mode.sos.AddEmergencyContactRequest;
import cn.selnorex.server.mode.sos.AddFirstAidInfoRequest;
import cn.selnorex.server.mode.sos.AddSMSTemplateRequest;
import cn.selnorex.server.mode.sos.DeleteEmergencyContactRequest;
import cn.selnorex.server.mode.sos.DeleteSMSTemplateRequest;
import cn.selnorex.server.mode.sos.QueryEmergencyContactRequest;
import cn.selnorex.server.mode.sos.QueryEmergencyContactResponse;
import cn.selnorex.server.mode.sos.QueryFirstAidInfoRequest;
import cn.selnorex.server.mode.sos.QueryFirstAidResponse;
import cn.selnorex.server.mode.sos.QuerySMSRecordRequest;
import cn.selnorex.server.mode.sos.QuerySMSRecordResponse;
import cn.selnorex.server.mode.sos.QuerySMSTemplateRequest;
import cn.selnorex.server.mode.sos.QuerySMSTemplateResponse;
import cn.selnorex.server.mode.sos.UpdateEmergencyContactRequest;
import cn.selnorex.server.mode.sos.UpdateFirstAidInfoRequest;
import cn.selnorex.server.mode.sos.UpdateFirstAidResponse;
import cn.selnorex.server.mode.sos.UpdateSMSTemplateRequest;
import cn.selnorex.server.mode.sport.GetHeartRateData;
import cn.selnorex.server.mode.sport.GetHeartRateDataNet;
import cn.selnorex.server.mode.sport.GetSleepData;
import cn.selnorex.server.mode.sport.GetSleepDataNet;
import cn.selnorex.server.mode.sport.GetSportData;
import cn.selnorex.server.mode.sport.GetSportDataNet;
import cn.selnorex.server.mode.sport.UploadHeartRateData;
import cn.selnorex.server.mode.sport.UploadSleepData;
import cn.selnorex.server.mode.sport.UploadSportData;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The backend's calls (ServerManager.getService()). A reply counts as done when its code is 0;
 * any other code is the server's error (2018 wrong password, 8003 unknown account, ...).
 */
public interface UrlService {

    @POST(Urls.LOGIN)
    Call<LoginNet> login(@Body Login body);

    @POST(Urls.REGISTER)
    Call<RegisterNet> register(@Body Register body);

    @POST(Urls.FORGET_PASSWORD)
    Call<BaseResponse> forgetPassword(@Body ForgetPassword body);

    @POST(Urls.MODIFY_PASSWORD)
    Call<BaseResponse> modifyPassword(@Body ModifyPassword body);

    @POST(Urls.ACCOUNT_QUERY)
    Call<BaseResponse> accountQuery(@Body AccountQuery body);

    @POST(Urls.ACCOUNT_EDIT)
    Call<BaseResponse> accountEdit(@Body AccountEdit body);

    @POST(Urls.UPLOAD_ICON)
    Call<UploadImgNet> uploadImage(@Body UploadImage body);

    @POST(Urls.ACCOUNT_DELETE)
    Call<BaseResponse> doDeleteAccount(@Body AccountDelete body);

    @POST(Urls.FACEBOOK_LOGIN)
    Call<ThirdPartyLoginNet> facebookLogin(@Body FacebookLogin body);

    @POST(Urls.GOOGLE_LOGIN)
    Call<ThirdPartyLoginNet> googleLogin(@Body GoogleLogin body);

    @POST(Urls.TWITTER_LOGIN)
    Call<ThirdPartyLoginNet> twitterLogin(@Body TwitterLogin body);

    @POST(Urls.QQ_LOGIN)
    Call<ThirdPartyLoginNet> qqtLogin(@Body QQLogin body);

    @POST(Urls.WECHAT_LOGIN)
    Call<ThirdPartyLoginNet> wechatLogin(@Body WechatLogin body);

    @GET
    Call<ResponseBody> getWechatAccessToken(@Url String url, @Query("appid") String appId, @Query("secret") String secret,
                                            @Query("code") String code, @Query("grant_type") String grantType);

    @GET
    Call<ResponseBody> getWechatUserInfo(@Url String url, @Query("access_token") String accessToken, @Query("openid") String openId);

    @POST(Urls.QUERY_BIND_DEVICE)
    Call<PairDeviceNet> getPairDevice(@Body PairDevice body);

    @POST(Urls.PAIR)
    Call<BaseResponse> pair(@Body Pair body);

    @POST(Urls.UN_PAIR)
    Call<BaseResponse> unPair(@Body UnPair body);

    /**
     * Both uploadDeviceVersion (the paired watch) and updateDeviceVersion (a list of ids).
     */
    @POST(Urls.UPLOAD_DEVICE_VERSION)
    Call<BaseResponse> uploadDeviceVersion(@Body UpdateDeviceVersionRequest body);

    @POST(Urls.QUERY_PRODUCT_VERSION)
    Call<GetFirmwareVersionNewNet> getFirmwareVersionNew(@Body GetFirmwareVersionNew body);

    /**
     * A file by the absolute URL a reply gave (firmware, watch-face image, avatar).
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadByURL(@Url String url);

    @POST(Urls.QUERY_WATCH_FACE_LIST)
    Call<GetWatchFaceListResponse> getWatchFaceList(@Body GetWatchFaceListRequest body);

    @POST(Urls.QUERY_SPORT)
    Call<GetSportDataNet> getSportData(@Body GetSportData body);

    @POST(Urls.UPLOAD_SPORT)
    Call<BaseResponse> uploadSportData(@Body UploadSportData body);

    @POST(Urls.QUERY_SLEEP)
    Call<GetSleepDataNet> getSleepData(@Body GetSleepData body);

    @POST(Urls.UPLOAD_SLEEP)
    Call<BaseResponse> uploadSleepData(@Body UploadSleepData body);

    @POST(Urls.QUERY_HEART_RATE)
    Call<GetHeartRateDataNet> getHeartRateData(@Body GetHeartRateData body);

    @POST(Urls.UPLOAD_HEART_RATE)
    Call<BaseResponse> uploadHeartRateData(@Body UploadHeartRateData body);

    @POST(Urls.GET_PLACE_IDS)
    Call<GetCityListNet> getCityList(@Body GetCityList body);

    @POST(Urls.WEATHER)
    Call<GetWeatherNet> getWeatherByPlaceId(@Body GetWeatherByPlaceId body);

    @POST(Urls.WEATHER_BY_LOCATION)
    Call<GetWeatherNet> getWeatherByLocation(@Body GetWeatherByLocation body);

    @POST(Urls.QUERY_DDID)
    Call<UserDDIDNet> queryDDID(@Body GetDDID body);

    @POST(Urls.QUERY_LEARD_TODAY)
    Call<GetLeardTodayNet> queryLeardToday(@Body GetLeardToday body);

    @POST(Urls.QUERY_JOIN)
    Call<QueryJoinNet> queryJoin(@Body QueryJoin body);

    @POST(Urls.JOIN_FRIEND)
    Call<FollowFriendNet> followFriend(@Body FollowFriend body);

    /**
     * status 1 agrees, 2 refuses, 3 unfollows.
     */
    @POST(Urls.HANDLER_FRIEND)
    Call<BaseResponse> handleFriend(@Body HandleFriend body);

    @POST(Urls.QUERY_TOTAL_MEDAL)
    Call<QueryTotalMedalNet> queryTotalMedal(@Body QueryTotalMedal body);

    @POST(Urls.QUERY_EMERGENCY_CONTACT)
    Call<QueryEmergencyContactResponse> queryEmergencyContact(@Body QueryEmergencyContactRequest body);

    @POST(Urls.ADD_EMERGENCY_CONTACT)
    Call<BaseResponse> addEmergencyContact(@Body AddEmergencyContactRequest body);

    @POST(Urls.UPDATE_EMERGENCY_CONTACT)
    Call<BaseResponse> updateEmergencyContact(@Body UpdateEmergencyContactRequest body);

    @POST(Urls.DELETE_EMERGENCY_CONTACT)
    Call<BaseResponse> deleteEmergencyContact(@Body DeleteEmergencyContactRequest body);

    @POST(Urls.QUERY_FIRST_AID)
    Call<QueryFirstAidResponse> queryFirstAid(@Body QueryFirstAidInfoRequest body);

    @POST(Urls.ADD_FIRST_AID)
    Call<UpdateFirstAidResponse> addFirstAid(@Body AddFirstAidInfoRequest body);

    @POST(Urls.UPDATE_FIRST_AID)
    Call<UpdateFirstAidResponse> updateFirstAid(@Body UpdateFirstAidInfoRequest body);

    @POST(Urls.QUERY_SMS_TEMPLATE)
    Call<QuerySMSTemplateResponse> querySMSTemplate(@Body QuerySMSTemplateRequest body);

    @POST(Urls.ADD_SMS_TEMPLATE)
    Call<BaseResponse> addSMSTemplate(@Body AddSMSTemplateRequest body);

    @POST(Urls.UPDATE_SMS_TEMPLATE)
    Call<BaseResponse> updateSMSTemplate(@Body UpdateSMSTemplateRequest body);

    @POST(Urls.DELETE_SMS_TEMPLATE)
    Call<BaseResponse> deleteSMSTemplate(@Body DeleteSMSTemplateRequest body);

    @POST(Urls.QUERY_SMS_RECORD)
    Call<QuerySMSRecordResponse> querySMSRecord(@Body QuerySMSRecordRequest body);
}
