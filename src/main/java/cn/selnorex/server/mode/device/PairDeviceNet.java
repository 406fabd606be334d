/*
 * Response listing DeviceInfo records on top of the envelope fields.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class PairDeviceNet extends BaseResponse {
    public List<DeviceInfo> details;
}
