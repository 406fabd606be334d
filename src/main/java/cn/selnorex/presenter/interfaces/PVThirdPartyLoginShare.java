/*
 * Declares third-party login and image sharing. Each login method takes a Context, provider
 * credentials and a PVThirdPartyLoginShareCallback for the outcome. share returns a boolean, and
 * onActivityResult receives forwarded activity results.
 */
package cn.selnorex.presenter.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface PVThirdPartyLoginShare {
    /**
     * 微信登录
     * context 上下文 Context
     * appID 微信的应用ID
     */
    void wechatLogin(Context context, String appID, PVThirdPartyLoginShareCallback cb);

    void qqLogin(Context context, String appID, PVThirdPartyLoginShareCallback cb);

    void facebookLogin(Context context,String fbAppid,PVThirdPartyLoginShareCallback cb);

    void twitterLogin(Context context,String twitterKey,String twitterSecret,PVThirdPartyLoginShareCallback cb);

    void googleLogin(Context context, String serverClient, PVThirdPartyLoginShareCallback cb);

    boolean share(Context context, Uri imageUri);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
