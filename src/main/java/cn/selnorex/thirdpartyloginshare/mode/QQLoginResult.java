package cn.selnorex.thirdpartyloginshare.mode;

/**
 * The user a QQ sign-in gave: sex is 0 for male, 1 for female.
 */
public class QQLoginResult {
    private final String uid;
    private final String nickName;
    private final int sex;

    public QQLoginResult(String uid, String nickName, int sex) {
        this.uid = uid;
        this.nickName = nickName;
        this.sex = sex;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }
}
