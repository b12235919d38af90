/*
 * Drives one scale over Bluetooth LE, either by parsing advertised manufacturer data in broadcast
 * mode or by connecting, reading the device information characteristics, enabling notifications
 * and pushing user settings. Incoming bytes go through a single ICBleProtocol handler, and each
 * complete packet is decoded into maps whose package_type selects a handler for live weight,
 * left/right balance, impedance, heart rate, stored history records or a sid string. These
 * handlers share mutable measurement state (_weightData, _weightDataCopy, _weightCenterData,
 * _bStabilized, _isCall and _delayTimer) and report every step through postUploadData. Outgoing
 * commands are encoded by the same handler. When the write characteristic needs responses,
 * commands are sent one packet at a time through a queue that onWriteResult advances.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;

import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsParams;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsPeopleType;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsResult;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsSex;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Connected lifecycle: initWorker calls connect, then onConnectState, onDiscoverServices,
 * onDiscoverCharacteristics and onUploadData run for the device information reads, setNotify is
 * called, and onUpdateNotificationState follows. After that, measurement packets arrive through
 * onUploadData. Broadcast devices skip all of this and deliver packets through onScanDevice.
 * initWorker resets all per-measurement and write-queue state, so a reused instance starts clean.
 */
public class ICWeightScale27Worker extends ICBaseWorker {
    /**
     * Device information service. When the scale lists it, its characteristics are read one by one
     * before the measurement service is set up. The characteristic constants below are compared
     * case-insensitively in onUploadData to decide which _deviceInfo field a read result fills.
     */
    private static final String DEVINFO_SERVICE_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MAC_UUID ="00002a23-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MODEL_UUID = "00002a24-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_SN_UUID = "00002a25-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_FIRMWAREVER_UUID = "00002a26-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_HARDWAREVER_UUID = "00002a27-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_SOFTWAREVER_UUID = "00002a28-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MANFNAME_UUID = "00002a29-0000-1000-8000-00805f9b34fb";

    /**
     * Measurement service. Commands are written to the FFB1 characteristic and packets come back
     * as notifications on FFB2.
     */
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";

    /**
     * Characteristic ids of the device information service, collected in
     * onDiscoverCharacteristics. _deviceInfoUUIDsReadIndex is the index of the next id to read, so
     * when it equals the list size every read has been issued and discovery of the measurement
     * service follows.
     */
    private ArrayList<String> _deviceInfoUUIDs;
    private int _deviceInfoUUIDsReadIndex;
    /**
     * Collects the strings read from the device information service. It is posted as a clone once
     * notifications are enabled, and only if that service was found.
     */
    private ICDeviceInfo _deviceInfo;
    /**
     * Becomes true only after notifications are enabled and the first user settings have been
     * sent. Until then onSettingCmdEvent answers every command with Failed.
     */
    private boolean _isConnected;
    private ICBleProtocol _protocolHandler;
    /**
     * True once the first stable (non-zero state) weight packet of a measurement has been handled.
     * Later stable packets return early until a state 0 packet resets it.
     */
    public boolean _bStabilized;
    public boolean _bWriteUser;
    /**
     * True once the final MeasureOver for the current measurement has been posted. Heart-rate
     * packets are dropped while it is set, and a disconnect synthesises an hr of 0 only while it
     * is false.
     */
    public boolean _isCall;

    public double _temperature;
    /**
     * Measurement being built. A new one is created when a weight packet arrives and none is
     * pending, and it is set to null after each final MeasureOver or when the timeout fires.
     */
    public ICWeightData _weightData;
    /**
     * From the stable packet onwards this refers to the same object as _weightData, not a clone.
     * The balance handler reads total grams, kg, lb and precision from it and ignores packets
     * while it is null.
     */
    public ICWeightData _weightDataCopy;
    /**
     * Non-null only while left/right balance packets are expected. It is created on a stable
     * body-fat weight when supportPh is 1 and cleared once a stabilized balance packet has been
     * posted.
     */
    public ICWeightCenterData _weightCenterData;
    /**
     * Copied from supportPh on stable packets. It decides whether the balance step comes before
     * the impedance step, and whether the timeout also posts an AdcResult.
     */
    public boolean _isSupportPH;
    /**
     * _isSupportHR is copied from supportHr on every weight packet. _isMeasureHr is true between
     * HrStart and the heart-rate result, and is also reset by each weight packet.
     */
    public boolean _isSupportHR;
    /**
     * Starts true and is switched off in onDiscoverCharacteristics when the write characteristic
     * allows writes without response. While true, multi-packet commands go through the write queue
     * instead of being written back to back.
     */
    public boolean _isWriteWithResp;
    public boolean _isMeasureHr;

    /**
     * FIFO of pending commands. Only the head entry is being written, _writeIndex is the position
     * of the packet within it, and _isWriting is true while a write with response is outstanding.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    private Integer _writeIndex;
    private boolean _isWriting;

    /**
     * Fallback timer armed on a stable body-fat weight. It is stopped before it fires by any
     * balance, impedance or heart-rate packet, by a state 0 packet after a stable one, by a
     * disconnect, or by dealloc.
     */
    private ICTimer _delayTimer;

    /**
     * Enqueues a command. In with-response mode its first packet is written at once only when the
     * queue was empty and idle; otherwise the entry waits until writeNext reaches it. Example:
     * with the queue empty, adding A with 3 packets writes A[0] with _writeIndex 0, and adding B
     * before A finishes only appends B. Null or empty entries are logged and dropped, so every
     * queued entry has at least one packet, which writeNext relies on when it reads the first
     * packet of the next entry.
     */
    private void addWriteDatas(ICBleWriteDataObject data) {
        if (data == null || data.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }

        Integer oldArraySize = _writeDatas.size();
        _writeDatas.add(data);
        if (_isWriteWithResp && !_isWriting && oldArraySize == 0) {

            _writeIndex = 0;
            List<byte[]> datas = _writeDatas.get(0).datas;
            _isWriting = true;
            writeData(datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else if (!_isWriteWithResp) {
            writeData(_writeDatas.get(0).datas.get(0), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Wraps the encoded packets in a queue entry with eventId 0, for commands whose completion is
     * not reported back to a setting event.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBleWriteDataObject o = new ICBleWriteDataObject();
        o.eventId = 0;
        o.datas = datas;
        addWriteDatas(o);
    }

    /**
     * Cleared in onDiscoverServices when the device information service exists. The device info
     * event is posted only in that case.
     */
    private boolean _noDeviceInfo = true;

    /**
     * Stops the fallback timer so its callback cannot post results after the worker has been torn
     * down, then lets the base class release the rest.
     */
    @Override
    public void dealloc() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Resets all measurement and write state and creates the protocol handler with the ScaleNew2
     * version. Broadcast devices never connect: Connected is reported immediately and scanning
     * starts, and their data arrives through onScanDevice. Every other device starts a connection
     * instead.
     */
    @Override
    public void initWorker() {

        _isConnected = false;
        _deviceInfoUUIDs = new ArrayList<>();
        _deviceInfoUUIDsReadIndex = 0;
        _deviceInfo = new ICDeviceInfo();
        _deviceInfo.mac = device.macAddr;
        _bWriteUser = false;
        _bStabilized = false;
        _isCall = false;
        _temperature = 0;
        _isSupportPH = false;
        _isSupportHR = false;
        _isWriteWithResp = true;
        _isMeasureHr = false;
        _isWriting = false;
        _writeDatas = new ArrayList<>();
        _writeIndex = 0;

        // Both decoding of incoming packets and encoding of outgoing commands use this one
        // handler, so it must exist before any scan or connect callback can run.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew2);

        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }
    }

    /**
     * Encodes device_type, ssid and password as command 219. Every resulting packet is sent,
     * either through the queue or by writing each one without response. onSettingCmdEvent calls
     * this only for deviceSubType 10.
     */
    private void configWifi(String ssid, String password) {
        HashMap<String, Object> b = new HashMap<String, Object>();
        b.put("device_type", getDeviceType());
        b.put("ssid", ssid);
        b.put("password", password);
        List a = _protocolHandler.encodeData(b, 219);
        if (a != null && a.size() > 0) {
            if (_isWriteWithResp) {
                addWriteDatasNoEventId(a);
            } else {
                for (Object i : a) {
                    writeData((byte[]) i, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

    /**
     * Combines a base byte chosen by communication type with the scan sub type by bitwise OR.
     * Example: sub type 10 (0x0A) gives 0x2A for connected devices and 0xAA for broadcast ones.
     * The result is sent as device_type in every encoded command.
     */
    private int getDeviceType() {
        int deviceType;
        int deviceSubType;
        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            deviceType = 0x20;
            deviceSubType = self.scanInfo.deviceSubType;
            deviceType |= deviceSubType;
        } else {
            deviceType = 0xA0;
            deviceSubType = self.scanInfo.deviceSubType;
            deviceType |= deviceSubType;
        }

        return deviceType;
    }

    /**
     * Handles one protocol result. Only a Perfect packet is decoded; Error and VerifyError results
     * are logged, and an Imperfect result leads to no action. One packet can decode into several
     * maps, each handled in order by its package_type. The early returns inside the loop end
     * handling of the whole packet, not just of the current map.
     */
    private void handlePacketData(ICBleProtocolPacketData data, String characteristicUUID) {
        if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> datas = _protocolHandler.decodeData(data.data, 0);
            for (Map<String, Object> d : datas) {
                Integer package_type = (Integer)d.get("package_type");
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(datas));
                // Live weight packet. State 0 is handled as an unsettled reading: any stabilized
                // result still pending is finished first, and the reading is published with
                // isStabilized false whenever it changes. Any other state is handled as the stable
                // weight that starts the rest of the measurement.
                if (package_type == 213) {
                    int state = (int) d.get("state");
                    int dianji = (int) d.get("dianji");
                    int supportZx = (int) d.get("supportZx");
                    int supportPh = (int) d.get("supportPh");
                    int supportHr = (int) d.get("supportHr");
                    int unit = (int) d.get("unit");
                    int precision_lb =  (int) d.get("precision_lb");
                    int precision_kg =  (int) d.get("precision_kg");
                    double weight_st_lb = (double) d.get("weight_st_lb");
                    int weight_st = (int) d.get("weight_st");
                    double weight_lb = (double) d.get("weight_lb");
                    int weight_g = (int) d.get("weight_g");
                    double weight_kg = (double) d.get("weight_kg");
                    int kg_scaleDivision = (int) d.get("kg_scale_division");
                    int lb_scaleDivision = (int) d.get("lb_scale_division");
                    int has_temperature = (int) d.get("has_temperature");

                    _isSupportHR = supportHr == 1;
                    _isMeasureHr = false;

                    if (state == 0) {
                        // A state 0 packet after a stable one means the previous measurement never
                        // reached its end. Its pending data is posted as MeasureOver, and the
                        // timer is stopped so it cannot post that result a second time.
                        if (_bStabilized) {
                            if (_delayTimer != null) {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            if (_weightData != null) {
                                _weightData.isStabilized = true;
                                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, _weightData.clone());
                                _weightData = null;
                            }
                        }
                        // Resets the per-measurement flags and side objects so that the next
                        // stable packet starts a fresh sequence.
                        _isCall = false;
                        _bStabilized = false;
                        _weightCenterData = null;
                        _weightDataCopy = null;
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }

                        // The scale's own unit wins. If it differs from the user info, the user
                        // info is updated and the new unit is forwarded as a type 1 data map.
                        ICConstant.ICWeightUnit c_unit = ICConstant.ICWeightUnit.valueOf(unit);
                        if (c_unit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = c_unit;
                            HashMap<String, Object> b = new HashMap<>();
                            b.put("unit", unit);
                            b.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, b);
                        }


                        // A reading is republished only when it moves by more than 0.0001 kg from
                        // the last stored value. Example: 70.00 followed by 70.00 posts once, and
                        // a following 70.05 posts again.
                        boolean need_update = Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f;
                        _weightData.isSupportHR = supportHr == 1;
                        if (need_update) {
                            _weightData.kg_scale_division = kg_scaleDivision;
                            _weightData.lb_scale_division = lb_scaleDivision;
                            // electrode is 8 when dianji is 1 and 4 otherwise. precision_st_lb
                            // reuses precision_lb.
                            _weightData.electrode = dianji == 1 ? 8 : 4;
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.isStabilized = false;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, _weightData.clone());
                        }

                    } else {
                        // The unit check runs before the stabilized early return, so a unit change
                        // is reported even in repeated stable packets.
                        ICConstant.ICWeightUnit c_unit = ICConstant.ICWeightUnit.valueOf(unit);
                        if (c_unit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = c_unit;
                            HashMap<String, Object> b = new HashMap<>();
                            b.put("unit", unit);
                            b.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, b);
                        }

                        // Only the first stable packet of a measurement is handled; the rest
                        // return until a state 0 packet clears _bStabilized. Because this is a
                        // return, the remaining maps of the same packet are skipped too.
                        if (_bStabilized) return;
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }

                        // Past the return above, _bStabilized is false, so need_update is always
                        // true and the first stable reading is always published.
                        boolean need_update = false;
                        if (!_bStabilized) {
                            need_update = true;
                        }
                        _bStabilized = true;
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            need_update = true;
                        }
                        _weightData.isSupportHR = supportHr == 1;
                        _isSupportPH = supportPh == 1;
                        if (need_update) {
                            _weightData.kg_scale_division = kg_scaleDivision;
                            _weightData.lb_scale_division = lb_scaleDivision;
                            _weightData.electrode = dianji == 1 ? 8 : 4;
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;

                            // Plain weight scales finish at once: the BMI is computed from weight
                            // and integer height, MeasureOver is posted, and _isCall is set so
                            // that later heart-rate packets are ignored. Every other device type
                            // continues with the balance and impedance steps below.
                            if (self.scanInfo.type == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
                                _weightData.isStabilized = true;
                                _weightData.time = System.currentTimeMillis() / 1000;

                                int height = self.userInfo.height.intValue();
                                _weightData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height, self.userInfo.bfaType.getValue(), self.userInfo.peopleType.ordinal());
                                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, _weightData.clone());
                                _weightCenterData = new ICWeightCenterData();
                                _isCall = true;
                                _weightData = null;
                            } else {

                                // tempData is a stabilized snapshot with time, temperature and BMI
                                // taken now. The timeout can therefore still post a weight-only
                                // result after _weightData has changed.
                                final ICWeightData tempData = _weightData.clone();
                                tempData.isStabilized = true;
                                tempData.time = System.currentTimeMillis() / 1000;
                                tempData.temperature = _temperature;
                                int height = self.userInfo.height.intValue();
                                tempData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height, self.userInfo.bfaType.getValue(), self.userInfo.peopleType.ordinal());

                                // If no further measurement data arrives within 5 s, finish with the weight-only result
                                _delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
                                    @Override
                                    public void onCallBack() {
                                        // The callback clears all measurement state before
                                        // posting, so any packet arriving afterwards finds no
                                        // _weightData or _weightDataCopy and is ignored. AdcResult
                                        // is posted only without PH support, matching the AdcStart
                                        // posted below for that case.
                                        if (_delayTimer != null) {
                                            _delayTimer.stop();
                                            _delayTimer = null;
                                        }
                                        _isCall = true;
                                        _weightDataCopy = null;
                                        _weightCenterData = null;
                                        _weightData = null;

                                        if (!_isSupportPH) {
                                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, tempData);
                                        }
                                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, tempData);
                                    }
                                });
                                _delayTimer.start();
                                // Order of steps: the live weight comes first, then either the
                                // wait for balance packets (PH support) or an immediate AdcStart
                                // that announces the impedance step.
                                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, _weightData.clone());
                                _weightDataCopy = _weightData;

                                if (_isSupportPH) {
                                    _weightCenterData = new ICWeightCenterData();
                                } else {
                                    postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, _weightDataCopy.clone());
                                }
                            }
                        }

                    }
                } else if (package_type == 208) {
                    if (_delayTimer != null) {
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    // Balance packet. Without a stable weight there is no total to split, so the
                    // packet is ignored. The timer is stopped before that check, so any balance
                    // packet cancels the weight-only timeout.
                    if (_weightDataCopy == null) return;
                    int state = (int) d.get("state");
                    double weight_kg_l = (double) d.get("weight_kg_l");
                    int weight_g_l = (int) d.get("weight_g_l");
                    double r_kg = _weightDataCopy.weight_kg;
                    int r_g = _weightDataCopy.weight_g - weight_g_l;
                    double r_st_lb = ICCommon.kg2lb(weight_kg_l, 2);
                    double r_lb = _weightDataCopy.weight_lb;
                    int precision = (int) d.get("precision");
                    // Left share of the total weight in percent, truncated to an integer
                    int leftPercent = (int) ((int) (weight_g_l / (_weightDataCopy.weight_g * 1.0) * 10000.0) / 100.0);
                    // Example: 30000 g on the left out of 70000 g gives 0.428571 × 10000 = 4285
                    // after truncation, 42.85 after dividing by 100 and 42 after the outer cast.
                    // That makes left 42 and right 58, and the two always sum to 100.
                    int rightPercent = 100 - leftPercent;

                    int kg_scale_division = (int) d.get("kg_scale_division");
                    int lb_scale_division = (int) d.get("lb_scale_division");
                    boolean stabilized = false;
                    if (state == 1) {
                        stabilized = true;
                    }

                    // _weightCenterData is non-null only when PH is supported and the stable
                    // weight has arrived. After a stabilized balance packet it is null, so any
                    // later balance packets are dropped.
                    if (_weightCenterData != null && _weightDataCopy != null) {

                        if (!stabilized) {
                            // An unstable balance packet is published only when the left kg moves
                            // by at least 0.001 from the last posted value. A stabilized one is
                            // always published.
                            if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) return;
                        }
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = r_g;
                        _weightCenterData.kg_scale_division = 0;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = state == 1;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = leftPercent;
                        _weightCenterData.rightPercent = rightPercent;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        // The right side is the stable total minus the left reading, in both grams
                        // and kg.
                        _weightCenterData.right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;

                        // Left pounds are converted from kg at the stable weight's lb precision,
                        // and right pounds are the total minus the left. Stones come from
                        // truncating the pounds and dividing by 14, and the remainder is the
                        // pounds minus 14 per stone. Example: 66.14 lb gives 4 st and 10.14 lb.
                        double weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        double r_st_lb_l = _weightDataCopy.weight_lb - weight_lb_l;
                        int r_st_l = (int) (r_st_lb_l) / 14;
                        int st_l = (int) (weight_lb_l) / 14;
                        _weightCenterData.left_weight_lb = weight_lb_l;
                        _weightCenterData.right_weight_lb = r_st_lb_l;
                        _weightCenterData.left_weight_st = st_l;
                        _weightCenterData.right_weight_st = r_st_l;
                        _weightCenterData.left_weight_st_lb = weight_lb_l - st_l * 14;
                        _weightCenterData.right_weight_st_lb = r_st_lb_l - r_st_l * 14;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb =  _weightDataCopy.precision_st_lb;

                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, _weightCenterData.clone());
                        // A stabilized balance reading ends the balance step. The center data is
                        // cleared and AdcStart announces the impedance step with the current
                        // weight.
                        if (_weightCenterData.isStabilized == true) {
                            _weightCenterData = null;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, _weightData.clone());
                        }
                    }
                } else if (package_type == 214) {
                    // Impedance packet. It stops the timeout and is ignored when no measurement is
                    // pending or when it was already finished with isStabilized true. The stable
                    // body-fat path sets that flag only on its tempData snapshot, so a pending
                    // _weightData still has it false here.
                    if (_delayTimer != null) {
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    if (_weightData == null || _weightData.isStabilized) return;
                    List adcs = (List) d.get("adcs");
                    int deviceType = (int) d.get("device_type");
                    int algType = (int) d.get("alg_type");

                    // A non-zero alg_type in the packet overrides the user's body-fat algorithm
                    // type for this measurement; 0 keeps the user's setting.
                    ICConstant.ICBFAType checkBfaType = self.userInfo.bfaType;
                    if (algType != 0) {
                        checkBfaType = ICCommon.getBFAType(algType);
                    }

                    if (_weightData != null) {
                        // Impedance values are mapped by count. With 5 values the last becomes imp
                        // and the first four become imp2 to imp5. With 4 or 2 values they map in
                        // order, and with 1 value only imp is set. For the WLA07 type, each value
                        // of at least 1500 is rescaled and impendences is rebuilt from the
                        // rescaled values.
                        if (adcs.size() == 5) {
                            _weightData.imp = (double) adcs.get(4);
                            _weightData.imp2 = (double) adcs.get(0);
                            _weightData.imp3 = (double) adcs.get(1);
                            _weightData.imp4 = (double) adcs.get(2);
                            _weightData.imp5 = (double) adcs.get(3);

                        } else if (adcs.size() == 4) {
                            _weightData.imp = (double) adcs.get(0);
                            _weightData.imp2 = (double) adcs.get(1);
                            _weightData.imp3 = (double) adcs.get(2);
                            _weightData.imp4 = (double) adcs.get(3);
                            _weightData.impendences = adcs;


                            if (checkBfaType == ICConstant.ICBFAType.ICBFATypeWLA07) {
                                if (_weightData.imp >= 1500) {
                                    // The rescale equals (value − 1000 − weight_kg × 4) / 6.
                                    // Example: 2000 at 70 kg gives (1000 − 280) / 0.6 / 10 = 120.
                                    // Values under 1500 stay as they are.
                                    _weightData.imp = (_weightData.imp - 1000 + _weightData.weight_kg * 10 * -0.4) / 0.6 / 10;
                                }

                                if (_weightData.imp2 >= 1500) {
                                    _weightData.imp2 = (_weightData.imp2 - 1000 + _weightData.weight_kg * 10 * -0.4) / 0.6 / 10;
                                }

                                if (_weightData.imp3 >= 1500) {
                                    _weightData.imp3 = (_weightData.imp3 - 1000 + _weightData.weight_kg * 10 * -0.4) / 0.6 / 10;
                                }

                                if (_weightData.imp4 >= 1500) {
                                    _weightData.imp4 = (_weightData.imp4 - 1000 + _weightData.weight_kg * 10 * -0.4) / 0.6 / 10;
                                }

                                ArrayList list = new ArrayList();
                                list.add(_weightData.imp);
                                list.add(_weightData.imp2);
                                list.add(_weightData.imp3);
                                list.add(_weightData.imp4);

                                _weightData.impendences = list;

                            }

                        } else if (adcs.size() == 2) {
                            _weightData.imp = (double) adcs.get(0);
                            _weightData.imp2 = (double) adcs.get(1);
                            _weightData.impendences = adcs;

                            if (checkBfaType == ICConstant.ICBFAType.ICBFATypeWLA07) {
                                if (_weightData.imp >= 1500) {
                                    _weightData.imp = (_weightData.imp - 1000 + _weightData.weight_kg * 10 * -0.4) / 0.6 / 10;
                                }

                                if (_weightData.imp2 >= 1500) {
                                    _weightData.imp2 = (_weightData.imp2 - 1000 + _weightData.weight_kg * 10 * -0.4) / 0.6 / 10;
                                }

                                ArrayList list = new ArrayList();
                                list.add(_weightData.imp);
                                list.add(_weightData.imp2);

                                _weightData.impendences = list;
                            }
                        } else if (adcs.size() == 1) {

                            _weightData.imp = (double) adcs.get(0);
                            if (checkBfaType == ICConstant.ICBFAType.ICBFATypeWLA07) {
                                // A single value is truncated to an int before the same rescale,
                                // so its fractional part is dropped.
                                int v = (int) _weightData.imp;
                                if (v >= 1500) {
                                    v = v - 1000;
                                    _weightData.imp = (v + _weightData.weight_kg * 10 * -0.4) / 0.6 / 10;
                                }
                            }
                        }

                        // This check runs for every algorithm type and every value count, on imp
                        // as it stands after the branches above. It uses the same formula, for
                        // example 2000 at 70 kg becomes 120.
                        if (_weightData.imp >= 1500) {
                            _weightData.imp = (_weightData.imp - 1000 + _weightData.weight_kg * 10 * -0.4) / 0.6 / 10;
                        }

                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.data_calc_type = 0;
                        _weightData.bfa_type = checkBfaType;

                        // Body composition inputs are the weight, height, sex, age, people type
                        // and imp1 to imp5. They go to ICBodyFatAlgorithms.calc, with the
                        // algorithm chosen by checkBfaType's value; sex and people type are passed
                        // by ordinal.
                        int sex = self.userInfo.sex.ordinal();
                        int height = self.userInfo.height;
                        int age = self.userInfo.age;
                        float weight = (float)_weightData.weight_kg;
                        ICBodyFatAlgorithmsParams params = new ICBodyFatAlgorithmsParams();
                        params.weight = weight;
                        params.height = self.userInfo.height;
                        params.sex = ICBodyFatAlgorithmsSex.valueOf(sex);
                        params.age = self.userInfo.age;

                        params.imp1 = _weightData.imp;
                        params.imp2 = _weightData.imp2;
                        params.imp3 = _weightData.imp3;
                        params.imp4 = _weightData.imp4;
                        params.imp5 = _weightData.imp5;

                        params.algType = ICBodyFatAlgorithmsType.valueOf(checkBfaType.getValue());

                        params.peopleType = ICBodyFatAlgorithmsPeopleType.valueOf(self.userInfo.peopleType.ordinal());

                        ICBodyFatAlgorithmsResult result = ICBodyFatAlgorithms.calc(params);

                        // The calculated values are copied into the measurement, which is then
                        // posted as AdcResult.
                        _weightData.bmi = result.bmi;
                        _weightData.bodyFatPercent = result.bfr;
                        _weightData.subcutaneousFatPercent = result.subcutfat;
                        _weightData.visceralFat = result.vfal;
                        _weightData.musclePercent = result.muscle;
                        _weightData.bmr =  result.bmr;
                        _weightData.boneMass = result.bone;
                        _weightData.moisturePercent = result.water;
                        _weightData.physicalAge = result.age;
                        _weightData.proteinPercent = result.protein;

                        _weightData.smPercent = result.sm;

                        _weightData.bodyScore = result.bodyScore;
                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, _weightData.clone());
                        // With heart-rate support, the measurement stays open (_weightData kept,
                        // _isCall false) so the heart-rate packet can complete it. Otherwise it
                        // finishes here.
                        if (_isSupportHR) {
                            _isMeasureHr = true;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrStart, _weightData.clone());
                        } else {
                            _isCall = true;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, _weightData.clone());
                            _weightData = null;
                        }
                    }
                } else if (package_type == 215) {
                    // Heart-rate packet. It is dropped once the measurement has finished or when
                    // none is pending. data_type 0 carries the final hr and closes the
                    // measurement. data_type 1 forwards its state as a type 10 data map and leaves
                    // the measurement open.
                    if (_delayTimer != null) {
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    if (_isCall) return;
                    if (_weightData == null) return;
                    int dataType = (int) d.get("data_type");
                    if (dataType == 0) {
                        _isCall = true;
                        int hr = (int) d.get("hr");
                        _isMeasureHr = false;
                        _weightData.hr = hr;
                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrResult, _weightData.clone());
                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, _weightData.clone());
                        _weightData = null;

                    } else if (dataType == 1) {
                        int state = (int) d.get("state");
                        HashMap<String, Object> b = new HashMap<>();
                        b.put("state", state);
                        b.put("type", 10);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, b);
                    }
                } else if (package_type == 216) {
                    // Stored history record. It is built into a separate ICWeightHistoryData from
                    // the nested weight and coord maps and posted as plain UploadData, without
                    // touching the live measurement state.
                    Map weightData = (Map)d.get("weight");
                    Map centerData = (Map)d.get("coord");

                    List adcs = (List)d.get("adcs");
                    int hr = (int)d.get("hr");
                    int time = (int)d.get("time");
                    int uint = (int)d.get("uint");
                    int algType = (int) d.get("alg_type");
                    int deviceType = (int) d.get("device_type");

                    ICWeightHistoryData hisData = new ICWeightHistoryData();
                    // checkBFAType starts as the user's type. The bfa_type set here is replaced by
                    // the final checkBFAType just before posting.
                    ICConstant.ICBFAType checkBFAType = self.userInfo.bfaType;
                    hisData.bfa_type = checkBFAType;
                    // weight_kg is set before the impedance mapping because the WLA07 rescale
                    // below uses it. It is set again from the same map value further down.
                    hisData.weight_kg = (double) weightData.get("weight_kg");

                    if (algType != 0) {
                        checkBFAType = ICCommon.getBFAType(algType);
                    }

                    // Same value-count mapping and WLA07 rescale as in the live impedance packet,
                    // but applied to the history object.
                    if (adcs.size() == 5) {
                        hisData.imp = (double) adcs.get(4);
                        hisData.imp2 = (double) adcs.get(0);
                        hisData.imp3 = (double) adcs.get(1);
                        hisData.imp4 = (double) adcs.get(2);
                        hisData.imp5 = (double) adcs.get(3);
                    }  else if (adcs.size() == 4) {
                        hisData.imp = (double) adcs.get(0);
                        hisData.imp2 = (double) adcs.get(1);
                        hisData.imp3 = (double) adcs.get(2);
                        hisData.imp4 = (double) adcs.get(3);
                        hisData.impendences = adcs;

                        if (checkBFAType == ICConstant.ICBFAType.ICBFATypeWLA07) {
                            if (hisData.imp >= 1500) {
                                hisData.imp = (hisData.imp - 1000 + hisData.weight_kg * 10 * -0.4) / 0.6 / 10;
                            }

                            if (hisData.imp2 >= 1500) {
                                hisData.imp2 = (hisData.imp2 - 1000 + hisData.weight_kg * 10 * -0.4) / 0.6 / 10;
                            }

                            if (hisData.imp3 >= 1500) {
                                hisData.imp3 = (hisData.imp3 - 1000 + hisData.weight_kg * 10 * -0.4) / 0.6 / 10;
                            }

                            if (hisData.imp4 >= 1500) {
                                hisData.imp4 = (hisData.imp4 - 1000 + hisData.weight_kg * 10 * -0.4) / 0.6 / 10;
                            }

                            ArrayList list = new ArrayList();
                            list.add(hisData.imp);
                            list.add(hisData.imp2);
                            list.add(hisData.imp3);
                            list.add(hisData.imp4);

                            hisData.impendences = list;

                        }

                    } else if (adcs.size() == 2) {
                        hisData.imp = (double) adcs.get(0);
                        hisData.imp2 = (double) adcs.get(1);
                        hisData.impendences = adcs;

                        if (checkBFAType == ICConstant.ICBFAType.ICBFATypeWLA07) {
                            if (hisData.imp >= 1500) {
                                hisData.imp = (hisData.imp - 1000 + hisData.weight_kg * 10 * -0.4) / 0.6 / 10;
                            }

                            if (hisData.imp2 >= 1500) {
                                hisData.imp2 = (hisData.imp2 - 1000 + hisData.weight_kg * 10 * -0.4) / 0.6 / 10;
                            }

                            ArrayList list = new ArrayList();
                            list.add(hisData.imp);
                            list.add(hisData.imp2);

                            hisData.impendences = list;
                        }
                    } else if (adcs.size() == 1) {

                        hisData.imp = (double) adcs.get(0);
                        if (checkBFAType == ICConstant.ICBFAType.ICBFATypeWLA07) {
                            int v = (int) hisData.imp;
                            if (v >= 1500) {
                                v = v - 1000;
                                hisData.imp = (v + hisData.weight_kg * 10 * -0.4) / 0.6 / 10;
                            }
                        }
                    }

                    hisData.hr = hr;

                    int dianji = (int) weightData.get("dianji");
                    int supportZx = (int) weightData.get("supportZx");
                    int supportPh = (int) weightData.get("supportPh");
                    int supportHr = (int) weightData.get("supportHr");
                    int precision_lb =  (int) weightData.get("precision_lb");
                    int precision_kg =  (int) weightData.get("precision_kg");
                    double weight_st_lb = (double) weightData.get("weight_st_lb");
                    int weight_st = (int) weightData.get("weight_st");
                    double weight_lb = (double) weightData.get("weight_lb");
                    int weight_g = (int) weightData.get("weight_g");
                    double weight_kg = (double) weightData.get("weight_kg");
                    int kg_scaleDivision = (int) weightData.get("kg_scale_division");
                    int lb_scaleDivision = (int) weightData.get("lb_scale_division");
                    int has_temperature = (int) weightData.get("has_temperature");

                    // History weight fields are copied without the change threshold used for live
                    // packets. The time comes from the record itself instead of the clock.
                    hisData.kg_scale_division = kg_scaleDivision;
                    hisData.lb_scale_division = lb_scaleDivision;
                    hisData.electrode = dianji == 1 ? 8 : 4;
                    hisData.precision_kg = precision_kg;
                    hisData.precision_st_lb = precision_lb;
                    hisData.precision_lb = precision_lb;
                    hisData.weight_g = weight_g;
                    hisData.weight_kg = weight_kg;
                    hisData.weight_lb = weight_lb;
                    hisData.weight_st = weight_st;
                    hisData.weight_st_lb = weight_st_lb;
                    hisData.time = time;
                    // Same rescale of imp at 1500 and above that the live path applies, whatever
                    // the algorithm type.
                    if (hisData.imp >= 1500) {
                        hisData.imp = (hisData.imp - 1000 + hisData.weight_kg * 10 * -0.4) / 0.6 / 10;
                    }
                    // Balance data is built only when supportPh is 1, from the coord map. Unlike
                    // the live path, the kg scale division comes from the packet, left pounds use
                    // precision 2, and the record is always marked stabilized.
                    if (supportPh == 1) {
                        hisData.centerData = new ICWeightCenterData();
                        double weight_kg_l = (double)centerData.get("weight_kg_l");
                        int weight_g_l = (int)centerData.get("weight_g_l");
                        int r_g = hisData.weight_g - weight_g_l;
                        double weight_lb_l = ICCommon.kg2lb(weight_kg_l, 2);
                        double r_st_lb_l = hisData.weight_lb - weight_lb_l;
                        // Example: 66.14 left lb gives 4 st and a 10.14 lb remainder. The right
                        // side is derived the same way from the total pounds minus the left.
                        int st_l = (int) (weight_lb_l) / 14;
                        double r_lb_l = weight_lb_l - st_l * 14.0;

                        int r_st_l = (int) (r_st_lb_l) / 14;
                        double r_lb_r = r_st_lb_l - r_st_l * 14.0;
                        int c_precision = (int)centerData.get("precision");
                        // Left share of the total weight in percent, truncated to an integer
                        int leftPercent = (int) ((int) (weight_g_l / (hisData.weight_g * 1.0) * 10000.0) / 100.0);
                        int rightPercent = 100 - leftPercent;
                        int c_kg_scale = (int)centerData.get("kg_scale_division");
                        int c_lb_scale = (int)centerData.get("lb_scale_division");

                        hisData.centerData.left_weight_g = weight_g_l;
                        hisData.centerData.right_weight_g = r_g;
                        hisData.centerData.kg_scale_division = c_kg_scale;
                        hisData.centerData.lb_scale_division = c_lb_scale;
                        hisData.centerData.isStabilized = true;
                        hisData.centerData.time = time;
                        hisData.centerData.leftPercent = leftPercent;
                        hisData.centerData.rightPercent = rightPercent;
                        hisData.centerData.left_weight_kg = weight_kg_l;
                        hisData.centerData.right_weight_kg = hisData.weight_kg - weight_kg_l;
                        hisData.centerData.left_weight_lb = weight_lb_l;
                        hisData.centerData.right_weight_lb = r_st_lb_l;
                        hisData.centerData.left_weight_st = st_l;
                        hisData.centerData.right_weight_st = r_st_l;
                        hisData.centerData.left_weight_st_lb = r_lb_l;
                        hisData.centerData.right_weight_st_lb = r_lb_r;

                        hisData.centerData.precision_kg = c_precision;
                        hisData.centerData.precision_lb = hisData.precision_lb;
                        hisData.centerData.precision_st_lb =  hisData.precision_st_lb;

                    }

                    // data_calc_type 0 and the final algorithm type are set just before the record
                    // is posted.
                    hisData.data_calc_type = 0;
                    hisData.bfa_type = checkBFAType;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hisData);

                } else if (package_type == 221) {
                    // The sid string is forwarded as a data map with type 1 << 20 (1048576).
                    String sid = (String) d.get("sid");
                    HashMap<String, Object> b = new HashMap<>();
                    b.put("data", sid);
                    b.put("type", 1 << 20);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, b);
                }
            }
            // An empty decode result is logged with the raw packet bytes in hex.
            if (datas.size() == 0) {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(data.data));
            }
        } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {

        } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(),"verify data error");
        }
    }

    /**
     * Every measurement step leaves this worker through this method as an UploadDataEx event
     * carrying the step and the model. Callers pass clones or the tempData snapshot.
     */
    private void postUploadData(ICConstant.ICMeasureStep step, Object model) {
        ICWUUploadDataExModel m = new ICWUUploadDataExModel();
        m.step = step;
        m.model = model;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, m);
    }

    /**
     * Encodes device_type, info_type and the string param as command 221. Every resulting packet
     * is sent, through the queue or each one without response.
     */
    private void setParam(int info_type, String param) {
        HashMap<String, Object> a = new HashMap<>();
        a.put("device_type", getDeviceType());
        a.put("type", info_type);
        a.put("sid", param);
        List b = _protocolHandler.encodeData(a, 221);
        if (b != null && b.size() > 0) {

            if (_isWriteWithResp) {
                addWriteDatasNoEventId(b);
            } else {
                for (Object i : b) {
                    writeData((byte[]) i, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

    /**
     * Encodes device_type and the server url as command 220, and sends every packet the same way
     * configWifi does.
     */
    private void setServerUrl(String url) {

        HashMap<String, Object> a = new HashMap<>();
        a.put("device_type", getDeviceType());
        a.put("url", url);
        List b = _protocolHandler.encodeData(a, 220);
        if (b != null && b.size() > 0) {
            if (_isWriteWithResp) {
                addWriteDatasNoEventId(b);
            } else {
                for (Object i : b) {
                    writeData((byte[]) i, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

    private List toStLb(double v) {
        int st = (int) (v / 14.0);
        List list = new ArrayList();
        list.add(st);
        list.add(v - st * 14);
        return list;
    }

    /**
     * Sends the current time, the UTC offset and the user settings. time is in Unix seconds, and
     * utc_offset comes from TimeZone.getRawOffset, which is in milliseconds and ignores daylight
     * saving. sex is sent as 1 for ordinal 1 and as 2 otherwise, and user_index is fixed at 1.
     */
    private void updateInfo() {
        int time = (int) (System.currentTimeMillis() / 1000);
        int timeZone =TimeZone.getDefault().getRawOffset();
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", getDeviceType());
        map.put("time", time);
        map.put("utc_offset", timeZone);
        map.put("unit",  self.userInfo.weightUnit.getValue());
        map.put("user_index", 1);
        map.put("height", self.userInfo.height);
        map.put("weight", self.userInfo.weight);
        map.put("target_weight", self.userInfo.targetWeight);
        map.put("weight_type", self.userInfo.weightDirection);
        map.put("sex", self.userInfo.sex.ordinal() == 1 ? 1 : 2);
        map.put("age", self.userInfo.age);

        // Sub types 9 and 10 use command 3 instead of 1, just as updateUserList uses 4 instead of
        // 2 for them.
        int cmdType = 1;
        int subType = self.scanInfo.deviceSubType;
        if (subType == 9 || subType == 10) {
            cmdType = 3;
        }
        List list = _protocolHandler.encodeData(map, cmdType);
        if (list != null && list.size() > 0) {
            if (_isWriteWithResp) {
                addWriteDatasNoEventId(list);
            } else {
                Object data = list.get(0);
                writeData((byte[])data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Runs after each write result. It advances to the next packet of the head entry; once the
     * head is used up it is removed and the next entry's first packet is written. Example: with
     * head A of 3 packets and A[0] written, the results write A[1] and then A[2], then A is
     * removed and B[0] is written, or the queue goes idle. When nothing is left _isWriting stays
     * false, so addWriteDatas can start the next command at once.
     */
    private void writeNext() {
        Integer next = _writeIndex;

        // An empty queue, as after a direct write without response, simply returns the state to
        // idle.
        if (_writeDatas.size() == 0) {
            _writeIndex = 0;
            _isWriting = false;
            return;
        }

        next = next + 1;
        _writeIndex = next;
        _isWriting = false;
        List<byte[]> datas = _writeDatas.get(0).datas;

        int total = datas.size();
        byte[] data = null;
        if (next >= total) {
            _writeIndex = 0;
            _writeDatas.remove(0);
            if (_writeDatas.size() != 0) {
                data = _writeDatas.get(0).datas.get(0);
            }
        } else {
            data = datas.get(next);
        }

        if (data != null) {
            _isWriting = true;
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /*
        worker
     */

    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        // Any change of the Bluetooth adapter state ends the worker.
        postWorkerOver();
    }

    /**
     * Service discovery starts only after a connection. Any other state stops the timer and ends
     * the measurement: a pending heart-rate step is closed with hr 0 so listeners still get
     * HrResult and MeasureOver. The worker is then ended and Disconnected is posted.
     */
    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception exception) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            _bStabilized = false;
            if (_isMeasureHr && !_isCall) {
                _isCall = true;
                _weightData.hr = 0;
                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrResult, _weightData.clone());
                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, _weightData.clone());
                _weightData = null;
            }
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);

        }
    }

    /**
     * For the device information service, the characteristic ids are collected and the first one
     * is read; onUploadData reads the rest in turn and then discovers the measurement service. For
     * the measurement service, the write mode is chosen and notifications are enabled, which leads
     * to onUpdateNotificationState.
     */
    @Override
    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> characteristicModels, Exception exception) {
        if (serviceUUID.equalsIgnoreCase(DEVINFO_SERVICE_UUID)) {
            for (ICBleCharacteristicModel c: characteristicModels) {
                _deviceInfoUUIDs.add(c.characteristic);
            }
            readData(DEVINFO_SERVICE_UUID, _deviceInfoUUIDs.get(_deviceInfoUUIDsReadIndex));
            _deviceInfoUUIDsReadIndex += 1;
        } else if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            for (ICBleCharacteristicModel c : characteristicModels) {
                if (c.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
                    // The write characteristic's property is tested against the
                    // WriteWithoutResponse flag. A match turns off queued writes for the rest of
                    // the connection.
                    if ((c.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        _isWriteWithResp = false;
                        break;
                    }
                }
            }
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
        }
    }

    @Override
    public void onDiscoverServices(List<String> serviceUUIDs, Exception exception) {
        // A discovery error or a missing list cancels the connection. Otherwise device information
        // is read first when that service exists; if it does not, the measurement service is set
        // up directly.
        if (exception != null || serviceUUIDs == null) {
            cancelConnect();
        } else {
            if (serviceUUIDs.contains(DEVINFO_SERVICE_UUID) || serviceUUIDs.contains(DEVINFO_SERVICE_UUID.toLowerCase())) {
                _noDeviceInfo = false;
                discoverCharacteristics(DEVINFO_SERVICE_UUID);
            } else {
                discoverCharacteristics(SERVICE_UUID);
            }
        }
    }

    /**
     * Broadcast devices carry their packets in the manufacturer data of each advertisement. That
     * data is fed through the same protocol handler and handlePacketData as notifications.
     */
    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        byte[] manuData = model.manfactureData;
        if (manuData != null) {
            if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                ICBleProtocolPacketData data;
                data = _protocolHandler.addData(manuData);
                handlePacketData(data, "A");
            }
        }
    }

    /**
     * The checks run in order. Broadcast devices cannot take commands, and a connected device must
     * have finished setup. Wi-Fi, server and other-param commands also require sub type 10.
     * Success is reported once the command has been queued or written, not after the scale
     * answers.
     */
    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, Object obj) {

        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (!_isConnected) {
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit)obj;
            // The unit change is stored in the user info and sent with a full updateInfo command.
            self.userInfo.weightUnit = unit;
            updateInfo();
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            if (self.scanInfo.deviceSubType != 10) {
                self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            HashMap<String, Object> d = (HashMap<String, Object>)obj;
            String ssid = d.get("ssid").toString();
            String password = d.get("password").toString();
            configWifi(ssid, password);
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleServerUrl) {
            if (self.scanInfo.deviceSubType != 10) {
                self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            HashMap<String, Object> d = (HashMap<String, Object>)obj;
            String url = d.get("server").toString();
            setServerUrl(url);

            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleOtherParam) {
            if (self.scanInfo.deviceSubType != 10) {
                self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }


            HashMap<String, Object> d = (HashMap<String, Object>)obj;
            // Only type 0 params are supported. subType becomes the info_type of command 221.
            int type = (int)d.get("type");
            int t = (int)d.get("subType");
            if (type == 0) {
                String s = (String)d.get("param");
                setParam(t, s);
                self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
        }
    }

    /**
     * Setup after notifications: the user list and the info are each sent twice, with 50 ms sleeps
     * on this callback's thread between the sends. In with-response mode these commands queue
     * behind each other. Only then is the worker marked connected and Connected posted, followed
     * by the device info when that service was read.
     */
    @Override
    public void onUpdateNotificationState(String serviceUUID, ICBleCharacteristicModel characteristicModel, Exception exception) {
        super.onUpdateNotificationState(serviceUUID, characteristicModel, exception);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        updateUserList();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        updateInfo();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        updateUserList();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        updateInfo();

        _isConnected = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        if (_noDeviceInfo == false) {
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, _deviceInfo.clone());
        }
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo oldInfo, ICUserInfo newInfo) {
        super.onUpdateUserInfo(oldInfo, newInfo);
    }

    /**
     * A changed user list is pushed to the scale immediately.
     */
    @Override
    public void onUpdateUserInfoList(List<ICUserInfo> list) {
        updateUserList();
    }

    /**
     * Device information reads arrive here in order. Each result triggers the next read until all
     * have been issued, then measurement service discovery starts. Measurement service data goes
     * to the protocol handler, and handlePacketData decodes it only when the handler reports a
     * Perfect packet.
     */
    @Override
    public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristicModel, Exception exception) {
        if (serviceUUID.equalsIgnoreCase(DEVINFO_SERVICE_UUID)) {
            if (characteristicModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_MAC_UUID)) {
                byte mac1 = data[data.length - 1];
                byte mac2 = data[data.length - 2];
                byte mac3 = data[data.length - 3];
                byte mac4 = data[2];
                byte mac5 = data[1];
                byte mac6 = data[0];
                String mac = device.macAddr;
                _deviceInfo.mac = mac;

            } else if (characteristicModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_MODEL_UUID)) {
                // Strings are built with the platform default charset, and a fixed label text is
                // removed from each value with replace.
                _deviceInfo.model = new String(data);
                if (_deviceInfo.model != null) {
                    _deviceInfo.model = _deviceInfo.model.replace("Model Number", "");
                }
            } else if (characteristicModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_SN_UUID)) {
                // Null or empty serial data gives an empty string instead of a decoded one.
                if (data == null || data.length == 0) {
                    _deviceInfo.sn = "";
                } else {
                    _deviceInfo.sn = new String(data);
                }

            } else if (characteristicModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_FIRMWAREVER_UUID)) {
                _deviceInfo.firmwareVer = new String(data);
                if (_deviceInfo.firmwareVer != null) {
                    _deviceInfo.firmwareVer = _deviceInfo.firmwareVer.replace("Serial Number", "");
                }
            } else if (characteristicModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_SOFTWAREVER_UUID)) {
                _deviceInfo.softwareVer = new String(data);
                if (_deviceInfo.softwareVer != null) {
                    _deviceInfo.softwareVer = _deviceInfo.softwareVer.replace("Software Revision", "");
                }
            } else if (characteristicModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_HARDWAREVER_UUID)) {
                _deviceInfo.hardwareVer = new String(data);
                if (_deviceInfo.hardwareVer != null) {
                    _deviceInfo.hardwareVer = _deviceInfo.hardwareVer.replace("Hardware Revision", "");
                }
            } else if (characteristicModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_MANFNAME_UUID)) {
                _deviceInfo.manufactureName = new String(data);
                if (_deviceInfo.manufactureName != null) {
                    _deviceInfo.manufactureName = _deviceInfo.manufactureName.replace("Manufacturer Name", "");
                }
            }
            if (_deviceInfoUUIDsReadIndex == _deviceInfoUUIDs.size()) {
                discoverCharacteristics(SERVICE_UUID);
            } else {
                readData(DEVINFO_SERVICE_UUID, _deviceInfoUUIDs.get(_deviceInfoUUIDsReadIndex));
                _deviceInfoUUIDsReadIndex += 1;
            }
        } else if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            ICBleProtocolPacketData ret = _protocolHandler.addData(data);
            handlePacketData(ret, characteristicModel.characteristic);
        }
    }

    /**
     * Every write result, whether it succeeded or not, advances the write queue.
     */
    @Override
    public void onWriteResult(String serviceUUID, ICBleCharacteristicModel characteristicModel, Exception exception) {
        writeNext();
    }

    /**
     * Broadcast workers stop scanning and end at once. Connected workers first turn notifications
     * off when the device is connected, then defer to the base stop.
     */
    @Override
    public void stop() {

        if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
        } else {
            if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            }
            super.stop();
        }
    }

    /**
     * Builds one map per entry of userInfoList, holding index, height, weight, the raw sex ordinal
     * (unlike the 1/2 mapping in updateInfo), age, target weight and direction. The maps are sent
     * as command 2, or as command 4 for sub types 9 and 10. An empty list still sends a users
     * entry with no elements.
     */
    public void updateUserList() {

        List<ICUserInfo> userInfoList = this.userInfoList;
        List list2 = new ArrayList();
        for (ICUserInfo userInfo: userInfoList) {
            HashMap<String, Object> dic = new HashMap<>();
            dic.put("user_index", userInfo.userIndex);
            dic.put("height", userInfo.height);
            dic.put("weight", userInfo.weight);
            dic.put("sex", userInfo.sex.ordinal());
            dic.put("age", userInfo.age);
            dic.put("target_weight", userInfo.targetWeight);
            dic.put("weight_type", userInfo.weightDirection);
            list2.add(dic);
        }
        HashMap<String, Object> dic = new HashMap<>();
        dic.put("device_type", getDeviceType());
        dic.put("users", list2);
        int cmdType = 2;
        int subType = self.scanInfo.deviceSubType;
        if (subType == 9|| subType == 10) {
            cmdType = 4;
        }
        List list = _protocolHandler.encodeData(dic, cmdType);
        if (list != null && list.size() > 0) {
            if (_isWriteWithResp) {
                addWriteDatasNoEventId(list);
            } else {
                for (Object data : list) {
                    writeData((byte[])data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

}
