/*
 * Login request carrying an access token plus client credentials; the constructor takes clientId
 * and clientSecret first and the token last, unlike the field order.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class FacebookLogin extends BaseRequest {
    public String fAccessToken;
    public String clientId;
    public String clientSecret;

    public FacebookLogin(String clientId, String clientSecret, String fAccessToken) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.fAccessToken = fAccessToken;
    }
}
