/*
 * Builds a single hand-move command: command byte 0xb6 when active or 0xd6 otherwise, second byte
 * 0x71. It holds a package byte, a move type byte and a two-byte value.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class WatchMoveOne extends Leaf {

    public WatchMoveOne(IBluetoothResultCallback mCallback, int contentLen, int packageID, int moveType, int value, boolean isActiveCommand) {
        super(mCallback, isActiveCommand ? (byte) 0xb6 : (byte) 0xd6, (byte) 0x71);

        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // contentLen must be at least 4 to hold the two single bytes and the two-byte value at
        // bytes 2-3.
        byte[] content = new byte[contentLen];
        content[0] = (byte) packageID;
        content[1] = (byte) moveType;

        // The value is cut to two bytes, so only its low 16 bits are sent.
        System.arraycopy(ParseUtil.intToByteArray(value, 2), 0, content, 2, ParseUtil.intToByteArray(value, 2).length);
        super.setContentLen(len);
        super.setContent(content);
    }
}
