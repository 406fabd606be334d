/*
 * Response for a third-party account: a top-level account id and mobile phone plus a nested
 * UserInfoNetNew profile. The nested type is an inner class, so creating one directly needs an
 * enclosing ThirdUserInfo instance, and userInfo stays null until something assigns it.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseResponse;

public class ThirdUserInfo extends BaseResponse {

    public String accountId;
    public String mobilePhone;

    public UserInfoNetNew userInfo;

    /**
     * Inner (non-static) profile record; height and weight are float values each paired with a
     * separate integer unit code, and flag-like values such as isManage are plain ints.
     */
    public class UserInfoNetNew {

        public int userInfoId; /* 用户ID*/
        public int refUserId; /* 参照 用户*/
        public String userName; /* 用户名*/
        public String nickname; /* 昵称*/
        public String sex; /* 性别*/
        public String birthday; /* 生日*/
        public String iconUrl; /* 用户头像*/
        public float height; /* 身高*/
        public int heightUnit; /*身高单位*/
        public float weight; /*体重*/
        public int weightUnit; /*体重单位*/
        public String country; /* 国家*/
        public String province; /* 省份*/
        public String city; /* 城市*/
        public String area; /* 区域*/
        public int isManage; /* 是否管理员账户*/
        public String backgroundWall; /* 背景墙*/
        public String addreddIp; /* IP*/
        public String themeColor; /*主题色*/
        public int faceRecognitionStatus; /* 人脸识别状态*/
        public String flag; /*标识*/

        public String motto; /* 用户格言*/
        public String firstName; /* 名*/
        public String lastName; /* 姓*/

        /**
         * Builds a one-line dump of all 24 fields in declaration order: strings wrapped in single
         * quotes, numbers bare, nulls shown as null. For example, height 170.5f prints as
         * height=170.5.
         */
        @Override
        public String toString() {
            return "UserInfoNetNew{" +
                    "userInfoId=" + userInfoId +
                    ", refUserId=" + refUserId +
                    ", userName='" + userName + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", sex='" + sex + '\'' +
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
                    ", backgroundWall='" + backgroundWall + '\'' +
                    ", addreddIp='" + addreddIp + '\'' +
                    ", themeColor='" + themeColor + '\'' +
                    ", faceRecognitionStatus=" + faceRecognitionStatus +
                    ", flag='" + flag + '\'' +
                    ", motto='" + motto + '\'' +
                    ", firstName='" + firstName + '\'' +
                    ", lastName='" + lastName + '\'' +
                    '}';
        }
    }
}
