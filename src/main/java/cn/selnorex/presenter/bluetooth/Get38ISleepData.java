/*
 * Parses one sleep record per response packet and appends it to bluetoothVar.sleepBTDataList,
 * normalizing the sleep-type code first. A record with index 1, or a missing or empty list,
 * restarts the list and clears indexResendCommand, so a fresh sync discards earlier records.
 */
package cn.selnorex.presenter.bluetooth;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.protocol.CustomLeaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 * @Filename Get38ISleepData
 * @Description  同步睡眠数据
 */
public class  Get38ISleepData extends CustomLeaf{

    private static final String TAG = "Get38ISleepData";
    public Get38ISleepData(IBluetoothResultCallback callback, byte[] cmd, boolean isUseSyncCallbackUiThread, boolean isAddSequenceId) {
        super(callback, cmd, isUseSyncCallbackUiThread, isAddSequenceId);
    }

    @Override
    public int parse80BytesArray(int contentsTotalLength, byte[] contents) {
        LogUtil.i(TAG,"parse80BytesArray->contents:"+ParseUtil.byteArrayToHexString(contents));

        if(bluetoothVar == null)
            return -4;

        int ret = -1;

        if (contentsTotalLength > 0) // 开始接收
        {
            bluetoothVar.customResponseByteArray = contents;
            // The index is read over offsets 0 to 1, the timestamp over offsets 2 to 5, and the
            // type is the byte at offset 6.
            int index = (int) ParseUtil.bytesToLong(contents, 0, 1); // 当前返回的是第几条
            long timestamp = ParseUtil.bytesToLong(contents, 2, 5); // 本条记录的时间戳
            byte value = contents[6];
            LogUtil.i(TAG, "查询返回 : 睡眠数据(索引号:" + index + " 时间("+timestamp+"):" + ParseUtil.eightTZTimeStampToStringTZ(timestamp, false) + " 类型:" + value + ")");

            // Type 0x12 is folded into 0x11, and 0x02, 0x03 and 0x04 below all become 0x03. For
            // example, a raw 0x04 is stored as 0x03, while the log line above still shows the raw
            // byte.
            if(value == 0x12)
                value = 0x11;

            if(value == 0x02 || value == 0x03 || value == 0x04)
                value = 0x03;

            if (bluetoothVar.sleepBTDataList == null || bluetoothVar.sleepBTDataList.size() == 0 || index == 1)
            {
                bluetoothVar.sleepBTDataList = new LinkedList<>();
                bluetoothVar.indexResendCommand = null;
            }

            bluetoothVar.sleepBTDataList.add(new SleepBT(index, timestamp, value));

            // Each stored record returns 3. A zero-length packet returns -1.
            ret = 3;
        }
        LogUtil.i(TAG,"parse80BytesArray->ret:"+ret);
        return ret;
    }
}
