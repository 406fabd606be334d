/*
 * Response holding a list of water entries as UserWaterSER objects.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetUserWaterNet extends BaseResponse {

    public List<UserWaterSER> details;
}
