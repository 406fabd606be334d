package cn.selnorex.server.mode.Leard;

public class Friend {
    public int ddId;
    public int memberId;
    public String userName;
    public String iconUrl;
}
