package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * Asks which devices of deviceType the account has bound; the answer is a PairDeviceNet.
 */
public class PairDevice extends BaseRequest {
    public int userId;
    public String deviceType;

    public PairDevice(int userId, String deviceType) {
        this.userId = userId;
        this.deviceType = deviceType;
    }
}
