package cn.selnorex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.cncoderx.wheelview.Wheel3DView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.common.box.ui.BoxingActivity;
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil;
import cn.selnorex.common.view.manager.UIManager;
import cn.selnorex.common.view.ui.ForgotPasswordUI;
import cn.selnorex.common.view.ui.LoginUI;
import cn.selnorex.common.view.ui.RegisterUI;
import cn.selnorex.common.view.ui.activity.ActivityUI;
import cn.selnorex.common.view.ui.dialog.AlbumDialog;
import cn.selnorex.common.view.ui.leaderboard.LeaderBoardSearchUI;
import cn.selnorex.common.view.ui.leaderboard.LeaderBoardUI;
import cn.selnorex.common.view.ui.profile.MyProfileBirthdayUI;
import cn.selnorex.common.view.ui.profile.MyProfileCountryUI;
import cn.selnorex.common.view.ui.profile.MyProfileGenderUI;
import cn.selnorex.common.view.ui.profile.MyProfileHeightUI;
import cn.selnorex.common.view.ui.profile.MyProfileNameUI;
import cn.selnorex.common.view.ui.profile.MyProfileWeightUI;
import cn.selnorex.common.view.ui.setting.SettingAddOrUpdateEmergencyContactUI;
import cn.selnorex.common.view.ui.setting.SettingEmergencyContactUI;
import cn.selnorex.common.view.ui.setting.SettingResetPasswordUI;
import cn.selnorex.common.view.ui.setting.SettingUI;
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgPhotoCutUI;
import cn.selnorex.common.view.ui.widget.EditUnitLayout;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.server.ServerVal;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * The account jobs walked through their screens (register, forgot and change password, log out,
 * profile, following a user, emergency contacts); what the backend keeps is read straight from it.
 */
public class AccountScreensTest extends AppRun {

    // ---- the jobs

    /**
     * LoginUI → RegisterUI; the new account goes on to the profile wizard and exists on the
     * backend; the wizard's country (the United States) brings its date and time formats; the
     * registration date is kept, and the password can be changed right away.
     */
    @Test
    public void registerOnRegisterScreen() throws Exception {
        toLoginScreen();
        EditUnitLayout login = activity.findViewById(R.id.eul_login);
        login.getEditTextSignEmail().setText("new@example.org");
        activity.findViewById(R.id.tv_login_register).performClick();
        idle();
        assertEquals(RegisterUI.class, currentScreen());

        EditUnitLayout form = activity.findViewById(R.id.eul_register);
        assertEquals("new@example.org", form.getEditTextSignEmail().getText().toString());
        form.getEditTextSignPassword().setText("secret12");
        activity.findViewById(R.id.cb_register_agree).performClick();
        activity.findViewById(R.id.btn_register).performClick();
        waitFor(() -> currentScreen() == MyProfileNameUI.class);

        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PSP.INSTANCE.getRegisterDate());

        ((EditText) find(R.id.et_profile_first_name)).setText("Ann");
        ((EditText) find(R.id.et_profile_last_name)).setText("Lee");
        for (Class<?> step : new Class<?>[]{MyProfileGenderUI.class, MyProfileBirthdayUI.class, MyProfileHeightUI.class,
                MyProfileWeightUI.class, MyProfileCountryUI.class}) {
            click(R.id.btn_next);
            assertEquals(step, currentScreen());
        }
        ((EditText) find(R.id.et_profile_country_search_input)).setText("United States");
        click(R.id.iv_profile_country_search);
        click(R.id.btn_next);
        waitFor(() -> currentScreen() == DiffUIFromCustomTypeUtil.INSTANCE.returnBackStartBindUI());
        assertEquals("US", profileOnBackend().get("country").getAsString());
        assertEquals(3, PSP.INSTANCE.getDateFormat());   // MM-DD-YYYY
        assertEquals(2, PSP.INSTANCE.getTimeFormat());   // 12 h

        UIManager.INSTANCE.changeUI(SettingUI.class);
        idle();
        changePassword("new@example.org", "secret12", "newpass2");
    }

    /** LoginUI → ForgotPasswordUI; the reset goes out and the old password no longer signs in. */
    @Test
    public void forgotPasswordResetsIt() throws Exception {
        newAccount("lost@example.org", "oldpass1");
        toLoginScreen();
        EditUnitLayout login = activity.findViewById(R.id.eul_login);
        login.getEditTextSignEmail().setText("lost@example.org");
        activity.findViewById(R.id.tv_login_forgot_password).performClick();
        idle();
        assertEquals(ForgotPasswordUI.class, currentScreen());

        activity.findViewById(R.id.btn_forgot_password).performClick();
        waitFor(() -> currentScreen() == LoginUI.class);
        assertEquals("lost@example.org", ((EditUnitLayout) activity.findViewById(R.id.eul_login)).getEditTextSignEmail().getText().toString());
        assertEquals(2018, code(signInOnBackend("lost@example.org", "oldpass1")));
    }

    /** SettingUI › change password; the backend then takes the new password and not the old one. */
    @Test
    public void changePasswordInSettings() throws Exception {
        signIn("change@example.org", "oldpass1");
        UIManager.INSTANCE.changeUI(SettingUI.class);
        idle();
        changePassword("change@example.org", "oldpass1", "newpass2");
    }

    /** SettingUI › log out, confirmed: back on LoginUI with the session gone and the watch left unlinked. */
    @Test
    public void logOutFromSettings() throws Exception {
        prepareThePhone();
        watchNamed("ITING Y1");
        signIn("leave@example.org", "secret12");
        bindTheWatch("L42A", BIND_SETTING_UP);
        assertTrue(PSP.INSTANCE.getAutoLogin());
        UIManager.INSTANCE.changeUI(SettingUI.class);
        idle();
        tapText(activity.findViewById(R.id.rl_ui), text(R.string.s_log_out));
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_positive_button).performClick();
        idle();

        assertEquals(LoginUI.class, currentScreen());
        assertTrue(TextUtils.isEmpty(PSP.INSTANCE.getToken()));
        assertTrue(TextUtils.isEmpty(ServerVal.accessToken));
        assertFalse(PSP.INSTANCE.getAutoLogin());
        for (int i = 0; i < 500; i++) {
            idle();
            Thread.sleep(10);
        }
        assertFalse(MBluetooth.isConnect(watch.mac));
    }

    /** LoginUI › Twitter, twice with a new token: the same account, the Twitter user's. */
    @Test
    public void twitterSignInKeepsTheAccount() throws Exception {
        toLoginScreen();
        int[] accounts = new int[2];
        for (int i = 0; i < 2; i++) {
            ShareSDK.setAccount("Twitter", new PlatformDb("tw-42", "token" + i, "Ann", "f"));
            UIManager.INSTANCE.changeUI(LoginUI.class);
            click(R.id.iv_sign_twitter);
            waitFor(() -> currentScreen() == DiffUIFromCustomTypeUtil.INSTANCE.returnBackStartBindUI());
            accounts[i] = PSP.INSTANCE.getUserInfoId();
        }
        ShareSDK.setAccount("Twitter", null);
        assertEquals(accounts[0], accounts[1]);
    }

    /** the profile drawer's name and gender steps; the backend's profile then holds them. */
    @Test
    public void profileStepsReachTheBackend() throws Exception {
        signIn("profile@example.org", "secret12");
        UIManager.INSTANCE.changeUI(ActivityUI.class);
        idle();

        // the name: one field, or first and last name, as the build shows it
        fromDrawer(R.id.menu_nav_username);
        assertEquals(MyProfileNameUI.class, currentScreen());
        boolean oneName = !activity.findViewById(R.id.ll_sign_password).isShown();
        ((EditText) activity.findViewById(R.id.et_profile_first_name)).setText("Ann");
        ((EditText) activity.findViewById(R.id.et_profile_last_name)).setText(oneName ? "" : "Lee");
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> currentScreen() == ActivityUI.class);
        String name = oneName ? "Ann" : "Ann Lee";
        assertEquals(name, profileOnBackend().get("userName").getAsString());

        fromDrawer(R.id.menu_nav_gender);
        assertEquals(MyProfileGenderUI.class, currentScreen());
        activity.findViewById(R.id.iv_profile_gender_women).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> currentScreen() == ActivityUI.class);
        JsonObject profile = profileOnBackend();
        assertEquals(1, profile.get("sex").getAsInt());
        assertEquals(name, profile.get("userName").getAsString());
    }

    /**
     * The profile drawer with nothing stored opens the weight and height wheels at the
     * defaults; a photo from the album, cropped and saved, reaches the backend and the drawer.
     */
    @Test
    public void profilePhotoAndWheelsFromTheDrawer() throws Exception {
        prepareThePhone();
        signIn("photo@example.org", "secret12");
        UIManager.INSTANCE.changeUI(ActivityUI.class);
        idle();
        fromDrawer(R.id.menu_nav_weight);
        assertEquals("60", ((Wheel3DView) find(R.id.pwv_profile_weight_value)).getCurrentItem().toString());
        // OK without turning the wheel keeps the weight it shows
        click(R.id.btn_next);
        waitFor(() -> currentScreen() == ActivityUI.class);
        assertEquals(60f, PSP.INSTANCE.getWeight(), 0.01f);
        fromDrawer(R.id.menu_nav_height);
        assertEquals("170", ((Wheel3DView) find(R.id.pwv_profile_height_value)).getCurrentItem().toString());
        click(R.id.btn_next);

        fromDrawer(R.id.menu_nav_username);
        click(R.id.civ_profile_name_change_avatar);
        AlbumDialog.Companion.getInstance().getView().findViewById(R.id.tv_dialog_album).performClick();
        idle();
        // the album: a picture of the phone picked
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent toAlbum = shadowOf(activity).getNextStartedActivityForResult().intent;
        BoxingActivity album = Robolectric.buildActivity(BoxingActivity.class, toAlbum).setup().get();
        album.onFinish(Collections.singletonList(new ImageMedia("1", picture.getPath())));
        shadowOf(activity).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        layoutTheScreen();
        assertEquals(SettingWatchFacesAddChgPhotoCutUI.class, currentScreen());
        save();
        idle();
        assertEquals(MyProfileNameUI.class, currentScreen());
        click(R.id.btn_next);
        waitFor(() -> currentScreen() == ActivityUI.class);

        String icon = profileOnBackend().get("iconUrl").getAsString();
        assertFalse(icon.isEmpty());
        assertEquals(backend.host() + icon, PSP.INSTANCE.getImagePath());
    }

    /** LeaderBoardUI › search → LeaderBoardSearchUI; following a found user is kept by the backend. */
    @Test
    public void searchAndFollowAUser() throws Exception {
        newAccount("runner@example.org", "secret12");
        signIn("me@example.org", "secret12");
        UIManager.INSTANCE.changeUI(LeaderBoardUI.class);
        waitFor(() -> PSP.INSTANCE.getDDID() > 0);
        activity.findViewById(R.id.img_search).performClick();
        idle();
        assertEquals(LeaderBoardSearchUI.class, currentScreen());

        EditText search = activity.findViewById(R.id.edit_search);
        search.setText("runner");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewGroup list = activity.findViewById(R.id.list_search_leaderboard);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("runner@example.org", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.text_follow).performClick();
        waitFor(() -> activity.getString(R.string.s_unfollow).equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.text_follow)).getText().toString()));

        JsonObject body = new JsonObject();
        body.addProperty("userName", "runner");
        JsonArray found = call("leaderBoard/queryJoin", PSP.INSTANCE.getToken(), body).getAsJsonArray("accounts");
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getAsJsonObject().get("isFriend").getAsInt());
    }

    /** SettingEmergencyContactUI › add → SettingAddOrUpdateEmergencyContactUI; the backend keeps the contact. */
    @Test
    public void addEmergencyContact() throws Exception {
        signIn("sos@example.org", "secret12");
        UIManager.INSTANCE.changeUI(SettingEmergencyContactUI.class);
        idle();
        activity.findViewById(R.id.text_add_contact).performClick();
        idle();
        assertEquals(SettingAddOrUpdateEmergencyContactUI.class, currentScreen());

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Mum");
        ((EditText) activity.findViewById(R.id.edit_phone_num)).setText("13800138000");
        save();
        waitFor(() -> currentScreen() == SettingEmergencyContactUI.class);

        JsonObject body = new JsonObject();
        body.addProperty("userInfoId", PSP.INSTANCE.getUserInfoId());
        JsonArray contacts = call("device/sos/queryEmergencyContact", PSP.INSTANCE.getToken(), body).getAsJsonArray("sosUserEmergencyContactVos");
        assertEquals(1, contacts.size());
        assertEquals("Mum", contacts.get(0).getAsJsonObject().get("emergencyContactName").getAsString());
        assertEquals("13800138000", contacts.get(0).getAsJsonObject().get("emergencyContactPhone").getAsString());
    }

    // ---- walking

    /** SettingUI › change password; the backend then takes the new password and not the old one */
    private void changePassword(String email, String old, String now) throws Exception {
        tapText(activity.findViewById(R.id.rl_ui), text(R.string.s_change_password));
        assertEquals(SettingResetPasswordUI.class, currentScreen());
        ((EditText) activity.findViewById(R.id.et_reset_password_old)).setText(old);
        ((EditText) activity.findViewById(R.id.et_reset_password_new)).setText(now);
        ((EditText) activity.findViewById(R.id.et_reset_password_repeat)).setText(now);
        save();
        waitFor(() -> currentScreen() == SettingUI.class);
        assertEquals(2018, code(signInOnBackend(email, old)));
        assertEquals(0, code(signInOnBackend(email, now)));
    }

    /** the title bar's save icon, shown for the current screen */
    private void save() {
        View save = activity.findViewById(R.id.iv_title_right);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
    }

    /** the profile drawer, opened from the title bar's user, and one of its items */
    private void fromDrawer(int itemId) throws InterruptedException {
        View user = activity.findViewById(R.id.ll_title_user);
        // back on the home screen once the backend took the step before
        waitFor(user::isShown);
        user.performClick();
        // the drawer slides open as the screen draws its frames
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 200 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        assertTrue("visible " + drawer.isDrawerVisible(GravityCompat.START) + " lock " + drawer.getDrawerLockMode(GravityCompat.START),
                drawer.isDrawerOpen(GravityCompat.START));
        ((NavigationView) drawer.getChildAt(1)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ---- the backend, asked straight

    private JsonObject profileOnBackend() throws IOException {
        return call("account/query", PSP.INSTANCE.getToken(), new JsonObject()).getAsJsonObject("resMap").getAsJsonObject("userInfo");
    }
}
