/*
 * Request body carrying only a ddId, used for a pending-friend query.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetPendingFriend extends BaseRequest {


    /**
     * ddId : 123
     */

    public int ddId;

    public GetPendingFriend(int ddId) {
        this.ddId = ddId;
    }
}
