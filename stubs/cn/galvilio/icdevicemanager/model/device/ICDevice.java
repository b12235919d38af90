// Stand-in for the device SDK's device handle (the SDK is not served): a device is known by its MAC.
package cn.galvilio.icdevicemanager.model.device;

public class ICDevice {
    public String macAddr;

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
}
