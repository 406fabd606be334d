/*
 * Keeps app-wide state in one object: a cached UserInfo built from a PVSPCall source, the list of
 * open activities, and login and version flags. It also provides values worked out on each read
 * from the default locale, Build.DEVICE and the stored shortcut locations. getUserInfo rebuilds
 * its cache only when the unit, the user info ID or the third-party login flag differs from the
 * cached copy. setUserInfo replaces the cache directly.
 */
package cn.selnorex.common

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.util.Log

import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.view.ui.widget.AdvanceDrawerLayout
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.presenter.device.DiffValueFromCutomType
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.sp.SPDefaultCommonValue

import java.util.LinkedList
import java.util.Locale

object PublicVar {

    /**
     * 获取用户信息实体类
     */
    private var userInfo: UserInfo? = null
    /**
     * Other changes, such as a new height or name, are not picked up until setUserInfo(null)
     * clears the cache or one of the three checked fields changes.
     */
    fun getUserInfo(pvSpCall: PVSPCall): UserInfo {
        if (userInfo == null || userInfo!!.unit != pvSpCall.unit
                || userInfo!!.userInfoId != pvSpCall.userInfoId
                || userInfo!!.isThirdPartyLogin != isThirdPartyLogin) {
            Log.e("test", "身高:" + pvSpCall.height)
            // A height or weight of zero or below falls back to its default value divided by 10.
            val height: Float = if (pvSpCall.height <= 0) {
                (SPDefaultCommonValue.DEFAULT_HEIGHT / 10).toFloat()
            } else {
                pvSpCall.height
            }
            val weight: Float = if (pvSpCall.weight <= 0) {
                (SPDefaultCommonValue.DEFAULT_WEIGHT / 10).toFloat()
            } else {
                pvSpCall.weight
            }
            var firstName = pvSpCall.firstName
            var lastName = pvSpCall.lastName
            // A negative gender uses the default; zero and above pass through unchanged.
            val gender = if (pvSpCall.gender < 0) SPDefaultCommonValue.DEFAULT_GENDER else pvSpCall.gender
            val country = pvSpCall.country
            var yourName = pvSpCall.name
            // The config flag chooses between the single-name constructor and the first/last-name
            // one. Null names become empty strings in both branches, and a null country falls back
            // to getDiffCountry().
            if (CustomConfig.isShowSingleUseName) {
                if (yourName == null) yourName = ""
                // Height goes from Float to String to Double, which keeps the printed digits:
                // 170.3f becomes 170.3 rather than 170.3000030517578.
                userInfo = UserInfo(
                        yourName,
                        gender,
                        pvSpCall.birthdayYear,
                        pvSpCall.birthdayMonth,
                        pvSpCall.birthdayDay,
                        weight, height.toString().toDouble(),
                        pvSpCall.unit,
                        country ?: DiffValueFromCutomType.getDiffCountry(),
                        if (isThirdPartyLogin) "Regiser" else "unRegiser",
                        pvSpCall.userInfoId
                )
            } else {
                if (firstName == null) firstName = ""
                if (lastName == null) lastName = ""
                userInfo = UserInfo(
                        firstName, lastName, gender,
                        pvSpCall.birthdayYear,
                        pvSpCall.birthdayMonth,
                        pvSpCall.birthdayDay,
                        weight, height.toString().toDouble(),
                        pvSpCall.unit,
                        country ?: DiffValueFromCutomType.getDiffCountry(),
                        if (isThirdPartyLogin) "Regiser" else "unRegiser",
                        pvSpCall.userInfoId
                )
            }
            // Copies the current flag onto the new object so the next call's comparison matches
            // and the cache is reused.
            userInfo?.isThirdPartyLogin = isThirdPartyLogin
        }
        return userInfo!!
    }

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    /**
     * 关闭所有页面
     */
    fun clearAllActivities() {
        // removeLast takes from the end, so the most recently added activity finishes first, and
        // the list ends empty.
        while (allActivities.isNotEmpty()) {
            val activity = allActivities.removeLast()
            activity?.finish()
        }
    }


    /**
     * 是否是第三方登录
     */
    var isThirdPartyLogin = false

    var existNewVersion = false
    private const val TAG = "PPublicVar"
    var serverVersion = ""
    var isShowToast = true
    var authority: String? = null

    var otaPathVersion: OTAPathVersion? = null
    var allActivities = LinkedList<Activity>()//用于管理所有的Activity
    var drawer: AdvanceDrawerLayout? = null

    /**
     * 设备，未设置时返回系统设备名
     */
    var device: String? = null
        get() = if (TextUtils.isEmpty(field)) Build.DEVICE else field

    /**
     * 获取用户语言
     */
    val language: String
        get() {
            // Read on every access, so a changed default locale shows up on the next read.
            val locale = Locale.getDefault()
            return locale.language
        }

    /**
     * 获取用户国家
     */
    val country: String
        get() {
            val locale = Locale.getDefault()
            return locale.country
        }

    /**
     * 获取场景编辑状态
     */
    val locationEditStatus: Boolean
        get() = PDB.shortcutLocations.size >= 6
}
