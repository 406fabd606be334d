/*
 * Maps the current wearable model name to the per-model resources, lists, screens and Bluetooth
 * calls used by the app's pairing, OTA, settings, reminder and watch-face screens. The model comes
 * from returnDeviceType(), which is DeviceConfig.deviceType or PublicConstant.BASE_DEVICE_TYPE
 * when that is null. Almost every function reads it again on each call and switches over literal
 * model names with an else default, so the object keeps no state beyond its TAG constant and a
 * change to DeviceConfig.deviceType changes every later answer. List builders refill a list the
 * caller supplies, either by clearing it or by passing it through ToolUtil.initList. Several pairs
 * must stay aligned by position or code: the shock code arrays and their label lists, the
 * notification shock rows and updateNotificationShockPosition, and the reminder type codes and the
 * icon and title arrays.
 */
package cn.selnorex.common.device

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.ReminderItem
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.model.WatchScale
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.reminder.ReminderAddChgUI
import cn.selnorex.common.view.ui.setting.SettingBandFaceL11UI
import cn.selnorex.common.view.ui.setting.SettingBandFaceL38UI
import cn.selnorex.common.view.ui.setting.SettingGoalsLemovtUI
import cn.selnorex.common.view.ui.setting.SettingGoalsUI
import cn.selnorex.common.view.ui.setting.SettingUI
import cn.selnorex.common.view.ui.setting.SettingWatchFacesDefaultUI
import cn.selnorex.common.view.ui.setting.SettingWatchFacesUI
import cn.selnorex.easyiotservice.utils.NBIotUtils
import cn.selnorex.ota.util.OtaUtil
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.mode.RecentWeatherInfo
import cn.selnorex.presenter.util.LanguageUtil
import cn.selnorex.presenter.util.TimeUtil

import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Locale

/*
    不同穿戴手环差异化总工具类
 */
object DiffUIFromDeviceTypeUtil {
    private const val TAG = "DiffUIFromDeviceTypeUtil"

    /**
     * 获取默认提醒震动方式
     */
    fun getDefaultReminderShockType() = if (returnDeviceType() == "L28U"
        || returnDeviceType() == "L38U"
    ) 0 else 2

    /**
     * L28T、W06S、X23P 版本号显示的前缀是 V，其他的是F
     */
    fun getVersionHead(): String =
        if (returnDeviceType() == "L28T"
            || returnDeviceType() == "W06S"
            || returnDeviceType() == "X23P"
        ) "V " else "F "

    /**
     * 配对时长连接时显示的背景
     * @return
     */
    fun updateWristBandPairBackground() = when (returnDeviceType()) {
        "L38I_3Plus" -> R.mipmap.l38i_3plus_pair_01
        "L11" -> R.mipmap.pair_l11
        "L53C" -> R.mipmap.pair_set_up_l53c
        "L28T" -> R.mipmap.pair_l28t
        "L38I_OEM1_Portronics" -> R.mipmap.l38i_pair_device_01
        "L38U", "L28U" -> R.mipmap.l38u_pari_device_01
        "W007GT" -> R.mipmap.pair_bg_allview
        "W007HT" -> R.mipmap.pair_bg_allview
        "W007GTW" -> R.mipmap.pair_bg_allview
        "P01ATW" -> R.mipmap.pair_bg_allview
        "P01AZL" -> R.mipmap.pair_bg_allview
        else -> R.mipmap.pair_l42a
    }

    /**
     * 返回设备类型
     */
    fun returnDeviceType(): String = DeviceConfig.deviceType ?: PublicConstant.BASE_DEVICE_TYPE

    /**
     * 配对时长连接时显示的文案图片
     * @return
     */
    fun updateWristBandPairTipBackground() = when (returnDeviceType()) {
        "L38I_3Plus" -> R.mipmap.l38i_3plus_pair_02
        "L11" -> R.mipmap.pair_tip_l11
        "L53C" -> R.mipmap.pair_l53c
        "L28T" -> R.mipmap.pair_l28t
        "L38I_OEM1_Portronics" -> R.mipmap.l38i_pair_device_02
        "L38U", "L28U" -> R.mipmap.l38u_pari_device_02
        "W007GT" -> R.mipmap.pair_bg_allview
        "W007HT" -> R.mipmap.pair_bg_allview
        "W007GTW" -> R.mipmap.pair_bg_allview
        "P01ATW" -> R.mipmap.pair_bg_allview
        "P01AZL" -> R.mipmap.pair_bg_allview
        else -> R.mipmap.pair_l42a
    }

    /**
     * 表盘秒针
     * W007GA、W007HA使用了水滴形的秒针
     * @return
     */
    fun updateWatchFacePointer(): Int {
        // Only W007GA and W007HA get the w007g second-hand drawable. Every other model, including
        // an unknown or base type, falls to the shared default.
        return when (returnDeviceType()) {
            "W007GA" -> R.mipmap.watch_faces_widget_second_hand_w007g
            "W007HA" -> R.mipmap.watch_faces_widget_second_hand_w007g
            else -> R.mipmap.watch_faces_widget_second_hand_show
        }
    }

    /**
     * 更改设置表盘背景图片
     * @param imageView
     */
    fun updateWatchFaceUIBG(context: Context, imageView: ImageView) {
        // Starts from the shared background, so any model the when below does not name keeps it.
        // W007GA and W007HA share one override and P02AGZ has its own.
        var background = R.mipmap.setting_watch_face_bg
        // A when used as a statement without an else is enough here, because the default was
        // assigned above.
        when (returnDeviceType()) {
            "W007GA" -> background = R.mipmap.setting_watch_face_bg_w007ga
            "W007HA" -> background = R.mipmap.setting_watch_face_bg_w007ga
            "P02AGZ" -> background = R.mipmap.aigo_setting_watch_face_bg
        }
        // Decodes the chosen resource into a new Bitmap on every call and sets it on the view, so
        // each call allocates a fresh bitmap instead of reusing one.
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.resources, background))
    }

    /**
     * ALLVIEW 配对界面
     */
    fun updatePairUIBGAllview() = when (returnDeviceType()) {
        "L42A" -> R.mipmap.setting_pair_success_l42a_allview
        "L42B" -> R.mipmap.setting_pair_success_l42b_allview
        else -> R.mipmap.iting_img_allview
    }

    /**
     * 配对界面显示的背景
     * @return
     */
    fun updatePairUIBG(isUnBind: Boolean) = when (returnDeviceType()) {
        "L38I_3Plus" -> R.mipmap.l38i_3plus_unpair_01
        "L42A" -> R.mipmap.setting_update_success_l42a
        "L42B" -> R.mipmap.setting_pair_success_l42b
        "L42C" -> R.mipmap.setting_update_success_l42a
        "L11" -> R.mipmap.unbind_l11
        "L53C" -> if (isUnBind) R.mipmap.setting_unpair_l53c else R.mipmap.setting_pair_success_l53c
        "L28T" -> R.mipmap.pair_l28t
        "L38I_OEM1_Portronics" -> R.mipmap.l38i_pair_device_05
        "L38U", "L28U" -> R.mipmap.l38u_unpari_img
        "W007GT" -> R.mipmap.pair_bg_allview
        "W007HT" -> R.mipmap.pair_bg_allview
        "W007GTW" -> R.mipmap.pair_bg_allview
        "P01ABZ" -> R.mipmap.p01abz_pair
        "P01ATW" -> R.mipmap.pair_bg_allview
        "P01AZL" -> R.mipmap.pair_bg_allview
        "W007GA" -> R.mipmap.pair_w007ga
        "W007HA" -> R.mipmap.pair_w007ga
        else -> R.mipmap.iting_img
    }

    /**
     * Uses the same model table as updatePairUIBG with two differences: P01ABZ is not listed here,
     * so it falls to iting_img, and P02AGZ gets the aigo image. Callers that choose between the
     * two functions therefore get different images for those two models. As in updatePairUIBG,
     * only the L53C branch reads isUnBind.
     */
    fun returnPairUIBG(isUnBind: Boolean) = when (returnDeviceType()) {
        "L38I_3Plus" -> R.mipmap.l38i_3plus_unpair_01
        "L42A" -> R.mipmap.setting_update_success_l42a
        "L42B" -> R.mipmap.setting_pair_success_l42b
        "L42C" -> R.mipmap.setting_update_success_l42a
        "L11" -> R.mipmap.unbind_l11
        "L53C" -> if (isUnBind) R.mipmap.setting_unpair_l53c else R.mipmap.setting_pair_success_l53c
        "L28T" -> R.mipmap.pair_l28t
        "L38I_OEM1_Portronics" -> R.mipmap.l38i_pair_device_05
        "L38U", "L28U" -> R.mipmap.l38u_unpari_img
        "W007HT" -> R.mipmap.pair_bg_allview
        "W007GT" -> R.mipmap.pair_bg_allview
        "W007GTW" -> R.mipmap.pair_bg_allview
        "P01ATW" -> R.mipmap.pair_bg_allview
        "P01AZL" -> R.mipmap.pair_bg_allview
        "W007GA" -> R.mipmap.pair_w007ga
        "W007HA" -> R.mipmap.pair_w007ga
        "P02AGZ" -> R.mipmap.aigo_p02agz_image
        else -> R.mipmap.iting_img
    }

    /**
     * OTA更新中界面UI刷新
     * @return
     */
    fun updateOTAUpdateIngUIBG() = when (returnDeviceType()) {
        "L38I_3Plus" -> R.mipmap.l38i_3plus_update_01
        "L42A" -> R.mipmap.setting_update_ing_l42a
        "L42B" -> R.mipmap.setting_update_ing_l42a
        "L42C" -> R.mipmap.setting_update_ing_l42a
        "L53C" -> R.mipmap.setting_update_ing_l53c
        "L38I_OEM1_Portronics" -> R.mipmap.l38i_ota_01
        "L38U", "L28U" -> R.mipmap.l38u_ota_01
        "W007GA" -> R.mipmap.setting_update_ing_w007ga
        "W007HA" -> R.mipmap.setting_update_ing_w007ga
        else -> R.mipmap.ota_start
    }

    /**
     * 配对手环成功,失败的底层图片，ALLVIEW界面有所变动
     * @param isSuccess
     * @return
     */
    fun updatePairResultUIBGAllview(isSuccess: Boolean) = when (returnDeviceType()) {
        "L38I_3Plus" -> if (isSuccess) R.mipmap.l38i_3plus_pair_03 else R.mipmap.l38i_3plus_pair_04
        "L42B" -> if (isSuccess) R.mipmap.setting_pair_success_l42b_allview else R.mipmap.setting_pair_fail_l42b_allview
        else -> if (isSuccess) R.mipmap.setting_connect_pair_result_success_allview else R.mipmap.setting_connect_pair_result_fail_allview
    }

    /**
     * 配对手环成功,失败的底层图片
     *
     * @param isSuccess
     * 成功or失败
     */
    fun updatePairResultUIBG(isSuccess: Boolean) = when (returnDeviceType()) {
        "L42A" -> if (isSuccess) R.mipmap.setting_pair_success_l42a else R.mipmap.setting_pair_fail_l42a
        "L42B" -> if (isSuccess) R.mipmap.setting_pair_success_l42b else R.mipmap.setting_pair_fail_l42b
        "L42C" -> if (isSuccess) R.mipmap.setting_pair_success_l42a else R.mipmap.setting_pair_fail_l42a
        "L53C" -> if (isSuccess) R.mipmap.setting_pair_success_l53c else R.mipmap.setting_pair_fail_l53c
        "L11" -> if (isSuccess) R.mipmap.setting_pair_success_l11 else R.mipmap.pair_l11
        "L28T" -> R.mipmap.pair_l28t
        "L38I_OEM1_Portronics" -> if (isSuccess) R.mipmap.l38i_pair_device_05 else R.mipmap.l38i_pair_device_04
        "L38U", "L28U" -> if (isSuccess) R.mipmap.l38u_pari_device_03 else R.mipmap.l38u_pari_device_04
        "W007HT" -> if (isSuccess) R.mipmap.setting_connect_pair_result_success_p01atw else R.mipmap.setting_connect_pair_result_fail_p01atw
        "W007GT" -> if (isSuccess) R.mipmap.setting_connect_pair_result_success_p01atw else R.mipmap.setting_connect_pair_result_fail_p01atw
        "W007GTW" -> if (isSuccess) R.mipmap.setting_connect_pair_result_success_p01atw else R.mipmap.setting_connect_pair_result_fail_p01atw
        "P01ATW" -> if (isSuccess) R.mipmap.setting_connect_pair_result_success_p01atw else R.mipmap.setting_connect_pair_result_fail_p01atw
        "P01AZL" -> if (isSuccess) R.mipmap.setting_connect_pair_result_success_p01atw else R.mipmap.setting_connect_pair_result_fail_p01atw
        "L38I_3Plus" -> if (isSuccess) R.mipmap.l38i_3plus_pair_03 else R.mipmap.l38i_3plus_pair_04
        "W007GA" -> if (isSuccess) R.mipmap.setting_pair_success_w007ga else R.mipmap.setting_pair_fail_w007ga
        "W007HA" -> if (isSuccess) R.mipmap.setting_pair_success_w007ga else R.mipmap.setting_pair_fail_w007ga
        else -> if (isSuccess) R.mipmap.setting_connect_pair_result_success else R.mipmap.setting_connect_pair_result_fail
    }

    /**
     * 更新固件结果界面背景
     * @param imageView
     * @param isSuccess
     */
    fun updateOTAResultUIBG(context: Context, imageView: ImageView, isSuccess: Boolean) {
        // The resource id is chosen inline and decoded straight into the view. The L42 family
        // share one success/fail pair, and W007GA and W007HA share another. L38I_OEM1_Portronics
        // shows the same image whether the update passed or not, while every other branch chooses
        // by isSuccess, and unlisted models use the generic ota_success and ota_failed images.
        imageView.setImageBitmap(
            BitmapFactory.decodeResource(
                context.resources, when (returnDeviceType()) {
                    "L42A", "L42B", "L42C" -> if (isSuccess) R.mipmap.setting_update_success_l42a else R.mipmap.setting_update_fail_l42a
                    "L53C" -> if (isSuccess) R.mipmap.setting_update_success_l53c else R.mipmap.setting_update_fail_l53c
                    "L38I_OEM1_Portronics" -> R.mipmap.l38i_pair_device_05
                    "L38U", "L28U" -> if (isSuccess) R.mipmap.l38u_ota_02 else R.mipmap.l38u_ota_03
                    "L38I_3Plus" -> if (isSuccess) R.mipmap.l38i_3plus_update_01 else R.mipmap.l38i_3plus_update_02
                    "W007GA" -> if (isSuccess) R.mipmap.setting_update_success_w007ga else R.mipmap.setting_update_fail_w007ga
                    "W007HA" -> if (isSuccess) R.mipmap.setting_update_success_w007ga else R.mipmap.setting_update_fail_w007ga
                    else -> if (isSuccess) R.mipmap.ota_success else R.mipmap.ota_failed
                }
            )
        )
    }

    /**
     * ALLVIEW特供
     */
    private fun updateAllViewDefaultWatchFace(is24H: Boolean) = intArrayOf(
        R.mipmap.setting_watch_face_00_allview,
        R.mipmap.setting_watch_face_01_allview,
        R.mipmap.setting_watch_face_02_allview,
        if (is24H) R.mipmap.setting_watch_face_03_allview else R.mipmap.setting_watch_face_03_am_allview,
        R.mipmap.setting_watch_face_04_allview,
        R.mipmap.setting_watch_face_05_allview,
        R.mipmap.setting_watch_face_06_allview,
        R.mipmap.setting_watch_face_07_allview,
        R.mipmap.setting_watch_face_08_allview,
        R.mipmap.setting_watch_face_09_allview,
        R.mipmap.setting_watch_face_10_allview,
        if (is24H) R.mipmap.setting_watch_face_11_allview else R.mipmap.setting_watch_face_11_am_allview,
        R.mipmap.setting_watch_face_12_allview,
        R.mipmap.setting_watch_face_13_allview,
        if (is24H) R.mipmap.setting_watch_face_14_allview else R.mipmap.setting_watch_face_14_am_allview
    )

    /**
     * 表盘默认样式
     * @return
     */
    fun updateDefaultWatchFaceArray(isChinese: Boolean, is24H: Boolean): IntArray {
        Log.e("test", "${returnDeviceType()}")
        // Each branch returns a new IntArray of preview drawable ids. Their order is the order in
        // which updateWatchFaceScaleList lays them into two-cell rows. isChinese swaps only the
        // entries that have a _zh variant, and is24H is read only on the ALLVIEW default path.
        // Sizes differ per model: the P01ATW group yields 20, W007GT and W007HT 15, L42B 6, P01ABZ
        // 5, and WNB11-A, P01AGZ and P02AGZ 15 each.
        return when (returnDeviceType()) {
            "P01ATW", "P01AZL", "W007GTW" -> intArrayOf(
                R.mipmap.setting_watch_face_00,
                if (isChinese) R.mipmap.setting_watch_face_01_zh else R.mipmap.setting_watch_face_01,
                R.mipmap.setting_watch_face_02,
                R.mipmap.setting_watch_face_03,
                R.mipmap.setting_watch_face_04,
                R.mipmap.setting_watch_face_05,
                R.mipmap.setting_watch_face_06,
                if (isChinese) R.mipmap.setting_watch_face_07_zh else R.mipmap.setting_watch_face_07,
                R.mipmap.setting_watch_face_08,
                if (isChinese) R.mipmap.setting_watch_face_09_zh else R.mipmap.setting_watch_face_09,
                if (isChinese) R.mipmap.setting_watch_face_10_zh else R.mipmap.setting_watch_face_10,
                if (isChinese) R.mipmap.setting_watch_face_11_zh else R.mipmap.setting_watch_face_11,
                R.mipmap.setting_watch_face_12,
                if (isChinese) R.mipmap.setting_watch_face_13_zh else R.mipmap.setting_watch_face_13,
                if (isChinese) R.mipmap.setting_watch_face_14_zh else R.mipmap.setting_watch_face_14,
                R.mipmap.setting_watch_face_00_p01tw,
                R.mipmap.setting_watch_face_01_p01tw,
                R.mipmap.setting_watch_face_02_p01tw,
                R.mipmap.setting_watch_face_03_p01tw,
                R.mipmap.setting_watch_face_04_p01tw
            )
            "W007HT" -> intArrayOf(
                R.mipmap.setting_watch_face_00_p01tw,
                R.mipmap.setting_watch_face_01_p01tw,
                R.mipmap.setting_watch_face_02_p01tw,
                R.mipmap.setting_watch_face_03_p01tw,
                R.mipmap.setting_watch_face_04_p01tw,
                R.mipmap.w007g_watchface_2,
                R.mipmap.w007g_watchface_4,
                R.mipmap.setting_watch_face_01_w007gt,
                R.mipmap.w007g_watchface_6,
                R.mipmap.w007g_watchface_7,
                R.mipmap.w007g_watchface_5,
                R.mipmap.w007g_watchface_8,
                R.mipmap.setting_watch_face_00_w007ga,
                R.mipmap.setting_watch_face_00_w007gt,
                R.mipmap.w007g_watchface_9
            )
            "W007GT" -> intArrayOf(
                R.mipmap.setting_watch_face_00_p01tw,
                R.mipmap.setting_watch_face_01_p01tw,
                R.mipmap.setting_watch_face_02_p01tw,
                R.mipmap.setting_watch_face_03_p01tw,
                R.mipmap.setting_watch_face_04_p01tw,
                R.mipmap.w007g_watchface_2,
                R.mipmap.w007g_watchface_4,
                R.mipmap.setting_watch_face_01_w007gt,
                R.mipmap.w007g_watchface_6,
                R.mipmap.w007g_watchface_7,
                R.mipmap.w007g_watchface_5,
                R.mipmap.w007g_watchface_8,
                R.mipmap.setting_watch_face_00_w007ga,
                R.mipmap.setting_watch_face_00_w007gt,
                R.mipmap.w007g_watchface_9
            )
            "W007GA", "W007HA" -> {
                // The firmware version held in PSP.deviceVersion is parsed on every call. Its
                // apolloVersion and betaVersion decide whether the full W007 face set is offered.
                val deviceVersion = OtaUtil.parseDeviceVersion(PSP.deviceVersion)
                // A when with no subject evaluates its conditions in order and stops at the first
                // true one, so W007GA is tested before W007HA.
                when {
                    // Folds the version into one number, apolloVersion * 10 + betaVersion, and
                    // compares it with a per-model threshold. For example, apolloVersion 1.7 with
                    // betaVersion 0.7 gives 17.7, which is above 17.6, so W007GA gets all ten
                    // faces. This test reads DeviceConfig.deviceType directly rather than
                    // returnDeviceType().
                    DeviceConfig.deviceType == "W007GA" && deviceVersion.apolloVersion * 10 + deviceVersion.betaVersion > 17.6f -> intArrayOf(
                        R.mipmap.setting_watch_face_00_w007ga,
                        R.mipmap.setting_watch_face_01_w007ga,
                        R.mipmap.w007g_watchface_2,
                        R.mipmap.w007g_watchface_3,
                        R.mipmap.w007g_watchface_4,
                        R.mipmap.w007g_watchface_5,
                        R.mipmap.w007g_watchface_6,
                        R.mipmap.w007g_watchface_7,
                        R.mipmap.w007g_watchface_8,
                        R.mipmap.w007g_watchface_9
                    )
                    // W007HA uses the lower threshold of 10.2. For example, apolloVersion 1.0 with
                    // betaVersion 0.3 gives 10.3 and unlocks the ten faces. At or below its
                    // threshold, and for a W007GA at or below 17.6, only the two w007ga faces are
                    // returned by the else branch.
                    DeviceConfig.deviceType == "W007HA" && deviceVersion.apolloVersion * 10 + deviceVersion.betaVersion > 10.2f -> intArrayOf(
                        R.mipmap.setting_watch_face_00_w007ga,
                        R.mipmap.setting_watch_face_01_w007ga,
                        R.mipmap.w007g_watchface_2,
                        R.mipmap.w007g_watchface_3,
                        R.mipmap.w007g_watchface_4,
                        R.mipmap.w007g_watchface_5,
                        R.mipmap.w007g_watchface_6,
                        R.mipmap.w007g_watchface_7,
                        R.mipmap.w007g_watchface_8,
                        R.mipmap.w007g_watchface_9
                    )
                    else -> intArrayOf(
                        R.mipmap.setting_watch_face_00_w007ga,
                        R.mipmap.setting_watch_face_01_w007ga
                    )
                }
            }
            "L42B" -> intArrayOf(
                R.mipmap.setting_watch_face_00_l42b,
                R.mipmap.setting_watch_face_01_l42b,
                R.mipmap.setting_watch_face_02_l42b,
                R.mipmap.setting_watch_face_03_l42b,
                R.mipmap.setting_watch_face_04_l42b,
                R.mipmap.setting_watch_face_05_l42b
            )
            "P01B" -> if (PublicConstant.titanPackageName == GlobalApplication.context!!.packageName)
                // For P01B the face list depends on the running app package. When
                // GlobalApplication.context's package name equals PublicConstant.titanPackageName,
                // the eight-face set that starts at face 01 is used, the same list as P01B_TITAN.
                // Otherwise the fifteen-face default is used. The !! throws a NullPointerException
                // if the application context has not been set yet.
                intArrayOf(
                    R.mipmap.setting_watch_face_01,
                    R.mipmap.setting_watch_face_02,
                    R.mipmap.setting_watch_face_03,
                    R.mipmap.setting_watch_face_04,
                    R.mipmap.setting_watch_face_05,
                    R.mipmap.setting_watch_face_06,
                    R.mipmap.setting_watch_face_07,
                    R.mipmap.setting_watch_face_08
                ) else intArrayOf(
                R.mipmap.setting_watch_face_00,
                if (isChinese) R.mipmap.setting_watch_face_01_zh else R.mipmap.setting_watch_face_01,
                R.mipmap.setting_watch_face_02,
                R.mipmap.setting_watch_face_03,
                R.mipmap.setting_watch_face_04,
                R.mipmap.setting_watch_face_05,
                R.mipmap.setting_watch_face_06,
                if (isChinese) R.mipmap.setting_watch_face_07_zh else R.mipmap.setting_watch_face_07,
                R.mipmap.setting_watch_face_08,
                if (isChinese) R.mipmap.setting_watch_face_09_zh else R.mipmap.setting_watch_face_09,
                if (isChinese) R.mipmap.setting_watch_face_10_zh else R.mipmap.setting_watch_face_10,
                if (isChinese) R.mipmap.setting_watch_face_11_zh else R.mipmap.setting_watch_face_11,
                R.mipmap.setting_watch_face_12,
                if (isChinese) R.mipmap.setting_watch_face_13_zh else R.mipmap.setting_watch_face_13,
                if (isChinese) R.mipmap.setting_watch_face_14_zh else R.mipmap.setting_watch_face_14
            )
            "P01B_TITAN" -> intArrayOf(
                R.mipmap.setting_watch_face_01,
                R.mipmap.setting_watch_face_02,
                R.mipmap.setting_watch_face_03,
                R.mipmap.setting_watch_face_04,
                R.mipmap.setting_watch_face_05,
                R.mipmap.setting_watch_face_06,
                R.mipmap.setting_watch_face_07,
                R.mipmap.setting_watch_face_08
            )
            "TM_W007C" -> {
                // The version is parsed before the try block opens, so the catch below covers only
                // the comparison and the array construction.
                val deviceVersion = OtaUtil.parseDeviceVersion(PSP.deviceVersion)
                try {
                    when {
                        // Either part alone is enough to qualify. apolloVersion above 0.1 or
                        // betaVersion above 0.3 adds faces 15 to 18, for 19 in total. For example,
                        // apolloVersion 0.1 with betaVersion 0.4 still qualifies through the beta
                        // part. Otherwise the standard fifteen are returned.
                        deviceVersion.apolloVersion > 0.1 || deviceVersion.betaVersion > 0.3 -> intArrayOf(
                            R.mipmap.setting_watch_face_00,
                            if (isChinese) R.mipmap.setting_watch_face_01_zh else R.mipmap.setting_watch_face_01,
                            R.mipmap.setting_watch_face_02,
                            R.mipmap.setting_watch_face_03,
                            R.mipmap.setting_watch_face_04,
                            R.mipmap.setting_watch_face_05,
                            R.mipmap.setting_watch_face_06,
                            if (isChinese) R.mipmap.setting_watch_face_07_zh else R.mipmap.setting_watch_face_07,
                            R.mipmap.setting_watch_face_08,
                            if (isChinese) R.mipmap.setting_watch_face_09_zh else R.mipmap.setting_watch_face_09,
                            if (isChinese) R.mipmap.setting_watch_face_10_zh else R.mipmap.setting_watch_face_10,
                            if (isChinese) R.mipmap.setting_watch_face_11_zh else R.mipmap.setting_watch_face_11,
                            R.mipmap.setting_watch_face_12,
                            if (isChinese) R.mipmap.setting_watch_face_13_zh else R.mipmap.setting_watch_face_13,
                            if (isChinese) R.mipmap.setting_watch_face_14_zh else R.mipmap.setting_watch_face_14,
                            R.mipmap.setting_watch_face_15,
                            R.mipmap.setting_watch_face_16,
                            R.mipmap.setting_watch_face_17,
                            R.mipmap.setting_watch_face_18
                        )
                        else -> intArrayOf(
                            R.mipmap.setting_watch_face_00,
                            if (isChinese) R.mipmap.setting_watch_face_01_zh else R.mipmap.setting_watch_face_01,
                            R.mipmap.setting_watch_face_02,
                            R.mipmap.setting_watch_face_03,
                            R.mipmap.setting_watch_face_04,
                            R.mipmap.setting_watch_face_05,
                            R.mipmap.setting_watch_face_06,
                            if (isChinese) R.mipmap.setting_watch_face_07_zh else R.mipmap.setting_watch_face_07,
                            R.mipmap.setting_watch_face_08,
                            if (isChinese) R.mipmap.setting_watch_face_09_zh else R.mipmap.setting_watch_face_09,
                            if (isChinese) R.mipmap.setting_watch_face_10_zh else R.mipmap.setting_watch_face_10,
                            if (isChinese) R.mipmap.setting_watch_face_11_zh else R.mipmap.setting_watch_face_11,
                            R.mipmap.setting_watch_face_12,
                            if (isChinese) R.mipmap.setting_watch_face_13_zh else R.mipmap.setting_watch_face_13,
                            if (isChinese) R.mipmap.setting_watch_face_14_zh else R.mipmap.setting_watch_face_14
                        )
                    }
                } catch (e: Exception) {
                    // Any exception falls back to the same fifteen-face list as the lower-version
                    // branch, so the picker still receives a full default set.
                    e.printStackTrace()
                    intArrayOf(
                        R.mipmap.setting_watch_face_00,
                        if (isChinese) R.mipmap.setting_watch_face_01_zh else R.mipmap.setting_watch_face_01,
                        R.mipmap.setting_watch_face_02,
                        R.mipmap.setting_watch_face_03,
                        R.mipmap.setting_watch_face_04,
                        R.mipmap.setting_watch_face_05,
                        R.mipmap.setting_watch_face_06,
                        if (isChinese) R.mipmap.setting_watch_face_07_zh else R.mipmap.setting_watch_face_07,
                        R.mipmap.setting_watch_face_08,
                        if (isChinese) R.mipmap.setting_watch_face_09_zh else R.mipmap.setting_watch_face_09,
                        if (isChinese) R.mipmap.setting_watch_face_10_zh else R.mipmap.setting_watch_face_10,
                        if (isChinese) R.mipmap.setting_watch_face_11_zh else R.mipmap.setting_watch_face_11,
                        R.mipmap.setting_watch_face_12,
                        if (isChinese) R.mipmap.setting_watch_face_13_zh else R.mipmap.setting_watch_face_13,
                        if (isChinese) R.mipmap.setting_watch_face_14_zh else R.mipmap.setting_watch_face_14
                    )
                }
            }
            "P02AGZ" -> if ("en" == LanguageUtil.getLanguage()) intArrayOf(
                R.mipmap.setting_watch_face_en_00,
                R.mipmap.setting_watch_face_en_01,
                R.mipmap.setting_watch_face_en_02,
                R.mipmap.setting_watch_face_en_03,
                R.mipmap.setting_watch_face_en_04,
                R.mipmap.setting_watch_face_en_05,
                R.mipmap.setting_watch_face_en_06,
                R.mipmap.setting_watch_face_en_07,
                R.mipmap.setting_watch_face_en_08,
                R.mipmap.setting_watch_face_en_09,
                R.mipmap.setting_watch_face_en_10,
                R.mipmap.setting_watch_face_en_11,
                R.mipmap.setting_watch_face_en_12,
                R.mipmap.setting_watch_face_en_13,
                R.mipmap.setting_watch_face_en_14
            ) else intArrayOf(
                R.mipmap.setting_watch_face_cn_00,
                R.mipmap.setting_watch_face_cn_01,
                R.mipmap.setting_watch_face_cn_02,
                R.mipmap.setting_watch_face_cn_03,
                R.mipmap.setting_watch_face_cn_04,
                R.mipmap.setting_watch_face_cn_05,
                R.mipmap.setting_watch_face_cn_06,
                R.mipmap.setting_watch_face_cn_07,
                R.mipmap.setting_watch_face_cn_08,
                R.mipmap.setting_watch_face_cn_09,
                R.mipmap.setting_watch_face_cn_10,
                R.mipmap.setting_watch_face_cn_11,
                R.mipmap.setting_watch_face_cn_12,
                R.mipmap.setting_watch_face_cn_13,
                R.mipmap.setting_watch_face_cn_14
            )
            "WNB11-A" -> intArrayOf(
                R.mipmap.nb_watchface_01,
                R.mipmap.nb_watchface_02,
                R.mipmap.nb_watchface_03,
                R.mipmap.nb_watchface_04,
                R.mipmap.nb_watchface_05,
                R.mipmap.nb_watchface_06,
                R.mipmap.nb_watchface_07,
                R.mipmap.nb_watchface_08,
                R.mipmap.nb_watchface_09,
                R.mipmap.nb_watchface_10,
                R.mipmap.nb_watchface_11,
                R.mipmap.nb_watchface_12,
                R.mipmap.nb_watchface_13,
                R.mipmap.nb_watchface_14,
                R.mipmap.nb_watchface_15
            )
            "P01ABZ" -> intArrayOf(
                R.mipmap.p01abz_watchface_0,
                R.mipmap.p01abz_watchface_1,
                R.mipmap.p01abz_watchface_2,
                R.mipmap.p01abz_watchface_3,
                R.mipmap.p01abz_watchface_4
            )
            "P01AGZ" -> intArrayOf(
                R.mipmap.setting_watch_face_00,
                R.mipmap.setting_watch_face_01,
                R.mipmap.setting_watch_face_02,
                R.mipmap.setting_watch_face_03,
                R.mipmap.setting_watch_face_04,
                R.mipmap.setting_watch_face_05,
                R.mipmap.setting_watch_face_06,
                R.mipmap.setting_watch_face_07,
                R.mipmap.setting_watch_face_08,
                R.mipmap.setting_watch_face_09,
                R.mipmap.setting_watch_face_10,
                R.mipmap.setting_watch_face_11,
                R.mipmap.setting_watch_face_12,
                R.mipmap.setting_watch_face_13,
                R.mipmap.setting_watch_face_14
            )
            else -> if (DiffUIFromCustomTypeUtil.returnCustomType() == "ALLVIEW")
                // Models without a branch of their own use the fifteen ALLVIEW faces when the
                // custom type is ALLVIEW. In that set, positions 3, 11 and 14 switch to an _am
                // variant when is24H is false. Otherwise they get the standard fifteen faces, with
                // Chinese variants at positions 1, 7, 9, 10, 11, 13 and 14 when isChinese is true.
                updateAllViewDefaultWatchFace(is24H)
            else
                intArrayOf(
                    R.mipmap.setting_watch_face_00,
                    if (isChinese) R.mipmap.setting_watch_face_01_zh else R.mipmap.setting_watch_face_01,
                    R.mipmap.setting_watch_face_02,
                    R.mipmap.setting_watch_face_03,
                    R.mipmap.setting_watch_face_04,
                    R.mipmap.setting_watch_face_05,
                    R.mipmap.setting_watch_face_06,
                    if (isChinese) R.mipmap.setting_watch_face_07_zh else R.mipmap.setting_watch_face_07,
                    R.mipmap.setting_watch_face_08,
                    if (isChinese) R.mipmap.setting_watch_face_09_zh else R.mipmap.setting_watch_face_09,
                    if (isChinese) R.mipmap.setting_watch_face_10_zh else R.mipmap.setting_watch_face_10,
                    if (isChinese) R.mipmap.setting_watch_face_11_zh else R.mipmap.setting_watch_face_11,
                    R.mipmap.setting_watch_face_12,
                    if (isChinese) R.mipmap.setting_watch_face_13_zh else R.mipmap.setting_watch_face_13,
                    if (isChinese) R.mipmap.setting_watch_face_14_zh else R.mipmap.setting_watch_face_14
                )
        }
    }

    /**
     * 表盘默认样式
     * @return
     */
    fun updateDefaultWatchFace(
        watchScales: MutableList<WatchScale>?,
        isChinese: Boolean,
        is24H: Boolean
    ) = updateWatchFaceScaleList(watchScales, updateDefaultWatchFaceArray(isChinese, is24H))

    /**
     * 把表盘资源两两一行组成列表，奇数个时最后一行只有一个
     * @return
     */
    private fun updateWatchFaceScaleList(watchScales: MutableList<WatchScale>?, array: IntArray): MutableList<WatchScale> {
        // Reuses the caller's list when one is given, so updateDefaultWatchFace refills the
        // caller's list in place and returns that same instance. A null argument gets a fresh
        // ArrayList.
        val scales = watchScales ?: ArrayList()
        if (scales.isNotEmpty()) scales.clear()

        // Places two resources per row, so the row count is size/2 rounded up. For example, 15
        // faces give dis 1 and 8 rows, 20 faces give 10 rows, and an empty array gives no rows and
        // an empty list.
        val size = array.size
        val dis = size % 2
        val rows = if (dis == 0) size / 2 else size / 2 + 1
        for (i in 0 until rows) {
            // Only on the last row of an odd-sized array is a single entry added, with -1 in the
            // second resource slot. For 5 entries, rows 0 and 1 hold entries (0,1) and (2,3), and
            // row 2 holds entry 4 alone. The break then ends the loop.
            if (i == rows - 1 && dis == 1) {
                scales.add(WatchScale(array[size - 1], false, -1, false))
                break
            }
            // Full rows take entries i*2 and i*2+1, with both boolean flags false for every row
            // built here.
            scales.add(
                WatchScale(
                    array[i * 2],
                    false,
                    array[i * 2 + 1],
                    false
                )
            )
        }
        return scales
    }

    /**
     * 小图标刻度
     * 0,15,30,45,60...
     * 0,15,30,45...
     * 0,30,60...
     *
     * @return
     */
    fun updateWatchFaceScaleArray() =
        if (returnDeviceType() == "W007GA" || returnDeviceType() == "W007HA") intArrayOf(
            R.mipmap.setting_watch_faces_widget_scale_0_w007ga,
            R.mipmap.setting_watch_faces_widget_scale_1_w007ga,
            R.mipmap.setting_watch_faces_widget_scale_2_w007ga,
            R.mipmap.setting_watch_faces_widget_scale_3_w007ga,
            R.mipmap.setting_watch_faces_widget_scale_4_w007ga,
            R.mipmap.setting_watch_faces_widget_scale_5_w007ga
        ) else intArrayOf(
            R.mipmap.setting_watch_faces_widget_scale_0,
            R.mipmap.setting_watch_faces_widget_scale_1,
            R.mipmap.setting_watch_faces_widget_scale_2,
            R.mipmap.setting_watch_faces_widget_scale_3,
            R.mipmap.setting_watch_faces_widget_scale_4,
            R.mipmap.setting_watch_faces_widget_scale_5,
            R.mipmap.setting_watch_faces_widget_scale_6,
            R.mipmap.setting_watch_faces_widget_scale_7
        )

    /**
     * Repeats the pairing loop of updateWatchFaceScaleList over updateWatchFaceScaleArray. W007GA
     * and W007HA have six scale images and get three full rows. Every other model has eight images
     * and gets four rows. With these array sizes the odd-count branch is not reached.
     */
    fun updateWatchFaceScale(watchScales: MutableList<WatchScale>?): MutableList<WatchScale> {
        val scaleList = watchScales ?: mutableListOf()
        if (scaleList.isNotEmpty()) scaleList.clear()
        // The scale array is chosen by model in updateWatchFaceScaleArray. W007GA and W007HA get
        // the w007ga drawables, and all others get the generic set.
        val array = updateWatchFaceScaleArray()

        val size = array.size
        val dis = size % 2
        val rows = if (dis == 0) size / 2 else size / 2 + 1
        for (i in 0 until rows) {
            if (i == rows - 1 && dis == 1) {
                scaleList.add(WatchScale(array[size - 1], false, -1, false))
                break
            }
            scaleList.add(
                WatchScale(
                    array[i * 2],
                    false,
                    array[i * 2 + 1],
                    false
                )
            )
        }
        return scaleList
    }

    /**
     * 壁纸表盘
     * @return
     */
    fun updateWallpaperWatchFaceScale(watchScales: MutableList<WatchScale>?): MutableList<WatchScale> {
        // Builds a fixed two-row wallpaper list that does not depend on the model. It holds the
        // same four images in the same order as updateWallpaperWatchFaceScaleArray, so row r, cell
        // c here is index 2r+c in that array. A given list is cleared before the rows are added.
        val scaleList = watchScales ?: mutableListOf()
        if (scaleList.isNotEmpty()) scaleList.clear()

        scaleList.add(
            WatchScale(
                R.mipmap.wallpaper_00_allview,
                false,
                R.mipmap.wallpaper_01_allview,
                false
            )
        )
        // The second row holds wallpapers 02 and 03. Both rows start with both flags false.
        scaleList.add(
            WatchScale(
                R.mipmap.wallpaper_02_allview,
                false,
                R.mipmap.wallpaper_03_allview,
                false
            )
        )
        return scaleList
    }

    /**
     * 壁纸表盘
     *
     * @return
     */
    fun updateWallpaperWatchFaceScaleArray() = intArrayOf(
        R.mipmap.wallpaper_00_allview,
        R.mipmap.wallpaper_01_allview,
        R.mipmap.wallpaper_02_allview,
        R.mipmap.wallpaper_03_allview
    )

    /**
     * 提醒页震动方式
     */
    fun updateReminderShockTypeArray(isWake: Boolean) = when (returnDeviceType()) {
        "P01ABZ" -> if (isWake) intArrayOf(7) else intArrayOf(2, 4)
        "P01AZL" -> if (isWake) intArrayOf(7) else intArrayOf(2, 4)
        "P01ATW" -> if (isWake) intArrayOf(7) else intArrayOf(2, 4)
        "W007GTW" -> if (isWake) intArrayOf(7) else intArrayOf(2, 4)
        "P01AGZ" -> if (isWake) intArrayOf(7) else intArrayOf(2, 4)
        "P02AGZ" -> if (isWake) intArrayOf(7) else intArrayOf(2, 4)
        "L28U", "L38U" -> intArrayOf(0, 1, 2)
        "L38I_OEM1_Portronics" -> intArrayOf(0, 1, 2)
        "W007C", "W007D", "P01A", "P01B", "P02A" -> if (isWake) intArrayOf(7) else intArrayOf(
            2,
            4
        )
        "WNB11-A" -> if (isWake) intArrayOf(7) else intArrayOf(2, 4)
        else -> if (isWake) intArrayOf(11,
            7,
            13)
        else intArrayOf(9,
            2,
            12,
            4,
            10)
    }

    /**
     * Builds the label list for reminder vibration choices. Its device grouping and list lengths
     * match updateReminderShockTypeArray branch for branch, so label i lines up with code i there.
     * For example, a default model with isWake false gets sound, vibration, sound+vibration,
     * vibration x2 and sound x2 against codes 9, 2, 12, 4 and 10. With isWake true it gets three
     * labels against 11, 7 and 13.
     */
    fun updateReminderShockType(context: Context, shockList: MutableList<String>?, isWake: Boolean): MutableList<String> {
        val shocks = shockList ?: mutableListOf()
        // Clears the given list and refills it in place, so labels from an earlier model or mode
        // are dropped before the new ones are appended.
        if (shocks.isNotEmpty()) shocks.clear()
        // The P01, P02, W007 and WNB11-A branches all give one label when isWake is true and two
        // otherwise. L28U, L38U and L38I_OEM1_Portronics ignore isWake and always get three
        // labels, matching their codes 0, 1 and 2.
        val array = when (returnDeviceType()) {
            "P01ABZ" -> if (isWake) arrayOf(context.getString(R.string.s_vibration))  else arrayOf(context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2))
            "P01AGZ" -> if (isWake) arrayOf(context.getString(R.string.s_vibration)) else arrayOf(context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2))
            "P02AGZ" -> if (isWake) arrayOf(context.getString(R.string.s_vibration)) else arrayOf(context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2))
            "P01AZL" -> if (isWake) arrayOf(context.getString(R.string.s_vibration)) else arrayOf(context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2))
            "P01ATW" -> if (isWake) arrayOf(context.getString(R.string.s_vibration)) else arrayOf(context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2))
            "W007GTW" -> if (isWake) arrayOf(context.getString(R.string.s_vibration)) else arrayOf(context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2))
            "W007C", "W007D" ->  if (isWake) arrayOf(context.getString(R.string.s_vibration)) else arrayOf(context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2))
            "P01A", "P01B", "P02A" -> if (isWake) arrayOf(context.getString(R.string.s_vibration)) else arrayOf(context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2))
            "L28U", "L38U" -> arrayOf(
                context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2),
                context.getString(R.string.s_stick_shock)
            )
            "L38I_OEM1_Portronics" -> arrayOf(
                context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2),
                context.getString(R.string.s_stick_shock)
            )
            "WNB11-A" -> if (isWake) arrayOf(context.getString(R.string.s_vibration)) else arrayOf(context.getString(R.string.s_vibration),
                context.getString(R.string.s_vibration_x2))
            else -> if (isWake) arrayOf(context.getString(R.string.s_sound),
                context.getString(R.string.s_vibration),
                context.getString(R.string.s_sound_vibration))
            else arrayOf(
                context.getString(R.string.s_sound),
                context.getString(R.string.s_vibration),
                context.getString(R.string.s_sound_vibration),
                context.getString(R.string.s_vibration_x2),
                context.getString(R.string.s_sound_x2)
            )
        }
        // Copies the chosen array into the list, so the caller's list ends up holding exactly
        // these labels in this order.
        shocks.addAll(array.toList())
        return shocks
    }

    /**
     * 消息震动具体内容
     */
    fun updateNotificationShockShowItems(
        context: Context,
        showItems: MutableList<ShowItem>?,
        notificationsType: Int,
        selectPos: Int
    ): MutableList<ShowItem> {

        // The first two rows are common to every model: silent with shock code 0 at position 0,
        // and vibration with code 2 at position 1. Each row's position is passed with selectPos to
        // ToolUtil.returnToggleType, so positions must stay in the order
        // updateNotificationShockPosition returns them.
        val shockItems = ToolUtil.initList(showItems)
        shockItems.add(
            ShowItem(
                context.getString(R.string.s_silent),
                ToolUtil.returnToggleType(selectPos, 0),
                0
            )
        )

        // Vibration carries code 2, and updateNotificationShockPosition maps codes 2 and 7 back to
        // this position, 1.
        shockItems.add(
            ShowItem(
                context.getString(R.string.s_vibration),
                ToolUtil.returnToggleType(selectPos, 1),
                2
            )
        )

        // Models in the two named groups can only add a vibration x2 row, with code 4 at position
        // 2, and only when notificationsType is above 0. The two groups currently behave the same
        // and differ only in membership. Every other model gets sound and sound+vibration rows
        // whose codes depend on whether the type is NOTIFICATIONS_CALL.
        when (returnDeviceType()) {
            "P01ABZ", "P01AZL", "P01AGZ", "P02AGZ", "P01ATW", "W007GTW" -> {
                // A notificationsType of 0 or below leaves these models with only the two common
                // rows.
                if (notificationsType > 0) {
                    shockItems.add(
                        ShowItem(
                            context.getString(R.string.s_vibration_x2),
                            ToolUtil.returnToggleType(selectPos, 2),
                            4
                        )
                    )
                }
            }
            "L28U", "L38U", "L53C", "P01A",
            "P01B", "P02A", "W007C", "W007D", "L38I_OEM1_Portronics", "WNB11-A" -> {
                // Same rule as the group above: the double-vibration row appears only for a
                // positive notificationsType and takes position 2.
                if (notificationsType > 0) {
                    shockItems.add(
                        ShowItem(
                            context.getString(R.string.s_vibration_x2),
                            ToolUtil.returnToggleType(selectPos, 2),
                            4
                        )
                    )
                }
            }
            else -> {
                // For calls the sound row carries code 11, otherwise 9. Both sit at position 2,
                // which updateNotificationShockPosition also returns for codes it does not list.
                shockItems.add(
                    ShowItem(
                        context.getString(R.string.s_sound),
                        ToolUtil.returnToggleType(selectPos, 2),
                        if (notificationsType == PublicConstant.NOTIFICATIONS_CALL) 11
                        else 9
                    )
                )

                // Sound plus vibration uses code 13 for calls and 12 otherwise.
                // updateNotificationShockPosition maps both back to position 3.
                shockItems.add(
                    ShowItem(
                        context.getString(R.string.s_sound_vibration),
                        ToolUtil.returnToggleType(selectPos, 3),
                        if (notificationsType == PublicConstant.NOTIFICATIONS_CALL) 13
                        else 12
                    )
                )

                // Double sound (code 10, position 4) and double vibration (code 4, position 5) are
                // offered only when notificationsType is positive. That gives six rows in that
                // case and four otherwise.
                if (notificationsType > 0) {
                    shockItems.add(
                        ShowItem(
                            context.getString(R.string.s_sound_x2),
                            ToolUtil.returnToggleType(selectPos, 4),
                            10
                        )
                    )

                    // For these models double vibration sits at position 5. That is why
                    // updateNotificationShockPosition returns 5 for code 4 outside the named model
                    // groups.
                    shockItems.add(
                        ShowItem(
                            context.getString(R.string.s_vibration_x2),
                            ToolUtil.returnToggleType(selectPos, 5),
                            4
                        )
                    )
                }
            }
        }
        return shockItems
    }

    /**
     * 震动方式
     * @param shockMode
     * 返回该震动类型对应的位置
     */
    fun updateNotificationShockPosition(shockMode: Int) = when (shockMode) {
        // Reverses updateNotificationShockShowItems by turning a stored shock code back into the
        // row position to preselect. Code 4 is the only case that depends on the model: the listed
        // models place vibration x2 at position 2, and the others at position 5. Any other
        // unlisted code, such as 9 or 11, gives 2, the position of the sound row.
        0, 14 -> 0 // 静音
        2, 7 -> 1 // 震动
        10 -> 4 // 两次声音
        12, 13 -> 3 // 声音加震动
        else -> when (returnDeviceType()) {
            "WNB11-A", "P01ABZ", "P01AGZ", "P01ATW", "P01AZL", "P02AGZ", "L38U", "W007C", "W007D", "P01A", "P01B", "P02A",
            "W007GTW", "L53C", "L28U", "L38I_OEM1_Portronics" -> 2
            else ->
                if (shockMode == 4) 5 else 2
        }

    }

    /**
     * 表盘按钮勾选的id,如果界面有隐藏按钮,则不计入index中
     */
    fun updateWatchFaceWidgetId(position: Int): Int {
        // Positions 6, 8 and 9 shift down to indexes 5, 6 and 7. Positions 0 to 5 and 7 pass
        // through unchanged, so both 5 and 6 reach the weather entry. For example, position 8
        // reads index 6, the battery setting. A position that lands on 8 or more makes the array
        // access below throw ArrayIndexOutOfBoundsException.
        val newIndex = when (position) {
            6 -> 5
            8 -> 6
            9 -> 7
            else -> position
        }
        // The array is rebuilt from ViewUIConfig on every call, so a change to those values is
        // seen on the next call.
        return intArrayOf(
            ViewUIConfig.settingWatchFaceShowHeartRate,
            ViewUIConfig.settingWatchFaceShowStep,
            ViewUIConfig.settingWatchFaceShowCalories,
            ViewUIConfig.settingWatchFaceShowDistance,
            ViewUIConfig.settingWatchFaceShowDate,
            ViewUIConfig.settingWatchFaceShowWeather,
            ViewUIConfig.settingWatchFaceShowBattery,
            ViewUIConfig.settingWatchFaceShowActiveTime
        )[newIndex]
    }

    /**
     * 起床震动方式
     */
    fun updateWakeUpShock() = when (returnDeviceType()) {
        "WNB11-A", "L28U", "L38U", "W007C", "W007D", "P01A", "P01B", "P02A", "P01ABZ", "P01AGZ", "P01ATW", "P01AZL", "P02AGZ", "W007GTW" -> 7
        else -> 13
    }

    /**
     * 提醒页
     * @return
     */
    fun updateReminderGrid(reminderItems: MutableList<ReminderItem>?): MutableList<ReminderItem> {
        val items = reminderItems ?: mutableListOf<ReminderItem>()
        val deviceType = returnDeviceType()
        // Reuses and clears the caller's list, so the grid holds only the current model's items.
        if (items.isNotEmpty()) items.clear()
        // Item order is display order. Per model: L28U and L38U get 7 items; L11, L53C, the L42
        // family, L28T and both L38I variants get 6; any other model gets 9, made of the five base
        // items plus drink, sport, bills and customize. Each ReminderItem carries a type code that
        // updateReminderType2Index later maps to an icon and title index: eat 0, medicine 1, drink
        // 2, sleep 3, wake-up 4, sport or break time 5, meeting 6, customize 7, bills 8.
        when (deviceType) {
            "L28U", "L38U" -> {
                // The base items come first, so these models start with eat, meeting, wake-up,
                // sleep and medicine before their extra entries.
                items.addAll(reminderReminderBaseItems())
                items.add(returnReminderSport())
                items.add(returnReminderCustomize())
            }
            "L11" -> {
                items.addAll(reminderReminderBaseItems())
                items.add(returnReminderSport())
            }
            "L53C" -> {
                items.addAll(reminderReminderBaseItems())
                items.add(returnReminderDrinkL53C())
            }
            "L42A" -> {
                // The L42 models show break time where others show sport. Break time shares type
                // code 5 with sport, and updateReminderItemIconResId and
                // updateReminderAddShockTopDesc replace the sport slot with break time for these
                // models, so the matching icon and title follow.
                items.add(returnReminderEat())  //1
                items.add(returnReminderBreakTime())  //2
                items.add(reminderReminderWakeUp())   //3
                items.add(returnReminderSleep())      //4
                items.add(returnReminderMedicine())   //5
                items.add(returnReminderCustomize())  //6
            }
            "L42B" -> {
                items.add(returnReminderEat())  //1
                items.add(returnReminderBreakTime())  //2
                items.add(reminderReminderWakeUp())   //3
                items.add(returnReminderSleep())      //4
                items.add(returnReminderMedicine())   //5
                items.add(returnReminderCustomize())  //6
            }
            "L42C" -> {
                items.add(returnReminderEat())  //1
                items.add(returnReminderBreakTime())  //2
                items.add(reminderReminderWakeUp())   //3
                items.add(returnReminderSleep())      //4
                items.add(returnReminderMedicine())   //5
                items.add(returnReminderCustomize())  //6
            }
            "L28T" -> {
                // L28T has the same six slots as the L42 models, but with sport in place of break
                // time.
                items.add(returnReminderEat())
                items.add(returnReminderSport())
                items.add(reminderReminderWakeUp())
                items.add(returnReminderSleep())
                items.add(returnReminderMedicine())
                items.add(returnReminderCustomize())
            }
            "L38I_3Plus" ->{
                items.add(returnReminderEat())
                items.add(returnReminderBreakTime())
                items.add(reminderReminderWakeUp())
                items.add(returnReminderSleep())
                items.add(returnReminderMedicine())
                items.add(returnReminderCustomize())
            }
            "L38I_OEM1_Portronics" ->{
                // For L38I_OEM1_Portronics, updateReminderType2Index maps code 5 to
                // TYPE_BREAK_TIME instead of TYPE_SPORT, so its break-time item resolves to the
                // break-time icon and title.
                items.add(returnReminderEat())
                items.add(returnReminderBreakTime())
                items.add(reminderReminderWakeUp())
                items.add(returnReminderSleep())
                items.add(returnReminderMedicine())
                items.add(returnReminderCustomize())
            }
            else -> {
                items.addAll(reminderReminderBaseItems())
                // The default grid adds drink (code 2), sport (5), bills (8) and customize (7)
                // after the five base items.
                items.add(returnReminderDrink())
                items.add(returnReminderSport())
                items.add(returnReminderBills())
                items.add(returnReminderCustomize())
            }
        }
        return items
    }

    /**
     * 吃饭
     * @return
     */
    private fun returnReminderEat(): ReminderItem {
        // Icon from ViewUIConfig, label from a string resource, and type code 0, which
        // updateReminderType2Index maps to TYPE_EAT.
        return ReminderItem(
            ViewUIConfig.reminderEatIcon,
            R.string.s_eat,
            0
        )
    }

    /**
     * 运动
     * @return
     */
    private fun returnReminderSport(): ReminderItem {
        // Type code 5, shared with the break-time item, maps to TYPE_SPORT on most models.
        return ReminderItem(ViewUIConfig.reminderSportIcon, R.string.s_sport, 5)
    }

    /**
     * 醒来
     * @return
     */
    private fun reminderReminderWakeUp(): ReminderItem {
        // Type code 4 maps to TYPE_WAKE_UP.
        return ReminderItem(
            ViewUIConfig.reminderAwakeIcon,
            R.string.s_wake_up,
            4
        )
    }

    /**
     * 睡觉
     * @return
     */
    private fun returnReminderSleep(): ReminderItem {
        // Type code 3 maps to TYPE_SLEEP.
        return ReminderItem(ViewUIConfig.reminderSleepIcon, R.string.s_sleep, 3)
    }

    /**
     * 服药
     * @return
     */
    private fun returnReminderMedicine(): ReminderItem {
        // Type code 1 maps to TYPE_MEDICINE.
        return ReminderItem(
            ViewUIConfig.reminderMedicineIcon,
            R.string.s_medicine,
            1
        )
    }

    /**
     * 自定定义
     * @return
     */
    private fun returnReminderCustomize(): ReminderItem {
        // Type code 7 maps to TYPE_PERSONAL_REMINDER, which selects the customize icon and title.
        return ReminderItem(
            ViewUIConfig.reminderCustomizeIcon,
            R.string.s_customize,
            7
        )
    }

    /**
     * 提醒界面的几个基础项
     * @return
     */
    private fun reminderReminderBaseItems(): Collection<ReminderItem> {
        // Returns a new list on each call with the five items most grids share, in display order:
        // eat, meeting, wake-up, sleep, medicine.
        val items = arrayListOf<ReminderItem>()
        items.add(returnReminderEat())
        items.add(reminderReminderMeeting())
        items.add(reminderReminderWakeUp())
        items.add(returnReminderSleep())
        items.add(returnReminderMedicine())
        return items
    }


    private fun returnReminderDrinkL53C(): ReminderItem {
        // Returns the same sport icon, s_sport label and type code 5 as returnReminderSport. Only
        // the L53C grid uses it.
        return ReminderItem(ViewUIConfig.reminderSportIcon, R.string.s_sport, 5)
    }


    private fun returnReminderBreakTime(): ReminderItem {
        // Break time borrows type code 5 from sport, so the code alone does not tell the two
        // apart. The model decides which icon and title are shown.
        return ReminderItem(ViewUIConfig.reminderBreakTimeIcon, R.string.s_break_time, 5)
    }
    /**
     * 喝水
     * @return
     */
    private fun returnReminderDrink(): ReminderItem {
        // Type code 2 maps to TYPE_DRINK_WATER.
        return ReminderItem(
            ViewUIConfig.reminderDrinkIcon,
            R.string.s_drink_water,
            2
        )
    }

    /**
     * 账单
     * @return
     */
    private fun returnReminderBills(): ReminderItem {
        // Type code 8 maps to TYPE_BILLS.
        return ReminderItem(
            ViewUIConfig.reminderBillsIcon,
            R.string.s_bills,
            8
        )
    }

    /**
     * 开会
     * @return
     */
    private fun reminderReminderMeeting(): ReminderItem {
        // Type code 6 maps to TYPE_MEETING.
        return ReminderItem(
            ViewUIConfig.reminderMeetingIcon,
            R.string.s_meeting,
            6
        )
    }

    /**
     * 震动方式,新旧方案不同
     *
     * @param views
     */
    fun updateReminderShockGoneOrVisibility(vararg views: View?) {
        // For the listed models every passed view is hidden with GONE, and for all other models
        // every view is made visible. Null entries in the vararg are skipped by the safe call.
        when (returnDeviceType()) {
            "L11", "L28T", "L53C", "L42A", "L42B", "L42C", "L38I_OEM1_Portronics", "L38I_3Plus" -> for (view in views) view?.visibility =
                View.GONE
            else -> for (view in views) view?.visibility = View.VISIBLE
        }
    }

    /**
     * 修改顶部文案
     *
     * @param textView
     * @param index
     */
    fun updateReminderAddShockTopDesc(textView: TextView, index: Int) {
        // Titles are indexed by PublicConstant TYPE_ index, in the same order as the icon array in
        // updateReminderItemIconResId, so one index selects a matching title and icon.
        val array = intArrayOf(
            R.string.s_eat, //0
            R.string.s_meeting,  //1
            R.string.s_wake_up,  //2
            R.string.s_sleep,  //3
            R.string.s_medicine,   //4
            R.string.s_drink_water, //5
            R.string.s_sport,   //6
            R.string.s_bills,   //7
            R.string.s_customize,   //8
            R.string.s_break_time //9
        )
         // For the L42 models the sport slot is overwritten with the break-time title, because
         // their grid offers break time under type code 5.
         when (returnDeviceType()){
             "L42A" -> array[PublicConstant.TYPE_SPORT] = R.string.s_break_time
             "L42B" -> array[PublicConstant.TYPE_SPORT] = R.string.s_break_time
             "L42C" -> array[PublicConstant.TYPE_SPORT] = R.string.s_break_time
         }
        // An index outside 0 to 9 leaves the TextView's current text unchanged instead of
        // throwing.
        if (array.isNotEmpty() && index in 0 until array.size)
            textView.setText(array[index])

    }

    /**
     * 点击“＋”中的item后跳转界面方式
     *
     * @param bundle
     * @param valueTag
     */
    fun updateReminderGridItem(
        context: Context,
        bundle: Bundle?,
        valueTag: Int,
        pvBluetoothCall: PVBluetoothCall
    ) {
        // Returns before the bundle is touched when ToolUtil.checkNBDeviceBluetoothState reports
        // false, so no screen change happens in that case.
        if (!ToolUtil.checkNBDeviceBluetoothState(
                context,
                pvBluetoothCall,
                true,
                true
            )
        ) return
        // A null bundle is replaced by a new one. A bundle that is passed in is modified in place
        // with the add flag and the reminder type code, so those keys are visible to the caller
        // afterwards.
        val bd: Bundle = bundle ?: Bundle()
        bd.putBoolean(PublicConstant.REMINDER_IS_ADD_FLAG, true)
        bd.putInt(PublicConstant.REMINDER_TYPE, valueTag)
        // Without a bound watch the user is sent to the bind screen chosen by
        // DiffUIFromCustomTypeUtil instead of the add-reminder screen. The same bundle is still
        // passed along.
        val activityClassName = if (ToolUtil.checkWatchBindState()) ReminderAddChgUI::class.java else DiffUIFromCustomTypeUtil.returnBackStartBindUI()

        UIManager.changeUI(activityClassName, bd, false)
    }

    /**
     * 展示不同的手环
     *
     * @param showItems
     * @param selectPos
     * @return
     */
    fun updatePairWatchTypeList(
        context: Context,
        showItems: MutableList<ShowItem>,
        watchType: Int,
        selectPos: Int
    ): MutableList<ShowItem> {
        // watchType selects which family of models is listed: 2 gives seven rows, 1 gives four, 3
        // and 4 give two each, and any other value adds nothing. Each row's toggle state comes
        // from selectPos compared with that model's PublicConstant DEVICE_TYPE_ constant, not with
        // the row position.
        val showWatchTypeItems = ToolUtil.initList(showItems)
        if (watchType == 2) {
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_13_l38i,
                    context.getString(R.string.s_device_type_L38I),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L38I)
                )
            )
            // L38I_3Plus reuses the L38I picture and differs only in its label and device
            // constant.
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_13_l38i,
                    context.getString(R.string.s_device_type_L38I_3Plus),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L38I_3PLUS)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_19_l53c,
                    context.getString(R.string.s_device_type_L53C),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L53C)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_16_l11,
                    context.getString(R.string.s_device_type_L11),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L11)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_14_l38u,
                    context.getString(R.string.s_device_type_L38U),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L38U)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_18_l28u,
                    context.getString(R.string.s_device_type_L28U),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L28U)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_15_l28t,
                    context.getString(R.string.s_device_type_L28T),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L28T)
                )
            )
        } else if (watchType == 1) {
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_11_l42a,
                    context.getString(R.string.s_device_type_L42A),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L42A)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_12_l42b,
                    context.getString(R.string.s_device_type_L42B),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L42B)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_20_l42c,
                    context.getString(R.string.s_device_type_L42C),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_L42C)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_17_s23,
                    context.getString(R.string.s_device_type_S23),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_S23)
                )
            )
        } else if (watchType == 3) {
            // Both X-series rows reuse the S23 picture and differ only in label and device
            // constant.
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_17_s23,
                    context.getString(R.string.s_device_type_x23p),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_X23P)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_17_s23,
                    context.getString(R.string.s_device_type_x3056),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_X3056)
                )
            )
        } else if (watchType == 4) {
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_aigo_bw01,
                    context.getString(R.string.s_device_type_bw01),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_BW01)
                )
            )
            showWatchTypeItems.add(
                ShowItem(
                    R.mipmap.pair_device_aigo_bw02,
                    context.getString(R.string.s_device_type_bw02),
                    ToolUtil.returnToggleType(selectPos, PublicConstant.DEVICE_TYPE_BW02)
                )
            )
        }
        return showWatchTypeItems
    }

    /**
     * 当前设备的提醒Icon
     */
    fun updateReminderItemIconResId(type: Int): Int {
        // type is a reminder type code and is turned into an array index first. There is no range
        // check here, so an index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        val index = updateReminderType2Index(type)

        val array = intArrayOf(
            ViewUIConfig.reminderEatIcon,
            ViewUIConfig.reminderMeetingIcon,
            ViewUIConfig.reminderAwakeIcon,
            ViewUIConfig.reminderSleepIcon,
            ViewUIConfig.reminderMedicineIcon,
            ViewUIConfig.reminderDrinkIcon,
            ViewUIConfig.reminderSportIcon,
            ViewUIConfig.reminderBillsIcon,
            ViewUIConfig.reminderCustomizeIcon,
        ViewUIConfig.reminderBreakTimeIcon)
        // Applies the same L42 override as the title array, so the icon and the title at
        // TYPE_SPORT both become break time for those models.
        when (returnDeviceType()){
            "L42A" -> array[PublicConstant.TYPE_SPORT] = ViewUIConfig.reminderBreakTimeIcon
            "L42B" -> array[PublicConstant.TYPE_SPORT] = ViewUIConfig.reminderBreakTimeIcon
            "L42C" -> array[PublicConstant.TYPE_SPORT] = ViewUIConfig.reminderBreakTimeIcon
        }
        return array[index]
    }

    /**
     * 根据事件类型找到图标的下标
     *
     * @param reminderType
     *
     * @return
     */
    fun updateReminderType2Index(reminderType: Int): Int {
        // Reverses the type codes carried by ReminderItem into PublicConstant TYPE_ indexes. For
        // example, 7, the customize item, becomes TYPE_PERSONAL_REMINDER. Any unknown code falls
        // back to TYPE_SPORT.
        return when (reminderType) {
            0 -> PublicConstant.TYPE_EAT
            1 -> PublicConstant.TYPE_MEDICINE
            2 -> PublicConstant.TYPE_DRINK_WATER
            3 -> PublicConstant.TYPE_SLEEP
            4 -> PublicConstant.TYPE_WAKE_UP
            // Code 5 is shared by sport and break time, so the model decides. Only
            // L38I_OEM1_Portronics resolves it to TYPE_BREAK_TIME.
            5 -> if (returnDeviceType() != "L38I_OEM1_Portronics") PublicConstant.TYPE_SPORT else PublicConstant.TYPE_BREAK_TIME
            6 -> PublicConstant.TYPE_MEETING
            7 -> PublicConstant.TYPE_PERSONAL_REMINDER
            8 -> PublicConstant.TYPE_BILLS
            else -> PublicConstant.TYPE_SPORT
        }

    }

    /**
     * 跳转到表盘的第一个页面
     */
    fun updateWatchFaceFirstUI() {
        val targetCla: Class<out BaseUI>
        // Picks the first watch-face screen per model: the default-faces screen for L53C and the
        // L42 family, a dedicated screen for L11, the L38 band-face screen for L28U, L38U and both
        // L38I variants, and SettingWatchFacesUI for every other model.
        when (returnDeviceType()) {
            "L53C", "L42A", "L42B", "L42C" -> targetCla =
                SettingWatchFacesDefaultUI::class.java   //这款手环的表盘比较特殊
            "L11" -> targetCla = SettingBandFaceL11UI::class.java   //这款手环的表盘比较特殊
            "L28U", "L38U", "L38I_OEM1_Portronics" -> targetCla =
                SettingBandFaceL38UI::class.java   //这款手环的表盘比较特殊
            "L38I_3Plus" -> targetCla = SettingBandFaceL38UI::class.java   //L38I_3Plus共用l38u的表盘页面
            else -> targetCla = SettingWatchFacesUI::class.java
        }
        // The bind check runs after the model choice and overrides it, so an unbound watch always
        // goes to the bind screen whatever the model.
        val activityClassName = if (!ToolUtil.checkWatchBindState()) DiffUIFromCustomTypeUtil.returnBackStartBindUI() else targetCla
        UIManager.changeUI(activityClassName, false)
    }

    /**
     * 点击
     */
    fun updateWatchFaceDefaultBackUI() {
        // Models that open SettingWatchFacesDefaultUI in updateWatchFaceFirstUI go back to
        // SettingUI. Every other model goes to SettingWatchFacesUI.
        val targetCla = when (returnDeviceType()) {
            "L53C", "L42A", "L42B", "L42C" -> SettingUI::class.java
            else -> SettingWatchFacesUI::class.java
        }

        UIManager.changeUI(
            targetCla,
            false
        )
    }

    /**
     * 设置--软件和固件版本点击
     */
    fun updateSettingInfoDeviceVersion(version: String, isAllview: Boolean): String? {
        // There are three outcomes. The first group shows the string unchanged. L28U, L38U, the
        // L42 family and L53C show the Nordic component through updateVersionBuild. Every other
        // model shows the Apollo component. An empty version skips parsing and is returned as is
        // from the final line.
        when (returnDeviceType()) {
            "L38I_OEM1_Portronics", "L11", "L28T", "W06S", "X23P", "L38I_3Plus" -> {
                return version
            }
            "L28U", "L38U", "L42A", "L42B", "L42C", "L53C" -> {
                // When version is empty this branch does not return, so control falls through to
                // the final return of the untouched string.
                if (!TextUtils.isEmpty(version)) return updateVersionBuild(version, isAllview, false)
            }
            else -> if (!TextUtils.isEmpty(version)) return updateVersionBuild(version, isAllview, true)
        }
        return version
    }

    /**
     * 版本号截取,添加Build 版本
     */
    fun updateVersionBuild(version: String, isAllview: Boolean, isApolloDevice: Boolean): String {
        // OtaUtil.parseDeviceVersion splits the raw string, and either the Apollo or the Nordic
        // component is printed in its toString form. For ALLVIEW a build suffix is appended: a
        // betaVersion of 0.5 becomes "Build 05" once the dot is removed, giving for example
        // "1.2-Build 05".
        val builder = StringBuilder()
        val deviceVersion = OtaUtil.parseDeviceVersion(version)
        val string = if (isApolloDevice) deviceVersion.apolloVersion else deviceVersion.nordicVersion
        builder.append(string)
        if (isAllview) builder.append("-").append("Build ").append(
            deviceVersion.betaVersion.toString().replace(".", "")
        )
        return builder.toString()
    }

    /**
     * 熄灭屏幕时间选择
     *
     * @param showItems
     * @param mSelectIndex
     * @return
     */
    fun updateScreenTimeOutList(
        context: Context,
        showItems: MutableList<ShowItem>,
        mSelectIndex: Int
    ): MutableList<ShowItem> {
        // The first three timeout choices are offered on every model. WNB11-A stops there, and
        // others add 30 seconds, 1 minute and 5 minutes. Each row's position is passed with
        // mSelectIndex to returnToggleType, so a stored index must follow this order.
        val screenTimeItems = ToolUtil.initList(showItems)
        screenTimeItems.add(
            ShowItem(
                "5 ${context.getString(R.string.s_seconds)}",
                ToolUtil.returnToggleType(mSelectIndex, 0)
            )
        )
        screenTimeItems.add(
            ShowItem(
                "10 ${context.getString(R.string.s_seconds)}",
                ToolUtil.returnToggleType(mSelectIndex, 1)
            )
        )
        screenTimeItems.add(
            ShowItem(
                "15 ${context.getString(R.string.s_seconds)}",
                ToolUtil.returnToggleType(mSelectIndex, 2)
            )
        )
        // The empty WNB11-A branch adds nothing, which limits that model to the three shortest
        // timeouts.
        when (returnDeviceType()) {
            "WNB11-A" -> {
            }
            else -> {
                screenTimeItems.add(
                    ShowItem(
                        "30 ${context.getString(R.string.s_seconds)}",
                        ToolUtil.returnToggleType(mSelectIndex, 3)
                    )
                )
                screenTimeItems.add(
                    ShowItem(
                        "1 ${context.getString(R.string.s_minute)}",
                        ToolUtil.returnToggleType(mSelectIndex, 4)
                    )
                )
                screenTimeItems.add(
                    ShowItem(
                        "5 ${context.getString(R.string.s_minutes)}",
                        ToolUtil.returnToggleType(mSelectIndex, 5)
                    )
                )
            }
        }
        return screenTimeItems
    }

    /**
     * 勿扰时间页
     *
     * @param showItems
     * @param sw
     * @param sHour
     * @param sMin
     * @param eHour
     * @param eMin
     * @return
     */
    fun updateDoNotDisturbList(
        showItems: MutableList<ShowItem>, sw: Boolean,
        sHour: Int, sMin: Int, eHour: Int, eMin: Int
    ): MutableList<ShowItem> {


        // The first row is the on/off switch, passed 0 when sw is true and 1 when it is false.
        val list = ToolUtil.initList(showItems)
        list.add(
            ShowItem(
                R.string.s_do_not_disturb,
                if (sw) 0 else 1
            )
        )

        // Start and end rows appear only while the switch is on, and never for
        // L38I_OEM1_Portronics, so that model always gets a single-row list. Each time is built
        // from the hour and minute, each passed through FormatUtil.addZero and joined by " : ".
        if (returnDeviceType() != "L38I_OEM1_Portronics" && sw) {
            list.add(
                ShowItem(
                    R.string.s_start,
                    "${FormatUtil.addZero(sHour)} : ${FormatUtil.addZero(sMin)}",
                    "",
                    -1,
                    sw
                )
            )
            // The end row is built like the start row from eHour and eMin, and it also receives
            // sw.
            list.add(
                ShowItem(
                    R.string.s_end,
                    "${FormatUtil.addZero(eHour)} : ${FormatUtil.addZero(eMin)}",
                    "",
                    -1,
                    sw
                )
            )
        }

        return list
    }

    /**
     * 带时间单位的勿扰时间页格式
     *
     * @param showItems
     * @param sw
     * @param sHour
     * @param sMin
     * @param eHour
     * @param eMin
     * @return
     */
    fun updateDoNotDisturbListNew(
            showItems: MutableList<ShowItem>, sw: Boolean,
            sHour: Int, sMin: Int, eHour: Int, eMin: Int, bedUnit: String, awakeUnit: String
    ): MutableList<ShowItem> {


        val list = ToolUtil.initList(showItems)
        list.add(
                ShowItem(
                        R.string.s_do_not_disturb,
                        if (sw) 0 else 1
                )
        )

        // Follows the same rules as updateDoNotDisturbList. The unit strings are appended straight
        // after the minutes with no separator, so any spacing must come from the caller.
        if (returnDeviceType() != "L38I_OEM1_Portronics" && sw) {
            list.add(
                    ShowItem(
                            R.string.s_start,
                            "${FormatUtil.addZero(sHour)} : ${FormatUtil.addZero(sMin)}" + bedUnit,
                            "",
                            -1,
                            sw
                    )
            )
            list.add(
                    ShowItem(
                            R.string.s_end,
                            "${FormatUtil.addZero(eHour)} : ${FormatUtil.addZero(eMin)}" + awakeUnit,
                            "",
                            -1,
                            sw
                    )
            )
        }

        return list
    }

    /**
     * 设置页，版本更新
     *
     * @param settingUpdateView
     * 版本更新
     */
    fun updateSettingUpdateVisibility(settingUpdateView: View) {
        // WNB11-A hides the update entry unless NBIotUtils.getConnectMode reports 1 for the view's
        // context. In that mode, and on every other model, the global ToolUtil.isShowUpdateOtaView
        // flag decides.
        val returnVisibilityByOTA =
        if ("WNB11-A" == returnDeviceType() && 1 != NBIotUtils.getConnectMode(settingUpdateView.context)) View.GONE else {
            if (ToolUtil.isShowUpdateOtaView) View.VISIBLE else View.GONE
        }
        settingUpdateView.visibility = returnVisibilityByOTA
    }

    /**
     * 获取设备版本信息
     *
     * @param
     */
    fun getDeviceVersion(
        pvBluetoothCall: PVBluetoothCall,
        callback: PVBluetoothCallback
    ) {
        // The ALLVIEW custom type takes priority over the model and always uses
        // getDeviceVersionEx. Otherwise W06S and X23P use the Lemovt query with the arguments 1
        // and 2, and all other models use the plain query. This check reads
        // CustomConfig.customType directly.
        when {
            CustomConfig.customType == "ALLVIEW" ->{
                pvBluetoothCall.getDeviceVersionEx(callback)
            }else ->{
            when (returnDeviceType()) {
                "W06S", "X23P" -> {
                    pvBluetoothCall.getLemovtDeviceVersion(callback, 1, 2)
                }
                else -> {
                    pvBluetoothCall.getDeviceVersion(callback)
                }
            }
        }
        }
    }

    /**
     * LEMOVT设备界面
     */
    fun getSettingsGoalUI(): Class<out BaseUI> = when (returnDeviceType()) {
        "W06S", "X23P" ->
            SettingGoalsLemovtUI::class.java
        else ->
            SettingGoalsUI::class.java
    }

    /**
     * ota升级固件,获取版本信息接口
     * @param pvBluetoothCall   蓝牙的接口
     * @param callback    蓝牙的回调
     */
     fun getDeviceVersionAfterOTA(
        pvBluetoothCall: PVBluetoothCall,
        callback: PVBluetoothCallback
    ) {
        // After an OTA update the grouping differs from getDeviceVersion and there is no ALLVIEW
        // check. The listed models use the plain query, W06S and X23P use the Lemovt query, and
        // every other model uses getDeviceVersionEx.
        when (returnDeviceType()) {
            "WNB11-A", "L11", "L28T", "L28U", "L38U", "L38I_OEM1_Portronics" -> {
                pvBluetoothCall.getDeviceVersion(callback)
            }
            "W06S", "X23P" -> {
                pvBluetoothCall.getLemovtDeviceVersion(callback, 1, 2)
            }
            else -> {
                pvBluetoothCall.getDeviceVersionEx(callback)
            }
        }
    }

    /**
     * 表盘小图的宽度
     * */
    fun getSmallWacthFaceWidth(): Int {

        // Returns a per-model width for the small face preview. WBT21-A and WNB11-A have their own
        // values, and every other model gets 180.
        return when (returnDeviceType()) {
            "WBT21-A" -> 210
            "WNB11-A" -> 140
            else -> 180
        }
    }

    /**
     * 设备界面的设备ID
     * 只显示设备类型之后的部分
     */
    fun updateSettingInfoWatchId(watchID: String): String? {
        val deviceType = returnDeviceType()
        // For the listed models, the model name inside the ID is removed together with everything
        // before it. For example, deviceType P01A and watchID "ABP01A1234" split into "AB" and
        // "1234", and "1234" is shown. IDs that lack the name, empty IDs and other models are
        // returned unchanged.
        return when (deviceType) {
            "P01ABZ", "P01AGZ", "P02AGZ", "P01ATW", "P01AZL", "L42A", "L42B", "L42C", "P01A", "W007GTW" ->
                if (!TextUtils.isEmpty(watchID) && watchID.contains(deviceType))
                    // deviceType is used as a regular expression. It matches literally for these
                    // names because they contain no regex metacharacters. Trailing empty pieces
                    // are dropped before element 1 is taken.
                    watchID.split(Regex(deviceType)).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                else watchID
            else -> watchID
        }
    }
    /**
     * 允许添加天气模块的界面
     */
    fun updateNavWeather(layoutWeather: View, pvspCall: PVSPCall) {
        //判断该设备是否显示天气模块
        if (DeviceConfig.uiNavWeather) {
            // The weather panel is shown only when DeviceConfig.uiNavWeather is set. The success
            // and failure sub-layouts are then toggled so that exactly one of them is visible.
            layoutWeather.visibility = View.VISIBLE
            val llSuccess = layoutWeather.findViewById<View>(R.id.ll_weather_success)
            val llFailed = layoutWeather.findViewById<View>(R.id.ll_weather_failed)
            //从sharedpreference中获取最新天气
            val weatherValue = pvspCall.getSPValue("recent_weather_info", 1)
            // A missing or empty cached value goes straight to the failure layout in the else
            // branch below.
            if (weatherValue != null && !TextUtils.isEmpty(weatherValue.toString())) {

                // The cached string is parsed as JSON into RecentWeatherInfo. A value that is not
                // valid JSON for that class makes fromJson throw out of this method.
                val newWeather = Gson().fromJson<RecentWeatherInfo>(weatherValue.toString(), RecentWeatherInfo::class.java)
                //判断更新时间是不是在当天
                val timeValid = TimeUtil.timeInToday(newWeather.updateTime)
                // A reading not updated today is treated as a failure even when it parsed, so an
                // old reading is never displayed.
                if (!timeValid) {
                    llSuccess.visibility = View.GONE
                    llFailed.visibility = View.VISIBLE
                } else {
                    llSuccess.visibility = View.VISIBLE
                    llFailed.visibility = View.GONE

                    val tvCity = layoutWeather.findViewById<TextView>(R.id.tv_city)
                    // City, temperature, description and time are filled only on this path, so the
                    // failure path leaves those views with whatever they last showed.
                    tvCity.text = newWeather.city
                    val tvTem = layoutWeather.findViewById<TextView>(R.id.tv_temperature)
                    // Applies the Fahrenheit-to-Celsius formula to the stored temperature; for
                    // example, 77 gives 25, which is shown with a "°c" suffix.
                    val centigrade = (newWeather.temperature - 32) * 5 / 9
                    tvTem.text = "$centigrade°c"
                    val tvStatus = layoutWeather.findViewById<TextView>(R.id.tv_status)
                    tvStatus.text = newWeather.description
                    val tvUpdateTime = layoutWeather.findViewById<TextView>(R.id.tv_update_time)
                    // The update time is formatted in 24-hour HH:mm and shown with a leading
                    // space.
                    val mSdf = SimpleDateFormat("HH:mm", Locale.CHINA)
                    val updateTime = newWeather.updateTime
                    val format = mSdf.format(updateTime)
                    tvUpdateTime.text = " $format"
                }

            } else {
                llSuccess.visibility = View.GONE
                llFailed.visibility = View.VISIBLE
            }

        } else {
            // Models without the weather module hide the whole layout and never read the cached
            // weather.
            layoutWeather.visibility = View.GONE
        }


    }

}
