package cn.selnorex.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.selnorex.bluetooth.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service that holds the GATT links to the watches, one {@link SelnoRexDevice} per MAC.
 * Commands are written on 8001 (or 8003, without response), answers come as notifications on
 * 8002; OTA goes over 1531 (control, notified) and 1532 (data).
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";

    public static final UUID UUID_SERVICE = uuid(0x8000);
    public static final UUID UUID_8001 = uuid(0x8001);
    public static final UUID UUID_8002 = uuid(0x8002);
    public static final UUID UUID_8003 = uuid(0x8003);
    public static final UUID UUID_OTA_SERVICE = uuid(0x1530);
    public static final UUID UUID_1531 = uuid(0x1531);
    public static final UUID UUID_1532 = uuid(0x1532);
    public static final UUID UUID_NOTIFY_DESCRIPTOR = uuid(0x2902);

    public static final Map<String, SelnoRexDevice> deviceMap = new ConcurrentHashMap<>();

    private static BluetoothLeService service;

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        LogUtil.i(TAG, "service started");
        EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.START_SERVICE_SUCCESS, null));
    }

    @Override
    public void onDestroy() {
        for (SelnoRexDevice device : deviceMap.values()) {
            device.close();
        }
        deviceMap.clear();
        service = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean isStart() {
        return service != null;
    }

    /**
     * Opens the GATT link to {@code mac}; false when the service does not run.
     */
    public static boolean connect(String mac) {
        if (service == null || mac == null) {
            return false;
        }
        SelnoRexDevice device = deviceMap.get(mac);
        if (device == null) {
            device = new SelnoRexDevice(mac);
            deviceMap.put(mac, device);
        }
        return device.connect(service);
    }

    public static void disConnect(String mac) {
        SelnoRexDevice device = deviceMap.remove(mac);
        if (device != null) {
            device.close();
        }
    }
}
