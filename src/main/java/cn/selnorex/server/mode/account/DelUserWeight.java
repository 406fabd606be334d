/*
 * Request removing one user's weight entry, picked out by its weight time string.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class DelUserWeight extends BaseRequest {
    public int userInfoId;
    public String weightTime;

    public DelUserWeight(int userInfoId, String weightTime) {
        this.userInfoId = userInfoId;
        this.weightTime = weightTime;
    }
}
