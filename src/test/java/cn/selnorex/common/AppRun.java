package cn.selnorex.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cn.selnorex.common.view.manager.UIManager;
import cn.selnorex.presenter.logic.NetBackgroundTask;
import cn.selnorex.presenter.logic.NetDownloadCache;
import cn.selnorex.presenter.logic.NetOTA;
import cn.selnorex.presenter.logic.NetUploadCache;
import cn.selnorex.stub.backend.BackendServer;

/**
 * The app as it starts: the real GlobalApplication (made lazily, so that Fresco's SoLoader is in
 * test mode and the backend's host is set before its onCreate) and MainActivity, against the
 * stand-in backend. Tests of the screens extend it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppRun {

    protected BackendServer backend;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        backend = BackendServer.start();
        System.setProperty("selnorex.server.host", backend.host());
        SoLoader.setInTestMode();
        forgetGlideTagId();
        RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** the Activity and the background work the start began end here, as the app's exit ends them */
    @After
    public void stopApp() {
        controller.pause().stop().destroy();
        NetOTA.INSTANCE.onDestroy();
        NetUploadCache.INSTANCE.onDestroy();
        NetDownloadCache.INSTANCE.onDestroy();
        NetBackgroundTask.Companion.getInstance().onDestroy();
        System.clearProperty("selnorex.server.host");
        backend.stop();
    }

    /**
     * GlobalApplication.onCreate gives Glide its view tag id, which Glide takes once a process; the
     * tests start the application once a test in one process, so each start finds it unset again.
     */
    private static void forgetGlideTagId() throws ReflectiveOperationException {
        Field tagId = ViewTarget.class.getDeclaredField("tagId");
        tagId.setAccessible(true);
        tagId.set(null, null);
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the main thread until the condition holds (the server and the watch answer on their own threads) */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static Class<?> currentScreen() {
        return UIManager.INSTANCE.getCurrentUI() == null ? null : UIManager.INSTANCE.getCurrentUI().getClass();
    }
}
