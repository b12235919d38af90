// Stand-in for the device SDK's base BLE report (the SDK is not served): the characteristic property bits.
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

public class ICBleUBaseModel {
    /** GATT characteristic property bits as the workers test them ({@code property & value}). */
    public enum ICBleCharacteristicProperty {
        ICBleCharacteristicPropertyWriteWithoutResponse(1), ICBleCharacteristicPropertyWrite(2),
        ICBleCharacteristicPropertyNotify(4), ICBleCharacteristicPropertyRead(8);

        private final int value;

        ICBleCharacteristicProperty(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
