package com.mellenor.sport.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.DeviceScanAdapter;
import com.mellenor.sport.adapter.MineDeviceAdapter;
import com.mellenor.sport.bean.request.DeviceRO;
import com.mellenor.sport.bean.response.DeviceVO;
import com.mellenor.sport.bean.response.UserDeviceVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Device;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.api.DeviceApi;
import app.binding.ListMineDeviceBinding;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import event.ConfigEvent;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Jobs 27-30: adding devices by scanning, and the Mine tab's device list (connection state,
 * rename, unbind), against the server and device stand-ins. The Mine tab is hosted on its own:
 * the main screen (issue 9) is not in this branch. The screens are named by class name, so this
 * compiles before they join the build; until then the tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the device manager's delegates are static and would keep the screens of
// earlier test classes listening, as no process outlives its screens on a phone.
@Config(instrumentedPackages = "com.mellenor.device.bluetooth")
public class DeviceJobsTest {
    private static final String DEVICE_ADD = "com.mellenor.sport.ui.mine.DeviceAddActivity";
    private static final String MINE = "com.mellenor.sport.ui.MineFragment";
    private static final String ROPE = "C0:00:00:00:00:01";
    private static final String SCALE = "A0:00:00:00:00:01";
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final AtomicInteger MOBILE = new AtomicInteger(13900000);

    private ActivityController<? extends Activity> controller;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void signIn() throws Exception {
        JsonObject auth = AppHost.registerUser(String.valueOf(MOBILE.incrementAndGet()), "secret1");
        UserSession.setAccessToken(auth.get("accessToken").getAsString());
        UserSession.setUserId(auth.get("userId").getAsLong());
        // The main screen starts the device manager when the app opens.
        BluetoothDeviceManager.initManager(RuntimeEnvironment.getApplication());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (host != null) {
            host.pause().stop().destroy();
        }
        // Connections still on their way land first, so the removals below disconnect them.
        idleUntil(() -> true);
        BluetoothDeviceManager.removeDevice2(ROPE, null);
        BluetoothDeviceManager.removeDevice2(SCALE, null);
        idleUntil(() -> true);
    }

    @Test
    public void addRopeAndScale() throws Exception {
        Activity activity = open();
        // The permissions stand-in asks; the user grants both.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LOCATION);
        answerPermissionRequest(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> ((DeviceScanAdapter) list.getAdapter()).getData().size() == 2);

        clickAdd(list, ROPE);
        clickAdd(list, SCALE);
        idleUntil(() -> savedDevices().size() == 2);

        assertEquals(List.of(SCALE, ROPE), serverDevices().stream().map(UserDeviceVO::getDeviceMac).sorted().collect(Collectors.toList()));
        assertEquals(List.of(SCALE, ROPE), savedDevices().stream().map(Device::getMac).sorted().collect(Collectors.toList()));
        assertTrue(BluetoothDeviceManager.isRemembered(ROPE));
        assertEquals(app.getString(R.string.device_connected), actionOf(list, ROPE).getText().toString());
    }

    @Test
    public void locationRefusedClosesTheScreen() throws Exception {
        Activity activity = open();
        answerPermissionRequest(activity);

        ShadowDialog.getLatestDialog().findViewById(R.id.action_left).performClick();
        idleUntil(() -> true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceListShowsConnectionState() throws Exception {
        bind(ROPE, "Rope");
        bind(SCALE, "Scale");
        RecyclerView list = openMine();
        idleUntil(() -> rows(list).size() == 2 && savedDevices().size() == 2);
        assertFalse(dotConnected(list, ROPE));

        // The main screen's device delegate remembers a connected device and posts 500; 501 on
        // disconnect.
        BluetoothDeviceManager.rememberDevice(ROPE);
        EventBus.getDefault().post(new ConfigEvent(500, ROPE));
        idleUntil(() -> dotConnected(list, ROPE));
        assertFalse(dotConnected(list, SCALE));

        BluetoothDeviceManager.forgetDevice(ROPE);
        EventBus.getDefault().post(new ConfigEvent(501, ROPE));
        idleUntil(() -> !dotConnected(list, ROPE));
    }

    @Test
    public void renameDevice() throws Exception {
        bind(ROPE, "Rope");
        RecyclerView list = openMine();
        idleUntil(() -> rows(list).size() == 1 && savedDevices().size() == 1);

        rename(list, ROPE, "Garden rope");
        idleUntil(() -> "Garden rope".equals(savedDevices().get(0).getName()));
        assertEquals("Garden rope", serverDevices().get(0).getDeviceName());
        assertEquals("Garden rope", row(list, ROPE).name.getText().toString());
    }

    @Test
    public void renameToEmptyIsRefused() throws Exception {
        bind(ROPE, "Rope");
        RecyclerView list = openMine();
        idleUntil(() -> rows(list).size() == 1);

        Dialog dialog = rename(list, ROPE, "");
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mine_device_rename_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("Rope", serverDevices().get(0).getDeviceName());
    }

    @Test
    public void renameToAnotherDevicesNameIsRefused() throws Exception {
        bind(ROPE, "Rope");
        bind(SCALE, "Scale");
        RecyclerView list = openMine();
        idleUntil(() -> rows(list).size() == 2);

        Dialog dialog = rename(list, ROPE, "Scale");
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mine_device_remind_duplicate), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Rope", "Scale"), serverDevices().stream().map(UserDeviceVO::getDeviceName).sorted().collect(Collectors.toList()));
    }

    @Test
    public void unbindDevice() throws Exception {
        bind(ROPE, "Rope");
        bind(SCALE, "Scale");
        List<ICConstant.ICAddDeviceCallBackCode> added = new ArrayList<>();
        BluetoothDeviceManager.addDevice2(ROPE, (device, code) -> added.add(code));
        BluetoothDeviceManager.rememberDevice(ROPE);
        RecyclerView list = openMine();
        idleUntil(() -> rows(list).size() == 2 && savedDevices().size() == 2);

        row(list, ROPE).deleteBox.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_right).performClick();
        idleUntil(() -> savedDevices().size() == 1);

        assertEquals(List.of(SCALE), serverDevices().stream().map(UserDeviceVO::getDeviceMac).collect(Collectors.toList()));
        assertEquals(SCALE, savedDevices().get(0).getMac());
        assertEquals(List.of(SCALE), rows(list).stream().map(DeviceVO::getMac).collect(Collectors.toList()));
        assertFalse(BluetoothDeviceManager.isRemembered(ROPE));
        // Gone from the device manager: adding it again is a new add, not "already exists".
        BluetoothDeviceManager.addDevice2(ROPE, (device, code) -> added.add(code));
        assertEquals(List.of(ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess,
                ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess), added);
    }

    @SuppressWarnings("unchecked")
    private Activity open() throws Exception {
        assumeTrue("DeviceAddActivity is not in the build yet", AppHost.has(DEVICE_ADD));
        controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(DEVICE_ADD)).setup();
        idleUntil(() -> true);
        return controller.get();
    }

    /** Answers the pending permission request as the user's choice left the permissions. */
    private void answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idleUntil(() -> true);
    }

    private void clickAdd(RecyclerView list, String mac) {
        actionOf(list, mac).performClick();
        idleUntil(() -> !actionOf(list, mac).isEnabled());
    }

    private TextView actionOf(RecyclerView list, String mac) {
        layout(list);
        DeviceScanAdapter adapter = (DeviceScanAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getMac().equals(mac)) {
                return ((DeviceScanAdapter.DeviceScanHolder) list.findViewHolderForAdapterPosition(i)).binding.action;
            }
        }
        throw new AssertionError("not listed: " + mac);
    }

    private RecyclerView openMine() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        assumeTrue("MineFragment is not in the build yet", AppHost.has(MINE));
        Fragment fragment = (Fragment) Class.forName(MINE).getDeclaredConstructor().newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idleUntil(() -> true);
        return fragment.requireView().findViewById(R.id.device_recycler);
    }

    /** Opens the row's rename dialog, types the name and confirms. */
    private Dialog rename(RecyclerView list, String mac, String name) {
        row(list, mac).renameBox.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_name)).setText(name);
        dialog.findViewById(R.id.action_right).performClick();
        idleUntil(() -> true);
        return dialog;
    }

    private static List<DeviceVO> rows(RecyclerView list) {
        return ((MineDeviceAdapter) list.getAdapter()).getData();
    }

    private ListMineDeviceBinding row(RecyclerView list, String mac) {
        layout(list);
        for (int i = 0; i < rows(list).size(); i++) {
            if (rows(list).get(i).getMac().equals(mac)) {
                return ((MineDeviceAdapter.MineDeviceHolder) list.findViewHolderForAdapterPosition(i)).binding;
            }
        }
        throw new AssertionError("not listed: " + mac);
    }

    private boolean dotConnected(RecyclerView list, String mac) {
        Drawable dot = row(list, mac).dot.getDrawable();
        return shadowOf(dot).getCreatedFromResId() == R.drawable.mine_device_dot_true;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Binds a device to the signed-in user on the server, as adding it does. */
    private static void bind(String mac, String name) {
        ApiClient.getInstance().create(DeviceApi.class).addDevice(new DeviceRO(mac, name)).blockingFirst();
    }

    private List<UserDeviceVO> serverDevices() {
        return ApiClient.getInstance().create(DeviceApi.class).getDeviceList().blockingFirst().getData();
    }

    private List<Device> savedDevices() {
        return DatabaseUtils.deviceDao().getDeviceList(UserSession.getUserId()).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Runs the main looper (and what background threads post to it) until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }
}
