/*
 * Reads one goal value from the device. The goal type byte chosen at construction is sent and kept
 * in mGoalType, and it decides which bluetoothVar field the reply fills.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class GetGoalByType extends Leaf {

    private byte mGoalType;
    public GetGoalByType(IBluetoothResultCallback callback, byte type) {
        super(callback, (byte) 0xA2);
        super.setContent(new byte[]{type,0x00,0x00,0x00,0x00});

        mGoalType = type;
    }

    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        if(bluetoothVar == null) {
            return -4;
        }
        int code = 1;
        // Only a reply of exactly five bytes is used, with the value in bytes 1 to 4. Any other
        // length returns 1 and leaves the goals untouched.
        if(params.length == 5){
            byte[] values = new byte[4];
            System.arraycopy(params, 1, values, 0, 4);
            int value = ParseUtil.bytesToInt(values,0);
            // All four goal fields are zeroed first, so after a call only the requested goal holds
            // a value.
            bluetoothVar.stepGoalsValue = bluetoothVar.distanceGoalsValue = bluetoothVar.calorieGoalsValue = bluetoothVar.sleepGoalsValue = 0;
            switch (mGoalType){
                case (byte)0x81://卡路里目标
                    bluetoothVar.calorieGoalsValue = value;
                    break;
                case (byte)0x82://距离目标
                    // When unit is 0 the value is divided by 1000 and rounded, otherwise by
                    // 1609.344: 5000 gives 5, and 8047 also gives 5.
                    if(bluetoothVar.unit == 0){
                        bluetoothVar.distanceGoalsValue = (int) Math.round(value / 1000f);
                    }else{
                        bluetoothVar.distanceGoalsValue = (int) Math.round(value / 1609.344);
                    }
                    break;
                case (byte)0x85://步数目标
                    bluetoothVar.stepGoalsValue = value;
                    break;
                case (byte)0x86://睡眠目标
                    // Integer division drops the remainder: 480 gives 8 and 479 gives 7.
                    bluetoothVar.sleepGoalsValue = value/60;
                    break;
            }
            code = 0;
        }
        return code;
    }
}
