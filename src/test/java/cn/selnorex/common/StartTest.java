package cn.selnorex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.selnorex.common.device.DiffUIFromCustomTypeUtil;
import cn.selnorex.common.view.manager.UIManager;
import cn.selnorex.common.view.ui.LoginUI;
import cn.selnorex.common.view.ui.RequestPermissionUI;
import cn.selnorex.common.view.ui.widget.EditUnitLayout;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.logic.NetBackgroundTask;
import cn.selnorex.presenter.logic.NetDownloadCache;
import cn.selnorex.presenter.logic.NetOTA;
import cn.selnorex.presenter.logic.NetUploadCache;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.stub.backend.BackendServer;

/**
 * The start: the real GlobalApplication and MainActivity against the stand-in backend. The
 * application is made lazily, so that Fresco's SoLoader is in test mode and the backend's host is
 * set before GlobalApplication.onCreate runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    private BackendServer backend;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty("selnorex.server.host", backend.host());
        SoLoader.setInTestMode();
        RuntimeEnvironment.getApplication();
    }

    /** the Activity and the background work the start began end here, as the app's exit ends them */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        NetOTA.INSTANCE.onDestroy();
        NetUploadCache.INSTANCE.onDestroy();
        NetDownloadCache.INSTANCE.onDestroy();
        NetBackgroundTask.Companion.getInstance().onDestroy();
        System.clearProperty("selnorex.server.host");
        backend.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the main thread until the condition holds (the server answers on its own threads) */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Class<?> currentScreen() {
        return UIManager.INSTANCE.getCurrentUI() == null ? null : UIManager.INSTANCE.getCurrentUI().getClass();
    }

    @Test
    public void permissionsThenLoginThenPairing() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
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
