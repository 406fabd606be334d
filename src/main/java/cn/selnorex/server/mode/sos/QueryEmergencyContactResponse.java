/*
 * Wraps the list of EmergencyContact entries; the list is null unless something assigns it.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class QueryEmergencyContactResponse extends BaseResponse {
    public List<EmergencyContact> sosUserEmergencyContactVos;
}
