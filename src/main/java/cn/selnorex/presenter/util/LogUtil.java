package cn.selnorex.presenter.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.selnorex.presenter.PresenterAppContext;

/**
 * The app's log. init decides whether lines go to the Android log, and whether they are also
 * written to log/app.log in the app's files folder.
 */
public class LogUtil {

    private static boolean isPrintfLog;
    private static boolean isWriteLog;

    public static void init(boolean isPrintfLog, boolean isWriteLog) {
        LogUtil.isPrintfLog = isPrintfLog;
        LogUtil.isWriteLog = isWriteLog;
    }

    public static void i(String tag, String msg) {
        if (isPrintfLog) {
            Log.i(tag, String.valueOf(msg));
        }
        write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isPrintfLog) {
            Log.w(tag, String.valueOf(msg));
        }
        write("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isPrintfLog) {
            Log.e(tag, String.valueOf(msg));
        }
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        Context context = PresenterAppContext.INSTANCE.getContext();
        if (!isWriteLog || context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, "app.log"), true)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("LogUtil", "write log: " + e.getMessage());
        }
    }
}
