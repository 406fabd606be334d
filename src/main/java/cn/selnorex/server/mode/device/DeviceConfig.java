/*
 * One parameter entry for a device, keyed by deviceId and paramId, with up to five string values;
 * it is sent in SetDeviceConfigRequest.confs and read back in QueryDeviceConfigResponse.confs.
 */
package cn.selnorex.server.mode.device;

public class DeviceConfig {
    public String deviceId;
    public int paramId;
    public String paramValue1 = "";//the state or hour
    public String paramValue2 = "";//the minute
    public String paramValue3 = "";//the cycle
    public String paramValue4 = "";//the begin time
    public String paramValue5 = "";//the end time

    /**
     * Sets only the first value; paramValue2 to paramValue5 keep their empty-string initialisers
     * rather than null.
     */
    public DeviceConfig(String deviceId, int paramId, String paramValue1) {
        this.deviceId = deviceId;
        this.paramId = paramId;
        this.paramValue1 = paramValue1;
    }


    /**
     * Overwrites all five values as given, so passing null here replaces the empty-string defaults
     * with null.
     */
    public DeviceConfig(String deviceId,
                        int paramId,
                        String paramValue1,
                        String paramValue2,
                        String paramValue3,
                        String paramValue4,
                        String paramValue5) {
        this.deviceId = deviceId;
        this.paramId = paramId;
        this.paramValue1 = paramValue1;
        this.paramValue2 = paramValue2;
        this.paramValue3 = paramValue3;
        this.paramValue4 = paramValue4;
        this.paramValue5 = paramValue5;
    }

}
