/*
 * Holds a user info id with an archives name and phone; the constructor copies its three arguments
 * into the same-named public fields in order.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class AddFirstAidInfoRequest extends BaseRequest {
    public int userInfoId;
    public String sosArchivesName;
    public String sosArchivesPhone;

    public AddFirstAidInfoRequest(int userInfoId, String sosArchivesName, String sosArchivesPhone) {
        this.userInfoId = userInfoId;
        this.sosArchivesName = sosArchivesName;
        this.sosArchivesPhone = sosArchivesPhone;
    }
}
