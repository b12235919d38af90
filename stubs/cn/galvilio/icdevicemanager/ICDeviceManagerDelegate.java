// Stand-in for the device SDK's manager delegate (the SDK is not served): the callbacks the app implements.
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

public interface ICDeviceManagerDelegate {
    void onInitFinish(boolean bSuccess);

    void onBleState(ICConstant.ICBleState state);

    void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state);

    void onReceiveWeightData(ICDevice device, ICWeightData data);

    void onReceiveWeightHistoryData(ICDevice device, ICWeightHistoryData data);

    void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data);

    void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit);

    void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data);

    void onReceiveSkipData(ICDevice device, ICSkipData skipData);

    void onReceiveHistorySkipData(ICDevice device, ICSkipData skipData);

    void onReceiveSkipBattery(ICDevice device, int battery);

    void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo deviceInfo);

    void onReceiveDebugData(ICDevice device, int sdk, Object data);

    void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent);

    void onReceiveCoordData(ICDevice device, ICCoordData coordData);

    void onReceiveKitchenScaleData(ICDevice device, ICKitchenScaleData data);

    void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit);

    void onReceiveRulerData(ICDevice device, ICRulerData rulerData);

    void onReceiveRulerHistoryData(ICDevice device, ICRulerData data);

    void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit);

    void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode);

    void onReceiveConfigWifiResult(ICDevice device, ICConstant.ICConfigWifiState state);
}
