package cn.selnorex.ota.implement;

import cn.selnorex.bluetooth.ota.OtaApolloCommand;

/**
 * The OTA transfer to the watch.
 */
public class MOta {

    /**
     * Drops the transfer under way; what the watch still reports is then ignored.
     */
    public static void endService() {
        OtaApolloCommand.INSTANCE.clear();
    }
}
