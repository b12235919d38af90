// Stand-in for the device SDK's scan result (the SDK is not served).
package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

public class ICScanDeviceInfo {
    public String name;
    public int rssi;
    public String macAddr;
    public ICConstant.ICDeviceType type;
    public ICConstant.ICDeviceSubType subType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    public List<String> services;

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public ICConstant.ICDeviceType getType() {
        return type;
    }

    public ICConstant.ICDeviceSubType getSubType() {
        return subType;
    }

    public ICConstant.ICDeviceCommunicationType getCommunicationType() {
        return communicationType;
    }

    public List<String> getServices() {
        return services;
    }
}
