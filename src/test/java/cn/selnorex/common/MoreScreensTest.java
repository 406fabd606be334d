package cn.selnorex.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import cn.selnorex.common.model.DiscPoint;
import cn.selnorex.common.view.manager.UIManager;
import cn.selnorex.common.view.ui.ShareUI;
import cn.selnorex.common.view.ui.activity.ActivityDetailStepUI;
import cn.selnorex.common.view.ui.activity.ActivityExerciseUI;
import cn.selnorex.common.view.ui.dialog.CustomNewDialog;
import cn.selnorex.common.view.ui.payment.PaymentBankCardAddNumberUI;
import cn.selnorex.common.view.ui.payment.PaymentBankCardVerifyCodeUI;
import cn.selnorex.common.view.ui.payment.PaymentDebitCardPasswordUI;
import cn.selnorex.common.view.ui.payment.PaymentUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedCaloriesTypeUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedPresetAnswersUI;
import cn.selnorex.common.view.ui.setting.SettingAdvancedSettingUI;
import cn.selnorex.common.view.ui.setting.SettingInfoUI;
import cn.selnorex.common.view.ui.setting.SettingNotificationUI;
import cn.selnorex.common.view.ui.setting.SettingUI;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesDefaultUI;
import cn.selnorex.common.view.ui.setting.SettingX3056WatchFaceUI;
import cn.selnorex.common.view.ui.reminder.ReminderUI;
import cn.selnorex.common.view.ui.shortcutSettings.DiscEditSettingsUI;
import cn.selnorex.common.view.ui.shortcutSettings.KeySecondTimeZoneUI;
import cn.selnorex.common.view.ui.shortcutSettings.ShortcutPresetSettingsUI;
import cn.selnorex.common.view.ui.shortcutSettings.ShortcutSettingsUI;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.ShortcutWatchKeysDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;

/**
 * More jobs walked through the app's own screens, signed in to the stand-in backend, with the
 * stand-in watch where a job needs one: a day's steps in detail, a phone event switched off on the
 * watch, a built-in watch face, a watch key's function, a bank card added to the wallet, and the
 * watch's version on the device info.
 */
public class MoreScreensTest extends AppRun {

    @Before
    public void thePhone() {
        prepareThePhone();
    }

    @Test
    public void aDayOfStepsShowsItsRecords() throws Exception {
        signedIn("steps@example.org");
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long day = today.getTimeInMillis();
        PDB.INSTANCE.addSportCacheList(Arrays.asList(sport(day + 3600_000L, 1000), sport(day + 7200_000L, 234),
                sport(day - 12 * 3600_000L, 500)));

        // the steps card of the dashboard
        RecyclerView cards = (RecyclerView) find(R.id.rv_activity_desc);
        waitFor(() -> shows(cards, text(R.string.s_steps)));
        tapText(cards, text(R.string.s_steps));
        assertEquals(ActivityDetailStepUI.class, currentScreen());
        waitFor(() -> "1234".equals(detailValue()));

        // the day before
        click(R.id.iv_activity_pre);
        waitFor(() -> "500".equals(detailValue()));
    }

    @Test
    public void aWorkoutShowsItsStartTime() throws Exception {
        signedInWithAWatch("workout@example.org", "L42A", "ITING Y1");
        // a workout at 10:30 today, as the sync keeps it: its start and end in seconds
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 30);
        long seconds = start.getTimeInMillis() / 1000;
        PDB.INSTANCE.addRealTimeSportList(Collections.singletonList(new RealTimeSportDB(seconds, 800, 40000, 600, 10, 95, seconds + 600, 1)));

        RecyclerView cards = (RecyclerView) find(R.id.rv_activity_desc);
        waitFor(() -> shows(cards, text(R.string.s_steps)));
        tapRow(rowShowing(cards, text(R.string.s_exercise)));
        assertEquals(ActivityExerciseUI.class, currentScreen());
        waitFor(() -> texts(screen()).contains("10:30"));
    }

    @Test
    public void aPhoneEventSwitchedOffIsKeptOnTheWatch() throws Exception {
        signedInWithAWatch("calls@example.org", "L42A", "ITING Y1");
        // the watch as its user left it: incoming calls on, with their vibration
        WatchAnswers bluetooth = new WatchAnswers();
        PBluetooth.INSTANCE.setShockMode(bluetooth, 2, 1);
        PBluetooth.INSTANCE.setSwitchSetting(bluetooth, 4, true);
        waitFor(() -> bluetooth.done.contains(PVBluetoothCallback.BluetoothCommandType.SET_SWITCH));
        assertEquals(1 << 4, watch.getSwitches());

        deviceSetting(R.string.s_notifications);
        assertEquals(SettingNotificationUI.class, currentScreen());
        // the screen shows what the watch tells
        waitFor(() -> callToggle().isChecked());

        callToggle().performClick();
        idle();
        waitFor(() -> !PSP.INSTANCE.getCallSwitch());
        assertEquals(0, watch.getSwitches());
        assertFalse(callToggle().isChecked());
    }

    @Test
    public void aBuiltInFacePickedIsOnTheWatch() throws Exception {
        signedInWithAWatch("face@example.org", "L42A", "ITING Y1");
        deviceSetting(R.string.s_watch_face);
        assertEquals(SettingWatchFacesDefaultUI.class, currentScreen());
        assertNotEquals(3, watch.getSetting80(0x05)[5]);

        // the fourth face: the right one of the second row
        RecyclerView faces = findList(screen());
        assertNotNull(faces);
        layoutTheScreen();
        RecyclerView.ViewHolder row = faces.findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        row.itemView.findViewById(R.id.wfi_watch_face_scale_right).performClick();
        waitFor(() -> currentScreen() == SettingUI.class);

        assertEquals(3, watch.getSetting80(0x05)[5]);
        assertEquals(3, PSP.INSTANCE.getBackgroundStyle());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a tall phone: the dial editor's list sits below a 260 dp dial
    @SuppressWarnings("unchecked")
    public void aFunctionPutOnAWatchKeyIsKept() throws Exception {
        signedInWithAWatch("keys@example.org", "X3056", "X3056 00001");
        View tab = activity.findViewById(R.id.rb_bottom_shortcut_settings);
        assertEquals(View.VISIBLE, tab.getVisibility());
        click(R.id.rb_bottom_shortcut_settings);
        assertEquals(ShortcutSettingsUI.class, currentScreen());

        // the date on the first key
        onTheFirstKey(1);

        // a preset holds the dial too: all calls at twelve o'clock, the whole named "Work"
        click(R.id.btn_system_device);
        layoutTheScreen();
        View dial = find(R.id.dv_show);
        DiscPoint twelve = ((DiscPoint[]) field(dial, "slots"))[0];
        tap(dial, twelve.getEndX(), twelve.getEndY());
        assertEquals(DiscEditSettingsUI.class, currentScreen());
        tapRow(rowShowing((RecyclerView) find(R.id.rv_disc_show), "全部电话"));
        click(R.id.iv_title_right);
        assertEquals(ShortcutSettingsUI.class, currentScreen());
        click(R.id.iv_title_right);
        named("Work");
        waitFor(() -> PDB.INSTANCE.getDiscSettingsWithName("Work").size() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the keys saved
        click(R.id.btn_setting_system);
        click(R.id.iv_title_right);

        waitFor(() -> !PDB.INSTANCE.getShortcutWatchKeys().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(new byte[]{1, -1, -1}, watch.getSetting80(0x2E));
        ShortcutWatchKeysDB kept = PDB.INSTANCE.getShortcutWatchKeys().get(0);
        assertEquals("Work", kept.getName());
        assertEquals(1, kept.getKey0());
        assertEquals(-1, kept.getKey1());
        assertEquals(-1, kept.getKey2());
        // the dial's position on the watch too: time 0, all calls, no text; then in the database
        assertEquals(1, watch.getDialPointers().size());
        assertArrayEquals(new byte[]{0, 0, 0, 0}, watch.getDialPointers().get(0));
        assertEquals(1, PDB.INSTANCE.getDiscSettingsWithName("Work").size());
        // a second preset named in the same visit, all messages at one o'clock added: "Work" keeps its own
        click(R.id.btn_system_device);
        layoutTheScreen();
        DiscPoint one = ((DiscPoint[]) field(find(R.id.dv_show), "slots"))[1];
        tap(find(R.id.dv_show), one.getEndX(), one.getEndY());
        tapRow(rowShowing((RecyclerView) find(R.id.rv_disc_show), "全部短信"));
        click(R.id.iv_title_right);
        click(R.id.iv_title_right);
        named("Gym");
        waitFor(() -> PDB.INSTANCE.getDiscSettingsWithName("Gym").size() == 2);
        assertEquals(1, PDB.INSTANCE.getDiscSettingsWithName("Work").size());
        // and a third right after, the dial as it stands
        click(R.id.iv_title_right);
        named("Rest");
        waitFor(() -> PDB.INSTANCE.getDiscSettingsWithName("Rest").size() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the presets, from the title bar
        click(R.id.iv_title_presets);
        assertEquals(ShortcutPresetSettingsUI.class, currentScreen());
        assertNotNull(rowShowing("Work"));

        // the movement bench asks the watch for its dial pointers: their count, then each
        UIManager.INSTANCE.changeUI(SettingX3056WatchFaceUI.class);
        click(R.id.rb_dial);
        click(R.id.btn_query);
        click(R.id.iv_title_right);
        waitFor(() -> ((TextView) find(R.id.tv_query)).getText().toString().startsWith("array: "));
    }

    @Test
    public void theSecondTimeZoneKeyShowsItsCity() throws Exception {
        signedInWithAWatch("zone@example.org", "X3056", "X3056 00003");
        click(R.id.rb_bottom_shortcut_settings);
        // the second time zone on the first key, then the key opened: the city of a new app
        RectF firstKey = onTheFirstKey(0);
        tap(find(R.id.wecv_show), firstKey.centerX(), firstKey.centerY());
        assertEquals(KeySecondTimeZoneUI.class, currentScreen());
        assertEquals("Beijing,China", ((TextView) find(R.id.tv_second_time_zone)).getText().toString());
    }

    // ---- this build's own watch answers from its own settings and keeps what is set

    @Test
    public void theWatchsOwnSettingsAreReadAndChangesKept() throws Exception {
        signedInWithAWatch("own@example.org", "P01AGZ", "aigo-BW01");
        // the heart-rate settings as a new watch holds them: the alarm at 50 to 150
        deviceSetting(R.string.s_heart_rate);
        waitFor(() -> PSP.INSTANCE.getHeartRateMax() == 150);

        // left hand mode on, resting calories and a preset answer
        deviceSetting(R.string.s_advanced_settings);
        rowShowing(text(R.string.s_left_handy_mode)).findViewById(R.id.tb_item_switch).performClick();
        idle();
        assertArrayEquals(new byte[]{1}, watch.getSetting80(0x31));
        tapRow(text(R.string.s_calories_type));
        assertEquals(SettingAdvancedCaloriesTypeUI.class, currentScreen());
        tapRow(text(R.string.s_active_resting_calories));
        click(R.id.iv_title_right);
        assertEquals(SettingAdvancedSettingUI.class, currentScreen());
        assertArrayEquals(new byte[]{1}, watch.getSetting80(0x60));
        // the preset answers: opened here, as only another build's package offers them
        UIManager.INSTANCE.changeUI(SettingAdvancedPresetAnswersUI.class);
        idle();
        click(R.id.fab_reminder);
        named("On my way");
        waitFor(() -> watch.getReplies().contains("On my way"));

        // a reminder of the user's own, in this watch's reminder command: its vibration after the record
        click(R.id.rb_bottom_reminders);
        tapRow(text(R.string.s_customize));
        ((TextView) find(R.id.et_personal_reminder)).setText("pills");
        click(R.id.tb_reminder_add_chg_monday);
        click(R.id.iv_title_right);
        waitFor(() -> currentScreen() == ReminderUI.class);
        byte[] reminder = watch.getDateReminders().get(0);
        assertEquals("pills", new String(Arrays.copyOfRange(reminder, 10, reminder.length), StandardCharsets.UTF_8));
        // read back from the watch into the reminder table as typed
        WatchAnswers read = new WatchAnswers();
        PBluetooth.INSTANCE.getReminder(read, 1);
        waitFor(() -> read.done.contains(PVBluetoothCallback.BluetoothCommandType.GET_REMINDER));
        assertEquals("pills", PDB.INSTANCE.getReminderList().get(0).getContent());
    }

    @Test
    public void aBankCardAddedIsInTheWallet() throws Exception {
        signedInWithAWatch("wallet@example.org", "WBT21-A", "WBT21-A 0001");
        click(R.id.rb_bottom_payments);
        assertEquals(PaymentUI.class, currentScreen());
        assertFalse(shows(screen(), "***************0123"));

        click(R.id.btn_payment_add_bank_card);
        assertEquals(PaymentBankCardAddNumberUI.class, currentScreen());
        ((TextView) find(R.id.et_payment_bank_card_cardholder)).setText("Ann Lee");
        ((TextView) find(R.id.et_payment_bank_card_number)).setText("6222021234567890123");
        click(R.id.btn_payment_add_bank_card_next);
        // nineteen digits: a debit card, its password next
        assertEquals(PaymentDebitCardPasswordUI.class, currentScreen());
        ((TextView) find(R.id.et_payment_debit_card_traders_password)).setText("135790");
        click(R.id.btn_payment_add_debit_card_next);
        assertEquals(PaymentBankCardVerifyCodeUI.class, currentScreen());
        click(R.id.btn_payment_add_bank_card_get_verify_code);
        ((TextView) find(R.id.et_payment_bank_card_phone_number)).setText("13800000000");
        ((TextView) find(R.id.et_payment_bank_card_verify_code)).setText("4321");
        click(R.id.btn_payment_bank_card_verify_code_next);

        assertEquals(PaymentUI.class, currentScreen());
        assertTrue(shows(screen(), "***************0123"));
    }

    @Test
    public void aBankCardOfABankGoesToTheNfcWatch() throws Exception {
        signedInWithAWatch("nfc@example.org", "WNB11-A", "WNB11-A 0001");
        click(R.id.rb_bottom_payments);
        click(R.id.btn_payment_add_bank_card);
        ((TextView) find(R.id.et_payment_bank_card_cardholder)).setText("Ann Lee");
        ((TextView) find(R.id.et_payment_bank_card_number)).setText("6222 0212 3456 7890 123");
        click(R.id.btn_payment_add_bank_card_next);
        // an ICBC card number: supported, it goes to the watch
        waitFor(() -> watch.getCards().size() == 1);
    }

    @Test
    @Config(shadows = ScanningPhone.class)
    public void aSharedSummaryGoesToTheChosenApp() throws Exception {
        signedIn("share@example.org");
        click(R.id.iv_title_share);
        assertEquals(ShareUI.class, currentScreen());
        ((ViewPager) find(R.id.vp_share_background)).setCurrentItem(1);
        click(R.id.img_share);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the second target, the chat app's moments
        ComponentName moments = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        IntentFilter sharing = new IntentFilter(Intent.ACTION_SEND);
        sharing.addCategory(Intent.CATEGORY_DEFAULT);
        sharing.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(moments);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(moments, sharing);
        GridView targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_share);
        View second = targets.getAdapter().getView(1, null, targets);
        assertNotNull(findText(second, text(R.string.s_wechat_moments)));
        while (shadowOf(activity).getNextStartedActivity() != null) {
            idle();
        }
        targets.performItemClick(second, 1, 1);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(ShadowToast.getTextOfLatestToast(), sent);
        assertEquals(moments, sent.getComponent());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PublicVar.INSTANCE.getAuthority(), image.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image)));
    }

    /** the phone's media scanner: a saved picture is scanned and reported */
    @Implements(MediaScannerConnection.class)
    public static class ScanningPhone {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener done) {
            done.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    @Test
    public void theDeviceInfoShowsTheWatchVersion() throws Exception {
        signedInWithAWatch("info@example.org", "X3056", "X3056 00002");
        click(R.id.rb_bottom_settings);
        click(R.id.btn_setting_system);
        tapRow(text(R.string.s_info));
        assertEquals(SettingInfoUI.class, currentScreen());

        // the bind did not read the version: the screen asks the watch (A1.2_B5)
        waitFor(() -> shows(screen(), "F 1.2"));
        assertTrue(shows(screen(), "W" + watch.mac.replace(":", "")));
    }

    // ---- helpers

    private static SportCacheDB sport(long time, int steps) {
        SportCacheDB db = new SportCacheDB();
        db.setTimeStamp(time);
        db.setStep(steps);
        db.setIsUpdateIng(1);
        return db;
    }

    private String detailValue() {
        return ((TextView) find(R.id.tv_activity_detail_value)).getText().toString();
    }

    /** the incoming-call switch of the notification list */
    private CompoundButton callToggle() {
        return (CompoundButton) rowShowing(text(R.string.s_income_call)).findViewById(R.id.tb_item_switch);
    }

    /** the dialog that asks for a name, answered with name */
    private void named(String name) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof CustomNewDialog && ((CustomNewDialog) fragment).getDialogEditText() != null) {
                ((CustomNewDialog) fragment).getDialogEditText().setText(name);
                fragment.getView().findViewById(R.id.bt_dialog_positive_button).performClick();
                return;
            }
        }
        fail("no name asked");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** a function of the watch keys' view tapped, then the first key (returned): the function goes on it */
    @SuppressWarnings("unchecked")
    private RectF onTheFirstKey(int function) throws Exception {
        layoutTheScreen();
        View keys = find(R.id.wecv_show);
        RectF rect = ((List<RectF>) field(keys, "functionRects")).get(function);
        tap(keys, rect.centerX(), rect.centerY());
        RectF firstKey = ((RectF[]) field(keys, "keyRects"))[0];
        tap(keys, firstKey.centerX(), firstKey.centerY());
        return firstKey;
    }

    /** a finger's tap at a point of the view */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
