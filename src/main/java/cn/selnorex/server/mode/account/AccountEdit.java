package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * The whole profile is sent on every edit; unit is the app's unit type and stands for both the
 * height and the weight unit.
 */
public class AccountEdit extends BaseRequest {
    public int userInfoId;
    public String userName;
    public String nickname;
    public String firstName;
    public String lastName;
    public int sex;
    public String birthday;
    public float height;
    public int heightUnit;
    public float weight;
    public int weightUnit;
    public String country;
    public String province;
    public String city;
    public String area;
    public int isManage;

    public AccountEdit(int userInfoId, String userName, String nickname, String firstName, String lastName, int sex,
                       String birthday, float height, float weight, int unit, String country, String province,
                       String city, String area, int isManage) {
        this.userInfoId = userInfoId;
        this.userName = userName;
        this.nickname = nickname;
        this.firstName = firstName;
        this.lastName = lastName;
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.heightUnit = unit;
        this.weight = weight;
        this.weightUnit = unit;
        this.country = country;
        this.province = province;
        this.city = city;
        this.area = area;
        this.isManage = isManage;
    }
}
