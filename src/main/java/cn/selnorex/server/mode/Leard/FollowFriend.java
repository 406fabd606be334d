/*
 * Request body pairing the user's ddId with the friend id to follow.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class FollowFriend extends BaseRequest {

    public int ddId;
    public int friendId;

    /**
     * The no-argument form leaves both ids at 0.
     */
    public FollowFriend() {
    }

    public FollowFriend(int ddId, int friendId) {
        this.ddId = ddId;
        this.friendId = friendId;
    }
}
