// Part of the device SDK stand-in (the SDK is not served): what a simulated device advertises.
package cn.galvilio.icdevicemanager.simulated;

import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Collections;

public abstract class SimulatedDevice {
    public final ICScanDeviceInfo info = new ICScanDeviceInfo();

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
}
