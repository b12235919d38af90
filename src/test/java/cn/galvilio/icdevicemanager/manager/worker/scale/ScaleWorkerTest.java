package cn.galvilio.icdevicemanager.manager.worker.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.simulated.SimulatedDevices;
import cn.galvilio.icdevicemanager.simulated.SimulatedScale;

import com.mellenor.device.bluetooth.DeviceManagerDelegateAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleWorkerTest {

    @Test
    public void connectedScaleReachesDelegateWithStableWeight() {
        String mac = "A0:00:00:00:00:27";
        SimulatedDevices.register(new SimulatedScale(mac, "Scale", ICConstant.ICDeviceType.ICDeviceTypeFatScale,
                ICConstant.ICDeviceSubType.ICDeviceSubTypeNew2, ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect, 72.45));
        List<ICWeightData> weights = new ArrayList<>();
        List<ICConstant.ICDeviceConnectState> states = new ArrayList<>();
        ICDeviceManager.shared().setDelegate(new DeviceManagerDelegateAdapter() {
            @Override
            public void onReceiveWeightData(ICDevice device, ICWeightData data) {
                weights.add(data);
            }

            @Override
            public void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state) {
                states.add(state);
            }
        });
        ICDevice device = new ICDevice();
        device.setMacAddr(mac);
        ICDeviceManager.shared().addDevice(device, (d, code) -> { });

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected, states.get(0));
        ICWeightData last = weights.get(weights.size() - 1);
        assertTrue(last.isStabilized);
        assertEquals(72.45, last.weight_kg, 1e-9);
        assertEquals(159.7, last.weight_lb, 1e-9);
        assertTrue(weights.get(0).weight_kg < 72.45 && !weights.get(0).isStabilized);

        ICDeviceManager.shared().removeDevice(device, (d, code) -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected, states.get(states.size() - 1));
        SimulatedDevices.clear();
    }
}
