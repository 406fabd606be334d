/*
 * Callback reporting success or failure, each with an untyped result object.
 */
package cn.selnorex.server.interfaces;

public interface IWXNetResultCallBack {

    void onSuccess(Object baseEntity);

    void onFail(Object baseEntity);
}
