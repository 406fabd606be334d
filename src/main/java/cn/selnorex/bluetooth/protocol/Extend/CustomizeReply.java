/*
 * Builds the custom-entry list requests (command byte 0xdb). It collects the replies one frame at
 * a time into bluetoothVar.customizeList. The count constructor (0x70) stores crcCount and empties
 * the list. Each parse call then appends one Customize entry and reports whether crcCount entries
 * have arrived. crcCount is the expected total that ties the two together, so the count
 * constructor must run before the frames are parsed.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.Customize;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 * Customize 注意 这里面的crc是用2个字节显示
 */
public class CustomizeReply extends Leaf {

    /**
     * Expected number of reply entries; while it stays 0 or below, parse returns 1 and stores
     * nothing.
     */
    public int crcCount = 0;

    public CustomizeReply(IBluetoothResultCallback mCallback, int contentLen, byte curIndex, byte totalCount, byte[] codePage, byte[] crcArray) {
        super(mCallback, (byte) 0xdb, (byte) 0x71);

        byte[] head = ParseUtil.intToByteArray(contentLen, 2);
        // Bytes 0-3 are filled here and the CRC data starts at byte 4. codePage needs at least two
        // bytes, and contentLen must be at least crcArray.length + 4.
        byte[] contents = new byte[contentLen];
        //当前发生数据的数据包
        contents[0] = curIndex;
        //总包数
        contents[0 + 1] = totalCount;
        //当前包的码页、偏移
        contents[0 + 2] = codePage[0];
        contents[0 + 3] = codePage[1];

        if (crcArray != null) {
            System.arraycopy(crcArray, 0, contents, 0 + 4, crcArray.length);
        }

        super.setContentLen(head);
        super.setContent(contents);
    }

    public CustomizeReply(IBluetoothResultCallback mCallback, int contentLen, byte curIndex, byte[] codePage, int count) {
        super(mCallback, (byte) 0xdb, (byte) 0x70);

        byte[] head = ParseUtil.intToByteArray(contentLen, 2);
        byte[] contents = new byte[contentLen];
        //当前发生数据的数据包
        contents[0] = curIndex;

        crcCount = count;
        if (bluetoothVar != null) {
            if (bluetoothVar.customizeList == null)
                bluetoothVar.customizeList = new LinkedList<Customize>();
            // Empties the shared list so that entries from an earlier exchange don't count toward
            // the new crcCount.
            bluetoothVar.customizeList.clear();
        }

        //当前包的码页、偏移
        if (codePage != null && codePage.length > 0 && codePage.length % 2 == 0) {
            // An odd-length or empty codePage is skipped and leaves zeros after byte 1; otherwise
            // contentLen must be at least codePage.length + 1.
            System.arraycopy(codePage, 0, contents, 0 + 1, codePage.length);
        }

        super.setContentLen(head);
        super.setContent(contents);
    }

    @Override
    public int parse80BytesArray(int bytesLen, byte[] content) {
        if (bluetoothVar == null) return -4;
        if (crcCount <= 0) return 1;

        if (bluetoothVar.customizeList == null)
            bluetoothVar.customizeList = new LinkedList<Customize>();

        int result = -1;
        LogUtil.i(TAG, "len : " + (bytesLen) + " contents : " + ParseUtil.byteArrayToHexString(content));

        if (bytesLen > 0) {
            int index = content[0] & 0xff;
            // Byte 0 is the entry index and bytes 1-2 are its two-byte CRC; any text starts at
            // byte 3.
            int crc = (int) ParseUtil.bytesToLong(content, 1, 2);
            String notice = "";

            if (bytesLen > 3) {
                byte[] noticeArray = new byte[bytesLen - 3];
                System.arraycopy(content, 3, noticeArray, 0, noticeArray.length);
                notice = ParseUtil.unicodeToString(noticeArray);
            }
            // Index 1 marks the first entry of a new round, so earlier entries are dropped. A
            // repeated index is appended again and still counts toward the size.
            if (index == 1)
                bluetoothVar.customizeList.clear();
            bluetoothVar.customizeList.add(new Customize(index, crc, notice));

            LogUtil.i(TAG, "---index : " + index + " crc : " + crc + " 内容 : " + notice + " bluetoothVar.customizeList.size() : " + bluetoothVar.customizeList.size() + " curCount : " + crcCount);
            // 0 once the list holds exactly crcCount entries, 3 while more are expected. With
            // crcCount 3, the first two frames return 3 and the third returns 0.
            result = bluetoothVar.customizeList.size() == crcCount ? 0 : 3;
        }

        return result;
    }
}
