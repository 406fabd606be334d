package cn.selnorex.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack;

/**
 * The scan for watches, over Android's LE scanner: one scan at a time, ended by
 * {@link #stopScan()} or after {@link #SCAN_TIME}.
 */
public class BluetoothScanAppContext {

    private static final String TAG = "BluetoothScan";
    public static final long SCAN_TIME = 10000;

    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static IBluetoothScanResultCallBack resultCallBack;

    private static final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (resultCallBack != null) {
                resultCallBack.onLeScan(result.getDevice(), result.getRssi());
            }
        }
    };

    private static final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            stop(true);
        }
    };

    public static void init(Context context) {
        BluetoothScanAppContext.context = context.getApplicationContext();
    }

    private static BluetoothLeScanner getScanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    /**
     * Starts a scan, ending the one under way; with Bluetooth off it ends at once.
     */
    public static void startScan(IBluetoothScanResultCallBack callBack) {
        stopScan();
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            Log.i(TAG, "Bluetooth is off");
            callBack.onStopScan(false);
            return;
        }
        resultCallBack = callBack;
        handler.postDelayed(timeOut, SCAN_TIME);
        scanner.startScan(scanCallback);
    }

    public static void stopScan() {
        stop(false);
    }

    private static void stop(boolean isTimeOut) {
        handler.removeCallbacks(timeOut);
        IBluetoothScanResultCallBack callBack = resultCallBack;
        if (callBack == null) {
            return;
        }
        resultCallBack = null;
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        callBack.onStopScan(isTimeOut);
    }
}
