/*
 * Callback contract for routing tagged log output: an implementer receives each message as a tag
 * and text pair through one of four methods.
 */
package cn.selnorex.db.interfaces;

/**
 * Android log printf output interface
 *
 */

public interface ILogPrintfCall {

     void vPrintf(String tag, String msg);
     void iPrintf(String tag, String msg);
     void wPrintf(String tag, String msg);
     void ePrintf(String tag, String msg);

}
