/*
 * Same three fields as AddFirstAidInfoRequest, copied from the constructor in that order; it
 * carries no sosArchivesId, only the userInfoId.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class UpdateFirstAidInfoRequest extends BaseRequest {
    public int userInfoId;
    public String sosArchivesName;
    public String sosArchivesPhone;

    public UpdateFirstAidInfoRequest(int userInfoId, String sosArchivesName, String sosArchivesPhone) {
        this.userInfoId = userInfoId;
        this.sosArchivesName = sosArchivesName;
        this.sosArchivesPhone = sosArchivesPhone;
    }
}
