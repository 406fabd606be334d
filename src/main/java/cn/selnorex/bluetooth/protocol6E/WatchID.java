/*
 * Queries the watch ID with command 0x04 and payload byte 1, then stores the reply's leading bytes
 * as an ASCII string in bluetoothVar.watchID.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

import java.util.Arrays;

/**
 * 获取手表ID
 */
public class WatchID extends Leaf {
    public WatchID(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x04);

        super.setContent(new byte[]{(byte) 0x01});
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        if (bluetoothVar == null) {
            return -4;
        }
        // Replies with any other message id return 2 and leave watchID as it was.
        if (messageId == 0x04) {
            // subSequence is used as the ID length: the first subSequence bytes of contents are
            // decoded. A value of zero or less returns 1 without storing anything.
            if (subSequence > 0) {
                try {
                    String watchId = new String(Arrays.copyOfRange(contents, 0, subSequence), "US-ASCII");
                    bluetoothVar.watchID = watchId;
                    LogUtil.i(TAG, "watchID : " + watchId);
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }
}
