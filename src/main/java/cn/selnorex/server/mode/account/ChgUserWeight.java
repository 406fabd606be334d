/*
 * Request over one user's weight records between a start and an end time string.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class ChgUserWeight extends BaseRequest {
    public int userInfoId;
    public String startTime;
    public String endTime;
    /**
     * Defaults to "8"; the constructor never sets it, so another value must be assigned to this
     * public field directly.
     */
    public String timeZone = "8";

    public ChgUserWeight(int userInfoId, String startTime, String endTime) {
        this.userInfoId = userInfoId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
