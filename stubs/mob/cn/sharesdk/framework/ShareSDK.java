/*
 * Stand-in for MobSDK's ShareSDK (cn.sharesdk, not served by the registry): part of the plain
 * stand-in in stubs/mob. No platform has a signed-in user, so each sign-in is reported as
 * cancelled, unless a run sets an account for the platform with setAccount.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, PlatformDb> accounts = new HashMap<>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /**
     * The stand-in's own: the account the named platform signs in with next (null: none, the
     * sign-in is cancelled).
     */
    public static synchronized void setAccount(String platformName, PlatformDb account) {
        if (account == null) {
            accounts.remove(platformName);
        } else {
            accounts.put(platformName, account);
        }
    }

    static synchronized PlatformDb getAccount(String platformName) {
        return accounts.get(platformName);
    }
}
