/*
 * Scans for nearby Bluetooth devices and lets the user add one, registering it with the server
 * first and then with BluetoothDeviceManager. initData registers a connection delegate, starts a
 * looping progress animation and runs a chain of gates: location permission, then Bluetooth
 * enabled, then scan. Each scan hit goes into the list adapter, whose add action triggers
 * registration by MAC. Connection changes update the row state, remember or forget the MAC, upsert
 * a local database row and post a ConfigEvent. onDestroy stops scanning and removes the delegate,
 * so the manager no longer calls into this activity.
 */
package com.mellenor.sport.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.LogUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.device.bluetooth.DeviceManagerDelegateAdapter;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.DeviceScanAdapter;
import com.mellenor.sport.bean.request.DeviceRO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Device;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.sport.web.WebObserver;

import app.binding.DeviceAddBinding;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.annotations.NonNull;

import rx.RxSchedulers;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import event.ConfigEvent;

import app.api.DeviceApi;

import org.greenrobot.eventbus.EventBus;

public class DeviceAddActivity extends BaseBindingActivity<DeviceAddBinding> {
    /**
     * Request code for the system enable-Bluetooth prompt, matched in onActivityResult.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 123;
    private AnimationDrawable scanAnimation;
    private DeviceApi deviceApi;
    private DeviceScanAdapter deviceAdapter;
    /**
     * Kept in a field so onDestroy can pass the same instance to removeDelegate.
     */
    private DeviceManagerDelegateAdapter bluetoothListener;

    public static void start(Context context) {
        Intent starter = new Intent(context, DeviceAddActivity.class);
        context.startActivity(starter);
    }

    /**
     * Called by the manager for each scan hit; the hit is logged with all its fields and then
     * handed to the adapter for display.
     */
    private void onDeviceScanned(ICScanDeviceInfo info) {
        // 搜到设备
        LogUtils.logDebug("DeviceInfo:\nname:" + info.getName() + "\nrssi:" + info.getRssi() + "\nmac:" + info.getMacAddr() + "\ntype:" + info.getType().name() + "\nsubType:" + info.getSubType().name() + "\ncommunicationType:" + info.getCommunicationType().name() + "\nservices:" + Arrays.toString(info.getServices().toArray()));
        deviceAdapter.addScanResult(info);
    }

    /**
     * Server registration comes first, and the local add through BluetoothDeviceManager runs only
     * in onSuccess. A failed request therefore leaves the device unadded and shows the server's
     * message. The MAC is passed as both DeviceRO constructor arguments.
     */
    private void registerDevice(String mac) {
        DeviceRO ro = new DeviceRO(mac, mac);
        deviceApi.addDevice(ro)
            .compose(bindToLifecycle())
            .compose(RxSchedulers.ioToMain())
            .subscribe(new ResultObserver<Boolean>() {
                @Override
                public void onFailure(int code, String msg) {
                    ToastHelper.showToast(DeviceAddActivity.this, msg);
                }

                @Override
                public void onSuccess(Boolean data, Date header) {
                    BluetoothDeviceManager.addDevice2(mac, (iDevice, callBackCode) -> {
                        LogUtils.logDebug("addDevice onCallBack : " + callBackCode);
                        // An already-existing device counts as success, so re-adding a known
                        // device still marks its row as added instead of showing the failure
                        // toast.
                        if (callBackCode == ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess || callBackCode == ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist) {
                            // 添加成功
                            deviceAdapter.markAdded(iDevice.getMacAddr());
                        } else {
                            // 添加失败
                            ToastHelper.showToast(DeviceAddActivity.this,getString(R.string.connect_failed));
                        }
                    });
                }
            });
    }

    /**
     * Reached from three paths: the permission and Bluetooth checks both passing, the enable
     * prompt returning OK, and a return from the settings page with permission granted.
     */
    private void startScan() {
        BluetoothDeviceManager.startScan(this::onDeviceScanned);
    }

    /**
     * If Bluetooth is off, asks the system to enable it and defers scanning to onActivityResult;
     * otherwise scans at once.
     */
    private void checkBluetoothEnabled() {
        if (!BluetoothDeviceManager.isBluetoothEnabled(this)) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
        } else {
            startScan();
        }
    }

    private void checkLocationPermission() {
        // Fine and coarse location are checked and requested together as one set.
        String BLE_PERMISSION[] = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (XXPermissions.isGranted(this, BLE_PERMISSION)) {
            checkBluetoothEnabled();
        } else {
            XXPermissions.with(this)
                .permission(BLE_PERMISSION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ConfirmDialogBuilder builder;
                        if (never) {
                            builder = ConfirmDialogBuilder.create(DeviceAddActivity.this, null, getString(R.string.permission_hint_never_bluetooth));
                            builder.setRightButton(getString(R.string.permission_go_setting), this::onOpenSettingsClick);
                        } else {
                            builder = ConfirmDialogBuilder.create(DeviceAddActivity.this, null, getString(R.string.permission_hint_bluetooth));
                            builder.setRightButton(getString(R.string.grant), this::onRetryClick);
                        }
                        // Both dialog variants share this refuse button, which closes the
                        // activity.
                        builder.setLeftButton(getString(R.string.refuse), this::onExitClick);
                        builder.build().show();
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Continues to the Bluetooth check only when every requested permission
                        // was granted.
                        if (all) {
                            DeviceAddActivity.this.checkBluetoothEnabled();
                        }
                    }

                    private void onRetryClick(ConfirmDialogBuilder dialog) {
                        dialog.dismiss();
                        // Re-runs the whole check, so a grant continues into the Bluetooth check
                        // and another denial brings this dialog back.
                        DeviceAddActivity.this.checkLocationPermission();
                    }

                    private void onExitClick(ConfirmDialogBuilder dialog) {
                        dialog.dismiss();
                        DeviceAddActivity.this.finish();
                    }

                    private void onOpenSettingsClick(ConfirmDialogBuilder dialog) {
                        dialog.dismiss();
                        // Opens the app's permission settings; the return is handled in
                        // onActivityResult.
                        XXPermissions.startPermissionActivity(DeviceAddActivity.this);
                    }
                });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(getString(R.string.mine_device_add), true);
        ImmersionBar.with(this)
                .titleBar(getBinding().toolbar)
                .statusBarColor("#2F92F9")
                .init();
        deviceApi = ApiClient.getInstance().create(DeviceApi.class);
        deviceAdapter = new DeviceScanAdapter();
        // The adapter's add action passes the row's MAC string to registerDevice.
        deviceAdapter.setOnAddListener(this::registerDevice);
        getBinding().recyclerView.setAdapter(deviceAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Shown while the adapter has no scan results.
        deviceAdapter.setEmptyView(R.layout.list_empty);
        // Ten frames of 200 ms each make a 2-second cycle, and setOneShot(false) makes it loop
        // indefinitely once started in initData.
        scanAnimation = new AnimationDrawable();
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_01), 200);
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_02), 200);
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_03), 200);
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_04), 200);
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_05), 200);
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_06), 200);
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_07), 200);
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_08), 200);
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_09), 200);
        scanAnimation.addFrame(AppCompatResources.getDrawable(this, R.drawable.device_scan_progress_10), 200);
        scanAnimation.setOneShot(false);
    }

    @Override
    public void initData() {
        // Registered before the permission chain can start a scan, and stored in a field for
        // removal in onDestroy.
        BluetoothDeviceManager.addDelegate(bluetoothListener = new DeviceManagerDelegateAdapter() {
            @Override
            public void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state) {
                // Any state other than connected is handled as a disconnect: the MAC is forgotten
                // and the row is reset.
                if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                    BluetoothDeviceManager.rememberDevice(device.getMacAddr());
                    deviceAdapter.markConnected(device.getMacAddr());
                    // On connect, the local device row is upserted and a ConfigEvent carrying the
                    // MAC is posted to EventBus subscribers.
                    queryAndSaveDevice(device.getMacAddr());
                    EventBus.getDefault().post(new ConfigEvent(500, device.getMacAddr()));
                } else {
                    BluetoothDeviceManager.forgetDevice(device.getMacAddr());
                    deviceAdapter.markDisconnected(device.getMacAddr());
                }
            }
        });
        // The animation is attached to the progress view before start so its frames are visible.
        getBinding().progress.setImageDrawable(scanAnimation);
        scanAnimation.start();
        // Starts the chain: location permission, then Bluetooth enabled, then scan.
        checkLocationPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: returning from the permission settings page
        if (requestCode == 1025) {
            String[] BLE_PERMISSION = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            // Rechecks the same permission set after the user returns from settings. If granted,
            // scanning starts; otherwise the dialog offers to leave or go back to settings, which
            // leads here again.
            boolean locationEnabled = XXPermissions.isGranted(this, BLE_PERMISSION);
            if (locationEnabled) startScan();
            else {
                ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(this, null, getString(R.string.permission_bluetooth_setting_refuse));
                builder.setLeftButton(getString(R.string.refuse), this::onRefuseExit);
                builder.setRightButton(getString(R.string.permission_go_setting), this::onGoToSettings);
                builder.build().show();
            }
        } else if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            // RESULT_OK means the user accepted the enable prompt. Any other result shows a dialog
            // whose only button finishes the activity.
            if (resultCode == Activity.RESULT_OK) {
                startScan();
            } else {
                ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(this, null, getString(R.string.function_bluetooth_refuse));
                builder.setRightButton(getString(R.string.back), this::onBackExit);
                builder.build().show();
            }
        }
    }

    private void onBackExit(ConfirmDialogBuilder dialog) {
        dialog.dismiss();
        finish();
    }

    private void onGoToSettings(ConfirmDialogBuilder dialog) {
        dialog.dismiss();
        XXPermissions.startPermissionActivity(this);
    }

    private void onRefuseExit(ConfirmDialogBuilder dialog) {
        dialog.dismiss();
        finish();
    }

    /**
     * Looks up the local row by MAC. On success the existing row keeps its name; on failure a new
     * row is built with the MAC as both id and name. Either way the last time is set to now and
     * the user id to the current session before saving, and the save result is not observed.
     */
    private void queryAndSaveDevice(String deviceId) {
        DatabaseUtils.deviceDao()
            .getDevice(deviceId)
            .compose(bindToLifecycle())
            .compose(RxSchedulers.ioToMain())
            .subscribe(new WebObserver<Device>() {
                @Override
                public void onFailure(Throwable e) {
                    Device device = new Device(deviceId);
                    device.setName(deviceId);
                    device.setLastTime(System.currentTimeMillis());
                    device.setUserId(UserSession.getUserId());
                    DatabaseUtils.deviceDao()
                            .saveDevice(device)
                            .compose(bindToLifecycle())
                            .compose(RxSchedulers.ioToMain())
                            .subscribe();
                }

                @Override
                public void onSuccess(@NonNull Device device) {
                    device.setLastTime(System.currentTimeMillis());
                    device.setUserId(UserSession.getUserId());
                    DatabaseUtils.deviceDao()
                            .saveDevice(device)
                            .compose(bindToLifecycle())
                            .compose(RxSchedulers.ioToMain())
                            .subscribe();
                }
            });
    }

    /**
     * Stops scanning and removes the delegate so the manager no longer calls back into this
     * destroyed activity or its adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop scanning
        BluetoothDeviceManager.stopScan2();
        BluetoothDeviceManager.removeDelegate(bluetoothListener);
    }
}
