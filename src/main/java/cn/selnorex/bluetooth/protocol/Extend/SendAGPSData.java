/*
 * Builds an AGPS data frame (command byte 0xbb, 0x71). Package 0 carries only the packet size. Any
 * other package carries a two-byte checksum, the ephemeris bytes and then the data bytes.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class SendAGPSData extends Leaf {
    public SendAGPSData(IBluetoothResultCallback mCallback, int contentLen, int packageID, int packetSize, int checkSum,
                        byte[] ephemerisData, byte[] contents) {
        super(mCallback, (byte) 0xbb, (byte) 0x71);

        byte[] bytesLen = ParseUtil.intToByteArray(contentLen, 2);
        byte[] contentArray = new byte[contentLen];
        contentArray[0] = (byte) packageID;

        // For package 0 the body is the ID and one size byte, so contentLen 2 is enough.
        if (packageID == 0) {
            contentArray[1] = (byte) packetSize;
        } else {

            // With a non-zero ID and no data, only the ID byte is set and the rest stays zero.
            // When data is present, ephemerisData must not be null.
            if (contents != null && contents.length > 0) {
                System.arraycopy(ParseUtil.intToByteArray(checkSum, 2), 0, contentArray, 1, 2);
                System.arraycopy(ephemerisData, 0, contentArray, ParseUtil.intToByteArray(checkSum, 2).length + 1, ephemerisData.length);
                // Data starts after the ID, checksum and ephemeris: with 10 ephemeris bytes it
                // starts at byte 13.
                System.arraycopy(contents, 0, contentArray, ParseUtil.intToByteArray(checkSum, 2).length + 1 + ephemerisData.length, contents.length);
            }

        }

        super.setContentLen(bytesLen);
        super.setContent(contentArray);
    }
}
