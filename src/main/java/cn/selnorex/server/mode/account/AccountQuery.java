package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class AccountQuery extends BaseRequest {
    public int userId;
    public int userInfoId;

    public AccountQuery(int userId, int userInfoId) {
        this.userId = userId;
        this.userInfoId = userInfoId;
    }
}
