/*
 * Sends an edit-reminder request, seven bytes in all. It names the existing reminder by its
 * converted type, hour and minute, then gives the new type, hour, minute and cycle. The reply goes
 * to parse6EResponseByteArray with 0x41.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 *
 * @类描述:编辑提醒
 */
public class ChangeRemind extends Leaf{

    public ChangeRemind(IBluetoothResultCallback callback, ReminderBT oldReminderBT,ReminderBT newReminderBT) {
        super(callback, (byte) 0x41);
        // The old cycle is not sent, so only the old type and time pick which reminder is
        // replaced.
        super.setContent(new byte[]{
                ParseUtil.getOldReminderType(oldReminderBT.type),
                (byte)oldReminderBT.hour,
                (byte)oldReminderBT.min,
                ParseUtil.getOldReminderType(newReminderBT.type),
                (byte)newReminderBT.hour,
                (byte)newReminderBT.min,
                (byte)newReminderBT.cycle
        });
    }


    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        return parse6EResponseByteArray(responseType,params, (byte) 0x41);
    }
}
