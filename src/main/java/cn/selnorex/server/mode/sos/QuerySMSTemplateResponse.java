/*
 * Wraps a list of SMSTemplate entries; the field stays null until something assigns it.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class QuerySMSTemplateResponse extends BaseResponse {
    public List<SMSTemplate> sosUserEmergencyContactSmsTemplateVos;
}
