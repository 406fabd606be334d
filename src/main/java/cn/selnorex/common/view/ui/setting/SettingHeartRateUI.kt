/*
 * Shows and edits the watch's heart-rate settings: automatic tracking with its measuring
 * frequency, a range alert with low and high limits, and on some devices a link to heart-rate
 * variability. initData fills one HeartRateSettingBean, either from the bundle or from values read
 * through pvSpCall, asking the watch for fresh values when it is connected. It then builds the
 * wheel option lists, the rows and the adapter, in that order. Row clicks open wheel dialogs and
 * toggles flip flags; both write into the same bean and refresh rows through updateShowItems, and
 * goSave sends the bean to the watch.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.HeartRateSettingBean
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPDefaultCommonValue

class SettingHeartRateUI(context: Context) : BaseUI(context) {
    private var tv_des: TextView? = null

    override
    fun init() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        tv_des = middle!!.findViewById(R.id.tv_des)
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
        // The description text is shown only when the running app's package name equals
        // PublicConstant.techFusionPackageName.
        tv_des?.visibility = if (PublicConstant.techFusionPackageName == GlobalApplication.context!!.packageName) View.VISIBLE else View.GONE
    }

    override fun initData() {
        // A bundle carries a bean handed over by another screen and is used as is; without one,
        // values come from pvSpCall.
        if (bundle == null) {
            if (!DeviceConfig.isSupportProtocolSet) {
                // Requests go out only when the watch is connected; their replies arrive in
                // onBluetoothSuccess or onBluetoothFail, which close the loading dialog opened
                // here.
                if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    DialogUtil.showLoadingDialog(context, true)
                    pvBluetoothCall.getAutoHeartRateFrequency(pvBluetoothCallback)
                    pvBluetoothCall.getHeartRateAlarmThreshold(pvBluetoothCallback)
                }
            }
            if (heartRateSettingBean == null) {
                heartRateSettingBean = HeartRateSettingBean()
            }

            // Reading spValue runs its getter, which fills the bean; the property itself yields
            // Unit.
            spValue
        } else {
            heartRateSettingBean = bundle?.getSerializable(PublicConstant.SET_VALUE) as HeartRateSettingBean
        }
        LogUtil.i(TAG, "heart: " + if (heartRateSettingBean != null) heartRateSettingBean!!.toString() else null)
        // Order matters: getSelectPos inside initList needs the bean's frequency, and initAdapter
        // hands over the rows that initShowItemList has just built.
        initList()
        initShowItemList()
        initAdapter()
    }

    override
    fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }

    override
    fun goSave() {
        DialogUtil.showLoadingDialog(context, false)
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            // Frequency 0 is sent while auto tracking is off; otherwise the chosen frequency is
            // sent.
            pvBluetoothCall.setAutoHeartRateFrequency(pvBluetoothCallback, if (heartRateSettingBean!!.autoTrack!!) heartRateSettingBean!!.frequency!! else 0)
            // The alert flag is sent as 1 or 0 together with both limits, whether or not the alert
            // is on.
            pvBluetoothCall.setHeartRateAlarmThreshold(pvBluetoothCallback, if (heartRateSettingBean!!.alert!!) 1 else 0, heartRateSettingBean!!.min!!, heartRateSettingBean!!.max!!)
        }
    }

    override
    fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        DialogUtil.closeDialog()
        // After the threshold reply, values are reread through spValue and the rows are rebuilt;
        // the frequency reply only closes the dialog.
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_HEART_RATE_ALARM_THRESHOLD) {
            spValue
            initShowItemList()
        }
        // The success toast follows only the threshold write, which goSave sends last.
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_HEART_RATE_ALARM_THRESHOLD) {
            ViewUtil.showToastSuccess(context)
        }
    }

    override
    fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        DialogUtil.closeDialog()
        ViewUtil.showToastFailed(context)
    }

    override fun getID(): String? = ID.SETTING_HEART_RATE
    private var rv_setting: RecyclerView? = null
    private var adapter: SettingTypeRecyclerAdapter? = null
    /**
     * Working copy of the settings; dialogs and toggles change it, and goSave sends it.
     */
    private var heartRateSettingBean: HeartRateSettingBean? = null
    private var showItems: MutableList<ShowItem>? = ArrayList<ShowItem>()
    private var trackList: MutableList<String>? = null
    private var minLis: MutableList<String>? = null
    private var bpmList: MutableList<String>? = null
    private var heartList: MutableList<String>? = null
    /**
     * Index in trackList where the frequency wheel opens; it keeps its previous value, 0 at first,
     * when the frequency isn't in the list.
     */
    private var selectPos: Int = 0
    /**
     * Which limit a confirmed limit dialog last changed: -1 for low, 1 for high, 0 before any
     * change.
     */
    private var updatePos: Int = 0

    private fun initAdapter() {
        adapter = SettingTypeRecyclerAdapter()
        if (adapter != null) {
            adapter!!.addDatas(showItems!!)
        }
        if (rv_setting != null) {
            rv_setting!!.adapter = adapter
        }

        if (adapter != null) {
            adapter!!.setOnItemClickListener(object : OnMemberItemClickListener {
                override
                fun onItemClick(v: View, position: Int) {
                    LogUtil.i(TAG, "158-position:" + position)
                    if (position == HEARTRATE_FREQUENCY) {
                        showHeartFrequency()
                    } else if (position == HEARTRATE_LOWLIMIT) {
                        // The wheel index is the offset into heartList, so a low limit of
                        // HEART_RATE_MIN_LIMIT + 20 opens the wheel at entry 20; the third
                        // argument tells the dialog which limit it edits.
                        showHeartValue(heartList, heartRateSettingBean!!.min!! - PublicConstant.HEART_RATE_MIN_LIMIT, PublicConstant.HEART_RATE_MIN_LIMIT)
                    } else if (position == HEARTRATE_HIGHTLIMIT) {
                        showHeartValue(heartList, heartRateSettingBean!!.max!! - PublicConstant.HEART_RATE_MIN_LIMIT, PublicConstant.HEART_RATE_MAX_LIMIT)
                    } else if (position == HEARTRATE_VARIABLITY) {
                        UIManager.changeUI(SettingHeartRateVariabilityUI::class.java)
                    }
                }

                // Toggle switches arrive here; only the auto-track and alert rows flip a flag,
                // while other positions are just redrawn.
                override fun onToggleClick(v: View, position: Int) {
                    updateShowItems(position)
                }
            })
        }
    }

    // Loads the stored settings; limits below the valid range fall back to the defaults
    private val spValue: Unit
        get() {
            if (heartRateSettingBean != null) {
                heartRateSettingBean!!.autoTrack = pvSpCall.heartRateAutoTrackSwitch
            }
            if (heartRateSettingBean != null) {
                heartRateSettingBean!!.frequency = pvSpCall.heartRateFrequency
            }
            if (heartRateSettingBean != null) {
                heartRateSettingBean!!.alert = pvSpCall.heartRateRangeAlertSwitch
            }
            if (heartRateSettingBean != null) {
                heartRateSettingBean!!.min = if (pvSpCall.heartRateMin < 40) SPDefaultCommonValue.DEFAULT_HEART_RATE_MIN else pvSpCall.heartRateMin
            }
            if (heartRateSettingBean != null) {
                heartRateSettingBean!!.max = if (pvSpCall.heartRateMax < 41) SPDefaultCommonValue.DEFAULT_HEART_RATE_MAX else pvSpCall.heartRateMax
            }
            LogUtil.i(TAG, if (heartRateSettingBean != null) heartRateSettingBean!!.toString() else null)
            // A frequency of zero or less is replaced by 5.
            if (heartRateSettingBean!!.frequency!! <= 0) {
                if (heartRateSettingBean != null) {
                    heartRateSettingBean!!.frequency = 5
                }
            }
        }

    private fun initShowItemList() {
        // Row order must match the position constants in the companion object, because clicks and
        // updates address rows by index.
        showItems = ToolUtil.initList(showItems)
        // Toggle rows use 0 for on and 1 for off.
        showItems!!.add(ShowItem(R.string.s_auto_track, if (heartRateSettingBean!!.autoTrack!!) 0 else 1))
        // The last argument shows the frequency row only while auto tracking is on; the limit rows
        // follow the alert flag the same way.
        showItems!!.add(ShowItem(R.string.s_frequency, heartRateSettingBean?.frequency.toString(), context.getString(R.string.s_min_lower), -1, heartRateSettingBean!!.autoTrack!!))
        showItems!!.add(ShowItem(R.string.s_heart_rate_range_alert, if (heartRateSettingBean!!.alert!!) 0 else 1))
        showItems!!.add(ShowItem(R.string.s_low_heart_rate_limit, heartRateSettingBean?.min.toString(), context.getString(R.string.s_activity_detail_unit_bpm), -1, heartRateSettingBean!!.alert!!))
        showItems!!.add(ShowItem(R.string.s_high_heart_rate_limit, heartRateSettingBean?.max.toString(), context.getString(R.string.s_activity_detail_unit_bpm), -1, heartRateSettingBean!!.alert!!))
        if (DeviceConfig.uiHeartRateVariability) {
            showItems!!.add(ShowItem(-1, R.string.s_heart_variability, "", ""))
        }
        // During initData the adapter doesn't exist yet, so rows are passed here only on later
        // rebuilds, such as after a threshold reply.
        if (adapter != null) {
            if (adapter != null) {
                adapter!!.addDatas(showItems!!)
            }
        }
    }

    private fun initList() {
        trackList = ToolUtil.returnTrackList()
        getSelectPos()
        // Each option list is built only when it is null or empty, so it survives repeated calls
        // to initData.
        if (minLis == null || minLis != null && minLis!!.size == 0) {
            minLis = ArrayList<String>()
            if (minLis != null) {
                minLis!!.add(context.getResources().getString(R.string.s_min_lower))
            }
        }
        if (bpmList == null || bpmList != null && bpmList!!.size == 0) {
            bpmList = ArrayList<String>()
            if (bpmList != null) {
                bpmList!!.add("bpm")
            }
        }
        if (heartList == null || heartList != null && heartList!!.size == 0) {
            heartList = ArrayList<String>()
            // One entry per bpm value from HEART_RATE_MIN_LIMIT to HEART_RATE_MAX_LIMIT inclusive,
            // so entry i holds HEART_RATE_MIN_LIMIT + i.
            for (i in PublicConstant.HEART_RATE_MIN_LIMIT..PublicConstant.HEART_RATE_MAX_LIMIT) {
                if (heartList != null) {
                    heartList!!.add(i.toString())
                }
            }
        }
    }

    private fun getSelectPos() {
        for (i in trackList!!.indices) {
            if (Integer.parseInt(trackList!!.get(i)) == heartRateSettingBean?.frequency) {
                selectPos = i
                break
            }
        }
    }

    private fun showHeartFrequency() {
        DialogUtil.showWheelCustomDialog(context as Activity, trackList, selectPos, null, 0, minLis, 0, object : WheelCustomDialog.OnWheelDialogStatusClickListener {

            // The choice stays in tempFrequency until OK, so cancelling leaves the bean unchanged.
            private var tempFrequency: Int? = heartRateSettingBean?.frequency

            override
            fun onOkWheelStatusClick() {
                if (heartRateSettingBean != null) {
                    heartRateSettingBean!!.frequency = tempFrequency!!
                }
                updateShowItems(HEARTRATE_FREQUENCY)
            }

            override fun endSelect(v: View, id: Int, text: String) {
                // Only the left wheel holds numbers; the right wheel shows the unit from minLis.
                if (v.tag as Int == WheelLinearLayout.LEFT_TAG) {
                    tempFrequency = Integer.parseInt(text)
                    getSelectPos()
                }
            }
        })
    }

    private fun showHeartValue(heartValueList: MutableList<String>?, selectPos: Int, typle: Int) {
        DialogUtil.showWheelCustomDialog(context as Activity, heartValueList, selectPos, null, 0, bpmList, 0, object : WheelCustomDialog.OnWheelDialogStatusClickListener {

            // If the wheel is never moved, tempUpdatePos keeps the last confirmed updatePos, so
            // the revert below targets the limit that was changed last, or the high limit before
            // any change.
            private var tempUpdatePos: Int = updatePos
            private var tempMin: Int? = heartRateSettingBean?.min
            private var tempMax: Int? = heartRateSettingBean?.max

            override
            fun onOkWheelStatusClick() {
                updatePos = tempUpdatePos
                if (heartRateSettingBean != null) {
                    heartRateSettingBean!!.min = tempMin!!
                }
                if (heartRateSettingBean != null) {
                    heartRateSettingBean!!.max = tempMax!!
                }
                // A low limit that is not below the high limit undoes the side just edited. For
                // example, with a high limit of 120, picking 130 as the low limit sets updatePos
                // to -1, so the low limit goes back to the pvSpCall value, or to the default if
                // that value is under 40.
                if (heartRateSettingBean!!.min!! >= heartRateSettingBean!!.max!!) {
                    if (updatePos < 0) {
                        if (heartRateSettingBean != null) {
                            heartRateSettingBean!!.min = if (pvSpCall.heartRateMin < 40) SPDefaultCommonValue.DEFAULT_HEART_RATE_MIN else pvSpCall.heartRateMin
                        }
                    } else {
                        if (heartRateSettingBean != null) {
                            heartRateSettingBean!!.max = if (pvSpCall.heartRateMax < 41) SPDefaultCommonValue.DEFAULT_HEART_RATE_MAX else pvSpCall.heartRateMax
                        }
                    }
                    ViewUtil.showToast(context, if (updatePos < 0) R.string.s_heart_rate_min_must_less_max else R.string.s_setting_heart_rate_min_over_max)
                }
                // Only the row of the limit this dialog edits is refreshed.
                updateShowItems(if (typle == PublicConstant.HEART_RATE_MIN_LIMIT) HEARTRATE_LOWLIMIT else HEARTRATE_HIGHTLIMIT)
            }

            override fun endSelect(v: View, id: Int, text: String) {
                // typle tells the two dialogs apart: HEART_RATE_MIN_LIMIT means the low limit, any
                // other value the high limit.
                if (typle == PublicConstant.HEART_RATE_MIN_LIMIT) {
                    if (v.tag as Int == WheelLinearLayout.LEFT_TAG) {
                        tempUpdatePos = -1
                        tempMin = Integer.parseInt(text)
                    }
                } else {
                    if (v.tag as Int == WheelLinearLayout.LEFT_TAG) {
                        tempUpdatePos = 1
                        tempMax = Integer.parseInt(text)
                    }
                }
            }
        })
    }

    private fun updateShowItems(position: Int) {
        // Positions past the list, such as the variability row when it isn't added, are ignored.
        if (showItems!!.size <= position) {
            return
        }
        var showItem2 = showItems!!.get(position)
        if (position == HEARTRATE_AUTOTRACK) {
            if (heartRateSettingBean != null) {
                heartRateSettingBean!!.autoTrack = !heartRateSettingBean!!.autoTrack!!
            }
            showItem2.toggleType = if (heartRateSettingBean!!.autoTrack!!) 0 else 1
            // The frequency row's visibility follows the auto-track flag, so it is refreshed along
            // with the toggle.
            updateShowItems(HEARTRATE_FREQUENCY)
        } else if (position == HEARTRATE_FREQUENCY) {
            showItem2.showView = heartRateSettingBean!!.autoTrack!!
            showItem2.value = heartRateSettingBean?.frequency.toString()
        } else if (position == HEARTRATE_RANGEALERT) {
            if (heartRateSettingBean != null) {
                heartRateSettingBean!!.alert = !heartRateSettingBean!!.alert!!
            }
            showItem2.toggleType = if (heartRateSettingBean!!.alert!!) 0 else 1
            // Both limit rows follow the alert flag, so both are refreshed.
            updateShowItems(HEARTRATE_LOWLIMIT)
            updateShowItems(HEARTRATE_HIGHTLIMIT)
        } else if (position == HEARTRATE_LOWLIMIT) {
            showItem2.showView = heartRateSettingBean!!.alert!!
            showItem2.value = heartRateSettingBean?.min.toString()
        } else if (position == HEARTRATE_HIGHTLIMIT) {
            showItem2.showView = heartRateSettingBean!!.alert!!
            showItem2.value = heartRateSettingBean?.max.toString()
        }
        if (adapter != null) {
            if (adapter != null) {
                // The recursive calls above each notify the adapter as well, so one toggle can
                // redraw the list several times.
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    companion object {

        /**
         * Row indexes in showItems, in the order initShowItemList adds them; the row for
         * HEARTRATE_VARIABLITY exists only when DeviceConfig.uiHeartRateVariability is set.
         */
        private val HEARTRATE_AUTOTRACK = 0
        private var TAG = "SettingHeartRateUI"
        private var HEARTRATE_FREQUENCY = 1
        private var HEARTRATE_RANGEALERT = 2
        private var HEARTRATE_LOWLIMIT = 3
        private var HEARTRATE_HIGHTLIMIT = 4
        private var HEARTRATE_VARIABLITY = 5
    }
}
