package cn.selnorex.thirdpartyloginshare;

import cn.selnorex.thirdpartyloginshare.mode.QQLoginResult;

/**
 * Keeps the user of the last QQ sign-in: the server sign-in with QQ sends its uid, nickname and
 * sex rather than a token.
 */
public enum ThirdPartLoginShareManager {
    INSTANCE;

    public QQLoginResult mQQLoginResult;
}
