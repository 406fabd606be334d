/*
 * Login response whose only own field is the access token string.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseResponse;

public class LoginNet extends BaseResponse {
    public String accessToken;
}
