/*
 * Sends command 0x11 with the single payload byte 1 and checks the device's reply through
 * parse6EResponseByteArray under the same command byte.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 * 恢复出厂设置
 */

public class RestoreFactory extends Leaf {


    public RestoreFactory(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x11);
        byte[] content = new byte[1];
        content[0] = 1;

        super.setContent(content);
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        return parse6EResponseByteArray(messageId,contents, (byte) 0x11);
    }
}
