package cn.selnorex.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.WatchLink;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.common.GlobalTask;
import cn.selnorex.db.DBAppContext;
import cn.selnorex.db.mode.ReminderDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.easyiotservice.service.NBGlobalService;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.logic.NetOTA;
import cn.selnorex.presenter.logic.NetUploadCache;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.ImageUtil;
import cn.selnorex.presenter.util.ModeConvertUtil;
import cn.selnorex.server.ServerVal;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.mode.sos.QuerySMSRecordResponse;
import cn.selnorex.server.mode.sport.GetSportDataNet;
import cn.selnorex.server.util.ServerAppContext;
import cn.selnorex.sp.SpAppContext;
import cn.selnorex.stub.backend.BackendServer;
import cn.selnorex.stub.watch.StandInWatch;

/**
 * The presenter as the screens call it, with the stand-in watch and the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    private static final String MAC = "C0:11:22:33:44:66";

    private StandInWatch watch;
    private ServiceController<BluetoothLeService> service;
    private BackendServer backend;
    private final List<String> events = new ArrayList<>();
    private final Bluetooth bluetooth = new Bluetooth();
    private final Server server = new Server();

    /** what the watch answered */
    private static class Bluetooth implements PVBluetoothCallback {
        final List<BluetoothCommandType> done = new ArrayList<>();
        final List<BluetoothCommandType> failed = new ArrayList<>();
        Object value;

        @Override
        public void onSuccess(Object[] objects, int len, int dataType, String mac, BluetoothCommandType type) {
            done.add(type);
            value = objects[0];
        }

        @Override
        public void onFail(String mac, BluetoothCommandType type) {
            failed.add(type);
        }
    }

    /** what the server answered */
    private static class Server implements PVServerCallback {
        final List<RequestType> done = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();
        BaseResponse response;

        @Override
        public void onSuccess(RequestType requestType) {
            done.add(requestType);
        }

        @Override
        public void onSuccess(BaseResponse baseResponse, RequestType requestType) {
            response = baseResponse;
            done.add(requestType);
        }

        @Override
        public void onSuccess(Object object, RequestType requestType) {
        }

        @Override
        public void onFail(RequestType requestType, String message) {
        }

        @Override
        public void onFail(RequestType requestType, int responseCode, String message) {
            failures.add(responseCode);
        }
    }

    @Subscribe
    public void onUIMessage(UIModuleCallBackInfo info) {
        events.add(info.msgType);
    }

    @Subscribe
    public void onNBMessage(Integer what) {
        events.add("NB " + what);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpAppContext.INSTANCE.init(app);
        PresenterAppContext.INSTANCE.setContext(app);
        BluetoothAppContext.init(app, false);
        ServerAppContext.INSTANCE.init(app, false);
        LitePal.initialize(app);
        DBAppContext.init(app);
        backend = BackendServer.start();
        ServerVal.host = backend.host();
        watch = WatchLink.join(new StandInWatch(MAC, "L42A"));
        service = Robolectric.buildService(BluetoothLeService.class).create();
        PSP.INSTANCE.setMAC(MAC);
        PSP.INSTANCE.setDeviceType("L42A");
        PSP.INSTANCE.setWatchID("W1");
        PBluetooth.INSTANCE.connect(MAC);
        idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        MBluetooth.clearSendCommand(MAC);
        service.destroy();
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

    private void signIn(String email) throws InterruptedException {
        PServer.INSTANCE.register(email, "secret1", 111, server);
        waitFor(() -> server.done.contains(PVServerCallback.RequestType.REGISTER));
    }

    @Test
    public void syncStoresTheWatchRecordsThenTheUploadSendsThem() throws Exception {
        signIn("ann@example.org");
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MAY, 2, 0, 0, 0);
        long night = ModeConvertUtil.millisToWatchTime(day.getTimeInMillis());
        watch.addSleep(night - 3600, 0x10);
        watch.addSleep(night, 0x00);
        watch.addSleep(night + 3 * 3600, 0x01);
        watch.addSleep(night + 6 * 3600, 0x11);
        watch.addSport(night + 10 * 3600, 1200, 80, 0, 0);
        watch.addHeartRate(night + 11 * 3600, 72);

        PBluetooth.INSTANCE.syncBluetoothData(bluetooth, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE | PVBluetoothCall.SYNC_TYPE_GET_UNIT);
        waitFor(() -> bluetooth.done.contains(PVBluetoothCallback.BluetoothCommandType.SYNC_SUCCESS)
                && PDB.INSTANCE.getHeartRateList("2024-05-02").size() == 1);

        assertEquals(1200, PDB.INSTANCE.getAllDaySumSportDB(day).getStep());
        SleepDB sleep = PDB.INSTANCE.getSleepList("2024-05-02").get(0);
        assertEquals(180, sleep.getDeep());
        assertEquals(180, sleep.getLight());
        assertEquals(7 * 60, sleep.getTotal());
        assertEquals(72, PDB.INSTANCE.getHeartRateList("2024-05-02").get(0).getLastHeartValue());

        NetUploadCache.INSTANCE.init();
        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_UPLOAD_DATA));
        waitFor(() -> PDB.INSTANCE.getNoUploadSportCacheList().isEmpty() && PDB.INSTANCE.getNoUploadSleepList().isEmpty()
                && PDB.INSTANCE.getNoUploadHeartRateList().isEmpty());
        NetUploadCache.INSTANCE.onDestroy();

        server.done.clear();
        PServer.INSTANCE.getSportData("2024-05-02 00:00:00", "2024-05-02 23:59:59", server);
        waitFor(() -> server.done.contains(PVServerCallback.RequestType.GET_SPORT_DATA));
        assertEquals(1200, ((GetSportDataNet) server.response).details.get(0).sportStep);
    }

    @Test
    public void aSettingSentIsReadBackFromTheWatch() throws Exception {
        PBluetooth.INSTANCE.setScreenBrightness(bluetooth, 3);
        idle();
        assertArrayEquals(new byte[]{3}, watch.getSetting80(0x07));
        PSP.INSTANCE.setScreenBrightness(0);

        PBluetooth.INSTANCE.getScreenBrightness(bluetooth);
        idle();
        assertEquals(3, bluetooth.value);
        assertEquals(3, PSP.INSTANCE.getScreenBrightness());
    }

    @Test
    public void aReminderSetIsListed() throws Exception {
        PSP.INSTANCE.setReminderProtocol(PVSPCall.REMINDER_PROTOCOL_DATE);
        PBluetooth.INSTANCE.addReminder(bluetooth, new ReminderBT(0, 2, 0, 0, 0, 8, 30, 1, (byte) 127, true, "pills"));
        PBluetooth.INSTANCE.getReminderCount(bluetooth);
        idle();
        assertEquals(1, bluetooth.value);

        PBluetooth.INSTANCE.getReminder(bluetooth, 1);
        idle();
        List<ReminderDB> reminders = PDB.INSTANCE.getReminderList();
        assertEquals(1, reminders.size());
        assertEquals(8, reminders.get(0).getHour());
        assertEquals(30, reminders.get(0).getMin());
        assertEquals("pills", reminders.get(0).getContent());
    }

    @Test
    public void loginKeepsTheTokenAndAnExpiredOneIsReported() throws Exception {
        signIn("bob@example.org");
        PServer.INSTANCE.login("bob@example.org", "secret1", 111, server);
        waitFor(() -> server.done.contains(PVServerCallback.RequestType.LOGIN));
        String first = PSP.INSTANCE.getToken();
        assertEquals(first, ServerVal.accessToken);
        assertEquals("bob@example.org", PSP.INSTANCE.getAccountID());

        server.done.clear();
        PServer.INSTANCE.login("bob@example.org", "secret1", 111, server);
        waitFor(() -> server.done.contains(PVServerCallback.RequestType.LOGIN));
        assertNotEquals(first, PSP.INSTANCE.getToken());

        PSP.INSTANCE.setToken(first);
        PServer.INSTANCE.accountQuery(server);
        waitFor(() -> !server.failures.isEmpty());
        assertEquals(-9525, (int) server.failures.get(0));
        assertTrue(events.contains("MSG_TYPE_TOKEN_EXPIRED"));
    }

    /** a face's pixels in the watch's 16-bit colours: white is white in every channel order, and the dithered form gives a grey its pattern */
    @Test
    public void aFacesPixelsAreTheWatchsColours() {
        Bitmap white = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        for (int order = ImageUtil.COMBINATION_METHOD_RGB; order <= ImageUtil.COMBINATION_METHOD_BGR; order++) {
            assertArrayEquals(new byte[]{-1, -1}, ImageUtil.rgb888ToRGB555(white, 1, 1, false, order));
        }
        Bitmap grey = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(100, 100, 100));
        byte[] dithered = ImageUtil.rgb888ToRGB555Ex(grey, 8, 8, false);
        assertEquals(128, dithered.length);
        assertNotEquals(dithered[0] << 8 | dithered[1] & 0xFF, dithered[2] << 8 | dithered[3] & 0xFF);
    }

    @Test
    public void theOtaCheckFindsNewerFirmware() throws Exception {
        signIn("cy@example.org");
        PSP.INSTANCE.setProductCode("P42");
        backend.addFirmware("P42", "A", "1.3", "1", true, "apollo.bin", new byte[]{1, 2, 3});

        NetOTA.INSTANCE.checkUpdateNow("apollo");
        waitFor(() -> events.contains("MSG_TYPE_NEW_VERSION"));
        assertEquals("1.3 build1", NetOTA.INSTANCE.curServerVersion);
        NetOTA.INSTANCE.onDestroy();
    }

    @Test
    public void anNBWatchIsRegisteredWithTheBackend() throws Exception {
        // the NB-IoT link reads its host once
        System.setProperty("selnorex.server.host", backend.host());
        signIn("dee@example.org");
        PSP.INSTANCE.setIMEI("860000000000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NBGlobalService.class)
                .putExtra(NBConstData.IntentKey.IS_NEED_DEVICE_REGISTER, true);
        ServiceController<NBGlobalService> nb = Robolectric.buildService(NBGlobalService.class, intent).create().startCommand(0, 1);
        waitFor(() -> events.contains("NB " + NBConstData.EventBusMsg.DEVICE_REGISTER_SUCCESS));
        // its poll of how the watch is linked, also asked for on MainActivity's start: not linked yet
        EventBus.getDefault().post(NBConstData.EventBusMsg.MAIN_ACTIVITY_START);
        waitFor(() -> events.contains("NB " + NBConstData.EventBusMsg.GET_LATEST_DEVICE_INFO_SUCCESS));

        // an SOS pressed on the watch, handed on by the service the app starts: after its moment
        // to find the place, the backend sends the emergency contact the SOS message
        ServiceController<GlobalTask> global = Robolectric.buildService(GlobalTask.class).create().startCommand(0, 0);
        PServer.INSTANCE.addEmergencyContact(PSP.INSTANCE.getUserInfoId(), "Mum", "5550001", server);
        waitFor(() -> server.done.contains(PVServerCallback.RequestType.ADD_EMERGENCY_CONTACT));
        watch.sendOwnFrame(0xEF, 0x80, new byte[]{0x06});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> events.contains("NB " + NBConstData.EventBusMsg.SEND_SOS_SMS_SUCC));
        PServer.INSTANCE.querySMSRecord(PSP.INSTANCE.getUserInfoId(), 0, Integer.MAX_VALUE, 10, server);
        waitFor(() -> server.done.contains(PVServerCallback.RequestType.QUERY_SMS_RECORD));
        assertEquals("5550001", ((QuerySMSRecordResponse) server.response).sosSmsVos.get(0).messageReceiver);
        global.destroy();
        nb.destroy();
    }
}
