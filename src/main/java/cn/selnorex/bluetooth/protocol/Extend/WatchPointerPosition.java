/*
 * Reads or sets the minute and hour hand positions and offsets (command byte 0xef). The 0x70 form
 * sends only a package ID. The 0x71 form sends four two-byte values. The parse reads four two-byte
 * values from the reply into the matching bluetoothVar fields.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class WatchPointerPosition extends Leaf {

    public WatchPointerPosition(IBluetoothResultCallback mCallback, int contentLen, int packageID) {
        super(mCallback, (byte) 0xef, (byte) 0x70);

        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // The package ID fills exactly contentLen bytes, so the header and body agree.
        byte[] content = ParseUtil.intToByteArray(packageID, contentLen);

        super.setContentLen(len);
        super.setContent(content);
    }


    public WatchPointerPosition(IBluetoothResultCallback mCallback, int contentLen, byte[] minCurPosition, byte[] hourCurPosition, byte[] minOffsetPosition, byte[] hourOffestPosition) {
        super(mCallback, (byte) 0xef, (byte) 0x71);

        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // Only the first two bytes of each array are copied. Each array needs at least two bytes,
        // and contentLen must be at least 8.
        byte[] content = new byte[contentLen];
        System.arraycopy(minCurPosition, 0, content, 0, 2);
        System.arraycopy(hourCurPosition, 0, content, 2, 2);
        System.arraycopy(minOffsetPosition, 0, content, 4, 2);
        System.arraycopy(hourOffestPosition, 0, content, 6, 2);

        super.setContentLen(len);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int bytesLen, byte[] content) {
        if (bluetoothVar == null) return -4;

        int result = -1;

        if (bytesLen > 0) {
            // The reply needs at least 8 bytes, two per value in the same order as the 0x71
            // request. The end index given to bytesToLong is inclusive.
            bluetoothVar.minCurPosition = (int) ParseUtil.bytesToLong(content, 0, 1);
            bluetoothVar.hourCurPosition = (int) ParseUtil.bytesToLong(content, 2, 3);
            bluetoothVar.minOffsetPosition = (int) ParseUtil.bytesToLong(content, 4, 5);
            bluetoothVar.hourOffsetPosition = (int) ParseUtil.bytesToLong(content, 6, 7);
            result = 0;
        }

        return result;
    }
}
