/*
 * Parses one heart-rate record per device response packet and appends it to the shared heart-rate
 * list in bluetoothVar. Records accumulate across calls. A record with index 1, or a missing or
 * empty list, starts a new list, so earlier records are discarded when a new sync begins.
 */
package cn.selnorex.presenter.bluetooth;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.protocol.CustomLeaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 * @Filename Get38IHeartRate
 */
public class Get38IHeartRate  extends CustomLeaf {
    private final static String GET_HEARTRATE_DATA_COMMAND_HEAD = "6F 56 80 0B 00 00";
    private final static String GET_HEARTRATE_DATA_COMMAND_END = "6F 01 81 02 00 5B 00 8F";

    public Get38IHeartRate(IBluetoothResultCallback callback, byte[] cmd, boolean isUseSyncCallbackUiThread, boolean isAddSequenceId) {
        super(callback, cmd, isUseSyncCallbackUiThread, isAddSequenceId);
    }

    @Override
    public int parse80BytesArray(int contentsTotalLength, byte[] contents) {
        // Returns -4 when there is no shared bluetooth state to write into.
        if(bluetoothVar == null)
            return -4;

        int ret = -1;

        if (contentsTotalLength > 0) // 开始接收
        {
            bluetoothVar.customResponseByteArray = contents;
            // Layout read here: a flag at byte 0, the index read with ParseUtil over offsets 1 to
            // 2, the timestamp over offsets 3 to 6, and four value bytes copied from offsets 7 to
            // 10.
            byte paramByte1 = contents[0];//0表示有数据，1表示无数据；
            int index = (int) ParseUtil.bytesToLong(contents, 1, 2); // 当前返回的是第几条
            long timestamp = ParseUtil.bytesToLong(contents, 3, 6); // 本条记录的时间戳
            byte[] values = new byte[4];
            System.arraycopy(contents, 7, values, 0, values.length);
            int value;
            // A non-zero flag means no data, so the value is recorded as 0, but the record is
            // still added to the list.
            if (paramByte1 == 0) {
                value = ParseUtil.bytesToInt(values, 0);
            } else {
                value = 0;
            }
            LogUtil.i(TAG, "查询返回 : 心率数据(索引值:" + index + " 时间(" + timestamp + "):" + ParseUtil.eightTZTimeStampToStringTZ(timestamp, false) + " 心率:" + value);

            if (bluetoothVar.heartRateBTDataList == null || bluetoothVar.heartRateBTDataList.size() == 0 || index == 1)
                bluetoothVar.heartRateBTDataList = new LinkedList<>();

            bluetoothVar.heartRateBTDataList.add(new HeartRateBT(index, value, timestamp));

            // Every parsed record returns 3, including no-data records. A zero-length packet
            // leaves ret at -1.
            ret = 3;
        }
        return ret;
    }
}
