/*
 * Login request with an ID token and client credentials; the constructor takes both credentials
 * first and the token last.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class GoogleLogin extends BaseRequest {
    public String gIdToken;
    public String clientId;
    public String clientSecret;

    public GoogleLogin(String clientId, String clientSecret, String gIdToken) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.gIdToken = gIdToken;
    }
}
