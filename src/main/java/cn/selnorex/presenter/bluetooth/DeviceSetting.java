package cn.selnorex.presenter.bluetooth;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * A command of the watch that no leaf of the protocol carries: a setting sent (0x71), which the
 * watch acknowledges, or read (0x70), whose answer the watch sends back in one frame of the same
 * command; the answer's content is kept in customResponseByteArray.
 */
public class DeviceSetting extends Leaf {

    public DeviceSetting(IBluetoothResultCallback callback, int commandCode, int action, byte[] content) {
        super(callback, (byte) commandCode, (byte) action);
        super.setContentLen(ParseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        if (bluetoothVar == null) {
            return -4;
        }
        bluetoothVar.customResponseByteArray = content;
        return 0;
    }
}
