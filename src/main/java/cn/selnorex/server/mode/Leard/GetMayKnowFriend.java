/*
 * Request body asking for suggested friends for one account id.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetMayKnowFriend extends BaseRequest {
    public String  accountId;

    public GetMayKnowFriend(String accountId) {
        this.accountId = accountId;
    }
}
