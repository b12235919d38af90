// Stand-in for the device SDK's worker base class (the SDK is not served): written from the five scale
// workers' calls. A worker talks to its device through an ICBleLink (the manager hands it the simulated
// radio) and reports to an ICWorkerListener (the manager).
package cn.galvilio.icdevicemanager.manager.worker.base;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.List;

public class ICBaseWorker {

    /** The radio operations a worker asks for; answers come back through the worker's hooks. */
    public interface ICBleLink {
        void connect(ICBaseWorker worker);

        void cancelConnect(ICBaseWorker worker);

        void discoverServices(ICBaseWorker worker);

        void discoverCharacteristics(ICBaseWorker worker, String serviceUUID);

        void setNotify(ICBaseWorker worker, boolean enable, String serviceUUID, String characteristicUUID);

        void readData(ICBaseWorker worker, String serviceUUID, String characteristicUUID);

        void writeData(ICBaseWorker worker, byte[] data, String serviceUUID, String characteristicUUID,
                       ICBlePWriteDataModel.ICBlePWriteDataType type);

        void startScan(ICBaseWorker worker);

        void stopScan(ICBaseWorker worker);

        void postAdv(ICBaseWorker worker, byte[] data);
    }

    /** Where a worker reports to. */
    public interface ICWorkerListener {
        void onWorkerEvent(ICBaseWorker worker, ICWUploadEvent event);

        void onWorkerOver(ICBaseWorker worker);

        void onSettingFeedBack(ICBaseWorker worker, Integer eventId, ICConstant.ICSettingCallBackCode code);
    }

    /** One queued command: its packets and the setting event it answers (0 for none). */
    public static class ICBleWriteDataObject {
        public List<byte[]> datas;
        public Integer eventId;
    }

    public ICDevice device;
    public ICBleUScanDeviceModel scanInfo;
    public ICBaseWorker self = this;
    public ICUserInfo userInfo;
    public List<ICUserInfo> userInfoList = new ArrayList<>();
    public boolean bStop;
    public ICConstant.ICDeviceConnectState state = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
    private ICBleLink link;
    private ICWorkerListener listener;

    /** Binds the worker to its device, radio and listener, then starts it. */
    public void start(ICDevice device, ICBleUScanDeviceModel scanInfo, ICUserInfo userInfo, ICBleLink link, ICWorkerListener listener) {
        this.device = device;
        this.scanInfo = scanInfo;
        this.userInfo = userInfo;
        this.userInfoList.add(userInfo);
        this.link = link;
        this.listener = listener;
        initWorker();
    }

    /** Called by the radio when the link state changes. */
    public void connectStateChanged(ICConstant.ICDeviceConnectState state, Exception exception) {
        this.state = state;
        onConnectState(state, exception);
    }

    protected void connect() {
        link.connect(this);
    }

    protected void cancelConnect() {
        link.cancelConnect(this);
    }

    protected void discoverServices() {
        link.discoverServices(this);
    }

    protected void discoverCharacteristics(String serviceUUID) {
        link.discoverCharacteristics(this, serviceUUID);
    }

    protected void setNotify(boolean enable, String serviceUUID, String characteristicUUID) {
        link.setNotify(this, enable, serviceUUID, characteristicUUID);
    }

    protected void readData(String serviceUUID, String characteristicUUID) {
        link.readData(this, serviceUUID, characteristicUUID);
    }

    protected void writeData(byte[] data, String serviceUUID, String characteristicUUID, ICBlePWriteDataModel.ICBlePWriteDataType type) {
        link.writeData(this, data, serviceUUID, characteristicUUID, type);
    }

    protected void startScan() {
        link.startScan(this);
    }

    protected void stopScan() {
        link.stopScan(this);
    }

    protected void postAdv(byte[] data) {
        link.postAdv(this, data);
    }

    protected void postWorkerEvent(ICWUploadEvent.ICWUploadEventType type, Object data) {
        listener.onWorkerEvent(this, new ICWUploadEvent(device, type, data));
    }

    protected void postWorkerOver() {
        listener.onWorkerOver(this);
    }

    public void postFeedBackSettingEvent(Integer eventId, ICConstant.ICSettingCallBackCode code) {
        listener.onSettingFeedBack(this, eventId, code);
    }

    public void initWorker() {
    }

    /** Ends a connected worker: the link is closed and onConnectState reports the disconnection. */
    public void stop() {
        bStop = true;
        cancelConnect();
    }

    public void dealloc() {
        bStop = true;
    }

    public void onBleStateChange(ICConstant.ICBleState state) {
    }

    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception exception) {
    }

    public void onDiscoverServices(List<String> serviceUUIDs, Exception exception) {
    }

    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> characteristics, Exception exception) {
    }

    public void onUpdateNotificationState(String serviceUUID, ICBleCharacteristicModel characteristic, Exception exception) {
    }

    public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception exception) {
    }

    public void onWriteResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception exception) {
    }

    public void onScanDevice(ICBleUScanDeviceModel model) {
    }

    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
    }

    public void onUpdateUserInfo(ICUserInfo oldInfo, ICUserInfo newInfo) {
        userInfo = newInfo;
        userInfoList.clear();
        userInfoList.add(newInfo);
    }

    public void onUpdateUserInfoList(List<ICUserInfo> list) {
    }
}
