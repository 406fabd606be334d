package cn.selnorex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.ota.OtaManager;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.protocol.Sport.GetHeartRateDataEx;
import cn.selnorex.bluetooth.protocol.State.RemindSettingExDate;
import cn.selnorex.bluetooth.protocol.User.UserInfo;
import cn.selnorex.bluetooth.protocol.User.UserName;
import cn.selnorex.bluetooth.protocol6E.DeviceVersion;
import cn.selnorex.bluetooth.protocol6E.SetStepGoal;
import cn.selnorex.bluetoothscan.BluetoothScanAppContext;
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;
import cn.selnorex.stub.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    private static final String MAC = "C0:11:22:33:44:55";

    private StandInWatch watch;
    private ServiceController<BluetoothLeService> service;
    private final List<Integer> results = new ArrayList<>();
    private final IBluetoothResultCallback callback = (mac, leaf, result) -> results.add(result);

    @Before
    public void setUp() {
        BluetoothAppContext.init(RuntimeEnvironment.getApplication(), true);
        watch = WatchLink.join(new StandInWatch(MAC, "L28T"));
        service = Robolectric.buildService(BluetoothLeService.class).create();
    }

    @After
    public void tearDown() {
        MBluetooth.clearSendCommand(MAC);
        service.destroy();
    }

    private void connect() {
        assertTrue(MBluetooth.connect(MAC));
        idle();
        assertTrue(MBluetooth.isConnect(MAC));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BluetoothVar send(cn.selnorex.bluetooth.protocol.Leaf leaf) {
        results.clear();
        MBluetooth.sendLeaf(leaf, MAC);
        idle();
        return MBluetooth.getBluetoothVar(MAC);
    }

    @Test
    public void aScanFindsTheWatchAndAConnectSucceeds() {
        BluetoothScanAppContext.init(RuntimeEnvironment.getApplication());
        List<String> found = new ArrayList<>();
        List<Boolean> stops = new ArrayList<>();
        BluetoothScanAppContext.startScan(new IBluetoothScanResultCallBack() {
            @Override
            public void onLeScan(BluetoothDevice device, int signalStrength) {
                found.add(device.getName() + " " + device.getAddress());
            }

            @Override
            public void onStopScan(boolean isTimeoutStopScan) {
                stops.add(isTimeoutStopScan);
            }
        });
        assertEquals("[L28T " + MAC + "]", found.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BluetoothScanAppContext.SCAN_TIME));
        assertEquals("[true]", stops.toString());

        assertFalse(MBluetooth.isConnect(MAC));
        connect();
    }

    @Test
    public void aLinkTheWatchDroppedConnectsAgain() {
        connect();
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC))
                .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertFalse(MBluetooth.isConnect(MAC));
        connect();
        send(new UserInfo(callback, 1, 0));
        assertEquals("[0]", results.toString());
    }

    @Test
    public void an80SetIsAcknowledgedAndKept() {
        connect();
        send(new UserInfo(callback, 5, 1, 40, 180, 75));
        assertEquals("[0]", results.toString());
        assertArrayEquals(new byte[]{1, 40, (byte) 180, 75, 0}, watch.getSetting80(0x30));

        BluetoothVar var = send(new UserInfo(callback, 1, 0));
        assertEquals("[0]", results.toString());
        assertEquals(40, var.age);
        assertEquals(75f, var.weight, 0f);
    }

    @Test
    public void aDateReminderComesBackWithItsDate() {
        connect();
        ReminderBT reminder = new ReminderBT(0, 2, 2049, 3, 14, 7, 30, (byte) 0x7F, true, "");
        byte[] text = "pills".getBytes();
        send(new RemindSettingExDate(callback, 10 + text.length, (byte) 0, null, text, reminder));
        assertEquals("[0]", results.toString());

        BluetoothVar var = send(new RemindSettingExDate(callback, 1, 0, 1));
        assertEquals("[0]", results.toString());
        ReminderBT back = var.reminderBTDataList.getFirst();
        assertEquals("2049-3-14 7:30 pills", back.year + "-" + back.month + "-" + back.day + " " + back.hour + ":" + back.min + " " + back.content);
    }

    @Test
    public void an80MultiRecordQueryFillsBluetoothVar() {
        connect();
        for (int i = 1; i <= 5; i++) {
            watch.addHeartRate(1_600_000_000L + 600 * i, 60 + i);
        }
        BluetoothVar var = send(new GetHeartRateDataEx(callback, 2, 1, 5));
        assertEquals("[0]", results.toString());
        assertEquals(5, var.heartRateBTDataList.size());
        assertEquals(65, var.heartRateBTDataList.getLast().avg);
        assertEquals(1_600_003_000L, var.heartRateBTDataList.getLast().timeStamp);
    }

    @Test
    public void a6EQueryAndA6ESet() {
        connect();
        BluetoothVar var = send(new DeviceVersion(callback, (byte) 0x09));
        assertEquals("[0]", results.toString());
        assertEquals("1.2.5", var.softVersion);

        send(new SetStepGoal(callback, 8000));
        assertEquals("[0]", results.toString());
        assertArrayEquals(new byte[]{0x40, 0x1F, 0, 0}, watch.getSetting6E(0x0D));
    }

    @Test
    public void aFrameLongerThanOnePacketGoesBothWays() {
        connect();
        // 16 bytes of name: a frame of 22 bytes each way
        send(new UserName(callback, 16, "Sixteen letters!"));
        assertEquals("[0]", results.toString());
        BluetoothVar var = send(new UserName(callback, 1, 0));
        assertEquals("[0]", results.toString());
        assertEquals("Sixteen letters!", var.userName);
    }

    @Test
    public void aSilentWatchTimesOutAndTheQueueMovesOn() {
        connect();
        // a command this watch does not know: it stays silent
        MBluetooth.sendCustomLeaf(callback, new byte[]{0x6F, 0x7E, 0x70, 0x01, 0x00, 0x00, (byte) 0x8F}, true, true, 2, MAC);
        MBluetooth.sendLeaf(new UserInfo(callback, 1, 0), MAC);
        idle();
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MBluetooth.TIME_OUT));
        idle();
        assertEquals("[" + IBluetoothResultCallback.RESULT_TIME_OUT + ", 0]", results.toString());
    }

    @Test
    public void anOtaImageGoesToTheEndWithItsProgress() {
        connect();
        byte[] face = new byte[45];
        byte[] bluetoothImage = new byte[20];
        for (int i = 0; i < face.length; i++) {
            face[i] = (byte) (i * 7);
        }
        bluetoothImage[3] = 9;
        List<String> progress = new ArrayList<>();
        OtaManager.INSTANCE.updateImage(MAC, face, null, bluetoothImage, new IUpdateProgressCallBack() {
            @Override
            public void curUpdateProgress(int curPackage) {
                progress.add("" + curPackage);
            }

            @Override
            public void curUpdateMax(int totalPackage) {
                progress.add("max " + totalPackage);
            }

            @Override
            public void updateResult(boolean result) {
                progress.add("result " + result);
            }
        });
        idle();
        assertEquals("[max 4, 1, 2, 3, 4, result true]", progress.toString());
        assertEquals(2, watch.getImages().size());
        assertArrayEquals(face, watch.getImages().get(0));
        assertArrayEquals(bluetoothImage, watch.getImages().get(1));
    }
}
