/*
 * Exercises device adding, listing, renaming and unbinding on the Mine tab, with each test logged
 * in as a new account and simulated Bluetooth devices answering the device manager; Room and the
 * server API serve as checks. openMine starts the app and waits for a resumed MineFragment, and
 * openDeviceAdd answers the permission request by hand. addFound and addDevices drive the scan
 * screen until both devices are connected and saved. Waits poll with AppHost.await, or with
 * awaitRadio, which also moves the main looper's clock so radio steps happen. tearDown switches
 * every simulated device on and removes both from the manager.
 */
package com.mellenor.sport.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.DeviceScanAdapter;
import com.mellenor.sport.adapter.MineDeviceAdapter;
import com.mellenor.sport.bean.response.DeviceVO;
import com.mellenor.sport.bean.response.UserDeviceVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Device;
import com.mellenor.sport.ui.MainActivity;
import com.mellenor.sport.ui.MineFragment;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.api.DeviceApi;
import app.binding.ListMineDeviceBinding;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.simulated.SimulatedDevice;
import cn.galvilio.icdevicemanager.simulated.SimulatedDevices;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Device jobs from the app's start: the Mine tab's device add view leads to scanning and adding a
 * rope and a scale; the Mine tab lists them with their connection state as the device stand-in
 * reports it; a row is renamed or unbound.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the device SDK stand-in, the device manager's delegates, the event bus and
// the session are static and outlive a test class, so in a shared sandbox what earlier classes leave
// answers here (after the skipping tests, starts here landed on the login screen), whereas on a
// phone no process outlives its screens.
@Config(instrumentedPackages = "com.mellenor.device.bluetooth")
public class DeviceJobsTest {
    /**
     * MACs of the simulated rope and scale; a device added is named by its MAC, so these are also
     * their first names.
     */
    private static final String ROPE = "C0:00:00:00:00:01";
    private static final String SCALE = "A0:00:00:00:00:01";
    /**
     * Fine and coarse location, granted together whenever the user agrees.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Counts accounts across the class's tests so each gets its own mobile: the first is
     * 13700270001, the second 13700270002.
     */
    private static int accounts;

    private MainActivity main;
    private MineFragment mine;

    @Before
    public void openMine() throws Exception {
        AppHost.freshProcess();
        // Calls and queries run on RxJava's io scheduler; counting its tasks tells when the Mine
        // list's reloads (Room, then the server, then Room again) are all done.
        AppHost.countIoTasks();
        // Bluetooth is on by default; addRopeAndScale switches it off again to see the enable
        // request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        main = (MainActivity) AppHost.startLoggedIn(String.format("1370027%04d", ++accounts), "secret1");
        AppHost.click(main, R.id.nav_mine);
        // Polls the fragment manager until a resumed MineFragment appears, and the one-element
        // array carries it out of the lambda.
        MineFragment[] shown = new MineFragment[1];
        AppHost.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment && f.isResumed()) {
                    shown[0] = (MineFragment) f;
                }
            }
            return shown[0] != null;
        });
        mine = shown[0];
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
        // The SDK stand-in outlives the test: its devices are switched on and removed, and their
        // disconnections (radio steps of 300 ms on the looper's clock) are let through.
        for (SimulatedDevice device : SimulatedDevices.all()) {
            device.setOn(true);
        }
        // A null callback is passed, so nothing waits on the removal itself, only on the looper
        // time below.
        BluetoothDeviceManager.removeDevice2(ROPE, null);
        BluetoothDeviceManager.removeDevice2(SCALE, null);
        // Two seconds of looper time cover several 300 ms radio steps, so both disconnections can
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Ends the io task count that openMine started.
        AppHost.endIoCount();
    }

    @Test
    public void addRopeAndScale() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DeviceAddActivity add = openDeviceAdd(true);
        // Bluetooth is off: the screen asks to turn it on, and the user agrees.
        Intent ask = AppHost.awaitStarted();
        // With Bluetooth off, the add screen first starts the system's enable request.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // The adapter is switched on before the OK result is delivered, as the system would have
        // done, so the screen finds it on when it proceeds.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(add).receiveResult(ask, Activity.RESULT_OK, null);
        addFound(add);

        // The MACs are sorted as strings, so SCALE comes before ROPE; the server and Room both
        // list exactly the two devices added.
        assertEquals(List.of(SCALE, ROPE), serverDevices().stream().map(UserDeviceVO::getDeviceMac).sorted().collect(Collectors.toList()));
        assertEquals(List.of(SCALE, ROPE), savedDevices().stream().map(Device::getMac).sorted().collect(Collectors.toList()));
    }

    @Test
    public void locationRefusedClosesTheScreen() {
        DeviceAddActivity add = openDeviceAdd(false);
        // The location dialog's left action finishes the add screen.
        AppHost.tap(AppHost.dialog().findViewById(R.id.action_left));
        AppHost.await(add::isFinishing);
    }

    /** Location refused for good, then granted on the system's settings page: back, the scan runs. */
    @Test
    public void locationGrantedInSettingsStartsTheScan() {
        DeviceAddActivity add = openDeviceAdd(false);
        AppHost.tap(AppHost.dialog().findViewById(R.id.action_right));
        // The right action opens the app's details settings for a result.
        Intent settings = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // The result is canceled, yet the scan still starts, so the screen goes by the permission
        // it now holds rather than by the result code.
        shadowOf(add).receiveResult(settings, Activity.RESULT_CANCELED, null);
        awaitRadio(() -> scanRows(add).size() == 2);
    }

    @Test
    public void deviceListFollowsConnections() {
        addDevices();
        // Both rows must show the connected dot before one device is switched off.
        AppHost.await(() -> dotConnected(ROPE) && dotConnected(SCALE));

        // The rope goes out of range: the SDK reports the disconnection and the list reloads.
        SimulatedDevices.find(ROPE).setOn(false);
        // Only the rope's dot changes, and the scale stays connected.
        awaitRadio(() -> !dotConnected(ROPE));
        assertTrue(dotConnected(SCALE));

        SimulatedDevices.find(ROPE).setOn(true);
        AppHost.await(() -> dotConnected(ROPE));

        // The device that connected last is the one the app talks to.
        SimulatedDevices.find(SCALE).setOn(false);
        awaitRadio(() -> !dotConnected(SCALE));
        SimulatedDevices.find(SCALE).setOn(true);
        awaitRadio(() -> dotConnected(SCALE));
        // The scale reconnected after the rope, so the manager's last device is the scale.
        assertEquals(SCALE, BluetoothDeviceManager.getLastDevice());
    }

    /** After a new start: the saved devices are handed to the device manager again and connect. */
    @Test
    public void savedDevicesConnectAtStart() {
        addDevices();
        // A new process: the device manager knows no device.
        BluetoothDeviceManager.removeDevice2(ROPE, null);
        BluetoothDeviceManager.removeDevice2(SCALE, null);
        awaitRadio(() -> !BluetoothDeviceManager.isRemembered(ROPE) && !BluetoothDeviceManager.isRemembered(SCALE));
        AppHost.closeAll();
        // Starting again must hand the saved devices back to the manager, which then remembers
        // both.
        AppHost.start();
        awaitRadio(() -> BluetoothDeviceManager.isRemembered(ROPE) && BluetoothDeviceManager.isRemembered(SCALE));
    }

    @Test
    public void renameDevice() {
        addDevices();
        rename(ROPE, "Garden rope");
        // The wait is on Room's copy; once it has the new name, the server and the row text must
        // have it too.
        AppHost.await(() -> "Garden rope".equals(saved(ROPE).getName()));
        assertEquals("Garden rope", serverDevice(ROPE).getDeviceName());
        assertEquals("Garden rope", row(ROPE).name.getText().toString());
    }

    @Test
    public void renameToEmptyIsRefused() {
        addDevices();
        Dialog dialog = rename(ROPE, "");
        // The dialog stays open on refusal, and the server still has the device's first name, its
        // MAC.
        assertTrue(dialog.isShowing());
        assertEquals(mine.getString(R.string.mine_device_rename_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(ROPE, serverDevice(ROPE).getDeviceName());
    }

    @Test
    public void renameToAnotherDevicesNameIsRefused() {
        addDevices();
        // A device added is named by its MAC.
        Dialog dialog = rename(ROPE, SCALE);
        // SCALE is the scale's current name, so the rename is a duplicate: the dialog stays open
        // and the rope keeps its name.
        assertTrue(dialog.isShowing());
        assertEquals(mine.getString(R.string.mine_device_remind_duplicate), ShadowToast.getTextOfLatestToast());
        assertEquals(ROPE, serverDevice(ROPE).getDeviceName());
    }

    @Test
    public void unbindDevice() {
        addDevices();
        // Swipes the row, taps remove, then confirms with the dialog's right action.
        AppHost.tap(swiped(ROPE).deleteBox);
        AppHost.tap(AppHost.dialog().findViewById(R.id.action_right));
        // The SDK reports the rope's disconnection a radio step later (the looper's clock stays
        // here), so the list's reload on that report comes after the row has left Room.
        AppHost.await(() -> savedDevices().size() == 1);

        assertEquals(List.of(SCALE), serverDevices().stream().map(UserDeviceVO::getDeviceMac).collect(Collectors.toList()));
        assertEquals(SCALE, savedDevices().get(0).getMac());
        assertEquals(List.of(SCALE), rows().stream().map(DeviceVO::getMac).collect(Collectors.toList()));
        // The server, Room, the Mine list and the manager all drop the rope, while the scale
        // stays.
        assertFalse(BluetoothDeviceManager.isRemembered(ROPE));
        // Gone from the device manager: adding it again is a new add, not "already exists".
        List<ICConstant.ICAddDeviceCallBackCode> added = new ArrayList<>();
        BluetoothDeviceManager.addDevice2(ROPE, (device, code) -> added.add(code));
        // Adding the rope again reports exactly one callback, the success code.
        assertEquals(List.of(ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess), added);
    }

    /**
     * Taps the Mine tab's device add view and launches the screen it starts; the permissions
     * stand-in asks for location, which the user grants or refuses.
     */
    private DeviceAddActivity openDeviceAdd(boolean grantLocation) {
        AppHost.tap(mine.getBinding().deviceAdd);
        // Launched one by one rather than with AppHost.next: the screen starts the system's
        // permission screen at once, which names no class of the app to launch.
        DeviceAddActivity add = (DeviceAddActivity) AppHost.launch(AppHost.awaitStarted());
        // The next started intent is the permission request that the screen makes at once.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppHost.awaitStarted().getAction());
        if (grantLocation) {
            // Granting before answering makes checkSelfPermission report granted below; otherwise
            // it reports denied and the screen shows its dialog.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(add).getLastRequestedPermission();
        // Results are read from the current permission state, one per requested permission, and
        // handed to onRequestPermissionsResult as the system would.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = add.checkSelfPermission(request.requestedPermissions[i]);
        }
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs what the result handler posted before the caller looks at the screen.
        ShadowLooper.idleMainLooper();
        return add;
    }

    /** Adds the rope and the scale the scan lists, and waits until both are connected. */
    private void addFound(DeviceAddActivity add) {
        // Both scan rows must be listed before their actions are tapped, and each tap starts
        // adding one device.
        awaitRadio(() -> scanRows(add).size() == 2);
        for (String mac : new String[]{ROPE, SCALE}) {
            AppHost.tap(actionOf(add, mac));
        }
        String connected = add.getString(R.string.device_connected);
        // Done when both action texts read device_connected and Room holds two rows, so callers
        // see both devices saved.
        awaitRadio(() -> connected.contentEquals(actionOf(add, ROPE).getText())
                && connected.contentEquals(actionOf(add, SCALE).getText())
                && savedDevices().size() == 2);
    }

    /**
     * Adds the rope and the scale from the Mine tab, goes back, and waits for their rows and for
     * the reloads that their connections brought to end.
     */
    private void addDevices() {
        DeviceAddActivity add = openDeviceAdd(true);
        addFound(add);
        // Back closes the add screen; the wait covers the Mine list's reloads counted on the io
        // scheduler, plus both rows appearing.
        add.getOnBackPressedDispatcher().onBackPressed();
        AppHost.await(() -> AppHost.settled() && rows().size() == 2);
    }

    private static List<?> scanRows(DeviceAddActivity add) {
        // The scan adapter's data, one entry per device found.
        return ((DeviceScanAdapter) add.getBinding().recyclerView.getAdapter()).getData();
    }

    private static TextView actionOf(DeviceAddActivity add, String mac) {
        RecyclerView list = add.getBinding().recyclerView;
        // Idling first lets pending layout bind the holders, so findViewHolderForAdapterPosition
        // finds the row's view; a MAC absent from the data fails with an AssertionError.
        ShadowLooper.idleMainLooper();
        DeviceScanAdapter adapter = (DeviceScanAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getMac().equals(mac)) {
                return ((DeviceScanAdapter.DeviceScanHolder) list.findViewHolderForAdapterPosition(i)).binding.action;
            }
        }
        throw new AssertionError("not listed: " + mac);
    }

    /** Opens the row's rename dialog from its swipe menu, types the name and confirms. */
    private Dialog rename(String mac, String name) {
        AppHost.tap(swiped(mac).renameBox);
        Dialog dialog = AppHost.dialog();
        ((EditText) dialog.findViewById(R.id.input_name)).setText(name);
        AppHost.tap(dialog.findViewById(R.id.action_right));
        ShadowLooper.idleMainLooper();
        // The dialog is returned so callers can check that it stayed open after a refusal.
        return dialog;
    }

    private List<DeviceVO> rows() {
        return ((MineDeviceAdapter) mine.getBinding().deviceRecycler.getAdapter()).getData();
    }

    private ListMineDeviceBinding row(String mac) {
        RecyclerView list = mine.getBinding().deviceRecycler;
        // Same lookup as actionOf, on the Mine list's adapter and holders.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < rows().size(); i++) {
            if (rows().get(i).getMac().equals(mac)) {
                return ((MineDeviceAdapter.MineDeviceHolder) list.findViewHolderForAdapterPosition(i)).binding;
            }
        }
        throw new AssertionError("not listed: " + mac);
    }

    private boolean dotConnected(String mac) {
        Drawable dot = row(mac).dot.getDrawable();
        // Connected is read from the drawable's resource id: mine_device_dot_true means connected,
        // and any other dot means not.
        return shadowOf(dot).getCreatedFromResId() == R.drawable.mine_device_dot_true;
    }

    /** Swipes the device's row to the left, as a finger opens its rename and remove menu. */
    private ListMineDeviceBinding swiped(String mac) {
        ListMineDeviceBinding row = row(mac);
        View menu = row.swipeMenu;
        long time = SystemClock.uptimeMillis();
        // The finger goes down one pixel inside the right edge at mid-height, moves to x 1 over
        // 100 ms and lifts 100 ms later, so a 400-wide row is dragged 398 pixels left.
        float x = menu.getWidth() - 1f;
        float y = menu.getHeight() / 2f;
        menu.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 1f, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 1f, y, 0));
        ShadowLooper.idleMainLooper();
        return row;
    }

    /**
     * AppHost.await, with the looper's clock moved on by the scale stand-in's radio step (300 ms)
     * each round, so that its connection goes ahead.
     */
    private static void awaitRadio(BooleanSupplier condition) {
        AppHost.await(() -> {
            // Each poll lets 300 ms pass on the main looper, so a wait of n polls lets n radio
            // steps happen.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static List<UserDeviceVO> serverDevices() {
        // Asks the server through the app's own ApiClient and blocks for the first emission.
        return ApiClient.getInstance().create(DeviceApi.class).getDeviceList().blockingFirst().getData();
    }

    private static UserDeviceVO serverDevice(String mac) {
        // orElseThrow fails the test when the server has no device with that MAC.
        return serverDevices().stream().filter(d -> mac.equals(d.getDeviceMac())).findFirst().orElseThrow();
    }

    private static List<Device> savedDevices() {
        // The logged-in user's Room rows, queried on the io scheduler and waited for.
        return DatabaseUtils.deviceDao().getDeviceList(UserSession.getUserId()).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static Device saved(String mac) {
        // Fails with NoSuchElementException when Room has no row for the MAC.
        return savedDevices().stream().filter(d -> mac.equals(d.getMac())).findFirst().orElseThrow();
    }
}
