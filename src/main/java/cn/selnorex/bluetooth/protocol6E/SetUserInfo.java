/*
 * Sends command 0x0c with an 8-byte user profile and checks replies through
 * parse6EResponseByteArray under the same byte.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.Calendar;

/**
 * 设置用户信息
 */
public class SetUserInfo extends Leaf {

    public SetUserInfo(IBluetoothResultCallback callback, int gender, int age, int height, int weight) {
        super(callback, (byte) 0x0c);
        byte[] content = new byte[8];
        content[0] = (byte) gender;
        // The device gets a birth year, not an age: the current calendar year minus age, in two
        // bytes at offsets 1-2, so the value depends on the host's clock.
        byte[] birthYear = ParseUtil.intToByteArray(Calendar.getInstance().get(Calendar.YEAR) - age, 2);
        System.arraycopy(birthYear, 0, content, 1, birthYear.length);
        // Bytes 3 and 4 are fixed at 1. Height then fills one byte, so values above 255 lose their
        // high bits.
        content[3] = 1;
        content[4] = 1;
        content[5] = (byte) height;
        byte[] weightBytes = ParseUtil.intToByteArray(weight, 2);
        System.arraycopy(weightBytes, 0, content, 6, weightBytes.length);

        super.setContent(content);
    }
    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents){
        return parse6EResponseByteArray(messageId, contents,(byte) 0x0c);
    }
}
