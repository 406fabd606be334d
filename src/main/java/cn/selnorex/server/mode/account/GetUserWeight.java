/*
 * Query for one user's weight entries between two time strings; timeZone defaults to "8" and no
 * constructor argument changes it.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetUserWeight extends BaseRequest {
    public int userInfoId;
    public String startTime;
    public String endTime;
    public String timeZone = "8";

    public GetUserWeight(int userInfoId, String startTime, String endTime) {
        this.userInfoId = userInfoId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
