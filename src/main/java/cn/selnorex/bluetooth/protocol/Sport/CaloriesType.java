/*
 * Sends the calorie-calculation-mode command 0x60 and reads the mode back from the device.
 * Sub-code 0x70 carries an integer packed into len bytes, and sub-code 0x71 carries a single mode
 * byte. A one-byte reply is stored in bluetoothVar.caloriesType.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 设置/获取卡路里计算方式
 */

public class CaloriesType extends Leaf {
    public CaloriesType(IBluetoothResultCallback callback, int len, int value) {
        super(callback, (byte) 0x60, (byte) 0x70);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));
        this.setContent(ParseUtil.intToByteArray(value, len));
    }

    public CaloriesType(IBluetoothResultCallback callback, int len, byte caloriesType) {
        super(callback, (byte) 0x60, (byte) 0x71);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));
        this.setContent(new byte[]{caloriesType});
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        if (bluetoothVar == null)
            return -4;

        if (contentLen == 1) {
            // The byte is stored without masking, so a value above 0x7F becomes negative. Any
            // other length returns -1.
            bluetoothVar.caloriesType = content[0];
            return 0;
        }

        return -1;
    }
}
