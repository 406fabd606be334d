/*
 * Holds a WXBaseRespEntity and a message; the entity property is nullable, but the constructor
 * requires a non-null one.
 */
package cn.selnorex.common.bean

class WXLoginResult(wxEntry: WXBaseRespEntity, msg: String) {
    var wxEntry: WXBaseRespEntity? = wxEntry
    var msg = msg

}
