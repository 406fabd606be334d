/*
 * Sends a one-byte request with value 0x01 to clear the reminders on the device. The reply is
 * checked with parse6EResponseByteArray using 0x21, the same byte given to the constructor.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 *
 * @类描述:删除所有提醒
 */
public class DeleteAllRemind extends Leaf{

    public DeleteAllRemind(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x21);
        super.setContent(new byte[]{
                0x01
        });
    }


    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        return parse6EResponseByteArray(responseType,params, (byte) 0x21);
    }
}
