// Part of the device SDK stand-in (the SDK is not served): what a simulated device advertises, and whether
// it is switched on (in range); ICDeviceManager hears of a switch through SimulatedDevices.
package cn.galvilio.icdevicemanager.simulated;

import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Collections;

public abstract class SimulatedDevice {
    public final ICScanDeviceInfo info = new ICScanDeviceInfo();
    private boolean on = true;

    protected SimulatedDevice(String mac, String name, ICConstant.ICDeviceType type, ICConstant.ICDeviceSubType subType,
                              ICConstant.ICDeviceCommunicationType communicationType, String service) {
        info.macAddr = mac;
        info.name = name;
        info.rssi = -60;
        info.type = type;
        info.subType = subType;
        info.communicationType = communicationType;
        info.services = Collections.singletonList(service);
    }

    public boolean isOn() {
        return on;
    }

    /** Switches the device on or off (off: out of range, so it drops its connection). */
    public void setOn(boolean on) {
        if (this.on != on) {
            this.on = on;
            SimulatedDevices.switched(this);
        }
    }
}
