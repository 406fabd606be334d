/*
 * Request naming one device for a userInfoId; deviceIds is a list, but the constructor adds
 * exactly one id.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class UnPair extends BaseRequest {
    int userInfoId;
    List<String> deviceIds = new ArrayList<>();

    public UnPair(int userInfoId, String deviceId) {
        this.userInfoId = userInfoId;
        this.deviceIds.add(deviceId);
    }

}
