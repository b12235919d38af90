/*
 * Exercises the plan screens under Robolectric: creating a plan and the refused goals, the detail
 * screen, joining, quitting, changing, clocking in and the member list. Accounts, plans and
 * memberships are mostly set up straight through AppHost.get and AppHost.post, only the step under
 * test goes through the UI, and the result is read back through the same API. signUp takes a new
 * mobile from a static counter on every call, and the latest signUp or logIn decides whose session
 * UserSession holds when a screen opens. The helpers poll with AppHost.await because the screens
 * fill in after asynchronous loads.
 */
package com.mellenor.sport.ui.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.R;
import com.mellenor.sport.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Plan jobs against the server stand-in: create (and the refused goal and days), detail,
 * join, quit, change, clock-in and the member list. Screens are named by class name, so this
 * compiles before they join the build.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
    /**
     * Screens and the publish service are named by strings; SERVICE is also loaded through
     * Class.forName to build the service.
     */
    private static final String EDIT = "com.mellenor.sport.ui.plan.PlanEditActivity";
    private static final String PUBLISH = "com.mellenor.sport.ui.plan.PlanPublishActivity";
    private static final String MEMBER = "com.mellenor.sport.ui.plan.PlanMemberActivity";
    private static final String SERVICE = "com.mellenor.sport.service.PlanPublishService";

    /**
     * Static and never reset, so across the whole run each signUp gets a different mobile: 1000
     * gives 13800001000, the next 13800001001.
     */
    private static int mobileSeq = 1000;

    @Before
    public void setUp() {
        // Only the call is needed here; the handle is not kept.
        AppHost.server();
        AppHost.freshProcess();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    // ------------------------------------------------------------------ create and its refusals

    @Test
    public void createOpenPlan() throws Exception {
        signUp();
        Activity screen = newPlan();
        // Start date: the first day offered (today).
        AppHost.click(screen, R.id.time_box);
        AppHost.click(screen, R.id.picker_dialog_action_confirm);
        // A goal of 10000 over 30 days; the server must later report exactly these values.
        setGoal(screen, "10000", "30");
        AppHost.click(screen, R.id.open_switch);
        // AppHost.allowPick is called before the tap that opens the picker; pickMedia then answers
        // that picker's request.
        AppHost.allowPick();
        AppHost.click(screen, R.id.cover_box);
        pickMedia(screen, "image/jpeg");
        // The cover hint is hidden once the picked picture is shown.
        AppHost.await(() -> screen.findViewById(R.id.cover_hint).getVisibility() == View.GONE);
        AppHost.type(screen, R.id.title, "Morning rope");
        AppHost.type(screen, R.id.description, "Ten thousand a month");
        assertTrue(screen.findViewById(R.id.action).isEnabled());
        AppHost.click(screen, R.id.action);
        // Publishing asks for confirmation; action_right is the confirming button.
        clickDialog(R.id.action_right);
        AppHost.await(screen::isFinishing);

        // The new user owns exactly one plan, whose detail must match what was entered.
        // startTime's first ten characters are the yyyy-MM-dd date that LocalDate.toString gives.
        JsonArray plans = AppHost.<JsonArray>get("/api/plan/my/list");
        assertEquals(1, plans.size());
        JsonObject plan = AppHost.get("/api/plan/detail?id=" + plans.get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals(30, plan.get("days").getAsInt());
        assertEquals(10000, plan.get("targetNumber").getAsInt());
        assertTrue(plan.get("open").getAsBoolean());
        assertEquals("Morning rope", plan.get("title").getAsString());
        assertFalse(plan.get("cover").isJsonNull());
        assertEquals(LocalDate.now().toString(), plan.get("startTime").getAsString().substring(0, 10));
    }

    @Test
    public void goalOfZeroRefused() throws Exception {
        // A goal of 0 is refused with plan_edit_remind_goal.
        assertGoalRefused("0", "30", R.string.plan_edit_remind_goal);
    }

    @Test
    public void oneDayRefused() throws Exception {
        // A single day is refused with plan_edit_error_days.
        assertGoalRefused("10000", "1", R.string.plan_edit_error_days);
    }

    // ------------------------------------------------------------------ the plan once created

    @Test
    public void detailShowsMembersMyStateAndClockInsPaged() throws Exception {
        // The owner plus 11 joiners makes 12 members; the owner is logged back in before opening
        // the detail.
        String owner = signUp();
        long planId = createPlan(true);
        for (int i = 0; i < 11; i++) {
            signUp();
            AppHost.get("/api/plan/join?id=" + planId);
        }
        logIn(owner);
        Activity screen = openDetail(planId);

        assertEquals(string(R.string.plan_detail_member_count, 12), text(screen, R.id.member_count));
        // The member grid shows 8 entries even though there are 12 members.
        assertEquals(8, count(screen, R.id.member_grid));
        assertEquals(string(R.string.plan_action_publish), text(screen, R.id.action));
        assertEquals(nick(owner), text(screen.findViewById(R.id.mine_box), R.id.nickname));
        // Page 1: ten entries, mine in its box, nine in the list; page 2 brings the last two.
        assertEquals(9, count(screen, R.id.join_list));
        // Asks the refresh layout for page 2; the list then holds 11 entries.
        AppHost.loadMore(screen.findViewById(R.id.refresh_layout));
        AppHost.await(() -> count(screen, R.id.join_list) == 11);
    }

    @Test
    public void join() throws Exception {
        signUp();
        long planId = createPlan(true);
        // The second signUp switches the session to a user who has not joined the plan.
        signUp();
        // Not mine yet: the Moment tab's strip of open plans.
        Activity screen = openDetail(planId, R.id.nav_moment, R.id.recycler_plan);
        assertEquals(string(R.string.plan_action_join), text(screen, R.id.action));

        AppHost.click(screen, R.id.action);
        // After joining, the action reads publish, and the server's me call reports isJoin true.
        AppHost.await(() -> string(R.string.plan_action_publish).equals(text(screen, R.id.action)));
        assertTrue(AppHost.<JsonObject>get("/api/plan/me?id=" + planId).get("isJoin").getAsBoolean());
    }

    @Test
    public void quit() throws Exception {
        signUp();
        long planId = createPlan(true);
        // The second user joins over the API, so the detail opens as a member who is not the
        // owner.
        signUp();
        AppHost.get("/api/plan/join?id=" + planId);
        Activity screen = openDetail(planId);
        // The members box is the owner's alone.
        assertFalse(screen.findViewById(R.id.people_box).isShown());

        // More opens the ActionDialog sheet; for a member its action is quit, which then asks for
        // confirmation.
        AppHost.click(screen, R.id.menu_action_more);
        clickSheet(screen);
        clickDialog(R.id.action_right);
        // Once the action is back to join, the server reports isJoin false.
        AppHost.await(() -> string(R.string.plan_action_join).equals(text(screen, R.id.action)));
        assertFalse(AppHost.<JsonObject>get("/api/plan/me?id=" + planId).get("isJoin").getAsBoolean());
    }

    @Test
    public void changeMyPlan() throws Exception {
        signUp();
        // A closed plan of the signed-in owner; the sheet's action opens PlanEditActivity.
        long planId = createPlan(false);
        Activity detail = openDetail(planId);
        AppHost.click(detail, R.id.menu_action_more);
        clickSheet(detail);
        Activity edit = AppHost.next(detail);
        assertEquals(EDIT, edit.getClass().getName());

        // The edit screen first shows the change plan action; pressing and confirming it makes the
        // goal editable before setGoal.
        AppHost.await(() -> string(R.string.plan_edit_action_change_plan).equals(text(edit, R.id.action)));
        AppHost.click(edit, R.id.action);
        clickDialog(R.id.action_right);
        setGoal(edit, "50000", "20");
        // The second press and confirmation save the new goal, and the server then reports 50000
        // over 20 days.
        AppHost.click(edit, R.id.action);
        clickDialog(R.id.action_right);
        AppHost.await(edit::isFinishing);

        JsonObject plan = AppHost.<JsonObject>get("/api/plan/detail?id=" + planId);
        assertEquals(50000, plan.get("targetNumber").getAsInt());
        assertEquals(20, plan.get("days").getAsInt());
    }

    /** A rotation restores the open action sheet with its text. */
    @Test
    public void actionSheetKeptOnRotation() throws Exception {
        signUp();
        Activity detail = openDetail(createPlan(false));
        AppHost.click(detail, R.id.menu_action_more);
        // recreate returns the new activity; the fragment manager restores the sheet under the
        // same tag with its change-plan text.
        FragmentActivity turned = (FragmentActivity) AppHost.recreate(detail);
        DialogFragment sheet = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("ActionDialog");
        assertEquals(string(R.string.plan_action_change), text(sheet.requireView(), R.id.action));
    }

    @Test
    public void clockInWithAPhoto() throws Exception {
        signUp();
        long planId = createPlan(false);
        Activity detail = openDetail(planId);
        // For the owner the action opens PlanPublishActivity for a clock-in.
        AppHost.click(detail, R.id.action);
        Activity screen = AppHost.next(detail);
        assertEquals(PUBLISH, screen.getClass().getName());

        // Waits until the day list holds one day, then taps its date.
        AppHost.await(() -> count(screen, R.id.day_list) == 1);
        AppHost.tap(((RecyclerView) screen.findViewById(R.id.day_list)).getChildAt(0).findViewById(R.id.date));
        // The empty media list shows the add tile.
        AppHost.allowPick();
        // The first child of the media list's first item is the add tile that opens the picker.
        AppHost.tap(((ViewGroup) ((RecyclerView) screen.findViewById(R.id.image_list)).getChildAt(0)).getChildAt(0));
        pickMedia(screen, "image/jpeg");
        AppHost.click(screen, R.id.publish);
        // The latest toast text is the failure message, so a refused publish shows why.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), screen.isFinishing());

        // Publishing starts PlanPublishService rather than uploading in the screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SERVICE, intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(SERVICE);
        // Robolectric does not run a started service by itself, so the service is built from the
        // same Intent and onHandleIntent is called through reflection.
        Service service = Robolectric.buildService(type, intent).create().get();
        type.getMethod("onHandleIntent", Intent.class).invoke(service, intent);

        // Page 1 of the clock-in list; the first entry's clock array must hold one clock-in dated
        // today, with attachmentType "1" after the picture upload.
        JsonObject mine = AppHost.<JsonObject>get("/api/clock/list?planId=" + planId + "&pageNum=1&pageSize=10")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        JsonArray clocks = mine.getAsJsonArray("clock");
        assertEquals(1, clocks.size());
        assertEquals(LocalDate.now().toString(), clocks.get(0).getAsJsonObject().get("clockDate").getAsString().substring(0, 10));
        assertEquals("1", clocks.get(0).getAsJsonObject().get("attachmentType").getAsString());
    }

    @Test
    public void allMembers() throws Exception {
        // The owner and two joiners; the owner is logged back in before opening the detail.
        String owner = signUp();
        long planId = createPlan(true);
        signUp();
        AppHost.get("/api/plan/join?id=" + planId);
        signUp();
        AppHost.get("/api/plan/join?id=" + planId);
        logIn(owner);
        Activity detail = openDetail(planId);
        AppHost.click(detail, R.id.people_box);
        Activity screen = AppHost.next(detail);
        assertEquals(MEMBER, screen.getClass().getName());

        // The member screen lists two entries, the owner's nickname is in creator_box and mine_box
        // is hidden.
        AppHost.await(() -> count(screen, R.id.recycler_view) == 2);
        assertEquals(nick(owner), text(screen.findViewById(R.id.creator_box), R.id.nickname));
        assertEquals(View.GONE, screen.findViewById(R.id.mine_box).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private void assertGoalRefused(String goal, String days, int toast) throws IOException {
        // The refused goal leaves a toast, and days_box stays GONE.
        signUp();
        Activity screen = newPlan();
        setGoal(screen, goal, days);
        assertEquals(string(toast), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.days_box).getVisibility());
    }

    /** Starts the app and opens a new plan from the Sport tab's toolbar. */
    private static Activity newPlan() {
        // start() here opens Main with the signed-in session; the plan menu item opens the plan
        // editor.
        Activity main = AppHost.start();
        AppHost.click(main, R.id.menu_action_plan);
        return AppHost.next(main);
    }

    /** Fills the goal sheet and confirms it. */
    private static void setGoal(Activity screen, String goal, String days) {
        AppHost.click(screen, R.id.goal_box);
        // The goal sheet is taken as the latest dialog; setText fills its fields directly before
        // the action is tapped.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.goal)).setText(goal);
        ((TextView) sheet.findViewById(R.id.days)).setText(days);
        AppHost.tap(sheet.findViewById(R.id.action));
    }

    /**
     * The detail of one of my plans, from the Mine tab's strip. My plan in progress pops up today's
     * task, which a user puts away with Back first.
     */
    private static Activity openDetail(long planId) {
        // Waits for the popup of today's task and closes it with Back before returning the screen.
        Activity screen = openDetail(planId, R.id.nav_mine, R.id.plan_recycler);
        AppHost.await(() -> AppHost.dialog() != null);
        AppHost.dialog().onBackPressed();
        return screen;
    }

    private static Activity openDetail(long planId, int tab, int strip) {
        // openPlan opens the given tab, finds the plan id in the given strip and opens its detail.
        Activity screen = AppHost.openPlan(AppHost.start(), tab, strip, planId);
        // Loaded: the join state, the members and page 1 of the clock-ins (the owner's entry
        // fills one of the two boxes).
        AppHost.await(() -> !text(screen, R.id.action).isEmpty() && !text(screen, R.id.member_count).isEmpty()
                && !(text(screen.findViewById(R.id.creator_box), R.id.nickname)
                + text(screen.findViewById(R.id.mine_box), R.id.nickname)).isEmpty());
        return screen;
    }

    /** Answers the media picker with one picture file of the given type. */
    private static void pickMedia(Activity screen, String mimeType) throws IOException {
        // A temporary four-byte file stands in for the media file; every LocalMedia path field
        // points at it.
        File file = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setCutPath(file.getPath());
        media.setAndroidQToPath(file.getPath());
        media.setMimeType(mimeType);
        // getNextStartedActivityForResult gives the picker request to answer; it is null if no
        // picker was started, and this line then throws NullPointerException.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Runs the main-looper work so the screen handles the result before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    private static void clickDialog(int id) {
        // Polls until a showing dialog holds the view, then looks it up again to tap it.
        AppHost.await(() -> shownDialogWith(id) != null);
        AppHost.tap(shownDialogWith(id).findViewById(id));
    }

    private static Dialog shownDialogWith(int id) {
        // Returns the first showing dialog that holds the id, or null if none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void clickSheet(Activity screen) {
        // Idling first lets the pending fragment transaction commit, so the ActionDialog tag can
        // be found.
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("ActionDialog");
        AppHost.tap(sheet.requireView().findViewById(R.id.action));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static int count(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // A list with no adapter yet counts as 0, so polls can run before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** A plan owned by the signed-in user, from today for 30 days with a goal of 3000. */
    private static long createPlan(boolean open) throws IOException {
        Map<String, Object> ro = new HashMap<>();
        ro.put("days", 30);
        ro.put("targetNumber", 3000);
        ro.put("startTime", LocalDate.now().toString());
        // An end date 29 days after today gives 30 days counting both ends; only an open plan gets
        // a cover URL.
        ro.put("endTime", LocalDate.now().plusDays(29).toString());
        ro.put("open", open);
        ro.put("title", "Plan");
        ro.put("content", "Every day");
        ro.put("cover", open ? AppHost.server().baseUrl() + "static/cover.png" : null);
        AppHost.post("/api/plan/set", ro);
        // Returns the first plan in my list, which is this plan as long as the user owns no other.
        return AppHost.<JsonArray>get("/api/plan/my/list").get(0).getAsJsonObject().get("id").getAsLong();
    }

    /** Registers a new account and signs it in; returns its mobile. */
    private static String signUp() throws IOException {
        String mobile = "1380000" + (mobileSeq++);
        AppHost.logIn(mobile, "secret12");
        return mobile;
    }

    /** The nickname AppHost.registerUser gives the account. */
    private static String nick(String mobile) {
        // Takes the last four digits, so 13800001000 gives "user1000".
        return "user" + mobile.substring(mobile.length() - 4);
    }

    private static void logIn(String mobile) throws IOException {
        Map<String, Object> ro = new HashMap<>();
        ro.put("mobile", mobile);
        ro.put("password", "secret12");
        // Logs in over the API and writes userId and accessToken into UserSession directly,
        // without the login screen.
        JsonObject auth = AppHost.post("/api/account/loginByPassword", ro).getAsJsonObject("data");
        UserSession.setUserId(auth.get("userId").getAsLong());
        UserSession.setAccessToken(auth.get("accessToken").getAsString());
    }
}
