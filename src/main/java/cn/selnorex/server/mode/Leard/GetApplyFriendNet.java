/*
 * Response carrying the list of friend application entries.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetApplyFriendNet extends BaseResponse {

    public List<ApplyFriendModel> applyFriends;
}
