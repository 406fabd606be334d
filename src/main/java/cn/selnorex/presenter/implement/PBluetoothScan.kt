package cn.selnorex.presenter.implement

import cn.selnorex.bluetoothscan.BluetoothScanAppContext
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack
import cn.selnorex.presenter.interfaces.PVBluetoothScanCall

/**
 * The scan for watches.
 */
object PBluetoothScan : PVBluetoothScanCall {

    override fun startScan(callBack: IBluetoothScanResultCallBack) {
        BluetoothScanAppContext.startScan(callBack)
    }

    override fun stopScan() {
        BluetoothScanAppContext.stopScan()
    }
}
