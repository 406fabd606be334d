/*
 * Shows setup instructions, one phone brand at a time, for letting the app keep running in the
 * background, and lets the user switch brand through a wheel dialog. After init inflates the
 * layout and binds the views, initData picks a starting brand from Build.BRAND and calls
 * refreshView, which rebuilds the tip list. Confirming a brand in the dialog stores it and calls
 * refreshView again. mCurrPhoneIndex is the one piece of state linking the brand label, the tip
 * branch and the dialog's initial selection.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.selnorex.common.R
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import android.support.v4.content.ContextCompat
import java.util.Locale

class SettingBgRunPermissionUI(context: Context) : BaseUI(context) {
    private var mTvSwitch: TextView? = null

    private var mTvCurrPhone: TextView? = null

    private var mLlTipsContainer: LinearLayout? = null

    /**
     * Position of the chosen brand. It indexes bg_permission_phones and selects a branch in
     * refreshView, so it must stay within that array's bounds.
     */
    private var mCurrPhoneIndex: Int = 0

    companion object {
        val TAG = "SettingBgRunPermissionUI"
    }

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_bg_run_permission, null) as ViewGroup

        // initView looks up its views inside middle, so the layout must be inflated first.
        initView()
    }

    override fun getID(): String? = ID.SETTING_BG_RUN_PERMISSION

    override fun initData() {
        loadDataToView()
    }



    override fun goBack() {
        UIManager.changeUI(SettingNotificationUI::class.java, null, false)
    }

    private fun initView() {
        mTvSwitch = middle?.findViewById(R.id.tv_change)
        mTvCurrPhone = middle?.findViewById(R.id.tv_curr_phone)
        mLlTipsContainer = middle?.findViewById(R.id.ll_tips_container)

        setOnClickListener(mTvSwitch)
    }

    private fun loadDataToView() {
        // getPhoneIndex searches phone_brands, but its result is used against bg_permission_phones
        // and the when branches, so all three must list brands in the same order.
        mCurrPhoneIndex = getPhoneIndex()
        refreshView()
    }

    private fun refreshView() {
        val phones = context.resources.getStringArray(R.array.bg_permission_phones)
        val list = phones.asList()

        // The brand name fills the format placeholder in s_curr_phone.
        mTvCurrPhone?.text = context.resources.getString(R.string.s_curr_phone, list[mCurrPhoneIndex])

        // Maps a heading string id to a tip string id. mutableMapOf keeps insertion order, so the
        // headings appear in the order each branch adds them.
        val tips = mutableMapOf<Int, Int>()
        // An index with no branch leaves the map empty, so the container ends up blank and only
        // the brand label is shown.
        when(mCurrPhoneIndex) {
            0 -> {
                tips[R.string.s_auto_start_manager] = R.string.s_samsung_auto_start_manager_tip
                tips[R.string.s_app_lock_and_white_list] = R.string.s_samsung_lock_and_white_list_tip
                tips[R.string.s_third_app_security] = R.string.s_samsung_third_security_tip
            }
            1 -> {
                tips[R.string.s_auto_start_manager] = R.string.s_vivo_auto_start_manager_tip
                tips[R.string.s_power_manager] = R.string.s_vivo_power_manager_tip
                tips[R.string.s_application_white_list] = R.string.s_vivo_white_list_tip
            }
            2 -> {
                tips[R.string.s_auto_start_manager] = R.string.s_oppo_auto_start_manager_tip
                tips[R.string.s_association_start_manager] = R.string.s_association_start_manager_tip
                tips[R.string.s_power_manager] = R.string.s_oppo_power_manager_tip
                tips[R.string.s_lock_app] = R.string.s_oppo_lock_app_tip
            }
            3 -> {
                tips[R.string.s_auto_start_manager] = R.string.s_huawei_auto_start_manager_tip
                // When the default locale's language is Italian, the Huawei power manager entry is
                // left out, so that branch shows two tips instead of three.
                if ("it" != Locale.getDefault().language){
                    tips[R.string.s_power_manager] = R.string.s_huawei_power_manager_tip
                }
                tips[R.string.s_lock_app] = R.string.s_huawei_lock_app_tip
            }
        }

        // Clearing first stops tips from earlier refreshes piling up when the user switches
        // brands.
        mLlTipsContainer?.removeAllViews()

        for (tip in tips.keys) {
            val tvTag = TextView(context)
            val tvTip = TextView(context)

            // Views are added before they are styled because LinearLayout gives each child default
            // LinearLayout.LayoutParams on addView. Before that, layoutParams would be null and
            // the casts below would fail.
            mLlTipsContainer?.addView(tvTag)
            mLlTipsContainer?.addView(tvTip)

            tvTag.setText(tip)
            tvTag.setTextColor(ContextCompat.getColor(context, android.R.color.black))
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            tvTag.maxLines = 1
            tvTag.ellipsize = TextUtils.TruncateAt.END
            // These are the params the container holds, so changing their margins places the
            // heading 20dp below the previous tip and 10dp in from the edge.
            val layoutParams = tvTag.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = UnitUtil.dp2px(context,20f)
            layoutParams.leftMargin = UnitUtil.dp2px(context,10f)

            // Each tip string takes the app's label as its format argument, so the instructions
            // name this app.
            tvTip.text = context.resources.getString(tips[tip] as Int, context.packageManager.getApplicationLabel(context.applicationInfo))
            tvTip.setTextColor(ContextCompat.getColor(context, R.color.grgray))
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            val layoutParams2 = tvTip.layoutParams as LinearLayout.LayoutParams
            layoutParams2.topMargin = UnitUtil.dp2px(context,10f)
            layoutParams2.leftMargin = UnitUtil.dp2px(context,10f)
        }
    }

    private fun showPhoneSelectDialog() {
        val phones = context.resources.getStringArray(R.array.bg_permission_phones)
        val phoneList = phones.toMutableList()

        val dialog = DialogUtil.initWheelCustomDialog(
                object : WheelCustomDialog.OnWheelDialogStatusClickListener {
                    // Stays -1 until the wheel settles a text on its center slot, so pressing OK
                    // with no settled pick keeps the current brand.
                    var endIndex = -1

                    override fun onOkWheelStatusClick() {
                        LogUtil.i(TAG, "onOkWheelStatusClick")
                        if (endIndex >= 0) {
                            mCurrPhoneIndex = endIndex
                            refreshView()
                        }
                    }

                    override fun endSelect(v: View, id: Int, text: String) {
                        // Only the center item counts as the pick. indexOf returns -1 for a text
                        // not in the list, which onOkWheelStatusClick then ignores.
                        if (v.tag as Int == WheelLinearLayout.CENTER_TAG) {
                            endIndex = phoneList.indexOf(text)
                            LogUtil.i(TAG, "showPhoneSelectDialog->text: $text")
                        }
                    }
                })
        dialog?.setSelectedFont(WheelLinearLayout.CENTER_TAG, 20f)
        // Opens the wheel on the brand currently shown.
        dialog?.setData(null, 0, phoneList, mCurrPhoneIndex, null, 0)
        // Requires context to be an Activity, since the cast throws otherwise.
        dialog?.show(context as Activity)
    }

    // Matches the device brand against the known brands; falls back to the first entry.
    private fun getPhoneIndex() : Int {
        // The brand is lowercased with a fixed locale, so the match doesn't follow the user's
        // language rules. The first array entry contained in it wins: if BRAND were "Vivo" and the
        // array held "vivo" at index 1, the result would be 1. If nothing matches, 0 is returned.
        val currPhone = Build.BRAND.toLowerCase(Locale.CHINA)
        val phones = context.resources.getStringArray(R.array.phone_brands)

        for (index in phones.indices) {
            if (currPhone.contains(phones[index])) {
                return index
            }
        }

        return 0
    }

    override fun onClick(v: View) {
        // Only tv_change is registered for clicks, so other ids do nothing.
        if (v.id == R.id.tv_change) {
            showPhoneSelectDialog()
        }
    }
}
