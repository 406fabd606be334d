package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class ModifyPassword extends BaseRequest {
    public String accountId;
    public String oldPassword;
    public String newPassword;

    public ModifyPassword(String accountId, String oldPassword, String newPassword) {
        this.accountId = accountId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
