/*
 * One suggested friend, with an id, a name and a phone number.
 */
package cn.selnorex.server.mode.Leard;

public class MayKnowFriendModel {
    public int friendId;
    public String friendName;
    public String friendPhone;
}
