/*
 * Response giving the account's ddId together with its isRead flag.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

public class UserDDIDNet extends BaseResponse {
    /**
     * ddId : 129
     * isRead : 0   //0未读，1已读
     */

    public int ddId;
    public int isRead;

}
