/*
 * Sends a delete request whose only content byte is deleteDay narrowed to a byte, so values above
 * 255 wrap. The reply is checked by parse6EResponseByteArray with 0x32.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

public class DeleteSportSleepData extends Leaf {
    public DeleteSportSleepData(IBluetoothResultCallback mCallback,int deleteDay) {
        super(mCallback, (byte) 0x32);
        byte[] daysByte = new byte[]{
                (byte)deleteDay
        };
        super.setContent(daysByte);
    }

    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        return parse6EResponseByteArray(responseType, params, (byte) 0x32);
    }
}
