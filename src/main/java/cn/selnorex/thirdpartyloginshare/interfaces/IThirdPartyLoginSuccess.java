package cn.selnorex.thirdpartyloginshare.interfaces;

/**
 * The outcome of a third-party sign-in. type: 0 Facebook, 1 Twitter, 2 Google, 3 WeChat, 4 QQ.
 */
public interface IThirdPartyLoginSuccess {
    /**
     * token and uid are the platform's for the user; appSecret is the secret the sign-in was
     * started with.
     */
    void onLoginSuccess(int type, String token, String uid, String appSecret);

    void onLoginFail(int type);

    /**
     * The platform's app (WeChat, QQ) isn't installed.
     */
    void onWXAppunInstalled(int type);

    void onLoginCancel(int type);
}
