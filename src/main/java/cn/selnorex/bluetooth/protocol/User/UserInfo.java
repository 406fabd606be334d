/*
 * Builds user-profile frames for a Leaf with the bytes 48 and 112 or 113, and parses a reply into
 * sex, age, height and weight on bluetoothVar. The set constructor writes sex, age and height as
 * one byte each at offsets 0-2, and weight as two bytes starting at offset 3. Each copy advances
 * offset by the width just written.
 */
package cn.selnorex.bluetooth.protocol.User;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * <p>Description: 用户信息</p>
 */
public class UserInfo extends Leaf {

  public UserInfo(IBluetoothResultCallback callback, int length, int op) {
    super(callback, (byte) 48, (byte) 112);
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    byte[] tempContent = ParseUtil.intToByteArray(op, length);
    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  public UserInfo(IBluetoothResultCallback callback, int length, int sex, int age,
      int height, int weight) {
    super(callback, (byte) 48, (byte) 113);
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    // length must be at least 5 to hold the five written bytes, or arraycopy throws
    // IndexOutOfBoundsException; with a larger length, the extra bytes stay zero.
    byte[] tempContent = new byte[length];
    int offset = 0;
    byte[] tempSex = ParseUtil.intToByteArray(sex, 1);
    //占用1个字节
    System.arraycopy(tempSex, 0, tempContent, offset, tempSex.length);
    offset += tempSex.length;

    byte[] tempAge = ParseUtil.intToByteArray(age, 1);
    //占用1个字节
    System.arraycopy(tempAge, 0, tempContent, offset, tempAge.length);
    offset += tempAge.length;

    byte[] tempHeight = ParseUtil.intToByteArray(height, 1);
    //占用1个字节
    System.arraycopy(tempHeight, 0, tempContent, offset, tempHeight.length);
    offset += tempHeight.length;

    byte[] tempWeight = ParseUtil.intToByteArray(weight, 2);
    //占用2个字节
    System.arraycopy(tempWeight, 0, tempContent, offset, tempWeight.length);

    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  @Override public int parse80BytesArray(int length, byte[] content) {
    if (bluetoothVar == null) {
      return -4;
    }
    int resultState;
    int offset = 0;
    // Only a reply of exactly 5 bytes is accepted; any other length returns -1 and leaves all four
    // fields unchanged.
    if (length == 5) {
      resultState = 0;
      //性别
      bluetoothVar.sex = (content[offset] & 0xff);
      //年龄
      offset += 1;
      bluetoothVar.age = (content[offset] & 0xff);
      //身高
      offset += 1;
      bluetoothVar.height = (content[offset] & 0xff);
      //体重
      offset += 1;
      // Weight starts at offset 3, after the three one-byte fields.
      bluetoothVar.weight = ParseUtil.bytesToLong(content, offset, 4);
    } else {
      resultState = -1;
    }
    return resultState;
  }
}
