/*
 * Sends command 0x5A with sub-code 0x71 to delete the heart-rate records kept on the device. The
 * command carries value packed into len bytes and logs the request. No reply parser is defined
 * here.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 删除设备中的心率数据
 */

public class DeleteHeartRateData extends Leaf {
    public DeleteHeartRateData(IBluetoothResultCallback callback, int len, int value) {
        super(callback, (byte) 0x5A, (byte) 0x71);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));
        this.setContent(ParseUtil.intToByteArray(value, len));

        LogUtil.i(TAG, "修改 : 准备删除设备中的心率数据...");
    }
}
