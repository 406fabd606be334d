/*
 * Shows the built-in watch faces in a list with two per row, marks the face currently on the
 * watch, and sends a new choice to the watch over Bluetooth. initData builds the list. It then
 * either asks the watch for its current face, with the answer arriving in onBluetoothSuccess or
 * onBluetoothFail, or falls back to the stored backgroundStyle. A click selects the slot locally,
 * converts it to the device's number where the package requires it, and sends the setting order.
 * Success clears the stored current-face marker and leaves the screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.WatchScale
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.WatchScaleRecyclerAdapter
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.util.LogUtil

/**
 * @Describe 表盘样式设置界面
 */
class SettingWatchFacesDefaultUI(context:Context):BaseUI(context) {
    private var adapter : WatchScaleRecyclerAdapter? = null
    private var rlv_watch_face_default:RecyclerView? = null
    private var watchScales :MutableList<WatchScale>? = null
    /**
     * Flat slot number as used by isUpdateLeftOrRight; inside initCircle it briefly holds the
     * device's face number before being mapped.
     */
    private var curIndex = -1
    companion object {
        private var TAG = SettingWatchFacesDefaultUI::class.java.simpleName
    }

    override fun getID(): String? = ID.SETTING_WATCH_FACES_STABLE

    override fun init() {
        middle = View.inflate(context,R.layout.ui_setting_custom,null) as ViewGroup
        rlv_watch_face_default = ViewUtil.returnRecyclerView(context,middle!!)
    }

    override fun initData() {
        initList()
        if (adapter == null) {
            adapter = WatchScaleRecyclerAdapter(watchScales)
            adapter?.setOnRecyclerItemClickListener ( object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Clicks are ignored while the watch is not connected, so the selection does
                    // not change either.
                    if (ToolUtil.checkWatchBluetoothConn(context,pvBluetoothCall)) {
                        isUpdateLeftOrRight(position)
                        if (PublicConstant.titanPackageName.equals(GlobalApplication.context!!.packageName)) {
                            // map the list position to the device's watch face number
                            var chooseIndex = 1
                            if (position == 0) {
                                chooseIndex = 1
                            } else if (position == 1) {
                                chooseIndex = 2
                            } else if (position == 2) {
                                chooseIndex = 3
                            } else if (position == 3) {
                                chooseIndex = 4
                            } else if (position == 4) {
                                chooseIndex = 5
                            } else if (position == 5) {
                                chooseIndex = 6
                            } else if (position == 6) {
                                chooseIndex = 7
                            } else if (position == 7) {
                                chooseIndex = 0
                            }
                            showDialog(chooseIndex)
                        } else {
                            // Other packages send the list position unchanged.
                            showDialog(position)
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            })
            rlv_watch_face_default?.adapter = adapter
        }
        adapter?.notifyDataSetChanged()
        // When the watch can be queried, the selection waits for the GET_TIME_SURFACE_SETTING
        // result; otherwise it comes straight from the stored value.
        if (ToolUtil.checkWatchStateAll(context,pvBluetoothCall)) {
            DialogUtil.showLoadingDialog(context,true)
            pvBluetoothCall.getTimeSurfaceSetting(pvBluetoothCallback)
        } else {
            initCircle()
        }
    }

    private fun initList() {
        val isChinese = ToolUtil.isChinese()
        val is24Hour = pvSpCall.getTimeFormat() == 1
        watchScales = DiffUIFromDeviceTypeUtil.updateDefaultWatchFace(watchScales,isChinese,is24Hour)
    }

    /**
     * Even positions select the left image of row position/2, odd ones the right, and all other
     * flags are cleared; position 3 marks only row 1's right side.
     */
    private fun isUpdateLeftOrRight(position: Int) {
        curIndex = position
        for (index in watchScales!!.indices) {
            val watchScale = watchScales!![index]
            watchScale.isSelectLeft = position % 2 == 0 && index == position / 2
            watchScale.isSelectRight = !(position % 2 == 0 || index != position / 2)
            watchScales!![index] = watchScale
        }
        adapter?.notifyDataSetChanged()
    }
    private fun showDialog(position: Int) {
        DialogUtil.showLoadingDialog(context,true)
        DiffNotUIFromDeviceTypeUtil.updateDefaultWatchFaceSettingOrder(position,pvSpCall,pvBluetoothCall,pvBluetoothCallback!! )
    }

    private fun initCircle() {
        // Starts from the stored backgroundStyle. For the matching package, 1 to 8 map to slots 0
        // to 7, and 13 and 14 share slots 6 and 7. Any other value is used as the slot directly.
        curIndex = pvSpCall.backgroundStyle
        LogUtil.i(TAG,"102---curIndex is $curIndex ,watchScales?.size is ${watchScales?.size}")
        if (PublicConstant.titanPackageName.equals(GlobalApplication.context!!.packageName)) {
            // map the device's watch face number back to the list position
            when(curIndex){
                1 -> curIndex = 0
                2 -> curIndex = 1
                3 -> curIndex = 2
                4 -> curIndex = 3
                5 -> curIndex = 4
                6 -> curIndex = 5
                7 -> curIndex = 6
                8 -> curIndex = 7
                13 -> curIndex = 6
                14 -> curIndex = 7
            }
        }
        isUpdateLeftOrRight(curIndex)
    }

    override fun goBack() {
        DiffUIFromDeviceTypeUtil.updateWatchFaceDefaultBackUI()
    }

    override fun onBluetoothSuccess(bluetoothCommandType: BluetoothCommandType) {
        LogUtil.i(TAG,"bluetoothCommandType is ${bluetoothCommandType.name}")
        if (bluetoothCommandType == BluetoothCommandType.SET_TIME_SURFACE_SETTING) {
            // Choosing a built-in face clears the stored marker for the face currently shown.
            pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW,"")
            ViewUtil.showToastSuccess(context)
            goBack()
        } else if (bluetoothCommandType == BluetoothCommandType.GET_TIME_SURFACE_SETTING) {
            DialogUtil.closeDialog()
            initCircle()
            // Counts the selectable slots: two per row, minus one if the last row has no right
            // image. Four rows whose last right image is missing give 7 slots, so only curIndex 0
            // to 6 clears the marker.
            val size = watchScales?.size
            val watchScale = watchScales!![size!! -1]
            val totalSize = if (watchScale.imageIdRight > 0) size *2 else size *2-1
            LogUtil.i(TAG,"1111--size is $totalSize")
            if (curIndex in 0..(totalSize-1)) {
                pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW,"")
            }
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: BluetoothCommandType) {
        if (bluetoothCommandType == BluetoothCommandType.SET_TIME_SURFACE_SETTING) {
            // A failed setting order leaves the screen open with the new selection still marked
            // locally.
            ViewUtil.showToastFailed(context)
        } else if (bluetoothCommandType == BluetoothCommandType.GET_TIME_SURFACE_SETTING) {
            // If the query fails, the list still gets its selection from the stored value.
            DialogUtil.closeDialog()
            initCircle()
        }
    }
}
