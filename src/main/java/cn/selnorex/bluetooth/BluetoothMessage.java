package cn.selnorex.bluetooth;

/**
 * What the watch link posts on the EventBus: the state of the link, and OTA notifications.
 */
public class BluetoothMessage {

    public static final String START_SERVICE_SUCCESS = "cn.selnorex.bluetooth.START_SERVICE_SUCCESS";
    public static final String ACTION_GATT_DISCOVERED = "cn.selnorex.bluetooth.ACTION_GATT_DISCOVERED";
    public static final String ACTION_GATT_DISCONNECTED = "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_TIMEOUT = "cn.selnorex.bluetooth.ACTION_GATT_TIMEOUT";
    public static final String ACTION_DATA_1531_AVAILABLE = "cn.selnorex.bluetooth.ACTION_DATA_1531_AVAILABLE";
    public static final String ACTION_DATA_1532_SEND_CALLBACK = "cn.selnorex.bluetooth.ACTION_DATA_1532_SEND_CALLBACK";
    /** posted as a plain String when a connect has succeeded */
    public static final String CONNECTED = "cn.selnorex.bluetooth.connected";

    public String msgType;
    public byte[] msgContent;

    public BluetoothMessage(String msgType, byte[] msgContent) {
        this.msgType = msgType;
        this.msgContent = msgContent;
    }
}
