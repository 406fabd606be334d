/*
 * Shows a grid of watch faces for the connected band and lets the user pick one, split into a
 * 12-hour set and a 24-hour set that two toggle buttons switch between. initData asks the band for
 * its current face setting; the reply in onBluetoothSuccess sets the hour mode, rebuilds the list
 * for the device type and highlights the matching entry. Tapping a grid item stores it in mTmpFace
 * and sends its fields to the band, and only the band's confirmation promotes it to mCurrFace.
 * mIs12Hours, mWatchFaces and mCurrFace are shared by these steps, so loadFaceList has to run
 * before restoreWatchFace.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView

import cn.selnorex.common.R
import cn.selnorex.common.adapter.BandFaceAdapter
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.model.BandWatchFace
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil

import java.util.Calendar

class SettingBandFaceL38UI(context: Context) : BaseUI(context) {

    companion object {
        private val TAG = SettingBandFaceL38UI::class.java.simpleName
    }

    private var mBtn12Hours: Button? = null

    private var mBtn24Horus: Button? = null

    private var mGridBandFace: GridView? = null

    private var mAdapter: BandFaceAdapter? = null

    /**
     * Rebuilt in place by loadFaceList for the current hour mode and device type; the adapter is
     * handed this same list, so clearing it also empties the grid's data.
     */
    private var mWatchFaces: MutableList<BandWatchFace>? = null

    /**
     * The face the band is known to use, either as reported by GET_TIME_SURFACE_SETTING or as
     * confirmed by SET_TIME_SURFACE_SETTING; restoreWatchFace highlights whichever entry matches
     * it.
     */
    private var mCurrFace: BandWatchFace? = null

    /**
     * The face most recently tapped and sent to the band, held until the band answers; it only
     * becomes mCurrFace on success, so a failed send leaves the old highlight in place.
     */
    private var mTmpFace: BandWatchFace? = null

    /**
     * Drives both the button styling and which branch loadFaceList builds; onBluetoothSuccess
     * overwrites it with the band's own mode.
     */
    private var mIs12Hours = false

    private var mScreenFormat = 0

    // Daytime is from the start of the day until 18:00
    private fun isLight(): Boolean {
        // One timestamp is read and reused for both the calendar and the comparison, so the bounds
        // and the tested instant cannot drift apart between calls.
        val nowTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = nowTime
        TimeUtil.resetDayStart(calendar)
        calendar.set(Calendar.MILLISECOND, 0)
        val begin = calendar.timeInMillis
        // Reusing the day-start calendar and only moving the hour gives 18:00 of the same day, so
        // for example 17:59 is day (true) and 18:00 or 23:00 is night (false).
        calendar.set(Calendar.HOUR_OF_DAY, 18)
        val end = calendar.timeInMillis
        // Evaluated each time loadFaceList runs, so the day or night preview image is fixed when
        // the list is built and does not switch if 18:00 passes while the screen stays open.
        return begin <= nowTime && nowTime < end
    }

    override fun getID(): String? {
        return ID.SETTING_BAND_FACE
    }

    override fun init() {
        // Starts in 12-hour mode so the buttons have a defined look before the band replies; the
        // grid itself stays empty until a reply or a mode change calls loadFaceList.
        mIs12Hours = true
        initView()
        initButtonView()
    }

    override fun goBack() {
        super.goBack()
        UIManager.changeUI(SettingUI::class.java)
        UIManager.deleteUI(this::class.java)
    }

    private fun initView() {
        val context = context
        val middleView = View.inflate(context, R.layout.ui_setting_band_face, null) as ViewGroup
        middle = middleView
        // The layout is shared with another screen, and the ll_setting_band_face_l11 section is
        // hidden here.
        middle?.findViewById<View>(R.id.ll_setting_band_face_l11)?.visibility = View.GONE
        mBtn12Hours = middle?.findViewById<Button>(R.id.btn_12_hours)
        mBtn24Horus = middle?.findViewById<Button>(R.id.btn_24_hours)
        mGridBandFace = middle?.findViewById<GridView>(R.id.grid_band_face)
        // Both buttons route to this class's onClick, which tells them apart by view id.
        mBtn12Hours?.setOnClickListener(this)
        mBtn24Horus?.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // The request is sent only when the watch is connected; otherwise no dialog is shown and
        // no list is loaded, and the 12-hour button ignores clicks while mIs12Hours is still true.
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
            // The progress dialog opened above is closed in onBluetoothSuccess or onBluetoothFail,
            // whichever the callback reaches for this command.
            pvBluetoothCall.getTimeSurfaceSetting(pvBluetoothCallback)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Styles the pair as a toggle: the active mode gets white text on the blue selector, the other
     * gets the light text colour on the blank floor image.
     */
    private fun initButtonView() {
        mBtn12Hours?.setTextColor(
            if (mIs12Hours) {
                Color.WHITE
            } else {
                context.resources.getColor(R.color.colorTextCustomLight)
            }
        )
        mBtn24Horus?.setTextColor(
            if (mIs12Hours) {
                context.resources.getColor(R.color.colorTextCustomLight)
            } else {
                Color.WHITE
            }
        )
        mBtn12Hours?.background = if (mIs12Hours) {
            context.resources.getDrawable(R.drawable.blue_button_selector)
        } else {
            context.resources.getDrawable(R.mipmap.setting_img_floor_blank)
        }
        mBtn24Horus?.background = if (mIs12Hours) {
            context.resources.getDrawable(R.mipmap.setting_img_floor_blank)
        } else {
            context.resources.getDrawable(R.drawable.blue_button_selector)
        }
    }

    /**
     * Marks exactly the entries equal to face as selected and clears every other flag, so a stale
     * highlight from an earlier selection cannot survive; with a null face every entry is cleared.
     */
    private fun restoreWatchFace(face: BandWatchFace?) {
        // Requires mWatchFaces to be non-null, which holds because every caller runs loadFaceList
        // first or acts on a tap from the grid that list fills.
        for (i in mWatchFaces!!.indices) {
            // The match uses equals; mCurrFace from the band is built with a different constructor
            // than the list entries, so whether any entry lights up rests on how BandWatchFace
            // compares the two.
            if (mWatchFaces!![i] == face) {
                mWatchFaces!![i].isSelect = true
                LogUtil.i(TAG, "restoreWatchFace->i:$i")
            } else {
                mWatchFaces!![i].isSelect = false
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Fills the list for the current mode and device type, then installs a fresh adapter and click
     * listener; the old selection flags are lost, so callers follow it with restoreWatchFace.
     */
    private fun loadFaceList() {
        if (null == mWatchFaces) {
            mWatchFaces = ArrayList<BandWatchFace>()
        }
        // Clearing rather than replacing keeps one list object; an unrecognised device type
        // matches no branch and leaves the grid empty.
        mWatchFaces?.clear()
        // Every 12-hour entry below passes 2 as its second number and every 24-hour entry passes
        // 1, the same value onBluetoothSuccess tests at index 1 of the reply to choose the mode.
        if (mIs12Hours) {
            when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                "L28U", "L38U" -> {
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_12_1,
                            false, 4, 2, 0, 0, 0, 4, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_12_2,
                            false, 6, 2, 0, 0, 0, 2, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_12_3,
                            false, 5, 2, 1, 0, 0, 3, 0, 0
                        )
                    )
                    // L28U and L38U share this branch; the extra face is added only for L38U, so
                    // an L28U gets one entry fewer in each half of the list.
                    if (DiffUIFromDeviceTypeUtil.returnDeviceType() == "L38U") {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_12_4,
                                false, 5, 2, 1, 0, 0, 1, 1, 0
                            )
                        )
                    }
                    // Only one of the day and night images is added, and both carry the same
                    // numbers, so the band receives the same setting whichever preview is shown.
                    if (isLight()) {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_12_5,
                                false, 5, 2, 0, 0, 0, 0, 0, 0
                            )
                        )
                    } else {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_12_night_5,
                                false, 5, 2, 0, 0, 0, 0, 0, 0
                            )
                        )
                    }
                    // The second half reuses the first half's numbers except the seventh number,
                    // which is 1 instead of 0; in 12-hour mode the first three of these entries
                    // also reuse the first three images.
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_12_1,
                            false, 4, 2, 0, 0, 1, 4, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_12_2,
                            false, 6, 2, 0, 0, 1, 2, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_12_3,
                            false, 5, 2, 1, 0, 1, 3, 0, 0
                        )
                    )
                    if (DiffUIFromDeviceTypeUtil.returnDeviceType() == "L38U") {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_12_9,
                                false, 5, 2, 1, 0, 1, 1, 1, 0
                            )
                        )
                    }
                    if (isLight()) {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_12_10,
                                false, 5, 2, 0, 0, 1, 0, 0, 0
                            )
                        )
                    } else {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_12_night_10,
                                false, 5, 2, 0, 0, 1, 0, 0, 0
                            )
                        )
                    }
                }
                "L38I_3Plus" -> {
                    // The entries come in pairs that differ only in the seventh number, 0 then 1.
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_12h_01,
                            false, 0, 2, 0, 0, 0, 0, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_12h_04,
                            false, 0, 2, 0, 0, 1, 0, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_12h_03,
                            false, 4, 2, 1, 0, 0, 0, 1, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_12h_05,
                            false, 4, 2, 1, 0, 1, 0, 1, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_12h_02,
                            false, 4, 2, 0, 0, 0, 0, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_12h_06,
                            false, 4, 2, 0, 0, 1, 0, 0, 0
                        )
                    )
                }
                "L38I_OEM1_Portronics" -> {
                    // Only two faces exist for this device type, again differing only in the
                    // seventh number.
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_watchface_01_12h,
                            false, 5, 2, 1, 0, 0, 0, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_watchface_02_12h,
                            false, 5, 2, 1, 0, 1, 0, 0, 0
                        )
                    )
                }
            }
        } else {
            // Mirrors the 12-hour branch entry for entry, using 24-hour images and 1 as the second
            // number.
            when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                "L28U", "L38U" -> {
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_24_1,
                            false, 4, 1, 0, 0, 0, 4, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_24_2,
                            false, 6, 1, 0, 0, 0, 2, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_24_3,
                            false, 5, 1, 1, 0, 0, 3, 0, 0
                        )
                    )
                    if (DiffUIFromDeviceTypeUtil.returnDeviceType() == "L38U") {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_24_4,
                                false, 5, 1, 1, 0, 0, 1, 1, 0
                            )
                        )
                    }
                    if (isLight()) {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_24_5,
                                false, 5, 1, 0, 0, 0, 0, 0, 0
                            )
                        )
                    } else {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_24_night_5,
                                false, 5, 1, 0, 0, 0, 0, 0, 0
                            )
                        )
                    }
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_24_6,
                            false, 4, 1, 0, 0, 1, 4, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_24_7,
                            false, 6, 1, 0, 0, 1, 2, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38u_watchface_24_8,
                            false, 5, 1, 1, 0, 1, 3, 0, 0
                        )
                    )
                    if (DiffUIFromDeviceTypeUtil.returnDeviceType() == "L38U") {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_24_9,
                                false, 5, 1, 1, 0, 1, 1, 1, 0
                            )
                        )
                    }
                    if (isLight()) {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_24_10,
                                false, 5, 1, 0, 0, 1, 0, 0, 0
                            )
                        )
                    } else {
                        mWatchFaces?.add(
                            BandWatchFace(
                                R.mipmap.l38u_watchface_24_night_10,
                                false, 5, 1, 0, 0, 1, 0, 0, 0
                            )
                        )
                    }
                }
                "L38I_3Plus" -> {
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_24h_01, false,
                            0, 1, 0, 0, 0, 0, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_24h_04, false,
                            0, 1, 0, 0, 1, 0, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_24h_03, false,
                            4, 1, 1, 0, 0, 0, 1, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_24h_05, false,
                            4, 1, 1, 0, 1, 0, 1, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_24h_02, false,
                            4, 1, 0, 0, 0, 0, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_3plus_24h_06, false,
                            4, 1, 0, 0, 1, 0, 0, 0
                        )
                    )
                }
                "L38I_OEM1_Portronics" -> {
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_watchface_01_24h, false,
                            5, 1, 1, 0, 0, 0, 0, 0
                        )
                    )
                    mWatchFaces?.add(
                        BandWatchFace(
                            R.mipmap.l38i_watchface_02_24h, false,
                            5, 1, 1, 0, 1, 0, 0, 0
                        )
                    )
                }
            }
        }
        // A new adapter is created on every rebuild, which is why restoreWatchFace notifies
        // mAdapter only after this has run.
        mAdapter = BandFaceAdapter(context, mWatchFaces!!)
        mGridBandFace?.setAdapter(mAdapter)
        mGridBandFace?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                LogUtil.i(TAG, "mGridBandFace->onItemClick")
                // The face is read back from the adapter so the entry matches the list that is
                // currently shown, not one from an earlier mode.
                val face = parent.adapter.getItem(position) as BandWatchFace
                // Held only provisionally; SET_TIME_SURFACE_SETTING success copies it into
                // mCurrFace.
                mTmpFace = face
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false)
                // Sends the face's eight format fields in this fixed order; the progress dialog is
                // closed by the callback for this command.
                pvBluetoothCall.setTimeSurfaceSetting(
                    pvBluetoothCallback,
                    face.dateFormat, face.timeFormat, face.batteryFormat, face.lunarFormat,
                    face.screenFormat, face.backgroudStyle, face.sportDataFormat, face.usernameFormat
                )
            }
        })
    }

    /**
     * Each button is ignored when its mode is already active, so repeated taps do not rebuild the
     * list or reset the adapter.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.btn_12_hours -> {
                if (mIs12Hours) {
                    return
                }
                mIs12Hours = true
                initButtonView()
                // The list must be rebuilt before restoring, because the entries for the new mode
                // differ from those of the old one.
                loadFaceList()
                // Re-highlights the band's current face if it appears in the new mode's set; a
                // face from the other mode matches nothing, so nothing is marked.
                restoreWatchFace(mCurrFace)
            }
            R.id.btn_24_hours -> {
                if (!mIs12Hours) {
                    return
                }
                mIs12Hours = false
                initButtonView()
                loadFaceList()
                restoreWatchFace(mCurrFace)
            }
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: BluetoothCommandType) {
        when (bluetoothCommandType) {
            BluetoothCommandType.GET_TIME_SURFACE_SETTING -> {
                DialogUtil.closeDialog()
                // The band's own hour mode wins over the default set in init; for example a reply
                // whose value at index 1 is 2 selects 12-hour, any other value selects 24-hour.
                mIs12Hours = bluetoothDataIntArray!![1] == 2
                initButtonView()
                // Built after mIs12Hours is set so the list belongs to the band's mode before the
                // current face is looked up in it.
                loadFaceList()
                // The reply is read by device type: L28U and L38U use indexes 0 to 7, L38I_3Plus
                // uses 0 to 6 with 0 in the last place, and L38I_OEM1_Portronics uses 0 to 5 with
                // two trailing zeros, so the array must be at least that long.
                when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                    "L28U", "L38U" -> mCurrFace = BandWatchFace(
                        bluetoothDataIntArray!![0],
                        bluetoothDataIntArray!![1],
                        bluetoothDataIntArray!![2],
                        bluetoothDataIntArray!![3],
                        bluetoothDataIntArray!![4],
                        bluetoothDataIntArray!![5],
                        bluetoothDataIntArray!![6],
                        bluetoothDataIntArray!![7]
                    )
                    "L38I_3Plus" -> mCurrFace = BandWatchFace(
                        bluetoothDataIntArray!![0],
                        bluetoothDataIntArray!![1],
                        bluetoothDataIntArray!![2],
                        bluetoothDataIntArray!![3],
                        bluetoothDataIntArray!![4],
                        bluetoothDataIntArray!![5],
                        bluetoothDataIntArray!![6],
                        0
                    )
                    "L38I_OEM1_Portronics" -> mCurrFace = BandWatchFace(
                        bluetoothDataIntArray!![0],
                        bluetoothDataIntArray!![1],
                        bluetoothDataIntArray!![2],
                        bluetoothDataIntArray!![3],
                        bluetoothDataIntArray!![4],
                        bluetoothDataIntArray!![5],
                        0, 0
                    )
                }
                // No highlight is set for an unrecognised device type, because mCurrFace keeps its
                // earlier value, null on first load.
                restoreWatchFace(mCurrFace)
            }
            BluetoothCommandType.SET_TIME_SURFACE_SETTING -> {
                DialogUtil.closeDialog()
                ViewUtil.showToastSuccess(context)
                // The tapped face is committed only here, after the band confirms, and the grid
                // highlight moves to it.
                mCurrFace = mTmpFace
                restoreWatchFace(mCurrFace)
            }
            else -> {}
        }
        LogUtil.i(TAG, "onBluetoothSuccess")
    }

    override fun onBluetoothFail(bluetoothCommandType: BluetoothCommandType) {
        // The loading dialog is closed for every failed command, including ones not handled below.
        DialogUtil.closeDialog()
        // On either failure mCurrFace is left unchanged, so the grid keeps showing the last known
        // face.
        when (bluetoothCommandType) {
            BluetoothCommandType.GET_TIME_SURFACE_SETTING -> {
                LogUtil.i(TAG, "获取表盘图失败")
                ViewUtil.showToast(context, R.string.s_get_band_fale_failed)
            }
            BluetoothCommandType.SET_TIME_SURFACE_SETTING -> {
                LogUtil.i(TAG, "设置表盘图失败")
                ViewUtil.showToastFailed(context, false)
            }
            else -> {}
        }
        LogUtil.i(TAG, "onBluetoothFail")
    }
}
