/*
 * Shows the final "all set" screen of a settings flow. init inflates the layout, styles the title
 * and next button through DiffUIFromCustomTypeUtil, and registers the button for clicks. initData
 * then picks the picture by app package name and device type. Pressing the button calls goBack,
 * which switches screens through UIManager.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.presenter.util.LogUtil

class SettingAllSetUI : BaseUI {

    companion object {
        val TAG = "SettingAllSetUI"
    }

    private var iv_setting_all_set: ImageView? = null

    constructor(context: Context) : super(context)

    override fun init() {
        // middle must be assigned first, because every view lookup below goes through it.
        middle = View.inflate(context, R.layout.ui_setting_all_set, null) as ViewGroup

        iv_setting_all_set = middle?.findViewById(R.id.iv_setting_all_set) as ImageView?

        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, middle?.findViewById(R.id.tv_show_text) as TextView)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(middle?.findViewById(R.id.btn_next))

        setOnClickListener(middle?.findViewById(R.id.btn_next))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> {
                goBack()
            }
        }
    }

    override fun initData() {
        super.initData()

        // The logged value comes from DiffUIFromDeviceTypeUtil, while the aigo branch below tests
        // DeviceConfig.deviceType instead.
        LogUtil.i(TAG, "deviceType: ${DiffUIFromDeviceTypeUtil.returnDeviceType()}")

        // The aigo image needs both the package match and device type "P02AGZ". The titan image
        // depends only on the package. Any other case falls through to updatePairUIBG.
        if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName && "P02AGZ" == DeviceConfig.deviceType)
        {
            iv_setting_all_set?.setImageResource(R.mipmap.aigo_p02agz_image)
        }
        else if (PublicConstant.titanPackageName == GlobalApplication.context!!.packageName)
        {
            iv_setting_all_set?.setImageResource(R.mipmap.titan_p01b_all_set)
        }
        else
        {
            DiffUIFromCustomTypeUtil.updatePairUIBG(context, iv_setting_all_set, false)
        }

    }

    override fun goBack() {
        // Devices reporting "WNB11-A" continue to SettingSosUI; all others go to ActivityUI.
        UIManager.changeUI(if ("WNB11-A" == DiffUIFromDeviceTypeUtil.returnDeviceType()) SettingSosUI::class.java else ActivityUI::class.java, false)
    }

    override fun getID(): String? {
        return ID.SET_ALL_SET
    }

}
