/*
 * Request body for a join query by account id and user name, sent together with the caller's own
 * ddId as myDdId.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class QueryJoin extends BaseRequest {
    /**
     * userName : test
     * myDdId : 122
     */

    public String accountId;
    public String userName;
    public int myDdId;

    public QueryJoin(String accountId, String userName, int myDdId) {
        this.accountId = accountId;
        this.userName = userName;
        this.myDdId = myDdId;
    }
}
