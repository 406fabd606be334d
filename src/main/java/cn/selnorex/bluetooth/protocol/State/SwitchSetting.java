/*
 * Builds switch-setting frames for a Leaf with the bytes -112 and 112 or 113, and parses a reply
 * bitmask into boolean switch fields on bluetoothVar. The first constructor packs op into length
 * bytes. The second sends status 1 followed by a setting type and a value. The third sends status
 * 0 followed by a caller-supplied changed-state array. Parsing always reads the two flag bytes,
 * and reads a third byte plus bit 0 of a fourth only when length exceeds 2.
 */
package cn.selnorex.bluetooth.protocol.State;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * <p>Description: 设置各种开关</p>
 */
public class SwitchSetting extends Leaf {

  public SwitchSetting(IBluetoothResultCallback callback, int length, int op) {
    super(callback, (byte) -112, (byte) 112);

    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    byte[] tempContent = ParseUtil.intToByteArray(op, length);

    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  public SwitchSetting(IBluetoothResultCallback callback, int length, byte type,
      byte settingValue) {
    super(callback, (byte) -112, (byte) 113);
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    //内容长度固定为3，0：状态，1：设置的类型，2：设置的内容
    byte[] tempContent = {0x01, type, settingValue};
    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  public SwitchSetting(IBluetoothResultCallback callback, int length, byte[] changedState) {
    super(callback, (byte) -112, (byte) 113);
    byte[] tempContentLen = ParseUtil.intToByteArray(length, 2);
    // changedState must fit in the length - 1 bytes after the status byte, or arraycopy throws
    // IndexOutOfBoundsException.
    byte[] tempContent = new byte[length];
    int offset = 0;
    System.arraycopy(new byte[] { 0x00 }, 0, tempContent, offset, 1);

    offset += 1;
    System.arraycopy(changedState, 0, tempContent, offset, changedState.length);

    super.setContentLen(tempContentLen);
    super.setContent(tempContent);
  }

  @Override public int parse80BytesArray(int length, byte[] content) {
    if (bluetoothVar == null) {
      return -4;
    }
    BluetoothVar bluetooth = bluetoothVar;
    int resultState;
    if (length > 0) {
      resultState = 0;

      // Bits are read least-significant first. For example, content[0] = 0x05 turns on
      // antiLostSwitch and sleepSwitch and turns off the other six switches from this byte.
      bluetooth.antiLostSwitch = (content[0] & 0x01) != 0;
      bluetooth.autoSyncSwitch = (content[0] & 0x02) != 0;
      bluetooth.sleepSwitch = (content[0] & 0x04) != 0;
      bluetooth.autoSleepSwitch = (content[0] & 0x08) != 0;
      bluetooth.incomeCallSwitch = (content[0] & 0x10) != 0;
      bluetooth.missCallSwitch = (content[0] & 0x20) != 0;
      bluetooth.smsSwitch = (content[0] & 0x40) != 0;
      bluetooth.socialSwitch = (content[0] & 0x80) != 0;
      bluetooth.emailSwitch = (content[1] & 0x01) != 0;
      bluetooth.calendarSwitch = (content[1] & 0x02) != 0;
      bluetooth.sedentarySwitch = (content[1] & 0x04) != 0;
      bluetooth.lowPowerSwitch = (content[1] & 0x08) != 0;
      bluetooth.secondRemindSwitch = (content[1] & 0x10) != 0;
      bluetooth.ringSwitch = (content[1] & 0x20) != 0;
      bluetooth.raiseWakeSwitch = (content[1] & 0x40) != 0;
      bluetooth.goalAchievedSwitch = (content[1] & 0x80) != 0;

      // With length 2 or less, the switches from the third and fourth bytes keep whatever values
      // they already held.
      if (length > 2) {
        bluetooth.realHeartRateSwitch = (content[2] & 0x01) != 0;
        bluetooth.superAlarmClockSwitch = (content[2] & 0x02) != 0;
        bluetooth.heartRateMonitorSwitch =
            (content[2] & 0x04) != 0;
        bluetooth.threeAxesSensorSwitch =
            (content[2] & 0x08) != 0;
        bluetooth.slidingVibrationSwitch =
            (content[2] & 0x10) != 0;
        bluetooth.moodSwitch =
            (content[2] & 0x20) != 0;
        bluetooth.clickVibrationSwitch = (content[2] & 0x40) != 0;
        bluetooth.doubleClickBackSwitch =
            (content[2] & 0x80) != 0;
        bluetooth.alwaysBright =
            (content[3] & 0x01) != 0;
      }

    } else {
      // An empty reply changes no switch field.
      resultState = -1;
    }
    return resultState;
  }
}
