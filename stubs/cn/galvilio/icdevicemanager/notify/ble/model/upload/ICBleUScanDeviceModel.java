// Stand-in for the device SDK's scan report handed to a worker (the SDK is not served).
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICBleUScanDeviceModel extends ICBleUBaseModel {
    public String macAddr;
    public String name;
    public int rssi;
    public ICConstant.ICDeviceType type;
    public ICConstant.ICDeviceCommunicationType communication_type;
    /** protocol variant number of the scale (see ICConstant.ICDeviceSubType ordinals) */
    public int deviceSubType;
    /** manufacturer-specific advertisement bytes */
    public byte[] manfactureData;
}
