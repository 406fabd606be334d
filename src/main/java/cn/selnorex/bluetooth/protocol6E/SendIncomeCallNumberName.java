/*
 * Sends command 0xb2 with the name encoded as UTF-8 in a fixed 52-byte field, zero-filled after
 * the text.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 * 发送来电信息姓名
 */

public class SendIncomeCallNumberName extends Leaf {


    public SendIncomeCallNumberName(IBluetoothResultCallback callback, String name) {
        super(callback, (byte) 0xb2);
        byte[] content = new byte[52];
        try {
            byte[] names = name.getBytes("utf-8");

            // 超出固定长度的部分截断
            System.arraycopy(names, 0, content, 0, Math.min(names.length, content.length));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setContent(content);
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        return parse6EResponseByteArray(messageId,contents, (byte) 0xb2);
    }
}
