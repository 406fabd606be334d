package cn.selnorex.bluetooth.implement;

import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the frames that the watch starts by itself (8002 notifications that answer no command)
 * to every listener.
 */
public class ListenDeviceData {

    private static final List<IListenDeviceDataCallback> listeners = new CopyOnWriteArrayList<>();

    public static void listen8002(IListenDeviceDataCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    static void onDeviceData(byte[] frame) {
        for (IListenDeviceDataCallback listener : listeners) {
            listener.getDeviceData(frame);
        }
    }
}
