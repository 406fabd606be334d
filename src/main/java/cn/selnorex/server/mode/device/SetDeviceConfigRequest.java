/*
 * Request sending a list of DeviceConfig entries for one userInfoId; the list is stored by
 * reference and not copied.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.List;

public class SetDeviceConfigRequest extends BaseRequest {
    public int userInfoId;
    public List<DeviceConfig> confs;

    public SetDeviceConfigRequest(int userInfoId, List<DeviceConfig> confs) {
        this.userInfoId = userInfoId;
        this.confs = confs;
    }
}
