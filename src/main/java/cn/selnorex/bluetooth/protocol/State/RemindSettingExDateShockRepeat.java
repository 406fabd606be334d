/*
 * Builds the reminder commands of the 0x9B group, whose records add vibration, a repeat type and a
 * repeat value, and decodes the replies to its query. The four-argument constructor builds a 0x70
 * query and stores the expected total. parse80BytesArray decodes one record per reply and files it
 * under bluetoothVar.alarmBTDataList when its type is 4, or under reminderBTDataList otherwise.
 * Completion is judged on the combined size of both lists. The six-argument constructor builds a
 * 0x71 add, edit, delete or delete-all packet in which each record is preceded by a 0x0D byte.
 */
package cn.selnorex.bluetooth.protocol.State;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

public class RemindSettingExDateShockRepeat extends Leaf {
    /**
     * Expected total of alarms plus other reminders. It is compared with the sum of both list
     * sizes, and a value of zero or less makes parse80BytesArray return 1 at once.
     */
    private int remindCount;

    /**
     * leanLen gives both the two-byte length field and the size of the content that
     * ParseUtil.intToByteArray fills with queryType.
     */
    public RemindSettingExDateShockRepeat( IBluetoothResultCallback callback, int leanLen, int queryType, int remindCount ) {
        super( callback, (byte) 0x9B, (byte) 0x70 );

        byte[] lenBytes = ParseUtil.intToByteArray( leanLen, 2 );
        byte[] contentBytes = ParseUtil.intToByteArray( queryType, leanLen );
        this.remindCount = remindCount;

        super.setContentLen( lenBytes );
        super.setContent( contentBytes );
    }

    /*
     *  数据打印示例：  {0, 7, 2, 194, 7, 12, 25, 5, 0, 1, 1, 50, 11, 10, 25, 11, 22, 25, 11, 29, 25, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     *                  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     *                  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
     * */
    /*
     *  数据打印示例：  {0, 4, 2, 194, 7, 12, 25, 5, 0, 1, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     *                  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     *                  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
     * */
    /*
     *  数据打印示例：  {0, 9, 2, 194, 7, 12, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     *                  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     *                  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
     * */
    @Override
    public int parse80BytesArray( int len, byte[] value ) {
        // States: -4 without bluetoothVar, 1 for a non-positive total, -1 when len is 0 or less.
        // After a decode: 0 when both lists together hold remindCount records, 5 when the last
        // index arrived short, 3 to keep waiting.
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
            // Reply layout: index, one unused byte, type, year low and high, month, day, hour,
            // minute, cycle, enable, vibration, repeat type, repeat value in bytes 13 and 14, then
            // UTF-8 text from byte 15.
            int index = value[ byteOffset++ ] & 0xFF; // 索引值
            // Byte 1 is stepped over and its value is never read, so every later field sits one
            // byte further on than in a layout with only the index before it.
            byteOffset++; // 跳过第1字节
            int type = value[ byteOffset++ ] & 0xFF; // 类型
            // Year comes from bytes 3 and 4, low byte first: 0xE2, 0x07 give 2018.
            int year = ( value[ byteOffset++ ] & 0xFF ) | ( value[ byteOffset++ ] & 0xFF ) << 8; // 年
            int month = value[ byteOffset++ ] & 0xFF; // 月
            int day = value[ byteOffset++ ] & 0xFF; // 日
            int hour = value[ byteOffset++ ] & 0xFF; // 时
            int minutes = value[ byteOffset++ ] & 0xFF; // 分
            // cycle is kept as a signed byte, so a top bit set makes it negative.
            byte cycle = value[ byteOffset++ ]; // 周期
            int enable = value[ byteOffset++ ] & 0xFF; // 开关
            int shock = value[ byteOffset++ ] & 0xFF; // 震动
            int repeatType = value[ byteOffset++ ] & 0xFF; // 重复类型
            // repeatValue comes from bytes 13 and 14 through ParseUtil.bytesToLong and is cut to
            // int. byteOffset is not advanced, and the text offset below is the literal 15.
            int repeatValue = (int) ParseUtil.bytesToLong( value, byteOffset, byteOffset + 1 ); // 重复数值

            String customContent = ""; // 默认提醒内容
            // A reply of 15 bytes or fewer has no text; a decoding error is printed and leaves the
            // empty default.
            if ( len > 15 ) {
                try {
                    customContent = new String( value, 15, len - 15, "UTF-8" );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            /* 收取提醒数据 */
            ReminderBT reminderBT = new ReminderBT( index, type, year, month, day, hour, minutes, shock, cycle, enable != 0, repeatType, repeatValue,
                    customContent );
            // Index 1 starts a new fetch, so both lists start again, whichever type it carries.
            if ( index == 0x01 ) {
                bluetoothVar.alarmBTDataList = new LinkedList<ReminderBT>();
                bluetoothVar.reminderBTDataList = new LinkedList<ReminderBT>();
            }
            // Type 4 goes to the alarm list and every other type to the reminder list. A list
            // still null, as after a fetch that did not begin at index 1, is created on first use.
            // A non-null list left from an earlier fetch is appended to and still counted until
            // index 1 arrives.
            if ( 4 == type ) { // 闹钟
                if ( null == bluetoothVar.alarmBTDataList ) {
                    bluetoothVar.alarmBTDataList = new LinkedList<ReminderBT>();
                }
                bluetoothVar.alarmBTDataList.add( reminderBT );
                LogUtil.i( TAG, "闹钟条数：" + bluetoothVar.alarmBTDataList.size() );
            } else {
                if ( null == bluetoothVar.reminderBTDataList ) {
                    bluetoothVar.reminderBTDataList = new LinkedList<ReminderBT>();
                }
                bluetoothVar.reminderBTDataList.add( reminderBT );
                LogUtil.i( TAG, "提醒条数(不包含闹钟)：" + bluetoothVar.reminderBTDataList.size() );
            }
            LogUtil.i( TAG, "提醒:" + "索引值(" + index + ") 类型(" + type + ") 年(" + year + ") 月(" + month + ") 日("
                    + day + ") 时(" + hour + ") 分(" + minutes + ") 震动(" + shock + ") 周期(" + cycle + ") 开关("
                    + enable + ") 重复类型(" + repeatType + ") 重复数值(" + repeatValue + ") 自定义内容(" + customContent + ")" );

            // A null list counts as 0. Example with remindCount 5: two type-4 records and three
            // others give 2 + 3 = 5 and state 0.
            int receiveRemindCount =
                    ( null == bluetoothVar.reminderBTDataList ? 0 : bluetoothVar.reminderBTDataList.size() ) + ( null == bluetoothVar.alarmBTDataList ? 0
                            : bluetoothVar.alarmBTDataList.size() );
            if ( receiveRemindCount == remindCount ) {
                state = 0; // 获取完提醒数据
                LogUtil.i( TAG, "获取完所有提醒数据!!!" );
            } else if ( index == remindCount ) {
                state = 5; // 有提醒数据丢失，需要重新获取
                if ( null != bluetoothVar.reminderBTDataList ) {
                    bluetoothVar.reminderBTDataList.clear(); // 清空已有数据，准备重新获取
                }
                if ( null != bluetoothVar.alarmBTDataList ) {
                    bluetoothVar.alarmBTDataList.clear(); // 清空已有数据，准备重新获取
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
    public RemindSettingExDateShockRepeat( IBluetoothResultCallback callback, int leanLen, byte operation, ReminderBT oldReminder,
                                           byte[] customContent, ReminderBT newReminder ) {
        // Content is the operation byte and, except for operation 3, a 0x0D byte and a 13-byte
        // record: type, year low and high, month, day, hour, minute, cycle, enable, vibration,
        // repeat type, repeat value low and high. Add puts the text at offset 15; edit adds 0x0D
        // and the newReminder record at 15 to 28, then the text from 29. leanLen must reach the
        // last byte written or the writes throw ArrayIndexOutOfBoundsException; the rest stays 0.
        super( callback, (byte) 0x9B, (byte) 0x71 );

        byte[] lenBytes = ParseUtil.intToByteArray( leanLen, 2 );
        byte[] contentBytes = new byte[ leanLen ];

        int byteOffset = 0;
        contentBytes[ byteOffset++ ] = operation;

        // 非编辑操作只使用newReminder
        if ( 1 != operation ) {
            // Add and single delete write newReminder as the first record; oldReminder is read
            // only for an edit.
            oldReminder = newReminder;
        }
        // These calls dereference both reminders for every operation, delete-all too, so
        // newReminder can never be null and oldReminder must be non-null for an edit.
        LogUtil.i( TAG, "oldReminder : " + oldReminder.toString() );
        LogUtil.i( TAG, "newReminder : " + newReminder.toString() );

        // Delete-all sends only the operation byte, with no record.
        if ( 3 == operation ) {
            LogUtil.i( TAG, "设置 : 准备设置(全部删除)!!!" );
        } else {
            // 0x0D is 13, the count of record bytes from type through the high repeat-value byte.
            contentBytes[ byteOffset++ ] = 0x0D; // 其后13字节为单条提醒数据
            contentBytes[ byteOffset++ ] = (byte) oldReminder.type; // 类型
            contentBytes[ byteOffset++ ] = (byte) ( oldReminder.year & 0xFF ); // 年
            contentBytes[ byteOffset++ ] = (byte) ( oldReminder.year >> 8 ); // 年
            contentBytes[ byteOffset++ ] = (byte) oldReminder.month; // 月
            contentBytes[ byteOffset++ ] = (byte) oldReminder.day; // 日
            contentBytes[ byteOffset++ ] = (byte) oldReminder.hour; // 时
            contentBytes[ byteOffset++ ] = (byte) oldReminder.min; // 分
            contentBytes[ byteOffset++ ] = (byte) oldReminder.cycle; // 周期
            contentBytes[ byteOffset++ ] = (byte) ( oldReminder.enable ? 0x01 : 0x00 ); // 开关
            contentBytes[ byteOffset++ ] = (byte) oldReminder.shock;
            contentBytes[ byteOffset++ ] = (byte) oldReminder.repeatType; // 重复类型
            // Repeat value goes low byte first: 300 = 0x012C is written as 0x2C, 0x01. Bits above
            // the lowest 16 are dropped.
            contentBytes[ byteOffset++ ] = (byte) ( oldReminder.repeatValue & 0xFF ); // 重复数值
            contentBytes[ byteOffset++ ] = (byte) ( oldReminder.repeatValue >> 8 );

            // An operation outside 0 to 3 matches no case, so only the operation byte, 0x0D and
            // the first record go out.
            switch ( operation ) {
                case 0:
                    if ( null != customContent ) {
                        // The text starts at offset 15, just after the first record.
                        System.arraycopy( customContent, 0, contentBytes, byteOffset, customContent.length );
                    }

                    LogUtil.i( TAG, "设置 : 准备设置(新增)!!!" );
                    break;
                case 1:
                    // The second 0x0D and the newReminder record fill offsets 15 to 28.
                    contentBytes[ byteOffset++ ] = 0x0D; // 其后13字节为单条提醒数据
                    contentBytes[ byteOffset++ ] = (byte) newReminder.type; // 类型
                    contentBytes[ byteOffset++ ] = (byte) ( newReminder.year & 0xFF ); // 年
                    contentBytes[ byteOffset++ ] = (byte) ( newReminder.year >> 8 ); // 年
                    contentBytes[ byteOffset++ ] = (byte) newReminder.month; // 月
                    contentBytes[ byteOffset++ ] = (byte) newReminder.day; // 日
                    contentBytes[ byteOffset++ ] = (byte) newReminder.hour; // 时
                    contentBytes[ byteOffset++ ] = (byte) newReminder.min; // 分
                    contentBytes[ byteOffset++ ] = (byte) newReminder.cycle; // 周期
                    contentBytes[ byteOffset++ ] = (byte) ( newReminder.enable ? 0x01 : 0x00 ); // 开关
                    contentBytes[ byteOffset++ ] = (byte) newReminder.shock;
                    contentBytes[ byteOffset++ ] = (byte) newReminder.repeatType; // 重复类型
                    contentBytes[ byteOffset++ ] = (byte) ( newReminder.repeatValue & 0xFF ); // 重复数值
                    contentBytes[ byteOffset++ ] = (byte) ( newReminder.repeatValue >> 8 );

                    if ( null != customContent ) {
                        // In an edit the text starts at offset 29.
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
