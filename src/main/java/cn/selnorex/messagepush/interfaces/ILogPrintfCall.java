/*
 * Declares four logging callbacks, one per level, each taking a tag and a message.
 */
package cn.selnorex.messagepush.interfaces;

/**
 * 打印日志
 */

public interface ILogPrintfCall {
    void ePrintf(String tag, String msg);
    void wPrintf(String tag, String msg);
    void iPrintf(String tag, String msg);
    void vPrintf(String tag, String msg);
}
