/*
 * Receives login results: a success flag, or cancel and failure tagged with a login type.
 */
package cn.selnorex.presenter.interfaces;

public interface PVThirdPartyLoginShareCallback {
    void onWXAppunInstalled(int reqType);

    void onLoginSuccess(boolean success);
    void onLoginCancel(int loginType);
    void onLoginFail(int loginType);
}
