package cn.selnorex.presenter.interfaces;

import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack;

/**
 * Scanning for watches; a scan stops by itself after a while and says so through the callback.
 */
public interface PVBluetoothScanCall {

    void startScan(IBluetoothScanResultCallBack callBack);

    void stopScan();
}
