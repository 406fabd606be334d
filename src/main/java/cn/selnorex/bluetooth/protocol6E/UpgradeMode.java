package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 固件更新模式
 */
public class UpgradeMode extends Leaf {
    public UpgradeMode(IBluetoothResultCallback callback, int dataType, int subType, int versionNumber, String fileName) {
        super(callback, (byte) 0x1c);

        // Fixed 26-byte payload: type, subtype, 4-byte version, then the file name from offset 6,
        // so names longer than 20 bytes are cut to the space left.
        byte[] content = new byte[26];

        content[0] = (byte) dataType;
        content[1] = (byte) subType;
        byte[] version = ParseUtil.intToByteArray(versionNumber, 4);
        System.arraycopy(version, 0, content, 2, version.length);
        // getBytes uses the platform default charset, so the byte count can differ from the
        // character count.
        byte[]fileNameBuffer = fileName.getBytes();
        System.arraycopy(fileNameBuffer, 0, content, 6, Math.min(fileNameBuffer.length, content.length - 6));

        super.setContent(content);
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        return parse6EResponseByteArray(messageId,contents, (byte) 0x1c);
    }
}
