/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk, not served by the registry): part of the plain
 * stand-in in stubs/mob. showUser reports the account ShareSDK.setAccount gave the platform, or a
 * cancel when there is none; WeChat and QQ need their app installed (isClientValid).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(null, null, null, null);

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        String clientPackage = "Wechat".equals(name) ? "com.tencent.mm" : "QQ".equals(name) ? "com.tencent.mobileqq" : null;
        if (clientPackage == null) {
            return true;
        }
        Context context = MobSDK.getContext();
        try {
            return context != null && context.getPackageManager().getPackageInfo(clientPackage, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showUser(String account) {
        PlatformDb signedIn = ShareSDK.getAccount(name);
        if (listener == null) {
            return;
        }
        if (signedIn == null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        } else {
            db = signedIn;
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
        }
    }
}
