/*
 * Sends log messages by level to one ILogPrintfCall sink, held in a static field that init sets
 * and onDestroy clears. The two-argument methods forward directly. The one-argument methods first
 * take a tag and a line number from their caller's stack frame.
 */
package cn.selnorex.db.util;

import android.text.TextUtils;

import cn.selnorex.db.interfaces.ILogPrintfCall;

/**
 * 必定调用  LogUtil.init(new ILogPrintfCall())
 */
public class LogUtil {

    /**
     * While this is null, before init or after onDestroy, every log call is dropped without
     * notice.
     */
    private static ILogPrintfCall logPrintfCall;

    public static void init(ILogPrintfCall logPrintfCall) {
        LogUtil.logPrintfCall = logPrintfCall;
    }

    public static void onDestroy() {
        logPrintfCall = null;
    }

    public static void i(String tag, String msg) {
        if (null != logPrintfCall) {
            logPrintfCall.iPrintf(tag, msg);
        }
    }


    public static void i(String msg) {
        // The Throwable is created here so that frame 1 of its trace is the code that called i.
        printfClassNameAndLineNumber(new Throwable().getStackTrace(), msg, "i");
    }


    public static void w(String tag, String msg) {
        if (null != logPrintfCall) {
            logPrintfCall.wPrintf(tag, msg);
        }
    }

    public static void w(String msg) {
        printfClassNameAndLineNumber(new Throwable().getStackTrace(), msg, "w");
    }

    public static void e(String tag, String msg) {
        if (null != logPrintfCall) {
            logPrintfCall.ePrintf(tag, msg);
        }
    }


    public static void e(String msg) {
        printfClassNameAndLineNumber(new Throwable().getStackTrace(), msg, "e");
    }

    public static void v(String tag, String msg) {
        if (null != logPrintfCall) {
            logPrintfCall.vPrintf(tag, msg);
        }
    }

    public static void v(String msg) {
        printfClassNameAndLineNumber(new Throwable().getStackTrace(), msg, "v");
    }


    private static void printfClassNameAndLineNumber(StackTraceElement[] stackTraceElements, String msg, String pushLevel) {

        // Frame 0 is the public i, w, e or v method and frame 1 is its caller, whose source file
        // name becomes the tag. When no file name is recorded, the message is dropped.
        String tag = stackTraceElements[1].getFileName();
        int lineNumber = stackTraceElements[1].getLineNumber();
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        msg = "[第" + lineNumber + "行] " + msg;

        // Any level other than e, w or v falls back to info.
        switch (pushLevel) {

            case "e":
                e(tag, msg);
                break;

            case "w":
                w(tag, msg);
                break;
            case "v":
                v(tag, msg);
                break;

            default:
                i(tag, msg);
                break;

        }
    }
}
