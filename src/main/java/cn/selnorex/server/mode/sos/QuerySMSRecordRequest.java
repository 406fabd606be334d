/*
 * Carries a userInfoId, a startTime to endTime window and a limit, all as ints; nothing here
 * checks that startTime is below endTime or that limit is positive.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

public class QuerySMSRecordRequest extends BaseRequest {
    public int userInfoId;
    public int startTime;
    public int endTime;
    public int limit;

    public QuerySMSRecordRequest(int userInfoId, int startTime, int endTime, int limit) {
        this.userInfoId = userInfoId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.limit = limit;
    }
}
