// Stand-in for the device SDK's BLE write request (the SDK is not served): the write types the workers use.
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

public class ICBlePWriteDataModel {
    public enum ICBlePWriteDataType { ICBlePWriteDataTypeWriteWithResponse, ICBlePWriteDataTypeWriteWithoutResponse }
}
