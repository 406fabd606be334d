/*
 * Collects sport records into bluetoothVar.sportBTDataList. Each 0x05 reply of at least 15 bytes
 * carries a timestamp, a step count, a calorie count and a device-set index. These are stored as a
 * SportBT whose two remaining numeric fields are 0.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 *
 * @类描述:获取运动数据
 */
public class GetSportData extends Leaf {

    /**
     * Stays false until this instance stores its first record, so the old list is cleared once per
     * instance even when the device's first index is not 0.
     */
    private boolean listStarted = false;

    public GetSportData(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x06);

        super.setContent(new byte[]{0x01});
    }

    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        if(bluetoothVar == null) {
            return -4;
        }

        int code = 0;

        // Accepts an acknowledgement that echoes 0x06, or a 0x05 record. Other responses return 2.
        if((responseType == (byte) 0x01 && params[0] == (byte)0x06) || responseType == (byte)0x05) {
            if(responseType == (byte) 0x05 && len >= 15) {
                // The fields start at offsets 1, 5, 9 and 13, and the 15-byte minimum covers
                // offset 14, which the index reads.
                long time = ParseUtil.bytesToLong(params, 1, 4);
                int stepValue = (int) ParseUtil.bytesToLong(params, 5, 8);
                int calorieValue = (int) ParseUtil.bytesToLong(params, 9, 12);
                int index = (int) ParseUtil.bytesToLong(params, 13, 14);
                LogUtil.i(TAG, "查询返回 : 运动数据(索引值:" + index + " 时间(" + time + "):" + ParseUtil.eightTZTimeStampToStringTZ(time, true) + " 步数:" + stepValue + "步 卡路里:" + calorieValue + "卡 距离:0米)");
                // Unlike sleep data, the index here comes from the device. Index 0, or the first
                // record received by this command, starts a new list.
                if(index == 0 || !listStarted) {
                    listStarted = true;
                    if(bluetoothVar.sportBTDataList == null) {
                        bluetoothVar.sportBTDataList = new LinkedList<>();
                    }
                    bluetoothVar.sportBTDataList.clear();
                }

                bluetoothVar.sportBTDataList.add(new SportBT(index, stepValue, calorieValue, 0, 0, time));
                // A stored record returns 3. A bare acknowledgement returns 0, and a short 0x05
                // reply whose first byte is not 0x06 returns -1.
                code = 3;
            } else if(params[0] != (byte)0x06) {
                code = -1;
            }
            return code;
        }
        return 2;
    }
}
