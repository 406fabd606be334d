/*
 * Wraps an already framed byte array as a Leaf by splitting it into command code, action, two
 * length bytes and content. For raw custom commands it keeps the received response bytes for the
 * caller.
 */
package cn.selnorex.bluetooth.protocol;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class CustomLeaf extends Leaf {

    public CustomLeaf(IBluetoothResultCallback bluetoothResultCallback,
                      byte[] craftedBlueData, boolean isActiveCommand, boolean is8001WaitFor8002Response) {
        super(bluetoothResultCallback);

        // Frames of 6 bytes or fewer leave every field at its default. 7 bytes is the minimum that
        // yields one content byte.
        if (craftedBlueData == null || craftedBlueData.length <= 6) {
            return;
        }
        setCommandCode(craftedBlueData[1]);
        setAction(craftedBlueData[2]);
        byte[] contentLengthBytes = new byte[2];
        System.arraycopy(craftedBlueData, 3, contentLengthBytes, 0, contentLengthBytes.length);

        // Content runs from index 5 up to, but not including, the last byte. Example: a 10-byte
        // frame gives 4 content bytes from indices 5 to 8, and indices 0 and 9 are not copied.
        byte[] contentBytes = new byte[craftedBlueData.length - 6];
        System.arraycopy(craftedBlueData, 5, contentBytes, 0, contentBytes.length);
        setContentLen(contentLengthBytes);
        setContent(contentBytes);
        setIs8001WaitFor8002Response(is8001WaitFor8002Response);
        // Passive commands switch to send type 1 and are marked non-active, while active ones keep
        // the parent's defaults.
        if (!isActiveCommand) {
            super.setBluetoothSendType(1);
            super.setActiveCommand(false);
        }
    }

    @Override
    public int parse80BytesArray(int result, byte[] customResponseByteArray) {
        // Returns -4 when there is no result holder. Otherwise a positive result stores the raw
        // response bytes and returns 0, and a zero or negative result returns -1 without storing
        // anything.
        if (bluetoothVar == null) {
            return -4;
        }
        if (result > 0) {
            bluetoothVar.customResponseByteArray = customResponseByteArray;
            return 0;
        } else {
            return -1;
        }
    }
}
