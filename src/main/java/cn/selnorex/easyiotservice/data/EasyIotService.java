/*
 * Retrofit declarations for the device backend: login, device registration and update, control
 * commands, push registration, token fetch, place IDs, HRV query and upload, callback-failure
 * handling and GPS queries. Each method returns an unsent Call<ResponseBody>. Nothing goes out
 * until the caller executes or enqueues it, and the caller parses the raw body itself. Header
 * values come in with every call, so no token or server id is kept here.
 */
package cn.selnorex.easyiotservice.data;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface EasyIotService {

    /**
     * 登陆
     */
    @Headers("Content-Type:application/json")
    @POST("server/login")
    Call<ResponseBody> login(@Body RequestBody login);

    /**
     * 注册设备
     */
    @Headers("Content-Type: application/json")
    @POST("devices/reg-device")
    Call<ResponseBody> regDevice(@Header("serverID") String serverID, @Header("accessToken") String token, @Body RequestBody regDevice);

    /**
     * 更新设备信息
     */
    @Headers("Content-Type:application/json")
    @PUT("devices/update-device")
    Call<ResponseBody> updateDevice(@Header("serverID") String serverID, @Header("accessToken") String token, @Body RequestBody updateDevice);

    /**
     * 发送命令
     */
    @Headers("Content-Type:application/json")
    @POST("dev-control/urt-command")
    Call<ResponseBody> sendControlCommand(@Header("serverID") String serverID, @Header("accessToken") String token, @Body RequestBody controlCommand);

    /**
     * 推送注册
     */
    @Headers({"Content-Type:Application/json", "Accept:Application/json"})
    @POST
    Call<ResponseBody> pushRegister(@Url String pushRegisterUrl, @Body RequestBody pushRegister);

    /**
     * 获取NB token
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST
    Call<ResponseBody> getNBIotToken(@Url String getTokenUrl, @Body RequestBody body);

    /**
     * 获取天气
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST
    Call<ResponseBody> getPlaceId(@Url String getWeatherPlaceIdUrl, @Body RequestBody body);

    /**
     * 获取HRV数据
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST
    Call<ResponseBody> getHrvData(@Url String getHrvUrl, @Header("accessToken") String token,@Header("accessSeq") long accessSeq, @Body RequestBody body);

    /**
     * 上传HRV数据
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST
    Call<ResponseBody> uploadHrvData(@Url String uploadHrvUrl,@Header("accessToken") String token, @Header("accessSeq") long accessSeq, @Body RequestBody body);

    /**
     * 处理NB回调失败
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST
    Call<ResponseBody> handleNBFailedCallback(@Url String getHrvUrl, @Header("accessToken") String token, @Header("accessSeq") long accessSeq, @Body RequestBody body);

    /**
     * 查询设备GPS数据
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST
    Call<ResponseBody> queryNBGPSData(@Url String queryNBGPSDataUrl, @Header("accessToken") String token, @Header("accessSeq") long accessSeq, @Body RequestBody body);


}
