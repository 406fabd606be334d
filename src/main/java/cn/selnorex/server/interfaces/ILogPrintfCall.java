/*
 * Receives tagged log messages at four levels from whatever implements it.
 */
package cn.selnorex.server.interfaces;

public interface ILogPrintfCall {
    void ePrintf(String tag, String str);

    void iPrintf(String tag, String str);

    void vPrintf(String tag, String str);

    void wPrintf(String tag, String str);
}
