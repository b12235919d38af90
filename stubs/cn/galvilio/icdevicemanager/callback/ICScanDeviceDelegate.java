// Stand-in for the device SDK's scan callback (the SDK is not served).
package cn.galvilio.icdevicemanager.callback;

import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;

public interface ICScanDeviceDelegate {
    void onScanResult(ICScanDeviceInfo deviceInfo);
}
