/*
 * Request body that searches by account id; the field is private with no getter and is set only
 * through the constructor.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class SearchFriend extends BaseRequest {

    private String accountId;

    public SearchFriend(String accountId) {
        this.accountId = accountId;
    }
}
