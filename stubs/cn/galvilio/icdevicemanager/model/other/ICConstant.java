// Stand-in for the device SDK's constants (the SDK is not served): only the enums and callbacks
// that the app and the five scale workers use, written from their calls.
package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

public class ICConstant {

    public enum ICSkipMode { ICSkipModeFreedom, ICSkipModeTiming, ICSkipModeCount }

    public enum ICDeviceConnectState { ICDeviceConnectStateConnected, ICDeviceConnectStateDisconnected }

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess, ICSettingCallBackCodeFailed, ICSettingCallBackCodeFunctionIsNotSupport
    }

    public enum ICAddDeviceCallBackCode { ICAddDeviceCallBackCodeSuccess, ICAddDeviceCallBackCodeFailedAndExist }

    public enum ICRemoveDeviceCallBackCode { ICRemoveDeviceCallBackCodeSuccess, ICRemoveDeviceCallBackCodeFailed }

    /** Ordinals: 0 unknown, 1 male, 2 female (workers send {@code sex.ordinal()}). */
    public enum ICSexType { ICSexTypeUnknown, ICSexTypeMale, ICSexTypeFemal }

    public enum ICPeopleType { ICPeopleTypeNormal, ICPeopleTypeSportman }

    public enum ICDeviceType {
        ICDeviceTypeUnknown, ICDeviceTypeWeightScale, ICDeviceTypeFatScale, ICDeviceTypeFatScaleWithTemperature,
        ICDeviceTypeBalance, ICDeviceTypeSkip
    }

    /** Which scale protocol a device speaks; the manager picks the worker from it. */
    public enum ICDeviceSubType {
        ICDeviceSubTypeDefault, ICDeviceSubTypeNew, ICDeviceSubTypeA4, ICDeviceSubTypeNew2, ICDeviceSubTypeBM02
    }

    public enum ICDeviceCommunicationType { ICDeviceCommunicationTypeConnect, ICDeviceCommunicationTypeBroadcast }

    public enum ICMeasureStep {
        ICMeasureStepMeasureWeightData, ICMeasureStepMeasureCenterData, ICMeasureStepAdcStart, ICMeasureStepAdcResult,
        ICMeasureStepHrStart, ICMeasureStepHrResult, ICMeasureStepMeasureOver
    }

    public enum ICBleState { ICBleStateUnknown, ICBleStatePoweredOff, ICBleStatePoweredOn }

    public enum ICUpgradeStatus { ICUpgradeStatusSuccess, ICUpgradeStatusUpgrading, ICUpgradeStatusFail }

    public enum ICKitchenScaleUnit { ICKitchenScaleUnitG, ICKitchenScaleUnitOz }

    public enum ICRulerUnit { ICRulerUnitCM, ICRulerUnitInch }

    public enum ICRulerMeasureMode { ICRulerMeasureModeLength, ICRulerMeasureModeGirth }

    public enum ICConfigWifiState { ICConfigWifiStateSuccess, ICConfigWifiStateFail }

    /** Weight units with the number the scales send for them. */
    public enum ICWeightUnit {
        ICWeightUnitKg, ICWeightUnitLb, ICWeightUnitSt, ICWeightUnitJin;

        public int getValue() {
            return ordinal();
        }

        public static ICWeightUnit valueOf(int value) {
            return value >= 0 && value < values().length ? values()[value] : ICWeightUnitKg;
        }
    }

    /** Body-fat formula families with their numbers. */
    public enum ICBFAType {
        ICBFATypeWLA01, ICBFATypeWLA02, ICBFATypeWLA03, ICBFATypeWLA04, ICBFATypeWLA05, ICBFATypeWLA06, ICBFATypeWLA07;

        public int getValue() {
            return ordinal();
        }

        public static ICBFAType valueOf(int value) {
            return value >= 0 && value < values().length ? values()[value] : ICBFATypeWLA07;
        }
    }

    public interface ICAddDeviceCallBack {
        void onCallBack(ICDevice device, ICAddDeviceCallBackCode code);
    }

    public interface ICRemoveDeviceCallBack {
        void onCallBack(ICDevice device, ICRemoveDeviceCallBackCode code);
    }
}
