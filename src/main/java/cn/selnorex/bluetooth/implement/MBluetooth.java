package cn.selnorex.bluetooth.implement;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.SelnoRexDevice;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.CustomLeaf;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The send queue of each watch: one leaf at a time goes out, the next waits until the watch has
 * answered or acknowledged it (or, for a leaf that expects no answer, until it is written), or
 * until {@link #TIME_OUT} has passed; then the leaf's callback gets the result. All of it runs on
 * the main thread.
 */
public class MBluetooth {

    private static final String TAG = "MBluetooth";
    public static final long TIME_OUT = 10000;
    private static final int MAX_RESEND = 3;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Link> links = new HashMap<>();

    /** the queue and the results of one watch */
    private static class Link {
        final String mac;
        final LinkedList<Leaf> queue = new LinkedList<>();
        final BluetoothVar bluetoothVar = new BluetoothVar();
        Leaf current;
        int resendCount;
        final Runnable timeOut = new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, mac + " time-out: " + ParseUtil.byteArrayToHexString(current.getSendData()));
                finish(Link.this, IBluetoothResultCallback.RESULT_TIME_OUT);
            }
        };

        Link(String mac) {
            this.mac = mac;
        }
    }

    private static Link link(String mac) {
        Link link = links.get(mac);
        if (link == null) {
            link = new Link(mac);
            links.put(mac, link);
        }
        return link;
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void startService() {
        BluetoothAppContext.context.startService(new Intent(BluetoothAppContext.context, BluetoothLeService.class));
    }

    public static void endService() {
        BluetoothAppContext.context.stopService(new Intent(BluetoothAppContext.context, BluetoothLeService.class));
    }

    public static boolean connect(String mac) {
        return BluetoothLeService.connect(mac);
    }

    public static void disConnect(String mac) {
        BluetoothLeService.disConnect(mac);
    }

    public static boolean isConnect(String mac) {
        SelnoRexDevice device = mac == null ? null : BluetoothLeService.deviceMap.get(mac);
        return device != null && device.isConnected();
    }

    public static synchronized BluetoothVar getBluetoothVar(String mac) {
        return link(mac).bluetoothVar;
    }

    /**
     * Queues {@code leaf} for each watch in {@code macs}.
     */
    public static void sendLeaf(final Leaf leaf, final String... macs) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (String mac : macs) {
                    Link link = link(mac);
                    link.queue.add(leaf);
                    sendNext(link);
                }
            }
        });
    }

    /**
     * Sends a frame made by the caller ({@link CustomLeaf}); the command channel is kept for the
     * caller's bookkeeping, the queue is the same for all.
     */
    public static void sendCustomLeaf(IBluetoothResultCallback callback, byte[] craftedBlueData, boolean isActiveCommand,
                                      boolean is8001WaitFor8002Response, int commandChannel, String... macs) {
        LogUtil.i(TAG, "custom leaf on channel " + commandChannel + ": " + ParseUtil.byteArrayToHexString(craftedBlueData));
        sendLeaf(new CustomLeaf(callback, craftedBlueData, isActiveCommand, is8001WaitFor8002Response), macs);
    }

    /**
     * Drops the leaves still waiting to go out to each watch in {@code macs}.
     */
    public static void clearSendCommand(final String... macs) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (String mac : macs) {
                    link(mac).queue.clear();
                }
            }
        });
    }

    private static void sendNext(Link link) {
        if (link.current != null || link.queue.isEmpty() || !isConnect(link.mac)) {
            return;
        }
        link.current = link.queue.poll();
        link.resendCount = 0;
        link.current.setBluetoothVar(link.bluetoothVar);
        write(link);
    }

    private static void write(Link link) {
        Leaf leaf = link.current;
        byte[] data = leaf.getSendData();
        LogUtil.i(TAG, link.mac + " send: " + ParseUtil.byteArrayToHexString(data));
        handler.removeCallbacks(link.timeOut);
        handler.postDelayed(link.timeOut, TIME_OUT);
        BluetoothLeService.deviceMap.get(link.mac)
                .write(leaf.getBluetoothSendType() == 1 ? BluetoothLeService.UUID_8003 : BluetoothLeService.UUID_8001, data);
    }

    private static void finish(Link link, int result) {
        handler.removeCallbacks(link.timeOut);
        Leaf leaf = link.current;
        link.current = null;
        if (leaf != null && leaf.getBluetoothResultCallback() != null) {
            leaf.getBluetoothResultCallback().onResult(link.mac, leaf, result);
        }
        sendNext(link);
    }

    /** the link is up: what waits goes out */
    public static void onConnected(String mac) {
        sendNext(link(mac));
    }

    /** the current leaf is written */
    public static void onWritten(String mac) {
        Link link = link(mac);
        if (link.current != null && !link.current.isWaitForResponse()) {
            finish(link, 0);
        }
    }

    /**
     * A whole frame from the watch: the answer to the current leaf, or else a frame the watch
     * starts, for {@link ListenDeviceData}.
     */
    public static void onFrame(String mac, byte[] frame) {
        LogUtil.i(TAG, mac + " receive: " + ParseUtil.byteArrayToHexString(frame));
        Link link = link(mac);
        if (link.current != null) {
            link.current.setBluetoothVar(link.bluetoothVar);
        }
        int result = parse(link.current, frame);
        switch (result) {
            case 2:
                ListenDeviceData.onDeviceData(frame);
                break;
            case 3:
            case 6:
                handler.removeCallbacks(link.timeOut);
                handler.postDelayed(link.timeOut, TIME_OUT);
                break;
            case 5:
                if (++link.resendCount <= MAX_RESEND) {
                    write(link);
                } else {
                    finish(link, result);
                }
                break;
            default:
                finish(link, result);
        }
    }

    /**
     * What the leaf makes of the frame; 2 when it is not the leaf's.
     */
    private static int parse(Leaf leaf, byte[] frame) {
        if (leaf == null || !leaf.isWaitForResponse() || frame.length < 4 || frame[frame.length - 1] != (byte) 0x8F) {
            return 2;
        }
        if (leaf.is6EProtocol()) {
            if (frame[0] != 0x6E) {
                return 2;
            }
            byte[] params = Arrays.copyOfRange(frame, 3, frame.length - 1);
            return leaf.parse6EBytesArray(params.length, frame[2], params);
        }
        if (frame[0] != 0x6F || frame.length < 6) {
            return 2;
        }
        byte[] content = Arrays.copyOfRange(frame, 5, frame.length - 1);
        if (frame[1] == 0x01 && frame[2] == (byte) 0x81 && content.length >= 2 && content[0] == leaf.getCommandCode()) {
            return leaf.parse81BytesArray(content[1]);
        }
        if (frame[1] == leaf.getCommandCode() && frame[2] == (byte) 0x80) {
            return leaf.parse80BytesArray(content.length, content);
        }
        return 2;
    }
}
