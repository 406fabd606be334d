/*
 * Builds one photo data frame (command byte 0xe4, 0x71) by placing the offset, package length and
 * data bytes one after another.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class OTAPhoto extends Leaf {

    public OTAPhoto(IBluetoothResultCallback mCallback, int contentLen, byte[] offset, byte[] packLen, byte[] content) {
        super(mCallback, (byte) 0xe4, (byte) 0x71);

        byte[] codeContentLen = ParseUtil.intToByteArray(contentLen, 2);
        // contentLen must be at least the sum of the three array lengths or arraycopy throws; any
        // spare bytes stay zero.
        byte[] contents = new byte[contentLen];

        System.arraycopy(offset, 0, contents, 0, offset.length);
        System.arraycopy(packLen, 0, contents, offset.length, packLen.length);
        System.arraycopy(content, 0, contents, offset.length + packLen.length, content.length);

        this.setContentLen(codeContentLen);
        this.setContent(contents);

    }
}
