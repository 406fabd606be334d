/*
 * Response to a follow request, carrying the resulting member id.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

public class FollowFriendNet extends BaseResponse {


    /**
     * memberId : 128
     */

    public int memberId;
}
