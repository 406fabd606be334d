package cn.selnorex.presenter.implement

import android.text.TextUtils
import android.util.Base64

import cn.selnorex.db.mode.WatchFaceDB
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.interfaces.PVServerCall
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.TimeUtil
import cn.selnorex.server.ServerManager
import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.FollowFriend
import cn.selnorex.server.mode.Leard.GetDDID
import cn.selnorex.server.mode.Leard.GetLeardToday
import cn.selnorex.server.mode.Leard.HandleFriend
import cn.selnorex.server.mode.Leard.QueryJoin
import cn.selnorex.server.mode.Leard.QueryTotalMedal
import cn.selnorex.server.mode.account.AccountDelete
import cn.selnorex.server.mode.account.AccountEdit
import cn.selnorex.server.mode.account.AccountQuery
import cn.selnorex.server.mode.account.FacebookLogin
import cn.selnorex.server.mode.account.ForgetPassword
import cn.selnorex.server.mode.account.GoogleLogin
import cn.selnorex.server.mode.account.Login
import cn.selnorex.server.mode.account.ModifyPassword
import cn.selnorex.server.mode.account.QQLogin
import cn.selnorex.server.mode.account.Register
import cn.selnorex.server.mode.account.TwitterLogin
import cn.selnorex.server.mode.account.UploadImage
import cn.selnorex.server.mode.account.UserInfoNet
import cn.selnorex.server.mode.account.WechatLogin
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.device.FirmwareVersionNewSER
import cn.selnorex.server.mode.device.GetCityList
import cn.selnorex.server.mode.device.GetFirmwareVersionNew
import cn.selnorex.server.mode.device.GetWatchFaceListRequest
import cn.selnorex.server.mode.device.GetWeatherByLocation
import cn.selnorex.server.mode.device.GetWeatherByPlaceId
import cn.selnorex.server.mode.device.Pair
import cn.selnorex.server.mode.device.PairDevice
import cn.selnorex.server.mode.device.UnPair
import cn.selnorex.server.mode.device.UpdateDeviceVersionRequest
import cn.selnorex.server.mode.sos.AddEmergencyContactRequest
import cn.selnorex.server.mode.sos.AddSMSTemplateRequest
import cn.selnorex.server.mode.sos.DeleteEmergencyContactRequest
import cn.selnorex.server.mode.sos.DeleteSMSTemplateRequest
import cn.selnorex.server.mode.sos.QueryEmergencyContactRequest
import cn.selnorex.server.mode.sos.QueryFirstAidInfoRequest
import cn.selnorex.server.mode.sos.QuerySMSRecordRequest
import cn.selnorex.server.mode.sos.QuerySMSTemplateRequest
import cn.selnorex.server.mode.sos.UpdateEmergencyContactRequest
import cn.selnorex.server.mode.sos.UpdateFirstAidInfoRequest
import cn.selnorex.server.mode.sos.UpdateSMSTemplateRequest
import cn.selnorex.server.mode.sport.GetHeartRateData
import cn.selnorex.server.mode.sport.GetSleepData
import cn.selnorex.server.mode.sport.GetSportData
import cn.selnorex.server.mode.sport.HeartRateSER
import cn.selnorex.server.mode.sport.SleepSER
import cn.selnorex.server.mode.sport.SportSER
import cn.selnorex.server.mode.sport.UploadHeartRateData
import cn.selnorex.server.mode.sport.UploadSleepData
import cn.selnorex.server.mode.sport.UploadSportData

import java.io.File
import java.util.LinkedList

import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The app's server, through the server package's client (ServerManager). A request succeeds when
 * the server answers with code 0: the answer is kept where the screens read it (the token, the
 * account and the profile in PSP, records and watch faces in the database) before the callback
 * hears it. A token the server no longer takes is reported to the whole app
 * (MSG_TYPE_TOKEN_EXPIRED). Callbacks come on the main thread.
 */
object PServer : PVServerCall {
    private val TAG = PServer::class.java.simpleName

    /** the server's codes for an expired, unknown or missing token */
    private val TOKEN_ERRORS = setOf(-9524, -9525, -9526, -9527)
    private const val NO_NETWORK = 404
    private const val BAD_ANSWER = 9999

    private val spCall: PVSPCall = PSP
    private val dbCall: PVDBCall = PDB

    private val service get() = ServerManager.getService()

    private fun host() = if (TextUtils.isEmpty(ServerVal.host)) Urls.HOST else ServerVal.host

    /**
     * Sends the request; onAnswer keeps what the answer brings before the callback hears it.
     */
    private fun <T : BaseResponse> request(type: RequestType, cb: PVServerCallback?, call: Call<T>, onAnswer: (T) -> Unit = {}) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(c: Call<T>, response: Response<T>) {
                val answer = response.body()
                when {
                    answer == null -> fail(type, cb, if (response.isSuccessful) BAD_ANSWER else response.code(), response.message())
                    answer.code != 0 -> {
                        if (answer.code in TOKEN_ERRORS) {
                            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_TOKEN_EXPIRED"))
                        }
                        fail(type, cb, answer.code, answer.msg ?: "")
                    }
                    else -> {
                        onAnswer(answer)
                        if (type == RequestType.HANDLE_FRIEND) cb?.onSuccess(type) else cb?.onSuccess(answer, type)
                    }
                }
            }

            override fun onFailure(c: Call<T>, t: Throwable) {
                fail(type, cb, NO_NETWORK, t.message ?: "")
            }
        })
    }

    private fun fail(type: RequestType, cb: PVServerCallback?, code: Int, message: String) {
        LogUtil.w(TAG, "$type failed: $code $message")
        cb?.onFail(type, code, message)
    }

    /*------ account ------*/

    private fun keepUserInfo(userInfo: UserInfoNet?) {
        if (userInfo == null) {
            return
        }
        spCall.userInfoId = userInfo.userInfoId
        spCall.userId = userInfo.refUserId
        spCall.name = userInfo.userName
        spCall.nickName = userInfo.nickname
        spCall.firstName = userInfo.firstName
        spCall.lastName = userInfo.lastName
        spCall.gender = userInfo.sex
        if (!TextUtils.isEmpty(userInfo.birthday)) {
            val birthday = userInfo.birthday.split("-")
            spCall.birthdayYear = birthday[0].toInt()
            spCall.birthdayMonth = birthday[1].toInt()
            spCall.birthdayDay = birthday[2].toInt()
        }
        if (userInfo.height > 0) {
            spCall.height = userInfo.height
        }
        if (userInfo.weight > 0) {
            spCall.weight = userInfo.weight
        }
        spCall.country = userInfo.country
        if (!TextUtils.isEmpty(userInfo.iconUrl)) {
            spCall.imagePath = if (userInfo.iconUrl.startsWith("http")) userInfo.iconUrl else host() + userInfo.iconUrl
        }
    }

    /** what a sign-in answers: the token, the account and the user */
    private fun signedIn(account: String, token: String?, answer: BaseResponse) {
        spCall.token = token
        spCall.accountID = answer.resMap?.accountId ?: account
        spCall.email = account
        keepUserInfo(answer.resMap?.userInfo)
    }

    override fun login(account: String, password: String, accountType: Int, cb: PVServerCallback?) {
        request(RequestType.LOGIN, cb, service.login(Login(account, password, accountType))) { signedIn(account, it.accessToken, it) }
    }

    override fun register(account: String, password: String, accountType: Int, cb: PVServerCallback?) {
        request(RequestType.REGISTER, cb, service.register(Register(account, password, accountType))) {
            signedIn(account, it.accessToken, it)
            spCall.password = password
            spCall.registerDate = TimeUtil.timeStampToString(System.currentTimeMillis(), 0)
        }
    }

    override fun forgetPassword(account: String?, accountType: Int, cb: PVServerCallback?) {
        request(RequestType.FORGET_PASSWORD, cb, service.forgetPassword(ForgetPassword(account, accountType, "")))
    }

    override fun modifyPassword(account: String?, oldPassword: String?, newPassword: String?, cb: PVServerCallback?) {
        request(RequestType.MODIFY_PASSWORD, cb, service.modifyPassword(ModifyPassword(account, oldPassword, newPassword))) {
            spCall.password = newPassword
        }
    }

    override fun accountEdit(userName: String?, nickname: String?, firstName: String?, lastName: String?, gender: Int, birthdayYear: Int,
                             birthdayMonth: Int, birthdayDay: Int, height: Float, weight: Float, unit: Int, country: String?,
                             province: String?, city: String?, area: String?, isManage: Int, cb: PVServerCallback?) {
        val birthday = String.format("%04d-%02d-%02d", birthdayYear, birthdayMonth, birthdayDay)
        request(RequestType.ACCOUNT_EDIT, cb, service.accountEdit(AccountEdit(spCall.userInfoId, userName, nickname, firstName, lastName,
                gender, birthday, height, weight, unit, country, province, city, area, isManage))) { keepUserInfo(it.resMap?.userInfo) }
    }

    override fun accountQuery(cb: PVServerCallback?) {
        request(RequestType.ACCOUNT_QUERY, cb, service.accountQuery(AccountQuery(spCall.userId, spCall.userInfoId))) {
            keepUserInfo(it.resMap?.userInfo)
        }
    }

    override fun uploadImage(localPath: String?, cb: PVServerCallback?) {
        val file = File(localPath ?: "")
        if (!file.isFile) {
            fail(RequestType.UPLOAD_IMAGE, cb, BAD_ANSWER, "no file $localPath")
            return
        }
        val image = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        request(RequestType.UPLOAD_IMAGE, cb, service.uploadImage(UploadImage(spCall.userInfoId, image, file.extension))) {
            spCall.imagePath = if (it.iconUrl.startsWith("http")) it.iconUrl else host() + it.iconUrl
        }
    }

    override fun doDeleteAccount(accountId: String?, cb: PVServerCallback?) {
        request(RequestType.DO_DELETE_ACCOUNT, cb, service.doDeleteAccount(AccountDelete(accountId)))
    }

    private fun thirdPartySignedIn(uid: String?, token: String?, answer: BaseResponse) {
        signedIn(answer.resMap?.accountId ?: uid ?: "", token, answer)
        spCall.thirdPartLogin = true
    }

    override fun facebookLogin(token: String?, uid: String?, appSecret: String?, cb: PVServerCallback?) {
        request(RequestType.FACEBOOK_LOGIN, cb, service.facebookLogin(FacebookLogin(uid, ServerVal.facebookSecret, token))) {
            thirdPartySignedIn(uid, it.accessToken, it)
        }
    }

    override fun twitterLogin(token: String?, tokenSecret: String?, cb: PVServerCallback?) {
        // PThirdPartyLoginShare hands the Twitter user's id as tokenSecret: the account is that user's
        request(RequestType.TWITTER_LOGIN, cb, service.twitterLogin(TwitterLogin(tokenSecret, "", token, ""))) {
            thirdPartySignedIn(tokenSecret, it.accessToken, it)
        }
    }

    override fun googleLogin(idToken: String?, uid: String?, cb: PVServerCallback?) {
        request(RequestType.GOOGLE_LOGIN, cb, service.googleLogin(GoogleLogin(uid, ServerVal.googleSecret, idToken))) {
            thirdPartySignedIn(uid, it.accessToken, it)
        }
    }

    override fun qqtLogin(uid: String?, nickName: String?, sex: Int, cb: PVServerCallback?) {
        request(RequestType.QQ_LOGIN, cb, service.qqtLogin(QQLogin(uid, nickName, sex))) { thirdPartySignedIn(uid, it.accessToken, it) }
    }

    override fun wechatLogin(openId: String?, accessToken: String?, sex: Int, cb: PVServerCallback?) {
        request(RequestType.WECHAT_LOGIN, cb, service.wechatLogin(WechatLogin(openId, accessToken, sex))) {
            thirdPartySignedIn(openId, it.accessToken, it)
        }
    }

    /** WeChat's answers are no BaseResponse: they reach onSuccess(Object, type) as JSONObject */
    private fun requestJson(type: RequestType, cb: PVServerCallback?, call: Call<ResponseBody>) {
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(c: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                if (body == null) {
                    fail(type, cb, response.code(), response.message())
                    return
                }
                cb?.onSuccess(JSONObject(body.string()) as Any, type)
            }

            override fun onFailure(c: Call<ResponseBody>, t: Throwable) {
                fail(type, cb, NO_NETWORK, t.message ?: "")
            }
        })
    }

    override fun getWechatAccessToken(redirectUri: String?, appId: String?, appSecret: String?, code: String?, cb: PVServerCallback?) {
        requestJson(RequestType.GET_WECHAT_ACCESS_TOKEN, cb, service.getWechatAccessToken(Urls.WECHAT_ACCESS_TOKEN, appId, appSecret, code,
                "authorization_code"))
    }

    override fun getWechatUserInfo(accessToken: String?, openId: String?, cb: PVServerCallback?) {
        requestJson(RequestType.GET_WECHAT_USER_INFO, cb, service.getWechatUserInfo(Urls.WECHAT_USER_INFO, accessToken, openId))
    }

    /*------ watch ------*/

    /**
     * The account's watch of the type becomes the bound watch; without one the bound watch is
     * forgotten.
     */
    override fun getPairDevice(deviceType: String?, cb: PVServerCallback?) {
        request(RequestType.GET_PAIR_DEVICE, cb, service.getPairDevice(PairDevice(spCall.userId, deviceType))) { answer ->
            val device = answer.details?.firstOrNull { it.isBind == 1 && (TextUtils.isEmpty(deviceType) || deviceType == it.deviceType) }
            spCall.watchID = device?.deviceId ?: ""
            if (device != null) {
                spCall.deviceType = device.deviceType
                spCall.mac = device.deviceMac
                spCall.deviceName = device.deviceName
                spCall.deviceVersion = device.deviceVersion
                spCall.productCode = device.productCode
                spCall.imei = device.imei
            }
        }
    }

    override fun pair(cb: PVServerCallback?) {
        request(RequestType.PAIR, cb, service.pair(Pair(spCall.userInfoId, spCall.userId, 1, spCall.watchID, spCall.productCode,
                spCall.deviceVersion, spCall.deviceName, spCall.mac, spCall.imei)))
    }

    override fun unPair(cb: PVServerCallback?) {
        request(RequestType.UN_PAIR, cb, service.unPair(UnPair(spCall.userInfoId, spCall.watchID)))
    }

    override fun uploadDeviceVersion(cb: PVServerCallback?) {
        request(RequestType.UPLOAD_DEVICE_VERSION, cb, service.uploadDeviceVersion(UpdateDeviceVersionRequest(spCall.watchID,
                spCall.userInfoId, spCall.deviceVersion)))
    }

    override fun updateDeviceVersion(deviceIds: List<String>, userInfoId: Int, deviceVersion: String?, cb: PVServerCallback?) {
        request(RequestType.UPDATE_DEVICE_VERSION, cb, service.uploadDeviceVersion(UpdateDeviceVersionRequest(deviceIds, userInfoId, deviceVersion)))
    }

    override fun getFirmwareVersionNew(cb: PVServerCallback?, deviceVersion: OTAPathVersion) {
        val version = FirmwareVersionNewSER(deviceVersion.nordicVersion.toString(), deviceVersion.freeScaleVersion.toString(),
                deviceVersion.pictureVersion.toString(), deviceVersion.touchPanelVersion.toString(), deviceVersion.heartRateVersion.toString(),
                deviceVersion.apolloVersion.toString())
        request(RequestType.GET_FIRMWARE_VERSION, cb, service.getFirmwareVersionNew(GetFirmwareVersionNew(spCall.productCode, version)))
    }

    /**
     * Saves the file at url as file.
     */
    override fun downloadByURL(url: String?, file: File, cb: PVServerCallback?) {
        download(url, file) { isSaved, code, message ->
            if (isSaved) cb?.onSuccess(BaseResponse(), RequestType.DOWNLOAD_FIRMWARE) else fail(RequestType.DOWNLOAD_FIRMWARE, cb, code, message)
        }
    }

    private fun download(url: String?, file: File, onDone: (Boolean, Int, String) -> Unit) {
        service.downloadByURL(url).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(c: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                if (body == null) {
                    onDone(false, response.code(), response.message())
                    return
                }
                file.parentFile?.mkdirs()
                file.writeBytes(body.bytes())
                onDone(true, 0, "")
            }

            override fun onFailure(c: Call<ResponseBody>, t: Throwable) {
                onDone(false, NO_NETWORK, t.message ?: "")
            }
        })
    }

    /**
     * The watch faces of the app, with their pictures, are kept in the database (WatchFaceDB).
     */
    override fun getWatchFaceList(cb: PVServerCallback?) {
        service.getWatchFaceList(GetWatchFaceListRequest()).enqueue(object : Callback<cn.selnorex.server.mode.device.GetWatchFaceListResponse> {
            override fun onResponse(c: Call<cn.selnorex.server.mode.device.GetWatchFaceListResponse>,
                                    response: Response<cn.selnorex.server.mode.device.GetWatchFaceListResponse>) {
                val answer = response.body()
                if (answer == null || answer.code != 0) {
                    fail(RequestType.GET_WATCH_FACE_LIST, cb, answer?.code ?: response.code(), answer?.msg ?: response.message())
                    return
                }
                val faces = answer.details ?: emptyList()
                var left = faces.size
                if (left == 0) {
                    cb?.onSuccess(answer, RequestType.GET_WATCH_FACE_LIST)
                }
                val dir = File(PresenterAppContext.INSTANCE.context.filesDir, "watchface")
                for (face in faces) {
                    val url = if (face.watchFaceUrl.startsWith("http")) face.watchFaceUrl else host() + face.watchFaceUrl
                    val file = File(dir, face.watchFaceId.toString() + ".png")
                    download(url, file) { isSaved, _, _ ->
                        if (isSaved) {
                            WatchFaceDB(0, ServerVal.appId, face.watchFaceId, url, face.watchFaceName, file.absolutePath)
                                    .saveOrUpdate("appId = ? and watchFaceId = ?", ServerVal.appId.toString(), face.watchFaceId.toString())
                        }
                        if (--left == 0) {
                            cb?.onSuccess(answer, RequestType.GET_WATCH_FACE_LIST)
                        }
                    }
                }
            }

            override fun onFailure(c: Call<cn.selnorex.server.mode.device.GetWatchFaceListResponse>, t: Throwable) {
                fail(RequestType.GET_WATCH_FACE_LIST, cb, NO_NETWORK, t.message ?: "")
            }
        })
    }

    /*------ health records ------*/

    private fun timeZone() = TimeUtil.getTimeZone4City().let { if (it[0] == 1) -it[1] else it[1] }

    override fun getSportData(startTime: String?, endTime: String?, cb: PVServerCallback?) {
        request(RequestType.GET_SPORT_DATA, cb, service.getSportData(GetSportData(spCall.accountID, spCall.watchID, timeZone(), startTime, endTime))) {
            dbCall.addSportCacheList((it.details ?: emptyList<SportSER>()).map { ser -> ModeConvertUtil.sportSERToSportCacheDB(ser) })
        }
    }

    override fun getSleepData(startTime: String?, endTime: String?, cb: PVServerCallback?) {
        request(RequestType.GET_SLEEP_DATA, cb, service.getSleepData(GetSleepData(spCall.accountID, spCall.watchID, timeZone(), startTime, endTime))) {
            dbCall.addSleepList((it.sleeps ?: emptyList<SleepSER>()).map { ser -> ModeConvertUtil.sleepSERToSleepDB(ser) })
        }
    }

    override fun getHeartRateData(startTime: String?, endTime: String?, cb: PVServerCallback?) {
        request(RequestType.GET_HEART_RATE_DATA, cb, service.getHeartRateData(GetHeartRateData(spCall.accountID, spCall.watchID, timeZone(),
                startTime, endTime))) {
            dbCall.addHeartRateDetailList(ModeConvertUtil.heartRateSERListToMap(it.details ?: emptyList<HeartRateSER>()))
        }
    }

    override fun uploadSportData(isUpload: Boolean, cb: PVServerCallback?) {
        val sports = dbCall.getNoUploadSportCacheList()
        val list = LinkedList<SportSER>()
        ModeConvertUtil.sportCacheDBToSportSERList(dbCall, list)
        request(RequestType.UPLOAD_SPORT_DATA, cb, service.uploadSportData(UploadSportData(System.currentTimeMillis().toString(),
                spCall.accountID, spCall.watchID, spCall.deviceType, timeZone(), list))) { dbCall.setSportCacheUploaded(sports) }
    }

    override fun uploadSleepData(isUpload: Boolean, cb: PVServerCallback?) {
        val sleeps = dbCall.getNoUploadSleepList()
        val list = LinkedList<SleepSER>()
        ModeConvertUtil.sleepDBToSleepSERList(spCall.watchID, spCall.deviceType, sleeps, list)
        request(RequestType.UPLOAD_SLEEP_DATA, cb, service.uploadSleepData(UploadSleepData(System.currentTimeMillis().toString(),
                spCall.accountID, spCall.watchID, spCall.deviceType, timeZone(), list))) { dbCall.setSleepUploaded(sleeps) }
    }

    override fun uploadHeartRateData(isUpload: Boolean, cb: PVServerCallback?) {
        val heartRates = dbCall.getNoUploadHeartRateList()
        val list = LinkedList<HeartRateSER>()
        ModeConvertUtil.heartRateDBToHeartRateSERList(heartRates, list)
        request(RequestType.UPLOAD_HEART_RATE_DATA, cb, service.uploadHeartRateData(UploadHeartRateData(System.currentTimeMillis().toString(),
                spCall.accountID, spCall.watchID, spCall.deviceType, timeZone(), list))) { dbCall.setHeartRateUploaded(heartRates) }
    }

    /*------ weather ------*/

    override fun getCityList(key: String?, input: String?, isEnglish: Boolean, cb: PVServerCallback?) {
        request(RequestType.GET_CITY_LIST, cb, service.getCityList(GetCityList(key, input)))
    }

    override fun getWeatherByPlaceId(key: String?, placeId: String?, isEnglish: Boolean, cb: PVServerCallback?) {
        request(RequestType.GET_WEATHER_BY_PLACE_ID, cb, service.getWeatherByPlaceId(GetWeatherByPlaceId(key, placeId)))
    }

    override fun getWeatherByLocation(latitude: Double, longitude: Double, language: Int, cb: PVServerCallback?) {
        request(RequestType.GET_WEATHER_BY_LOCATION, cb, service.getWeatherByLocation(GetWeatherByLocation("$latitude,$longitude", language)))
    }

    /*------ leaderboard ------*/

    override fun queryDDID(cb: PVServerCallback?, accountId: String?) {
        request(RequestType.QUERY_DDID, cb, service.queryDDID(GetDDID(accountId))) { spCall.ddid = it.ddId }
    }

    override fun queryLeardToday(cb: PVServerCallback?, ddId: Int, dateStart: String?, dateEnd: String?, pageIndex: Int, pageCount: Int,
                                 deviceId: String?) {
        request(RequestType.QUERY_LEARD_TODAY, cb, service.queryLeardToday(GetLeardToday(ddId, dateStart, dateEnd, pageIndex, pageCount, deviceId)))
    }

    override fun queryJoin(cb: PVServerCallback?, accountId: String?, userName: String?, myDdId: Int, friendDdId: Int) {
        request(RequestType.QUERY_JOIN, cb, service.queryJoin(QueryJoin(accountId, userName, myDdId)))
    }

    override fun followFriend(cb: PVServerCallback?, myDdId: Int, friendDdId: Int?) {
        request(RequestType.FOLLOW_FRIEND, cb, service.followFriend(FollowFriend(myDdId, friendDdId ?: 0)))
    }

    override fun handleFriend(cb: PVServerCallback?, memberId: Int?, status: Int) {
        request(RequestType.HANDLE_FRIEND, cb, service.handleFriend(HandleFriend(memberId ?: 0, status)))
    }

    override fun queryTotalMedal(cb: PVServerCallback?, ddId: Int) {
        request(RequestType.QUERY_TOTAL_MEDAL, cb, service.queryTotalMedal(QueryTotalMedal(ddId)))
    }

    /*------ SOS ------*/

    override fun queryEmergencyContact(userInfoId: Int, cb: PVServerCallback?) {
        request(RequestType.QUERY_EMERGENCY_CONTACT, cb, service.queryEmergencyContact(QueryEmergencyContactRequest(userInfoId)))
    }

    override fun addEmergencyContact(userInfoId: Int, name: String?, phone: String?, cb: PVServerCallback?) {
        request(RequestType.ADD_EMERGENCY_CONTACT, cb, service.addEmergencyContact(AddEmergencyContactRequest(userInfoId, name, phone)))
    }

    override fun updateEmergencyContact(userInfoId: Int, sosId: Int, name: String?, phone: String?, cb: PVServerCallback?) {
        request(RequestType.UPDATE_EMERGENCY_CONTACT, cb, service.updateEmergencyContact(UpdateEmergencyContactRequest(userInfoId, sosId, name, phone)))
    }

    override fun deleteEmergencyContact(userInfoId: Int, sosId: Int, cb: PVServerCallback?) {
        request(RequestType.DELETE_EMERGENCY_CONTACT, cb, service.deleteEmergencyContact(DeleteEmergencyContactRequest(userInfoId, sosId)))
    }

    override fun queryFirstAid(userInfoId: Int, cb: PVServerCallback?) {
        request(RequestType.QUERY_FIRST_AID, cb, service.queryFirstAid(QueryFirstAidInfoRequest(userInfoId)))
    }

    override fun updateFirstAid(userInfoId: Int, name: String?, phone: String?, cb: PVServerCallback?) {
        request(RequestType.UPDATE_FIRST_AID, cb, service.updateFirstAid(UpdateFirstAidInfoRequest(userInfoId, name, phone)))
    }

    override fun querySMSTemplate(userInfoId: Int, cb: PVServerCallback?) {
        request(RequestType.QUERY_SMS_TEMPLATE, cb, service.querySMSTemplate(QuerySMSTemplateRequest(userInfoId)))
    }

    override fun addSMSTemplate(userInfoId: Int, content: String?, isDefault: Int, cb: PVServerCallback?) {
        request(RequestType.ADD_SMS_TEMPLATE, cb, service.addSMSTemplate(AddSMSTemplateRequest(userInfoId, content, isDefault)))
    }

    override fun updateSMSTemplate(userInfoId: Int, templateId: Int, content: String?, isDefault: Int, cb: PVServerCallback?) {
        request(RequestType.UPDATE_SMS_TEMPLATE, cb, service.updateSMSTemplate(UpdateSMSTemplateRequest(userInfoId, templateId, content, isDefault)))
    }

    override fun deleteSMSTemplate(userInfoId: Int, templateId: Int, cb: PVServerCallback?) {
        request(RequestType.DELETE_SMS_TEMPLATE, cb, service.deleteSMSTemplate(DeleteSMSTemplateRequest(userInfoId, templateId)))
    }

    override fun querySMSRecord(userInfoId: Int, startTime: Int, endTime: Int, limit: Int, cb: PVServerCallback?) {
        request(RequestType.QUERY_SMS_RECORD, cb, service.querySMSRecord(QuerySMSRecordRequest(userInfoId, startTime, endTime, limit)))
    }
}
