/*
 * Single weight entry pairing a float value with its time string; timeZone defaults to "8" and
 * comments to an empty string, neither set by the constructor.
 */
package cn.selnorex.server.mode.account;

/**
 * 体重数据类
 */
public class UserWeightSER {
    public float userWeight;
    public String weightTime;
    public String timeZone = "8";
    public String comments = "";

    public UserWeightSER(float userWeight, String weightTime) {
        this.userWeight = userWeight;
        this.weightTime = weightTime;
    }
}
