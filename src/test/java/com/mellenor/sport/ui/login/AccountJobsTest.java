/*
 * Drives the login, SMS code, registration and password reset screens under Robolectric, opening
 * each flow from AppHost.start or AppHost.startAndAgree and checking the screens it starts, the
 * ApiServer's records and the values UserSession holds afterwards. setUp takes the server handle
 * and then resets the app through AppHost.freshProcess, so every test begins as a first launch.
 * tearDown closes all screens and resets RxJavaPlugins, which undoes the TestScheduler that one
 * test installs. The SMS helpers share one pattern: note the server log size, tap send, wait for a
 * new entry, then read the code the server holds for that mobile and type it into the four boxes.
 */
package com.mellenor.sport.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.R;
import com.mellenor.sport.util.AppUpdateHelper;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.view.CodeEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import server.ApiServer;

/**
 * The account jobs (1-8 of the job list), each from the app's start against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Screens are compared by class name, either against an Intent's component or against a
     * running activity's getClass().getName().
     */
    private static final String SMS = "com.mellenor.sport.ui.login.SmsActivity";
    private static final String REGISTER = "com.mellenor.sport.ui.login.RegisterActivity";
    private static final String PASSWORD_SET = "com.mellenor.sport.ui.login.PasswordSetActivity";
    /** ENTRY_TYPE. */
    private static final String ENTRY_TYPE = "EntryType";
    /**
     * Set in setUp for each test; send() reads its log and SMS codes, and the tests also use its
     * smsCode and baseUrl.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
        // The test for job 1 depends on this reset: it expects the terms dialog and a true
        // first-launch flag when the app starts.
        AppHost.freshProcess();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
        // Removes the computation scheduler handler that
        // job3UnregisteredMobileSwitchesToRegistration installs, so later tests run on the normal
        // schedulers.
        RxJavaPlugins.reset();
    }

    /**
     * Types one character into each of the four code boxes in order, so "4821" becomes "4", "8",
     * "2", "1". A code shorter than four characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private static void enterCode(Activity sms, String code) {
        int[] boxes = {R.id.sms_code_1, R.id.sms_code_2, R.id.sms_code_3, R.id.sms_code_4};
        for (int i = 0; i < boxes.length; i++) {
            AppHost.type(sms, boxes[i], code.substring(i, i + 1));
        }
    }

    /** Taps send on the SMS screen and returns the code the server then sends to the mobile. */
    private String send(Activity sms, String mobile) {
        // The log size is read before the tap so that the await waits for the request this tap
        // causes, not for an earlier log entry.
        int sent = server.log().size();
        AppHost.click(sms, R.id.sms_action_confirm);
        AppHost.await(() -> server.log().size() > sent);
        // The result can be null when the server sent no code to this mobile, as
        // job3UnregisteredMobileSwitchesToRegistration checks.
        return server.smsCode(mobile);
    }

    /** Types the mobile on the SMS screen, sends, and enters the code the server sent. */
    private void sendAndEnterCode(Activity sms, String mobile) {
        AppHost.type(sms, R.id.sms_input_phone, mobile);
        enterCode(sms, send(sms, mobile));
    }

    private static String screenOf(Intent intent) {
        // Works only for an explicit Intent; getComponent is null for an implicit one, and this
        // line would then throw NullPointerException.
        return intent.getComponent().getClassName();
    }

    /** Step one and two of registration on RegisterActivity, then submit. */
    private static void fillProfile(Activity register, String password) {
        // The first step takes the nickname and the same password twice; next_button moves on to
        // the profile step.
        AppHost.type(register, R.id.nickname, "Rope fan");
        AppHost.type(register, R.id.password, password);
        AppHost.type(register, R.id.password_confirm, password);
        AppHost.click(register, R.id.next_button);
        // The birthday, height and weight dialogs are confirmed with whatever they preselect, so
        // only the gender is chosen on purpose.
        AppHost.click(register, R.id.info_gender_male);
        AppHost.click(register, R.id.info_birthday);
        AppHost.click(register, R.id.dialog_action_confirm);
        AppHost.click(register, R.id.info_height);
        AppHost.click(register, R.id.picker_dialog_action_confirm);
        AppHost.click(register, R.id.info_weight);
        AppHost.click(register, R.id.picker_dialog_action_confirm);
        AppHost.click(register, R.id.info_action_save);
    }

    @Test
    public void job1TermsOnFirstLaunchAndBeforeEachLogin() {
        // start() does not agree to the terms, so the first-launch terms dialog stays open for
        // this test to use.
        Activity login = AppHost.start();
        Dialog dialog = AppHost.dialog();
        assertNotNull("the terms dialog shows on first launch", dialog);
        // The agree button stays disabled until the toggle is ticked.
        assertFalse(dialog.findViewById(R.id.agree_button).isEnabled());
        AppHost.tap(dialog.findViewById(R.id.agree_toggle));
        assertTrue(dialog.findViewById(R.id.agree_button).isEnabled());
        AppHost.tap(dialog.findViewById(R.id.agree_button));
        // Runs the main-looper work that follows agreeing, so the first-launch flag and the login
        // checkbox are updated before they are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(AppUpdateHelper.isFirstLaunch());
        assertTrue(((CompoundButton) login.findViewById(R.id.login_check_terms)).isChecked());
        AppHost.click(login, R.id.login_link_terms);
        Intent web = AppHost.awaitStarted();
        assertEquals("com.mellenor.sport.ui.other.WebActivity", screenOf(web));
        assertTrue(web.getStringExtra("entry_url").endsWith("/agreement.html"));

        // Unticked, the SMS login asks again; agreeing goes on to the SMS screen.
        AppHost.click(login, R.id.login_box_terms);
        // With the terms box now unticked, the SMS button shows the dialog again instead of
        // starting a screen; peekNextStartedActivity returns null to confirm that.
        AppHost.click(login, R.id.login_action_sms);
        dialog = AppHost.dialog();
        assertNotNull(dialog);
        assertNull(shadowOf(login).peekNextStartedActivity());
        AppHost.tap(dialog.findViewById(R.id.agree_toggle));
        AppHost.tap(dialog.findViewById(R.id.agree_button));
        assertEquals(SMS, AppHost.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void job2LoginWithPassword() throws Exception {
        // registerUser returns the auth JSON, whose userId the session must match after login.
        JsonObject auth = AppHost.registerUser("13800000002", "secret2");
        Activity login = AppHost.startAndAgree();
        AppHost.type(login, R.id.login_input_phone, "13800000002");
        AppHost.type(login, R.id.login_input_password_content, "secret2");
        AppHost.click(login, R.id.login_action_confirm);
        // awaitStarted gives the next Intent the app started; a successful password login opens
        // Main.
        assertEquals(AppHost.MAIN, screenOf(AppHost.awaitStarted()));
        assertEquals(auth.get("userId").getAsLong(), UserSession.getUserId());
        assertFalse(UserSession.getAccessToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        AppHost.registerUser("13800000012", "secret12");
        Activity login = AppHost.startAndAgree();
        AppHost.type(login, R.id.login_input_phone, "13800000012");
        AppHost.type(login, R.id.login_input_password_content, "wrong");
        AppHost.click(login, R.id.login_action_confirm);
        TextInputLayout layout = login.findViewById(R.id.login_input_password);
        // Waits until the password field shows a non-empty error, then requires the exact server
        // message. The access token stays the empty string because no login succeeded.
        AppHost.await(() -> layout.getError() != null && layout.getError().length() > 0);
        assertEquals("Wrong mobile or password", layout.getError().toString());
        assertEquals("", UserSession.getAccessToken());
    }

    @Test
    public void loginNeedsPhoneAndPassword() {
        Activity login = AppHost.startAndAgree();
        View confirm = login.findViewById(R.id.login_action_confirm);
        AppHost.type(login, R.id.login_input_phone, "13800000000");
        // Confirm is enabled only while both phone and password are non-empty; clearing the phone
        // disables it again.
        assertFalse(confirm.isEnabled());
        AppHost.type(login, R.id.login_input_password_content, "x");
        assertTrue(confirm.isEnabled());
        AppHost.type(login, R.id.login_input_phone, "");
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void job3LoginWithSmsCode() throws Exception {
        JsonObject auth = AppHost.registerUser("13800000003", "secret3");
        Activity login = AppHost.startAndAgree();
        AppHost.click(login, R.id.login_action_sms);
        // follow() gives the SMS screen the login button opened.
        Activity sms = AppHost.follow(login);
        sendAndEnterCode(sms, "13800000003");
        assertEquals(AppHost.MAIN, screenOf(AppHost.awaitStarted()));
        assertEquals(auth.get("userId").getAsLong(), UserSession.getUserId());
    }

    @Test
    public void job3UnregisteredMobileSwitchesToRegistration() {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer, including the send button's countdown, now runs on
        // this TestScheduler and moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity login = AppHost.startAndAgree();
        AppHost.click(login, R.id.login_action_sms);
        Activity sms = AppHost.follow(login);
        AppHost.type(sms, R.id.sms_input_phone, "13800000033");
        AppHost.click(sms, R.id.sms_action_confirm);
        View send = sms.findViewById(R.id.sms_action_confirm);
        // The send button turning disabled marks the server's reply; the title then reads the
        // register string, and the server holds no code for this mobile.
        AppHost.await(() -> !send.isEnabled());
        assertEquals(sms.getString(R.string.register), ((AppCompatActivity) sms).getSupportActionBar().getTitle().toString());
        assertNull("no code is sent on 1007", server.smsCode("13800000033"));

        // After the countdown, the next send asks for a register code, and that code opens registration.
        AppHost.await(() -> {
            // Each poll moves the clock by one second until the countdown re-enables send, so the
            // test does not depend on the countdown's length.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return send.isEnabled();
        });
        // This second send runs in register mode, and entering the code it returns opens
        // RegisterActivity with EntryType "mobile_pwd".
        enterCode(sms, send(sms, "13800000033"));
        Intent next = AppHost.awaitStarted();
        assertEquals(REGISTER, next.getComponent().getClassName());
        assertEquals("mobile_pwd", next.getStringExtra(ENTRY_TYPE));
    }

    @Test
    public void smsNeedsPhone() {
        Activity login = AppHost.startAndAgree();
        AppHost.click(login, R.id.login_action_sms);
        Activity sms = AppHost.follow(login);
        // With no phone typed, send only shows the sms_remind_phone toast.
        AppHost.click(sms, R.id.sms_action_confirm);
        assertEquals(sms.getString(R.string.sms_remind_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeIsMarked() throws Exception {
        AppHost.registerUser("13800000013", "secret13");
        Activity login = AppHost.startAndAgree();
        AppHost.click(login, R.id.login_action_sms);
        Activity sms = AppHost.follow(login);
        AppHost.type(sms, R.id.sms_input_phone, "13800000013");
        // Chooses a code that cannot match: "1111" if the sent code is "0000", and "0000"
        // otherwise.
        String wrong = send(sms, "13800000013").equals("0000") ? "1111" : "0000";
        enterCode(sms, wrong);
        View hint = sms.findViewById(R.id.sms_error_hint);
        // The error hint becomes visible while the token stays empty, so no session was stored.
        AppHost.await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("", UserSession.getAccessToken());
    }

    /** Code boxes whose layout sets no backgrounds are left without one, also when marked active. */
    @Test
    public void codeBoxesWithoutBackgrounds() {
        // A bare EditText child with no background, built outside any layout.
        CodeEditText code = new CodeEditText(RuntimeEnvironment.getApplication());
        code.addView(new EditText(RuntimeEnvironment.getApplication()));
        // Marking the box active must not give the child a background; getBackground stays null.
        code.setActive(true);
        assertNull(code.getChildAt(0).getBackground());
    }

    @Test
    public void job4RegisterWithProfile() throws Exception {
        Activity login = AppHost.startAndAgree();
        // The register button leads to the same SMS screen; after the code, next() gives
        // RegisterActivity.
        AppHost.click(login, R.id.login_action_register);
        Activity sms = AppHost.follow(login);
        sendAndEnterCode(sms, "13800000004");
        Activity register = AppHost.next(sms);
        assertEquals(REGISTER, register.getClass().getName());

        // The avatar comes from the picker: answer its request with a picture file.
        AppHost.click(register, R.id.avatar);
        // The avatar tap starts the picker; this Intent is the one the result below answers.
        Intent pick = AppHost.awaitStarted();
        File picture = new File(register.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 x 8 bitmap compressed at quality 90 gives a real picture file for the upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        // PictureSelector.putIntentResult wraps the one LocalMedia into the result data the
        // register screen reads.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Waits until no dialog is returned or the returned one is no longer showing, before the
        // profile is filled.
        AppHost.await(() -> AppHost.dialog() == null || !AppHost.dialog().isShowing());

        fillProfile(register, "secret4");
        assertEquals(AppHost.MAIN, screenOf(AppHost.awaitStarted()));
        // Reads the signed-in user back from the server: same id, the mobile and nickname typed,
        // and a head URL under the server's files path, which shows the upload went through.
        JsonObject user = AppHost.get("/api/user/get");
        assertEquals(UserSession.getUserId(), user.get("id").getAsLong());
        assertEquals("13800000004", user.get("mobile").getAsString());
        assertEquals("Rope fan", user.get("nick").getAsString());
        assertTrue("the picked picture was uploaded", user.get("head").getAsString().startsWith(server.baseUrl() + "files/"));
        // Logs in over the API with the password set during registration.
        AppHost.post("/api/account/loginByPassword", Map.of("mobile", "13800000004", "password", "secret4"));
    }

    @Test
    public void registerPasswordsMustMatch() {
        Activity login = AppHost.startAndAgree();
        AppHost.click(login, R.id.login_action_register);
        Activity sms = AppHost.follow(login);
        sendAndEnterCode(sms, "13800000014");
        Activity register = AppHost.next(sms);
        // Pressing next with every field empty first gives the nickname toast; the mismatch toast
        // comes only after the nickname is filled.
        AppHost.click(register, R.id.next_button);
        assertEquals(register.getString(R.string.register_remind_nickname), ShadowToast.getTextOfLatestToast());
        AppHost.type(register, R.id.nickname, "Rope fan");
        AppHost.type(register, R.id.password, "one");
        AppHost.type(register, R.id.password_confirm, "two");
        AppHost.click(register, R.id.next_button);
        assertEquals(register.getString(R.string.register_remind_password_dismatch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job5QqRegisterThenBoundLogin() {
        Activity login = AppHost.startAndAgree();
        AppHost.click(login, R.id.login_other_qq);
        // The login_other_qq button opens the SMS screen directly, so next() returns it without
        // any terms step.
        Activity sms = AppHost.next(login);
        assertEquals(SMS, sms.getClass().getName());
        sendAndEnterCode(sms, "13800000005");
        Activity register = AppHost.next(sms);
        // The EntryType extra set on RegisterActivity is "qq".
        assertEquals("qq", register.getIntent().getStringExtra(ENTRY_TYPE));
        fillProfile(register, "secret5");
        assertEquals(AppHost.MAIN, screenOf(AppHost.awaitStarted()));
        long userId = UserSession.getUserId();
        assertTrue(userId > 0);

        // Now bound: the next QQ login goes straight to Main.
        AppHost.closeAll();
        UserSession.clear();
        Activity again = AppHost.start();
        // Without the startAndAgree helper, clicking the terms box ticks it before the
        // login_other_qq button, which must then reach Main with the same user id.
        AppHost.click(again, R.id.login_box_terms);
        AppHost.click(again, R.id.login_other_qq);
        assertEquals(AppHost.MAIN, screenOf(AppHost.awaitStarted()));
        assertEquals(userId, UserSession.getUserId());
    }

    @Test
    public void job6WechatBindsExistingAccountBySms() throws Exception {
        JsonObject auth = AppHost.registerUser("13800000006", "secret6");
        Activity login = AppHost.startAndAgree();
        // The login_other_wechat button also goes through the SMS screen; for an existing mobile
        // the code leads straight to Main as that account.
        AppHost.click(login, R.id.login_other_wechat);
        Activity sms = AppHost.next(login);
        assertEquals(SMS, sms.getClass().getName());
        sendAndEnterCode(sms, "13800000006");
        assertEquals(AppHost.MAIN, screenOf(AppHost.awaitStarted()));
        assertEquals(auth.get("userId").getAsLong(), UserSession.getUserId());
    }

    @Test
    public void job7ResetPasswordBySms() throws Exception {
        Activity set = openPasswordReset("13800000007", "old7");
        assertEquals(PASSWORD_SET, set.getClass().getName());
        AppHost.type(set, R.id.set_password_content, "new7");
        AppHost.type(set, R.id.set_password_confirm_content, "new7");
        AppHost.click(set, R.id.set_action_next);
        // The reset screen finishes after a successful save; the edit_success toast and a password
        // login with the new password confirm it.
        AppHost.await(set::isFinishing);
        assertEquals(set.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        AppHost.post("/api/account/loginByPassword", Map.of("mobile", "13800000007", "password", "new7"));
    }

    @Test
    public void newPasswordsMustMatch() throws Exception {
        Activity set = openPasswordReset("13800000017", "old17");
        AppHost.type(set, R.id.set_password_content, "new17");
        AppHost.type(set, R.id.set_password_confirm_content, "other");
        // With different passwords, next stays disabled and the confirm field shows
        // password_not_match.
        assertFalse(set.findViewById(R.id.set_action_next).isEnabled());
        TextInputLayout confirm = set.findViewById(R.id.set_password_confirm);
        assertEquals(set.getString(R.string.password_not_match), String.valueOf(confirm.getError()));
    }

    @Test
    public void job8RefusedTokenLeadsToLogin() {
        // A stored user id and token that the server refuses; the first screen to come up must be
        // Login.
        UserSession.setUserId(99L);
        UserSession.setAccessToken("expired-token");
        Activity screen = AppHost.start();
        assertEquals(AppHost.LOGIN, screen.getClass().getName());
    }

    /** Forgot password on Login with the phone typed (the SMS screen takes it), then the code: the next screen. */
    private Activity openPasswordReset(String mobile, String oldPassword) throws Exception {
        AppHost.registerUser(mobile, oldPassword);
        Activity login = AppHost.startAndAgree();
        // The phone typed on Login is carried into the SMS screen's phone field, so the code can
        // be sent without typing it again.
        AppHost.type(login, R.id.login_input_phone, mobile);
        AppHost.click(login, R.id.login_action_forget);
        Activity sms = AppHost.follow(login);
        assertEquals(mobile, ((TextView) sms.findViewById(R.id.sms_input_phone)).getText().toString());
        enterCode(sms, send(sms, mobile));
        return AppHost.next(sms);
    }
}
