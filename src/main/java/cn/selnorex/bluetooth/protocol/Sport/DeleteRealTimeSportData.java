/*
 * Sends command 0x68 with sub-code 0x71 to delete the real-time sport records on the device. The
 * command carries value packed into len bytes, and no reply parser is defined.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 删除设备中的实时运动数据
 */

public class DeleteRealTimeSportData extends Leaf {
    public DeleteRealTimeSportData(IBluetoothResultCallback callback, int len, int value) {
        super(callback, (byte) 0x68, (byte) 0x71);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));
        this.setContent(ParseUtil.intToByteArray(value, len));
    }
}
