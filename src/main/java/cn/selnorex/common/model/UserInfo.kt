/*
 * Holds one user's account and profile data as a Serializable object. Field initializers run
 * first, then one of three constructors fills a subset of fields. Every constructor sets locale
 * from the country of the app's current configuration. toString prints the fields with the
 * password masked.
 */
package cn.selnorex.common.model

import cn.selnorex.common.GlobalApplication
import java.io.Serializable

/**
 * 用户数据类
 */
class UserInfo : Serializable {

    var email: String = ""
    var password: String = ""
    var name: String = ""
    var firstName: String = ""
    var lastName: String = ""
    /**
     * Gender and the three birthday parts start at -1 and stay -1 unless a constructor or caller
     * sets them.
     */
    var gender: Int = -1
    var birthdayYear: Int = -1
    var birthdayMonth: Int = -1
    var birthdayDay: Int = -1
    /**
     * The initializer gives 0, but the no-arg constructor then overwrites weight with -1f and
     * height with -1.0; the other constructors take both from the caller.
     */
    var weight: Float = 0.toFloat()
    var height: Double = 0.0
    /**
     * The initializer gives -1, yet the no-arg constructor resets unit to 0, so a default-built
     * instance reads 0.
     */
    var unit: Int = -1
    var country: String = ""
    var locale: String = ""
    var isRegister: String = ""
    /**
     * No constructor sets this flag, so it stays false until a caller assigns it.
     */
    var isThirdPartyLogin = false
    // 账号id
    var userInfoId: Int = 0
    // 选中位置
    var selectPos: Int = 0

    constructor() {
        this.email = ""
        this.password = ""
        this.name = ""
        this.firstName = ""
        this.lastName = ""
        this.gender = -1
        this.birthdayYear = -1
        this.birthdayMonth = -1
        this.birthdayDay = -1
        this.weight = -1f
        this.height = -1.0
        this.unit = 0
        this.country = ""
        // The country code of the current configuration locale, or an empty string when the
        // context or any later step in the chain is null.
        this.locale = GlobalApplication.context?.resources?.configuration?.locale?.country ?: ""
        this.userInfoId = 0
        this.selectPos = 0
    }

    /**
     * Sets name but leaves email, password, firstName and lastName at their empty initializer
     * values.
     */
    constructor(name: String, gender: Int, birthdayYear: Int, birthdayMonth: Int, birthdayDay: Int, weight: Float, height: Double, unit: Int, country: String, isRegister: String, userInfoId: Int) {
        this.name = name
        this.gender = gender
        this.birthdayYear = birthdayYear
        this.birthdayMonth = birthdayMonth
        this.birthdayDay = birthdayDay
        this.weight = weight
        this.height = height
        this.unit = unit
        this.country = country
        this.locale = GlobalApplication.context?.resources?.configuration?.locale?.country ?: ""
        this.isRegister = isRegister
        this.selectPos = 0
        this.userInfoId = userInfoId
    }

    /**
     * Mirrors the name constructor, but fills firstName and lastName and leaves name empty.
     */
    @Suppress("unused")
    constructor(firstName: String, lastName: String, gender: Int, birthdayYear: Int, birthdayMonth: Int, birthdayDay: Int, weight: Float, height: Double, unit: Int, country: String, isRegister: String, userInfoId: Int) {
        this.firstName = firstName
        this.lastName = lastName
        this.gender = gender
        this.birthdayYear = birthdayYear
        this.birthdayMonth = birthdayMonth
        this.birthdayDay = birthdayDay
        this.weight = weight
        this.height = height
        this.unit = unit
        this.country = country
        this.locale = GlobalApplication.context?.resources?.configuration?.locale?.country ?: ""
        this.isRegister = isRegister
        this.selectPos = 0
        this.userInfoId = userInfoId
    }

    /**
     * An empty password prints as empty quotes and any other value as "****", so the real value
     * never appears; userInfoId is not included.
     */
    override fun toString(): String {
        return "UserInfo{" +
                "isThirdPartyLogin=" + isThirdPartyLogin +
                ", email='" + email + '\''.toString() +
                ", password='" + (if (password.isEmpty()) "" else "****") + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", firstName='" + firstName + '\''.toString() +
                ", lastName='" + lastName + '\''.toString() +
                ", gender=" + gender +
                ", birthdayYear=" + birthdayYear +
                ", birthdayMonth=" + birthdayMonth +
                ", birthdayDay=" + birthdayDay +
                ", weight=" + weight +
                ", height=" + height +
                ", unit=" + unit +
                ", gender=" + gender +
                ", country='" + country + '\''.toString() +
                ", locale='" + locale + '\''.toString() +
                ", isRegister='" + isRegister + '\''.toString() +
                ", selectPos=" + selectPos +
                '}'.toString()
    }
}
