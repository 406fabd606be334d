/*
 * Third-party login request carrying a user id, a nickname and an integer sex code, all taken from
 * the constructor.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class QQLogin extends BaseRequest{

    public String uid;

    public String nickName;

    public int sex;

    public QQLogin(String uid, String nickName, int sex){
        this.uid = uid;
        this.nickName = nickName;
        this.sex = sex;
    }
}
