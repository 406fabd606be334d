/*
 * Packs time format, battery display, date format and distance unit into one bit-flag byte for
 * command 0x34, or sends 0xff as a query when the one-argument constructor is used. isCheck
 * records which constructor ran, and the parser relies on it. A query reply's flag byte is
 * unpacked into bluetoothVar, while a setting reply only reports whether its status byte is zero.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 * 时间格式（12/24）和距离单位（mile/km）
 * 日期显示方式
 * 电池显示方式
 */
public class TimeFormatAndUnit extends Leaf {
    /**
     * True only for the query constructor; it is set once at construction and read by
     * parse6EBytesArray.
     */
    private boolean isCheck;

    /**
     * 时间单位设置
     *
     * @param timeFormat 1表示24小时；2表示12小时模式
     * @param unit       1表示kgcal km；2表示kcal mile
     * @param dateFormat 日期显示方式即dateFormatType 2表示月/日 3表示 日/月 7 月-日
     * @param battery    电池显示方式 1打开 0关闭
     */
    public TimeFormatAndUnit(IBluetoothResultCallback callback, int timeFormat, int battery, int dateFormat, int unit) {
        super(callback, (byte) 0x34);
        LogUtil.i(TAG, timeFormat + ":" + battery + ":" + dateFormat + ":" + unit);
        // Bit 0 marks 12-hour mode (timeFormat 2), bit 1 shows the battery, and bit 2 marks any
        // positive date format. Bits 3 or 4 mark date formats 3 or 7, and bit 5 marks unit 1.
        int timeBit = 0x00;
        if (timeFormat == 2) {
            timeBit = 1 << 0;
        }
        int batteryBit = 0x00;
        if (battery == 1) {
            batteryBit = 1 << 1;
        }
        int dateFormatBit = 0x00;
        if (dateFormat > 0) {
            dateFormatBit = 1 << 2;
        }
        int dateBit = 0x00;
        switch (dateFormat) {
            case 3:
                dateBit |= (1 << 3);
                break;
            case 7:
                dateBit |= (1 << 4);
                break;

        }
        int unitBit = 0x00;
        if (unit == 1) {
            unitBit = 1 << 5;
        }

        // Example: timeFormat 2, battery 1, dateFormat 3 and unit 1 give 0x01|0x02|0x04|0x08|0x20
        // = 0x2F. A dateFormat of 2 sets only bit 2.
        int uid = 0x00 | timeBit | batteryBit | dateBit | unitBit | dateFormatBit;
        LogUtil.i(TAG, timeBit + ":" + batteryBit + ":" + dateFormatBit + ":" + dateBit + ":" + unitBit);

        super.setContent(new byte[]{(byte) uid});
        isCheck = false;
    }

    public TimeFormatAndUnit(IBluetoothResultCallback callback) {
        super(callback, (byte) 0x34);
        super.setContent(new byte[]{(byte) 0xff});
        isCheck = true;
    }

    @Override
    public int parse6EBytesArray(int subSequence, byte messageId, byte[] contents) {
        if(bluetoothVar == null){
            return -4;
        }
        // Only an 0x01 reply whose first byte echoes 0x34 and whose subSequence exceeds 1 is
        // handled. contents[1] then holds the flag byte or the status.
        if(messageId == 0x01 && contents[0] == 0x34 && subSequence > 1){
            if(isCheck){
                bluetoothVar.timeFormat = (contents[1] & 0x01) > 0 ? 2 : 1;

                // Bit 5 is km, as the setting constructor writes it; the unit is kept as the rest of
                // the connection numbers it (GetGoalByType, the "80" read): 0 km, 1 mile.
                bluetoothVar.unit = (contents[1] & 0x20) > 0 ? 0 : 1;

                if((contents[1] & 0x04) > 0){
                    // Bits 3-4 read back as 1 give date format 3, as 2 give 7, and as 0 give 2.
                    // Both bits set leaves the stored format untouched, and bit 2 clear stores -1.
                    switch ((contents[1] & 0x18) >> 3){
                        case 1:  bluetoothVar.dateFormat = 3;
                            break;
                        case 2: bluetoothVar.dateFormat = 7;
                            break;
                        case 0: bluetoothVar.dateFormat = 2;
                            break;
                        default:
                            break;
                    }
                }else{
                    bluetoothVar.dateFormat = -1;
                }


                bluetoothVar.batteryShow = (contents[1] & 0x02) > 0 ? 1 : 0;
                return 0;
            }else{
                return contents[1] == 0 ? 0 : 1;
            }
        }else{
            return 1;
        }
    }
}
