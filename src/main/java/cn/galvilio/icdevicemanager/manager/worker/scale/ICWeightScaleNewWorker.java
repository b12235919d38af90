/*
 * Runs a body scale over Bluetooth LE and turns its packets into weight, body composition, history
 * and left/right balance reports. It works either through a GATT connection or by reading
 * manufacturer data from scan broadcasts. Raw bytes from onUploadData or onScanDevice go through
 * the protocol handler's addData, and complete packets are decoded in handlePacketData, which
 * branches on package_type. Live weight packets fill _weightData, and the first stable packet
 * starts a five second timer in delayCall. An impedance packet, a balance packet or the timer then
 * posts the stabilized record, and _isCall blocks a second report until the next unstable reading
 * resets the shared fields _bStabilized, _isCall, _weightData, _weightDataCopy and
 * _weightCenterData. On connection, services and then characteristics are discovered before
 * notifications are enabled and the unit and clock are written to the scale.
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
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICWeightScaleNewWorker extends ICBaseWorker {
    /**
     * Identifiers used for setup and commands: notifications are enabled on the notify
     * characteristic, updateUnit and updateTime write to the write characteristic, and
     * onUploadData and onDiscoverCharacteristics act only on data from SERVICE_UUID.
     */
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";


    /**
     * Measurement being built for the current weighing. It is created by the first live or stable
     * packet, filled in by later packets and set to null after the final record is posted, so any
     * code that clones it has to check _isCall first.
     */
    public ICWeightData _weightData;
    /**
     * Holds the same object as _weightData, not a clone, taken when the first stable packet
     * arrives. It outlives the null assignment to _weightData and supplies the total kg and lb
     * from which the balance packets derive the right-hand side.
     */
    public ICWeightData _weightDataCopy;
    /**
     * Balance record, non-null only after a stable reading has been reported. The 0xa4 and 0xc4
     * packets post it and set it back to null, and an unstable weight packet also clears it.
     */
    public ICWeightCenterData _weightCenterData;
    public boolean _bWriteUser;
    /**
     * True from the first stable weight packet until the next unstable one or a disconnect. It
     * decides whether a stable packet arms the timer for the first time or only restarts it.
     */
    public boolean _bStabilized;
    /**
     * True once the stable record of the current weighing has been posted. It blocks delayCall,
     * stopDelayAndCall, the report in the unstable branch and temperature packets until an
     * unstable packet sets it back to false.
     */
    public boolean _isCall;
    /**
     * Last temperature from a 0xa9 packet. It is copied into each stabilized snapshot and starts
     * at 0.0 in initWorker.
     */
    public double _temperature;
    public boolean _isSupportPH;
    /**
     * Set to true only at the end of onDiscoverCharacteristics. onSettingCmdEvent refuses commands
     * while it is false.
     */
    public boolean _isConnected;
    private ICBleProtocol _protocolHandler;
    /**
     * The pending five second timer from delayCall, or null. The report paths and the disconnect
     * path stop it and clear the field.
     */
    private ICTimer _delayTimer;


    // Splits a pound value into whole stones and the remaining pounds
    private List toStLb(double lb) {
        // Truncating with (int) gives the whole stones, and the remainder is taken from that
        // truncated count. For 30 lb, 30 / 14 = 2.14, so the result is 2 st and 30 - 28 = 2 lb.
        // For -3 lb the cast rounds toward zero, giving 0 st and -3 lb.
        double st = lb/14;
        List ret = new ArrayList();
        ret.add((int)st);
        ret.add(lb - 14 *(int)st);
        return ret;
    }

    private void handlePacketData(ICBleProtocolPacketData data, String characteristicUuid) {
        // Only packets with status Perfect are decoded. Error and VerifyError are logged and
        // dropped. Imperfect means the handler is still collecting fragments, so the method
        // returns silently and waits for the next addData call.
        ICBleProtocolPacketData.ICBlePacketStatus status = data.status;

        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
            return;
        }
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            return;
        }
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
            return;
        }
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // One packet can decode to several maps, each with its own package_type. Any return
            // inside the loop leaves the whole method, so the maps after it and the empty-decode
            // warning are skipped.
            List<Map<String, Object>> decodeArray = _protocolHandler.decodeData(data.data, 0);
            for (Map<String, Object> map : decodeArray) {
                // package_type must be present: comparing this Integer with int constants unboxes
                // it, and a missing key would throw NullPointerException.
                Integer packageType = (Integer) map.get("package_type");
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(decodeArray));
                // Live weight packets. A state of 0 is handled as an unstable reading, and any
                // other value as a stable one.
                if (packageType == 0xa5 || packageType == 0xad) {

                    Integer state = (Integer) map.get("state");
                    Integer has_temperature = (Integer) map.get("has_temperature");
                    Integer supportZx = (Integer) map.get("supportZx");
                    Integer supportPh = (Integer) map.get("supportPh");
                    Integer supportHr = (Integer) map.get("supportHr");
                    Integer unitValue = (Integer) map.get("unit");
                    Integer precision_lb = (Integer) map.get("precision_lb");
                    Integer precision_kg = (Integer) map.get("precision_kg");
                    Double weight_st_lb = (Double) map.get("weight_st_lb");
                    Integer weight_st = (Integer) map.get("weight_st");
                    Double weight_lb = (Double) map.get("weight_lb");
                    Integer weight_g = (Integer) map.get("weight_g");
                    Double weight_kg = (Double) map.get("weight_kg");
                    Integer kg_scale_division = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) map.get("lb_scale_division");
                    Integer dianji = (Integer) map.get("dianji");
                    // Unstable branch. A new unstable reading that follows a stable one first
                    // closes the previous weighing, then starts fresh state.
                    if (state == 0) {
                        // Covers a previous weighing that was stable but never reported, because
                        // no impedance packet came and the timer had not fired. Its timer is
                        // cancelled, the data is posted now as stabilized and then dropped, so the
                        // new reading starts from an empty record.
                        if (_bStabilized) {
                            stopDelayCall();
                            if (_weightData != null && !_isCall) {
                                _weightData.isStabilized = true;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                _weightData = null;
                            }
                        }
                        // Resetting these four fields restarts the state machine: the next stable
                        // packet arms the timer again, reports are allowed again, and the balance
                        // record and stable reference are dropped.
                        _isCall = false;
                        _bStabilized = false;
                        _weightCenterData = null;
                        _weightDataCopy = null;

                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }

                        // Unit sync, repeated in every weight, impedance, temperature and history
                        // branch. When the scale's unit differs from the user setting, the setting
                        // is overwritten and a map with the raw unit value and type 1 is posted so
                        // listeners learn of the change.
                        ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitValue);
                        if (unit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit;
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("unit", unitValue);
                            dataMap.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dataMap);
                        }

                        // Only a change of more than 0.0001 kg is published, so repeated identical
                        // live packets produce no event. For example, 70.00 followed by 70.00
                        // posts nothing, while 70.00 followed by 70.05 posts a new unstable clone.
                        boolean bChange = (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) ? true : false;
                        _weightData.isSupportHR = (supportHr == 1);
                        if (bChange) {
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            // A dianji value of 1 gives 8 electrodes; any other value gives 4.
                            _weightData.electrode = (dianji == 1) ? 8 : 4;
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = _weightData.precision_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            // The time is stored in whole seconds since the epoch, as in every
                            // record this worker builds from the phone clock.
                            _weightData.time = System.currentTimeMillis() /1000;
                            _weightData.isStabilized = false;
                            // A clone is posted so that listeners do not see the later in-place
                            // updates made to _weightData.
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }


                    } else {
                        // Stable branch. The unit is synced first, so the sync still happens when
                        // the method returns early just below.
                        ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitValue);
                        if (unit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit;
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("unit", unitValue);
                            dataMap.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dataMap);
                        }


                        // Already stable: each further stable packet restarts the five second
                        // timer from a fresh snapshot and returns from the whole method. The
                        // report is therefore delayed until stable packets stop for five seconds
                        // or an impedance or balance packet arrives. Once _isCall is true,
                        // delayCall does nothing here.
                        if (_bStabilized) {
                            delayCall();
                            return;
                        } else {

                            if (_weightData == null) {
                                _weightData = new ICWeightData();
                                _weightData.bfa_type = userInfo.bfaType;
                            }
                            // This branch is reached only while _bStabilized is false, so bChange
                            // always ends up true and the first stable packet is always published.
                            boolean bChange = false;
                            if (!_bStabilized) {
                                bChange = true;
                            }
                            _bStabilized = true;
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                                bChange = true;
                            }
                            _weightData.isSupportHR = (supportHr == 1);
                            // _isSupportPH is updated only by stable packets.
                            _isSupportPH = (supportPh == 1);
                            if (bChange) {
                                _weightData.kg_scale_division = kg_scale_division;
                                _weightData.lb_scale_division = lb_scale_division;
                                _weightData.electrode = (dianji == 1) ? 8 : 4;
                                _weightData.precision_kg = precision_kg;
                                _weightData.precision_st_lb = _weightData.precision_lb = precision_lb;
                                _weightData.weight_g = weight_g;
                                _weightData.weight_kg = weight_kg;
                                _weightData.weight_lb = weight_lb;
                                _weightData.weight_st = weight_st;
                                _weightData.weight_st_lb = weight_st_lb;
                                // _weightDataCopy shares this object with _weightData, so it sees
                                // later changes made through _weightData until that field is set
                                // to null.
                                _weightDataCopy = _weightData;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                // The stable value is posted right away, then the timer is armed
                                // to post the final copy with BMI, temperature and isStabilized
                                // set.
                                delayCall();
                            }
                        }

                    }

                } else if (packageType == 0xa6) {
                    // Impedance packet: it finishes the weighing with body composition figures
                    // computed from adc1. A bfaType of 0 keeps the user's analysis type; any other
                    // value is mapped through ICCommon.getBFAType.
                    Double adc1 = (Double) map.get("adc1");
                    Integer unitValue = (Integer) map.get("unit");
                    Integer bfaType = (Integer) map.get("bfaType");
                    ICConstant.ICBFAType type = self.userInfo.bfaType;
                    if (bfaType != 0) {
                        type = ICCommon.getBFAType(bfaType);
                    }
                    ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitValue);
                    if (unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit;
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("unit", unitValue);
                        dataMap.put("type", 1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dataMap);
                    }

                    // Ignored when no weighing is in progress, for example after the record was
                    // already posted and _weightData set to null.
                    if (_weightData != null) {
                        _weightData.imp = adc1;
                        // Raw readings of 1500 and above are converted to an impedance value
                        if (type == ICConstant.ICBFAType.ICBFATypeWLA07 && adc1 >= 1500) {
                            // Worked example: adc1 = 2000 at 70 kg gives (2000 - 1000 - 280) / 0.6
                            // / 10 = 120. For WLA07 this step runs first and the check below runs
                            // on its result, so 120 is left unchanged.
                            _weightData.imp = (_weightData.imp - 1000 + _weightData.weight_kg * 10 * -0.4)/0.6/10;
                        }
                        // Every analysis type gets this conversion. For types other than WLA07 it
                        // is the only step, so 2000 at 70 kg again becomes 120.
                        if (_weightData.imp >= 1500) {
                            _weightData.imp = (_weightData.imp - 1000 + _weightData.weight_kg * 10 * -0.4)/0.6/10;
                        }

                        // The ordinals of the sex and peopleType enums are passed as codes to the
                        // algorithms, so reordering either enum changes the inputs the algorithms
                        // receive.
                        int gender = (int) userInfo.sex.ordinal();
                        Integer height = userInfo.height;
                        Integer age = userInfo.age;
                        float weight = (float) _weightData.weight_kg;
                        // BMI is set here for both paths below; the positive-adc1 path computes it
                        // again with the same inputs.
                        _weightData.bmi = ICAlgorithmManager.getBMI(weight, height, type.getValue(), userInfo.peopleType.ordinal());
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() /1000;
                        // With a positive reading, the stored imp is replaced by the raw adc1, and
                        // each body composition figure is computed from adc1 with the user's sex,
                        // age, height, the current weight and the chosen analysis type. With zero
                        // or a negative reading, only weight, BMI, temperature and time are
                        // posted.
                        if (adc1 > 0) {
                            stopDelayCall();
                            _weightData.imp = adc1;
                            _weightData.bfa_type = type;
                            _weightData.bmi = ICAlgorithmManager.getBMI(weight, height, type.getValue(), userInfo.peopleType.ordinal());
                            _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal());
                            _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal());
                            _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal());
                            _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal());
                            _weightData.bmr = ICAlgorithmManager.getBMR(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal());
                            _weightData.boneMass = ICAlgorithmManager.getBoneMass(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal());
                            _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal());
                            _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal()).intValue();
                            _weightData.proteinPercent = ICAlgorithmManager.getProtein(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal());
                            _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(adc1, 0.0, gender, age, weight, height, type.getValue(), userInfo.peopleType.ordinal());

                            // Marking the record as reported, clearing _weightData and creating an
                            // empty balance record let the following balance packets fill in the
                            // left and right weights against _weightDataCopy.
                            _isCall = true;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();

                        } else{
                            // Same closing steps as the path above, but without body composition,
                            // so a weighing with no usable impedance still ends with one
                            // stabilized report.
                            stopDelayCall();
                            _isCall = true;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _isCall = true;
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        }

                    }
                } else if (packageType == 0xa9) {
                    // Once the record is posted, a temperature packet is dropped; this also
                    // returns from the whole method, and _temperature keeps its previous value.
                    if (_isCall) {
                        return;
                    }
                    Double temperature = (Double) map.get("temperature");
                    Integer unitValue = (Integer) map.get("unit");
                    ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitValue);
                    if (unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit;
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("unit", unitValue);
                        dataMap.put("type", 1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dataMap);
                    }

                    // The value is kept in _temperature for the stabilized snapshots built by
                    // delayCall, stopDelayAndCall and the impedance branch, and it is also written
                    // into a record already in progress.
                    _temperature = temperature;
                    if (_weightData != null) {
                        _weightData.temperature = temperature;
                    }
                } else if (packageType == 0xa8) {
                    Integer precision_lb = (Integer) map.get("precision_lb");
                    Integer precision_kg = (Integer) map.get("precision_kg");
                    Double weight_st_lb = (Double) map.get("weight_st_lb");
                    Integer weight_st = (Integer) map.get("weight_st");
                    Double weight_lb = (Double) map.get("weight_lb");
                    Integer weight_g = (Integer) map.get("weight_g");
                    Double weight_kg = (Double) map.get("weight_kg");
                    Integer kg_scale_division = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) map.get("lb_scale_division");
                    // The record time comes from the packet, not from the phone clock.
                    Integer time = (Integer) map.get("time");
                    Integer hr = (Integer) map.get("hr");
                    Double adc = (Double) map.get("adc");
                    Integer dianji = (Integer) map.get("dianji");
                    Integer unitValue = (Integer) map.get("unit");
                    Integer bfaType = (Integer) map.get("bfaType");

                    ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitValue);
                    if (unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit;
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("unit", unitValue);
                        dataMap.put("type", 1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dataMap);
                    }

                    ICWeightHistoryData weightHistoryData = new ICWeightHistoryData();
                    weightHistoryData.weight_g = weight_g;
                    weightHistoryData.weight_kg = weight_kg;
                    weightHistoryData.weight_lb = weight_lb;
                    weightHistoryData.weight_st = weight_st;
                    weightHistoryData.weight_st_lb = weight_st_lb;
                    weightHistoryData.hr = hr;
                    weightHistoryData.time = time;
                    weightHistoryData.imp = adc;
                    // Same impedance conversion as for live readings, applied once whatever the
                    // analysis type. For example, adc 1800 at 60 kg gives (1800 - 1000 - 240) /
                    // 0.6 / 10 = 93.33. No body composition is computed for history records.
                    if (adc >= 1500) {
                        weightHistoryData.imp = (adc - 1000 + weight_kg * 10 * -0.4)/0.6/10;
                    }
                    weightHistoryData.precision_kg = precision_kg;
                    weightHistoryData.precision_st_lb = weightHistoryData.precision_lb = precision_lb;
                    weightHistoryData.kg_scale_division = kg_scale_division;
                    weightHistoryData.lb_scale_division = lb_scale_division;
                    weightHistoryData.electrode = (dianji == 1) ? 8 : 4;

                    // A bfaType of 0 in the packet falls back to the user's analysis type, as in
                    // the impedance branch.
                    ICConstant.ICBFAType type = self.userInfo.bfaType;
                    if (bfaType != 0) {
                        type = ICCommon.getBFAType(bfaType);
                    }

                    weightHistoryData.bfa_type = type;

                    // An optional center sub-map carries the balance split for the stored
                    // measurement. Every key read below must be present, because unboxing a
                    // missing value throws NullPointerException.
                    if (map.containsKey("center")) {
                        HashMap centerMap = (HashMap) map.get("center");
                        double  weight_kg_l = (double) centerMap.get("weight_kg_l");
                        double  weight_lb_l = (double) centerMap.get("weight_lb_l");
                        int     weight_st_l = (int) centerMap.get("weight_st_l");
                        double  weight_st_lb_l = (double) centerMap.get("weight_st_lb_l");
                        double  weight_kg_r = (double) centerMap.get("weight_kg_r");
                        double  weight_lb_r = (double) centerMap.get("weight_lb_r");
                        int     weight_st_r = (int) centerMap.get("weight_st_r");
                        double  weight_st_lb_r = (double) centerMap.get("weight_st_lb_r");
                        int     precision = (int) centerMap.get("precision");
                        int     weight_percent_l = (int) centerMap.get("weight_percent_l");
                        int     weight_percent_r = (int) centerMap.get("weight_percent_r");
                        int     weight_g_l = (int) centerMap.get("weight_g_l");
                        int     weight_g_r = (int) centerMap.get("weight_g_r");
                        int     kg_scale_division_c = (int) centerMap.get("kg_scale_division");
                        int     lb_scale_division_c = (int) centerMap.get("lb_scale_division");

                        ICWeightCenterData centerData = new ICWeightCenterData();
                        // One precision value from the sub-map is used for both kg and lb, and the
                        // attached center record is always marked stable.
                        centerData.precision_lb = precision;
                        centerData.precision_kg = precision;
                        centerData.kg_scale_division = kg_scale_division_c;
                        centerData.lb_scale_division = lb_scale_division_c;
                        centerData.left_weight_g = weight_g_l;
                        centerData.right_weight_g = weight_g_r;
                        centerData.leftPercent = weight_percent_l;
                        centerData.rightPercent = weight_percent_r;
                        centerData.left_weight_lb = weight_lb_l;
                        centerData.left_weight_kg = weight_kg_l;
                        centerData.left_weight_st = weight_st_l;
                        centerData.left_weight_st_lb = weight_st_lb_l;
                        centerData.right_weight_lb = weight_lb_r;
                        centerData.right_weight_kg = weight_kg_r;
                        centerData.right_weight_st = weight_st_r;
                        centerData.right_weight_st_lb = weight_st_lb_r;
                        centerData.isStabilized = true;

                        weightHistoryData.centerData = centerData;
                    }

                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightHistoryData);
                } else if (packageType == 0xa0) {
                    // Live balance packet with a kg scale division of 0, posted as unstabilized.
                    // Every key is required, because the casts unbox the values and a missing one
                    // throws NullPointerException.
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (int) map.get("weight_st_l");
                    double  weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (int) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (int) map.get("precision");
                    int weight_pecent_l = (int) map.get("weight_percent_l");
                    int weight_pecent_r = (int) map.get("weight_percent_r");
                    int weight_g_l = (int) map.get("weight_g_l");
                    int weight_g_r = (int) map.get("weight_g_r");
                    int kg_scale_division_c = (int) map.get("kg_scale_division");
                    int lb_scale_division_c = (int) map.get("lb_scale_division");




                    // A balance packet that arrives while a stable reading waits on the timer
                    // reports that reading immediately. stopDelayAndCall also creates the empty
                    // _weightCenterData that the block below needs, so this step must come first.
                    if (_weightDataCopy != null && !_isCall) {
                        if (_bStabilized) {
                            stopDelayAndCall();
                        }
                    }
                    if (_weightCenterData != null && _weightDataCopy != null) {

                        // A live update whose left weight moved less than 0.001 kg since the last
                        // one is dropped, and this return leaves the whole method.
                        if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 1e-3) {
                            return;
                        }
                        // The right side is derived from the stored stable total: a total of 70.0
                        // kg with a left side of 33.6 kg gives a right side of 36.4 kg.
                        double weight_kg_r_c = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        // These packets report a kg scale division of 0, while 0xc0 and 0xc4
                        // report 3. The lb division and the lb precisions come from the stable
                        // reading.
                        _weightCenterData.kg_scale_division = 0;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = false;
                        _weightCenterData.time = System.currentTimeMillis()/1000;
                        _weightCenterData.leftPercent = weight_pecent_l;
                        _weightCenterData.rightPercent = weight_pecent_r;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r_c;
                        // Left pounds are converted from left kilograms at the stable reading's lb
                        // precision, and right pounds are the total pounds minus that, so the two
                        // sides add up to the reported total.
                        double weight_lb_l_c = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        double weight_lb_r_c = _weightDataCopy.weight_lb - weight_lb_l_c;
                        // Each side is then split into stones and pounds. A right side of 80.2 lb
                        // gives 80.2 / 14 = 5.73, so 5 st and 80.2 - 70 = 10.2 lb.
                        List weightLb_st = toStLb(weight_lb_r_c);
                        int weight_st_r_c = (int) weightLb_st.get(0);
                        double weight_st_lb_r_c = (double) weightLb_st.get(1);

                        List weightLb_lst = toStLb(weight_lb_l_c);
                        int weight_st_l_c = (int) weightLb_lst.get(0);
                        double weight_st_lb_l_c = (double) weightLb_lst.get(1);
                        _weightCenterData.left_weight_lb = weight_lb_l_c;
                        _weightCenterData.right_weight_lb = weight_lb_r_c;
                        _weightCenterData.left_weight_st = weight_st_l_c;
                        _weightCenterData.right_weight_st = weight_st_r_c;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_c;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r_c;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        // Posted as a clone because _weightCenterData stays live and is updated
                        // again by later balance packets.
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                    }
                } else if (packageType == 0xa4) {
                    // Final balance packet for the division-0 variant. It follows the live
                    // derivation but has no duplicate check, is marked stable and then clears the
                    // record.
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (int) map.get("weight_st_l");
                    double  weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (int) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (int) map.get("precision");
                    int weight_pecent_l = (int) map.get("weight_percent_l");
                    int weight_pecent_r = (int) map.get("weight_percent_r");
                    int weight_g_l = (int) map.get("weight_g_l");
                    int weight_g_r = (int) map.get("weight_g_r");
                    int kg_scale_division_c = (int) map.get("kg_scale_division");
                    int lb_scale_division_c = (int) map.get("lb_scale_division");

                    // As with live balance packets, a pending stable reading is flushed first, so
                    // the weight report goes out before this final split.
                    if (_weightDataCopy != null && !_isCall) {
                        if (_bStabilized) {
                            stopDelayAndCall();
                        }
                    }


                    if (_weightCenterData != null && _weightDataCopy != null) {

                        double weight_kg_r_c = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = 0;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = true;
                        _weightCenterData.time = System.currentTimeMillis()/1000;
                        _weightCenterData.leftPercent = weight_pecent_l;
                        _weightCenterData.rightPercent = weight_pecent_r;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r_c;

                        double weight_lb_l_c = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        double weight_lb_r_c = _weightDataCopy.weight_lb - weight_lb_l_c;
                        List weightLb_st = toStLb(weight_lb_r_c);
                        int weight_st_r_c = (int) weightLb_st.get(0);
                        double weight_st_lb_r_c = (double) weightLb_st.get(1);

                        List weightLb_lst = toStLb(weight_lb_l_c);
                        int weight_st_l_c = (int) weightLb_lst.get(0);
                        double weight_st_lb_l_c = (double) weightLb_lst.get(1);
                        _weightCenterData.left_weight_lb = weight_lb_l_c;
                        _weightCenterData.right_weight_lb = weight_lb_r_c;
                        _weightCenterData.left_weight_st = weight_st_l_c;
                        _weightCenterData.right_weight_st = weight_st_r_c;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_c;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r_c;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        // Clearing the balance record means every later balance packet does
                        // nothing until the next weighing is reported.
                        _weightCenterData = null;
                    }

                } else if (packageType == 0xc4) {
                    // Final balance packet for the variant that reports a kg scale division of 3.
                    // Apart from that value it follows the 0xa4 handling and ends the balance
                    // sequence by clearing _weightCenterData.
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (int) map.get("weight_st_l");
                    double  weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (int) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (int) map.get("precision");
                    int weight_pecent_l = (int) map.get("weight_percent_l");
                    int weight_pecent_r = (int) map.get("weight_percent_r");
                    int weight_g_l = (int) map.get("weight_g_l");
                    int weight_g_r = (int) map.get("weight_g_r");
                    int kg_scale_division_c = (int) map.get("kg_scale_division");
                    int lb_scale_division_c = (int) map.get("lb_scale_division");

                    // A pending stable reading is flushed first so that _weightCenterData exists
                    // for the block below.
                    if (_weightDataCopy != null && !_isCall) {
                        if (_bStabilized) {
                            stopDelayAndCall();
                        }
                    }


                    if (_weightCenterData != null && _weightDataCopy != null) {

                        double weight_kg_r_c = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = 3;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = true;
                        _weightCenterData.time = System.currentTimeMillis()/1000;
                        _weightCenterData.leftPercent = weight_pecent_l;
                        _weightCenterData.rightPercent = weight_pecent_r;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r_c;

                        double weight_lb_l_c = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        double weight_lb_r_c = _weightDataCopy.weight_lb - weight_lb_l_c;
                        List weightLb_st = toStLb(weight_lb_r_c);
                        int weight_st_r_c = (int) weightLb_st.get(0);
                        double weight_st_lb_r_c = (double) weightLb_st.get(1);

                        List weightLb_lst = toStLb(weight_lb_l_c);
                        int weight_st_l_c = (int) weightLb_lst.get(0);
                        double weight_st_lb_l_c = (double) weightLb_lst.get(1);
                        _weightCenterData.left_weight_lb = weight_lb_l_c;
                        _weightCenterData.right_weight_lb = weight_lb_r_c;
                        _weightCenterData.left_weight_st = weight_st_l_c;
                        _weightCenterData.right_weight_st = weight_st_r_c;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_c;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r_c;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        _weightCenterData = null;
                    }
                } else if (packageType == 0xc0) {
                    // Live balance packet for the division-3 variant. It mirrors the 0xa0
                    // handling, including the 0.001 kg duplicate check and the unstabilized flag.
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (int) map.get("weight_st_l");
                    double  weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (int) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (int) map.get("precision");
                    int weight_pecent_l = (int) map.get("weight_percent_l");
                    int weight_pecent_r = (int) map.get("weight_percent_r");
                    int weight_g_l = (int) map.get("weight_g_l");
                    int weight_g_r = (int) map.get("weight_g_r");
                    int kg_scale_division_c = (int) map.get("kg_scale_division");
                    int lb_scale_division_c = (int) map.get("lb_scale_division");

                    if (_weightDataCopy != null && !_isCall) {
                        if (_bStabilized) {
                            stopDelayAndCall();
                        }
                    }

                    if (_weightCenterData != null && _weightDataCopy != null) {

                        // As in the 0xa0 branch, an unchanged left weight returns from the whole
                        // method without posting.
                        if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 1e-3) {
                            return;
                        }
                        double weight_kg_r_c = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = 3;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = false;
                        _weightCenterData.time = System.currentTimeMillis()/1000;
                        _weightCenterData.leftPercent = weight_pecent_l;
                        _weightCenterData.rightPercent = weight_pecent_r;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r_c;

                        double weight_lb_l_c = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        double weight_lb_r_c = _weightDataCopy.weight_lb - weight_lb_l_c;
                        List weightLb_st = toStLb(weight_lb_r_c);
                        int weight_st_r_c = (int) weightLb_st.get(0);
                        double weight_st_lb_r_c = (double) weightLb_st.get(1);

                        List weightLb_lst = toStLb(weight_lb_l_c);
                        int weight_st_l_c = (int) weightLb_lst.get(0);
                        double weight_st_lb_l_c = (double) weightLb_lst.get(1);
                        _weightCenterData.left_weight_lb = weight_lb_l_c;
                        _weightCenterData.right_weight_lb = weight_lb_r_c;
                        _weightCenterData.left_weight_st = weight_st_l_c;
                        _weightCenterData.right_weight_st = weight_st_r_c;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_c;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r_c;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                    }
                }
            }
            // Logs the raw bytes as a warning when a complete, verified packet decodes to nothing.
            // This line is not reached if a branch above returned.
            if (decodeArray.size() == 0) {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(data.data));
            }
        }

    }




    @Override
    public void dealloc() {
        // The timer is stopped before the base cleanup, so a pending delayed report is cancelled
        // while the worker is released.
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    // Reports the stabilized weight after 5 seconds unless a newer packet cancels the timer
    public boolean delayCall() {
        // Returns false without arming anything once the weighing has been reported. This check
        // has to come first: stopDelayAndCall and the impedance branch set _weightData to null
        // alongside _isCall, and the clone below would then throw.
        if (_isCall) {
            return false;
        }
        // Any earlier timer is stopped so that only one delayed report is pending, and each call
        // restarts the full 5000 ms.
        stopDelayCall();
        // The snapshot is taken now, so packets handled during the wait do not change what the
        // timer posts. BMI here uses the user's analysis type, not one from a packet.
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        tempData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, userInfo.height, userInfo.bfaType.getValue(), userInfo.peopleType.ordinal());
        tempData.time = System.currentTimeMillis()/1000;

        _delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                // The callback clears its own timer field, then marks the weighing as reported and
                // prepares an empty balance record. Unlike stopDelayAndCall, it leaves _weightData
                // in place.
                if (_delayTimer != null) {
                    _delayTimer.stop();
                    _delayTimer = null;
                }
                _isCall = true;
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                _weightCenterData = new ICWeightCenterData();
            }
        });
        _delayTimer.start();
        return true;
    }

    private void updateUnit(ICConstant.ICWeightUnit unit) {
        // Encodes command 0x04 with the unit's numeric value. The handler returns a list of
        // packets, and each one is written with response, in order.
        ICLoggerHandler.logInfo(device.getMacAddr(), "update weight unit:%s", unit);
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", 0x20);
        params.put("unit", unit.getValue());
        List<byte[]> data = _protocolHandler.encodeData(params, 0x04);
        for (byte[] bytes : data) {
            writeData(bytes, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public void initWorker() {
        // Resets the weighing state. Broadcast devices report Connected at once and deliver data
        // only through scan results; other devices start a GATT connection whose callbacks
        // continue the setup.
        _isConnected = false;
        _bWriteUser = false;
        _bStabilized = false;
        _isCall = false;
        _temperature = 0.0;
        _isSupportPH = false;
        // One handler instance serves both scan data and notifications, and each addData result is
        // passed to handlePacketData.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew);
        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }
    }

    @Override
    public void onBleStateChange(final ICConstant.ICBleState state) {
        // Any Bluetooth adapter state change ends the worker, whatever the new state is.
        postWorkerOver();
    }


    @Override
    public void onConnectState(final ICConstant.ICDeviceConnectState connectState, Exception e) {
        // A successful connection starts service discovery, which continues through
        // onDiscoverServices and onDiscoverCharacteristics to the final setup.
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            // Any other state cancels a pending delayed report and clears _bStabilized, then ends
            // the worker and posts Disconnected. _isCall, _isConnected and the data fields keep
            // their values.
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onDiscoverCharacteristics(String serviceUuid, List<ICBleCharacteristicModel> characteristics, Exception error) {
        // Only the scale's own service is set up. Notifications are enabled first; after a 100 ms
        // pause on the calling thread the current unit and clock are written, and only then is the
        // worker marked connected and Connected posted.
        if (serviceUuid.equalsIgnoreCase(SERVICE_UUID)) {
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            updateUnit(userInfo.weightUnit);
            updateTime();
            _isConnected = true;
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onDiscoverServices(List<String> serviceUuids, Exception error) {
        // Characteristic discovery is requested for the scale service whatever list of services
        // arrived and whether or not an error was reported.
        discoverCharacteristics(SERVICE_UUID);
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel device) {
        // In broadcast mode, the manufacturer data of each scan result is fed to the protocol
        // handler just like a notification; scan results without it are ignored.
        byte[] data = device.manfactureData;
        if (data != null) {
            ICBleProtocolPacketData packageData = _protocolHandler.addData(data);
            handlePacketData(packageData, "A");
        }
    }

    @Override
    public void onSettingCmdEvent(Integer msgId, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        // In broadcast mode _isConnected is never set to true, so every setting command there is
        // answered with Failed.
        if (!_isConnected) {
            self.postFeedBackSettingEvent(msgId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        // Only the unit command is handled. data must be an ICWeightUnit, the user setting is
        // updated before the write, and Success is reported right after the writes are issued
        // without waiting for a reply; any other code gets FunctionIsNotSupport.
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) data;
            self.userInfo.weightUnit = unit;
            updateUnit(unit);
            self.postFeedBackSettingEvent(msgId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            self.postFeedBackSettingEvent(msgId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo oldUserInfo, ICUserInfo newUserInfo) {
        // Base handling runs first, then the unit is pushed to the scale only when it changed, so
        // other profile edits cause no write.
        super.onUpdateUserInfo(oldUserInfo, newUserInfo);
        if (oldUserInfo.weightUnit != newUserInfo.weightUnit) {
            updateUnit(newUserInfo.weightUnit);
        }
    }

    @Override
    public void onUploadData(byte[] data, String serviceUuid, ICBleCharacteristicModel characteristicModel, Exception error) {
        // Notifications from other services are ignored. Each chunk is appended to the protocol
        // handler, and the returned status decides whether anything is decoded.
        if (serviceUuid.equalsIgnoreCase(SERVICE_UUID)) {
            ICBleProtocolPacketData packageData = _protocolHandler.addData(data);
            handlePacketData(packageData, characteristicModel.characteristic);
        }
    }

    @Override
    public void stop() {
        // Broadcast workers have no connection to close, so stopping sets bStop, ends scanning and
        // finishes the worker directly. Connected workers use the base stop.
        if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
        } else {
            super.stop();
        }
    }

    public void stopDelayAndCall() {
        // Immediate form of the delayed report. It does nothing if the weighing was already
        // reported; otherwise it cancels the timer and posts a fresh stabilized snapshot with the
        // current temperature, BMI and time.
        if (_isCall) {
            return;
        }
        stopDelayCall();

        ICWeightData data = _weightData.clone();
        data.isStabilized = true;
        data.temperature = _temperature;
        data.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, userInfo.height, userInfo.bfaType.getValue(), userInfo.peopleType.ordinal());
        data.time = System.currentTimeMillis()/1000;

        // Unlike the timer callback, this also sets _weightData to null, so the next live packet
        // starts a new record while _weightDataCopy keeps the stable values for the balance
        // calculation.
        _isCall = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data);
        _weightCenterData = new ICWeightCenterData();
        _weightData = null;
    }

    public void stopDelayCall() {
        // Does nothing when no timer is pending. It is called ahead of the immediate reports so
        // that the delayed one is cancelled.
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
    }

    public void updateTime() {
        // Sends the phone's current time, in whole epoch seconds cast to int, with command 0x06.
        // Only the first encoded packet is written.
        ICLoggerHandler.logInfo(device.getMacAddr(), "update time");
        HashMap params = new HashMap();
        params.put("device_type", 0x20);
        params.put("time", (int)(System.currentTimeMillis()/1000));
        byte[] data = (byte[]) _protocolHandler.encodeData(params, 0x06).get(0);
        writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }
}
