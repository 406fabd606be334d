/*
 * Requests heart-rate records from the device and collects each reply into the heart-rate list
 * held on the shared bluetoothVar. The constructor encodes the request length and content as byte
 * arrays and stores the expected record total. parse80BytesArray then splits each reply into
 * 7-byte records and appends them. It returns 0 once the list matches the total, 5 after clearing
 * the list when the last index arrives with records missing, and 3 while more are expected.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 *　描述心跳数据
 */
public class GetHeartRateDataEx extends Leaf {

    /**
     * 心率总数
     */
    private int heartRateCount;

    /**
     * 初始化需要获取的心率信息
     */
    public GetHeartRateDataEx(IBluetoothResultCallback callBack, int contentLen, int content, int heartRateCount){
        super(callBack, (byte) 97, (byte) 112);
        byte[] contentLenByte = ParseUtil.intToByteArray(contentLen, 2);
        // contentLen is written as a 2-byte array, and content is encoded into contentLen bytes,
        // so contentLen 2 with content 5 gives a 2-byte content field.
        byte[] contentByte = ParseUtil.intToByteArray(content, contentLen);
        // This is the total that the accumulated list size, and the last record index, are
        // compared against in parse80BytesArray.
        this.heartRateCount = heartRateCount;
        this.setContentLen(contentLenByte);
        this.setContent(contentByte);
        LogUtil.i(TAG, "查询 : 共" + heartRateCount + "条心率数据" + ",准备获取...");
    }

    @Override
    public int parse80BytesArray(int len, byte[] data) {
        int ret = -1;
        // Without the shared bluetoothVar there is no list to fill, so -4 is returned before any
        // byte is read.
        if (bluetoothVar == null){
            return -4;
        }

        if (heartRateCount <= 0){
            return 1;
        }

        // Each record is exactly 7 bytes: a length of 21 yields three records at offsets 0, 7 and
        // 14, while 20 or 0 returns -1 with nothing stored.
        if (len <= 0 || len % 7 != 0){
            return ret;
        }

        int count = len/7 ;
        // index is declared outside the loop, so after the loop it holds the last record's index,
        // which the lost-data check below relies on.
        int index = 0;
        for (int i = 0; i < count; i++) {
            // Record layout: bytes 0-1 index, bytes 2-5 start time, byte 6 heart rate masked to
            // 0-255.
            index = (int) ParseUtil.bytesToLong(data, i*7, i*7 + 1);
            long startTime = ParseUtil.bytesToLong(data, i*7 + 2, i*7 + 5);
            int value = data[i * 7 + 6] & 0xFF;
            LogUtil.i(TAG, "查询返回 : 心率数据(索引值:" + index + " 时间(" + startTime + "):" + ParseUtil.eightTZTimeStampToStringTZ(startTime, false)
                            + " 心率:" + value);

            // A record with index 1 starts a fresh list, dropping whatever an earlier pass stored,
            // even partway through this packet.
            if (bluetoothVar.heartRateBTDataList == null || bluetoothVar.heartRateBTDataList.size() == 0 || index == 1){
                bluetoothVar.heartRateBTDataList = new LinkedList<>();
            }

            bluetoothVar.heartRateBTDataList.add(new HeartRateBT(index, value, startTime));
        }

        ret = 3;
        // With heartRateCount 10, nine stored records give 3 and ten give 0. If the last index is
        // 10 but only nine are stored, the list is cleared and 5 is returned.
        if (bluetoothVar.heartRateBTDataList.size() == heartRateCount){
            LogUtil.i(TAG, "获取完所有心率数据!!!");
            ret = 0;
        }
        else {
            if (index == heartRateCount){
                if (bluetoothVar.heartRateBTDataList != null){
                    bluetoothVar.heartRateBTDataList.clear();
                }
                LogUtil.i(TAG, "有心率数据丢失，需要重新获取!!!");
                ret = 5;
            }
        }

        return ret;
    }


}
