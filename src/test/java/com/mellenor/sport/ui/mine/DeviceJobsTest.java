package com.mellenor.sport.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.DeviceScanAdapter;
import com.mellenor.sport.bean.response.UserDeviceVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Device;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.api.DeviceApi;
import io.reactivex.rxjava3.schedulers.Schedulers;
import server.ApiServer;

/**
 * Job 27: adding devices by scanning, against the server and device stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceJobsTest {
    private static final String ROPE = "C0:00:00:00:00:01";
    private static final String SCALE = "A0:00:00:00:00:01";
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final AtomicInteger MOBILE = new AtomicInteger(13900000);
    private static ApiServer server;

    private ActivityController<DeviceAddActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("sport.api.url", server.start());
    }

    @Before
    public void signIn() throws Exception {
        String mobile = String.valueOf(MOBILE.incrementAndGet());
        post("/api/register/sms", "{\"areaCode\":\"86\",\"mobile\":\"" + mobile + "\"}");
        JsonObject auth = post("/api/register/account", "{\"areaCode\":\"86\",\"mobile\":\"" + mobile
                + "\",\"verifyCode\":\"" + server.smsCode(mobile) + "\",\"password\":\"secret1\"}");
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
        BluetoothDeviceManager.removeDevice2(ROPE, null);
        BluetoothDeviceManager.removeDevice2(SCALE, null);
        idleUntil(() -> true);
    }

    @Test
    public void addRopeAndScale() {
        DeviceAddActivity activity = open();
        // The permissions stand-in asks; the user grants both.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LOCATION);
        answerPermissionRequest(activity);
        RecyclerView list = activity.getBinding().recyclerView;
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
    public void locationRefusedClosesTheScreen() {
        DeviceAddActivity activity = open();
        answerPermissionRequest(activity);

        ShadowDialog.getLatestDialog().findViewById(R.id.action_left).performClick();
        idleUntil(() -> true);
        assertTrue(activity.isFinishing());
    }

    private DeviceAddActivity open() {
        controller = Robolectric.buildActivity(DeviceAddActivity.class).setup();
        idleUntil(() -> true);
        return controller.get();
    }

    /** Answers the pending permission request as the user's choice left the permissions. */
    private void answerPermissionRequest(DeviceAddActivity activity) {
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        DeviceScanAdapter adapter = (DeviceScanAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getMac().equals(mac)) {
                return ((DeviceScanAdapter.DeviceScanHolder) list.findViewHolderForAdapterPosition(i)).binding.action;
            }
        }
        throw new AssertionError("not listed: " + mac);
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

    private static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl().replaceAll("/$", "") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        return envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : null;
    }
}
