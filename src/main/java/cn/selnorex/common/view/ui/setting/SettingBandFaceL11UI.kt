/*
 * Lets the user pick one of three watch-face layouts for a band, for either 12-hour or 24-hour
 * time, and sends the choice over Bluetooth. init builds the view, and initData then loads the
 * state: from the bundle if one is present, in which case that state is sent to the device at
 * once, or else from stored preferences plus a device query. Three fields (curIs12Hours,
 * curDataFormat, curIsShowBattery) hold the applied setting and decide which face image is marked
 * as selected. mIs12Hours only decides which tab and row are shown. Bluetooth results come back
 * through onBluetoothSuccess and onBluetoothFail, which close the progress dialog and redraw the
 * marks.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVBluetoothCallback

/**
 * 手环表盘样式设置（L11）
 */
class SettingBandFaceL11UI(context: Context) : BaseUI(context) {
    /**
     * Rows of faces for each time mode; setDeviceTypeView keeps exactly one of them visible,
     * chosen by mIs12Hours.
     */
    private var ll_setting_band_face_l11_12: LinearLayout? = null
    private var ll_setting_band_face_l11_24: LinearLayout? = null

    private var mBtn12Hours: Button? = null
    private var mBtn24Horus: Button? = null
    /**
     * The tab the user is viewing, kept apart from curIs12Hours so that switching tabs never
     * changes what is sent to the device.
     */
    private var mIs12Hours = false

    private var iv_l11_12_1: ImageView? = null
    private var iv_l11_12_2: ImageView? = null
    private var iv_l11_12_3: ImageView? = null

    private var iv_l11_24_1: ImageView? = null
    private var iv_l11_24_2: ImageView? = null
    private var iv_l11_24_3: ImageView? = null

    /**
     * The setting last applied or pending. A negative curDataFormat selects face 1, which has no
     * date.
     */
    private var curIs12Hours = false
    private var curIsShowBattery = false
    private var curDataFormat = 0
    override fun getID(): String? = ID.SETTING_BAND_FACE

    /**
     * Defaults to the 12-hour tab so the buttons have a highlighted state before initData replaces
     * it with the real mode.
     */
    override fun init() {
        mIs12Hours = true
        initView()
        initButtonView()
    }

    override fun goBack() {
        super.goBack()
        UIManager.changeUI(SettingUI::class.java)
    }

    /**
     * init views
     */
    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_band_face, null) as ViewGroup

        mBtn12Hours = middle?.findViewById(R.id.btn_12_hours)
        mBtn24Horus = middle?.findViewById(R.id.btn_24_hours)
        // The layout is shared, so the generic face grid is hidden and the L11 block is shown in
        // its place.
        middle?.findViewById<View>(R.id.grid_band_face)?.visibility = View.GONE
        middle?.findViewById<View?>(R.id.ll_setting_band_face_l11)?.visibility = View.VISIBLE

        ll_setting_band_face_l11_12 = middle?.findViewById(R.id.ll_setting_band_face_l11_12)
        ll_setting_band_face_l11_24 = middle?.findViewById(R.id.ll_setting_band_face_l11_24)
        iv_l11_12_1 = middle?.findViewById(R.id.iv_setting_band_face_l11_12_1_select)
        iv_l11_12_2 = middle?.findViewById(R.id.iv_setting_band_face_l11_12_2_select)
        iv_l11_12_3 = middle?.findViewById(R.id.iv_setting_band_face_l11_12_3_select)
        iv_l11_24_1 = middle?.findViewById(R.id.iv_setting_band_face_l11_24_1_select)
        iv_l11_24_2 = middle?.findViewById(R.id.iv_setting_band_face_l11_24_2_select)
        iv_l11_24_3 = middle?.findViewById(R.id.iv_setting_band_face_l11_24_3_select)
        iv_l11_12_1?.setOnClickListener(this)
        iv_l11_12_2?.setOnClickListener(this)
        iv_l11_12_3?.setOnClickListener(this)
        iv_l11_24_1?.setOnClickListener(this)
        iv_l11_24_2?.setOnClickListener(this)
        iv_l11_24_3?.setOnClickListener(this)
        mBtn12Hours?.setOnClickListener(this)
        mBtn24Horus?.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        if (bundle != null) {
            // The bundle was checked non-null just above, so the !! cannot fail. A missing key
            // yields false or 0, which would select the 24-hour second face.
            curIs12Hours = bundle?.getBoolean(PublicConstant.BUNDLE_IS_12_HOUR)!!
            curDataFormat = bundle?.getInt(PublicConstant.BUNDLE_DATE_FORMAT)!!
            curIsShowBattery = bundle?.getBoolean(PublicConstant.BUNDLE_IS_SHOW_BATTERY)!!
            DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false)
            // The time mode is encoded as 2 for 12-hour and 1 for 24-hour, and battery as 1 or 0,
            // with the trailing arguments sent as zero. For example, 12-hour with battery and date
            // format 0 sends (0, 2, 1, 0, …).
            pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, curDataFormat, if (curIs12Hours) 2 else 1,
                if (curIsShowBattery) 1 else 0, 0, 0, 0, 0, 0
            )
        } else {
            // The same encoding read back: a stored timeFormat of 2 means 12-hour.
            curIs12Hours = pvSpCall.timeFormat == 2

            curDataFormat = pvSpCall.dateFormat

            curIsShowBattery = pvSpCall.batteryShow > 0

            // The device is queried only when it is connected. Otherwise the stored values are
            // shown without a dialog.
            if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false)
                pvBluetoothCall.getTimeSurfaceSetting(pvBluetoothCallback)
            }
        }
        // The tab follows the applied mode, so the row holding the selected mark is the visible
        // one.
        mIs12Hours = curIs12Hours
        initButtonView()
        setDeviceTypeView()
    }

    /**
     * Shows the row for the current tab, resets all six images to unselected, then marks one in
     * the row of curIs12Hours. A negative date format gives face 1, battery shown gives face 3,
     * and anything else gives face 2. For example, 24-hour with format 0 and battery true marks
     * iv_l11_24_3. If the tab differs from curIs12Hours, the mark sits in the hidden row.
     */
    private fun setDeviceTypeView() {
        ll_setting_band_face_l11_12?.visibility = View.VISIBLE
        ll_setting_band_face_l11_24?.visibility = View.VISIBLE
        if (mIs12Hours) {
            ll_setting_band_face_l11_24?.visibility = View.GONE
        } else {
            ll_setting_band_face_l11_12?.visibility = View.GONE
        }
        iv_l11_12_1?.setImageResource(R.mipmap.setting_watch_faces_next)
        iv_l11_12_2?.setImageResource(R.mipmap.setting_watch_faces_next)
        iv_l11_12_3?.setImageResource(R.mipmap.setting_watch_faces_next)

        iv_l11_24_1?.setImageResource(R.mipmap.setting_watch_faces_next)
        iv_l11_24_2?.setImageResource(R.mipmap.setting_watch_faces_next)
        iv_l11_24_3?.setImageResource(R.mipmap.setting_watch_faces_next)
        if (curIs12Hours) {
            if (curDataFormat < 0) {
                iv_l11_12_1?.setImageResource(R.mipmap.setting_watch_faces_select)
            } else if (curIsShowBattery) {
                iv_l11_12_3?.setImageResource(R.mipmap.setting_watch_faces_select)
            } else {
                iv_l11_12_2?.setImageResource(R.mipmap.setting_watch_faces_select)
            }
        } else {
            if (curDataFormat < 0) {
                iv_l11_24_1?.setImageResource(R.mipmap.setting_watch_faces_select)
            } else if (curIsShowBattery) {
                iv_l11_24_3?.setImageResource(R.mipmap.setting_watch_faces_select)
            } else {
                iv_l11_24_2?.setImageResource(R.mipmap.setting_watch_faces_select)
            }
        }

    }

    /**
     * The active tab gets white text and the blue selector, and the other tab gets light text and
     * the blank background. Each ternary is inverted between the two buttons, so exactly one of
     * them is highlighted.
     */
    private fun initButtonView() {
        mBtn12Hours?.setTextColor(if (!mIs12Hours) context.resources.getColor(R.color.colorTextCustomLight) else Color.WHITE)
        mBtn24Horus?.setTextColor(if (mIs12Hours) context.resources.getColor(R.color.colorTextCustomLight) else Color.WHITE)

        mBtn12Hours?.background = if (!mIs12Hours) context.resources.getDrawable(R.mipmap.setting_img_floor_blank) else context.resources.getDrawable(R.drawable.blue_button_selector)
        mBtn24Horus?.background = if (mIs12Hours) context.resources.getDrawable(R.mipmap.setting_img_floor_blank) else context.resources.getDrawable(R.drawable.blue_button_selector)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_12_hours -> {
                // Tapping the tab already shown does nothing, which avoids a needless redraw.
                if (mIs12Hours) return
                mIs12Hours = true
                initButtonView()
                setDeviceTypeView()

            }
            R.id.btn_24_hours -> {
                if (!mIs12Hours) return
                mIs12Hours = false
                initButtonView()
                setDeviceTypeView()
            }

            // Face 1 needs no date format, so it is sent directly with format -1 and no battery.
            // The marks are redrawn right away, before the device replies.
            R.id.iv_setting_band_face_l11_12_1_select -> {
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                curIs12Hours = true
                curDataFormat = -1
                curIsShowBattery = false
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false)
                pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, curDataFormat, if (curIs12Hours) 2 else 1,
                    if (curIsShowBattery) 1 else 0, 0, 0, 0, 0, 0
                )
                setDeviceTypeView()
            }
            // Faces 2 and 3 need a date format. Instead of sending anything, the choice is written
            // to the bundle and the date format screen is opened with it.
            R.id.iv_setting_band_face_l11_12_2_select -> {
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                curIs12Hours = true
                curIsShowBattery = false
                curDataFormat = 0
                proBundle()
                UIManager.changeUI(SettingAdvancedDateFormatUI::class.java, bundle, false)
                setDeviceTypeView()
            }
            R.id.iv_setting_band_face_l11_12_3_select -> {
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                curIs12Hours = true
                curIsShowBattery = true
                curDataFormat = 0
                proBundle()
                UIManager.changeUI(SettingAdvancedDateFormatUI::class.java, bundle, false)
                setDeviceTypeView()
            }
            R.id.iv_setting_band_face_l11_24_1_select -> {
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                curIs12Hours = false
                curIsShowBattery = false
                curDataFormat = -1
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false)
                pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, curDataFormat, if (curIs12Hours) 2 else 1,
                    if (curIsShowBattery) 1 else 0, 0, 0, 0, 0, 0
                )
                setDeviceTypeView()
            }
            R.id.iv_setting_band_face_l11_24_2_select -> {
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                curIs12Hours = false
                curIsShowBattery = false
                curDataFormat = 0
                proBundle()
                UIManager.changeUI(SettingAdvancedDateFormatUI::class.java, bundle, false)
                setDeviceTypeView()
            }
            R.id.iv_setting_band_face_l11_24_3_select -> {
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                curIs12Hours = false
                curIsShowBattery = true
                curDataFormat = 0
                proBundle()
                UIManager.changeUI(SettingAdvancedDateFormatUI::class.java, bundle, false)
                setDeviceTypeView()
            }
            else -> {
            }
        }
    }

    /**
     * Creates the bundle on first use and writes the three keys that initData reads back when a
     * bundle is present.
     */
    private fun proBundle() {
        if (bundle == null) {
            bundle = Bundle()
        }
        bundle?.putBoolean(PublicConstant.BUNDLE_IS_12_HOUR, curIs12Hours)
        bundle?.putBoolean(PublicConstant.BUNDLE_IS_SHOW_BATTERY, curIsShowBattery)
        bundle?.putInt(PublicConstant.BUNDLE_DATE_FORMAT, curDataFormat)
    }

    /**
     * For a query, the dialog is closed and resetL11DateFormat is run on the preferences before
     * they are reread, so the view shows the values as they are after that call. Both set commands
     * show a success toast and redraw the marks.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.GET_TIME_SURFACE_SETTING -> {
                DialogUtil.closeDialog()
                DiffNotUIFromDeviceTypeUtil.resetL11DateFormat(pvSpCall)
                curIs12Hours = pvSpCall.timeFormat == 2
                curDataFormat = pvSpCall.dateFormat
                curIsShowBattery = pvSpCall.batteryShow > 0
                mIs12Hours = curIs12Hours
                initButtonView()
                setDeviceTypeView()
            }
            PVBluetoothCallback.BluetoothCommandType.SET_TIME_SURFACE_SETTING, PVBluetoothCallback.BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW -> {
                ViewUtil.showToastSuccess(context)
                setDeviceTypeView()

            }
            else -> {
            }
        }
    }

    /**
     * Every failure closes the dialog. Only the query and SET_TIME_SURFACE_SETTING failures show a
     * message; any other command fails silently.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.GET_TIME_SURFACE_SETTING -> {
                ViewUtil.showToast(context, R.string.s_get_band_fale_failed)
            }
            PVBluetoothCallback.BluetoothCommandType.SET_TIME_SURFACE_SETTING -> {
                ViewUtil.showToastFailed(context, false)
            }
            else -> {
            }
        }
    }

    companion object {
        private const val TAG = "SettingBandFaceL11UI"
    }
}
