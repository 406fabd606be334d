/*
 * Response adding a single CrmProductVersion to the BaseResponse envelope fields.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

public class FirmwareVersionNet extends BaseResponse {
    public CrmProductVersion crmProductVersion;
}
