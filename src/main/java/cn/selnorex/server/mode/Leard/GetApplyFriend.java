/*
 * Request body that asks for friend applications for one ddId.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetApplyFriend extends BaseRequest {
    public int ddId;

    public GetApplyFriend(int ddId) {
        this.ddId = ddId;
    }
}
