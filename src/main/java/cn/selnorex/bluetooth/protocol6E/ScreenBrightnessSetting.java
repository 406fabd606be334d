/*
 * Reads or sets screen brightness with command 0x58 and a 2-byte payload whose first byte picks
 * the operation: 0x70 with a zero second byte reads, and 0x71 followed by the level writes. A
 * one-byte reply is taken as the current level and stored in bluetoothVar, while longer replies go
 * to the shared response check.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 获取及设置屏幕亮度
 */

public class ScreenBrightnessSetting extends Leaf {
    private static final String TAG = "ScreenBrightnessSetting";

    public ScreenBrightnessSetting(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x58);
        byte[] content = new byte[2];
        content[0] = 0x70;
        super.setContent(content);
    }

    public ScreenBrightnessSetting(IBluetoothResultCallback callback,byte value) {
        super(callback, (byte) 0x58);
        byte[] content = new byte[2];
        content[0] = 0x71;
        content[1] = value;
        super.setContent(content);
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        LogUtil.i(TAG, "parse6EBytesArray->contents:" + ParseUtil.byteArrayToHexString(contents));
        if(bluetoothVar == null){
            return -4;
        }
        if(contents.length == 1){
            // Only levels 0 to 4 are accepted; a single byte outside that range, such as 5 or a
            // negative value, returns 1 and leaves the stored brightness unchanged.
            if(contents[0] >= 0 && contents[0] <= 4){
                bluetoothVar.screenBrightness = contents[0];
                return 0;
            }else{
                return 1;
            }
        }else{
            return parse6EResponseByteArray(messageId, contents, (byte) 0x58);
        }
    }
}
