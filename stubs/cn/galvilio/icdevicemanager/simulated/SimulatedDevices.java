// Part of the device SDK stand-in (the SDK is not served): the devices "in range". A test or the app's
// start registers simulated ropes and scales here; ICDeviceManager scans and connects only these.
package cn.galvilio.icdevicemanager.simulated;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimulatedDevices {
    private static final Map<String, SimulatedDevice> DEVICES = new LinkedHashMap<>();

    public static synchronized void register(SimulatedDevice device) {
        DEVICES.put(device.info.macAddr, device);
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
