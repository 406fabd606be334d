/*
 * Asks the device for its GPS packet count with command 0x6A and records the answer. Sub-code 0x70
 * carries an integer packed into len bytes, and sub-code 0x71 carries one state byte.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * GPS数据总包数
 */

public class GPS extends Leaf {
    public GPS(IBluetoothResultCallback callback, int len, int value) {
        super(callback, (byte) 0x6A, (byte) 0x70);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));
        this.setContent(ParseUtil.intToByteArray(value, len));
    }

    public GPS(IBluetoothResultCallback callback, int len, byte state) {
        super(callback, (byte) 0x6A, (byte) 0x71);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));
        this.setContent(new byte[]{state});
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        if (bluetoothVar == null)
            return -4;

        if (contentLen > 0) {
            // The count comes from bytes 0 and 1, and any non-empty reply is accepted with a
            // return of 0. An empty reply returns -1.
            bluetoothVar.gpsCount = (int) ParseUtil.bytesToLong(content, 0, 1);
            return 0;
        }

        return -1;
    }
}
