package com.mellenor.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class BluetoothDeviceManager {

    private static final String TAG = "DeviceManager";
    private static final DeviceList devices = new DeviceList();
    private static final List<ICDeviceManagerDelegate> delegates = new ArrayList<>();

    public static List getDelegates() {
        return delegates;
    }

    public static void addDelegate(ICDeviceManagerDelegate delegate) {
        delegates.add(delegate);
    }

    public static void addDevice2(String mac, ICConstant.ICAddDeviceCallBack icAddDeviceCallBack) {
        ICDevice icDevice = new ICDevice();
        icDevice.setMacAddr(mac);
        ICDeviceManager.shared().addDevice(icDevice, icAddDeviceCallBack);
    }

    public static void addDevices2(List<String> macs, ICConstant.ICAddDeviceCallBack icAddDeviceCallBack) {
        List<ICDevice> deviceList = macs.stream().map(BluetoothDeviceManager::createDevice).collect(Collectors.toList());
        ICDeviceManager.shared().addDevices(deviceList, icAddDeviceCallBack);
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null) {
            // Device doesn't support Bluetooth
            return false;
        }
        return adapter.isEnabled();
    }

    public static void rememberDevice(String mac) {
        devices.moveToEnd(mac);
    }

    public static void removeDevice2(String mac, ICConstant.ICRemoveDeviceCallBack icRemoveDeviceCallBack) {
        forgetDevice(mac);
        ICDevice icDevice = new ICDevice();
        icDevice.setMacAddr(mac);
        ICDeviceManager.shared().removeDevice(icDevice, icRemoveDeviceCallBack);
    }

    public static boolean isRemembered(String mac) {
        return devices.contains(mac);
    }

    /**
     * 初始化设备管理类
     */
    public static void initManager(Context context) {
        ICDeviceManagerConfig icDeviceManagerConfig = new ICDeviceManagerConfig();
        icDeviceManagerConfig.context = context;
        ICDeviceManager.shared().initMgrWithConfig(icDeviceManagerConfig);
        ICDeviceManager.shared().setDelegate(new DeviceManagerDelegateAdapter() {
            @Override
            public void onInitFinish(boolean bSuccess) {
                for (ICDeviceManagerDelegate delegate : (List<ICDeviceManagerDelegate>) getDelegates())
                    delegate.onInitFinish(bSuccess);
            }

            @Override
            public void onBleState(ICConstant.ICBleState state) {
                for (ICDeviceManagerDelegate delegate : (List<ICDeviceManagerDelegate>) getDelegates())
                    delegate.onBleState(state);
            }

            @Override
            public void onReceiveSkipData(ICDevice device, ICSkipData skipData) {
                for (ICDeviceManagerDelegate delegate : (List<ICDeviceManagerDelegate>) getDelegates())
                    delegate.onReceiveSkipData(device, skipData);
            }

            @Override
            public void onReceiveHistorySkipData(ICDevice device, ICSkipData skipData) {
                for (ICDeviceManagerDelegate delegate : (List<ICDeviceManagerDelegate>) getDelegates())
                    delegate.onReceiveHistorySkipData(device, skipData);
            }

            @Override
            public void onReceiveSkipBattery(ICDevice device, int battery) {
                for (ICDeviceManagerDelegate delegate : (List<ICDeviceManagerDelegate>) getDelegates())
                    delegate.onReceiveSkipBattery(device, battery);
            }

            @Override
            public void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo deviceInfo) {
                for (ICDeviceManagerDelegate delegate : (List<ICDeviceManagerDelegate>) getDelegates())
                    delegate.onReceiveDeviceInfo(device, deviceInfo);
            }

            @Override
            public void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state) {
                for (ICDeviceManagerDelegate delegate : (List<ICDeviceManagerDelegate>) getDelegates())
                    delegate.onDeviceConnectionChanged(device, state);
            }

            @Override
            public void onReceiveDebugData(ICDevice device, int sdk, Object data) {
                for (ICDeviceManagerDelegate delegate : (List<ICDeviceManagerDelegate>) getDelegates())
                    delegate.onReceiveDebugData(device, sdk, data);
            }

            @Override
            public void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent) {
                for (ICDeviceManagerDelegate delegate : (List<ICDeviceManagerDelegate>) getDelegates())
                    delegate.onReceiveUpgradePercent(device, status, percent);
            }
        });
    }

    private static ICDevice createDevice(String mac) {
        ICDevice icDevice = new ICDevice();
        icDevice.setMacAddr(mac);
        return icDevice;
    }

    private static void logSettingCallback(ICConstant.ICSettingCallBackCode settingCallBackCode) {
        Log.d(TAG, "onCallBack: " + settingCallBackCode);
    }

    public static String getLastDevice() {
        return devices.getLastOrNull();
    }

    public static void removeDelegate(ICDeviceManagerDelegate delegate) {
        delegates.remove(delegate);
    }

    public static void forgetDevice(String mac) {
        devices.removeDevice(mac);
    }

    public static void initWithDelegate(Context context, ICDeviceManagerDelegate delegate) {
        initManager(context);
        addDelegate(delegate);
    }

    /**
     * 扫描设备
     */
    public static void startScan(ICScanDeviceDelegate scanDeviceDelegate) {
        ICDeviceManager.shared().scanDevice(scanDeviceDelegate);
    }

    public static void startSkipMode2(ICConstant.ICSkipMode mode, int data, ICDeviceManagerSettingManager.ICSettingCallback settingCallback) {
        if (TextUtils.isEmpty(getLastDevice())) return;
        ICDevice device = new ICDevice();
        device.setMacAddr(getLastDevice());
        ICDeviceManager.shared().getSettingManager().startSkipMode(device, mode, data, settingCallback);
    }

    public static void stopScan2() {
        ICDeviceManager.shared().stopScan();
    }

    public static void stopSkip2(ICDeviceManagerSettingManager.ICSettingCallback settingCallback) {
        if (TextUtils.isEmpty(getLastDevice())) return;
        ICDevice device = new ICDevice();
        device.setMacAddr(getLastDevice());
        if (Objects.isNull(settingCallback)) {
            settingCallback = BluetoothDeviceManager::logSettingCallback;
        }
        ICDeviceManager.shared().getSettingManager().stopSkip(device, settingCallback);
    }

    /**
     * 给到设备当前用户信息
     */
    public static void updateUserInfo2(int userHeight, float userWeight, String sex) {
        ICUserInfo userInfo = new ICUserInfo();
        userInfo.setHeight(userHeight);
        userInfo.setWeight(userWeight);
        if (Objects.equals(sex, "M")) {
            userInfo.setSex(ICConstant.ICSexType.ICSexTypeMale);
        } else if (Objects.equals(sex, "Y")) {
            userInfo.setSex(ICConstant.ICSexType.ICSexTypeFemal);
        } else {
            userInfo.setSex(ICConstant.ICSexType.ICSexTypeUnknown);
        }
        ICDeviceManager.shared().updateUserInfo(userInfo);
    }
}
