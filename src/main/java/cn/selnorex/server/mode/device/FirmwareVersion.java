/*
 * Request adding one productCode to the BaseRequest fields; the constructor stores it after
 * BaseRequest's setup has run.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

public class FirmwareVersion extends BaseRequest {
    String productCode;

    public FirmwareVersion(String productCode) {
        this.productCode = productCode;
    }
}
