package cn.selnorex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.selnorex.common.device.DiffUIFromCustomTypeUtil;
import cn.selnorex.common.view.manager.UIManager;
import cn.selnorex.common.view.ui.dialog.CustomNewDialog;
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog;
import cn.selnorex.common.view.ui.reminder.ReminderAddChgUI;
import cn.selnorex.common.view.ui.reminder.ReminderUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedAutomaticTimeUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedSettingUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedTimeFormatUI;
import cn.selnorex.common.view.ui.setting.SettingConnectBindUnbindUI;
import cn.selnorex.common.view.ui.setting.SettingConnectOpenBluetoothTipUI;
import cn.selnorex.common.view.ui.setting.SettingConnectPairResultUI;
import cn.selnorex.common.view.ui.setting.SettingConnectQRCodePairNewUI;
import cn.selnorex.common.view.ui.setting.SettingConnectQRCodeTipUI;
import cn.selnorex.common.view.ui.setting.SettingConnectWatchTypeUI;
import cn.selnorex.common.view.ui.setting.SettingConnectWristBandPairUI;
import cn.selnorex.common.view.ui.setting.SettingGoalsUI;
import cn.selnorex.common.view.ui.setting.SettingSelectHandOrAutomatic;
import cn.selnorex.common.view.ui.widget.WheelLinearLayout;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.util.ModeConvertUtil;
import cn.selnorex.server.mode.device.DeviceInfo;
import cn.selnorex.server.mode.device.PairDeviceNet;

/**
 * The watch jobs walked through the app's own screens, signed in to the stand-in backend, with
 * the stand-in watch: pairing from the scan list (an aigo BW01, a model this build offers), and
 * with an L42A band bound, the dashboard's sync, a reminder, a daily goal, the time format and
 * the unbinding.
 */
public class WatchScreensTest extends AppRun {

    /** a band of the L42A model, by its name */
    private static final String L42A_BAND = "ITING Y1";

    @Before
    public void preparePhone() {
        prepareThePhone();
    }

    // ---- C3/C4

    @Test
    public void aWatchPairedFromTheScanListIsBound() throws Exception {
        watchNamed("aigo-BW01");
        signedIn("pair@example.org");
        // no watch yet: the device settings lead to the pairing start, in this build (aigo) the
        // list of its models
        click(R.id.rb_bottom_settings);
        click(R.id.btn_system_device);
        assertEquals(SettingConnectWatchTypeUI.class, currentScreen());
        tapRow(text(R.string.s_device_type_bw01));
        click(R.id.btn_next);
        assertEquals(SettingConnectOpenBluetoothTipUI.class, currentScreen());
        // pairing by hand, from the scan list: the screen that offers it is opened here, as
        // nothing in this build opens it
        UIManager.INSTANCE.changeUI(SettingSelectHandOrAutomatic.class);
        idle();
        tapRow(text(R.string.s_hand_binding));
        click(R.id.btn_next);
        assertEquals(SettingConnectWristBandPairUI.class, currentScreen());

        // the scan finds the watch; it is picked from the list
        click(R.id.btn_setting_connect_open_scanning);
        WheelCustomDialog list = WheelCustomDialog.Companion.getInstance();
        assertNotNull(list.getView());
        list.getView().findViewById(R.id.tv_ok).performClick();
        // the bind starts a moment after the link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> currentScreen() == SettingConnectPairResultUI.class);
        assertTrue(texts(screen()), shows(screen(), text(R.string.s_pairing_successful_tip)));

        String watchId = "W" + watch.mac.replace(":", "");
        assertEquals(watchId, PSP.INSTANCE.getWatchID());
        assertEquals(watch.mac, PSP.INSTANCE.getMAC());
        assertEquals("P01AGZ", PSP.INSTANCE.getDeviceType());
        DeviceInfo paired = pairedOnTheBackend();
        assertNotNull(paired);
        assertEquals(watchId, paired.deviceId);
        assertEquals(watch.mac, paired.deviceMac);

        // a hybrid watch: its hands are set next
        click(R.id.btn_setting_connect_pair_result_next);
        assertEquals(SettingAdvancedAutomaticTimeUI.class, currentScreen());
    }

    /**
     * C3 by the watch's code (name, address, serial, version; no model): the model chosen is kept
     * on the phone and by the backend's pairing, as the product whose firmware the check asks for.
     */
    @Test
    public void aWatchPairedByItsCodeKeepsItsModel() throws Exception {
        watchNamed("aigo-BW01");
        signedIn("code@example.org");
        // the app's global service, whose start Robolectric only notes: it sets up the weather's location
        ServiceController<GlobalTask> globalTask = Robolectric.buildService(GlobalTask.class).create();
        click(R.id.rb_bottom_settings);
        click(R.id.btn_system_device);
        tapRow(text(R.string.s_device_type_bw01));
        click(R.id.btn_next);
        click(R.id.btn_next);
        assertEquals(SettingConnectQRCodeTipUI.class, currentScreen());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.btn_setting_connect_open_scanning);
        ((SettingConnectQRCodePairNewUI) UIManager.INSTANCE.getCurrentUI())
                .onScanQRCodeSuccess("https://example.org/?Info=aigo-BW01|" + watch.mac.replace(":", "") + "|SN1|1.0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> currentScreen() == SettingConnectPairResultUI.class);
        assertTrue(texts(screen()), shows(screen(), text(R.string.s_pairing_successful_tip)));

        assertEquals("P01AGZ", PSP.INSTANCE.getDeviceType());
        assertEquals("P01AGZ", PSP.INSTANCE.getProductCode());
        DeviceInfo paired = pairedOnTheBackend();
        assertEquals("P01AGZ", paired.deviceType);
        assertEquals("P01AGZ", paired.productCode);
        globalTask.destroy();
    }

    // ---- D1

    @Test
    public void aSyncShowsTheWatchStepsOnTheDashboard() throws Exception {
        signedInWithABand("sync@example.org");
        Calendar today = Calendar.getInstance();
        long now = today.getTimeInMillis();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        watch.addSport(ModeConvertUtil.millisToWatchTime(Math.max(today.getTimeInMillis(), now - 60_000)), 1234, 56);
        assertFalse(shows(screen(), "1234"));

        click(R.id.iv_title_right);
        waitFor(() -> shows(screen(), "1234"));
    }

    // ---- E2

    @Test
    public void aReminderAddedIsKeptOnTheWatch() throws Exception {
        signedInWithABand("remind@example.org");
        click(R.id.rb_bottom_reminders);
        // none on the watch yet: the kinds of reminder to add
        tapRow(text(R.string.s_customize));
        assertEquals(ReminderAddChgUI.class, currentScreen());
        ((TextView) find(R.id.et_personal_reminder)).setText("pills");
        click(R.id.tb_reminder_add_chg_monday);
        click(R.id.tb_reminder_add_chg_friday);
        click(R.id.iv_title_right);
        waitFor(() -> currentScreen() == ReminderUI.class);

        assertEquals(1, watch.getDateReminders().size());
        byte[] reminder = watch.getDateReminders().get(0);
        assertEquals(7, reminder[0]);            // a reminder of the user's own
        assertEquals(1 | 1 << 4, reminder[7]);   // Monday and Friday
        assertEquals(1, reminder[8]);            // on
        assertEquals("pills", new String(Arrays.copyOfRange(reminder, 9, reminder.length), StandardCharsets.UTF_8).trim());
    }

    // ---- F2

    @Test
    public void aDailyGoalSetIsKeptOnTheWatch() throws Exception {
        signedInWithABand("goal@example.org");
        click(R.id.rb_bottom_settings);
        click(R.id.btn_system_device);
        tapRow(text(R.string.s_goals));
        assertEquals(SettingGoalsUI.class, currentScreen());

        // steps: 7000 on a new watch, three entries down the wheel is 10000
        tapRow(text(R.string.s_steps));
        WheelCustomDialog wheel = WheelCustomDialog.Companion.getInstance();
        layout(wheel.getDialog().getWindow().getDecorView());
        WheelView steps = ((WheelLinearLayout) wheel.getView().findViewById(R.id.wll_show)).getmWheelLeft();
        assertEquals("7000", steps.getCurrentItem().toString());
        turn(steps, 3);
        wheel.getView().findViewById(R.id.tv_ok).performClick();
        idle();

        assertEquals(10000, le(watch.getSetting80(0x50), 0));
        assertTrue(shows(screen(), "10000"));
    }

    // ---- G7

    @Test
    public void aTimeFormatSetIsKeptOnTheWatch() throws Exception {
        signedInWithABand("clock@example.org");
        click(R.id.rb_bottom_settings);
        click(R.id.btn_system_device);
        tapRow(text(R.string.s_advanced_settings));
        assertEquals(SettingAdvancedSettingUI.class, currentScreen());
        tapRow(text(R.string.s_time_format));
        assertEquals(SettingAdvancedTimeFormatUI.class, currentScreen());
        // a new watch tells 24 h; the user picks 12 h
        assertEquals(1, watch.getSetting80(0x05)[1]);
        tapRow("12 " + text(R.string.s_h));
        click(R.id.iv_title_right);

        assertEquals(2, watch.getSetting80(0x05)[1]);
        assertEquals(SettingAdvancedSettingUI.class, currentScreen());
    }

    // ---- C5

    @Test
    public void anUnboundWatchIsForgotten() throws Exception {
        signedInWithABand("unbind@example.org");
        assertNotNull(pairedOnTheBackend());
        click(R.id.rb_bottom_settings);
        click(R.id.btn_system_device);
        tapRow(text(R.string.s_unpair));
        assertEquals(SettingConnectBindUnbindUI.class, currentScreen());
        click(R.id.btn_setting_connect_unbind_next);
        // the confirmation
        CustomNewDialog.Companion.getDialog().getView().findViewById(R.id.bt_dialog_positive_button).performClick();
        waitFor(() -> currentScreen() == DiffUIFromCustomTypeUtil.INSTANCE.returnBackStartBindUI());

        assertEquals("", PSP.INSTANCE.getWatchID());
        assertEquals("", PSP.INSTANCE.getMAC());
        assertFalse(PBluetooth.INSTANCE.isConnect());
        assertNull(pairedOnTheBackend());
    }

    // ---- helpers

    /**
     * Signed in with an L42A band bound: the band as its bind left it (set up, in the app's
     * settings and among the backend's pairings), and linked.
     */
    private void signedInWithABand(String email) throws Exception {
        watchNamed(L42A_BAND);
        registerInTheApp(email);
        bindTheWatch("L42A", BIND_SETTING_UP | PVBluetoothCall.BIND_TYPE_GET_DEVICE_VERSION);
        reopenTheApp();
    }

    /** the account's bound watch, as the backend lists it */
    private DeviceInfo pairedOnTheBackend() throws Exception {
        ServerAnswers server = new ServerAnswers();
        PServer.INSTANCE.getPairDevice("", server);
        waitFor(() -> server.done.contains(PVServerCallback.RequestType.GET_PAIR_DEVICE));
        List<DeviceInfo> details = ((PairDeviceNet) server.response).details;
        return details == null || details.isEmpty() ? null : details.get(0);
    }

    /** a slow drag of the wheel by some entries (it shows five at a time), as a finger does */
    private static void turn(WheelView wheel, int entries) {
        float entry = (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 5f;
        assertTrue(entry > 0);
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y - entries * entry, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y - entries * entry, 0));
        idle();
    }

    private static int le(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }
}
