package cn.selnorex.server.mode.account;

/**
 * The profile the server keeps for an account (ResMap.userInfo); birthday is "yyyy-MM-dd" and
 * iconUrl is relative to ServerVal.host.
 */
public class UserInfoNet {
    public int userInfoId;
    public int refUserId;
    public String userName;
    public String nickname;
    public String firstName;
    public String lastName;
    public int sex;
    public String birthday;
    public String iconUrl;
    public float height;
    public int heightUnit;
    public float weight;
    public int weightUnit;
    public String country;
    public String province;
    public String city;
    public String area;
    public int isManage;

    @Override
    public String toString() {
        return "UserInfoNet{" +
                "userInfoId=" + userInfoId +
                ", refUserId=" + refUserId +
                ", userName='" + userName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", height=" + height +
                ", heightUnit=" + heightUnit +
                ", weight=" + weight +
                ", weightUnit=" + weightUnit +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", isManage=" + isManage +
                '}';
    }
}
