/*
 * Fetches the device's reminders one reply at a time and rebuilds bluetoothVar.reminderBTDataList
 * from them. The first parse call clears the old list. Each 0x11 reply appends one reminder and
 * returns 6, while 0x01 replies are acknowledgements.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 *
 * @类描述:获取提醒
 */
public class GetRemind extends Leaf{

    /**
     * Stays true until the first reply arrives, so the list is cleared once per instance and not
     * on every record.
     */
    private boolean clearRemindList;

    public GetRemind(IBluetoothResultCallback callbackListener) {
        super(callbackListener, (byte) 0x20);

        super.setContent(new byte[]{0x01});
        clearRemindList = true;
    }

    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {

        if(clearRemindList) {
            if(bluetoothVar.reminderBTDataList != null) {
                bluetoothVar.reminderBTDataList.clear();
            }
            clearRemindList = false;
        }

        if(responseType == 0x01) {
            // An acknowledgement that echoes 0x20 with 0x01 returns 0. Any other acknowledgement
            // goes to the shared checker.
            if(params[0] == (byte) 0x20 && params[1] == 0x01) {
                return 0;
            }else {
                return parse6EResponseByteArray(responseType, params, (byte) 0x20);
            }
        }

        if(bluetoothVar == null) {
            return -4;
        }

        if(responseType != (byte)0x11) {
            return 2;
        }

        int code = -1;

        if (len > 0) {

            // The list is replaced with a new LinkedList when it is empty, not only when it is
            // null.
            if(bluetoothVar.reminderBTDataList == null || bluetoothVar.reminderBTDataList.size() == 0) {
                bluetoothVar.reminderBTDataList = new LinkedList<>();
            }

            ReminderBT reminderBT = new ReminderBT();

            // The type byte is read unsigned and converted by ParseUtil.getNewReminderType. Each
            // record from the device is marked enabled.
            reminderBT.type = params[0] & 0xFF;
            reminderBT.type = ParseUtil.getNewReminderType(reminderBT.type);
            reminderBT.hour = params[1] & 0xFF;
            reminderBT.min = params[2] & 0xFF;
            reminderBT.cycle = params[3] & 0xFF;
            reminderBT.enable = true;
            bluetoothVar.reminderBTDataList.add(reminderBT);

            code = 6;
        }
        return code;
    }
}
