package cn.selnorex.server.util;

import cn.selnorex.server.interfaces.ILogPrintfCall;

/**
 * Nothing is logged until ServerAppContext.init hands a sink to init.
 */
public class LogUtil {

    private static ILogPrintfCall logPrintfCall;

    public static void init(ILogPrintfCall logPrintfCall) {
        LogUtil.logPrintfCall = logPrintfCall;
    }

    public static void e(String tag, String msg) {
        if (null != logPrintfCall) {
            logPrintfCall.ePrintf(tag, msg);
        }
    }
}
