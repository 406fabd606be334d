package cn.selnorex.db;

import android.content.Context;
import android.util.Log;

import cn.selnorex.db.interfaces.ILogPrintfCall;
import cn.selnorex.db.util.LogUtil;

/**
 * Holds the application context of the database layer and points its LogUtil at Android's log.
 * LitePal.initialize must run first.
 */
public class DBAppContext {
    private static Context context;

    public static void init(Context context) {
        DBAppContext.context = context;
        LogUtil.init(new ILogPrintfCall() {
            @Override
            public void vPrintf(String tag, String msg) {
                Log.v(tag, msg);
            }

            @Override
            public void iPrintf(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void wPrintf(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void ePrintf(String tag, String msg) {
                Log.e(tag, msg);
            }
        });
    }

    public static Context getContext() {
        return context;
    }
}
