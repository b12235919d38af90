/*
 * Gives every callback of the device manager delegate an empty body, so a listener can extend this
 * class and override only the events it needs, such as weight data or connection changes, instead
 * of implementing the whole interface. No callback here stores state or forwards anything, so any
 * event a subclass does not override is silently dropped. This class imposes no order on the
 * calls; they arrive through whatever object the device manager was given as its delegate.
 */
package com.mellenor.device.bluetooth;

import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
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

public class DeviceManagerDelegateAdapter implements ICDeviceManagerDelegate {
    /**
     * The init result is discarded, so a subclass that must react to a failed initialization has
     * to override this.
     */
    @Override
    public void onInitFinish(boolean bSuccess) {

    }

    @Override
    public void onBleState(ICConstant.ICBleState state) {

    }

    /**
     * Live weight readings are dropped unless a subclass overrides this, and history readings
     * arrive through a separate callback.
     */
    @Override
    public void onReceiveWeightData(ICDevice device, ICWeightData data) {

    }

    @Override
    public void onReceiveWeightHistoryData(ICDevice device, ICWeightHistoryData data) {

    }

    @Override
    public void onReceiveSkipData(ICDevice device, ICSkipData skipData) {

    }

    /**
     * History skip records arrive here apart from live skip data, so both callbacks must be
     * overridden to see every record.
     */
    @Override
    public void onReceiveHistorySkipData(ICDevice device, ICSkipData skipData) {

    }

    @Override
    public void onReceiveSkipBattery(ICDevice device, int battery) {

    }

    @Override
    public void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo deviceInfo) {

    }

    /**
     * Connection changes are ignored here, so code that tracks which device is connected must
     * override this.
     */
    @Override
    public void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state) {

    }

    @Override
    public void onReceiveDebugData(ICDevice device, int sdk, Object data) {

    }

    @Override
    public void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent) {

    }

    @Override
    public void onReceiveCoordData(ICDevice device, ICCoordData coordData) {

    }

    @Override
    public void onReceiveKitchenScaleData(ICDevice device, ICKitchenScaleData data) {

    }

    @Override
    public void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit) {

    }

    @Override
    public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {

    }

    @Override
    public void onReceiveRulerData(ICDevice device, ICRulerData rulerData) {

    }

    @Override
    public void onReceiveRulerHistoryData(ICDevice device, ICRulerData data) {

    }

    @Override
    public void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit) {

    }

    @Override
    public void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit) {

    }

    @Override
    public void onReceiveConfigWifiResult(ICDevice device, ICConstant.ICConfigWifiState state) {

    }

    @Override
    public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {

    }

    @Override
    public void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode) {

    }
}
