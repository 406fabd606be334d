/*
 * Sends caller-built bytes unchanged under command byte 0xe3. It stores the raw reply in
 * bluetoothVar.transparentData.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class SendTransparentCommand extends Leaf {

    public SendTransparentCommand(IBluetoothResultCallback mCallback, int contentLen, byte[] content, boolean activeCommand) {
        super(mCallback, (byte) 0xe3, (byte) 0x70);

        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        // The array is passed as given; contentLen only fills the header and is not checked
        // against content.length.
        super.setContent(content);
        // The constructor sets 0x70 first, and a non-active command replaces it with 0x71
        // afterwards.
        if (!activeCommand)
            super.setAction((byte) 0x71);

    }

    @Override
    public int parse80BytesArray(int bytesLen, byte[] content) {
        if(bluetoothVar == null) return -4;
        int result = -1;

        if (bytesLen > 0) {
            // The whole received array is stored, not trimmed to bytesLen.
            bluetoothVar.transparentData = content;
            result = 0;
        }

        return result;
    }

}
