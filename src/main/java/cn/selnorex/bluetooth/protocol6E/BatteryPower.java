/*
 * Requests the battery level and stores the first byte of the reply in bluetoothVar.batteryPower.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 *
 * @类描述:获取电池电量
 */
public class BatteryPower extends Leaf {
    public BatteryPower(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x0F);

        super.setContent(new byte[]{
                0x01
        });
    }


    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {

        // Returns -4 when there is no shared state to write into, and returns 2 for any response
        // type other than 0x00.
        if(bluetoothVar == null) {
            return -4;
        }

        if(responseType != 0x00) {
            return 2;
        }
        // A reply with no bytes leaves code at -1. Otherwise byte 0 is stored as is, so it is a
        // signed value.
        int code = -1;
        if (len > 0) {
            bluetoothVar.batteryPower = params[0];
            code = 0;
        }
        return code;
    }
}
