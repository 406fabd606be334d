/*
 * Builds usage-habit frames for a Leaf with the bytes 49 and 112 or 113. The first constructor
 * packs op into length bytes and the second sends a single op byte. parse80BytesArray stores a
 * one-byte reply in bluetoothVar.usageHabits.
 */
package cn.selnorex.bluetooth.protocol.User;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * <p>Description: 使用习惯</p>
 */
public class UsageHabits extends Leaf {

  public UsageHabits(IBluetoothResultCallback callback, int length, int op) {
    super(callback, (byte) 49, (byte) 112);
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    byte[] tempContent = ParseUtil.intToByteArray(op, length);
    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  public UsageHabits(IBluetoothResultCallback callback, int length, byte op) {
    super(callback, (byte) 49, (byte) 113);
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    // Content is always one byte; length only sets the length field.
    byte[] tempContent = { op };
    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  @Override public int parse80BytesArray(int length, byte[] content) {
    if (bluetoothVar == null) {
      return -4;
    }
    int usageHabits = -1;
    //使用习惯
    if (length == 1) {

      usageHabits = (content[0] & 0xff);
      bluetoothVar.usageHabits = usageHabits;
    }
    return usageHabits == -1 ? -1 : 0;
  }
}
