/*
 * Query for one user's water entries between a start and an end time string; unlike GetUserWeight
 * it carries no timeZone field.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetUserWater extends BaseRequest {
    public int userInfoId;
    public String startTime;
    public String endTime;

    public GetUserWater(int userInfoId, String startTime, String endTime) {
        this.userInfoId = userInfoId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
