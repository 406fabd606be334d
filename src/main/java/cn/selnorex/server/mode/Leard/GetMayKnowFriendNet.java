/*
 * Response carrying suggested friends, each with an id, a name and a phone number.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetMayKnowFriendNet extends BaseResponse {

    public List<MayKnowFriendModel> mayKnowFriends;

}
