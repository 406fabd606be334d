/*
 * Plain holder for a friend's icon, name, ddId and member id.
 */
package cn.selnorex.server.mode.Leard;

public class FriendInfoModel {
    public String iconUrl;
    public String userName;
    public int ddId;
    public int memberId;
}
