/*
 * Password-reset request naming an account id, its integer account type and a sender mail address,
 * all taken from the constructor.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class ForgetPassword extends BaseRequest {
    public String accountId;
    public int accountType;
    public String senderMail;

    public ForgetPassword(String accountId, int accountType, String senderMail) {
        this.accountId = accountId;
        this.accountType = accountType;
        this.senderMail = senderMail;
    }
}
