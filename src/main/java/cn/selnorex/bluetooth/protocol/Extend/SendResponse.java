/*
 * Builds a fixed two-byte frame (command byte 0x01, 0x81) with no callback, sending back the
 * protocol and operate bytes it is given.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.protocol.Leaf;

public class SendResponse extends Leaf {
    public SendResponse(byte protocol, byte operate) {
        super(null, (byte) 0x01, (byte) 0x81);

        // The length header is written directly as bytes 2 and 0, for the two-byte body below.
        byte[] contentLen = new byte[]{2, 0x00};
        byte[] contents = new byte[]{protocol, operate};
        this.setActiveCommand(false);
        this.setBluetoothSendType(1);
        super.setContentLen(contentLen);
        super.setContent(contents);
    }
}
