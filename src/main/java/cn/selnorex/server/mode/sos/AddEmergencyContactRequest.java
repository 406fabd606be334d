/*
 * Carries a user info id plus a contact name and phone as public fields, all set once by the
 * constructor and still mutable afterwards.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class AddEmergencyContactRequest extends BaseRequest {
    public int userInfoId;
    public String emergencyContactName;
    public String emergencyContactPhone;

    public AddEmergencyContactRequest(int userInfoId,String emergencyContactName,String emergencyContactPhone) {
        this.userInfoId = userInfoId;
        this.emergencyContactName = emergencyContactName;
        this.emergencyContactPhone = emergencyContactPhone;
    }
}
