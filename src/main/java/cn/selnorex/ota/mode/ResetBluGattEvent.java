package cn.selnorex.ota.mode;

/**
 * Posted when the GATT link no longer takes writes during an OTA transfer: Bluetooth must be
 * reset.
 */
public class ResetBluGattEvent {
}
