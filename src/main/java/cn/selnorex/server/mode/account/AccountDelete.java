/*
 * Request carrying the string id of the account to delete; nothing else is set.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class AccountDelete extends BaseRequest {
    public String accountId;

    public AccountDelete(String accountId) {
        this.accountId = accountId;
    }
}
