package cn.selnorex.server.mode.account;

/**
 * The same fields as a login; the server creates the account instead of checking it.
 */
public class Register extends Login {

    public Register(String accountId, String accountPassword, int accountType) {
        super(accountId, accountPassword, accountType);
    }
}
