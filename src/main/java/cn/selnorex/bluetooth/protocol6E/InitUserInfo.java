/*
 * Builds the 8-byte payload for command 0x12 from user body values. Replies go to the shared
 * parse6EResponseByteArray check under that same command byte.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 初始化用户信息
 */
public class InitUserInfo extends Leaf {
    public InitUserInfo(IBluetoothResultCallback callback, int gender, int weight, int stride, int strength, int vitality, int age) {
        super(callback, (byte) 0x12);
        // Layout: gender at 0, weight in two bytes at 1-2, stride, strength and vitality at 3-5,
        // and age in two bytes at 6-7. Single-byte fields keep only their low 8 bits.
        byte[] content = new byte[8];
        content[0] = (byte) gender;
        byte[] weightBytes = ParseUtil.intToByteArray(weight, 2);
        System.arraycopy(weightBytes, 0, content, 1, weightBytes.length);
        content[3] = (byte) stride;
        content[4] = (byte) strength;
        content[5] = (byte) vitality;
        byte[] ageBytes = ParseUtil.intToByteArray(age, 2);
        System.arraycopy(ageBytes, 0, content, 6, ageBytes.length);

        super.setContent(content);
    }
    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents){
        return parse6EResponseByteArray(messageId, contents,(byte) 0x12);
    }
}
