/*
 * Builds a one-way music frame (command byte 0xd0, second byte 0x80) with no callback: one action
 * byte followed by optional data.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class Music extends Leaf {
    public Music(int contentLen, byte action, byte[] content) {

        super(null, (byte) 0xd0, (byte) 0x80);

        // Null and empty content are treated the same, giving a one-byte body.
        byte[] bytesContent = content == null ? null : content.length > 0 ? content : null;
        byte[] packageLen = ParseUtil.intToByteArray(contentLen, 2);
        // The body size comes from the data, not from contentLen, which only fills the length
        // header; the caller keeps the two consistent.
        byte[] contents = new byte[(bytesContent == null ? 0 : bytesContent.length) + 1];
        contents[0] = action;
        if (bytesContent != null) {
            System.arraycopy(bytesContent, 0, contents, 1, bytesContent.length);
        }

        this.setActiveCommand(false);
        this.setBluetoothSendType(1);
        super.setContentLen(packageLen);
        super.setContent(contents);
    }
}
