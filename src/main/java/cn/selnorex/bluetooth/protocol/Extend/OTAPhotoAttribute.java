/*
 * Builds photo attribute requests with command byte 0xe5. One sends the photo size (0x70). The
 * other writes date, type, name and ID (0x71). The parse reads a reply in that same layout into
 * bluetoothVar.photoDateTime, photoName and photoID.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class OTAPhotoAttribute extends Leaf {

    public OTAPhotoAttribute(IBluetoothResultCallback mCallback, int contentLen, int sizeOfPhoto) {
        super(mCallback, (byte) 0xe5, (byte) 0x70);

        byte[] codeContentLen = ParseUtil.intToByteArray(contentLen, 2);
        // The size is encoded into exactly contentLen bytes, so the body length always matches the
        // header.
        byte[] contents = ParseUtil.intToByteArray(sizeOfPhoto, contentLen);

        this.setContentLen(codeContentLen);
        this.setContent(contents);
    }

    public OTAPhotoAttribute(IBluetoothResultCallback mCallback, int contentLen, byte[] dateTime, byte photoType, byte defaultType,
                             byte[] fileNameContent, byte[] fileID) {
        super(mCallback, (byte) 0xe5, (byte) 0x71);

        byte[] codeContentLen = ParseUtil.intToByteArray(contentLen, 2);
        byte[] contents = new byte[contentLen];
        // Only the first two dateTime bytes are sent, so dateTime must have at least two.
        System.arraycopy(dateTime, 0, contents, 0, 2);

        contents[2] = photoType;
        contents[3] = defaultType;
        // Lengths go out as single bytes, so a 300-byte name would be announced as 44. contentLen
        // must be at least 6 plus both array lengths.
        contents[4] = (byte) fileNameContent.length;
        contents[5] = (byte) fileID.length;

        int len = 6;
        System.arraycopy(fileNameContent, 0, contents, len, fileNameContent.length);
        System.arraycopy(fileID, 0, contents, len + fileNameContent.length, fileID.length);

        this.setContentLen(codeContentLen);
        this.setContent(contents);
    }

    @Override
    public int parse80BytesArray(int bytesLen, byte[] content) {
        if (bluetoothVar == null) return -4;

        int result = -1;

        if (bytesLen > 0) {
            // Bytes 0-1 are read as one value; the end index passed to bytesToLong is inclusive
            // here, as in the single-byte reads below.
            int year = (int) ParseUtil.bytesToLong(content, 0, 1);
            int month = (int) ParseUtil.bytesToLong(content, 2, 2);
            int day = (int) ParseUtil.bytesToLong(content, 3, 3);
            bluetoothVar.photoDateTime = year + "-" + month + "-" + day;

            int fileNameLen = (int) ParseUtil.bytesToLong(content, 4, 4);
            int fileIDLen = (int) ParseUtil.bytesToLong(content, 5, 5);

            byte[] fileNameArray = new byte[fileNameLen];
            byte[] fileIDArray = new byte[fileIDLen];

            // The name starts at byte 6 and the ID follows it. A length byte larger than the
            // received data makes arraycopy throw.
            System.arraycopy(content, 6, fileNameArray, 0, fileNameLen);
            System.arraycopy(content, 6 + fileNameLen, fileIDArray, 0, fileIDLen);

            // new String(byte[]) decodes with the platform default charset.
            bluetoothVar.photoName = new String(fileNameArray);
            bluetoothVar.photoID = new String(fileIDArray);

            result = 0;
        }

        return result;
    }
}
