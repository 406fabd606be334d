/*
 * Request setting one firmware version string for the devices of a userInfoId, built from either a
 * single id or a list of ids.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class UpdateDeviceVersionRequest extends BaseRequest {
    private List<String> deviceIds;
    private int userInfoId;
    private String deviceVersion;

    public UpdateDeviceVersionRequest(String deviceId, int userInfoId, String deviceVersion) {
        // deviceIds has no initialiser, so it is null here; the check creates the list, and the
        // clear leaves it empty before the single id is added.
        if (deviceIds == null) {
            deviceIds = new ArrayList<>();
        }
        deviceIds.clear();
        deviceIds.add(deviceId);

        this.userInfoId = userInfoId;
        this.deviceVersion = deviceVersion;
    }


    /**
     * Stores the caller's list by reference instead of building a new one, so a null list stays
     * null.
     */
    public UpdateDeviceVersionRequest(List<String> deviceIds, int userInfoId, String deviceVersion) {
        this.deviceIds = deviceIds;
        this.userInfoId = userInfoId;
        this.deviceVersion = deviceVersion;
    }
}
