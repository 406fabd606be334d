/*
 * Writes a notification switch bitmask with command 0xb4 and decodes the device's bitmask into
 * seven boolean fields of bluetoothVar. The payload is the low byte of data followed by three zero
 * bytes.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 * 开关设置
 */
public class SwitchSetting extends Leaf {
    public SwitchSetting(IBluetoothResultCallback callback, int data) {
        super(callback, (byte) 0xb4);

        byte[] bytes = new byte[]{(byte) data, 0x00, 0x00, 0x00};
        setContent(bytes);
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        if (bluetoothVar == null) {
            return -4;
        }
        // Because && binds tighter than ||, this accepts an 0x01 reply whose first byte echoes
        // 0xb4, or any message with id 0xb4; everything else returns 2. contents must hold at
        // least one byte.
        if (messageId == 0x01 && contents[0] == (byte) 0xb4 || messageId == (byte) 0xb4) {
            if (messageId == (byte) 0xb4) {
                // Bits 0 to 6 map to the switches in order; for example, 0x45 turns on the
                // incoming-call, SMS and anti-lost switches and the rest off.
                int settings = contents[0];
                bluetoothVar.incomeCallSwitch = (settings & 0x01) > 0;
                bluetoothVar.missCallSwitch = (settings & 0x02) > 0;
                bluetoothVar.smsSwitch = (settings & 0x04) > 0;
                bluetoothVar.emailSwitch = (settings & 0x08) > 0;
                bluetoothVar.socialSwitch = (settings & 0x10) > 0;
                bluetoothVar.calendarSwitch = (settings & 0x20) > 0;
                bluetoothVar.antiLostSwitch = (settings & 0x40) > 0;

                return 0;
            } else {
                return parse6EResponseByteArray(messageId, contents, (byte) 0xb4);
            }
        } else {
            return 2;
        }
    }
}
