/*
 * Builds the auto-sleep command for the band and stores the device's reply. The first constructor
 * sends command 0x58 with sub-code 0x70 and an integer packed into len bytes. The second sends
 * sub-code 0x71 with bedtime, wake time and the sleep-cycle reminder. parse80BytesArray copies a
 * five-byte reply into bluetoothVar.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 自动睡眠(设置用户的就寝时间，用户的起床时间)
 * 所有参数都必传,不需要修改的参数使用当前值
 */

public class AutoSleep extends Leaf {
    public AutoSleep(IBluetoothResultCallback callback, int len, int value) {
        super(callback, (byte) 0x58, (byte) 0x70);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));
        this.setContent(ParseUtil.intToByteArray(value, len));
    }

    /**
     * 自动睡眠
     *
     * @param callback
     * @param len                           内容长度
     * @param bedTimeHour              就寝的时
     * @param bedTimeMin               就寝的分
     * @param awakeTimeHour          起床的时
     * @param awakeTimeMin          起床的分
     * @param remindSleepCycle    提示进入睡眠周期 0-关闭
     */
    public AutoSleep(IBluetoothResultCallback callback,
                     int len,
                     byte bedTimeHour,
                     byte bedTimeMin,
                     byte awakeTimeHour,
                     byte awakeTimeMin,
                     byte remindSleepCycle) {

        super(callback, (byte) 0x58, (byte) 0x71);
        this.setContentLen(ParseUtil.intToByteArray(len, 2));

        // The content is always these five bytes in this order, whatever len says: bedtime hour,
        // bedtime minute, wake hour, wake minute, then the reminder, where 0 means off.
        byte[] bytes = new byte[5];
        bytes[0] = bedTimeHour;
        bytes[1] = bedTimeMin;
        bytes[2] = awakeTimeHour;
        bytes[3] = awakeTimeMin;
        bytes[4] = remindSleepCycle;
        this.setContent(bytes);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        if (bluetoothVar == null)
            return -4;

        // Only a five-byte reply is accepted, and any other length returns -1. Masking with 0xFF
        // keeps each value in 0 to 255, so 0x96 is stored as 150 rather than -106.
        if (contentLen == 5) {
            bluetoothVar.bedTimeHour = content[0] & 0xFF;
            bluetoothVar.bedTimeMin = content[1] & 0xFF;
            bluetoothVar.awakeTimeHour = content[2] & 0xFF;
            bluetoothVar.awakeTimeMin = content[3] & 0xFF;
            bluetoothVar.remindSleepCycle = content[4] & 0xFF;
            return 0;
        }

        return -1;
    }
}
