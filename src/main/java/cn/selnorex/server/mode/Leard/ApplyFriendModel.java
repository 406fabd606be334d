/*
 * Plain holder for one friend application, with the applicant's message, icons, ids, refusal
 * message and handling status.
 */
package cn.selnorex.server.mode.Leard;

public class ApplyFriendModel {
    public String applyMsg;
    public String backIconUrl;
    public String friendName;
    public String iconUrl;
    public String refuseMsg;
    public int friendId;
    public int memberId;
    public int status; // 0待处理，1为同意，2为拒绝

}
