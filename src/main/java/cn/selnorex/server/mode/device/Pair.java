/*
 * Request describing one device for a user. The constructor puts the deviceId into deviceIds and
 * uses it as the key in deviceMap, macMap and imeiMap, which hold that device's name, MAC and
 * IMEI. Each instance carries exactly one device.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Pair extends BaseRequest {
    int userInfoId;
    int userId;
    int isDefault;
    String productCode;
    String deviceVersion;

    List<String> deviceIds = new ArrayList<>();
    Map<String, String> deviceMap = new HashMap<>();
    Map<String, String> macMap = new HashMap<>();
    Map<String, String> imeiMap = new HashMap<>();

    public Pair(int userInfoId, int userId, int isDefault, String deviceId, String productCode, String deviceVersion, String deviceName, String mac, String imei) {
        this.userInfoId = userInfoId;
        this.userId = userId;
        this.isDefault = isDefault;
        this.productCode = productCode;
        this.deviceVersion = deviceVersion;

        // The same deviceId keys all three maps, so looking up an id from deviceIds finds the
        // matching name, MAC and IMEI.
        this.deviceIds.add(deviceId);
        this.deviceMap.put(deviceId, deviceName);
        this.macMap.put(deviceId, mac);
        this.imeiMap.put(deviceId, imei);
    }

}
