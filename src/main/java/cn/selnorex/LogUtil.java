package cn.selnorex;

import android.util.Log;

/**
 * The SDK's log: info lines under the caller's tag.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
