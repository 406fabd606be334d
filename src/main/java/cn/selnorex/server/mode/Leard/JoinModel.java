/*
 * One account entry in a join query result, including its isFriend flag.
 */
package cn.selnorex.server.mode.Leard;

public class JoinModel {

    public String iconUrl;
    public int memberId;
    public int isFriend;
    public String userName;
    public int gender;
    public String accountId;
    public int ddId;

}
