package cn.selnorex.bluetooth.util;

import android.util.Log;

/**
 * The watch link's log; printed only when {@code BluetoothAppContext.init} asks for it.
 */
public class LogUtil {

    public static boolean isPrintfLog = true;

    public static void i(String tag, String msg) {
        if (isPrintfLog) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isPrintfLog) {
            Log.v(tag, msg);
        }
    }
}
