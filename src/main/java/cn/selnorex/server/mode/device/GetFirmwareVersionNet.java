/*
 * Same shape as FirmwareVersionNet: the envelope plus one CrmProductVersion.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

public class GetFirmwareVersionNet extends BaseResponse{
    public CrmProductVersion crmProductVersion;
}
