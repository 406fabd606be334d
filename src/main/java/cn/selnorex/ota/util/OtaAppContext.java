package cn.selnorex.ota.util;

import android.content.Context;

/**
 * The application context of the OTA part, set once at start.
 */
public class OtaAppContext {

    public static Context context;

    public static void init(Context context) {
        OtaAppContext.context = context.getApplicationContext();
    }
}
