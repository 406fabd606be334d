/*
 * Response holding a list of DeviceConfig entries in confs.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class QueryDeviceConfigResponse extends BaseResponse {
    public List<DeviceConfig> confs;
}
