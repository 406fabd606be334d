package cn.selnorex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.WatchLink;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil;
import cn.selnorex.common.view.manager.UIManager;
import cn.selnorex.common.view.ui.LoginUI;
import cn.selnorex.common.view.ui.activity.ActivityUI;
import cn.selnorex.common.view.ui.widget.EditUnitLayout;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.logic.NetBackgroundTask;
import cn.selnorex.presenter.logic.NetDownloadCache;
import cn.selnorex.presenter.logic.NetOTA;
import cn.selnorex.presenter.logic.NetUploadCache;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.stub.backend.BackendServer;
import cn.selnorex.stub.watch.StandInWatch;

/**
 * The app as it starts: the real GlobalApplication (made lazily, so that Fresco's SoLoader is in
 * test mode and the backend's host is set before its onCreate) and MainActivity, against the
 * stand-in backend. Tests of the screens extend it, and walk the screens with its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppRun {

    protected BackendServer backend;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** the password of the accounts the tests make */
    protected static final String PASSWORD = "secret1";
    /** what a bind sets up on a new watch (its ID read, language, unit, user) */
    protected static final int BIND_SETTING_UP = PVBluetoothCall.BIND_TYPE_GET_WATCH_ID | PVBluetoothCall.BIND_TYPE_SET_LANGUAGE
            | PVBluetoothCall.BIND_TYPE_SET_UNIT | PVBluetoothCall.BIND_TYPE_SET_USER_INFO;
    /** each test its own watch: the app's Bluetooth links outlive a test */
    private static int watches;

    /** the stand-in watch in reach, if the test has one */
    protected StandInWatch watch;
    private ServiceController<BluetoothLeService> bluetoothService;

    /** the phone's storage, one for the whole run: the app takes its paths (PublicConstant) once a process */
    private static File storage;

    @Before
    public void startApp() throws Exception {
        if (storage == null) {
            storage = Environment.getExternalStorageDirectory();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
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
        if (watch != null) {
            MBluetooth.clearSendCommand(watch.mac);
            bluetoothService.destroy();
        }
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

    // ---- what the backend and the watch answered

    /** what the backend answered */
    protected static class ServerAnswers implements PVServerCallback {
        final List<RequestType> done = new ArrayList<>();
        BaseResponse response;

        public void onSuccess(RequestType requestType) {
            done.add(requestType);
        }

        public void onSuccess(BaseResponse baseResponse, RequestType requestType) {
            response = baseResponse;
            done.add(requestType);
        }

        public void onSuccess(Object object, RequestType requestType) {
        }

        public void onFail(RequestType requestType, String message) {
        }

        public void onFail(RequestType requestType, int responseCode, String message) {
        }
    }

    /** what the watch answered */
    protected static class WatchAnswers implements PVBluetoothCallback {
        final List<BluetoothCommandType> done = new ArrayList<>();

        public void onSuccess(Object[] objects, int len, int dataType, String mac, BluetoothCommandType type) {
            done.add(type);
        }

        public void onFail(String mac, BluetoothCommandType type) {
        }
    }

    // ---- the phone, the account, the watch

    /** the phone: the permissions the app asks for, location on, its storage in place with the app's folder */
    protected static void prepareThePhone() {
        new File(PublicConstant.Companion.getPATH_MYKRONOZ()).mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(PublicConstant.Companion.getPermissionArray());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** the start: permissions granted on RequestPermissionUI, then LoginUI (nobody signed in) */
    protected void toLoginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PublicConstant.Companion.getPermissionArray());
        activity.findViewById(R.id.btn_app_permission_accept).performClick();
        idle();
        assertEquals(LoginUI.class, currentScreen());
    }

    /** an account the backend knows, signed in on LoginUI: the app goes on to pairing (no watch bound) */
    protected void signIn(String email, String password) throws Exception {
        newAccount(email, password);
        toLoginScreen();
        EditUnitLayout login = activity.findViewById(R.id.eul_login);
        login.getEditTextSignEmail().setText(email);
        login.getEditTextSignPassword().setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> currentScreen() == DiffUIFromCustomTypeUtil.INSTANCE.returnBackStartBindUI());
    }

    /**
     * An account that stays signed in. The app then starts again, as its user opens it, and goes
     * from the permissions screen to the dashboard.
     */
    protected void signedIn(String email) throws Exception {
        registerInTheApp(email);
        reopenTheApp();
    }

    /** an account registered through the app, which keeps it signed in */
    protected void registerInTheApp(String email) throws Exception {
        ServerAnswers server = new ServerAnswers();
        PServer.INSTANCE.register(email, PASSWORD, 111, server);
        waitFor(() -> server.done.contains(PVServerCallback.RequestType.REGISTER));
        PSP.INSTANCE.setAutoLogin(true);
    }

    /** the app started again, as its user opens it: from the permissions screen to the dashboard */
    protected void reopenTheApp() {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        click(R.id.btn_app_permission_accept);
        assertEquals(ActivityUI.class, currentScreen());
    }

    /** a watch in reach, with a name of its model, and the service the app starts for its links (Robolectric only notes a start) */
    protected void watchNamed(String name) {
        watches++;
        watch = WatchLink.join(new StandInWatch(String.format("C0:11:22:33:44:%02X", 0x10 + watches), name));
        bluetoothService = Robolectric.buildService(BluetoothLeService.class).create();
    }

    /** the watch as its bind left it: linked, set up, in the app's settings and among the backend's pairings */
    protected void bindTheWatch(String deviceType, int bindTypes) throws Exception {
        WatchAnswers bluetooth = new WatchAnswers();
        PSP.INSTANCE.setMAC(watch.mac);
        PBluetooth.INSTANCE.connect(watch.mac);
        waitFor(PBluetooth.INSTANCE::isConnect);
        PBluetooth.INSTANCE.bindDevice(bluetooth, bindTypes, deviceType, watch.mac);
        waitFor(() -> bluetooth.done.contains(PVBluetoothCallback.BluetoothCommandType.BIND_SUCCESS));
        PSP.INSTANCE.setDeviceName(watch.name);
        // the model as the product code, as the app's pairing keeps it (ToolUtil.showPairResult)
        PSP.INSTANCE.setProductCode(PSP.INSTANCE.getDeviceType());
        ServerAnswers server = new ServerAnswers();
        PServer.INSTANCE.pair(server);
        waitFor(() -> server.done.contains(PVServerCallback.RequestType.PAIR));
    }

    /**
     * An account that stays signed in, with its watch as a bind left it (set up, its ID read, in
     * the app's settings and among the backend's pairings). The app then starts again, as its user
     * opens it, and goes from the permissions screen to the dashboard.
     */
    protected void signedInWithAWatch(String email, String deviceType, String watchName) throws Exception {
        registerInTheApp(email);
        watchNamed(watchName);
        bindTheWatch(deviceType, BIND_SETTING_UP);
        reopenTheApp();
    }

    /** a row of the device settings, from the bottom bar */
    protected void deviceSetting(int row) {
        click(R.id.rb_bottom_settings);
        click(R.id.btn_system_device);
        tapRow(text(row));
    }

    // ---- the screen

    protected String text(int id) {
        return activity.getString(id);
    }

    /** the screen shown */
    protected static View screen() {
        return UIManager.INSTANCE.getMiddleView();
    }

    protected View find(int id) {
        View view = screen().findViewById(id);
        return view != null ? view : activity.findViewById(id);
    }

    protected void click(int id) {
        View view = find(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** the screen laid out at the display's size */
    protected void layoutTheScreen() {
        layout(activity.getWindow().getDecorView());
    }

    protected static void layout(View root) {
        idle();
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    protected boolean shows(View root, String text) {
        layoutTheScreen();
        return findText(root, text) != null;
    }

    /**
     * taps what shows the text (or the nearest thing round it that takes a tap); the screen's list
     * (rv_activity_show) scrolled down to it when it is below
     */
    protected void tapText(View root, String text) {
        layoutTheScreen();
        View view = findText(root, text);
        RecyclerView list = root.findViewById(R.id.rv_activity_show);
        for (int i = 0; view == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view = findText(root, text);
        }
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** the row of the screen's list that shows the text */
    protected View rowShowing(String text) {
        return rowShowing(findList(screen()), text);
    }

    /** the row of the list that shows the text, with all its rows laid out at once, as on a tall screen */
    protected View rowShowing(RecyclerView list, String text) {
        assertNotNull(list);
        StringBuilder seen = new StringBuilder();
        layoutTheScreen();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 100_000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            seen.append(i).append(holder == null ? " null" : " " + texts(holder.itemView)).append('\n');
            if (holder != null && findText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        fail("no row shows " + text + " in " + list + "\n" + seen);
        return null;
    }

    /** taps the row that shows the text, in the screen's list */
    protected void tapRow(String text) {
        tapRow(rowShowing(text));
    }

    protected static void tapRow(View row) {
        View tappable = findTappable(row);
        assertNotNull(tappable);
        tappable.performClick();
        idle();
    }

    protected static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View findTappable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTappable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** all the texts under the view, for a failure's message */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + (view.isShown() ? "" : " hidden") + "]";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    // ---- the backend, asked straight

    protected void newAccount(String email, String password) throws IOException {
        assertEquals(0, code(askTheAccount("account/register", email, password)));
    }

    protected JsonObject signInOnBackend(String email, String password) throws IOException {
        return askTheAccount("account/login", email, password);
    }

    private JsonObject askTheAccount(String path, String email, String password) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("accountId", email);
        body.addProperty("accountPassword", password);
        body.addProperty("accountType", 111);
        return call(path, null, body);
    }

    protected static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    protected JsonObject call(String path, String token, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.host() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            connection.setRequestProperty("accessToken", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }
}
