/*
 * Third-party login request with the same fields and constructor as QQLogin: a user id, a nickname
 * and an integer sex code.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class WechatLogin extends BaseRequest{

    public String uid;

    public String nickName;

    public int sex;

    public WechatLogin(String uid, String nickName, int sex){
        this.uid = uid;
        this.nickName = nickName;
        this.sex = sex;
    }

}
