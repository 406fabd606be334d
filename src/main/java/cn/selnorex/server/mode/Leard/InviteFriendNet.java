/*
 * Response to an invitation, with no fields beyond the base response.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

public class InviteFriendNet extends BaseResponse {

}
