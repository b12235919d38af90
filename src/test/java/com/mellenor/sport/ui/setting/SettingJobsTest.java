/*
 * Runs the settings flows end to end under Robolectric: each test registers a fresh account
 * through the SMS register endpoints, logs in on the Login screen and walks to SettingActivity.
 * The current field always holds the foreground activity and is replaced through AppHost.next
 * after every navigation. click, type and dialogButton settle after acting, waiting until the io
 * tasks counted since setUp are done, so checks see the result of each step. Outcomes are read
 * back through the test's own OkHttp client with the session token, and the profile page's private
 * userInfo field is read by reflection.
 */
package com.mellenor.sport.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.UserInfoVO;
import com.mellenor.sport.ui.other.WebActivity;
import com.mellenor.sport.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.ApiServer;

/**
 * Settings jobs: the app starts, logs in on its Login screen against the server stand-in,
 * and reaches the settings as a user does: Main's Mine tab, then its settings icon.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private static final String SMS = "com.mellenor.sport.ui.login.SmsActivity";
    /**
     * Every account registered here uses this password, and the login and password checks rely on
     * it.
     */
    private static final String PASSWORD = "secret14";
    /**
     * Counts accounts across the run so that each test registers a new mobile.
     */
    private static int accounts;

    private ApiServer server;
    private String mobile;
    /**
     * The activity the helpers act on; reassigned whenever a tap starts a new screen.
     */
    private Activity current;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.freshProcess();
        // Starts the io-task count that settle waits on; tearDown ends it after closing.
        AppHost.countIoTasks();
        // The counter is padded to two digits, so the first account ends in 01.
        mobile = String.format("139000140%02d", ++accounts);
        // An account whose profile is still empty (no avatar, nickname, birthday or gender).
        AppHost.post("/api/register/sms", Map.of("areaCode", "86", "mobile", mobile));
        // The verify code is the one the server issued for the SMS request just above, so the two
        // posts must run in this order.
        AppHost.post("/api/register/account", Map.of("registerType", "mobile_pwd", "areaCode", "86", "mobile", mobile,
                "password", PASSWORD, "verifyCode", server.smsCode(mobile)));
        logIn();
    }

    @After
    public void tearDown() {
        // No request of this test may outlive it: a queued one would carry the next test's token.
        settle();
        AppHost.closeAll();
        // Ended only after settle and closeAll, so requests made while closing are still counted.
        AppHost.endIoCount();
    }

    @Test
    public void logOut() throws Exception {
        // A remembered device, so the check below can see logout clear it.
        BluetoothDeviceManager.rememberDevice("A0:B1:C2:D3:E4:09");
        // Kept before logging out, to show afterwards that the server rejects it.
        String token = UserSession.getAccessToken();
        openSettings();
        click(R.id.setting_panel_logout);
        dialogButton(R.id.action_right);
        current = AppHost.next(current);

        assertEquals(AppHost.LOGIN, current.getClass().getName());
        assertEquals("", UserSession.getAuthorization());
        assertTrue(BluetoothDeviceManager.getLastDevice() == null || BluetoothDeviceManager.getLastDevice().isEmpty());
        // The old token now gets 401 from the server.
        assertEquals(401, call("GET", "/api/user/get", null, token).get("code").getAsInt());
    }

    @Test
    public void deleteAccountWithSmsCode() throws Exception {
        openSettings();
        click(R.id.setting_panel_account);
        click(R.id.setting_account_delete);
        // Here the left button proceeds to SMS verification rather than cancelling.
        dialogButton(R.id.action_left);
        current = AppHost.next(current);
        assertEquals(SMS, current.getClass().getName());

        // Taken before the tap, so the wait below ends only on a new request, the code being sent.
        int sent = server.log().size();
        click(R.id.sms_action_confirm);
        AppHost.await(() -> server.log().size() > sent);
        String code = server.smsCode(mobile);
        int[] boxes = {R.id.sms_code_1, R.id.sms_code_2, R.id.sms_code_3, R.id.sms_code_4};
        // One character per box; box i gets the code's i-th character.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) current.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Filling all four boxes brings up the final confirmation dialog.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialogButton(R.id.action_right);
        current = AppHost.next(current);

        assertEquals(AppHost.LOGIN, current.getClass().getName());
        assertEquals("", UserSession.getAuthorization());
        JsonObject login = call("POST", "/api/account/loginByPassword",
                "{\"mobile\":\"" + mobile + "\",\"password\":\"" + PASSWORD + "\"}", null);
        // The deleted account can no longer log in with its password.
        assertNotEquals(200, login.get("code").getAsInt());
    }

    @Test
    public void changePassword() throws Exception {
        openPasswordPage();
        type(R.id.old_content, PASSWORD);
        type(R.id.new_content, "changed11");
        type(R.id.new_confirm_content, "changed11");
        // Enabled only when all three fields are filled and the two new ones match.
        assertTrue(current.findViewById(R.id.action_confirm).isEnabled());
        click(R.id.action_confirm);
        // The password page leaves once the change succeeds, so its field is gone.
        AppHost.await(() -> current.findViewById(R.id.old_content) == null);

        JsonObject login = call("POST", "/api/account/loginByPassword",
                "{\"mobile\":\"" + mobile + "\",\"password\":\"changed11\"}", null);
        assertEquals(200, login.get("code").getAsInt());
    }

    @Test
    public void emptyFieldRefused() {
        openPasswordPage();
        type(R.id.old_content, PASSWORD);
        type(R.id.new_content, "changed11");
        // The empty confirmation keeps the button disabled.
        assertFalse(current.findViewById(R.id.action_confirm).isEnabled());
    }

    @Test
    public void differentConfirmationRefused() {
        openPasswordPage();
        type(R.id.old_content, PASSWORD);
        type(R.id.new_content, "changed11");
        type(R.id.new_confirm_content, "changed12");
        assertFalse(current.findViewById(R.id.action_confirm).isEnabled());
        // The mismatch is reported as the confirmation box's error text.
        assertEquals(current.getString(R.string.register_remind_password_dismatch),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout)
                        current.findViewById(R.id.new_confirm_box)).getError()));
    }

    @Test
    public void editProfile() throws Exception {
        openProfilePage();
        pickAvatar();
        type(R.id.info_nickname_content, "Skipper");
        // The height and weight wheel positions chosen below are the ones the assertions expect as
        // 175 and 70.5.
        pickBirthday();
        click(R.id.info_height);
        ((WheelView) current.findViewById(R.id.options1)).setCurrentItem(115);
        click(R.id.picker_dialog_action_confirm);
        click(R.id.info_weight);
        ((WheelView) current.findViewById(R.id.options1)).setCurrentItem(81);
        click(R.id.picker_dialog_action_confirm);
        click(R.id.info_gender_female);
        click(R.id.info_action_save);
        // The profile page leaves only after the save succeeds.
        AppHost.await(() -> current.findViewById(R.id.info_action_save) == null);

        JsonObject user = call("GET", "/api/user/get", null, UserSession.getAccessToken()).getAsJsonObject("data");
        assertEquals("Skipper", user.get("nick").getAsString());
        assertEquals("1990-05-14", user.get("birthday").getAsString());
        assertEquals(175, user.get("height").getAsInt());
        assertEquals(70.5f, user.get("weight").getAsFloat(), 0.01f);
        // The female choice is stored as Y.
        assertEquals("Y", user.get("sex").getAsString());
        // The avatar has been uploaded, so the stored head is a URL.
        assertTrue(user.get("head").getAsString().startsWith("http"));
    }

    @Test
    public void missingAvatarNamed() {
        // Nothing filled: the avatar is the first field the save checks.
        openProfilePage();
        click(R.id.info_action_save);
        assertEquals(current.getString(R.string.register_remind_avatar), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingNicknameNamed() throws Exception {
        openProfilePage();
        // With an avatar, the nickname is named next.
        pickAvatar();
        click(R.id.info_action_save);
        assertEquals(current.getString(R.string.register_remind_nickname), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingBirthdayNamed() throws Exception {
        openProfilePage();
        // With avatar and nickname set, the birthday is named next.
        pickAvatar();
        type(R.id.info_nickname_content, "Skipper");
        click(R.id.info_action_save);
        assertEquals(current.getString(R.string.register_remind_birthday), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingGenderNamed() throws Exception {
        openProfilePage();
        // With avatar, nickname and birthday set, only gender is left.
        pickAvatar();
        type(R.id.info_nickname_content, "Skipper");
        pickBirthday();
        click(R.id.info_action_save);
        assertEquals(current.getString(R.string.register_remind_gender), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeMomentCover() throws Exception {
        openSettings();
        // Must come before the tap so that the picker it starts is let through.
        AppHost.allowPick();
        click(R.id.setting_panel_cover);
        returnPickedImage();
        // The save toast marks the end of the upload and the setting request.
        AppHost.await(() -> current.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

        String cover = call("GET", "/api/setting/moment/background", null, UserSession.getAccessToken())
                .get("data").getAsString();
        assertTrue(cover.startsWith("http"));
    }

    @Test
    public void rememberLogin() throws Exception {
        openSettings();
        click(R.id.setting_panel_account);
        // On for a freshly logged-in account; each tap updates UserSession at once.
        assertTrue(switchOf(R.id.setting_account_remember).isChecked());
        AppHost.tap(switchOf(R.id.setting_account_remember));
        assertFalse(UserSession.isLoginRemember());
        AppHost.tap(switchOf(R.id.setting_account_remember));
        assertTrue(UserSession.isLoginRemember());

        // The next start finds the session expired, and Login comes up filled in.
        call("POST", "/api/account/logout", null, UserSession.getAccessToken());
        current = AppHost.start();
        assertEquals(AppHost.LOGIN, current.getClass().getName());
        // Lets Login finish filling its fields before they are read.
        settle();
        assertEquals(mobile, text(R.id.login_input_phone));
        assertEquals(PASSWORD, text(R.id.login_input_password_content));
    }

    @Test
    public void notificationSettings() throws Exception {
        openSettings();
        click(R.id.setting_panel_notification);
        assertTrue(switchOf(R.id.setting_notification_like).isChecked());
        AppHost.tap(switchOf(R.id.setting_notification_like));
        // Waits until the server stores the change, not just the switch.
        AppHost.await(() -> !settings().get("likesNotice").getAsBoolean());

        // Leaving and reopening reloads the page, so the checks below read the stored state.
        current.onBackPressed();
        click(R.id.setting_panel_notification);
        assertTrue(switchOf(R.id.setting_notification_reply).isChecked());
        assertFalse(switchOf(R.id.setting_notification_like).isChecked());
    }

    @Test
    public void generalSettings() throws Exception {
        openSettings();
        click(R.id.setting_panel_general);
        assertTrue(switchOf(R.id.setting_general_download).isChecked());
        assertTrue(switchOf(R.id.setting_general_play).isChecked());
        AppHost.tap(switchOf(R.id.setting_general_play));
        // Both the server setting and the local flag must turn off.
        AppHost.await(() -> !settings().get("wifiAutoplay").getAsBoolean() && !UserSession.getSetWifiAuto());
        AppHost.tap(switchOf(R.id.setting_general_download));
        AppHost.await(() -> settings().get("downloadVideo").getAsBoolean());

        current.onBackPressed();
        click(R.id.setting_panel_general);
        assertFalse(switchOf(R.id.setting_general_download).isChecked());
        assertFalse(switchOf(R.id.setting_general_play).isChecked());
    }

    @Test
    public void aboutAndWebPages() {
        openSettings();
        // Makes Robolectric fail a start that no activity resolves, so each web page must resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.setting_panel_help);
        assertEquals("https://vendor.example/mobile.html", webUrl());
        click(R.id.setting_panel_store);
        assertEquals("https://store.example/index.htm", webUrl());
        click(R.id.setting_panel_about);
        assertEquals("Kinetra V1.0.1", text(R.id.setting_about_version));
        // Turned off before the update tap, whose market intent nothing in the test app resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(R.id.setting_about_update);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The market link is built from the app's own package name.
        assertEquals(Uri.parse("market://details?id=" + current.getPackageName()), market.getData());
        click(R.id.setting_about_terms);
        assertEquals("https://vendor.example/agreement.html", webUrl());
        click(R.id.setting_about_privacy);
        assertEquals("https://vendor.example/privacy.html", webUrl());
    }

    // ---------------------------------------------------------------- steps

    /** The app's start: Welcome → Login (terms agreed, phone and password) → Main. */
    private void logIn() {
        // Walks the real start screens and returns the Main activity.
        current = AppHost.logInOnScreen(mobile, PASSWORD);
        assertEquals(AppHost.MAIN, current.getClass().getName());
    }

    /** Main's Mine tab, then its settings icon, which starts SettingActivity. */
    private void openSettings() {
        click(R.id.nav_mine);
        // The Mine tab's settings icon appears only after the tab loads.
        AppHost.await(() -> current.findViewById(R.id.setting) != null);
        click(R.id.setting);
        current = AppHost.next(current);
        assertEquals(SettingActivity.class, current.getClass());
        // Lets the settings screen finish its startup requests before any tap.
        settle();
    }

    /**
     * The account and password pages open inside the settings screen, so current stays the same.
     */
    private void openPasswordPage() {
        openSettings();
        click(R.id.setting_panel_account);
        click(R.id.setting_account_password);
    }

    /** Opens the profile page and waits for the server's copy of the profile. */
    private void openProfilePage() {
        openSettings();
        click(R.id.setting_panel_profile);
        // registerType serves as the marker that the server's copy has arrived.
        AppHost.await(() -> profile() != null && profile().getRegisterType() != null);
    }

    /** The profile the page holds (loaded, then edited). */
    private UserInfoVO profile() {
        try {
            // The visible page is the nav host's primary navigation fragment; its private userInfo
            // is read by reflection, and any reflection failure becomes an AssertionError that
            // fails the test.
            Fragment page = ((NavHostFragment) ((SettingActivity) current).getSupportFragmentManager()
                    .findFragmentById(R.id.setting_fragment_container)).getChildFragmentManager().getPrimaryNavigationFragment();
            Field field = page.getClass().getDeclaredField("userInfo");
            field.setAccessible(true);
            return (UserInfoVO) field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The picker comes back with one cropped picture of our own. */
    private void pickAvatar() throws Exception {
        AppHost.allowPick();
        click(R.id.info_avatar);
        returnPickedImage();
        // The head is set once the picked picture has been handled.
        AppHost.await(() -> profile().getHead() != null);
    }

    private void pickBirthday() {
        click(R.id.info_birthday);
        WheelView year = current.findViewById(R.id.year);
        WheelView month = current.findViewById(R.id.month);
        WheelView day = current.findViewById(R.id.day);
        // The year wheel counts from 1900, so 90 selects 1990; month and day wheels are
        // zero-based, so 4 and 13 select the fifth month and the fourteenth day.
        year.setCurrentItem(1990 - 1900);
        month.setCurrentItem(4);
        day.setCurrentItem(13);
        click(R.id.dialog_action_confirm);
        assertEquals("1990-05-14", text(R.id.info_birthday));
    }

    private void returnPickedImage() throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8×8 JPEG is written, so the app has an actual image to load and upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The picker started by the caller's tap; its intent is answered with the one picture.
        Intent started = shadowOf(current).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        // The compressed path points to the same file, so either path the app reads finds it.
        media.setCompressPath(file.getAbsolutePath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        shadowOf(current).receiveResult(started, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, list));
        settle();
    }

    private JsonObject settings() {
        try {
            // Wraps checked exceptions so it can be used inside await lambdas.
            return call("GET", "/api/setting/get", null, UserSession.getAccessToken()).getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private void click(int id) {
        // Runs pending main-looper work first so the view exists before the lookup.
        idle();
        View view = current.findViewById(id);
        // On failure the message names the missing view's resource entry.
        assertNotNull(current.getResources().getResourceEntryName(id), view);
        AppHost.tap(view);
        settle();
    }

    private void type(int id, String value) {
        ((EditText) current.findViewById(id)).setText(value);
        settle();
    }

    private String text(int id) {
        return String.valueOf(((TextView) current.findViewById(id)).getText());
    }

    private CompoundButton switchOf(int optionId) {
        // The switch sits inside the option row under a shared id.
        return current.findViewById(optionId).findViewById(R.id.choose_view_switch);
    }

    private void dialogButton(int id) {
        // Acts on the most recent dialog only, so it must be the one just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        AppHost.tap(dialog.findViewById(id));
        settle();
    }

    private String webUrl() {
        // Each page must start WebActivity; the URL travels as its entry extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(WebActivity.ENTRY_URL);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until no io task (requests included) is left and the looper is idle. */
    private void settle() {
        AppHost.await(AppHost::settled);
    }

    /** One request to the server stand-in, as the test's own client; returns the envelope. */
    private JsonObject call(String method, String path, String json, String token) throws Exception {
        // The path's leading slash is dropped because the base URL ends with one.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path.substring(1));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // An empty body is used when no JSON is given; GET gets null below, since OkHttp refuses a
        // body on GET.
        RequestBody body = json == null ? RequestBody.create(new byte[0]) : RequestBody.create(json, MediaType.parse("application/json"));
        request.method(method, "GET".equals(method) ? null : body);
        // A new client per call; try-with-resources closes the response after its body is read.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // Returns the whole JSON envelope, code included, so callers check code or data
            // themselves.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
