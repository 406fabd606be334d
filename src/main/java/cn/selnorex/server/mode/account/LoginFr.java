/*
 * Unlike the other requests it does not extend BaseRequest; its two private fields are set once
 * and have no accessors here.
 */
package cn.selnorex.server.mode.account;

public class LoginFr {
    private String email;
    private String password;

    public LoginFr(String email,String password){
        this.email =email;
        this.password =password;
    }
}
