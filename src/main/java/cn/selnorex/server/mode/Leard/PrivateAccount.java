/*
 * Request body pairing an account id with an integer isRead flag.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class PrivateAccount extends BaseRequest {


    /**
     * isRead : 1
     */

    public String accountId;
    public int isRead;

    public PrivateAccount(String accountId, int isRead) {
        this.accountId = accountId;
        this.isRead = isRead;
    }
}
