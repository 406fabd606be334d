/*
 * Asks the device how many records it holds for the data kind given by dataType. The answer is
 * stored in bluetoothVar.sportCount or bluetoothVar.sleepCount, depending on the response type.
 */
package cn.selnorex.bluetooth.protocol6E;

import android.util.Log;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class GetSportSleepCount extends Leaf {
    public GetSportSleepCount(IBluetoothResultCallback callback,int dataType) {
        super(callback, (byte) 0x30);
        byte[] daysByte = new byte[]{
                (byte)dataType
        };
        super.setContent(daysByte);
    }

    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        if(bluetoothVar == null) {
            return -4;
        }
        int code = -1;
        // Response 0x12 sets the sport count and returns 6, and 0x15 sets the sleep count and
        // returns 0. Any other type, or an empty reply, returns -1 without writing anything.
        if(responseType == 0x12 || responseType == 0x15) {
            if(len > 0) {
                // The count is read from the bytes passed as offsets 0 to 3.
                int count = (int) ParseUtil.bytesToLong(params, 0, 3);
                switch (responseType) {
                    case 0x12:
                        bluetoothVar.sportCount = count;
                        code = 6;
                        break;
                    case 0x15:
                        bluetoothVar.sleepCount = count;
                        code = 0;
                        break;
                }
                Log.i("test28T","条数:" + bluetoothVar.sportCount + " " + bluetoothVar.sleepCount);
            }
        }
        return code;
    }
}
