/*
 * Response carrying the accounts matched by a join query.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class QueryJoinNet extends BaseResponse {


    public List<JoinModel> accounts;
}
