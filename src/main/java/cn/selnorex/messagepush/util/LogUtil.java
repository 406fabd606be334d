package cn.selnorex.messagepush.util;

import android.text.TextUtils;

import cn.selnorex.messagepush.interfaces.ILogPrintfCall;

/**
 * Forwards each level to the callback set by init; every call does nothing before init and after
 * onDestroy.
 */
public class LogUtil {


    private static ILogPrintfCall logPrintfCall;

    public static void init(ILogPrintfCall logCall){
        logPrintfCall = logCall;
    }

    public static void onDestroy() {
        logPrintfCall = null;
    }

    public static void i(String tag, String content) {
        if(logPrintfCall != null) {
            logPrintfCall.iPrintf(tag, content);
        }
    }

    public static void i(String content) {
        // A new Throwable's trace has this method at index 0 and its caller at index 1, which the
        // helper reads.
        printfClassNameAndLineNumber(new Throwable().getStackTrace(), content, "i");
    }

    public static void w(String tag, String content) {
        if(logPrintfCall != null) {
            logPrintfCall.wPrintf(tag, content);
        }
    }

    public static void w(String content) {
        printfClassNameAndLineNumber(new Throwable().getStackTrace(), content, "w");
    }

    public static void e(String tag, String content) {
        if(logPrintfCall != null) {
            logPrintfCall.ePrintf(tag, content);
        }
    }

    public static void e(String content) {
        printfClassNameAndLineNumber(new Throwable().getStackTrace(), content, "e");
    }

    public static void v(String tag, String content) {
        if(logPrintfCall != null) {
            logPrintfCall.vPrintf(tag, content);
        }
    }

    public static void v(String content) {
        printfClassNameAndLineNumber(new Throwable().getStackTrace(), content, "v");
    }

    private static void printfClassNameAndLineNumber(StackTraceElement[] elements, String content, String loglevel) {
        // Index 1 must be the caller of the one-argument method, so the helper has to be called
        // straight from it.
        String className = elements[1].getFileName();
        int lineNum = elements[1].getLineNumber();
        // If the caller's file name is unknown, nothing is logged.
        if (!TextUtils.isEmpty(className)) {
            // Prefixes the caller's line, e.g. line 12 gives "[第12行] text".
            content = "[第" + lineNum + "行] " + content;
            switch (loglevel) {
                case "w":
                    w(className, content);
                    break;
                case "e":
                    e(className, content);
                    break;
                case "v":
                    v(className, content);
                    break;
                // Any level other than w, e or v is logged as info.
                default:
                    i(className, content);
                    break;
            }
        }
    }
}
