/*
 * Sends command 0x0d whose whole payload is the step goal in the four bytes from
 * ParseUtil.intToByteArray, with replies checked by parse6EResponseByteArray under 0x0d.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 设置计步目标
 *
 */
public class SetStepGoal extends Leaf {
    public SetStepGoal(IBluetoothResultCallback callback, int data) {
        super(callback, (byte) 0x0d);

        super.setContent(ParseUtil.intToByteArray(data, 4));
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        return parse6EResponseByteArray(messageId,contents, (byte) 0x0d);
    }
}
