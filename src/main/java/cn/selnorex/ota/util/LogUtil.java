package cn.selnorex.ota.util;

import android.util.Log;

/**
 * The OTA log.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
