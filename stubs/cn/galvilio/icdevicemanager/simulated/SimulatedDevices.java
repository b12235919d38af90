// Part of the device SDK stand-in (the SDK is not served): the devices "in range". A test or the app's
// start registers simulated ropes and scales here; ICDeviceManager scans and connects only these. When the
// manager starts with none registered, it registers the default pair (a rope and a scale). The manager
// listens here for devices switched on or off.
package cn.galvilio.icdevicemanager.simulated;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimulatedDevices {
    private static final Map<String, SimulatedDevice> DEVICES = new LinkedHashMap<>();
    private static Listener listener;

    public interface Listener {
        void onSwitched(SimulatedDevice device);
    }

    public static synchronized void setListener(Listener l) {
        listener = l;
    }

    static void switched(SimulatedDevice device) {
        Listener l;
        synchronized (SimulatedDevices.class) {
            l = listener;
        }
        if (l != null) {
            l.onSwitched(device);
        }
    }

    public static synchronized void register(SimulatedDevice device) {
        DEVICES.put(device.info.macAddr, device);
    }

    /** A rope (130 jumps a minute, a trip every 60) and a connected 65 kg weight scale. */
    public static synchronized void registerDefaults() {
        register(new SimulatedRope("C0:00:00:00:00:01", "Rope", 130, 60));
        register(new SimulatedScale("A0:00:00:00:00:01", "Scale", ICConstant.ICDeviceType.ICDeviceTypeWeightScale,
                ICConstant.ICDeviceSubType.ICDeviceSubTypeNew2, ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect, 65.0));
    }

    public static synchronized void clear() {
        DEVICES.clear();
    }

    public static synchronized SimulatedDevice find(String mac) {
        return mac == null ? null : DEVICES.get(mac);
    }

    public static synchronized List<SimulatedDevice> all() {
        return new ArrayList<>(DEVICES.values());
    }
}
