package cn.selnorex.ota;

import cn.selnorex.ota.implement.MOta;

/**
 * The OTA update of the watch; the transfer itself is {@code bluetooth.ota.OtaManager}'s.
 */
public class OtaManager {

    public static void endService() {
        MOta.endService();
    }
}
