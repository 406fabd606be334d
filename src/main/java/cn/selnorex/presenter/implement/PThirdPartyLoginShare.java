/*
 * Runs third-party login by starting a provider login through the SDK layer (mCall) and then
 * confirming it with the app server (pvServerCall). Each login method stores the caller's callback
 * in one shared field and passes iThirdPartyLoginSuccess to the SDK. On SDK success, the provider
 * type code picks the server login request. Server results then reach the stored callback through
 * pvServerCallback. Because there is only one callback field, starting a new login replaces the
 * previous caller's callback, and results from any earlier flow go to the newest one.
 */
package cn.selnorex.presenter.implement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShare;
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.server.ServerVal;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.thirdpartyloginshare.ThirdPartLoginShareManager;
import cn.selnorex.thirdpartyloginshare.implement.MThirdPartyLoginShare;
import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess;
import cn.selnorex.thirdpartyloginshare.interfaces.PMThirdPartyLoginShare;

public enum PThirdPartyLoginShare implements PVThirdPartyLoginShare {
    INSTANCE;

    private final static String TAG = PThirdPartyLoginShare.class.getSimpleName();
    /**
     * Set by every login method. Each use checks it for null, so a null callback silently drops
     * results.
     */
    PVThirdPartyLoginShareCallback pvThirdPartyLoginShareCallback;
    PVServerCall pvServerCall = PServer.INSTANCE;
    PVSPCall pvspCall = PSP.INSTANCE;
    PVDBCall pvdbCall = PDB.INSTANCE;
    PMThirdPartyLoginShare mCall = MThirdPartyLoginShare.INSTANCE;

    private PVServerCallback pvServerCallback = new PVServerCallback() {
        @Override
        public void onSuccess(RequestType requestType) {
            onServerSuccess(requestType);
        }

        @Override
        public void onSuccess(BaseResponse so, RequestType requestType) {
            onServerSuccess(requestType);
        }

        @Override
        public void onSuccess(Object data, RequestType requestType) {

        }

        @Override
        public void onFail(RequestType requestType, int errorCode, String errorMessage) {
            onServerFail(requestType);
        }

        @Override
        public void onFail(RequestType requestType, String errorMessage) {
            onServerFail(requestType);
        }
    };

    /**
     * Drops the error code, the message and the request type. The stored callback always gets
     * onLoginFail(0), whatever the provider was.
     */
    private void onServerFail(PVServerCallback.RequestType requestType) {
        if (pvThirdPartyLoginShareCallback != null) {
            pvThirdPartyLoginShareCallback.onLoginFail(0);
        }
    }

    /**
     * Every server success becomes onLoginSuccess(true). The request type is ignored.
     */
    private void onServerSuccess(PVServerCallback.RequestType requestType) {
        if (pvThirdPartyLoginShareCallback != null) {
            pvThirdPartyLoginShareCallback.onLoginSuccess(true);
        }
    }

    /**
     * An SDK success is only a first step. The user is told of success only after the server
     * request it triggers succeeds.
     */
    private IThirdPartyLoginSuccess iThirdPartyLoginSuccess = new IThirdPartyLoginSuccess() {

        @Override
        public void onLoginSuccess(int type, String token, String uid, String appSecret) {
            LogUtil.i(TAG, "登录成功 id: " + uid);
            // 0: Facebook, 1: Twitter, 2: Google, 4: QQ
            switch (type) {
                // Any type code not listed here, such as 3, makes no server request, so the stored
                // callback never hears a result.
                case 0:
                    pvServerCall.facebookLogin(token,uid,appSecret, pvServerCallback);
                    break;
                case 1:
                    pvServerCall.twitterLogin(token, uid, pvServerCallback);
                    break;
                case 2:
                    pvServerCall.googleLogin(token, uid, pvServerCallback);
                    break;
                case 4:
                    // QQ ignores the token, uid and secret passed in and reads its data from the
                    // shared manager instead. If no QQ result is stored there, nothing is sent and
                    // no callback fires.
                    if (ThirdPartLoginShareManager.INSTANCE.mQQLoginResult != null) {
                        pvServerCall.qqtLogin(ThirdPartLoginShareManager.INSTANCE.mQQLoginResult.getUid(),ThirdPartLoginShareManager.INSTANCE.mQQLoginResult.getNickName(),ThirdPartLoginShareManager.INSTANCE.mQQLoginResult.getSex(), pvServerCallback);
                    }
                    break;

            }

        }




        // The provider type is passed through unchanged, whereas server failures always report 0.
        @Override
        public void onLoginFail(int type) {
            LogUtil.i(TAG, "登录失败");
            if (pvThirdPartyLoginShareCallback != null) {
                pvThirdPartyLoginShareCallback.onLoginFail(type);
            }
        }

        @Override
        public void onWXAppunInstalled(int type) {
            if (pvThirdPartyLoginShareCallback != null) {
                pvThirdPartyLoginShareCallback.onWXAppunInstalled(type);
            }

        }

        @Override
        public void onLoginCancel(int type) {
            if (pvThirdPartyLoginShareCallback != null) {
                pvThirdPartyLoginShareCallback.onLoginCancel(type);
            }
        }

    };


    @Override
    public boolean share(Context context, Uri uri) {
        return mCall.share(context, uri);
    }

    @Override
    public void facebookLogin(Context context, String secret, PVThirdPartyLoginShareCallback callback) {
        // The callback is stored before the SDK call starts, so a result that arrives early still
        // finds it.
        pvThirdPartyLoginShareCallback = callback;
        // The secret is kept in ServerVal and not passed to the SDK, unlike googleLogin, which
        // does both.
        ServerVal.facebookSecret = secret;
        mCall.facebookLogin(context, iThirdPartyLoginSuccess);
    }

    @Override
    public void twitterLogin(Context context, String consumerKey, String consumerSecret, PVThirdPartyLoginShareCallback callback) {
        pvThirdPartyLoginShareCallback = callback;
        mCall.twitterLogin(context, consumerKey, consumerSecret, iThirdPartyLoginSuccess);

    }

    @Override
    public void googleLogin(Context context, String secret, PVThirdPartyLoginShareCallback callback) {
        pvThirdPartyLoginShareCallback = callback;
        ServerVal.googleSecret = secret;
        mCall.googleLogin(context, secret, iThirdPartyLoginSuccess);

    }

    /**
     * Activity results go to mCall unchanged; this presenter does not inspect the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCall.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void wechatLogin(Context context, String secret, PVThirdPartyLoginShareCallback callback) {
        pvThirdPartyLoginShareCallback = callback;
        mCall.wechatLogin(context, secret, iThirdPartyLoginSuccess);
    }

    @Override
    public void qqLogin(Context context, String secret, PVThirdPartyLoginShareCallback callback) {
        pvThirdPartyLoginShareCallback = callback;
        mCall.qqLogin(context,secret, iThirdPartyLoginSuccess);
    }

    /**
     * These server-only calls do not set the callback. Their results go to whichever callback the
     * last login method stored.
     */
    public void wechatLoginService(String openid, String access_token, int sex) {
        pvServerCall.wechatLogin(openid, access_token, sex, pvServerCallback);
    }

    /**
     * Asks the server to exchange a WeChat authorization code for an access token. A success is
     * reported only as onLoginSuccess(true); no token reaches the callback.
     */
    public void wechatLogin(String redirect_uri, String appID, String appSecret, String code) {
        pvServerCall.getWechatAccessToken(redirect_uri, appID, appSecret, code, pvServerCallback);
    }


    /**
     * The fetched profile is not passed on. Only success or failure reaches the stored callback.
     */
    public void getWechatUserInfo(String accessToken, String openId) {
        pvServerCall.getWechatUserInfo(accessToken, openId, pvServerCallback);
    }


}
