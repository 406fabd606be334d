/*
 * Deletes a single reminder by sending only its hour and minute, so type and cycle play no part in
 * choosing it. The reply is checked by parse6EResponseByteArray with 0x09.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 *
 * @类描述:删除一条闹钟
 */
public class DeleteOneRemind extends Leaf{
    public DeleteOneRemind(IBluetoothResultCallback callback,ReminderBT reminderBT) {
        super(callback, (byte) 0x09);
        super.setContent(new byte[]{(byte)reminderBT.hour,(byte)reminderBT.min});
    }

    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        return parse6EResponseByteArray(responseType,params, (byte) 0x09);
    }
}
