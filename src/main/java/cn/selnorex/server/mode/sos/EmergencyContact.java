/*
 * One contact entry, the element type of QueryEmergencyContactResponse's list; with no
 * constructor, fields start at Java defaults.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseResponse;

public class EmergencyContact extends BaseResponse{
    public int sosId;
    public int userInfoId;
    public String emergencyContactName;
    public String emergencyContactPhone;
    public int updateTime;
}
