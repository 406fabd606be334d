/*
 * Request body that sends a friend invitation from one ddId to a friend id, optionally with a
 * message and a remark name.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class InviteFriend extends BaseRequest {


    /**
     * applyMsg : 申请和你成为健身好友，请查收
     * ddId : 123
     * friendId : 516
     */

    public String applyMsg;
    public String remarkName;
    public int ddId;
    public int friendId;

    public InviteFriend(int ddId, int friendId, String applyMsg, String remarkName) {
        this.ddId = ddId;
        this.friendId = friendId;
        this.applyMsg = applyMsg;
        this.remarkName = remarkName;
    }

    /**
     * The short form leaves applyMsg and remarkName null, so only the two ids are set.
     */
    public InviteFriend(int ddId, int friendId) {
        this.ddId = ddId;
        this.friendId = friendId;
    }


}
