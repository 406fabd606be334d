/*
 * Request naming the device ids and parameter ids to look up; both lists are kept by reference, so
 * later changes the caller makes to them show in the request.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.List;

public class QueryDeviceConfigRequest extends BaseRequest {
    public List<String> deviceIds;
    public List<Integer> paramIds;

    public QueryDeviceConfigRequest(List<String> deviceIds, List<Integer> paramIds) {
        this.deviceIds = deviceIds;
        this.paramIds = paramIds;
    }

}
