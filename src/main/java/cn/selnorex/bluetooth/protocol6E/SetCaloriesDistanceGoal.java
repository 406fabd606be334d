/*
 * Sends command 0xa2 with a 5-byte payload: one goal-type byte, then the goal value in four bytes
 * from offset 1. Replies are checked through parse6EResponseByteArray.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 设置卡路里或距离目标
 */
public class SetCaloriesDistanceGoal extends Leaf {
    private static final String TAG = "SetCaloriesDistanceGoal";

    public SetCaloriesDistanceGoal(IBluetoothResultCallback callback, int dataType, int data) {
        super(callback, (byte) 0xa2);

        byte[] content = new byte[5];

        // dataType 1 maps to 0x01, 2 to 0x02 and 3 to 0x06. Any other value keeps this default of
        // 1, so an unknown type is sent as type 0x01.
        int goalType = 1;
        switch (dataType) {
            case 1:
                goalType = 0x01;
                break;
            case 2:
                goalType = 0x02;
                LogUtil.i(TAG, "设置距离:" + data);
                break;
            case 3:
                goalType = 0x06;
                break;
        }
        byte[] dataByte = ParseUtil.intToByteArray(data, 4);//4个字节
        content[0] = (byte) goalType;//目标类型
        System.arraycopy(dataByte, 0, content, 1, dataByte.length);

        super.setContent(content);
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        return parse6EResponseByteArray(messageId, contents, (byte) 0xa2);
    }
}
