/*
 * Runs the bind and data-sync sequences for a Lemovt device through PBluetooth, using one shared
 * instance. bindDevice and syncData each store the caller's callback and then send their device
 * commands in order, passing one of two internal callback objects. Those internal callbacks handle
 * each reply, write results through PSP or PDB, and pass only the final outcome (BIND_SUCCESS or
 * BIND_FAIL, SYNC_SUCCESS or SYNC_FAIL) to the stored caller callback. A sync finishes only after
 * the data-count reply, or after the sleep-data reply that can follow it, and the finish is also
 * posted on EventBus.
 */
package cn.selnorex.common

import cn.selnorex.bluetooth.mode.SleepBT
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.TimeUtil

import java.util.Calendar
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

/**
 * Lemovt 设备蓝牙业务类
 */
class LemovtBluetooth private constructor() {
    companion object {
        private var TAG = "LemovtBluetooth"
        @get:JvmName("getsInstance")
        val sInstance = LemovtBluetooth()
    }

    /**
     * Shared settings store. The handlers below read device values such as watchID, step and
     * calories from here, not from the reply arguments.
     */
    private val mSpCall: PSP = PSP
    /**
     * Holds the caller's callback from the latest bindDevice call. Each call replaces it, so only
     * the most recent caller hears the bind outcome.
     */
    private var mBindCallBack: PVBluetoothCallback? = null
    /**
     * Holds the caller's callback from the latest syncData call. Each call replaces it, as with
     * the bind callback.
     */
    private var mSyncCallBack: PVBluetoothCallback? = null

    /**
     * 绑定设备
     * @param callback      回调
     * @param macs          设备MAC
     */
    fun bindDevice(callback: PVBluetoothCallback, vararg macs: String) {
        // Stored before any command is sent, so replies that reach bindCallBack can be passed on
        // to this caller.
        mBindCallBack = callback
        PBluetooth.getWatchID(bindCallBack, 0, *macs)//获取设备ID
        PBluetooth.getLemovtDeviceVersion(bindCallBack, 1, 0, *macs)
        PBluetooth.getLemovtDeviceVersion(bindCallBack, 0, 0, *macs)//获取设备版本
        // Only the BIND_LEMOVT_DEVICE reply reports success to the caller. A failure reported for
        // any of these commands reaches bindCallBack.onFail, which wipes the stored device
        // identity.
        PBluetooth.bindLemovtDevice(bindCallBack, 0, *macs)//绑定设备
    }

    /**
     * 同步数据，依次发送这些命令，然后在回调中处理获取的数据
     * @param callback      回调
     * @param macs          设备MAC
     */
    fun syncData(callback: PVBluetoothCallback, vararg macs: String) {
        // Unlike bindDevice, the MACs go through PBluetooth.checkMACs first, and the checked array
        // is used for every command below.
        val MACs: Array<String> = PBluetooth.checkMACs(*macs)
        mSyncCallBack = callback
        // The same command is sent with true and then with false. Neither reply ends the sync,
        // which finishes only after the count reply and the optional sleep reply.
        PBluetooth.syncLemovtDeviceData(syncCallBack, true, 4, *MACs)
        PBluetooth.syncLemovtDeviceData(syncCallBack, false, 4, *MACs)
        PBluetooth.deleteSportData(syncCallBack, *MACs)//删除运动数据
        PBluetooth.getAllDataTypeCount(syncCallBack, 4, *MACs)//获取睡眠、运动数据的个数
        PBluetooth.getSportSleepMode(syncCallBack, 4, *MACs)//获取运动、睡眠的模式
    }

    /**通知同步完成*/
    private fun sendSyncSuccess(MAC: String?) {
        // Sends 100 as the single value with length 1, the same shape as the bind success report.
        // If no sync callback is stored, this call is skipped, but the EventBus post below still
        // happens.
        if (mSyncCallBack != null && mSyncCallBack != null) mSyncCallBack!!.onSuccess(arrayOf(100), 1, 0, MAC, BluetoothCommandType.SYNC_SUCCESS)
        EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_SYNC_ALL_SUCCESS"))
    }

    /**
     * 保存运动数据的累计值
     */
    private fun saveDisplaySport() {
        LogUtil.i(TAG, "正在保存运动数据")
        // Nothing is saved when both totals are zero or negative, so an empty reading never writes
        // the day's row.
        if (mSpCall.deviceStep > 0 || mSpCall.deviceCalories > 0) {
            val cache = SportCacheDB()
            cache.sportTime = 0//没有持续的时长
            cache.step = mSpCall.deviceStep
            cache.calories = mSpCall.deviceCalories
            // Distance is steps times 0.415 for gender 0 (0.413 otherwise), times height, divided
            // by 100, then truncated. For example, 1000 steps, gender 0 and height 170 give 1000 ×
            // 0.415 × 170 / 100 = 705.5, which is stored as 705.
            cache.distance = (mSpCall.deviceStep * (if (mSpCall.gender == 0) 0.415 else 0.413) * mSpCall.height / 100).toInt()
            cache.setIsUpdateIng(-1)
            val timeStamp = TimeUtil.getDayStartTimeStampNew(Calendar.getInstance())
            cache.timeStamp = timeStamp
            // Repeated syncs on the same day overwrite this one row with the latest totals instead
            // of adding rows.
            cache.saveOrUpdate("timeStamp=?", "" + timeStamp)//按当天起始时间戳保存或更新
        }
    }

    /**
     * 绑定设备回调
     */
    private val bindCallBack = object : PVBluetoothCallback {
        // Only the bind reply is passed on. The ID, version and type replies just log what PSP
        // already holds.
        override fun onSuccess(objects: Array<Any?>, len: Int, dataType: Int, mac: String, bluetoothCommandType: BluetoothCommandType) {
            when (bluetoothCommandType) {
                BluetoothCommandType.GET_WATCH_ID -> {//手环ID
                    LogUtil.i(TAG, "获取设备ID成功:" + mSpCall.watchID)
                }
                BluetoothCommandType.GET_DEVICE_VERSION -> {//版本
                    LogUtil.i(TAG, "获取设备版本成功:" + mSpCall.deviceVersion)
                }
                BluetoothCommandType.GET_DEVICE_TYPE -> {//类型
                    LogUtil.i(TAG, "获取设备类型成功:" + mSpCall.deviceType)
                }
                BluetoothCommandType.BIND_LEMOVT_DEVICE -> {
                    LogUtil.i(TAG, "绑定设备成功")
                    if (mBindCallBack != null && mBindCallBack != null) mBindCallBack!!.onSuccess(arrayOf(100), 1, 0, mac, BluetoothCommandType.BIND_SUCCESS)
                }
                else -> LogUtil.i(TAG, "41--其他命令")
            }
        }

        // Any failed bind step stops the remaining commands for this MAC and drops the connection.
        // It also blanks the stored watch ID, version, MAC and name, so no partial identity is
        // left before BIND_FAIL reaches the caller.
        override fun onFail(mac: String, bluetoothCommandType: BluetoothCommandType) {
            PBluetooth.clearSendCommand(mac)
            PBluetooth.disConnect(mac)//断开连接
            PSP.watchID = ""//清空设备id
            PSP.deviceVersion = ""//清空设备版本
            PSP.setMAC("")
            PSP.deviceName = ""
            if (mBindCallBack != null && mBindCallBack != null) mBindCallBack!!.onFail(mac, BluetoothCommandType.BIND_FAIL)
        }
    }

    /**
     * 同步数据回调
     */
    private val syncCallBack = object : PVBluetoothCallback {
        override fun onSuccess(objects: Array<Any?>, len: Int, dataType: Int, mac: String, bluetoothCommandType: BluetoothCommandType) {
            when (bluetoothCommandType) {
                // The totals come from PSP, not from objects, and are stored only if
                // saveDisplaySport's positive check passes.
                BluetoothCommandType.GET_DEVICE_DISPLAY -> {//设备显示的累计运动量
                    LogUtil.i(TAG, "总运动步数:" + mSpCall.deviceStep + "  总卡路里:" + mSpCall.deviceCalories)
                    saveDisplaySport()//保存累计值
                }
                BluetoothCommandType.SYNC_USER_INFO_TIME -> {//同步用户信息和时间
                    LogUtil.i(TAG, "同步用户信息和时间成功")
                }
                BluetoothCommandType.DELETE_SPORT_DATA -> LogUtil.i(TAG, "删除运动数据成功")
                BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT -> {
                    // objects[0] must be an IntArray with at least two entries, and index 1 holds
                    // the sleep count. For [12, 3], the sleep request below asks for 3 records.
                    val sleepSportCount = objects[0] as IntArray//获取的数据总条数，包含运动和睡眠
                    val sleepCount = sleepSportCount[1]
                    LogUtil.i(TAG, "获取睡眠条数成功:$sleepCount")
                    // With no sleep records, sync finishes here; otherwise the sleep request goes
                    // to this same callback, which keeps the records and then finishes it.
                    if (sleepCount > 0) PBluetooth.getSleepData(this, sleepCount, 4, mac) else sendSyncSuccess(mac)
                }
                BluetoothCommandType.GET_SLEEP_DATA -> {
                    LogUtil.i(TAG, "获取睡眠数据成功")
                    // objects[0] must be a LinkedList of SleepBT. It is converted to database rows
                    // and stored before success is reported.
                    PDB.addSleepList(ModeConvertUtil.sleepBTToSleepDBList(objects[0] as LinkedList<SleepBT>))
                    sendSyncSuccess(mac)
                }
                else -> LogUtil.i(TAG, "80--其他命令")
            }
        }

        override fun onFail(mac: String, bluetoothCommandType: BluetoothCommandType) {
            LogUtil.i(TAG, "onFail->bluetoothCommandType:$bluetoothCommandType")
            // A failure clears the remaining queued commands for this MAC, so the rest of the sync
            // is abandoned and the caller is told the sync failed.
            PBluetooth.clearSendCommand(mac)
            LogUtil.i(TAG, "同步失败")
            // If no sync callback was stored, nothing is passed on.
            mSyncCallBack?.onFail(mac, BluetoothCommandType.SYNC_FAIL)
        }
    }
}
