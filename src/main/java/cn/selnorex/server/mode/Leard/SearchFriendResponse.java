/*
 * Response carrying matched friends as a list of Friend entries.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class SearchFriendResponse extends BaseResponse {
    public List<Friend> friends;
}
