/*
 * Holds an accountId and an endTime string, copied from the constructor's two arguments in that
 * order.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseRequest;

public class DeleteWorkoutsData extends BaseRequest {
    public String accountId;
    public String endTime;

    public DeleteWorkoutsData(String mAccountID,String mEndTime){
        this.accountId=mAccountID;
        this.endTime=mEndTime;
    }


}
