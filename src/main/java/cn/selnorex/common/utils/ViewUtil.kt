/*
 * Fills the navigation drawer's menu from the user's stored profile and gathers shared helpers for
 * views, toasts, dialogs and Glide image loading. updateNavigationViewFromUserInfo loads the
 * UserInfo through PublicVar, stores it in a Bundle and passes it to updateNavMenuItemValue. That
 * method sets the name, gender and birthday items, then calls the weight, height and country
 * helpers in turn. Weight and height switch to pounds and feet/inches when the user's unit is 1.
 * Toasts depend on the global PublicVar.isShowToast flag unless a caller passes its own flag, and
 * drawer locking acts on the drawer held in PublicVar.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cn.selnorex.common.GlideApp
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.shortcutSettings.ShortcutSettingsUI
import cn.selnorex.common.view.ui.widget.AdvanceDrawerLayout
import cn.selnorex.library.country.CountryOperator
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.LogUtil

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.facebook.drawee.view.SimpleDraweeView

import kotlin.jvm.JvmOverloads

object ViewUtil {
    private var TAG = ViewUtil::class.java.simpleName

    // The drawer may open depending on the stored first-register flag
    fun canDrawerOpen(pvSpCall: PVSPCall): Boolean {
        // The result is cast with a non-null `as Boolean`, so a null or non-Boolean stored value
        // throws instead of giving false.
        return pvSpCall.getSPValue(PublicConstant.SP_FIRST_REGISTER, 4) as Boolean
    }

    fun returnRecyclerView(context: Context, middle: ViewGroup): RecyclerView {
        // The cast to a non-null RecyclerView throws if the layout has no view with this id.
        var rv_setting = middle.findViewById<View>(R.id.rv_activity_show) as RecyclerView
        return setRecyclerView(context, rv_setting)
    }

    fun setRecyclerView(context: Context, rv_setting: RecyclerView): RecyclerView {
        // Sets a vertical linear layout and fixed size, then returns the same instance so callers
        // can chain it.
        rv_setting.layoutManager = LinearLayoutManager(context)
        rv_setting.setHasFixedSize(true)
        return rv_setting
    }

    fun updateNavigationViewFromUserInfo(context: Context, bundle: Bundle?, view: AdvanceDrawerLayout?, imageView: SimpleDraweeView?, pvSpCall: PVSPCall): Bundle {

        // A caller's Bundle is changed in place and returned; a new one is made only when none is
        // given.
        var tBundle = if (bundle != null) bundle else Bundle()
        var userInfo = PublicVar.getUserInfo(pvSpCall)
        // Stored under USER_INFO so initBundle can read the same object back later without going
        // to PublicVar.
        tBundle.putSerializable(PublicConstant.USER_INFO, userInfo)

        userInfo.apply {
            // The NavigationView must be child index 1 of the drawer. If view is null the update
            // is skipped; if that child is not a NavigationView, this cast throws.
            var navigationView = view?.getChildAt(1) as NavigationView?
            if (navigationView != null) updateNavMenuItemValue(context, navigationView, imageView, this, pvSpCall)
        }

        LogUtil.i(TAG, "User---userInfo is $userInfo")
        return tBundle
    }

    fun updateNavMenuItemValue(context: Context, navigationView: NavigationView, imageView: SimpleDraweeView?, userInfo: UserInfo, pvSpCall: PVSPCall) {

        // The head photo is updated only when an image view is given, whatever happens to the menu
        // items.
        imageView?.apply {
            AppUtil.updateHeadPhoto(this, pvSpCall)
        }

        // Shows either the single name field or first and last name joined by one space, depending
        // on the build's custom config.
        if (CustomConfig.isShowSingleUseName) navigationView.menu.findItem(R.id.menu_nav_username).title = userInfo.name
        else navigationView.menu.findItem(R.id.menu_nav_username).title = userInfo.firstName + " " + userInfo.lastName
        // Gender 0 shows the male label; any other value shows the female label.
        navigationView.menu.findItem(R.id.menu_nav_gender).title = if (userInfo.gender == 0) context.getString(R.string.s_male) else context.getString(R.string.s_female)
        navigationView.menu.findItem(R.id.menu_nav_birthday).title = FormatUtil.getFormatBirthDay(userInfo.birthdayDay, userInfo.birthdayMonth, userInfo.birthdayYear)
        initWeightView(context, navigationView, userInfo)
        initHeightView(context, navigationView, userInfo)
        initCountryView(context, navigationView, userInfo)


    }


    private fun initWeightView(context: Context, navigationView: NavigationView, user: UserInfo) {
        Log.e("test", "体重：" + (user.weight * 10).toString())
        // Truncates to one decimal rather than rounding: a weight of 70.56 gives 705.6, then 705,
        // then "70.5".
        var tWeight = ((user.weight * 10).toInt() / 10f).toString()
        var tUnit = " " + context.getString(R.string.s_kg)
        // Unit 1 selects imperial display; any other value keeps kilograms.
        if (user.unit == 1) {
            val tPound = ToolUtil.KgToPound(user.weight)
            // The custom types "selnorex", "TechFusion", "aigo" and "titan" show pounds rounded to
            // one decimal (155.56 becomes "155.6"); every other custom type shows whole pounds
            // ("156").
            tWeight = if (DiffUIFromCustomTypeUtil.returnCustomType() == "selnorex" || DiffUIFromCustomTypeUtil.returnCustomType() == "TechFusion" || DiffUIFromCustomTypeUtil.returnCustomType() == "aigo" || DiffUIFromCustomTypeUtil.returnCustomType() == "titan") ((Math.round(tPound * 10) / 10f).toString()) else (Math.round(tPound).toString())
            tUnit = " " + context.getString(R.string.s_lbs)
        }
        // The `!!` makes a null result from returnFormatNum throw instead of showing an empty
        // title.
        navigationView.menu.findItem(R.id.menu_nav_weight).title = ToolUtil.returnFormatNum(tWeight)!! + tUnit
    }

    private fun initHeightView(context: Context, navigationView: NavigationView, user: UserInfo) {
        LogUtil.i(TAG, "本地--height: ${user.height}")
        // Metric height is rounded to whole centimetres, so 175.6 shows as "176 cm".
        var tHeight = Math.round(user.height).toString() + " " + context.getString(R.string.s_cm)
        if (user.unit == 1) {
            val tHeightUnit = ToolUtil.heightMetricToInch(user.height)
            // The inch string must hold feet and inches separated by a dot with digits after it,
            // so "5.9" becomes "5'9"". A string with no such part leaves one element, and reading
            // index 1 throws.
            val tHeights = tHeightUnit.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            tHeight = tHeights[0] + "'" + tHeights[1] + "\"" + "  " + context.getString(R.string.s_ft_in)
        }
        LogUtil.i(TAG, "112--height: $tHeight")
        navigationView.menu.findItem(R.id.menu_nav_height).title = tHeight
    }

    private fun initCountryView(context: Context, navigationView: NavigationView, user: UserInfo) {
        // The country code is looked up in a map built from the application context; a code
        // missing from the map sets a null title.
        navigationView.menu.findItem(R.id.menu_nav_country).title = CountryOperator.INSTANCE.getCountryMap(context.applicationContext)[user.country]
    }

    fun initBundle(bundle: Bundle?, pvSpCall: PVSPCall): UserInfo {
        var tUserInfo: UserInfo
        // A UserInfo already in the Bundle is preferred. The stored profile is read only when the
        // Bundle is null or lacks the key.
        tUserInfo = bundle?.getSerializable(PublicConstant.USER_INFO) as UserInfo? ?: PublicVar.getUserInfo(pvSpCall)
        return tUserInfo
    }

    @JvmOverloads
    fun showToastSuccess(context: Context, isGoneDialog: Boolean = true) {
        if (isGoneDialog) DialogUtil.closeDialog();
        showToast(context, R.string.s_successful)
    }

    @JvmOverloads
    fun showToastFailed(context: Context, isGoneDialog: Boolean = true) {
        if (isGoneDialog) DialogUtil.closeDialog();
        showToast(context, R.string.s_failed)
    }

    fun showToastResult(context: Context, isSuccess: Boolean, isGoneDialog: Boolean = true) {
        if (isGoneDialog) DialogUtil.closeDialog();
        showToast(context, if (isSuccess) R.string.s_successful else R.string.s_failed)
    }

    /**
     * A two-argument Kotlin call resolves here rather than to the overload with a default, so the
     * global PublicVar.isShowToast flag decides.
     */
    fun showToast(context: Context, descId: Int) {
        showToast(context, descId, PublicVar.isShowToast)
    }

    fun showToast(context: Context, descId: Int, isShowToast: Boolean = true) {
        // An explicit flag overrides the global one. The context must be an Activity or the cast
        // throws.
        if (isShowToast) ToastUtil.showToast((context as Activity), descId)

    }

    fun showToast(context: Context, showDesc: String) {
        // Like the Int form, this string form follows the global flag; the next overload takes an
        // explicit flag instead.
        if (PublicVar.isShowToast) ToastUtil.showToast((context as Activity), showDesc)
    }

    fun showToast(context: Context, showDesc: String, isShowToast: Boolean = true) {
        if (isShowToast) ToastUtil.showToast((context as Activity), showDesc)
    }

    fun rotateAnim(animTime: Int): Animation {
        // Rotates about the view's centre from animTime×3 degrees back to 0. For example, 1000 ms
        // turns from 3000° to 0° at a steady rate. RESTART has effect only if the caller sets a
        // repeat count.
        var rotateA = RotateAnimation((animTime * 3f), 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateA.duration = animTime.toLong()
        rotateA.interpolator = LinearInterpolator()
        rotateA.fillBefore = true
        rotateA.repeatMode = Animation.RESTART
        return rotateA
    }

    fun showOTAUpdateDialog(context: Activity, pvSpCall: PVSPCall, mDialogCancelCallBack: DialogUtil.DialogCancelCallBack) {
        // Below 30 the user gets a low-power toast and no update dialog appears.
        if (pvSpCall.batteryPower < 30) {
            ToastUtil.showToast(context, R.string.s_low_power_tip)
            return
        }
        // The message is filled with PublicVar.serverVersion; confirming it runs
        // ShowOTAUpdateOkCallBack with this Activity.
        DialogUtil.showChooseGrayGoogleDialog(context, R.string.s_updates, String.format(context.getString(R.string.s_setting_update_firmware_tip), PublicVar.serverVersion), ShowOTAUpdateOkCallBack(context), mDialogCancelCallBack)
    }

    fun initPopupWindow(popupWindow: PopupWindow) {
        // Outside touches and focus are enabled together with a fully transparent background, so a
        // tap outside dismisses the full-width popup.
        popupWindow.setOutsideTouchable(true)
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setFocusable(true)
        popupWindow.setAnimationStyle(R.style.AnimPush)
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00ffffff))
    }

    fun resetEditText4Hint(editText: EditText, hintResId: Int) {
        // The text is cleared first so that the new hint is actually visible.
        editText.setText("");
        editText.setHint(hintResId);
    }

    fun resetTextView4Hint(editText: TextView, hintResId: Int) {
        editText.setText("");
        editText.setHint(hintResId);
    }

    /**
     * The device name is the title and a fixed string is the message; only the OK callback is
     * passed in.
     */
    fun showUnbindDialog(context: Activity, name: String, okCallBack: DialogUtil.DialogOkCallBack) {
        DialogUtil.showChooseGrayGoogleDialog(context, name, R.string.s_unpair_app, okCallBack)
    }

    fun showExitApp(activity: Activity) {
        DialogUtil.showKeepRunningBackDialog(activity, -1, R.string.s_keep_app_running, ExitAppOkCallBack(activity), ExitAppCancelCallBack(activity))
    }

    fun Logout(context: Activity) {
        // No cancel callback is passed, so only confirming takes the logout path.
        DialogUtil.showKeepRunningBackDialog(context, R.string.s_log_out, R.string.s_log_out_tip, LogoutOkCallBack(context), null)
    }

    fun setDrawerLockMode(isShowDrawer: Boolean) {
        // Does nothing when PublicVar.drawer is null. Locking closed both hides the drawer and
        // blocks swipe-open.
        PublicVar.drawer?.setDrawerLockMode(if (isShowDrawer) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun showButtonSuccessOrFailed(btn_next: Button?, isSuccessBind: Boolean) {
        // A missing button is skipped so callers can pass views that may not be bound.
        if (btn_next == null) return

        if (isSuccessBind) DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btn_next) else DiffUIFromCustomTypeUtil.updateRedButtonDrawable(btn_next)
        // Success gives a blue button reading Next; failure gives a red button reading Try again.
        btn_next.setText(if (isSuccessBind) R.string.s_next else R.string.s_try_again)
    }

    fun setSwitchButtonToggleBackground(context: Context, btn_setting_system: TextView?, btn_system_device: TextView?, isDeviceType: Boolean) {
        // The two buttons always take opposite looks. When isDeviceType is true,
        // btn_setting_system gets the light text and empty background and btn_system_device gets
        // white text and the filled background; false swaps them.
        btn_setting_system?.setTextColor(if (isDeviceType) context.getResources().getColor(R.color.colorTextCustomLight) else Color.WHITE)
        btn_system_device?.setTextColor(if (!isDeviceType) context.getResources().getColor(R.color.colorTextCustomLight) else Color.WHITE)
        val deviceId: Int = if (isDeviceType) ViewUIConfigUtil.returnSettingTypeEmptyButtonBG() else ViewUIConfigUtil.returnSettingTypeBlueButtonBG()
        val systemId: Int = if (!isDeviceType) ViewUIConfigUtil.returnSettingTypeEmptyButtonBG() else ViewUIConfigUtil.returnSettingTypeBlueButtonBG()
        btn_setting_system?.setBackground(ContextCompat.getDrawable(context, deviceId))
        btn_system_device?.setBackground(ContextCompat.getDrawable(context, systemId))
    }

    fun setSettingSwitchButtonToggleBackground(context: Context, btn_setting_system: TextView?, btn_system_device: TextView?, isDeviceType: Boolean) {
        btn_setting_system?.setTextColor(if (isDeviceType) context.getResources().getColor(R.color.colorTextCustomLight) else Color.WHITE)
        btn_system_device?.setTextColor(if (!isDeviceType) context.getResources().getColor(R.color.colorTextCustomLight) else Color.WHITE)
        // Same swap as setSwitchButtonToggleBackground, but the filled state uses the alternate
        // returnSettingTypeBlueButtonBGs drawable.
        val deviceId: Int = if (isDeviceType) ViewUIConfigUtil.returnSettingTypeEmptyButtonBG() else ViewUIConfigUtil.returnSettingTypeBlueButtonBGs()
        val systemId: Int = if (!isDeviceType) ViewUIConfigUtil.returnSettingTypeEmptyButtonBG() else ViewUIConfigUtil.returnSettingTypeBlueButtonBGs()
        btn_setting_system?.setBackground(ContextCompat.getDrawable(context, deviceId))
        btn_system_device?.setBackground(ContextCompat.getDrawable(context, systemId))
    }


    fun judgeTextIsEmpty(text: String): Boolean {
        // Trims every character at or below a space, including tabs and newlines, so "  \t" counts
        // as empty.
        return TextUtils.isEmpty(text.trim { it <= ' ' })
    }

    fun showGlideImage(context: Context, view: ImageView, bitmap: Bitmap) {
        // A recycled bitmap is not loaded at all. Load errors are printed instead of thrown, as in
        // the other try-wrapped loaders.
        if (bitmap.isRecycled) return
        try {
            // Hardware bitmap configs are disallowed, so the decoded image is kept in a software
            // config.
            GlideApp.with(context).load(bitmap).disallowHardwareConfig().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showGlideResId(context: Context, view: ImageView, id: Int) {
        try {
            GlideApp.with(context).load(id).disallowHardwareConfig().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showGlideDrawable(context: Context, view: ImageView, drawable: Drawable?) {
        if (drawable != null)
            // A null drawable leaves the view unchanged. Unlike the other loaders, this call is
            // not wrapped in try/catch.
            GlideApp.with(context).load(drawable).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view)
    }

    fun showGlideImage(context: Context, view: ImageView, path: String) {
        try {
            val filePath: String = if (!path.startsWith("file://")) "file://" + path else path
            GlideApp.with(context).load(filePath).into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun showGlideCircleImage(context: Context, imageView: ImageView, bitmap: Bitmap) {
        try {
            // CircleCrop clips the bitmap to a circle before it is shown.
            GlideApp.with(context).load(bitmap).apply(
                    RequestOptions.bitmapTransform(CircleCrop())).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun goBack2ShortcutSettings() {
        // Navigates to ShortcutSettingsUI with no arguments by passing a null Bundle.
        goBack2ShortcutSettings(null)
    }

    fun goBack2ShortcutSettings(bundle: Bundle?) {
        UIManager.changeUI(ShortcutSettingsUI::class.java, bundle)
    }
}
