/*
 * Declares the logging callback contract, one method per log level, each taking a tag and a
 * message.
 */
package cn.selnorex.sp.interfaces;

public interface ILogPrintfCall {
    void vPrintf(String tag, String msg);

    void wPrintf(String tag, String msg);

    void iPrintf(String tag, String msg);

    void ePrintf(String tag, String msg);
}
