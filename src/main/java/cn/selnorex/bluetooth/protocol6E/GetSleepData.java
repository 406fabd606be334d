/*
 * Collects sleep records, each a type byte plus a timestamp, into bluetoothVar.sleepBTDataList.
 * The instance counter index numbers the records from 0, and the list is cleared when index is 0,
 * so each new instance starts with a fresh list.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 *
 * @类描述:获取睡眠数据
 */
public class GetSleepData extends Leaf{

    private int index = 0;
    public GetSleepData(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x31);
        super.setContent(new byte[]{0x01});
        index = 0;
    }


    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {

        if(bluetoothVar == null) {
            return -4;
        }

        int code = 0;

        // Only an acknowledgement that echoes 0x31, or a 0x13 record, is handled here. Every other
        // response returns 2.
        if((responseType == (byte) 0x01 && params[0] == (byte)0x31) || responseType == (byte)0x13) {
            if(responseType == (byte) 0x13 && len >= 5) {
                if(bluetoothVar.sleepBTDataList == null) {
                    bluetoothVar.sleepBTDataList = new LinkedList<>();
                }

                if(index == 0) {
                    bluetoothVar.sleepBTDataList.clear();
                }

                byte type = params[0];
                long time = ParseUtil.bytesToLong(params, 1, 4);
                // Types are folded before they are stored: 0x12 becomes 0x11, and 0x02, 0x03 and
                // 0x04 all become 0x03.
                if(type == 0x12) {
                    type = 0x11;
                }
                if(type == 0x02 || type == 0x03 || type == 0x04) {
                    type = 0x03;
                }

                LogUtil.i(TAG, "查询返回 : 睡眠数据(索引号:" + index + " 时间(" + time + "):" + ParseUtil.eightTZTimeStampToStringTZ(time,false) + " 类型:" + type + ")");

                bluetoothVar.sleepBTDataList.add(new SleepBT(index, time, (int) type));
                index++;
                // Each stored record returns 3, while a bare acknowledgement returns 0.
                code = 3;
            } else if(params[0] != (byte)0x31) {
                code = -1;
            }
            return code;
        }

        return 2;
    }
}
