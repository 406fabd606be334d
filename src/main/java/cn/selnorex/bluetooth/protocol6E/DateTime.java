/*
 * Sets the watch clock with seven bytes: the year in two bytes from ParseUtil.intToByteArray, then
 * month, day, hour, minute and second. The reply is checked through parse6EResponseByteArray with
 * 0x15.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 *
 * @类描述:设置手表时间
 */
public class DateTime extends Leaf{

    public DateTime(IBluetoothResultCallback callback, int year, int month, int day, int hour, int min, int sec) {
        super(callback, (byte) 0x15);
        // The first two positions are placeholders that the year copy below overwrites.
        byte[] contents = new byte[]{0x00,0x00, (byte)month, (byte)day, (byte)hour, (byte)min, (byte)sec};
        byte[] yearBytes = ParseUtil.intToByteArray(year, 2);
        System.arraycopy(yearBytes,0,contents,0,yearBytes.length);
        super.setContent(contents);
    }



    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        return parse6EResponseByteArray(responseType, params, (byte) 0x15);
    }
}
