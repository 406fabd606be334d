/*
 * Sends command 0xb3 with a 3-byte payload of count, app id and message type, and checks replies
 * through parse6EResponseByteArray under 0xb3.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 * 设置未读信息数目
 */
public class MsgCountPush extends Leaf {

    public MsgCountPush(IBluetoothResultCallback callback, int data, int appId, int msgType) {
        super(callback, (byte) 0xb3);

        // Each int is cast to a byte, so only its low 8 bits reach the device; for example, a
        // count of 300 arrives as 44.
        byte[] content = new byte[3];
        content[0] = ((byte) data);
        content[1] = ((byte) appId);
        content[2] = ((byte) msgType);

        super.setContent(content);
    }


    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        return parse6EResponseByteArray(messageId,contents, (byte) 0xb3);
    }
}
