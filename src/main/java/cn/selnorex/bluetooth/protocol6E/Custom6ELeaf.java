/*
 * Wraps an already framed byte array as a 6E request: byte 2 becomes the command code and the
 * bytes between the first three and the last become the content.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

public class Custom6ELeaf extends Leaf {

    public Custom6ELeaf(IBluetoothResultCallback callback,byte[] data,boolean isWaitFor8002) {
        super(callback);

        // For a 7-byte array the content is bytes 3 to 5. An array of four bytes or fewer is given
        // only the callback.
        if(data.length > 4) {
            super.setIs6EProtocol(true);
            super.setCommandCode(data[2]);

            //去掉前三位和最后一位,中间部分为内容
            byte[] contents = new byte[data.length - 4];
            System.arraycopy(data,3,contents,0,contents.length);

            super.setContent(contents);
            super.setIs8001WaitFor8002Response(isWaitFor8002);
        }
    }
}
