/*
 * Reads or writes one switch with command 0x57: the one-argument constructor sends the byte 3, and
 * the two-argument one sends the caller's byte. A one-byte reply is stored as the switch state in
 * bluetoothVar, while longer replies go to the shared response check.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 获取及设置抬手亮屏开关
 */

public class RaiseHandWakeUpScreenSetting extends Leaf {
    private static final String TAG = "RaiseHandWakeUpScreenSetting";

    public RaiseHandWakeUpScreenSetting(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x57);
        byte[] content = new byte[1];
        content[0] = 3;
        super.setContent(content);
    }

    public RaiseHandWakeUpScreenSetting(IBluetoothResultCallback callback, byte value) {
        super(callback, (byte) 0x57);
        byte[] content = new byte[1];
        content[0] = value;
        super.setContent(content);
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        LogUtil.i(TAG, "parse6EBytesArray->contents:" + ParseUtil.byteArrayToHexString(contents));
        // Without a bluetoothVar there is nowhere to store the state, so -4 is returned before
        // contents is read.
        if (bluetoothVar == null) {
            return -4;
        }
        if (contents.length == 1) {
            // Only the value 1 counts as on; 0 and every other byte turn the switch off.
            bluetoothVar.raiseWakeSwitch = contents[0] == 1;
            return 0;
        } else {
            return parse6EResponseByteArray(messageId, contents, (byte) 0x57);
        }
    }
}
