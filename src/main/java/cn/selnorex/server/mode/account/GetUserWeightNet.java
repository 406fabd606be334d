/*
 * Response holding a list of weight entries as UserWeightSER objects.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetUserWeightNet extends BaseResponse {

    public List<UserWeightSER> details;
}
