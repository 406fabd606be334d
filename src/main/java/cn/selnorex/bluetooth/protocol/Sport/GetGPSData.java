/*
 * Downloads GPS points from the device one packet at a time with command 0x6B and collects them in
 * bluetoothVar.gpsBTLinkedList. The caller supplies gpsCount, the number of points expected. Each
 * parse call decodes one point, appends it, and reports whether the list has reached that count.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.GPSBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 * 获取GPS数据
 */

public class GetGPSData extends Leaf {
    private static final String TAG = "GetGPSData";
    private int gpsCount;

    public GetGPSData(IBluetoothResultCallback callback, int len, int value,int gpsCount) {
        super(callback, (byte) 0x6B, (byte) 0x70);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));
        this.setContent(ParseUtil.intToByteArray(value, len));
        this.gpsCount = gpsCount;
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        if (bluetoothVar == null)
            return -4;

        if (gpsCount <= 0)
            return 1;

        if (contentLen > 0) {
            // The layout is byte 0 type, bytes 1-2 index, 3-6 timestamp, byte 7 flags, 8-11
            // latitude and 12-15 longitude. Altitude at 16-19 and speed at 20-21 are read only
            // when the reply is long enough.
            int type = content[0] & 0xFF;
            int index = (int) ParseUtil.bytesToLong(content, 1, 2);
            long timestamp = ParseUtil.bytesToLong(content, 3, 6);
            boolean isAutoSportType = (content[7] & 0x0001) > 0;
            boolean isSportMode = (content[7] & 0x0002) > 0;
            long temp = ParseUtil.bytesToLong(content, 8, 11);
            // Coordinates arrive in millionths, so a raw 22543210 gives 22.54321.
            double latitudeInt = temp * 1.00 / 1000000;
            temp = ParseUtil.bytesToLong(content, 12, 15);
            double longitudeInt = temp * 1.00 / 1000000;
            int altitude = 0;
            if (contentLen > 16) {
                altitude = (int) ParseUtil.bytesToLong(content, 16, 19);
            }

            int speed = 0;
            if (contentLen > 20) {
                speed = (int) ParseUtil.bytesToLong(content, 20, 21);
            }

            GPSBT gpsbt = new GPSBT(type, index, timestamp,
                    isAutoSportType, isSportMode, latitudeInt, longitudeInt, altitude, speed);
            LogUtil.i(TAG, gpsbt.toString());

            // A type-0 packet with index 1 starts a new download, so earlier points are cleared. A
            // null or empty list is then replaced by a new one.
            if (type == 0) {
                if (index == 1) {
                    if (bluetoothVar.gpsBTLinkedList != null)
                        bluetoothVar.gpsBTLinkedList.clear();
                }
            }

            if (bluetoothVar.gpsBTLinkedList == null || bluetoothVar.gpsBTLinkedList.size() == 0)
                bluetoothVar.gpsBTLinkedList = new LinkedList<>();

            bluetoothVar.gpsBTLinkedList.add(gpsbt);

            // Returns 0 when the size equals gpsCount, for example on the fifth point of five.
            // Returns 3 while points are still outstanding.
            if (bluetoothVar.gpsBTLinkedList.size() == gpsCount) {
                LogUtil.i(TAG, "获取完所有GPS数据!!!");
                return 0;
            } else {
                return 3;
            }
        }

        return -1;
    }
}
