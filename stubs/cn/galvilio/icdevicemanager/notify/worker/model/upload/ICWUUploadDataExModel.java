// Stand-in for the device SDK's step-tagged worker report (the SDK is not served).
package cn.galvilio.icdevicemanager.notify.worker.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICWUUploadDataExModel {
    public ICConstant.ICMeasureStep step;
    public Object model;
}
