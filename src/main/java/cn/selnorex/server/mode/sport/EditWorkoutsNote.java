/*
 * Carries accountId, endTime and notes text; the constructor takes endTime before notes, while the
 * fields list notes first.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseRequest;

public class EditWorkoutsNote extends BaseRequest {


    public String accountId;
    public String notes;
    public String endTime;

    public EditWorkoutsNote(String mAccountID, String mEndTime, String mNotes){
        this.accountId=mAccountID;
        this.endTime=mEndTime;
        this.notes=mNotes;
    }

}
