/*
 * Builds reminder frames for a Leaf with the bytes -106 and 112 or 113, and parses reminder
 * records one at a time into the shared bluetoothVar.reminderBTDataList. The first constructor
 * fixes remindCount, the number of records parse80BytesArray expects. Each parsed record is
 * appended to the list, and the list is restarted when a record with index 1 arrives. Parsing
 * returns 0 once the list holds remindCount records, 5 (after clearing the list) when the last
 * index arrives early, and 3 while records are still pending. The second constructor encodes add,
 * modify, single-delete or delete-all requests.
 */
package cn.selnorex.bluetooth.protocol.State;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 * <p>Description: 提醒设置(带震动模式)</p>
 */
public class RemindSettingExShock extends Leaf {

  /**
   * Set only by the first constructor; an instance built by the second keeps 0, so its
   * parse80BytesArray returns 1 without reading content.
   */
  private int          remindCount;

  public RemindSettingExShock(IBluetoothResultCallback callback, int length, int op,
      int remindCount) {
    super(callback, (byte) -106, (byte) 112);
    // The two-byte length field comes from length, and op is packed by ParseUtil into exactly
    // length content bytes.
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    byte[] tempContent = ParseUtil.intToByteArray(op, length);
    this.remindCount = remindCount;
    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  @Override public int parse80BytesArray(int length, byte[] content) {

    if (bluetoothVar == null) {
      return -4;
    }

    if (remindCount <= 0) {
      return 1;
    }

    int resultState;

    // Record layout: 0 index, 1 type, 2 hour, 3 minute, 4 cycle (kept as a signed byte), 5 on/off,
    // 6 vibration mode, then text from offset 7.
    if (length > 0) {
      int index = (content[0] & 0xff);
      int type = (content[1] & 0xff);
      int hour = (content[2] & 0xff);
      int min = (content[3] & 0xff);
      byte cycle = content[4];
      //是否开启
      int enableValue = (content[5] & 0xff);
      boolean enable = enableValue != 0;
      //震动模式
      int shock = (content[6] & 0xff);
      //自定义内容
      String context = "";
      //自定义文本长度
      int contentLen = length - 7;
      // For example, length 11 gives 4 text bytes starting at offset 7; if decoding throws,
      // context stays empty.
      if (contentLen > 0) {
        try {
          context = new String(content, 7, contentLen, "UTF-8");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Restarting on index 1 discards records left over from an earlier pass, so a fresh pass
      // never mixes with stale entries.
      if (bluetoothVar.reminderBTDataList == null || bluetoothVar.reminderBTDataList.size() == 0
          || index == 1) {
        bluetoothVar.reminderBTDataList = new LinkedList<ReminderBT>();
      }
      bluetoothVar.reminderBTDataList.add(
          new ReminderBT(index, type, hour, min, shock, cycle, enable, context));
      LogUtil.i(TAG, "提醒:索引值(" + index + ") 类型(" + type + ") 时(" + hour + ") 分(" + min + ") 周期("
          + cycle + ") 开关(" + enableValue + ") 自定义内容(" + context + ")");
      // Example with remindCount 3: indexes 1, 2, 3 give sizes 1, 2, 3 and results 3, 3, 0. If
      // index 2 is lost, index 3 arrives at size 2, so the result is 5 and the partial list is
      // cleared.
      if (bluetoothVar.reminderBTDataList.size() == remindCount) {
        resultState = 0;
        LogUtil.i(TAG, "获取完所有提醒数据!!!");
      } else {
        if (index == remindCount) {
          resultState = 5;
          if (bluetoothVar.reminderBTDataList != null) {
            bluetoothVar.reminderBTDataList.clear();
          }
          LogUtil.i(TAG, "有提醒数据丢失，需要重新获取!!!");
        } else {
          resultState = 3;
        }
      }
    } else {
      resultState = -1;
    }
    return resultState;
  }

  /**
   * <p>Description: 设置提醒数据(新增/修改/删除)</p>
   */
  public RemindSettingExShock(IBluetoothResultCallback callback, int length, byte state,
      ReminderBT oldData, byte[] context, ReminderBT newData) {
    super(callback, (byte) -106, (byte) 113);
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    // The buffer size comes from the caller's length, so it must cover every offset written below,
    // plus the copied text.
    byte[] tempContent = new byte[length];
    tempContent[0] = state;

    //修改时先写旧数据，其余情况只写新数据
    ReminderBT reminderBT = state == 1 ? oldData : newData;
    // Delete-all writes only the state byte; the remaining bytes stay zero, and neither record is
    // dereferenced, so both may be null.
    if (state == 3) {
      LogUtil.i(TAG, "设置 : 准备设置(全部删除)!!!");
    } else {
      tempContent[1] = (byte) reminderBT.type;            //提醒事件类型
      tempContent[2] = (byte) reminderBT.hour;            //提醒时间：小时】
      tempContent[3] = (byte) reminderBT.min;            //提醒时间：分】
      tempContent[4] = (byte) reminderBT.cycle;            //时间周期
      tempContent[5] = (byte) (reminderBT.enable ? 1 : 0);//开关状态（0关，1开）
      tempContent[6] = (byte) reminderBT.shock;            //震动模式
      switch (state) {
        case 0://提醒新增
          if (context != null) {
            // For an add, the text follows the six field bytes at offset 7; a context longer than
            // the buffer allows makes arraycopy throw IndexOutOfBoundsException.
            System.arraycopy(context, 0, tempContent, 7, context.length);
          }
          LogUtil.i(TAG, "设置 : 准备设置(新增)!!!");
          break;
        case 1://提醒修改
          // For a modify, the new record's fields go at offsets 7-12 after the old record's, and
          // the text moves to offset 13.
          tempContent[7] = (byte) newData.type;            //提醒事件类型
          tempContent[8] = (byte) newData.hour;            //提醒时间：小时】
          tempContent[9] = (byte) newData.min;            //提醒时间：分】
          tempContent[10] = (byte) newData.cycle;            //时间周期
          tempContent[11] = (byte) (newData.enable ? 1 : 0);//开关状态（0关，1开）
          tempContent[12] = (byte) newData.shock;            //震动模式
          if (context != null) {
            System.arraycopy(context, 0, tempContent, 13, context.length);
          }
          LogUtil.i(TAG, "设置 : 准备设置(修改)!!!");
          break;
        case 2://提醒删除（单条删除）
          LogUtil.i(TAG, "设置 : 准备设置(单条删除)!!!");
          break;
      }
    }
    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

}
