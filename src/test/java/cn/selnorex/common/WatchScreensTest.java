package cn.selnorex.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.CalendarContract;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.view.KeyEvent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;

import org.junit.Before;
import org.litepal.LitePal;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.common.camera.CameraActivity;

import cn.selnorex.common.device.DiffUIFromCustomTypeUtil;
import cn.selnorex.common.utils.ToolUtil;
import cn.selnorex.common.view.manager.UIManager;
import cn.selnorex.common.view.ui.activity.ActivityUI;
import cn.selnorex.common.view.ui.adapter.BaseRecyclerAdapter;
import cn.selnorex.common.view.ui.dialog.CustomNewDialog;
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog;
import cn.selnorex.common.view.ui.reminder.ReminderAddChgUI;
import cn.selnorex.common.view.ui.reminder.ReminderUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedAutomaticTimeUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedDoNotDisturbUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedInactivityAlertUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedSettingUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedTimeFormatUI;
import cn.selnorex.common.view.ui.setting.SettingAllSetUI;
import cn.selnorex.common.view.ui.setting.SettingConnectBindUnbindUI;
import cn.selnorex.common.view.ui.setting.SettingConnectOpenBluetoothTipUI;
import cn.selnorex.common.view.ui.setting.SettingConnectPairResultUI;
import cn.selnorex.common.view.ui.setting.SettingConnectQRCodePairNewUI;
import cn.selnorex.common.view.ui.setting.SettingConnectQRCodeTipUI;
import cn.selnorex.common.view.ui.setting.SettingConnectWatchTypeUI;
import cn.selnorex.common.view.ui.setting.SettingConnectWristBandPairUI;
import cn.selnorex.common.view.ui.setting.SettingGoalsLemovtUI;
import cn.selnorex.common.view.ui.setting.SettingGoalsUI;
import cn.selnorex.common.view.ui.setting.SettingUI;
import cn.selnorex.common.view.ui.setting.SettingUnitTypeUI;
import cn.selnorex.common.view.ui.setting.SettingOTAResultUI;
import cn.selnorex.common.view.ui.setting.SettingOTAUpdatingUI;
import cn.selnorex.common.view.ui.setting.SettingPhoneBookUI;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgUI;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesHomePageUI;
import cn.selnorex.common.view.ui.setting.SettingSelectHandOrAutomatic;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgScaleUI;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgWidgetUI;
import cn.selnorex.common.view.ui.widget.WheelLinearLayout;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.messagepush.service.INotifyServiceInterface;
import cn.selnorex.messagepush.service.NotificationMonitorClientService;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.util.ModeConvertUtil;
import cn.selnorex.server.ServerVal;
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

        pickedFromTheScan();

        String watchId = "W" + watch.mac.replace(":", "");
        assertEquals(watchId, PSP.INSTANCE.getWatchID());
        assertEquals(watch.mac, PSP.INSTANCE.getMAC());
        assertEquals("P01AGZ", PSP.INSTANCE.getDeviceType());
        DeviceInfo paired = pairedOnTheBackend();
        assertNotNull(paired);
        assertEquals(watchId, paired.deviceId);
        assertEquals(watch.mac, paired.deviceMac);

        // a hybrid watch: its hands are set next, here by hand: unlocked, the hour and the minute
        // hand two steps on, then the time synced
        click(R.id.btn_setting_connect_pair_result_next);
        assertEquals(SettingAdvancedAutomaticTimeUI.class, currentScreen());
        click(R.id.btn_system_device);
        click(R.id.btn_next);
        click(R.id.iv_increase);
        click(R.id.btn_next);
        click(R.id.iv_increase);
        // the second hand's step, where the watch has one, then the time
        for (int step = 0; step < 3 && currentScreen() == SettingAdvancedAutomaticTimeUI.class; step++) {
            click(R.id.btn_next);
        }
        assertEquals(SettingAllSetUI.class, currentScreen());
        assertEquals(2, watch.getHand(0));
        assertEquals(2, watch.getHand(1));
    }

    /**
     * The scan of the wrist-band pairing screen finds the watch; it is picked from the list, bound,
     * and the pairing's result shows its success.
     */
    private void pickedFromTheScan() throws Exception {
        click(R.id.btn_setting_connect_open_scanning);
        WheelCustomDialog list = WheelCustomDialog.Companion.getInstance();
        assertNotNull(list.getView());
        list.getView().findViewById(R.id.tv_ok).performClick();
        // the bind starts a moment after the link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> currentScreen() == SettingConnectPairResultUI.class);
        assertTrue(texts(screen()), shows(screen(), text(R.string.s_pairing_successful_tip)));
    }

    /**
     * Pairing the watch in reach, signed in with no watch, on the wrist-band pairing screen of the
     * model (kept as the model list's Next keeps it, for a model this build's list does not
     * offer), on to the home screen.
     */
    private void pairedOnTheWristBandScreen(String email, String model) throws Exception {
        signedIn(email);
        ToolUtil.INSTANCE.setDeviceTypeConfig(model);
        UIManager.INSTANCE.changeUI(SettingConnectOpenBluetoothTipUI.class);
        idle();
        click(R.id.btn_next);
        assertEquals(SettingConnectWristBandPairUI.class, currentScreen());
        pickedFromTheScan();
        click(R.id.btn_setting_connect_pair_result_next);
        waitFor(() -> currentScreen() == ActivityUI.class);
        assertEquals("W" + watch.mac.replace(":", ""), PSP.INSTANCE.getWatchID());
        assertEquals(model, PSP.INSTANCE.getDeviceType());
        assertEquals(PSP.INSTANCE.getWatchID(), pairedOnTheBackend().deviceId);
    }

    /** a sync from the home screen's sync icon, until "Sync complete" shows */
    private void synced() throws Exception {
        syncTapped();
        waitFor(() -> ShadowToast.showedToast(text(R.string.s_sync_finish)));
        assertEquals(ActivityUI.class, currentScreen());
    }

    /** the home screen's sync icon tapped, two seconds after the last sync at least, as the app asks */
    private void syncTapped() throws Exception {
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowToast.reset();
        click(R.id.iv_title_right);
    }

    /** a night's sleep the watch holds, the given number of days ago: from 23:00, deep, light, up at 6:00 */
    private void aNightOnTheWatch(int daysAgo) {
        Calendar evening = Calendar.getInstance();
        evening.add(Calendar.DAY_OF_MONTH, -daysAgo);
        evening.set(Calendar.HOUR_OF_DAY, 23);
        long night = ModeConvertUtil.millisToWatchTime(evening.getTimeInMillis());
        watch.addSleep(night, 0x10);
        watch.addSleep(night + 600, 0x00);
        watch.addSleep(night + 3 * 3600, 0x01);
        watch.addSleep(night + 7 * 3600, 0x11);
    }

    /** a Lemovt watch (W06S) paired on its pairing screen and synced twice, each reading its display, the second its sleep too */
    @Test
    public void aLemovtWatchPairedOnItsScreenSyncsItsDisplayAndSleep() throws Exception {
        watchNamed("W06S 00001");
        pairedOnTheWristBandScreen("w06s@example.org", "W06S");
        assertEquals("A1.2_B5_N1.2", PSP.INSTANCE.getDeviceVersion());
        // the display counts the records left since the last sync deleted them
        syncedTwice("2345");
    }

    /**
     * Two syncs: 1234 steps and a heart rate on the watch, the home screen shows the steps; then
     * 2345 steps more, another heart rate and a night's sleep, the home screen shows the steps
     * given, the night is kept
     */
    private void syncedTwice(String secondSteps) throws Exception {
        long now = ModeConvertUtil.millisToWatchTime(System.currentTimeMillis());
        watch.addSport(now, 1234, 56, 0, 0);
        watch.addHeartRate(now - 1800, 71);
        synced();
        assertTrue(shows(screen(), "1234"));
        watch.addSport(now, 2345, 78, 0, 0);
        watch.addHeartRate(now, 93);
        aNightOnTheWatch(1);
        synced();
        assertTrue(shows(screen(), secondSteps));
        assertEquals(1, LitePal.count(SleepDB.class));
    }

    /** an L28T (a "6E" watch) paired on its pairing screen and synced twice, each keeping the night's sleep, the watch's records deleted once read */
    @Test
    public void anL28TPairedOnItsScreenKeepsTheSleepOfEachSync() throws Exception {
        watchNamed("L28T 00001");
        pairedOnTheWristBandScreen("l28t@example.org", "L28T");
        long now = ModeConvertUtil.millisToWatchTime(System.currentTimeMillis());
        watch.addSport(now, 1234, 56, 0, 0);
        aNightOnTheWatch(2);
        synced();
        assertEquals(1, LitePal.count(SleepDB.class));
        watch.addSport(now, 2345, 78, 0, 0);
        aNightOnTheWatch(1);
        synced();
        assertEquals(2, LitePal.count(SleepDB.class));
        assertEquals(watch.mac, PSP.INSTANCE.getMAC());
        assertTrue(watch.getSleeps().isEmpty());
    }

    /** an L38I_OEM1_Portronics paired on its pairing screen (its version read for the firmware check) and synced twice through its display, heart rates and sleep */
    @Test
    public void anL38IPairedOnItsScreenSyncsItsDisplayHeartRatesAndSleep() throws Exception {
        watchNamed("Yogg Hr 00001");
        pairedOnTheWristBandScreen("yogg@example.org", "L38I_OEM1_Portronics");
        // the display counts all the records, which this sync does not delete
        syncedTwice("3579");
    }

    /**
     * Pairing by the watch's code (name, address, serial, version; no model): the model chosen is kept
     * on the phone and by the backend's pairing, as the product whose firmware the check asks for.
     */
    @Test
    public void aWatchPairedByItsCodeKeepsItsModel() throws Exception {
        pairedByTheCode("code@example.org", "SN1|1.0");

        assertEquals("P01AGZ", PSP.INSTANCE.getDeviceType());
        assertEquals("P01AGZ", PSP.INSTANCE.getProductCode());
        DeviceInfo paired = pairedOnTheBackend();
        assertEquals("P01AGZ", paired.deviceType);
        assertEquals("P01AGZ", paired.productCode);
    }

    /** an NB watch paired by its code, which names its model: the bind reads the watch's IMEI, which the phone keeps for the NB service */
    @Test
    public void anNBWatchPairedByItsCodeKeepsItsImei() throws Exception {
        pairedByTheCode("imei@example.org", "SN2|1.0|WNB11-A");
        assertEquals("WNB11-A", PSP.INSTANCE.getDeviceType());
        assertTrue(PSP.INSTANCE.getIMEI(), PSP.INSTANCE.getIMEI().matches("86[0-9]{13}"));
    }

    /**
     * A BW01 watch in reach and an account signed in; then Settings › device › the BW01 model,
     * paired by the code the scan reads (its name, its address, then the rest given): on to the
     * pairing's result
     */
    private void pairedByTheCode(String email, String rest) throws Exception {
        watchNamed("aigo-BW01");
        signedIn(email);
        // the app's global service, whose start Robolectric only notes: it sets up the weather's location
        ServiceController<GlobalTask> globalTask = Robolectric.buildService(GlobalTask.class).create();
        deviceSetting(R.string.s_device_type_bw01);
        click(R.id.btn_next);
        click(R.id.btn_next);
        assertEquals(SettingConnectQRCodeTipUI.class, currentScreen());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.btn_setting_connect_open_scanning);
        ((SettingConnectQRCodePairNewUI) UIManager.INSTANCE.getCurrentUI()).onScanQRCodeSuccess("https://example.org/?Info=aigo-BW01|" + watch.mac.replace(":", "") + "|" + rest);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> currentScreen() == SettingConnectPairResultUI.class);
        assertTrue(texts(screen()), shows(screen(), text(R.string.s_pairing_successful_tip)));
        globalTask.destroy();
    }

    @Test
    public void aSyncShowsTheWatchStepsOnTheDashboard() throws Exception {
        signedInWithABand("sync@example.org");
        Calendar today = Calendar.getInstance();
        long now = today.getTimeInMillis();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        long time = ModeConvertUtil.millisToWatchTime(Math.max(today.getTimeInMillis(), now - 60_000));
        watch.addSport(time, 1234, 56, 2345, 17);
        watch.addWorkout(time - 600, time, 2, 800, 40, 1000, 10, 120, 70, 6, 300);
        assertFalse(shows(screen(), "1234"));

        click(R.id.iv_title_right);
        waitFor(() -> shows(screen(), "1234"));
        // the distance, the active minutes and the workout kept for the dashboard and the workouts list
        SportCacheDB day = PDB.INSTANCE.getAllDaySumSportDB(Calendar.getInstance());
        assertEquals(2345, day.getDistance());
        assertEquals(17, day.getSportTime());
        waitFor(() -> PDB.INSTANCE.getRealTimeSportListByDesc(0L, Long.MAX_VALUE).size() == 1);
    }

    /** a sync from the home screen: the cards it lays out are changed by no refresh until it takes the new ones, which show the synced steps */
    @Test
    public void theHomeCardsChangeOnlyWhenTheScreenTakesTheSyncedOnes() throws Exception {
        signedInWithABand("cards@example.org");
        watch.addSport(ModeConvertUtil.millisToWatchTime(System.currentTimeMillis()), 1234, 56, 0, 0);
        TestScheduler refresh = new TestScheduler();
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> refresh);
        RecyclerView cards = (RecyclerView) find(R.id.rv_activity_desc);
        syncTapped();
        waitFor(() -> {
            List<?> laidOut = ((BaseRecyclerAdapter<?>) cards.getAdapter()).mDatas;
            List<Object> rows = new ArrayList<>(laidOut);
            refresh.triggerActions();
            assertEquals(rows, laidOut);
            return ShadowToast.showedToast(text(R.string.s_sync_finish));
        });
        RxJavaPlugins.reset();
        assertTrue(shows(cards, "1234"));
    }

    @Test
    public void remindersAddedChangedAndDeletedAreKeptOnTheWatchAndInTheList() throws Exception {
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
        assertEquals("pills", text(reminder));

        // a second one, of another kind: its own (empty) text
        waitFor(() -> shownReminders() == 1);
        click(R.id.fab_reminder);
        tapRow(text(R.string.s_medicine));
        click(R.id.tb_reminder_add_chg_tuesday);
        click(R.id.iv_title_right);
        waitFor(() -> currentScreen() == ReminderUI.class && shownReminders() == 2);
        assertEquals("", text(watch.getDateReminders().get(1)));

        // the first one deleted (in the edit mode), the second switched off: the list, the table and the watch agree
        click(R.id.iv_title_right);
        tapRow(reminderRow(0).findViewById(R.id.iv_item_recycler_edit_del));
        CustomNewDialog.Companion.getDialog().getView().findViewById(R.id.bt_dialog_positive_button).performClick();
        waitFor(() -> watch.getDateReminders().size() == 1 && shownReminders() == 1);
        click(R.id.iv_title_right);
        tapRow(reminderRow(0).findViewById(R.id.tb_item_recycler_edit));
        waitFor(() -> watch.getDateReminders().get(0)[8] == 0);
        idle();
        assertEquals(1, PDB.INSTANCE.getReminderCount());
        assertFalse(PDB.INSTANCE.getReminderList().get(0).isCheck());
        assertFalse(((CompoundButton) reminderRow(0).findViewById(R.id.tb_item_recycler_edit)).isChecked());
    }

    @Test
    public void aDailyGoalSetIsKeptOnTheWatch() throws Exception {
        signedInWithABand("goal@example.org");
        deviceSetting(R.string.s_goals);
        assertEquals(SettingGoalsUI.class, currentScreen());

        // steps: 7000 on a new watch, three entries down the wheel is 10000
        assertEquals("7000", wheelTurned(text(R.string.s_steps), 3));

        assertEquals(10000, le(watch.getSetting80(0x50), 0));
        assertTrue(shows(screen(), "10000"));

        // a turn given up with Cancel is not what the next OK sends
        tapRow(text(R.string.s_steps));
        WheelCustomDialog wheel = WheelCustomDialog.Companion.getInstance();
        layout(wheel.getDialog().getWindow().getDecorView());
        turn(((WheelLinearLayout) wheel.getView().findViewById(R.id.wll_show)).getmWheelLeft(), 2);
        wheel.getView().findViewById(R.id.tv_cancle).performClick();
        idle();
        assertEquals("10000", wheelTurned(text(R.string.s_steps), 0));
        assertEquals(10000, le(watch.getSetting80(0x50), 0));
    }

    /** goals on a "6E" watch: the calories and distance goals go in its own frames, and the screen opened again reads them back */
    @Test
    public void anL28TsGoalsAreKeptInItsOwnFramesAndReadBack() throws Exception {
        signedInWithAnL28T("goal28@example.org");
        deviceSetting(R.string.s_goals);
        wheelTurned(text(R.string.s_calories), 2);
        wheelTurned(text(R.string.s_distance), 2);
        int kcal = le(watch.getSetting6E(0xA201), 0);
        assertEquals(PSP.INSTANCE.getCaloriesGoal(), kcal);
        assertEquals(PSP.INSTANCE.getDistanceGoal() * 1000, le(watch.getSetting6E(0xA202), 0));
        assertTrue(kcal != 350);

        deviceSetting(R.string.s_goals);
        idle();
        assertNotNull(findText(rowShowing(text(R.string.s_calories)), String.valueOf(kcal)));
        assertEquals(kcal, PSP.INSTANCE.getCaloriesGoal());
    }

    /** the brightness of an L28T (five levels) kept in its own frame, and read back when the screen opens again */
    @Test
    public void anL28TsBrightnessIsKeptInItsOwnFrameAndReadBack() throws Exception {
        signedInWithAnL28T("bright28@example.org");
        deviceSetting(R.string.s_advanced_settings);
        tapRow(text(R.string.s_brightness));
        tapRow(text(R.string.s_brightest));
        click(R.id.iv_title_right);
        assertEquals(SettingAdvancedSettingUI.class, currentScreen());
        assertEquals(4, watch.getSetting6E(0x58)[1]);

        tapRow(text(R.string.s_brightness));
        idle();
        assertEquals(4, PSP.INSTANCE.getScreenBrightness());
    }

    @Test
    public void aGoalTurnedToOnTheLemovtWheelReachesTheWatchWhole() throws Exception {
        signedInWithAWatch("lemovt@example.org", "W06S", "W06S 00001");
        deviceSetting(R.string.s_goals);
        assertEquals(SettingGoalsLemovtUI.class, currentScreen());
        layoutTheScreen();
        WheelView steps = ((WheelLinearLayout) ((ViewGroup) find(R.id.layout_wheel_goal)).getChildAt(0)).getmWheelLeft();
        int start = Integer.parseInt(steps.getCurrentItem().toString());
        assertTrue(start >= 1000);
        turn(steps, 3);
        layoutTheScreen();
        int kcal = Integer.parseInt(((TextView) find(R.id.text_cal)).getText().toString());
        int distance = Integer.parseInt(((TextView) find(R.id.text_distance)).getText().toString());
        assertTrue(kcal > 0 && distance > 0);

        // all four goals sent in a row, each in a frame of all five
        click(R.id.text_submit);
        waitFor(() -> currentScreen() == SettingUI.class);
        byte[] goals = watch.getSetting80(0x50);
        assertEquals(start + 3000, le(goals, 0));
        assertEquals(kcal, le(goals, 4));
        assertEquals(distance, le(goals, 8));
        assertEquals(kcal, PSP.INSTANCE.getCaloriesGoal());
    }

    @Test
    public void aTimeFormatSetIsKeptOnTheWatch() throws Exception {
        signedInWithABand("clock@example.org");
        deviceSetting(R.string.s_advanced_settings);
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

    /** the time format on a "6E" watch: 12 h kept in its own frame with the unit (km), and read back when the screen opens again */
    @Test
    public void anL28TsTimeFormatIsKeptInItsOwnFrameAndReadBack() throws Exception {
        signedInWithAnL28T("clock28@example.org");
        deviceSetting(R.string.s_advanced_settings);
        tapRow(text(R.string.s_time_format));
        tapRow("12 " + text(R.string.s_h));
        click(R.id.iv_title_right);
        // bit 0 12 h, bit 5 km
        assertEquals(0x21, watch.getSetting6E(0x34)[0] & 0x21);

        tapRow(text(R.string.s_time_format));
        idle();
        assertEquals(2, PSP.INSTANCE.getTimeFormat());
        assertEquals(0, PSP.INSTANCE.getUnit());
    }

    /** Units on an "80" watch: the watch's miles, behind the app's km, read back when Units opens, and km chosen then reaches the watch */
    @Test
    public void theUnitABW01HoldsIsReadBackOnUnits() throws Exception {
        signedInWithAWatch("unit@example.org", "P01AGZ", "aigo-BW01");
        milesChosenOnUnits();
        theWatchsMilesReadBackAndKmChosen();
        assertEquals(0, watch.getSetting80(0x0C)[0]);
        // a read of the watch's unit that fails leaves the unit shown as it is
        UIManager.INSTANCE.getCurrentUI().getPvBluetoothCallback().onFail(watch.mac, PVBluetoothCallback.BluetoothCommandType.GET_UNIT);
        assertEquals(View.VISIBLE, rowShowing(text(R.string.s_kilograms2)).findViewById(R.id.iv_item_select).getVisibility());
    }

    /** the same on an L28T ("6E"), whose distance goals, with miles chosen, read back in miles on Goals */
    @Test
    public void theUnitAnL28THoldsIsReadBackOnUnitsAndGoals() throws Exception {
        int miles = milesGoalTurnedOnAnL28T("unit28@example.org");
        assertEquals(Math.round(miles * 1609.344), le(watch.getSetting6E(0xA202), 0));
        deviceSetting(R.string.s_goals);
        assertNotNull(findText(rowShowing(text(R.string.s_distance)), String.valueOf(miles)));
        wheelTurned(text(R.string.s_distance), -3);
        deviceSetting(R.string.s_goals);
        assertNotNull(findText(rowShowing(text(R.string.s_distance)), String.valueOf(miles - 3)));

        theWatchsMilesReadBackAndKmChosen();
        assertEquals(0x20, watch.getSetting6E(0x34)[0] & 0x20);
    }

    /** an L28T's distance goal in miles, read on a new connection by the home screen's sync before its unit read: kept and shown in miles */
    @Test
    public void anL28TsGoalInMilesIsReadInMilesOnANewConnection() throws Exception {
        int miles = milesGoalTurnedOnAnL28T("miles28@example.org");
        // the app started again: its new connection holds the unit a new one starts with (km)
        MBluetooth.getBluetoothVar(watch.mac).unit = 0;
        reopenTheApp();
        synced();
        assertEquals(miles, PSP.INSTANCE.getDistanceGoal());
        deviceSetting(R.string.s_goals);
        assertNotNull(findText(rowShowing(text(R.string.s_distance)), String.valueOf(miles)));
    }

    /** an L28T signed in, miles chosen on Units, and its distance goal turned five entries on Goals: the goal in miles */
    private int milesGoalTurnedOnAnL28T(String email) throws Exception {
        signedInWithAnL28T(email);
        milesChosenOnUnits();
        deviceSetting(R.string.s_goals);
        return Integer.parseInt(wheelTurned(text(R.string.s_distance), 5)) + 5;
    }

    /** Units on a W06S, kept by the backend alone: a choice the backend refuses is put back, and not sent again */
    @Test
    public void aUnitTheBackendRefusesOnAW06SIsPutBackAndNotSentAgain() throws Exception {
        signedInWithAWatch("unitw06s@example.org", "W06S", "W06S 00001");
        ServerVal.accessToken = "no longer taken";
        ShadowToast.reset();
        milesChosenOnUnits();
        waitFor(() -> ShadowToast.showedToast(text(R.string.s_failed)));
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, rowShowing(text(R.string.s_kilograms2)).findViewById(R.id.iv_item_select).getVisibility());
        assertEquals(0, PSP.INSTANCE.getUnit());
    }

    private void milesChosenOnUnits() {
        deviceSetting(R.string.s_units);
        assertEquals(SettingUnitTypeUI.class, currentScreen());
        tapRow(text(R.string.s_pounds_and_miles));
    }

    /** the app put back to km behind the watch's back; Units opened again shows the watch's miles, and km is chosen */
    private void theWatchsMilesReadBackAndKmChosen() {
        PSP.INSTANCE.setUnit(0);
        deviceSetting(R.string.s_units);
        assertEquals(1, PSP.INSTANCE.getUnit());
        tapRow(text(R.string.s_kilograms2));
        assertEquals(0, PSP.INSTANCE.getUnit());
    }

    /** Do Not Disturb on an L38I_OEM1_Portronics (its switch 14, set when it is off), switched twice, each done and kept as the watch has it */
    @Test
    public void doNotDisturbOnAnL38IIsDoneAndKeptAsTheWatchHasIt() throws Exception {
        watchNamed("Yogg Hr 00001");
        registerInTheApp("dnd@example.org");
        bindTheWatch("L38I_OEM1_Portronics", BIND_SETTING_UP);
        reopenTheApp();
        deviceSetting(R.string.s_advanced_settings);
        boolean[] kept = new boolean[2];
        for (int round = 0; round < 2; round++) {
            tapRow(text(R.string.s_do_not_disturb));
            assertEquals(SettingAdvancedDoNotDisturbUI.class, currentScreen());
            ShadowToast.reset();
            rowShowing(text(R.string.s_do_not_disturb)).findViewById(R.id.tb_item_switch).performClick();
            click(R.id.iv_title_right);
            waitFor(() -> currentScreen() == SettingAdvancedSettingUI.class);
            assertEquals(text(R.string.s_successful), ShadowToast.getTextOfLatestToast());
            // kept (in its raise-to-wake setting) as on where the watch's switch 14 is off
            kept[round] = PSP.INSTANCE.getRaiseWakeSwitch();
            assertEquals(kept[round], (watch.getSwitches() & (1 << 14)) == 0);
        }
        assertTrue(kept[0] != kept[1]);
    }

    @Test
    public void anInactivityAlertSetIsKeptOnTheWatch() throws Exception {
        signedInWithABand("sit@example.org");
        // the watch as its user left it: the alert off, each hour from 8 to 20
        WatchAnswers bluetooth = new WatchAnswers();
        PBluetooth.INSTANCE.setInactivityAlert(bluetooth, 0, 0, 60, 8, 0, 20, 0);
        waitFor(() -> bluetooth.done.contains(PVBluetoothCallback.BluetoothCommandType.SET_INACTIVITY_ALERT));
        deviceSetting(R.string.s_advanced_settings);
        tapRow(text(R.string.s_inactivity_alert));
        assertEquals(SettingAdvancedInactivityAlertUI.class, currentScreen());

        // on, on Mondays, every 75 minutes (the wheel's next entry)
        rowShowing(text(R.string.s_inactivity_alert)).findViewById(R.id.tb_item_switch).performClick();
        click(R.id.tb_reminder_add_chg_monday);
        wheelTurned(text(R.string.s_after), 1);
        click(R.id.iv_title_right);

        waitFor(() -> currentScreen() == SettingAdvancedSettingUI.class);
        assertArrayEquals(new byte[]{1, 1, 75, 8, 0, 20, 0}, watch.getSetting80(0x5E));
    }

    @Test
    public void anUnboundWatchIsForgotten() throws Exception {
        signedInWithABand("unbind@example.org");
        assertNotNull(pairedOnTheBackend());
        String watchID = PSP.INSTANCE.getWatchID(), deviceType = PSP.INSTANCE.getDeviceType();
        deviceSetting(R.string.s_unpair);
        assertEquals(SettingConnectBindUnbindUI.class, currentScreen());
        click(R.id.btn_setting_connect_unbind_next);
        // the confirmation
        CustomNewDialog.Companion.getDialog().getView().findViewById(R.id.bt_dialog_positive_button).performClick();
        waitFor(() -> currentScreen() == DiffUIFromCustomTypeUtil.INSTANCE.returnBackStartBindUI());

        assertEquals("", PSP.INSTANCE.getWatchID());
        assertEquals("", PSP.INSTANCE.getMAC());
        // the watch just unpaired is still named as the last one
        assertEquals(watchID, PSP.INSTANCE.getLastWatchID());
        assertEquals(deviceType, PSP.INSTANCE.getLastDeviceType());
        assertFalse(PBluetooth.INSTANCE.isConnect());
        assertNull(pairedOnTheBackend());
    }

    // ---- the background service (GlobalTask), created as Android does on MainActivity's start

    @Test
    public void theServiceSendsTheCalendarAndAsksForARating() throws Exception {
        TestScheduler poll = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> poll);
        signedInWithABand("service@example.org");
        ServiceController<GlobalTask> service = Robolectric.buildService(GlobalTask.class).create().startCommand(0, 0);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        // an event added to the phone's calendar reaches the watch's day view
        long tomorrow = System.currentTimeMillis() + 24 * 3600_000L;
        ShadowContentResolver phone = shadowOf(activity.getContentResolver());
        phone.setCursor(CalendarContract.Calendars.CONTENT_URI, rows("_id calendar_displayName visible", 1L, "Home", 1));
        phone.setCursor(CalendarContract.Events.CONTENT_URI, rows("_id title eventLocation dtstart dtend rrule deleted account_type",
                7L, "Dentist", "Main St", tomorrow, 0L, null, 0, "local"));
        phone.setCursor(CalendarContract.Reminders.CONTENT_URI, rows("minutes", 30));
        activity.getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
        waitFor(() -> watch.getSetting80(0x7A) != null && new String(watch.getSetting80(0x7A), StandardCharsets.UTF_8).contains("Dentist"));
        assertNotNull(watch.getSetting80(0x7B));
        // a weekly event begun a year ago reaches it with its coming days (the app reads the calendar again after 3 s)
        phone.setCursor(CalendarContract.Calendars.CONTENT_URI, rows("_id calendar_displayName visible", 1L, "Home", 1));
        phone.setCursor(CalendarContract.Events.CONTENT_URI, rows("_id title eventLocation dtstart dtend rrule deleted account_type",
                8L, "Gym", "Park", tomorrow - 52 * 7 * 24 * 3600_000L, 0L, "FREQ=WEEKLY", 0, "local"));
        phone.setCursor(CalendarContract.Reminders.CONTENT_URI, rows("minutes", 30));
        Thread.sleep(3000);
        activity.getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
        waitFor(() -> new String(watch.getSetting80(0x7A), StandardCharsets.UTF_8).contains("Gym"));

        // the poll's third minute starts its sync, and with it the rating check, a week after the last prompt
        PSP.INSTANCE.setLastExperienceTime(0);
        poll.advanceTimeBy(3, TimeUnit.MINUTES);
        idle();
        assertNotNull(findText(CustomNewDialog.Companion.getDialog().getView(), text(R.string.s_star_enjoy_btn_yes)));
        RxJavaPlugins.reset();
        service.destroy();
    }

    // ---- a quick reply the watch starts, handed on by the service

    @Test
    public void aQuickReplyFromTheWatchAnswersTheMessage() throws Exception {
        signedInWithABand("reply@example.org");
        ServiceController<GlobalTask> service = Robolectric.buildService(GlobalTask.class).create().startCommand(0, 0);

        // a message with a reply action reaches the watch, which answers it with its quick reply 0x12, in
        // the phone's language (German: "Gleich")
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        NotificationCompat.Action reply = new NotificationCompat.Action.Builder(0, "Reply", PendingIntent.getBroadcast(app, 0, new Intent("reply"), 0))
                .addRemoteInput(new RemoteInput.Builder("text").build()).build();
        Notification message = new NotificationCompat.Builder(app, "messages").setContentTitle("Tom").setContentText("Lunch?")
                .extend(new NotificationCompat.WearableExtender().addAction(reply)).build();
        NotificationMonitorClientService monitor = Robolectric.buildService(NotificationMonitorClientService.class).create().get();
        INotifyServiceInterface listener = (INotifyServiceInterface) monitor.onBind(null);
        StatusBarNotification posted = new StatusBarNotification("com.whatsapp", "com.whatsapp", 1,
                null, Process.myUid(), Process.myPid(), message, Process.myUserHandle(), null, System.currentTimeMillis());
        byte[] none = watch.getSetting80(0x7C);
        listener.serStatusBarData(posted);
        waitFor(() -> watch.getSetting80(0x7C) != none);
        byte[] shown = watch.getSetting80(0x7C);
        RuntimeEnvironment.setQualifiers("+de");
        watch.sendOwnFrame(0xEF, 0x80, new byte[]{0x07, 0x12, shown[3], shown[4], shown[5], shown[6]});
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals("Gleich", RemoteInput.getResultsFromIntent(shadowOf(app).getBroadcastIntents().get(0)).getCharSequence("text").toString());
        // answered: the phone clears the message
        listener.removeStatusBar(posted);
        service.destroy();
    }

    // ---- the music and camera keys of the model whose code handles them

    @Test
    public void theWatchsMusicAndCameraKeysWorkThePhone() throws Exception {
        watchNamed("Yogg Hr");
        registerInTheApp("keys@example.org");
        bindTheWatch("L38I_OEM1_Portronics", BIND_SETTING_UP);
        reopenTheApp();
        watch.sendOwnFrame(0xD0, 0x80, new byte[]{0x00});
        watch.sendOwnFrame(0xD0, 0x80, new byte[]{0x01});
        watch.sendOwnFrame(0xD0, 0x80, new byte[]{0x03});
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        waitFor(() -> audio.getDispatchedMediaKeyEvents().size() == 6);
        List<KeyEvent> keys = audio.getDispatchedMediaKeyEvents();
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT),
                Arrays.asList(keys.get(0).getKeyCode(), keys.get(2).getKeyCode(), keys.get(4).getKeyCode()));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        watch.sendOwnFrame(0xEF, 0x80, new byte[]{0x03, 0, 0, 0});
        File photos = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        waitFor(() -> photos.list() != null && photos.list().length == 1);
        camera.pause().stop().destroy();
    }

    /** a cursor of the phone's provider: its columns, then the values of its one row */
    private static RoboCursor rows(String columns, Object... row) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns.split(" ")));
        cursor.setResults(new Object[][]{row});
        return cursor;
    }

    @Test
    public void aFirmwareUpdateGoesToTheWatch() throws Exception {
        signedInWithABand("ota@example.org");
        byte[] firmware = new byte[2000];
        new Random(14).nextBytes(firmware);
        backend.addFirmware("L42A", "N", "1.3", "0", false, "l42a.bin", firmware);
        // the timed check finds it, the banner shows; OK on the update dialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> find(R.id.iv_title_update).isShown());
        click(R.id.iv_title_update);
        waitFor(() -> CustomNewDialog.Companion.getDialog() != null);
        CustomNewDialog.Companion.getDialog().getView().findViewById(R.id.bt_dialog_positive_button).performClick();
        assertEquals(SettingOTAUpdatingUI.class, currentScreen());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> currentScreen() == SettingOTAResultUI.class);
        assertArrayEquals(firmware, watch.getImages().get(0));

        // the band's firmware on the device info (its Nordic part)
        click(R.id.rb_bottom_settings);
        click(R.id.btn_setting_system);
        tapRow(text(R.string.s_info));
        waitFor(() -> shows(screen(), "F 1.2"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a tall phone: the widget list below a 240 dp face
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures drawn for real
    public void aCustomWatchFaceMadeIsSentToTheWatch() throws Exception {
        signedInWithAWatch("myface@example.org", "WNB11-A", "WNB11-A 0001");
        deviceSetting(R.string.s_watch_face);
        click(R.id.btn_select_my_watch_face);
        assertEquals(SettingWatchFacesHomePageUI.class, currentScreen());
        // a new face of the default picture, with its widgets
        click(R.id.wfhp_setting_watch_face_home_page_add);
        assertEquals(SettingWatchFacesAddChgUI.class, currentScreen());
        click(R.id.setting_watch_face_custom_widget);
        assertEquals(SettingWatchFacesAddChgWidgetUI.class, currentScreen());
        // steps on the face (its first free place, the top), then the second tick marks
        tapTile(text(R.string.s_steps));
        tapTile(text(R.string.s_watch_face));
        assertEquals(SettingWatchFacesAddChgScaleUI.class, currentScreen());
        layoutTheScreen();
        findList(screen()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wfi_watch_face_scale_right).performClick();
        idle();
        assertEquals(SettingWatchFacesAddChgWidgetUI.class, currentScreen());
        click(R.id.iv_title_right);
        // the face saved in the first of its ten places, with what was chosen
        click(R.id.iv_title_right);
        assertEquals(SettingWatchFacesHomePageUI.class, currentScreen());
        assertEquals("255,255,120,60,255,255,255,255,255,255,255,255,255,255,255,255,1,255,255,255",
                PSP.INSTANCE.getSPValue(PublicConstant.SP_WATCH_FACE_XY + 1, 1));

        // sent: the watch gives it a number and an address, keeps its layout, then takes its picture
        click(R.id.wfhp_setting_watch_face_home_page_01);
        CustomNewDialog.Companion.getDialog().getView().findViewById(R.id.bt_dialog_positive_button).performClick();
        waitFor(() -> text(R.string.s_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, watch.getFaces().size());
        assertArrayEquals(new byte[]{1, 1, -1, -1, -1, 120, 60}, Arrays.copyOfRange(watch.getFaces().get(0), 2, 9));
        assertEquals(3, watch.getImages().size());
        assertEquals(240 * 240 * 2 + 140 * 140 * 2, watch.getImages().get(1).length);
        // its picture: the face's picture shows under the hands, not one flat colour
        byte[] picture = watch.getImages().get(1);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 240 * 240 * 2; i += 2) {
            colours.add((picture[i] & 0xFF) | (picture[i + 1] & 0xFF) << 8);
        }
        assertTrue(colours.toString(), colours.size() > 2);
        assertArrayEquals(Arrays.copyOf(watch.getFaces().get(0), 2), Arrays.copyOf(watch.getImages().get(2), 2));
    }

    @Test
    public void anHrvMeasuredByTheWatchComesBack() throws Exception {
        signedInWithAWatch("hrv@example.org", "WNB11-A", "WNB11-A 0002");
        deviceSetting(R.string.s_heart_rate);
        tapRow(text(R.string.s_heart_variability));
        click(R.id.text_measure);
        // the watch measures and turns the measuring off; the app looks a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment measuring = (DialogFragment) activity.getFragmentManager().findFragmentByTag("HeartRateVariabilityDialog");
        waitFor(() -> measuring.getDialog().findViewById(R.id.layout_collect_success).getVisibility() == View.VISIBLE);

        assertEquals(1, watch.getMoods().size());
        assertEquals(30, PSP.INSTANCE.getLastFatigue());
    }

    // ---- G: the phone book

    @Test
    public void thePhoneBookPickedGoesToTheWatch() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        signedInWithAWatch("book@example.org", "L42B", "L42B 0001");
        deviceSetting(R.string.s_phone_book);
        waitFor(() -> shows(screen(), "Bea Hall"));
        click(R.id.cb_setting_phone_book);
        click(R.id.btn_setting_phone_book_done);
        // the contacts go one after another; done, the app goes back to the book
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> currentScreen() == SettingPhoneBookUI.class);

        assertEquals(2, watch.getContacts().size());
        assertEquals("13800000001\u0000Ann Lee", new String(watch.getContacts().get(0), StandardCharsets.UTF_8));
    }

    /** the phone's contacts: two */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] arguments, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String[] contact : new String[][]{{"Ann Lee", "13800000001"}, {"Bea Hall", "13800000002"}}) {
                cursor.newRow().add(columns[0], contact[0]).add(columns[1], contact[1]).add(columns[2], contact[0]);
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] arguments) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    // ---- helpers

    private static String text(byte[] dateReminder) {
        return new String(Arrays.copyOfRange(dateReminder, 9, dateReminder.length), StandardCharsets.UTF_8).trim();
    }

    private static int shownReminders() {
        return UIManager.INSTANCE.getCurrentUI() instanceof ReminderUI ? ((ReminderUI) UIManager.INSTANCE.getCurrentUI()).getReminderItems().size() : -1;
    }

    private View reminderRow(int position) {
        layoutTheScreen();
        return ((RecyclerView) find(R.id.rv_reminder)).findViewHolderForAdapterPosition(position).itemView;
    }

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

    /** Signed in with an L28T (a "6E" watch) bound, as its bind left it, and linked */
    private void signedInWithAnL28T(String email) throws Exception {
        watchNamed("L28T 00001");
        registerInTheApp(email);
        bindTheWatch("L28T", BIND_SETTING_UP | PVBluetoothCall.BIND_TYPE_PROTOCOL_6E);
        reopenTheApp();
    }

    /** taps the row that shows the text, then turns the wheel it opens by some entries and confirms it; what the wheel showed first */
    private String wheelTurned(String row, int entries) {
        tapRow(row);
        WheelCustomDialog wheel = WheelCustomDialog.Companion.getInstance();
        layout(wheel.getDialog().getWindow().getDecorView());
        WheelView left = ((WheelLinearLayout) wheel.getView().findViewById(R.id.wll_show)).getmWheelLeft();
        String first = left.getCurrentItem().toString();
        turn(left, entries);
        wheel.getView().findViewById(R.id.tv_ok).performClick();
        idle();
        return first;
    }

    /** taps the tile of the widget list that shows the text (its image takes the tap) */
    private void tapTile(String text) {
        layoutTheScreen();
        ((android.view.ViewGroup) findText(screen(), text).getParent()).getChildAt(0).performClick();
        idle();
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
