/*
 * Builds the request for a count of custom entries (second byte 0x70) or a CRC upload (0x71), both
 * with command byte 0xda. It also parses the reply into the shared bluetoothVar object: one count
 * byte, then two-byte CRC values. The parse returns -4 when bluetoothVar is null, -1 for an empty
 * payload and 0 otherwise.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class CustomizeCountCRC extends Leaf {

    public CustomizeCountCRC(IBluetoothResultCallback mCallback, int contentLen, int count) {
        super(mCallback, (byte) 0xda, (byte) 0x70);

        // The two-byte length header and the one-byte body are encoded separately, so contentLen
        // should be 1 to match the body built here.
        byte[] bytesLen = ParseUtil.intToByteArray(contentLen, 2);
        byte[] contents = ParseUtil.intToByteArray(count, 1);

        super.setContentLen(bytesLen);
        super.setContent(contents);
    }

    public CustomizeCountCRC(IBluetoothResultCallback mCallback, int contentLen, byte codePage, byte[] crcContents) {
        super(mCallback, (byte) 0xda, (byte) 0x71);

        byte[] bytesLen = ParseUtil.intToByteArray(contentLen, 2);
        // Byte 0 holds the code page and the CRC bytes follow from byte 1. contentLen must be at
        // least crcContents.length + 1, or arraycopy throws; any unused tail stays zero.
        byte[] contents = new byte[contentLen];
        contents[0] = codePage;

        if (crcContents.length > 0) {
            System.arraycopy(crcContents, 0, contents, 1, crcContents.length);
        }

        super.setContentLen(bytesLen);
        super.setContent(contents);
    }

    @Override
    public int parse80BytesArray(int bytesLen, byte[] content) {
        if (bluetoothVar == null) return -4;

        int result = -1;

        if (bytesLen > 0) {
            int newIndex = 0;
            // The first payload byte is read as an unsigned count from 0 to 255.
            bluetoothVar.customizeCount = content[newIndex++] & 0xff;
            bytesLen--;

            if (bytesLen > 0) {
                //Conventional even number
                //crc16 两个字节显示
                if (bytesLen % 2 == 0) {
                    // Each CRC takes two bytes. If an odd number of bytes follows the count,
                    // customizeCRC is left as it was, but the result is still 0.
                    bluetoothVar.customizeCRC = new int[bytesLen / 2];

                    for (int i = 0; i < bluetoothVar.customizeCRC.length; i++) {
                        // Arguments are read left to right, so this reads bytes newIndex and
                        // newIndex+1 and leaves newIndex on the second. The next line then moves
                        // it to the next pair. For bytesLen 5: count at 0, CRCs at 1-2 and 3-4.
                        bluetoothVar.customizeCRC[i] = (int) ParseUtil.bytesToLong(content, newIndex, ++newIndex);
                        ++newIndex;
                    }

                }
            }

            result = 0;
        }

        return result;
    }
}
