/*
 * Login request carrying an OAuth token and token secret plus client credentials; the constructor
 * order is clientId, clientSecret, oauthToken, oauthTokenSecret, so swapping two strings still
 * compiles.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class TwitterLogin extends BaseRequest {
    public String oauthToken;
    public String oauthTokenSecret;
    public String clientId;
    public String clientSecret;

    public TwitterLogin(String clientId, String clientSecret, String oauthToken, String oauthTokenSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.oauthToken = oauthToken;
        this.oauthTokenSecret = oauthTokenSecret;
    }
}
