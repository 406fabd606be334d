package cn.selnorex.common.bean

/**
 * WeChat's answer to an authorisation request, as its SDK hands it to the app: the result code
 * and message, and on success the one-time code the app trades for an access token.
 */
class WXBaseRespEntity {
    var errCode: Int = 0
    var errStr: String? = null
    var transaction: String? = null
    var openId: String? = null
    var type: Int = 0
    var code: String? = null
    var state: String? = null
    var url: String? = null
    var lang: String? = null
    var country: String? = null

    override fun toString(): String {
        return "WXBaseRespEntity{errCode=$errCode, errStr=$errStr, openId=$openId, type=$type, code=$code, state=$state}"
    }
}
