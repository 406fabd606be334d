/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk, not served by the registry): part of the plain
 * stand-in in stubs/mob. The signed-in user of a platform; gender is "m" or "f".
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private final String userId;
    private final String token;
    private final String userName;
    private final String userGender;

    public PlatformDb(String userId, String token, String userName, String userGender) {
        this.userId = userId;
        this.token = token;
        this.userName = userName;
        this.userGender = userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }
}
