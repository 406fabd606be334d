package cn.selnorex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The GATT link to one watch. Writes are cut into packets of 20 bytes, sent one after the
 * other; notifications on 8002 are joined into whole frames ("80" frames by their length field,
 * "6E" frames up to the packet that ends with 8F). Every GATT callback is handled on the main
 * thread.
 */
public class SelnoRexDevice {

    private static final String TAG = "SelnoRexDevice";
    public static final int PACKET_SIZE = 20;
    public static final long CONNECT_TIME_OUT = 15000;

    private final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private boolean isConnected;
    private final LinkedList<BluetoothGattDescriptor> descriptorsToEnable = new LinkedList<>();
    /** packets to write: the characteristic, the bytes, whether it ends a write */
    private final LinkedList<Object[]> packets = new LinkedList<>();
    private boolean isWriting;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

    private final Runnable connectTimeOut = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, mac + " connect time-out");
            close();
            EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.ACTION_GATT_TIMEOUT, null));
        }
    };

    public SelnoRexDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public boolean isConnected() {
        return isConnected;
    }

    boolean connect(Context context) {
        if (gatt != null) {
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, callback);
        handler.postDelayed(connectTimeOut, CONNECT_TIME_OUT);
        return gatt != null;
    }

    void close() {
        handler.removeCallbacks(connectTimeOut);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        onDisconnected();
    }

    /**
     * Writes {@code data} on the characteristic {@code uuid}, in packets; false when the link is
     * not up.
     */
    public boolean write(UUID uuid, byte[] data) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        if (characteristic == null || !isConnected) {
            return false;
        }
        for (int start = 0; start < data.length; start += PACKET_SIZE) {
            byte[] packet = Arrays.copyOfRange(data, start, Math.min(data.length, start + PACKET_SIZE));
            packets.add(new Object[]{characteristic, packet, start + PACKET_SIZE >= data.length});
        }
        writeNextPacket();
        return true;
    }

    private void writeNextPacket() {
        if (isWriting || packets.isEmpty() || gatt == null) {
            return;
        }
        Object[] packet = packets.peek();
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) packet[0];
        characteristic.setWriteType(isWriteWithoutResponse(characteristic.getUuid())
                ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        characteristic.setValue((byte[]) packet[1]);
        isWriting = true;
        if (!gatt.writeCharacteristic(characteristic)) {
            LogUtil.i(TAG, "write failed: " + ParseUtil.byteArrayToHexString((byte[]) packet[1]));
            isWriting = false;
            packets.clear();
        }
    }

    private static boolean isWriteWithoutResponse(UUID uuid) {
        return BluetoothLeService.UUID_8003.equals(uuid) || BluetoothLeService.UUID_1532.equals(uuid);
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        if (gatt == null) {
            return null;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    private void onDisconnected() {
        boolean wasConnected = isConnected;
        isConnected = false;
        isWriting = false;
        packets.clear();
        frame.reset();
        if (wasConnected) {
            EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.ACTION_GATT_DISCONNECTED, null));
        }
    }

    private void enableNotifications() {
        descriptorsToEnable.clear();
        for (UUID uuid : new UUID[]{BluetoothLeService.UUID_8002, BluetoothLeService.UUID_1531}) {
            BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
            if (characteristic != null && gatt.setCharacteristicNotification(characteristic, true)) {
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BluetoothLeService.UUID_NOTIFY_DESCRIPTOR);
                if (descriptor != null) {
                    descriptorsToEnable.add(descriptor);
                }
            }
        }
        enableNextNotification();
    }

    private void enableNextNotification() {
        BluetoothGattDescriptor descriptor = descriptorsToEnable.poll();
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            return;
        }
        handler.removeCallbacks(connectTimeOut);
        isConnected = true;
        LogUtil.i(TAG, mac + " connected");
        EventBus.getDefault().post(BluetoothMessage.CONNECTED);
        EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.ACTION_GATT_DISCOVERED, null));
        MBluetooth.onConnected(mac);
    }

    private void onPacketWritten(UUID uuid) {
        isWriting = false;
        Object[] packet = packets.poll();
        if (packet != null && (Boolean) packet[2]) {
            if (BluetoothLeService.UUID_1532.equals(uuid)) {
                EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.ACTION_DATA_1532_SEND_CALLBACK, null));
            } else if (!BluetoothLeService.UUID_1531.equals(uuid)) {
                MBluetooth.onWritten(mac);
            }
        }
        writeNextPacket();
    }

    private void onPacketNotified(UUID uuid, byte[] value) {
        if (BluetoothLeService.UUID_1531.equals(uuid)) {
            EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.ACTION_DATA_1531_AVAILABLE, value));
            return;
        }
        if (!BluetoothLeService.UUID_8002.equals(uuid) || value.length == 0) {
            return;
        }
        if (frame.size() == 0 && value[0] != 0x6F && value[0] != 0x6E) {
            MBluetooth.onFrame(mac, value);
            return;
        }
        frame.write(value, 0, value.length);
        byte[] bytes = frame.toByteArray();
        if (bytes[0] == 0x6E) {
            if (value[value.length - 1] == (byte) 0x8F) {
                frame.reset();
                MBluetooth.onFrame(mac, bytes);
            }
            return;
        }
        while (bytes.length >= 5 && bytes.length >= 6 + ParseUtil.bytesToLong(bytes, 3, 4)) {
            int total = 6 + (int) ParseUtil.bytesToLong(bytes, 3, 4);
            frame.reset();
            frame.write(bytes, total, bytes.length - total);
            MBluetooth.onFrame(mac, Arrays.copyOf(bytes, total));
            bytes = frame.toByteArray();
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        g.close();
                        gatt = null;
                        onDisconnected();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt && status == BluetoothGatt.GATT_SUCCESS) {
                        enableNotifications();
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        enableNextNotification();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final UUID uuid = characteristic.getUuid();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        onPacketWritten(uuid);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final UUID uuid = characteristic.getUuid();
            final byte[] value = characteristic.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        onPacketNotified(uuid, value);
                    }
                }
            });
        }
    };
}
