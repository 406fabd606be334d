/*
 * Builds user-name frames for a Leaf with the bytes 50 and 112 or 113, and parses a 16-byte reply
 * into bluetoothVar.userName. The set constructor encodes the name as UTF-8 into a zero-filled
 * 16-byte buffer, keeping at most 16 bytes. Parsing decodes all 16 bytes as UTF-8, so any zero
 * padding becomes NUL characters in the stored string.
 */
package cn.selnorex.bluetooth.protocol.User;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * <p>Description: 用户名</p>
 */
public class UserName extends Leaf {

  public UserName(IBluetoothResultCallback callback, int length, int op) {
    super(callback, (byte) 50, (byte) 112);
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    byte[] tempContent = ParseUtil.intToByteArray(op, length);
    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  public UserName(IBluetoothResultCallback callback, int length, String userName) {
    super(callback, (byte) 50, (byte) 113);
    // The length field comes from length, while the content buffer is always 16 bytes.
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    //用户名最多16个字节
    byte[] tempContent = new byte[16];
    // Encodes as UTF-8, matching the decoding in parse80BytesArray.
    byte[] tempUserName = userName.getBytes(Charset.forName("UTF-8"));
    // For example, a 20-byte name keeps its first 16 bytes, and a 5-byte name leaves 11 trailing
    // zero bytes.
    System.arraycopy(tempUserName, 0, tempContent, 0,
        tempUserName.length <= 16 ? tempUserName.length
            : 16);

    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  @Override public int parse80BytesArray(int length, byte[] content) {
    if (bluetoothVar == null) {
      return -4;
    }
    int resultState = -1;
    // A length other than 16 returns 1, not -1; -1 remains only if decoding throws, and in that
    // case userName is left unchanged.
    if (length == 16) {
      String userName = null;
      try {
        userName = new String(Arrays.copyOfRange(content, 0, length), "UTF-8");
        bluetoothVar.userName = userName;
        resultState = 0;
        LogUtil.i(TAG, "userName : " + userName);
      } catch (Exception e) {
        //解码失败时返回-1
      }
    } else {
      resultState = 1;
    }
    return resultState;
  }
}
