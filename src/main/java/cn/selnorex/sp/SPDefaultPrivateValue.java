/*
 * Declares further defaults for weather city, unit, daily goals, reminder and social options and
 * push toggles as interface constants. Interface fields are implicitly public, static and final,
 * so unlike SPDefaultCommonValue they cannot be reassigned.
 */
package cn.selnorex.sp;

public interface SPDefaultPrivateValue {
    String DEFAULT_WEATHER_CITY = "Beijing, China";

    int DEFAULT_UNIT = 0;

    //运动数据显示控制
    boolean DEFAULT_IS_SUPPORT_SPORT_TIME = true;
    int DEFAULT_GOAL_STEP = 7000;
    int DEFAULT_GOAL_SLEEP = 8;
    int DEFAULT_GOAL_SPORT_TIME = 60;
    int DEFAULT_GOAL_CALORIES = 350;
    int DEFAULT_GOAL_DISTANCE = 5;


    //喝水提醒设置
    int DEFAULT_GOAL_WATER = 64;
    boolean DEFAULT_IS_8003_SERVER_7006 = false;

    int DEFAULT_REMINDER_PROTOCOL = 1;//提醒协议

    int DEFAULT_SOCIAL_SETTING_TYPE = 1;//社交设置类型

    boolean DEFAULT_IS_SUPPORT_NEW_SOCIAL = true;   //是否支持新的社交界面

    //Push控制
    boolean DEFAULT_PUSH_SMS = true;//短信
    boolean DEFAULT_PUSH_CALL = true;//通话
    boolean DEFAULT_PUSH_SOCIAL = true;//社交
    boolean DEFAULT_PUSH_ANTI = false;//防丢器
    boolean DEFAULT_PUSH_EMAIL = true;//邮件
    boolean DEFAULT_PUSH_CALENDAR = true;//日历
    boolean DEFAULT_PUSH_MISCALL = true;//未接
}
