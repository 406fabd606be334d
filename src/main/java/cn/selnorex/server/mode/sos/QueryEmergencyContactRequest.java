/*
 * Carries only a userInfoId, set once by the constructor, as the key of a contact query.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class QueryEmergencyContactRequest extends BaseRequest {
    public int userInfoId;

    public QueryEmergencyContactRequest(int userInfoId) {
        this.userInfoId = userInfoId;
    }
}
