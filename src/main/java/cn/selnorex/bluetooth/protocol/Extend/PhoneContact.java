/*
 * Builds one contact data frame: command byte 0xd5, 0x71, send type 1. It holds a four-byte header
 * of package size, current package number and two total-length bytes, followed by the contact
 * bytes.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class PhoneContact extends Leaf {
    public PhoneContact(IBluetoothResultCallback mCallback, int contentLen, byte packageSize, byte curPackageNo, byte totalDataLen0, byte totalDataLen1, byte[] contactContent) {
        super(mCallback, (byte) 0xd5, (byte) 0x71);

        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        byte[] content = new byte[contentLen];
        int index = 0;

        content[index] = packageSize;
        content[++index] = curPackageNo;
        content[++index] = totalDataLen0;
        content[++index] = totalDataLen1;

        if (contactContent != null && contactContent.length > 0) {
            // The pre-increment moves index from 3 to 4, so contact bytes start right after the
            // header. contentLen must be at least contactContent.length + 4.
            System.arraycopy(contactContent, 0, content, ++index, contactContent.length);
        }

        this.setBluetoothSendType(1);
        super.setContentLen(len);
        super.setContent(content);
    }
}
