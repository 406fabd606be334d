package cn.selnorex.thirdpartyloginshare;

import static org.junit.Assert.assertEquals;

import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.selnorex.thirdpartyloginshare.implement.MThirdPartyLoginShare;
import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Test
    public void signInCancelledAndWeChatNeedsItsApp() {
        MobSDK.init(RuntimeEnvironment.getApplication());
        ThirdPartLoginShareAppContext.init(RuntimeEnvironment.getApplication());
        final List<String> reports = new ArrayList<>();
        IThirdPartyLoginSuccess callback = new IThirdPartyLoginSuccess() {
            @Override
            public void onLoginSuccess(int type, String token, String uid, String appSecret) {
                reports.add("success " + type);
            }

            @Override
            public void onLoginFail(int type) {
                reports.add("fail " + type);
            }

            @Override
            public void onWXAppunInstalled(int type) {
                reports.add("not installed " + type);
            }

            @Override
            public void onLoginCancel(int type) {
                reports.add("cancel " + type);
            }
        };
        MThirdPartyLoginShare.INSTANCE.googleLogin(RuntimeEnvironment.getApplication(), "client", callback);
        MThirdPartyLoginShare.INSTANCE.wechatLogin(RuntimeEnvironment.getApplication(), "wx", callback);
        assertEquals("[cancel 2, not installed 3]", reports.toString());
    }
}
