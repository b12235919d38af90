// Part of the device SDK stand-in (the SDK is not served): a scale that a person steps on. It answers a
// worker's radio requests (GATT service 0xFFB0: write 0xFFB1, notify 0xFFB2; device information 0x180A) and
// sends its readings in the protocol stand-in's frames: three live readings rising to the weight, then three
// stable ones, 300 ms apart. A connected scale notifies them once notifications are on; a broadcast scale
// advertises them while scanned (the BM02 variant in 8-byte pieces at bytes 12..19 of its advertisement).
package cn.galvilio.icdevicemanager.simulated;

import android.os.Handler;
import android.os.Looper;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimulatedScale extends SimulatedDevice implements ICBaseWorker.ICBleLink {
    public static final String SERVICE = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String WRITE = "0000FFB1-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFY = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String INFO_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";
    private static final String INFO_MODEL = "00002a24-0000-1000-8000-00805f9b34fb";
    private static final String INFO_FIRMWARE = "00002a26-0000-1000-8000-00805f9b34fb";
    private static final int STEP_MS = 300;

    private final double weightKg;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public SimulatedScale(String mac, String name, ICConstant.ICDeviceType type, ICConstant.ICDeviceSubType subType,
                          ICConstant.ICDeviceCommunicationType communicationType, double weightKg) {
        super(mac, name, type, subType, communicationType, SERVICE);
        this.weightKg = weightKg;
    }

    /** The protocol variant the scale speaks, by its sub type. */
    public static ICBleProtocol.ICBleProtocolVer protocolOf(ICConstant.ICDeviceSubType subType, ICConstant.ICDeviceCommunicationType communicationType) {
        switch (subType) {
            case ICDeviceSubTypeBM02:
                return ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale;
            case ICDeviceSubTypeA4:
                return ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleA4;
            case ICDeviceSubTypeNew2:
                return ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew2;
            case ICDeviceSubTypeNew:
                return ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew;
            default:
                return communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast
                        ? ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale
                        : ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew;
        }
    }

    /** One reading as a framed weight record (see ICBleProtocol). */
    byte[] reading(double kg, boolean stable) {
        int grams = (int) Math.round(kg * 1000);
        byte[] p = new byte[ICBleProtocol.WEIGHT_RECORD_LENGTH];
        p[0] = (byte) protocolOf(info.subType, info.communicationType).weightType(stable);
        p[1] = (byte) (grams >> 16);
        p[2] = (byte) (grams >> 8);
        p[3] = (byte) grams;
        p[4] = (byte) (stable ? 1 : 0);
        p[5] = (byte) ICConstant.ICWeightUnit.ICWeightUnitKg.getValue();
        p[6] = 2;
        p[7] = 1;
        p[8] = 1;
        p[9] = 0;
        return ICBleProtocol.frame(p);
    }

    private List<byte[]> readings() {
        List<byte[]> list = new ArrayList<>();
        for (double share : new double[]{0.4, 0.75, 1.0}) {
            list.add(reading(weightKg * share, false));
        }
        for (int i = 0; i < 3; i++) {
            list.add(reading(weightKg, true));
        }
        return list;
    }

    private void later(int step, Runnable r) {
        handler.postDelayed(r, (long) step * STEP_MS);
    }

    private static ICBleCharacteristicModel characteristic(String uuid) {
        if (uuid.equalsIgnoreCase(WRITE)) {
            return new ICBleCharacteristicModel(uuid, ICBleCharacteristicModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue());
        }
        if (uuid.equalsIgnoreCase(NOTIFY)) {
            return new ICBleCharacteristicModel(uuid, ICBleCharacteristicModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyNotify.getValue());
        }
        return new ICBleCharacteristicModel(uuid, ICBleCharacteristicModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyRead.getValue());
    }

    @Override
    public void connect(ICBaseWorker worker) {
        connected = true;
        later(1, () -> worker.connectStateChanged(ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected, null));
    }

    @Override
    public void cancelConnect(ICBaseWorker worker) {
        handler.removeCallbacksAndMessages(null);
        if (connected) {
            connected = false;
            later(1, () -> worker.connectStateChanged(ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected, null));
        }
    }

    @Override
    public void discoverServices(ICBaseWorker worker) {
        later(1, () -> worker.onDiscoverServices(Arrays.asList(INFO_SERVICE, SERVICE), null));
    }

    @Override
    public void discoverCharacteristics(ICBaseWorker worker, String serviceUUID) {
        List<ICBleCharacteristicModel> list = new ArrayList<>();
        if (serviceUUID.equalsIgnoreCase(SERVICE)) {
            list.add(characteristic(WRITE));
            list.add(characteristic(NOTIFY));
        } else if (serviceUUID.equalsIgnoreCase(INFO_SERVICE)) {
            list.add(characteristic(INFO_MODEL));
            list.add(characteristic(INFO_FIRMWARE));
        }
        later(1, () -> worker.onDiscoverCharacteristics(serviceUUID, list, null));
    }

    @Override
    public void setNotify(ICBaseWorker worker, boolean enable, String serviceUUID, String characteristicUUID) {
        later(1, () -> worker.onUpdateNotificationState(serviceUUID, characteristic(characteristicUUID), null));
        if (!enable) {
            return;
        }
        List<byte[]> readings = readings();
        for (int i = 0; i < readings.size(); i++) {
            byte[] frame = readings.get(i);
            later(i + 2, () -> worker.onUploadData(frame, SERVICE, characteristic(NOTIFY), null));
        }
    }

    @Override
    public void readData(ICBaseWorker worker, String serviceUUID, String characteristicUUID) {
        String value = characteristicUUID.equalsIgnoreCase(INFO_MODEL) ? info.name : "1.0";
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        later(1, () -> worker.onUploadData(bytes, serviceUUID, characteristic(characteristicUUID), null));
    }

    @Override
    public void writeData(ICBaseWorker worker, byte[] data, String serviceUUID, String characteristicUUID,
                          ICBlePWriteDataModel.ICBlePWriteDataType type) {
        if (type == ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse) {
            later(1, () -> worker.onWriteResult(serviceUUID, characteristic(characteristicUUID), null));
        }
    }

    @Override
    public void startScan(ICBaseWorker worker) {
        boolean pieces = info.subType == ICConstant.ICDeviceSubType.ICDeviceSubTypeBM02;
        int step = 1;
        for (byte[] frame : readings()) {
            if (!pieces) {
                advertise(worker, step++, frame);
                continue;
            }
            for (int i = 0; i < frame.length; i += 8) {
                byte[] adv = new byte[20];
                System.arraycopy(frame, i, adv, 12, Math.min(8, frame.length - i));
                advertise(worker, step++, adv);
            }
        }
    }

    private void advertise(ICBaseWorker worker, int step, byte[] manufacturerData) {
        ICBleUScanDeviceModel model = new ICBleUScanDeviceModel();
        model.macAddr = info.macAddr;
        model.name = info.name;
        model.rssi = info.rssi;
        model.type = info.type;
        model.communication_type = info.communicationType;
        model.deviceSubType = info.subType.ordinal();
        model.manfactureData = manufacturerData;
        later(step, () -> worker.onScanDevice(model));
    }

    @Override
    public void stopScan(ICBaseWorker worker) {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void postAdv(ICBaseWorker worker, byte[] data) {
        ICLoggerHandler.logInfo(info.macAddr, "command advertised: %d bytes", data.length);
    }
}
