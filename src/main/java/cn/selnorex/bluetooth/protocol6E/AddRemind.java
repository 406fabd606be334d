/*
 * Builds a four-byte add-reminder request from a ReminderBT: the type converted by
 * ParseUtil.getOldReminderType, then hour, minute and cycle, each narrowed to a byte. Replies go
 * to the shared parse6EResponseByteArray with the same 0x40 byte that the constructor passes.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 *
 * @类描述:添加提醒
 */
public class AddRemind extends Leaf{

    public AddRemind(IBluetoothResultCallback callback, ReminderBT reminderBT) {
        super(callback, (byte) 0x40);

        super.setContent(new byte[]{
                ParseUtil.getOldReminderType(reminderBT.type),
                (byte)reminderBT.hour,
                (byte)reminderBT.min,
                (byte)reminderBT.cycle
        });
    }

    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        return parse6EResponseByteArray(responseType,params, (byte) 0x40);
    }
}
