package com.mellenor.device.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.simulated.SimulatedDevices;
import cn.galvilio.icdevicemanager.simulated.SimulatedRope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import model.SkipData;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothDeviceManagerTest {

    @Test
    public void ropeSkipModeDeliversSkipDataAndStops() {
        String mac = "C1:00:00:00:00:01";
        SimulatedDevices.register(new SimulatedRope(mac, "Rope", 120, 4));
        List<ICSkipData> received = new ArrayList<>();
        List<ICConstant.ICSettingCallBackCode> codes = new ArrayList<>();
        BluetoothDeviceManager.initManager(RuntimeEnvironment.getApplication());
        DeviceManagerDelegateAdapter delegate = new DeviceManagerDelegateAdapter() {
            @Override
            public void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state) {
                if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                    BluetoothDeviceManager.rememberDevice(device.getMacAddr());
                }
            }

            @Override
            public void onReceiveSkipData(ICDevice device, ICSkipData skipData) {
                received.add(skipData);
            }
        };
        BluetoothDeviceManager.addDelegate(delegate);
        BluetoothDeviceManager.addDevice2(mac, (device, code) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mac, BluetoothDeviceManager.getLastDevice());

        BluetoothDeviceManager.startSkipMode2(ICConstant.ICSkipMode.ICSkipModeTiming, 60, codes::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        BluetoothDeviceManager.stopSkip2(codes::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(6, received.size());
        ICSkipData last = received.get(5);
        assertTrue(last.finished);
        assertFalse(received.get(4).finished);
        SkipData skipData = SkipData.from(mac, last);
        assertEquals(10, skipData.getCount());
        assertEquals(5, skipData.getTime());
        assertEquals(120, skipData.getSpeed());
        assertEquals(4, skipData.getContinuous());
        assertEquals(3, skipData.getBreakCount());
        assertEquals(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess, codes.get(0));
        assertEquals(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess, codes.get(1));

        BluetoothDeviceManager.removeDevice2(mac, (device, code) -> { });
        BluetoothDeviceManager.removeDelegate(delegate);
        SimulatedDevices.clear();
    }
}
