/*
 * Requests one kind of device information, chosen by the type byte, and stores the reply in
 * bluetoothVar according to the response type. Device type is stored as a hex string, watch ID and
 * hardware version as ASCII text, and software version as a dotted list of numbers.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.Arrays;

/**
 *
 * @类描述:获取版本号
 */
public class DeviceVersion extends Leaf{

    private static final String TAG = "DeviceVersion";
    public DeviceVersion(IBluetoothResultCallback callback,byte type) {
        super(callback, (byte) 0x03);
        super.setContent(new byte[]{type});
    }


    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {
        LogUtil.i(TAG, "parse6EBytesArray:" + ParseUtil.byteArrayToHexString(params));
        if(bluetoothVar == null) {
            return -4;
        }
        int code = -1;

        // An empty reply returns 1. A response type not listed below, with data, still returns 0
        // but stores nothing. An exception inside the try leaves code at -1.
        if (len > 0) {
            try {
                String str;
                switch (responseType) {
                    case 0x02://设备信息
                        bluetoothVar.deviceType = ParseUtil.byteArrayToHexString(params);
                        break;
                    case 0x04://设备ID
                        // Only the first len bytes are decoded, so any trailing bytes in params
                        // are ignored.
                        str = new String(Arrays.copyOfRange(params, 0, len), "US-ASCII");
                        bluetoothVar.watchID = str;
                        break;
                    case 0x08://硬件版本号
                        str = new String(Arrays.copyOfRange(params, 0, len), "US-ASCII");
                        bluetoothVar.hardwareVersion = str;
                        break;
                    case 0x09://软件版本号
                        // Each byte of params becomes a signed decimal followed by a dot, and the
                        // final dot is then cut off: {1, 2, 3} gives "1.2.3".
                        int length = params.length;
                        str = "";
                        for (int i = 0; i < length; i++) {
                            str += (int)params[i] + ".";
                        }
                        bluetoothVar.softVersion = str.substring(0, str.length() - 1);
                        LogUtil.i(TAG, "blutoothVar.softVersion:" + bluetoothVar.softVersion);
                        break;

                }
                code = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            code = 1;
        }
        return code;
    }
}
