/*
 * Decodes an ASCII version or device-type string from a response packet into bluetoothVar. The
 * type given to the first constructor chooses the target: 1 stores softVersion and 0 stores
 * deviceType. The constructor without a type leaves mType at 0, so it fills deviceType.
 */
package cn.selnorex.presenter.bluetooth;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.CustomLeaf;
import cn.selnorex.bluetooth.util.LogUtil;

import java.util.Arrays;

/**
 * @Filename LemovtDeviceVersion
 * @Description 获取Lemovt 软件／硬件版本
 */
public class LemovtDeviceVersion extends CustomLeaf {
    private static final String TAG = "LemovtDeviceVersion";
    private int mType;

    public LemovtDeviceVersion(IBluetoothResultCallback paramBluetoothResultCallback,int type, byte[] paramArrayOfByte, boolean paramBoolean1, boolean paramBoolean2) {
        super(paramBluetoothResultCallback, paramArrayOfByte, paramBoolean1, paramBoolean2);
        mType = type;

    }

    public LemovtDeviceVersion(IBluetoothResultCallback paramBluetoothResultCallback, byte[] paramArrayOfByte, boolean paramBoolean1, boolean paramBoolean2) {
        super(paramBluetoothResultCallback, paramArrayOfByte, paramBoolean1, paramBoolean2);

    }

    @Override
    public int parse80BytesArray(int contentsTotalLength, byte[] contents) {
        if (bluetoothVar == null) {
            return -4;
        }
        int ret = -1;

        if (contentsTotalLength > 0) {
            String version = null;
            try {
                // The text starts after the first byte, and for type 1 the last byte is also
                // dropped. Example: a total length of 8 takes bytes 1 to 6 for type 1, and bytes 1
                // to 7 otherwise.
                version = new String(Arrays.copyOfRange(contents, 1, mType == 1 ? contentsTotalLength - 1 : contentsTotalLength), "US-ASCII");
                if(mType == 1){
                    bluetoothVar.softVersion = version;
                }else if(mType == 0){
                    bluetoothVar.deviceType = version;
                }
                ret = 0;
                LogUtil.i(TAG,"version : "+version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty packet returns 1 rather than -1.
            ret = 1;
        }
        return ret;
    }
}
