/*
 * Decodes a device status packet into bluetoothVar: battery level, step goal, current steps and
 * calories, with the switch bytes only logged. Each field is read at a fixed offset. A read past
 * the packet end throws and is caught, leaving ret at -1, but fields set before the failure keep
 * their new values.
 */
package cn.selnorex.presenter.bluetooth;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.CustomLeaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * @Filename SyncLemovtDeviceData
 * @Description 同步Lemovt设备数据
 */
public class SyncLemovtDeviceData extends CustomLeaf {
    private static final String TAG = "SyncLemovtDeviceData";
    private int mType;
    public SyncLemovtDeviceData(IBluetoothResultCallback paramBluetoothResultCallback, byte[] paramArrayOfByte, boolean paramBoolean1, boolean paramBoolean2) {
        super(paramBluetoothResultCallback, paramArrayOfByte, paramBoolean1, paramBoolean2);
    }

    @Override
    public int parse80BytesArray(int contentsTotalLength, byte[] contents) {

        if (bluetoothVar == null) {
            return -4;
        }

        int ret = -1;
        if (contentsTotalLength > 0) {
            try {
                // Battery is the signed byte at offset 5, so raw values above 127 come out
                // negative.
                bluetoothVar.batteryPower = (int) contents[5];

                byte[] switchs = new byte[4];//开关状态
                System.arraycopy(contents, 6, switchs, 0, switchs.length);
                LogUtil.i(TAG,"parse80BytesArray->switchs:"+ParseUtil.byteArrayToHexString(switchs));

                //目标步数
                byte[] goalsValueByteArray = new byte[3];
                // The goal bytes are copied from offsets 10 to 12, ParseUtil reads the copy with
                // arguments 0 and 2, and the result is scaled by 100. For example, a raw 50 gives
                // a goal of 5000 steps.
                System.arraycopy(contents, 10, goalsValueByteArray, 0, goalsValueByteArray.length);
                //返回的目标步数以100步为单位
                bluetoothVar.stepGoalsValue = (int) ParseUtil.bytesToLong(goalsValueByteArray, 0, 2) * 100;
                LogUtil.i(TAG, "获取目标步数:" + bluetoothVar.stepGoalsValue);

                //步数
                byte[] stepsValueByteArray = new byte[3];
                // Steps come from offsets 15 to 17 and calories from offsets 18 to 20, read the
                // same way but without scaling. Offsets 13 and 14 are skipped.
                System.arraycopy(contents, 15, stepsValueByteArray, 0, stepsValueByteArray.length);
                bluetoothVar.deviceDisplayStep = (int) ParseUtil.bytesToLong(stepsValueByteArray, 0, 2);
                LogUtil.i(TAG, "获取步数:" + bluetoothVar.deviceDisplayStep);

                //热量
                byte[] kcalValueByteArray = new byte[3];
                System.arraycopy(contents, 18, kcalValueByteArray, 0, kcalValueByteArray.length);
                bluetoothVar.deviceDisplayCalorie = (int) ParseUtil.bytesToLong(kcalValueByteArray, 0, 2);


                // Success returns 0, and an empty packet returns 1.
                ret = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ret = 1;
        }
        return ret;
    }
}
