package cn.selnorex.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.selnorex.common.device.DiffUIFromCustomTypeUtil;
import cn.selnorex.common.view.ui.LoginUI;
import cn.selnorex.common.view.ui.RequestPermissionUI;
import cn.selnorex.common.view.ui.widget.EditUnitLayout;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.server.mode.base.BaseResponse;

/** The start: the app comes up on RequestPermissionUI, then LoginUI, then pairing after a login. */
public class StartTest extends AppRun {

    @Test
    public void permissionsThenLoginThenPairing() throws Exception {
        assertEquals(RequestPermissionUI.class, currentScreen());

        // no stored login: once the permissions are granted, the screen goes on to LoginUI
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PublicConstant.Companion.getPermissionArray());
        activity.findViewById(R.id.btn_app_permission_accept).performClick();
        idle();
        assertEquals(LoginUI.class, currentScreen());

        // an account the backend knows; the login goes on to pairing (no watch bound yet)
        List<PVServerCallback.RequestType> registered = new ArrayList<>();
        PServer.INSTANCE.register("start@example.org", "secret1", 111, new PVServerCallback() {
            public void onSuccess(RequestType requestType) { }
            public void onSuccess(BaseResponse baseResponse, RequestType requestType) { registered.add(requestType); }
            public void onSuccess(Object object, RequestType requestType) { }
            public void onFail(RequestType requestType, String message) { }
            public void onFail(RequestType requestType, int responseCode, String message) { }
        });
        waitFor(() -> !registered.isEmpty());
        EditUnitLayout login = activity.findViewById(R.id.eul_login);
        login.getEditTextSignEmail().setText("start@example.org");
        login.getEditTextSignPassword().setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> currentScreen() == DiffUIFromCustomTypeUtil.INSTANCE.returnBackStartBindUI());
    }
}
