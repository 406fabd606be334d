/*
 * Request pairing a product code with a FirmwareVersionNewSER holding six version strings; both
 * are stored as given after BaseRequest's setup runs.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetFirmwareVersionNew extends BaseRequest {
    String productCode;
    FirmwareVersionNewSER versionInfo;

    public GetFirmwareVersionNew(String productCode,FirmwareVersionNewSER versionInfo) {
        this.productCode = productCode;
        this.versionInfo = versionInfo;
    }
}
