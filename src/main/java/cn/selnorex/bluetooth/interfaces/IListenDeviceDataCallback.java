package cn.selnorex.bluetooth.interfaces;

/**
 * Gets each frame that the watch starts by itself (not an answer to a command).
 */
public interface IListenDeviceDataCallback {

    void getDeviceData(byte[] bytes);
}
