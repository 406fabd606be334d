/*
 * Wraps the app's HTTP calls in static methods that each build a JSON body, post it synchronously
 * through the EasyIotService held by EasyIotServerManager, and turn the JSON reply into an int
 * status, a string, or entries appended to lists the caller passes in. Three device calls (weather
 * upload, device register and device update) first need an NB token from getNBIotToken, which
 * caches it in NBSharedDataService. Eight account-data calls start from getReqJsonObject, which
 * also refreshes the server token they then send with the request. Identity values such as
 * customer code, account, watch id and IMEI are read from NBSharedDataService. Failures come back
 * as negative codes or null rather than exceptions, and token-related server codes are passed to
 * the UI over EventBus by processErrorServerCode.
 */
package cn.selnorex.easyiotservice.service;

import android.content.Context;
import android.text.TextUtils;

import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.easyiotservice.bean.LocationInfo;
import cn.selnorex.easyiotservice.bean.NBDeviceInfo;
import cn.selnorex.easyiotservice.data.EasyIotService;
import cn.selnorex.easyiotservice.data.NBConfigs;
import cn.selnorex.easyiotservice.data.NBGlobalValue;
import cn.selnorex.easyiotservice.utils.NBIotUtils;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 后台服务http请求
 */

public class EasyIotNetRequestService {
    /**
     * Log tag, used here only by the success message in getPlaceId.
     */
    private final static String TAG = "EasyIotRequestService";

    /**
     * httpPost body中通用消息体
     */
    public static JSONObject getReqJsonObject(Context context){
        // Builds the envelope fields shared by the account-data requests. seq is the current time
        // in whole seconds, so 1,700,000,123,456 ms gives 1,700,000,123. A failed put is only
        // printed, so the caller may get a partly filled object and still goes on.
        JSONObject reqJsonObj = new JSONObject();
        try {
            reqJsonObj.put("clientType", "android");
            reqJsonObj.put("language", 200);
            reqJsonObj.put("seq", System.currentTimeMillis() / 1000);
            reqJsonObj.put("versionNo", NBGlobalValue.sAppVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Besides building the body, this copies the token held by PSP into NBSharedDataService as
        // the server token. Every caller builds this object before it reads getServerToken(), so
        // the token it sends with the request is the one just copied. Reading the server token
        // before this call would send the value stored earlier.
        NBSharedDataService.getInstance(context).setServerToken(PSP.INSTANCE.getToken());
        return reqJsonObj;
    }

    /**
     * Returns the stored NB token when it is non-empty and makes no request in that case.
     * Otherwise it asks the server for a new token, stores it and returns it. It returns null if
     * the response or its body is missing.
     */
    public static String getNBIotToken(Context context) {
        String nbIotToken = NBSharedDataService.getInstance(context).getNBToken();
        if (!TextUtils.isEmpty(nbIotToken)) {
            return nbIotToken;
        }

        try {
            EasyIotService easyIotService = EasyIotServerManager.getInstance().getEasyIotService();
            JSONObject reqJsonObj = new JSONObject();
            reqJsonObj.put("seq", System.currentTimeMillis() / 1000);
            reqJsonObj.put("versionNo", NBGlobalValue.sAppVersion);
            reqJsonObj.put("clientType", "android");

            // Unlike getReqJsonObject, this body has no language field and does not refresh the
            // server token.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJsonObj.toString());
            // execute() runs the request synchronously on the calling thread, as every request in
            // this class does. Callers must therefore run these methods off the Android main
            // thread.
            Response<ResponseBody> body1 = easyIotService.getNBIotToken(NBConfigs.NB_BASE_URL + "device/cbapi/getNbIoTToken", body).execute();
            if (body1 == null) {
                return null;
            }
            ResponseBody responseBody = body1.body();
            if (responseBody == null) {
                return null;
            }
            // string() reads the whole body in one pass and can be consumed only once, so the text
            // is kept in bodyString and parsed from there.
            String bodyString = responseBody.string();
            JSONObject jsonObject = new JSONObject(bodyString);
            int resultCode = jsonObject.getInt("code");
            // A new token is stored only when the code is 0. Any other code leaves the cache as it
            // was and returns the value read from it at the start.
            if (resultCode == 0) {
                nbIotToken = new JSONObject(bodyString).getString("nbIoTToken");
                NBSharedDataService.getInstance(context).setNBToken(nbIotToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nbIotToken;
    }

    /**
     * 上报城市天气
     * @param cityWeather 固定格式城市天气字符串
     */
    public static int uploadWeatherInfo(Context context, String deviceImei, String cityWeather){
        // Return codes: -1 when no NB token can be obtained, -2 for a missing response body, -3
        // for any exception, and otherwise the server's optResult unchanged.
        String nbToken = getNBIotToken(context);
        if (nbToken == null) {
            return -1;
        }
        JSONObject reqBody = new JSONObject();
        JSONObject serviceObj = new JSONObject();
        try {
            // The command names the target device by devSerial and gives the method to invoke. The
            // weather string goes unchanged inside params under Weather_Info.
            reqBody.put("devSerial", deviceImei);
            reqBody.put("method", "Send_Weather_Info");
            serviceObj.put("Weather_Info", cityWeather);
            reqBody.put("params", serviceObj);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqBody.toString());
            // The account constant and the NB token travel with the body. In Retrofit, body() is
            // null for a non-success HTTP status, so such replies land in the -2 branch.
            Response<ResponseBody> response = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .sendControlCommand(NBConfigs.EASYIOT_ACCOUNT, nbToken, body)
                    .execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return -2;
            }
            String result = responseBody.string();
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.getInt("optResult");
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
    }

    /**
     * 注册极光手机信息
     * @param deviceId 手机deviceId
     * @param regId 极光regId
     */
    public static int registerJpush(Context context, String deviceId, String regId){
        // Needs neither an NB token nor the envelope from getReqJsonObject. Returns the server's
        // code field, -2 for a missing body, or -3 on any exception, including a reply without a
        // code field.
        JSONObject reqBody = new JSONObject();
        NBSharedDataService sharedDataService = NBSharedDataService.getInstance(context);
        try {
            String customer = sharedDataService.getCustomerCode();
            // The stored customer code "selnorex" is sent to the push service as "P01_NB"; any
            // other code is sent unchanged.
            if ("selnorex".equals(customer)) {
                customer = "P01_NB";
            }
            reqBody.put("customer", customer);
            reqBody.put("deviceId", deviceId);
            reqBody.put("registerId", regId);
            reqBody.put("osType", 2);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqBody.toString());
            Response<ResponseBody> response = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .pushRegister(NBConfigs.NB_BASE_URL + "device/cbapi/push-register", body).execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return -2;
            }
            String result = responseBody.string();
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.getInt("code");
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
    }

    /**
     * 注册设备
     */
    public static int registerDevice(Context context, NBDeviceInfo device){
        // Same return scheme as uploadWeatherInfo: -1 without an NB token, -2 for a missing body,
        // -3 on exception. The one difference is the mapping of optResult below.
        String nbToken = getNBIotToken(context);
        if (nbToken == null) {
            return -1;
        }
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("devSerial", device.getDevSerial());
            reqBody.put("name", device.getName());
            reqBody.put("deviceType", device.getDeviceType());
            reqBody.put("connectPointId", device.getConnectPointId());
            // location is added only when it is non-empty. Coordinates and end-user fields are
            // always put.
            if (!TextUtils.isEmpty(device.getLocation())) {
                reqBody.put("location", device.getLocation());
            }
            reqBody.put("longitude", device.getLongitude());
            reqBody.put("latitude", device.getLatitude());
            reqBody.put("endUserName", device.getEndUserName());
            reqBody.put("endUserInfo", device.getEndUserInfo());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqBody.toString());
            Response<ResponseBody> response = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .regDevice(NBConfigs.EASYIOT_ACCOUNT, nbToken, body)
                    .execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return -2;
            }
            String result = responseBody.string();
            JSONObject jsonObject = new JSONObject(result);
            int optResult = jsonObject.getInt("optResult");
            // An optResult of 1004 is returned to callers as 0, the same as a clean success, so
            // both take the same path upstream. Every other value passes through.
            if (optResult == 0 || optResult == 1004) {
                return 0;
            }
            return optResult;
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
    }

    /**
     * 更新设备联系信息
     */
    public static int updateDevice(Context context, NBDeviceInfo device) {
        // Uses the same return scheme as registerDevice but sends no deviceType or connectPointId.
        // It also passes optResult through unmapped, so 1004 is returned as is here.
        String nbToken = getNBIotToken(context);
        if (nbToken == null) {
            return -1;
        }
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("devSerial", device.getDevSerial());
            reqBody.put("name", device.getName());
            if (!TextUtils.isEmpty(device.getLocation())) {
                reqBody.put("location", device.getLocation());
            }
            reqBody.put("longitude", device.getLongitude());
            reqBody.put("latitude", device.getLatitude());
            reqBody.put("endUserName", device.getEndUserName());
            reqBody.put("endUserInfo", device.getEndUserInfo());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqBody.toString());
            Response<ResponseBody> response = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .updateDevice(NBConfigs.EASYIOT_ACCOUNT, nbToken, body)
                    .execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return -2;
            }
            String result = responseBody.string();
            JSONObject jsonObject = new JSONObject(result);
            int optResult = jsonObject.getInt("optResult");
            return optResult;
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
    }

    /**
     * 获取城市id
     */
    public static String getPlaceId(Context context, String dictKey, String cityName) {
        // Returns the place_id of the entry whose description exactly equals the current
        // location's country, province and city joined together. It returns null for a missing
        // body, a nonzero code, no match, or any exception.
        JSONObject reqJsonObj = new JSONObject();
        try {
            reqJsonObj.put("input", cityName);
            reqJsonObj.put("key", dictKey);
            reqJsonObj.put("clientType", "android");
            reqJsonObj.put("language", 200);
            reqJsonObj.put("seq", System.currentTimeMillis() / 1000);
            // versionNo here comes from the installed package's versionName rather than
            // NBGlobalValue. If getPackageInfo throws, the catch below returns null.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            reqJsonObj.put("versionNo", versionName);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJsonObj.toString());
            ResponseBody responseBody = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .getPlaceId(NBConfigs.GET_WEATHER_PLACE_ID_URL, body).execute().body();
            if (responseBody == null) {
                return null;
            }
            // The location is read before the body is parsed. Its parts are joined with no
            // separators, so country "A", province "B" and city "C" give "ABC", and a description
            // must match that string character for character.
            LocationInfo locationInfo = NBIotUtils.getLocationInfo(context);
            String language = "";
            if (locationInfo != null) {
                language = locationInfo.getCountry() + locationInfo.getProvice() + locationInfo.getCity();
            }

            String bodyString = responseBody.string();
            JSONObject jsonObject = new JSONObject(bodyString);
            int resultCode = jsonObject.getInt("code");
            if (resultCode != 0) {
                return null;
            }
            LogUtil.i(TAG, "获取城市ID成功");
            // If placeList is missing, getJSONArray throws rather than returning null, and the
            // call ends in the catch with null.
            JSONArray jsonArray = jsonObject.getJSONArray("placeList");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Entries are checked in server order and the first match wins. An entry without a
                // description or place_id throws and ends the search with null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.getJSONObject(i).getString("description").equals(language)) {
                        return jsonArray.getJSONObject(i).getString("place_id");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取hrv数据
     */
    public static int getHrvDatas(Context context, String startTime, String endTime, List<MoodDB> hrvList) {
        // Appends the server's mood records between startTime and endTime to hrvList rather than
        // replacing its contents. Returns 0 on code 0, even when details is empty, and -1
        // otherwise. Records appended before a parse error stay in the list when -1 is returned.
        JSONObject reqJsonObject = getReqJsonObject(context);
        try {
            NBSharedDataService sharedDataService = NBSharedDataService.getInstance(context);
            reqJsonObject.put("customerCode", sharedDataService.getCustomerCode());
            reqJsonObject.put("accountId", sharedDataService.getAccountId());
            reqJsonObject.put("deviceId", sharedDataService.getWatchId());
            // timeZone is the fixed value 8 in all four requests here that send it.
            reqJsonObject.put("timeZone", 8);
            reqJsonObject.put("startTime", startTime);
            reqJsonObject.put("endTime", endTime);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJsonObject.toString());
            // The request passes the server token just refreshed by getReqJsonObject and the
            // current time in milliseconds, unlike the seconds used for seq.
            ResponseBody responseBody = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .getHrvData(NBConfigs.GET_HRV_URL, sharedDataService.getServerToken(), System.currentTimeMillis(), body)
                    .execute().body();
            if (responseBody == null) {
                return -1;
            }
            String bodyString = responseBody.string();
            JSONObject jsonObject = new JSONObject(bodyString);
            int resultCode = jsonObject.getInt("code");
            if (resultCode == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("details");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // startTime strings are parsed with the formatter's default time zone and
                    // stored in seconds, so getTime() of 1,700,000,000,000 ms stores
                    // 1,700,000,000.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MoodDB item;
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        item = new MoodDB();
                        // Each record gets uploadFlag 1, and its moodValue is stored through
                        // setFatigue.
                        item.setUploadFlag(1);
                        item.setFatigue(itemObj.getInt("moodValue"));
                        item.setTimeStamp(sdf.parse(itemObj.getString("startTime")).getTime() / 1000);
                        hrvList.add(item);
                    }
                }
            } else {
                // A nonzero code goes to processErrorServerCode before -1 is returned, so
                // token-expiry codes reach the UI.
                processErrorServerCode(resultCode);
                return -1;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 上报hrv数据
     */
    public static int uploadHrvDatas(Context context, List<MoodDB> hrvList) {
        // Sends every entry of hrvList in one request and returns 0 only on server code 0. An
        // empty list still sends an empty details array.
        JSONObject reqJsonObject = getReqJsonObject(context);
        try {
            NBSharedDataService sharedDataService = NBSharedDataService.getInstance(context);
            reqJsonObject.put("customerCode", sharedDataService.getCustomerCode());
            reqJsonObject.put("accountId", NBSharedDataService.getInstance(context).getAccountId());
            reqJsonObject.put("deviceId", NBSharedDataService.getInstance(context).getWatchId());
            reqJsonObject.put("timeZone", 8);
            // deviceType is the fixed string also sent by uploadGPSData.
            reqJsonObject.put("deviceType", "WNB11-A");

            JSONArray dataList = new JSONArray();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            for (MoodDB mood : hrvList) {
                // Stored timestamps are in seconds. Multiplying by 1000L keeps the arithmetic in
                // long even if the getter returns an int, so 1,700,000,000 becomes
                // 1,700,000,000,000 ms before formatting. The same string fills both startTime and
                // endTime.
                String date = simpleDateFormat.format(mood.getTimeStamp() * 1000L);
                JSONObject item = new JSONObject();
                item.put("moodValue", mood.getFatigue());
                item.put("startTime", date);
                item.put("endTime", date);
                dataList.put(item);
            }
            reqJsonObject.put("details", dataList);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJsonObject.toString());
            ResponseBody responseBody = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .uploadHrvData(NBConfigs.UPLOAD_HRV_URL, sharedDataService.getServerToken(), System.currentTimeMillis(), body)
                    .execute().body();
            if (responseBody == null) {
                return -1;
            }
            String bodyString = responseBody.string();
            JSONObject jsonObject = new JSONObject(bodyString);
            int resultCode = jsonObject.getInt("code");
            if (resultCode == 0) {
                return 0;
            } else {
                processErrorServerCode(resultCode);
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 发送sos短信
     */
    public static int sendSosSMS(Context context, LocationInfo locationInfo){
        // Returns -1 without making any request when the stored SOS time is negative. Otherwise it
        // returns 0 only on server code 0.
        JSONObject reqJsonObject = getReqJsonObject(context);
        try {
            NBSharedDataService sharedDataService = NBSharedDataService.getInstance(context);
            reqJsonObject.put("userInfoId", NBSharedDataService.getInstance(context).getUserInfoId());
            reqJsonObject.put("deviceId", NBSharedDataService.getInstance(context).getWatchId());
            long time = sharedDataService.getSosTime() ;
            if (time < 0) {
                return -1;
            }
            reqJsonObject.put("timeStamp", time);
            // Location is optional. Without it the request carries no coordinates, and with it the
            // address is added only when it is non-empty.
            if (locationInfo != null) {
                reqJsonObject.put("longitude", locationInfo.getLongtitude());
                reqJsonObject.put("latitude", locationInfo.getLatitude());
                String addr = locationInfo.getAddress();
                if (!TextUtils.isEmpty(addr)) {
                    reqJsonObject.put("positionInformation", addr);
                }
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJsonObject.toString());
            // Goes through the same service method as getHrvData; only the URL passed differs.
            ResponseBody responseBody = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .getHrvData(NBConfigs.SEND_SOS_SMS_URL, sharedDataService.getServerToken(), System.currentTimeMillis(), body)
                    .execute().body();
            if (responseBody == null) {
                return -1;
            }
            String bodyString = responseBody.string();
            JSONObject jsonObject = new JSONObject(bodyString);
            int resultCode = jsonObject.getInt("code");
            if (resultCode == 0) {
                return 0;
            } else {
                processErrorServerCode(resultCode);
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取手机手表连接方式
     */
    public static int getConnectMode(Context context){
        // Returns the serviceValue of the first nbDevReportDetails entry. It returns -1 for a
        // missing body, a nonzero code or any exception. An empty details array makes
        // getJSONObject(0) throw, which also ends in -1.
        JSONObject reqJsonObject = getReqJsonObject(context);
        try {
            NBSharedDataService sharedDataService = NBSharedDataService.getInstance(context);
            reqJsonObject.put("deviceImei", sharedDataService.getIMEI());
            reqJsonObject.put("serviceId", "send_connection_mode");
            reqJsonObject.put("serviceData", "Connection_Mode");

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJsonObject.toString());
            ResponseBody responseBody = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .getHrvData(NBConfigs.GET_NB_REPORT_DATA_URL, sharedDataService.getServerToken(), System.currentTimeMillis(), body)
                    .execute().body();
            if (responseBody == null) {
                return -1;
            }
            String bodyString = responseBody.string();
            JSONObject jsonObject = new JSONObject(bodyString);
            int resultCode = jsonObject.getInt("code");
            if (resultCode == 0) {
                return jsonObject.getJSONArray("nbDevReportDetails").getJSONObject(0).getInt("serviceValue");
            } else {
                processErrorServerCode(resultCode);
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 从服务端获取GPS数据
     */
    public static int queryGPSData(Context context, String startTime, String endTime,
                                   List<RealTimeSportDB> sportList,
                                   List<GPSDB> gpsDataList) {
        // Appends one RealTimeSportDB per sport record to sportList and all of that record's GPS
        // spots to gpsDataList. Points from every sport therefore end up flattened in one list in
        // server order. Returns 0 on code 0 and -1 otherwise, and entries already appended stay in
        // both lists after a failure.
        JSONObject reqJsonObject = getReqJsonObject(context);
        try {
            NBSharedDataService sharedDataService = NBSharedDataService.getInstance(context);
            String accountId = sharedDataService.getAccountId();
            String customerCode = sharedDataService.getCustomerCode();
            String watchId = sharedDataService.getWatchId();
            reqJsonObject.put("accountId", accountId);
            reqJsonObject.put("customerCode", customerCode);
            reqJsonObject.put("deviceId", watchId);
            reqJsonObject.put("timeZone", 8);
            reqJsonObject.put("startTime", startTime);
            reqJsonObject.put("endTime", endTime);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJsonObject.toString());
            ResponseBody responseBody = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .queryNBGPSData(NBConfigs.QUERY_NB_GPS_DATA_URL, sharedDataService.getServerToken(), System.currentTimeMillis(), body)
                    .execute().body();
            if (responseBody == null) {
                return -1;
            }
            String bodyString = responseBody.string();
            JSONObject jsonObject = new JSONObject(bodyString);
            int resultCode = jsonObject.getInt("code");
            if (resultCode == 0) {
                JSONArray sportArray = jsonObject.getJSONArray("nbWkSportDetails");
                if (sportArray != null && sportArray.length() > 0) {
                    for (int sportIndex=0; sportIndex<sportArray.length(); sportIndex++) {
                        RealTimeSportDB sportItem;
                        JSONObject sportItemObj = sportArray.getJSONObject(sportIndex);
                        // Start and end are read as numbers here, while uploadGPSData sends them
                        // as formatted text as well.
                        sportItem = new RealTimeSportDB(sportItemObj.getLong("timeStamp"),
                                sportItemObj.getInt("sportStep"),
                                sportItemObj.getInt("sportCalorie"),
                                sportItemObj.getInt("sportDistance"),
                                sportItemObj.getInt("sportDuration"),
                                sportItemObj.getInt("avgBpm"), sportItemObj.getLong("endTime"), 0);
                        sportList.add(sportItem);
                        // Every sport record must carry nbSportGpsSpots, even an empty one; a
                        // missing key throws and the call returns -1.
                        JSONArray gpsDataArray = sportItemObj.getJSONArray("nbSportGpsSpots");
                        if (gpsDataArray != null && gpsDataArray.length() > 0) {
                            for (int i = 0; i < gpsDataArray.length(); i++) {
                                JSONObject itemObj = gpsDataArray.getJSONObject(i);
                                String distanceStr = itemObj.getString("distance");
                                String speedStr = itemObj.getString("speedPerHour");
                                // distance and speedPerHour arrive as strings. An empty string or
                                // the text "null" becomes 0, and anything else goes through
                                // Integer.valueOf. So "12" gives 12, while "12.5" throws
                                // NumberFormatException and the whole call returns -1.
                                int distance = TextUtils.isEmpty(distanceStr) || "null".equals(distanceStr) ? 0 : Integer.valueOf(distanceStr);
                                int speed = TextUtils.isEmpty(speedStr) || "null".equals(speedStr) ? 0 : Integer.valueOf(speedStr);
                                GPSDB gpsDB = new GPSDB(0, itemObj.getInt("dataIndex"),
                                        itemObj.getLong("timeStamp"), false, false, itemObj.getDouble("latitude"),
                                        itemObj.getDouble("longitude"), distance, speed);
                                gpsDataList.add(gpsDB);
                            }
                        }
                    }
                }
                return 0;
            } else {
                processErrorServerCode(resultCode);
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 上报GPS数据至服务端
     */
    public static int uploadGPSData(Context context, List<RealTimeSportDB> sportDataList, List<GPSDB> gpsSportDataList) {
        // Either list may be null or empty, in which case its array key is left out of the
        // request. The call is still made with only the envelope and identity fields, and it
        // returns 0 only on server code 0.
        JSONObject reqJsonObject = getReqJsonObject(context);
        try {
            NBSharedDataService sharedDataService = NBSharedDataService.getInstance(context);
            reqJsonObject.put("customerCode", sharedDataService.getCustomerCode());
            reqJsonObject.put("accountId", NBSharedDataService.getInstance(context).getAccountId());
            reqJsonObject.put("deviceId", NBSharedDataService.getInstance(context).getWatchId());
            reqJsonObject.put("timeZone", 8);
            reqJsonObject.put("deviceType", "WNB11-A");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            if (sportDataList != null && sportDataList.size() > 0) {
                JSONArray sportDataNodeArray = new JSONArray();
                for (RealTimeSportDB realTimeSportDB : sportDataList) {
                    JSONObject sportDataNode = new JSONObject();
                    sportDataNode.put("timeStamp", realTimeSportDB.getStartTimeStamp());
                    sportDataNode.put("sportStep", realTimeSportDB.getStep());
                    sportDataNode.put("sportDistance", realTimeSportDB.getDistance());
                    sportDataNode.put("sportCalorie", realTimeSportDB.getCalories());
                    sportDataNode.put("sportDuration", realTimeSportDB.getSportTime());
                    sportDataNode.put("avgBpm", realTimeSportDB.getHeartRateAvg());
                    // Each sport carries its start as raw seconds in timeStamp and again as
                    // formatted text. Start and end seconds are multiplied by 1000L before
                    // formatting, as in uploadHrvDatas.
                    String startTime = simpleDateFormat.format(realTimeSportDB.getStartTimeStamp() * 1000L);
                    sportDataNode.put("startTime", startTime);
                    String endTime = simpleDateFormat.format(realTimeSportDB.getEndTimeStamp() * 1000L);
                    sportDataNode.put("endTime", endTime);
                    sportDataNodeArray.put(sportDataNode);
                }
                reqJsonObject.put("wkSportVos", sportDataNodeArray);
            }
            if (gpsSportDataList != null && gpsSportDataList.size() > 0) {
                JSONArray gpsSportDataArray = new JSONArray();
                for (GPSDB gpsDB : gpsSportDataList) {
                    JSONObject gpsSportDataNode = new JSONObject();
                    // GPS points are sent as a flat array beside the sports, without a per-sport
                    // grouping, mirroring the shape queryGPSData produces.
                    gpsSportDataNode.put("dataIndex", gpsDB.getGpsIndex());
                    gpsSportDataNode.put("timeStamp", gpsDB.getTimeStamp());
                    gpsSportDataNode.put("latitude", gpsDB.getLatitude());
                    gpsSportDataNode.put("longitude", gpsDB.getLongitude());
                    gpsSportDataNode.put("distance", gpsDB.getDistance());
                    gpsSportDataNode.put("speedPerHour", gpsDB.getSpeed());
                    gpsSportDataArray.put(gpsSportDataNode);
                }
                reqJsonObject.put("sportGpsPoints", gpsSportDataArray);
            }

            String reqParams = reqJsonObject.toString();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqParams);
            // Goes through the same service method as uploadHrvData with a different URL.
            ResponseBody responseBody = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .uploadHrvData(NBConfigs.UPLOAD_NB_GPS_DATA_URL, sharedDataService.getServerToken(), System.currentTimeMillis(), body)
                    .execute().body();
            if (responseBody == null) {
                return -1;
            }
            String bodyString = responseBody.string();
            JSONObject jsonObject = new JSONObject(bodyString);
            int resultCode = jsonObject.getInt("code");
            if (resultCode == 0) {
                return 0;
            } else {
                processErrorServerCode(resultCode);
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 上报手表当前的连接方式
     * @param connectModeCode NBConstData.ConnectModeCode
     */
    public static int uploadConnectMode(Context context, int connectModeCode) {
        // Returns the raw server code, where 0 means success, after passing nonzero codes to
        // processErrorServerCode. It returns -1 for a missing body or any exception.
        JSONObject reqJsonObject = getReqJsonObject(context);
        try {
            NBSharedDataService sharedDataService = NBSharedDataService.getInstance(context);
            reqJsonObject.put("deviceImei", sharedDataService.getIMEI());
            reqJsonObject.put("connectionMode", connectModeCode);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJsonObject.toString());
            ResponseBody responseBody = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .uploadHrvData(NBConfigs.UPLOAD_CONNECT_MODE_URL, sharedDataService.getServerToken(), System.currentTimeMillis(), body)
                    .execute().body();
            if (responseBody == null) {
                return -1;
            }
            int resultCode = new JSONObject(responseBody.string()).getInt("code");
            if (resultCode != 0) {
                processErrorServerCode(resultCode);
            }
            return resultCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 通知服务器NB操作失败
     */
    public static int handleNBFailedCallback(Context context) {
        // Returns -1 only for a missing body or an exception. The reply is never parsed, so any
        // server code, token-expiry codes included, still returns 0 and never reaches
        // processErrorServerCode.
        JSONObject reqJsonObject = getReqJsonObject(context);
        try {
            NBSharedDataService sharedDataService = NBSharedDataService.getInstance(context);
            reqJsonObject.put("devSerial", sharedDataService.getIMEI());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJsonObject.toString());
            ResponseBody responseBody = EasyIotServerManager
                    .getInstance()
                    .getEasyIotService()
                    .handleNBFailedCallback(NBConfigs.HANDLE_NB_FAILED_CALLBACK_URL, sharedDataService.getServerToken(), System.currentTimeMillis(), body)
                    .execute().body();
            if (responseBody == null) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    // token相关错误码，通知界面token已过期
    private static void processErrorServerCode(int error) {
        // Only the four codes -9527 through -9524 post a MSG_TYPE_TOKEN_EXPIRED event on the
        // default EventBus, and every other code is ignored. The event is posted from the calling
        // network thread, and EventBus delivers it according to each subscriber's thread mode.
        switch (error) {
            case -9527:
            case -9526:
            case -9525:
            case -9524:
                EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_TOKEN_EXPIRED"));
                break;
            default:
                break;
        }
    }
}
