package cn.selnorex.thirdpartyloginshare;

import android.content.Context;

/**
 * Holds the application context of the third-party sign-in and share layer.
 */
public class ThirdPartLoginShareAppContext {
    private static Context context;

    public static void init(Context context) {
        ThirdPartLoginShareAppContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
