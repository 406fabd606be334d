/*
 * Stand-in for MobSDK (com.mob, the maker's sign-in and share SDK; not served by the registry):
 * part of the plain stand-in in stubs/mob that lets the app's sign-in code run. init keeps the
 * context the ShareSDK platforms use.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
