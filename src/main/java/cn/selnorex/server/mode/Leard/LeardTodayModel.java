/*
 * One day's activity record for a member: calories, steps, distance, active time, praise count and
 * a praise flag.
 */
package cn.selnorex.server.mode.Leard;

public class LeardTodayModel {
    public String dataDate;
    public float sportsCalorie;
    public int sportsStep;
    public float sportsDistance;
    public float activeTime;
    public int praiseCount;
    public String updateTime;
    public int ddId;
    public int memberId;
    public String iconUrl;
    public int gender;
    public String userName;
    public int isPraise;
}
