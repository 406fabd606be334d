/*
 * Response carrying the daily activity records returned for a query.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetLeardTodayNet extends BaseResponse {

    public List<LeardTodayModel> details;

}
