/*
 * Sets or queries the inactivity alert. The one-argument constructor sends nine zero bytes. The
 * full constructor sends 0x01, then interval, start and end times, cycle and a two-byte step
 * value. A 0x1D reply fills the alert fields of bluetoothVar, and other replies for this command
 * go to the shared checker.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class InactivityAlert extends Leaf{

    public InactivityAlert(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x43);
        // All nine bytes are zero, including the leading byte that the full constructor sets to
        // 0x01.
        super.setContent(new byte[9]);
    }

    public InactivityAlert(IBluetoothResultCallback callback,int interval,int startHour,int startMin,int endHour,int endMin,int cycle,int step) {
        super(callback, (byte) 0x43);
        byte[] contents = new byte[9];
        contents[0] = 0x01;
        contents[1] = (byte)interval;
        contents[2] = (byte)startHour;
        contents[3] = (byte)startMin;
        contents[4] = (byte)endHour;
        contents[5] = (byte)endMin;
        contents[6] = (byte)cycle;
        byte[] valueBytes = ParseUtil.intToByteArray(step, 2);
        System.arraycopy(valueBytes, 0, contents, 7, valueBytes.length);
        super.setContent(contents);
    }

    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        if(bluetoothVar == null) {
            return -4;
        }
        if((responseType == (byte) 0x01 && params[0] == (byte)0x43) || responseType == (byte)0x1D) {
            if(responseType == 0x1D && len >= 8) {
                // The top bit of byte 0 is the on/off switch and the lower seven bits are the
                // cycle: 0x85 means switched on with cycle 5.
                bluetoothVar.inactivityAlertSwitch = (params[0] & 0x80) > 0;
                bluetoothVar.inactivityAlertCycle = params[0] & 0x7F;

                bluetoothVar.inactivityAlertInterval = params[1] & 0xFF;
                bluetoothVar.inactivityAlertStartHour = params[2] & 0xFF;
                bluetoothVar.inactivityAlertStartMin = params[3] & 0xFF;
                bluetoothVar.inactivityAlertEndHour = params[4] & 0xFF;
                bluetoothVar.inactivityAlertEndMin = params[5] & 0xFF;
                bluetoothVar.inactivityAlertStep = (int) ParseUtil.bytesToLong(params, 6, 7);
                return 0;
            }
            // A 0x1D reply shorter than eight bytes also ends up here.
            return parse6EResponseByteArray(responseType,params, (byte) 0x43);
        }
        return 2;

    }
}
