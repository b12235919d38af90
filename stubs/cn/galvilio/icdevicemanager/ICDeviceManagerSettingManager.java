// Stand-in for the device SDK's setting manager (the SDK is not served): skip-mode commands for a rope.
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICDeviceManagerSettingManager {

    public interface ICSettingCallback {
        void onCallBack(ICConstant.ICSettingCallBackCode code);
    }

    private final ICDeviceManager manager;

    ICDeviceManagerSettingManager(ICDeviceManager manager) {
        this.manager = manager;
    }

    /** Starts a session on a connected rope; {@code setting} is seconds (timing), jumps (count) or 0 (free). */
    public void startSkipMode(ICDevice device, ICConstant.ICSkipMode mode, int setting, ICSettingCallback callback) {
        manager.startSkip(device, mode, setting, callback);
    }

    /** Ends the rope's session; the rope sends its final figures. */
    public void stopSkip(ICDevice device, ICSettingCallback callback) {
        manager.stopSkip(device, callback);
    }
}
