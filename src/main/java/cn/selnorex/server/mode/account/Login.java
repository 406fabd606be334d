package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * accountType 111 is an e-mail account, 222 a phone number.
 */
public class Login extends BaseRequest {
    public String accountId;
    public String accountPassword;
    public int accountType;

    public Login(String accountId, String accountPassword, int accountType) {
        this.accountId = accountId;
        this.accountPassword = accountPassword;
        this.accountType = accountType;
    }
}
