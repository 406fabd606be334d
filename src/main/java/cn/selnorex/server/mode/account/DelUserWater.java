/*
 * Request removing one user's water entry, picked out by its drink time string.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class DelUserWater extends BaseRequest {
    public int userInfoId;
    public String drinkTime;

    public DelUserWater(int userInfoId, String drinkTime) {
        this.userInfoId = userInfoId;
        this.drinkTime = drinkTime;
    }
}
