/*
 * Single water entry pairing an integer amount with its drink time string; used in both
 * AddUserWater requests and GetUserWaterNet responses.
 */
package cn.selnorex.server.mode.account;

/**
 * 喝水数据类
 */
public class UserWaterSER {
    public int userWater;
    public String drinkTime;
    public UserWaterSER(int userWater, String drinkTime) {
        this.userWater = userWater;
        this.drinkTime = drinkTime;
    }
}
