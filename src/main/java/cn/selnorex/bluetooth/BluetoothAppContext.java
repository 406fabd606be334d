package cn.selnorex.bluetooth;

import android.content.Context;

import cn.selnorex.bluetooth.util.LogUtil;

/**
 * The application context of the watch link, set once at start.
 */
public class BluetoothAppContext {

    public static Context context;

    public static void init(Context context, boolean isPrintfLog) {
        BluetoothAppContext.context = context.getApplicationContext();
        LogUtil.isPrintfLog = isPrintfLog;
    }
}
