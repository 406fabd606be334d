/*
 * Serializable SMS template holding an id, its text and a default flag, or 0, null and false when
 * built empty.
 */
package cn.selnorex.common.model

import java.io.Serializable

class SMSTemplateInfo : Serializable {
    var id : Int = 0// id
    var content: String? = null// content
    var isDefault: Boolean = false//是否默认

    constructor() {}
    constructor(id: Int, content: String, isDefault: Boolean) {
        this.id = id
        this.content = content
        this.isDefault = isDefault
    }

}
