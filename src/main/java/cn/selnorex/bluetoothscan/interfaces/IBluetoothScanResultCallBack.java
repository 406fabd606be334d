package cn.selnorex.bluetoothscan.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * What a scan finds: each watch as it is seen, then the end of the scan.
 */
public interface IBluetoothScanResultCallBack {

    void onLeScan(BluetoothDevice device, int signalStrength);

    /**
     * @param isTimeoutStopScan true when the scan ended by its time-out, false when it was stopped
     */
    void onStopScan(boolean isTimeoutStopScan);
}
