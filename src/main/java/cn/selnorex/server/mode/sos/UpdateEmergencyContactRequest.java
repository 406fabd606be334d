/*
 * Has the same fields as AddEmergencyContactRequest plus a sosId; the constructor takes userInfoId
 * first, then sosId, then name and phone, so callers must keep that order.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class UpdateEmergencyContactRequest extends BaseRequest {
    public int userInfoId;
    public int sosId;
    public String emergencyContactName;
    public String emergencyContactPhone;

    public UpdateEmergencyContactRequest(int userInfoId,int sosId, String emergencyContactName,String emergencyContactPhone) {
        this.userInfoId = userInfoId;
        this.sosId = sosId;
        this.emergencyContactName = emergencyContactName;
        this.emergencyContactPhone = emergencyContactPhone;
    }
}
