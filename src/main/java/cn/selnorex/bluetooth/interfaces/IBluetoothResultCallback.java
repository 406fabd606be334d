package cn.selnorex.bluetooth.interfaces;

import cn.selnorex.bluetooth.protocol.Leaf;

/**
 * Told once per leaf how its command ended: the leaf's own result (0 success), or
 * {@link #RESULT_TIME_OUT} when the watch did not answer in time.
 */
public interface IBluetoothResultCallback {

    int RESULT_TIME_OUT = -2;

    void onResult(String mac, Leaf leaf, int result);
}
