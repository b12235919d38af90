// Stand-in for the device SDK's setting command event (the SDK is not served): the codes the workers handle.
package cn.galvilio.icdevicemanager.notify.setting;

public class ICSettingPublishEvent {
    public enum ICSettingPublishCode {
        ICSettingPublishCodeSetScaleUnit, ICSettingPublishCodeSetScaleConfigWifi, ICSettingPublishCodeSetScaleServerUrl,
        ICSettingPublishCodeSetScaleOtherParam
    }
}
