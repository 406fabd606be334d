package cn.selnorex.thirdpartyloginshare.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Sign-in with Facebook, Twitter, Google, WeChat and QQ, each reporting to an
 * IThirdPartyLoginSuccess, and sharing a picture.
 */
public interface PMThirdPartyLoginShare {
    boolean share(Context context, Uri uri);

    void facebookLogin(Context context, IThirdPartyLoginSuccess callback);

    void twitterLogin(Context context, String consumerKey, String consumerSecret, IThirdPartyLoginSuccess callback);

    void googleLogin(Context context, String serverClientId, IThirdPartyLoginSuccess callback);

    /**
     * Sign-ins that return through an activity's result finish here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void wechatLogin(Context context, String appId, IThirdPartyLoginSuccess callback);

    void qqLogin(Context context, String appId, IThirdPartyLoginSuccess callback);
}
