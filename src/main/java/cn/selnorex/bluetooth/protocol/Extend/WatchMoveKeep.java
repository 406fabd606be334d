/*
 * Builds hand-movement requests. The first form (command byte 0xb8, 0x70) sends a type byte and
 * optional ciphertext. The second form (0x71) uses 0xb8 or 0xd8 depending on isActiveCommand and
 * sends package, hour and minute values, plus extra flags in mode 4. The parse keeps ciphertext
 * from a reply whose first byte is 0 in bluetoothVar.ciphertextArray.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class WatchMoveKeep extends Leaf {

    public WatchMoveKeep(IBluetoothResultCallback mCallback, int contentLen, int type, byte[] ciphertext) {

        super(mCallback, (byte) 0xb8, (byte) 0x70);

        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // Type goes in byte 0 and the ciphertext from byte 1, so contentLen must be at least
        // ciphertext.length + 1.
        byte[] contents = new byte[contentLen];
        contents[0] = (byte) type;

        if (ciphertext != null) {
            if (ciphertext.length > 0) {
                System.arraycopy(ciphertext, 0, contents, 0 + 1, ciphertext.length);
            }
        }

        super.setContentLen(len);
        super.setContent(contents);

    }

    public WatchMoveKeep(IBluetoothResultCallback mCallback, int contentLen, int packageID, int hourValue, int singleMinVal, byte showLogo0, byte showSmall3Needle0, byte moveMode0, byte test0, boolean isActiveCommand) {
        super(mCallback, isActiveCommand ? (byte) 0xb8 : (byte) 0xd8, (byte) 0x71);

        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        byte[] content = new byte[contentLen];
        content[0] = (byte) packageID;
        content[1] = (byte) hourValue;
        content[2] = (byte) singleMinVal;


        // The extra flags are only written for singleMinVal 4. Bytes 3-5 need a body of at least 6
        // bytes, and test0 is written only when it is exactly 7. For other values those bytes stay
        // zero.
        if (singleMinVal == 4) {
            if (content.length >= 5 + 1) {
                content[3] = showLogo0;
                content[4] = showSmall3Needle0;
                content[5] = moveMode0;
            }

            if (content.length == 7) {
                content[6] = test0;
            }
        }

        super.setContentLen(len);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int bytesLen, byte[] content) {

        if (bluetoothVar == null)
            return -4;

        int result = -1;

        if (bytesLen > 0) {
            // Byte 1 is skipped and everything from byte 2 to the array end is copied. A non-zero
            // first byte stores nothing, but the result is still 0.
            if (content[0] == 0) {
                bluetoothVar.ciphertextArray = new byte[content.length - 2];
                System.arraycopy(content, 0 + 2, bluetoothVar.ciphertextArray, 0, bluetoothVar.ciphertextArray.length);
            }
            result = 0;
        }

        return result;
    }
}
