/*
 * Holds an emergency contact: a numeric id, a name and a phone number; the no-argument constructor
 * leaves both strings null.
 */
package cn.selnorex.common.model

class EmergencyInfo {
    var id = 0
    var name: String? = null
    var phoneNum: String? = null

    constructor() {}
    constructor(id: Int, name: String, phoneNum: String) {
        this.id = id
        this.name = name
        this.phoneNum = phoneNum
    }

    override fun toString() = "EmergencyInfo{" +
            "name='" + name + '\'' +
            ", phoneNum='" + phoneNum + '\'' +
            '}'

    /**
     * Compares only name and phoneNum, not id. If either is null on this instance, only the same
     * reference counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as EmergencyInfo
        return name != null && name == that.name && phoneNum != null && phoneNum == that.phoneNum
    }

}
