/*
 * Sends command 0x36 with four bytes: light-sleep hour and minute, then deep-sleep hour and
 * minute, each cut to its low 8 bits with no range check here. Replies are checked by
 * parse6EResponseByteArray under 0x36.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 * 设置轻重睡眠起始时间
 */

public class SetAutoSleep extends Leaf {

    public SetAutoSleep(IBluetoothResultCallback callback, int lightHour, int lightMin, int deepHour, int deepMin) {
        super(callback, (byte) 0x36);
        byte[] content = new byte[4];
        content[0] = (byte) lightHour;
        content[1] = (byte) lightMin;
        content[2] = (byte) deepHour;
        content[3] = (byte) deepMin;

        super.setContent(content);
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        return parse6EResponseByteArray(messageId, contents, (byte) 0x36);
    }
}
