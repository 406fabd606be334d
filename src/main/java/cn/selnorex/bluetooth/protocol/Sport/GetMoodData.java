/*
 * Requests fatigue and emotion records from the device and collects each reply into the mood list
 * on the shared bluetoothVar. The constructor encodes the request length and content and keeps the
 * expected total. Each call to parse80BytesArray reads one record from the packet and appends it.
 * The list size and the record's index then decide whether the result is complete (0), still
 * collecting (3), or cleared for a restart (5).
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.MoodBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

public class GetMoodData extends Leaf {

    /**
     * 情绪疲劳度数据总数
     */
    private int moodCount;

    /**
     * 初始化需要获取的情绪疲劳度数据信息
     */
    public GetMoodData(IBluetoothResultCallback callBack, int contentLen, int content, int moodCount){
        super(callBack, (byte) 95, (byte) 112);
        byte[] contentLenByte = ParseUtil.intToByteArray(contentLen, 2);
        // The content value is encoded into contentLen bytes, and contentLen itself is always
        // encoded into 2 bytes.
        byte[] contentByte = ParseUtil.intToByteArray(content, contentLen);
        this.moodCount = moodCount;
        this.setContentLen(contentLenByte);
        this.setContent(contentByte);
        LogUtil.i(TAG, "查询 : 共" + moodCount + "条情绪疲劳度" + ",准备获取...");
    }

    @Override
    public int parse80BytesArray(int len, byte[] data) {
        int ret = -1;
        if (bluetoothVar == null){
            return -4;
        }

        // A non-positive expected total ends with 1 and leaves the list untouched.
        if (moodCount <= 0){
            return 1;
        }

        // Only the first record of the packet is read, and any positive len is accepted without a
        // size check; len 0 or below falls through to return -1.
        if (len > 0){
            // Record layout: bytes 0-1 index, 2-5 start time, 6-7 fatigue, 8-9 emotion.
            int index = (int) ParseUtil.bytesToLong(data, 0 ,1);
            long startTime = ParseUtil.bytesToLong(data, 2, 5);
            int fatigue = (int) ParseUtil.bytesToLong(data, 6, 7);
            int emotion = (int) ParseUtil.bytesToLong(data, 8, 9);
            LogUtil.i(TAG, "查询返回 : 情绪疲劳度(索引值:" + index + " 时间(" + startTime + "):" + ParseUtil.eightTZTimeStampToStringTZ(startTime, true)
                    + "\n 疲劳度:" + fatigue + " 情绪值:" + emotion + ",len: " + len);

            // Index 1 marks the first record of a transfer, so it replaces any list left from an
            // earlier pass.
            if(bluetoothVar.moodBTDataList == null
                    || bluetoothVar.moodBTDataList.size() == 0 || index == 1){
                bluetoothVar.moodBTDataList = new LinkedList<MoodBT>();
            }
            bluetoothVar.moodBTDataList.add(new MoodBT(index, fatigue, emotion, startTime));

            ret = 3;
            // With moodCount 4, a fourth stored record returns 0. If index 4 arrives while only
            // three are stored, the list is emptied and 5 is returned.
            if (bluetoothVar.moodBTDataList.size() == moodCount){
                LogUtil.i(TAG,  "获取完所有情绪疲劳度!!!");
                ret = 0;
            }
            else {
                if(index == moodCount){
                    if (bluetoothVar.moodBTDataList != null){
                        bluetoothVar.moodBTDataList.clear();
                    }
                    LogUtil.i(TAG, "有情绪疲劳度丢失，需要重新获取!!!");
                    ret = 5;
                }
            }
        }

        return ret;
    }
}
