/*
 * Response to a third-party login holding an integer apiNo and an access token string.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseResponse;

public class ThirdPartyLoginNet extends BaseResponse {
    public int apiNo;

    public String accessToken;

    /**
     * Prints both fields, each wrapped in single quotes; a null token shows as the word null.
     */
    @Override
    public String toString() {
        return "ThirdPartyLoginNet{" +
                ", apiNo='" + apiNo + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
