package cn.selnorex.thirdpartyloginshare.implement;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.selnorex.thirdpartyloginshare.ThirdPartLoginShareManager;
import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess;
import cn.selnorex.thirdpartyloginshare.interfaces.PMThirdPartyLoginShare;
import cn.selnorex.thirdpartyloginshare.mode.QQLoginResult;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Signs in through MobSDK's ShareSDK platforms (started by MobSDK.init) and shares a picture
 * through the phone's share sheet.
 */
public enum MThirdPartyLoginShare implements PMThirdPartyLoginShare {
    INSTANCE;

    public static final int TYPE_FACEBOOK = 0;
    public static final int TYPE_TWITTER = 1;
    public static final int TYPE_GOOGLE = 2;
    public static final int TYPE_WECHAT = 3;
    public static final int TYPE_QQ = 4;

    @Override
    public boolean share(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void facebookLogin(Context context, IThirdPartyLoginSuccess callback) {
        login("Facebook", TYPE_FACEBOOK, "", callback);
    }

    @Override
    public void twitterLogin(Context context, String consumerKey, String consumerSecret, IThirdPartyLoginSuccess callback) {
        login("Twitter", TYPE_TWITTER, consumerSecret, callback);
    }

    @Override
    public void googleLogin(Context context, String serverClientId, IThirdPartyLoginSuccess callback) {
        login("GooglePlus", TYPE_GOOGLE, serverClientId, callback);
    }

    /**
     * The ShareSDK platforms report to their listener, not through an activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void wechatLogin(Context context, String appId, IThirdPartyLoginSuccess callback) {
        login("Wechat", TYPE_WECHAT, appId, callback);
    }

    @Override
    public void qqLogin(Context context, String appId, IThirdPartyLoginSuccess callback) {
        login("QQ", TYPE_QQ, appId, callback);
    }

    /**
     * Asks the platform for its signed-in user. WeChat and QQ sign in through their app, which
     * must be installed.
     */
    private void login(String platformName, final int type, final String appSecret, final IThirdPartyLoginSuccess callback) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if ((type == TYPE_WECHAT || type == TYPE_QQ) && !platform.isClientValid()) {
            callback.onWXAppunInstalled(type);
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                PlatformDb db = platform.getDb();
                if (type == TYPE_QQ) {
                    ThirdPartLoginShareManager.INSTANCE.mQQLoginResult = new QQLoginResult(db.getUserId(),
                            db.getUserName(), "f".equals(db.getUserGender()) ? 1 : 0);
                }
                callback.onLoginSuccess(type, db.getToken(), db.getUserId(), appSecret);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                callback.onLoginFail(type);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callback.onLoginCancel(type);
            }
        });
        platform.showUser(null);
    }
}
