// Stand-in for the device SDK's characteristic report (the SDK is not served).
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

public class ICBleCharacteristicModel extends ICBleUBaseModel {
    public String characteristic;
    /** sum of {@link ICBleCharacteristicProperty} values */
    public int property;

    public ICBleCharacteristicModel(String characteristic, int property) {
        this.characteristic = characteristic;
        this.property = property;
    }
}
