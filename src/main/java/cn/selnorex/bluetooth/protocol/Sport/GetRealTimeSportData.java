/*
 * Requests timed workout records from the device and collects each reply into the workout list on
 * the shared bluetoothVar. Replies come in three lengths, and each longer form adds fields to the
 * shorter one. A packet of 23 bytes or fewer carries a one-byte heart rate, and its end time is
 * derived from the minutes. Up to 31 bytes it adds a 4-byte heart rate and an explicit end time,
 * and beyond that it adds type, stride, speed and lap time. As with the other record requests, the
 * list size and the last index decide between complete (0), continuing (3) and restart (5).
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

public class GetRealTimeSportData extends Leaf {

    /**
     * Expected number of workout records; parse80BytesArray compares the list size and the record
     * index against it.
     */
    int realTimeSportDataCount = 0;

    public GetRealTimeSportData(IBluetoothResultCallback callBack, int contentLen, int content, int realTimeSportDataCount){
        super(callBack, (byte) 103, (byte) 112);
        byte[] bytes_ContentLen = ParseUtil.intToByteArray(contentLen, 2);
        // contentLen bytes hold the content value, while contentLen is encoded in 2 bytes.
        byte[] bytes_Content = ParseUtil.intToByteArray(content, contentLen);
        setContentLen(bytes_ContentLen);
        setContent(bytes_Content);
        this.realTimeSportDataCount = realTimeSportDataCount;
    }

    @Override
    public int parse80BytesArray(int len, byte[] data){
        int ret = -1;
        if (bluetoothVar == null){
            return -4;
        }

        // When no workouts are expected, 1 is returned before the packet is examined.
        if(realTimeSportDataCount <= 0){
            return 1;
        }

        LogUtil.i(TAG, "查询返回 : 计时运动数据 len:" + len);
        // A non-positive len skips parsing, and the method returns -1 after logging.
        if(len > 0) {
            // Fields common to every length: bytes 0-1 index, 2-5 start time, 6-9 steps, 10-13
            // calories, 14-17 distance, 18-21 sport minutes.
            int index = (int) ParseUtil.bytesToLong(data, 0, 1);
            long startTime = ParseUtil.bytesToLong(data, 2, 5);
            int steps = (int) ParseUtil.bytesToLong(data, 6, 9);
            int calories = (int) ParseUtil.bytesToLong(data, 10, 13);
            int distance = (int) ParseUtil.bytesToLong(data, 14, 17);
            int sportMinutes = (int) ParseUtil.bytesToLong(data, 18, 21);

            // These defaults are what a short packet stores: sportType 2, and 0 for stride, speed
            // and lap time.
            long endTime = 0;
            int hr = 0;
            int sportType = 2;
            int stride = 0;
            int speed = 0;
            int lapTime = 0;

            //较长的数据包含心率和结束时间
            if (len > 23) {
                // Above 23 bytes, the heart rate widens to the 4 bytes 22-25, and bytes 26-29 give
                // the end time directly.
                hr = (int) ParseUtil.bytesToLong(data, 22, 25);
                endTime = (int) ParseUtil.bytesToLong(data, 26, 29);
                // Above 31 bytes, byte 30 is the type, and stride, speed and lap time follow at
                // 31-34, 35-38 and 39-42, so these reads reach byte 42.
                if (len > 31) {
                    sportType = data[30] & 0xFF;
                    stride = (int) ParseUtil.bytesToLong(data, 31, 34);
                    speed = (int) ParseUtil.bytesToLong(data, 35, 38);
                    lapTime = (int) ParseUtil.bytesToLong(data, 39, 42);
                }
            }
            else {
                // At 23 bytes or fewer, the heart rate is the single byte 22, and the end time is
                // computed from minutes: start 1000 with 30 minutes gives 1000 + 60 × 30 = 2800.
                hr = (int) ParseUtil.bytesToLong(data, 22, 22);
                endTime = startTime + 60 * sportMinutes;
            }

            LogUtil.i(TAG, "查询返回 : 计时运动数据(索引值:" + index + " 开始时间(" + startTime + "):" + ParseUtil.eightTZTimeStampToStringTZ(startTime, true)
                    + " 步数: " + steps + "步 "
                    + "卡路里: " + calories + "卡 "
                    + "距离: " + distance + "米 "
                    + "运动分钟: " + sportMinutes + "分钟 "
                    + "心率: " + hr + " "
                    + "类型: " + sportType + " "
                    + "步伐: " + stride + " "
                    + "移速: " + speed + " "
                    + "一圈用时: " + lapTime);


            // Index 1 starts a new transfer, so the existing list is replaced rather than appended
            // to.
            if(bluetoothVar.realTimeSportBTDataList == null
                    || bluetoothVar.realTimeSportBTDataList.size() == 0 || index == 1){
                bluetoothVar.realTimeSportBTDataList = new LinkedList<RealTimeSportBT>();
            }
            bluetoothVar.realTimeSportBTDataList.add(new RealTimeSportBT(index, startTime, steps, calories, distance, sportMinutes, hr, endTime, sportType, stride, speed, lapTime));

            ret = 3;
            // With realTimeSportDataCount 5, the fifth stored record returns 0. Reaching index 5
            // with fewer stored clears the list and returns 5.
            if (bluetoothVar.realTimeSportBTDataList.size() == realTimeSportDataCount){
                LogUtil.i(TAG,  "获取完所有Workouts数据!!!");
                ret = 0;
            }
            else {
                if(index == realTimeSportDataCount){
                    if (bluetoothVar.realTimeSportBTDataList != null){
                        bluetoothVar.realTimeSportBTDataList.clear();
                    }
                    LogUtil.i(TAG, "有workouts丢失，需要重新获取!!!");
                    ret = 5;
                }
            }
        }

        // Logs every outcome, including the -1 for an empty packet.
        LogUtil.i("GetRealTimeSportData", "return ret = " + ret);
        return ret;
    }

}
