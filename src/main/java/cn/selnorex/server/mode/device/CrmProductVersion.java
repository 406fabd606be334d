/*
 * Firmware release record used by both FirmwareVersionNet and GetFirmwareVersionNet; a plain field
 * holder with no methods.
 */
package cn.selnorex.server.mode.device;

public class CrmProductVersion {
    public int versionId;
    public String insertTime;
    public int productId;
    public int invalidStatus;//0 enable, 1 disable
    public String deviceVersion;
    public String updateUrl;
    public String updateMessage;
    public int fileCrcSize;

}
