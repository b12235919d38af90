// Stand-in for the device SDK's ICKitchenScaleData (the SDK is not served); it appears only in delegate signatures.
package cn.galvilio.icdevicemanager.model.data;

public class ICKitchenScaleData {
}
