/*
 * Same shape as FirmwareVersion: BaseRequest fields plus one productCode set in the constructor.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetFirmwareVersion extends BaseRequest{
    String productCode;

    public GetFirmwareVersion(String productCode) {
        this.productCode = productCode;
    }
}
