/*
 * Response carrying a list of friend entries with icon, name and ids.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetPendingFriendNet extends BaseResponse {

    public List<FriendInfoModel> friends;
}
