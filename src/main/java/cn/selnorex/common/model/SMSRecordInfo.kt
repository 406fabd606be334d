/*
 * Mutable SMS record with recipient name, an Int time, message text and an open flag; the empty
 * constructor leaves null, 0 and false.
 */
package cn.selnorex.common.model

class SMSRecordInfo {
    var receiveName: String? = null//收件人
    var updateTime: Int = 0//时间
    var smsContent: String? = null//短信内容
    var isOpen: Boolean = false

    constructor() {}
    constructor(receiveName: String, updateTime: Int, smsContent: String, isOpen: Boolean) {
        this.receiveName = receiveName
        this.updateTime = updateTime
        this.smsContent = smsContent
        this.isOpen = isOpen
    }
}
