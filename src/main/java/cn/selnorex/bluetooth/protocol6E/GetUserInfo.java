/*
 * Reads the user profile from a 0x0B reply into bluetoothVar: sex, age, height and weight. Other
 * response types return 2.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.Calendar;

/**
 *
 * @类描述:获取用户资料
 */
public class GetUserInfo extends Leaf{

    public GetUserInfo(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x14);
        super.setContent(new byte[]{0x01});
    }

    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {

        if(bluetoothVar == null) {
            return -4;
        }

        if(responseType != (byte)0x0B) {
            return 2;
        }

        int code = -1;
        if(len > 0) {
            bluetoothVar.sex = params[0];
            // Age is the current calendar year minus the two-byte birth year, so it does not
            // depend on whether the birthday has passed.
            long birthYear = ParseUtil.bytesToLong(params, 1, 2);
            Calendar calendar = Calendar.getInstance();
            bluetoothVar.age = calendar.get(Calendar.YEAR) - (int) birthYear;
            // Height is read unsigned, so 200 stays 200. Bytes 3 and 4 are not read. Weight is
            // divided by 100: 6550 gives 65.5.
            bluetoothVar.height = params[5] & 0xFF;
            bluetoothVar.weight = ((ParseUtil.bytesToLong(params, 6, 7)) / 100f);
            code = 0;
        }
        return code;
    }
}
