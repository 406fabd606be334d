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
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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
import cn.selnorex.common.view.ui.setting.SettingAllSetUI;
import cn.selnorex.common.view.ui.setting.SettingConnectBindUnbindUI;
import cn.selnorex.common.view.ui.setting.SettingConnectOpenBluetoothTipUI;
import cn.selnorex.common.view.ui.setting.SettingConnectPairResultUI;
import cn.selnorex.common.view.ui.setting.SettingConnectWatchTypeUI;
import cn.selnorex.common.view.ui.setting.SettingConnectWristBandPairUI;
import cn.selnorex.common.view.ui.setting.SettingGoalsUI;
import cn.selnorex.common.view.ui.setting.SettingPhoneBookUI;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgUI;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesHomePageUI;
import cn.selnorex.common.view.ui.setting.SettingSelectHandOrAutomatic;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgScaleUI;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgWidgetUI;
import cn.selnorex.common.view.ui.widget.WheelLinearLayout;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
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

    // ---- D1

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

    // ---- I3, I5

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a tall phone: the widget list below a 240 dp face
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
        assertArrayEquals(Arrays.copyOf(watch.getFaces().get(0), 2), Arrays.copyOf(watch.getImages().get(2), 2));
    }

    // ---- D5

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
