/*
 * Stand-in for EToast2 (com.mic.etoast2, toasts that show even when the app's notifications are off),
 * which is not served: a small working replacement with only the members the app calls. init keeps
 * the application the toasts are shown from.
 */
package com.mic.etoast2;

import android.app.Application;

public class EToastUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
