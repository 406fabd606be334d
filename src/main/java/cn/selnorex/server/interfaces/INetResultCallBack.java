/*
 * Reports a network call's result: success carries an event code and a parsed response, while
 * failure carries only the event.
 */
package cn.selnorex.server.interfaces;

import cn.selnorex.server.mode.base.BaseResponse;

public interface INetResultCallBack {

    void onSuccess(int event, BaseResponse baseEntity);

    void onFail(int event);
}
