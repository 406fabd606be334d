package cn.selnorex.presenter.bluetooth;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 * Reads the sport (0x54), sleep (0x64) or heart-rate (0x65) records the watch holds. The query
 * carries the number of records wanted (2 bytes); the watch answers one frame a record, which
 * begins with the record's index (1 = the first): sport index(2) time(4) steps(4) calories(4)
 * distance(4) minutes(2), sleep index(2) time(4) type(1), heart rate index(2) time(4) value(1).
 * Without records it acknowledges the query.
 */
public class GetRecords extends Leaf {
    public static final int SPORT = 0x54;
    public static final int SLEEP = 0x64;
    public static final int HEART_RATE = 0x65;

    private final int count;

    public GetRecords(IBluetoothResultCallback callback, int commandCode, int count) {
        super(callback, (byte) commandCode, (byte) 0x70);
        this.count = count;
        super.setContentLen(ParseUtil.intToByteArray(2, 2));
        super.setContent(ParseUtil.intToByteArray(count, 2));
    }

    /**
     * The watch acknowledges the query instead when it holds no records.
     */
    @Override
    public int parse81BytesArray(byte result) {
        if (bluetoothVar != null && result == 0) {
            switch (getCommandCode() & 0xFF) {
                case SPORT:
                    bluetoothVar.sportBTDataList = new LinkedList<>();
                    break;
                case SLEEP:
                    bluetoothVar.sleepBTDataList = new LinkedList<>();
                    break;
                default:
                    bluetoothVar.heartRateBTDataList = new LinkedList<>();
                    break;
            }
        }
        return super.parse81BytesArray(result);
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        if (bluetoothVar == null) {
            return -4;
        }
        if (len < 7) {
            return -1;
        }
        int index = (int) ParseUtil.bytesToLong(content, 0, 1);
        long time = ParseUtil.bytesToLong(content, 2, 5);
        int size;
        switch (getCommandCode() & 0xFF) {
            case SPORT:
                if (index == 1 || bluetoothVar.sportBTDataList == null) {
                    bluetoothVar.sportBTDataList = new LinkedList<>();
                }
                bluetoothVar.sportBTDataList.add(new SportBT(index, (int) ParseUtil.bytesToLong(content, 6, 9),
                        (int) ParseUtil.bytesToLong(content, 10, 13), (int) ParseUtil.bytesToLong(content, 14, 17),
                        (int) ParseUtil.bytesToLong(content, 18, 19), time));
                size = bluetoothVar.sportBTDataList.size();
                break;
            case SLEEP:
                if (index == 1 || bluetoothVar.sleepBTDataList == null) {
                    bluetoothVar.sleepBTDataList = new LinkedList<>();
                }
                bluetoothVar.sleepBTDataList.add(new SleepBT(index, time, content[6]));
                size = bluetoothVar.sleepBTDataList.size();
                break;
            default:
                if (index == 1 || bluetoothVar.heartRateBTDataList == null) {
                    bluetoothVar.heartRateBTDataList = new LinkedList<>();
                }
                bluetoothVar.heartRateBTDataList.add(new HeartRateBT(index, content[6] & 0xFF, time));
                size = bluetoothVar.heartRateBTDataList.size();
                break;
        }
        LogUtil.i(TAG, "record " + index + "/" + count + " at " + ParseUtil.eightTZTimeStampToStringTZ(time, false));
        if (index < count) {
            return 3;
        }
        // the last index came, but records are missing: the query is sent again
        return size == count ? 0 : 5;
    }
}
