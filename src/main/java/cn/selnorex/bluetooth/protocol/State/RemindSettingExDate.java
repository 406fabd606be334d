/*
 * Builds the two reminder commands of the 0x95 group and decodes the device's replies to the
 * query. The four-argument constructor builds a 0x70 query and stores how many reminders to
 * expect. parse80BytesArray decodes one reminder per reply packet into
 * bluetoothVar.reminderBTDataList and reports whether the fetch is complete. The six-argument
 * constructor builds a 0x71 packet that adds, edits, deletes one or deletes all reminders. Each
 * record it writes has the same field order a reply carries after its index byte, and both
 * constructors hand a two-byte length and the content array to Leaf.
 */
package cn.selnorex.bluetooth.protocol.State;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

public class RemindSettingExDate extends Leaf {
    /**
     * Number of reminders the device reported. The fetch counts as complete when the collected
     * list reaches this size, and parse80BytesArray returns 1 at once if it is zero or negative;
     * the write constructor leaves it at 0.
     */
    private int remindCount;

    /**
     * leanLen is used twice: as the value of the two-byte length field and as the size of the
     * content, into which queryType is encoded by ParseUtil.intToByteArray.
     */
    public RemindSettingExDate( IBluetoothResultCallback callback, int leanLen, int queryType, int remindCount ) {
        super( callback, (byte) 0x95, (byte) 0x70 );

        byte[] lenBytes = ParseUtil.intToByteArray( leanLen, 2 );
        byte[] contentBytes = ParseUtil.intToByteArray( queryType, leanLen );
        this.remindCount = remindCount;

        super.setContentLen( lenBytes );
        super.setContent( contentBytes );
    }

    /*
     *  数据打印示例：  {0, 2, 194, 7, 12, 25, 12, 5, 15, 1, 0, 0, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     *                   0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
     * */
    @Override
    public int parse80BytesArray( int len, byte[] value ) {
        // Returns -4 without bluetoothVar, 1 for a non-positive expected count and -1 when len is
        // 0 or less. Otherwise it returns 0 when the list is complete, 5 when the last index
        // arrived but entries are missing, or 3 to keep waiting.
        int state = -1; // 默认未知错误
        if ( null == bluetoothVar ) {
            state = -4; // bluetoothVar为null
            return state;
        }

        if ( remindCount <= 0 ) {
            state = 1; // 提醒条数小于等于0
            return state;
        }

        if ( len > 0 ) {
            int byteOffset = 0;
            // Reply layout: index, type, year in two bytes low first, month, day, hour, minute,
            // cycle, enable, then UTF-8 text from byte 10 up to len.
            int index = value[ byteOffset++ ] & 0xFF; // 索引值
            int type = value[ byteOffset++ ] & 0xFF; // 类型
            // Low byte first: bytes 0xE2, 0x07 give 0x07E2 = 2018.
            int year = ( value[ byteOffset++ ] & 0xFF ) | ( value[ byteOffset++ ] & 0xFF ) << 8; // 年
            int month = value[ byteOffset++ ] & 0xFF; // 月
            int day = value[ byteOffset++ ] & 0xFF; // 日
            int hour = value[ byteOffset++ ] & 0xFF; // 时
            int minutes = value[ byteOffset++ ] & 0xFF; // 分
            // cycle is kept as a signed byte rather than masked, so a value with the top bit set
            // is negative.
            byte cycle = value[ byteOffset++ ]; // 周期
            int enable = value[ byteOffset++ ] & 0xFF; // 开关
            String customContent = ""; // 默认提醒内容
            // Only bytes past the 10-byte header are text; a reply of exactly 10 bytes leaves the
            // content empty, and a decoding failure is printed and also leaves it empty.
            if ( len > 10 ) {
                try {
                    customContent = new String( value, 10, len - 10, "UTF-8" );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            /* 收取提醒数据 */
            if ( null == bluetoothVar.reminderBTDataList || bluetoothVar.reminderBTDataList.size() == 0 || index == 0x01 ) {
                bluetoothVar.reminderBTDataList = new LinkedList<ReminderBT>();
            }
            bluetoothVar.reminderBTDataList.add(
                    new ReminderBT( index, type, year, month, day, hour, minutes, cycle, enable != 0, customContent ) );
            LogUtil.i( TAG, "提醒:" + "索引值(" + index + ") 类型(" + type + ") 年(" + year + ") 月(" + month + ") 日("
                    + day + ") 时(" + hour + ") 分(" + minutes + ") 周期(" + cycle + ") 开关("
                    + enable + ") 自定义内容(" + customContent + ")" );

            // Example with remindCount 3: indexes 1, 2 and 3 give size 3 and state 0. If index 2
            // is lost, index 3 leaves size 2 but equals remindCount, so the list is cleared and 5
            // is returned so the fetch can be redone.
            if ( bluetoothVar.reminderBTDataList.size() == remindCount ) {
                state = 0; // 获取完提醒数据
                LogUtil.i( TAG, "获取完所有提醒数据!!!" );
            } else if ( index == remindCount ) {
                state = 5; // 有提醒数据丢失，需要重新获取
                if ( null != bluetoothVar.reminderBTDataList ) {
                    bluetoothVar.reminderBTDataList.clear(); // 清空已有数据，准备重新获取
                }
                LogUtil.i( TAG, "有提醒数据丢失，需要重新获取!!!" );
            } else {
                state = 3; // 没有获取完提醒数据, 继续等待
            }
        }

        return state;
    }

    /*
     *  操作id对应如下
     *  0   新增
     *  1   编辑
     *  2   删除
     *  3   全部删除
     * */
    public RemindSettingExDate( IBluetoothResultCallback callback, int leanLen, byte operation, ReminderBT oldReminder,
                                byte[] customContent, ReminderBT newReminder ) {
        // Content is the operation byte and, unless the operation is 3, a 9-byte record (type,
        // year low, year high, month, day, hour, minute, cycle, enable). Add follows it with the
        // text; edit follows it with a second record for newReminder and then the text. leanLen
        // must cover every byte written, e.g. at least 19 plus the text length for an edit, or the
        // writes throw ArrayIndexOutOfBoundsException; unused bytes stay 0.
        super( callback, (byte) 0x95, (byte) 0x71 );

        byte[] lenBytes = ParseUtil.intToByteArray( leanLen, 2 );
        byte[] contentBytes = new byte[ leanLen ];

        int byteOffset = 0;
        contentBytes[ byteOffset++ ] = operation;

        // 非编辑操作只使用newReminder
        if ( 1 != operation ) {
            // From here oldReminder is the record written first, so add and single delete write
            // newReminder and oldReminder is read only for an edit. For operation 3 neither
            // reminder is read, so both may be null.
            oldReminder = newReminder;
        }

        // Delete-all sends the operation byte alone.
        if ( 3 == operation ) {
            LogUtil.i( TAG, "设置 : 准备设置(全部删除)!!!" );
        } else {
            contentBytes[ byteOffset++ ] = (byte) oldReminder.type; // 类型
            contentBytes[ byteOffset++ ] = (byte) ( oldReminder.year & 0xFF ); // 年
            contentBytes[ byteOffset++ ] = (byte) ( oldReminder.year >> 8 ); // 年
            contentBytes[ byteOffset++ ] = (byte) oldReminder.month; // 月
            contentBytes[ byteOffset++ ] = (byte) oldReminder.day; // 日
            contentBytes[ byteOffset++ ] = (byte) oldReminder.hour; // 时
            contentBytes[ byteOffset++ ] = (byte) oldReminder.min; // 分
            contentBytes[ byteOffset++ ] = (byte) oldReminder.cycle; // 周期
            contentBytes[ byteOffset++ ] = (byte) ( oldReminder.enable ? 0x01 : 0x00 ); // 开关

            // An operation outside 0 to 3 matches no case and sends just the operation byte and
            // the record.
            switch ( operation ) {
                case 0:
                    if ( null != customContent ) {
                        // The text starts right after the record at offset 10; byteOffset is not
                        // advanced past it.
                        System.arraycopy( customContent, 0, contentBytes, byteOffset, customContent.length );
                    }

                    LogUtil.i( TAG, "设置 : 准备设置(新增)!!!" );
                    break;
                case 1:
                    // The second record fills offsets 10 to 18, so the text that follows starts at
                    // 19.
                    contentBytes[ byteOffset++ ] = (byte) newReminder.type; // 类型
                    contentBytes[ byteOffset++ ] = (byte) ( newReminder.year & 0xFF ); // 年
                    contentBytes[ byteOffset++ ] = (byte) ( newReminder.year >> 8 ); // 年
                    contentBytes[ byteOffset++ ] = (byte) newReminder.month; // 月
                    contentBytes[ byteOffset++ ] = (byte) newReminder.day; // 日
                    contentBytes[ byteOffset++ ] = (byte) newReminder.hour; // 时
                    contentBytes[ byteOffset++ ] = (byte) newReminder.min; // 分
                    contentBytes[ byteOffset++ ] = (byte) newReminder.cycle; // 周期
                    contentBytes[ byteOffset++ ] = (byte) ( newReminder.enable ? 0x01 : 0x00 ); // 开关

                    if ( null != customContent ) {
                        System.arraycopy( customContent, 0, contentBytes, byteOffset, customContent.length );
                    }

                    LogUtil.i( TAG, "设置 : 准备设置(修改)!!!" );
                    break;
                case 2:
                    LogUtil.i( TAG, "设置 : 准备设置(单条删除)!!!" );
                    break;
            }
        }

        super.setContentLen( lenBytes );
        super.setContent( contentBytes );
    }
}
