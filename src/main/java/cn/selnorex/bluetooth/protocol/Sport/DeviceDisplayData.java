/*
 * Requests the figures the band is currently showing and unpacks them into bluetoothVar. The
 * constructor sends command 0x57 with sub-code 0x70. The reply is read as consecutive four-byte
 * values, one for each display field, in a fixed order.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 手环实时显示数据
 */

public class DeviceDisplayData extends Leaf {

    public DeviceDisplayData(IBluetoothResultCallback callback, int len, int value) {
        super(callback, (byte) 0x57, (byte) 0x70);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));
        // Only one byte of value is sent, even though the declared content length is len.
        this.setContent(ParseUtil.intToByteArray(value, 1));
    }

    //==============================================================================================//

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        if (bluetoothVar == null)
            return -4;

        int status = -1;
        // The reply must be a positive multiple of four bytes. A 12-byte reply gives three groups,
        // which fill step, calorie and distance and leave the other fields unchanged. A 6-byte
        // reply returns -1.
        if ((contentLen > 0) && (contentLen % 4 == 0)) {
            int size = contentLen / 4;
            for (int i = 0; i < size; i++) {
                int index = i * 4;
                int value = (int) ParseUtil.bytesToLong(content, index, index + 3);
                // The position of each group picks its field. Groups past the seventh are read and
                // then dropped.
                switch (i) {
                    case 0:
                        bluetoothVar.deviceDisplayStep = value;
                        break;
                    case 1:
                        bluetoothVar.deviceDisplayCalorie = value;
                        break;
                    case 2:
                        bluetoothVar.deviceDisplayDistance = value;
                        break;
                    case 3:
                        bluetoothVar.deviceDisplaySleep = value;
                        break;
                    case 4:
                        bluetoothVar.deviceDisplaySportTime = value;
                        break;
                    case 5:
                        bluetoothVar.deviceDisplayHeartRate = value;
                        break;
                    case 6:
                        bluetoothVar.deviceDisplayMood = value;
                        break;
                }
            }
            status = 0;
        }
        return status;
    }
}
