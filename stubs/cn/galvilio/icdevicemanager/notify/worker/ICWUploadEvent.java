// Stand-in for the device SDK's worker report (the SDK is not served): what a worker posts to the manager.
package cn.galvilio.icdevicemanager.notify.worker;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

public class ICWUploadEvent {
    public enum ICWUploadEventType {
        ICWUploadEventTypeConnected, ICWUploadEventTypeDisConnected, ICWUploadEventTypeUploadData,
        ICWUploadEventTypeUploadDataEx, ICWUploadEventTypeUploadDeviceInfo
    }

    public final ICDevice device;
    public final ICWUploadEventType type;
    public final Object data;

    public ICWUploadEvent(ICDevice device, ICWUploadEventType type, Object data) {
        this.device = device;
        this.type = type;
        this.data = data;
    }
}
