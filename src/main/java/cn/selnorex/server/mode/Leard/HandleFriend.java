/*
 * Request body that answers one friend application by member id with an accept or reject status.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class HandleFriend extends BaseRequest {
    public int memberId;
    public int status; // 2 为不同意；1为同意申请

    public HandleFriend(int memberId, int status) {
        this.memberId = memberId;
        this.status = status;
    }
}
