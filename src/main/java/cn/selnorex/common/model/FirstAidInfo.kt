/*
 * Holds a name and a second string, both nullable and null by default.
 */
package cn.selnorex.common.model

class FirstAidInfo {
    var name: String? = null
    var phoneName: String? = null

    constructor() {}
    constructor(name: String, phoneName: String) {
        this.name = name
        this.phoneName = phoneName
    }
}
