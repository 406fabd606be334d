/*
 * Holds a sosId alongside a userInfoId; both are plain ints set by the constructor as given.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class DeleteEmergencyContactRequest extends BaseRequest {
    public int userInfoId;
    public int sosId;

    public DeleteEmergencyContactRequest(int userInfoId, int sosId) {
        this.userInfoId = userInfoId;
        this.sosId = sosId;
    }

}
