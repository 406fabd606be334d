/*
 * Plain holder of account values nested in BaseResponse as resMap, with no logic.
 */
package cn.selnorex.server.mode.base;

import cn.selnorex.server.mode.account.UserInfoNet;

public class ResMap {
    public int apiNo;
    public String accountId;
    public String mobilePhone;
    public UserInfoNet userInfo;
}
