/*
 * Carries only an accountId string, copied from the constructor's single argument.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetWorkoutsPersonalRecordOrLifeTimeAchievement extends BaseRequest {

    public String accountId;


    public GetWorkoutsPersonalRecordOrLifeTimeAchievement(String mAccountId) {
        this.accountId = mAccountId;
    }
}
