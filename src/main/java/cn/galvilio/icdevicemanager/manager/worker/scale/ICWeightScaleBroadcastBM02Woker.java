/*
 * Turns a scale's Bluetooth advertisements into weight, body-composition and left/right balance
 * events without a GATT connection. initWorker reports the worker as connected and starts
 * scanning. onScanDevice cuts an 8-byte fragment out of each advertisement's manufacturer data and
 * feeds it to an ICBleProtocol reassembler, and handlePacketData decodes each complete packet and
 * dispatches on its package type. The branches share state: the in-progress ICWeightData, a
 * reference to the stable reading, the balance record, the _isCall and _bStabilized flags, and a
 * five-second timer. For that reason packets only produce a final result when they arrive in
 * weighing order.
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
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cn.galvilio.icbleprotocol.ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;

/**
 * For each weighing, live packets (0xCE, 0xAE, 0xA9) report the changing weight. A stable packet
 * (0xCA, 0xAA) then posts the stable weight and arms the timer. After that, the first of result
 * data (0xCB, 0xAB), a balance packet, a new live packet or the timer posts the stabilized final
 * result. Only after that final post do balance packets (0xA0, 0xA4, 0xC0, 0xC4) fill a left/right
 * record.
 */
public class ICWeightScaleBroadcastBM02Woker extends ICBaseWorker {
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_READ_UUID = "0000FFB3-0000-1000-8000-00805F9B34FB";
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";

    /**
     * Reassembles fragments across successive advertisements. It is created in initWorker, so
     * onScanDevice must not run before initWorker has.
     */
    private ICBleProtocol _protocolHandler;

    private Map<String, Object> _points;
    private int _point_st;
    private int _point_lb;
    private int _point_kg;
    private int _point_src;

    private boolean _is_get_point;
    /**
     * Set once the final stabilized result of the current weighing has been posted. While set,
     * 0xA9 and 0xCB/0xAB packets, delayCall and stopDelayAndCall all do nothing. Only a new
     * live-weight packet (0xCE/0xAE) clears it.
     */
    private boolean _isCall;

    /**
     * Measurement being built for the current weighing. The weight packets create it lazily, and
     * each final post sets it to null, so the result-data branches check it for null before use.
     */
    private ICWeightData _weightData;
    /**
     * Receives the same object as _weightData, not a clone, when the stable weight is first
     * posted. It therefore still holds the stable total for the balance packets after _weightData
     * is nulled. The next live-weight packet clears it.
     */
    private ICWeightData _weightDataCopy;
    // 腿数据
    private ICWeightCenterData _weightCenterData;

    private boolean _bWriteWithResp;
    private boolean _isWriting;
    /**
     * Most recent decoded temperature. It is copied into every stabilized result and into the
     * snapshots built by delayCall and stopDelayAndCall.
     */
    private double _temperature;
    private ArrayList<ICBaseWorker.ICBleWriteDataObject> _writeDatas;
    private Integer _writeIndex;
    private boolean _bWriteUser;
    /**
     * Set by the first stable-weight packet of a weighing and cleared by the next live-weight
     * packet. While it is set, repeated stable packets only re-arm the timer, and balance packets
     * may force the immediate final post.
     */
    private boolean _bStabilized;
    /**
     * When true, body metrics are computed here from the impedance through ICAlgorithmManager.
     * When false, the scale's own values are used: the 0xFE entries or the 0xFB trigger.
     */
    private boolean _is_app_calc;

    /**
     * Pending five-second timer armed by delayCall. Every path that arms it or posts a final
     * result stops the previous one first, so at most one is pending.
     */
    private ICTimer _delayTimer;

    /**
     * Encodes the scanned device as 0 to 3. The connect communication type adds 2, and the
     * fat-scale-with-temperature type adds 1. For example, a temperature fat scale reached by
     * connection gives 3, a plain fat scale or balance found by broadcast gives 0, and any other
     * type gives 0.
     */
    private Integer getDeviceType() {
        switch (scanInfo.type) {
            case ICDeviceTypeFatScale:
                if (scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect)
                    return 2;
                return 0;
            case ICDeviceTypeFatScaleWithTemperature:
                if (scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect)
                    return 3;
                return 1;
            case ICDeviceTypeBalance:
                if (scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect)
                    return 2;
                return 0;
            default:
                break;
        }
        return 0;
    }


    /**
     * Resets every per-session flag and buffer, creates a fresh scale-protocol reassembler and
     * posts the connected event at once, since this worker only listens to advertisements.
     * Scanning starts last, so the reassembler exists before the first advertisement can arrive.
     */
    @Override
    public void initWorker() {
        _is_get_point = false;
        _isCall = false;
        _bWriteWithResp = false;
        _isWriting = false;
        _temperature = 0;
        _writeDatas = new ArrayList<>();
        _writeIndex = 0;
        _bWriteUser = false;
        _bStabilized = false;
        // Starts true, so impedance entries are turned into body metrics locally by default.
        _is_app_calc = true;
        _protocolHandler = ICBleProtocol.create(ICBleProtocolVerScale);
        this.postWorkerEvent(ICWUploadEventTypeConnected, null);

        this.startScan();
    }

    /**
     * Takes bytes 12 to 19 of the manufacturer data as one fragment. A record with no manufacturer
     * data, or one shorter than 20 bytes, is dropped before it reaches the reassembler. The fixed
     * label passed on is not the device's address.
     */
    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        byte[] manfactureData = model.manfactureData;
        byte[] _data = new byte[8];
        if (manfactureData == null || manfactureData.length < 12 + _data.length) {
            return;
        }
        System.arraycopy(manfactureData, 12, _data, 0, 8);
        // addData keeps partial state between calls. The status it returns decides whether
        // handlePacketData decodes anything.
        ICBleProtocolPacketData ret = _protocolHandler.addData(_data);
        handlePacketData(ret, "BM02");
    }

    /**
     * Only a perfect packet is decoded; error and verify-error packets are just logged, and an
     * imperfect one needs no action here. Each decoded map is dispatched on its package_type. Some
     * branches leave the whole method with return while others skip only the current entry with
     * continue, so a return also drops any later entries of the same packet.
     */
    private void handlePacketData(ICBleProtocolPacketData protocolPacketData, String mac) {
        if (protocolPacketData.status == ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if (protocolPacketData.status == ICBlePacketStatusPerfect) {
            List<Map<String, Object>> infos = _protocolHandler.decodeData(protocolPacketData.data, 0);
            for (Map<String, Object> info : infos) {
                Integer pkg_type = (Integer) info.get("package_type");
                // Logs the whole decoded list again for each entry, not just the current one.
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(infos));
                // 0xCE and 0xAE carry a live, still-changing weight, and only 0xCE may carry a
                // temperature. A live packet starts a new weighing as far as the shared state is
                // concerned.
                if (pkg_type == (0xCE & 0xFF) || pkg_type == (0xAE & 0xFF)) {
                    // 上秤了
                    if (this._bStabilized) {
                        stopDelayCall();//把之前的延时调用了先
                        // If the previous weighing had reached a stable weight but its final
                        // result was not yet posted, that pending result is posted now, replacing
                        // the timer just stopped. It is posted as stable with the current
                        // temperature and time, and then dropped.
                        if (!this._isCall && _weightData != null) {
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            postWorkerEvent(ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                        _weightData = null;
                    }

                    // A fresh weighing begins here: the posted flag, the stable flag, the balance
                    // record and the stable reference are all reset, so later balance packets are
                    // ignored until a new final post.
                    this._isCall = false;
                    this._bStabilized = false;
                    this._weightCenterData = null;
                    this._weightDataCopy = null;
                    // _weightData survives between live packets, so each new value is compared
                    // with the last one reported rather than re-sent.
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    boolean needCall = false;
                    // These casts assume the decoder supplies each key with exactly this boxed
                    // type. A missing key throws NullPointerException on unboxing, and a different
                    // type throws ClassCastException.
                    double weight_kg = ((Double)info.get("weight_kg")).doubleValue();
                    double weight_lb = ((Double)info.get("weight_lb")).doubleValue();
                    Integer weight_st = (Integer) info.get("weight_st");
                    double weight_st_lb = ((Double)info.get("weight_st_lb")).doubleValue();
                    Integer precision = (Integer) info.get("precision");
                    Integer weight_g = (Integer) info.get("weight_g");
                    Integer kg_scale_division = (Integer) info.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) info.get("lb_scale_division");

                    Integer has_temperature = (Integer) info.get("has_temperature");
                    if (pkg_type == (0xCE & 0xFF)) {
                        // Only a change larger than 1e-4 kg posts an event. For example, 60.00
                        // followed by 60.00 posts once, and 60.00 followed by 60.05 posts twice.
                        // The float literal is widened to double for the comparison.
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 1e-4f)
                            needCall = true;
                        // A temperature change above 0.001 is enough to post on its own, even with
                        // an unchanged weight. The new value is also kept in _temperature for
                        // later final results.
                        if (has_temperature == 1) {
                            double _t = ((Double)info.get("temperature")).doubleValue();
                            if (Math.abs(_t - _weightData.temperature) > 1e-3f) {
                                _temperature = _t;
                                _weightData.temperature = _t;
                                needCall = true;
                            }
                        }
                    } else {
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 1e-4f)
                            needCall = true;
                    }
                    // The single precision value fills kg, lb and st:lb precision alike. Time is
                    // stamped and isStabilized cleared so the event reads as live. A clone is
                    // posted, while _weightData itself stays for the next comparison.
                    if (needCall) {
                        _weightData.weight_g = weight_g;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.weight_st = weight_st;
                        _weightData.weight_st_lb = weight_st_lb;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (pkg_type == (0xA9 & 0xFF)) {
                    if (this._isCall) {
                        return;
                    }
                    double temperature = ((Double) info.get("temperature")).doubleValue();
                    double weight_kg = ((Double) info.get("weight_kg")).doubleValue();
                    double weight_lb = ((Double) info.get("weight_lb")).doubleValue();
                    Integer weight_st = (Integer) info.get("weight_st");
                    double weight_st_lb = ((Double) info.get("weight_st_lb")).doubleValue();
                    Integer weight_g = (Integer) info.get("weight_g");
                    Integer kg_scale_division = (Integer) info.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) info.get("lb_scale_division");
                    Integer precision = (Integer) info.get("precision");
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    // The temperature is stored even when the weight has not moved, but only a
                    // weight change above 1e-4 kg posts an event.
                    _temperature = temperature;
                    _weightData.temperature = temperature;
                    if (Math.abs(weight_kg - _weightData.weight_kg) > 1e-4f) {
                        _weightData.weight_g = weight_g;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.weight_st = weight_st;
                        _weightData.weight_st_lb = weight_st_lb;
                        _weightData.isStabilized = false;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        postWorkerEvent(ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (pkg_type == (0xCA & 0xFF) || pkg_type == (0xAA & 0xFF)) {
                    if (this._bStabilized) {
                        // Does nothing if the result is already posted, because delayCall then
                        // returns false before touching the timer.
                        delayCall();
                        return;
                    }
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    double weight_kg = ((Double) info.get("weight_kg")).doubleValue();
                    double weight_lb = ((Double) info.get("weight_lb")).doubleValue();
                    Integer weight_st = (Integer) info.get("weight_st");
                    double weight_st_lb = ((Double) info.get("weight_st_lb")).doubleValue();
                    Integer weight_g = (Integer) info.get("weight_g");
                    Integer kg_scale_division = (Integer) info.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) info.get("lb_scale_division");
                    Integer precision = (Integer) info.get("precision");
                    Integer has_temperature = (Integer) info.get("has_temperature");
                    // The early return above covers the stabilized case, so needCall is always
                    // true here. The first stable packet is therefore reported even if its weight
                    // equals the last live value.
                    boolean needCall = !_bStabilized;
                    _bStabilized = true;
                    // 0xCA may also bring a temperature. It is applied under the same 0.001
                    // threshold as in the live branch.
                    if (pkg_type == (0xCA & 0xFF)) {
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 1e-4f)
                            needCall = true;
                        if (has_temperature == 1) {
                            double _t = ((Double) info.get("temperature")).doubleValue();
                            if (Math.abs(_t - _weightData.temperature) > 1e-3f) {
                                _temperature = _t;
                                _weightData.temperature = _t;
                                needCall = true;
                            }
                        }
                    } else {
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 1e-4f)
                            needCall = true;
                    }
                    if (needCall) {
                        _weightData.weight_g = weight_g;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.weight_st = weight_st;
                        _weightData.weight_st_lb = weight_st_lb;

                        // This is a reference, not a clone. The balance handlers need the stable
                        // total after _weightData is set to null, and any edits to this object
                        // before then show through it as well.
                        _weightDataCopy = _weightData;
                        postWorkerEvent(ICWUploadEventTypeUploadData, _weightData.clone());
                        // Arms the five-second countdown toward the stabilized final post, using a
                        // snapshot of the values just written.
                        delayCall();
                    }
                } else if (pkg_type == (0xCB & 0xFF) || pkg_type == (0xAB & 0xFF)) {
                    if (this._isCall) {
                        continue;
                    }
                    Integer type = (Integer) info.get("type");
                    Map<String, Object> _data = (Map<String, Object>) info.get("data");
                    // Sub-types 0xFD and 0x0A001 report a measurement state: 1 comes with an
                    // impedance, and 2 ends the weighing without one. Either needs a weighing in
                    // progress, hence the null check.
                    if (type == 0xFD || type == 0x0A001) {
                        if (_weightData == null) {
                            continue;
                        }
                        Integer _state = (Integer) _data.get("state");
                        if (_state == 0x01) {// 测阻抗
                            // adc is the impedance input shared by every body-metric formula
                            // below.
                            double adc = ((Double) _data.get("adc")).doubleValue();
                            // The sex enum's ordinal is passed as the gender code, so reordering
                            // that enum changes the value the formulas receive.
                            Integer gender = this.userInfo.sex.ordinal();
                            Integer height = this.userInfo.height;
                            Integer age = this.userInfo.age;

                            // The weight is narrowed to float and widened back before use. For
                            // example, 60.05 becomes about 60.04999924 in every formula.
                            double tmp_weight_kg = (float) _weightData.weight_kg;
                            if (_is_app_calc) {
                                // BMI is written even when adc is not positive, so a zero
                                // impedance still leaves BMI on the pending data for a later final
                                // post.
                                _weightData.bmi = ICAlgorithmManager.getBMI(tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                // A positive impedance finalizes the weighing in this order: the
                                // timer is cancelled, every metric is computed from the same
                                // inputs, _isCall is set, the result is posted, and an empty
                                // balance record is prepared for the balance packets that follow.
                                if (adc > 0) {
                                    stopDelayCall();//把之前的延时调用了先
                                    _weightData.isStabilized = true;
                                    _weightData.temperature = _temperature;
                                    _weightData.time = System.currentTimeMillis() / 1000;
                                    _weightData.imp = adc;
                                    _weightData.bmi = ICAlgorithmManager.getBMI(tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.bmr = ICAlgorithmManager.getBMR(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.boneMass = ICAlgorithmManager.getBoneMass(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.proteinPercent = ICAlgorithmManager.getProtein(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(adc, 0, (int) gender, age, tmp_weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                    this._isCall = true;
                                    postWorkerEvent(ICWUploadEventTypeUploadData, _weightData.clone());
                                    // Nulling _weightData leaves _weightDataCopy as the only
                                    // holder of the stable total used by the balance branches.
                                    _weightData = null;
                                    _weightCenterData = new ICWeightCenterData();
                                }else{
                                    ICLoggerHandler.logInfo(device.getMacAddr(), "imp...");
                                }
                            } else {
                                // When the scale computes the metrics itself, the impedance is
                                // only stored, and the final post waits for the 0xFE or 0xFB data.
                                _weightData.imp = adc;
                            }
                        } else if (_state == 0x02) {
                            // Finalizes with weight, temperature and BMI only. The _isCall test
                            // repeats the guard at the top of this branch.
                            if (!_isCall) {
                                stopDelayCall();//把之前的延时调用了先
                                Integer height = this.userInfo.height;
                                float weight_kg = (float) _weightData.weight_kg;
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
                                postWorkerEvent(ICWUploadEventTypeUploadData, _weightData.clone());
                                this._isCall = true;
                                _weightData = null;
                                _weightCenterData = new ICWeightCenterData();
                            }
                        }
                    } else if (type == 0xFE) {
                        if (_is_app_calc) {
                            continue;
                        }
                        if (_weightData == null) {
                            continue;
                        }
                        Integer _data_type = (Integer) _data.get("type");
                        Integer _state = (Integer) _data.get("state");
                        // isStabilized and temperature are set on every entry, so the pending data
                        // counts as stable before its last metric arrives.
                        this._weightData.isStabilized = true;
                        this._weightData.temperature = _temperature;
                        if (_data_type == 0) {
                            // no data

                        } else if (_data_type == 1) {
                            this._weightData.bmi = ((Double) _data.get("bmi")).doubleValue();
                        } else if (_data_type == 2) {
                            this._weightData.bodyFatPercent = ((Double) _data.get("fatRate")).doubleValue();
                        } else if (_data_type == 3) {
                            this._weightData.subcutaneousFatPercent = ((Double) _data.get("subcutaneousFat")).doubleValue();
                        } else if (_data_type == 4) {
                            // Visceral fat, BMR and physical age arrive as Integer, and the other
                            // metrics as Double; a mismatched type throws ClassCastException.
                            this._weightData.visceralFat = ((Integer) _data.get("visceralFat")).intValue();
                        } else if (_data_type == 5) {
                            this._weightData.musclePercent = ((Double) _data.get("muscle")).doubleValue();
                        } else if (_data_type == 6) {
                            this._weightData.bmr = ((Integer) _data.get("bmr")).intValue();
                        } else if (_data_type == 7) {
                            this._weightData.boneMass = ((Double) _data.get("boneMass")).doubleValue();
                        } else if (_data_type == 8) {
                            this._weightData.moisturePercent = ((Double) _data.get("moisture")).doubleValue();
                        } else if (_data_type == 9) {
                            this._weightData.physicalAge = ((Integer) _data.get("physicalAge")).intValue();
                        } else if (_data_type == 0x0A) {
                            this._weightData.proteinPercent = ((Double) _data.get("proteinRate")).doubleValue();
                        }

                        // The pending timer is cleared first so it cannot post its older snapshot
                        // after this final result.
                        if (_state == 1) {
                            if (_delayTimer != null) {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            this._isCall = true;
                            this._weightData.time = System.currentTimeMillis() / 1000;
                            postWorkerEvent(ICWUploadEventTypeUploadData, _weightData.clone());
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        }
                    } else if (type == 0xFB && !this._isCall && !this._is_app_calc && this._weightData != null) {
                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        Integer height = this.userInfo.height;
                        double tmp_weight_kg = this._weightData.weight_kg;
                        this._weightData.isStabilized = true;
                        this._weightData.temperature = _temperature;
                        this._weightData.time = System.currentTimeMillis() / 1000;
                        this.postWorkerEvent(ICWUploadEventTypeUploadData, _weightData.clone());
                        this._isCall = true;
                        this._weightData = null;
                        this._weightCenterData = new ICWeightCenterData();
                    }
                } else if (pkg_type == (0xA0 & 0xFF)) {
                    if (_weightDataCopy != null && !_isCall && _bStabilized) {
                        stopDelayAndCall();
                    }
                    if (_weightCenterData != null && _weightDataCopy != null) {
                        double weight_kg_l = ((Double) info.get("weight_kg_l")).doubleValue();
                        double weight_lb_l = ((Double) info.get("weight_lb_l")).doubleValue();
                        int weight_st_l = ((Integer) info.get("weight_st_l")).intValue();
                        double weight_st_lb_l = ((Double) info.get("weight_st_lb_l")).doubleValue();
                        double weight_kg_r = ((Double) info.get("weight_kg_r")).doubleValue();
                        double weight_lb_r = ((Double) info.get("weight_lb_r")).doubleValue();
                        int weight_st_r = ((Integer) info.get("weight_st_r")).intValue();
                        double weight_st_lb_r = ((Double) info.get("weight_st_lb_r")).doubleValue();
                        int precision = ((Integer) info.get("precision")).intValue();
                        int weight_percent_l = ((Integer) info.get("weight_percent_l")).intValue();
                        int weight_percent_r = ((Integer) info.get("weight_percent_r")).intValue();
                        Integer weight_g_l = (Integer) info.get("weight_g_l");
                        Integer weight_g_r = (Integer) info.get("weight_g_r");
                        Integer kg_scale_division = (Integer) info.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) info.get("lb_scale_division");
                        // An unchanged left weight, within 0.001 kg, posts nothing. This return
                        // ends the whole packet, whereas the 0xC0 branch skips only the entry.
                        if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) {
                            return;
                        }
                        // The right side is the stable total minus the left side. For example, a
                        // total of 60.00 kg with a left of 28.40 kg gives a right of 31.60 kg.
                        double weight_kg_all = _weightDataCopy.weight_kg - weight_kg_l;

                        _weightCenterData.isStabilized = false;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        // The kg division is fixed at 0 in the 0xA0 and 0xA4 branches and at 3 in
                        // the 0xC0 and 0xC4 branches. The lb division comes from the stable
                        // reading.
                        _weightCenterData.kg_scale_division = 0;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;

                        _weightCenterData.leftPercent = weight_percent_l;
                        _weightCenterData.rightPercent = weight_percent_r;

                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_all;

                        // Left lb is recomputed from left kg at the stable reading's lb precision,
                        // and right lb is what remains of the stable lb total. For example, 132.2
                        // lb total minus a left of 62.6 lb gives 69.6 lb.
                        double weight_lb_l_real = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        double weight_lb_all = _weightDataCopy.weight_lb - weight_lb_l_real;

                        // toStLb splits each side into whole stones at index 0 and leftover pounds
                        // at index 1.
                        List _all_list = toStLb(weight_lb_all);
                        double weight_st_lb_all = (double) _all_list.get(1);
                        int weight_st_all = (int) _all_list.get(0);
                        List _l_list = toStLb(weight_lb_l_real);
                        double weight_st_lb_l_real = (double) _l_list.get(1);
                        int weight_st_l_real = (int) _l_list.get(0);

                        _weightCenterData.left_weight_lb = weight_lb_l_real;
                        _weightCenterData.right_weight_lb = weight_lb_all;
                        _weightCenterData.left_weight_st = weight_st_l_real;
                        _weightCenterData.right_weight_st = weight_st_all;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_real;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_all;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        this.postWorkerEvent(ICWUploadEventTypeUploadData, _weightCenterData.clone());
                    }
                } else if (pkg_type == (0xA4 & 0xFF)) {
                    if (_weightDataCopy != null && !_isCall && _bStabilized) {
                        stopDelayAndCall();
                    }
                    if (_weightCenterData != null && _weightDataCopy != null) {
                        double weight_kg_l = ((Double) info.get("weight_kg_l")).doubleValue();
                        double weight_lb_l = ((Double) info.get("weight_lb_l")).doubleValue();
                        int weight_st_l = ((Integer) info.get("weight_st_l")).intValue();
                        double weight_st_lb_l = ((Double) info.get("weight_st_lb_l")).doubleValue();
                        double weight_kg_r = ((Double) info.get("weight_kg_r")).doubleValue();
                        double weight_lb_r = ((Double) info.get("weight_lb_r")).doubleValue();
                        int weight_st_r = ((Integer) info.get("weight_st_r")).intValue();
                        double weight_st_lb_r = ((Double) info.get("weight_st_lb_r")).doubleValue();
                        int precision = ((Integer) info.get("precision")).intValue();
                        int weight_percent_l = ((Integer) info.get("weight_percent_l")).intValue();
                        int weight_percent_r = ((Integer) info.get("weight_percent_r")).intValue();
                        Integer weight_g_l = (Integer) info.get("weight_g_l");
                        Integer weight_g_r = (Integer) info.get("weight_g_r");
                        Integer kg_scale_division = (Integer) info.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) info.get("lb_scale_division");
                        // The right side is derived from the stable total exactly as for 0xA0,
                        // with both lb figures coming from the stable reading too.
                        double weight_kg_all = _weightDataCopy.weight_kg - weight_kg_l;

                        _weightCenterData.isStabilized = true;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = 0;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = weight_percent_l;
                        _weightCenterData.rightPercent = weight_percent_r;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_all;

                        double weight_lb_l_real = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        double weight_lb_all = _weightDataCopy.weight_lb - weight_lb_l_real;
                        List _all_list = toStLb(weight_lb_all);
                        double weight_st_lb_all = (double) _all_list.get(1);
                        int weight_st_all = (int) _all_list.get(0);
                        List _l_list = toStLb(weight_lb_l_real);
                        double weight_st_lb_l_real = (double) _l_list.get(1);
                        int weight_st_l_real = (int) _l_list.get(0);

                        _weightCenterData.left_weight_lb = weight_lb_l_real;
                        _weightCenterData.right_weight_lb = weight_lb_all;
                        _weightCenterData.left_weight_st = weight_st_l_real;
                        _weightCenterData.right_weight_st = weight_st_all;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_real;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_all;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        this.postWorkerEvent(ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        // From here on, balance packets are skipped until another final post
                        // creates a new record.
                        _weightCenterData = null;
                    }
                } else if (pkg_type == (0xC0 & 0xFF)) {
                    if (_weightDataCopy != null && !_isCall && _bStabilized) {
                        stopDelayAndCall();
                    }
                    if (_weightCenterData != null && _weightDataCopy != null) {
                        double weight_kg_l = ((Double) info.get("weight_kg_l")).doubleValue();
                        double weight_lb_l = ((Double) info.get("weight_lb_l")).doubleValue();
                        int weight_st_l = ((Integer) info.get("weight_st_l")).intValue();
                        double weight_st_lb_l = ((Double) info.get("weight_st_lb_l")).doubleValue();
                        double weight_kg_r = ((Double) info.get("weight_kg_r")).doubleValue();
                        double weight_lb_r = ((Double) info.get("weight_lb_r")).doubleValue();
                        int weight_st_r = ((Integer) info.get("weight_st_r")).intValue();
                        double weight_st_lb_r = ((Double) info.get("weight_st_lb_r")).doubleValue();
                        int precision = ((Integer) info.get("precision")).intValue();
                        int weight_percent_l = ((Integer) info.get("weight_percent_l")).intValue();
                        int weight_percent_r = ((Integer) info.get("weight_percent_r")).intValue();
                        Integer weight_g_l = (Integer) info.get("weight_g_l");
                        Integer weight_g_r = (Integer) info.get("weight_g_r");
                        Integer kg_scale_division = (Integer) info.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) info.get("lb_scale_division");
                        // An unchanged left weight, within 0.001 kg, is skipped without posting,
                        // and the packet's later entries still run.
                        if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) {
                            continue;
                        }
                        double weight_kg_all = _weightDataCopy.weight_kg - weight_kg_l;

                        _weightCenterData.isStabilized = false;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = 3;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;

                        _weightCenterData.leftPercent = weight_percent_l;
                        _weightCenterData.rightPercent = weight_percent_r;

                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_all;

                        double weight_lb_l_real = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        double weight_lb_all = _weightDataCopy.weight_lb - weight_lb_l_real;

                        List _all_list = toStLb(weight_lb_all);
                        double weight_st_lb_all = (double) _all_list.get(1);
                        int weight_st_all = (int) _all_list.get(0);
                        List _l_list = toStLb(weight_lb_l_real);
                        double weight_st_lb_l_real = (double) _l_list.get(1);
                        int weight_st_l_real = (int) _l_list.get(0);

                        _weightCenterData.left_weight_lb = weight_lb_l_real;
                        _weightCenterData.right_weight_lb = weight_lb_all;
                        _weightCenterData.left_weight_st = weight_st_l_real;
                        _weightCenterData.right_weight_st = weight_st_all;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_real;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_all;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        this.postWorkerEvent(ICWUploadEventTypeUploadData, _weightCenterData.clone());
                    }
                } else if (pkg_type == (0xC4 & 0xFF)) {
                    if (_weightDataCopy != null && !_isCall && _bStabilized) {
                        stopDelayAndCall();
                    }
                    if (_weightCenterData != null && _weightDataCopy != null) {
                        double weight_kg_l = ((Double) info.get("weight_kg_l")).doubleValue();
                        double weight_lb_l = ((Double) info.get("weight_lb_l")).doubleValue();
                        int weight_st_l = ((Integer) info.get("weight_st_l")).intValue();
                        double weight_st_lb_l = ((Double) info.get("weight_st_lb_l")).doubleValue();
                        double weight_kg_r = ((Double) info.get("weight_kg_r")).doubleValue();
                        double weight_lb_r = ((Double) info.get("weight_lb_r")).doubleValue();
                        int weight_st_r = ((Integer) info.get("weight_st_r")).intValue();
                        double weight_st_lb_r = ((Double) info.get("weight_st_lb_r")).doubleValue();
                        int precision = ((Integer) info.get("precision")).intValue();
                        int weight_percent_l = ((Integer) info.get("weight_percent_l")).intValue();
                        int weight_percent_r = ((Integer) info.get("weight_percent_r")).intValue();
                        Integer weight_g_l = (Integer) info.get("weight_g_l");
                        Integer weight_g_r = (Integer) info.get("weight_g_r");
                        Integer kg_scale_division = (Integer) info.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) info.get("lb_scale_division");
                        double weight_kg_all = _weightDataCopy.weight_kg - weight_kg_l;

                        _weightCenterData.isStabilized = true;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = 3;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = weight_percent_l;
                        _weightCenterData.rightPercent = weight_percent_r;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_all;

                        double weight_lb_l_real = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        double weight_lb_all = _weightDataCopy.weight_lb - weight_lb_l_real;
                        List _all_list = toStLb(weight_lb_all);
                        double weight_st_lb_all = (double) _all_list.get(1);
                        int weight_st_all = (int) _all_list.get(0);
                        List _l_list = toStLb(weight_lb_l_real);
                        double weight_st_lb_l_real = (double) _l_list.get(1);
                        int weight_st_l_real = (int) _l_list.get(0);

                        _weightCenterData.left_weight_lb = weight_lb_l_real;
                        _weightCenterData.right_weight_lb = weight_lb_all;
                        _weightCenterData.left_weight_st = weight_st_l_real;
                        _weightCenterData.right_weight_st = weight_st_all;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_real;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_all;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        this.postWorkerEvent(ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        _weightCenterData = null;
                    }
                } else if (pkg_type == (0x10 & 0xFF)) {// 手机计算
                    // Selects local computation of body metrics from the impedance for the rest of
                    // the session.
                    _is_app_calc = true;
                }
            }
            // A complete packet that decodes to no entries is logged with its raw bytes in hex.
            if (infos.size() == 0) {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(protocolPacketData.data));
            }
        } else if (protocolPacketData.status == ICBlePacketStatusImperfect) {

        } else if (protocolPacketData.status == ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }

    }

    /**
     * Splits pounds into whole stones of 14 lb, truncated toward zero, and the remaining pounds,
     * returned as an Integer then a Double. For example, 150.0 gives 10 and 10.0, and 13.9 gives 0
     * and 13.9. A negative input also truncates toward zero, so -20.0 gives -1 and -6.0.
     */
    private List toStLb(double weight_lb_all) {
        int weight_st_all = (int) (weight_lb_all / 14.0);
        List _all_list = new ArrayList();
        _all_list.add(weight_st_all);
        _all_list.add(weight_lb_all - 14 * weight_st_all);
        return _all_list;
    }

    /**
     * Arms the stabilized final post five seconds ahead, or returns false without arming once the
     * result is posted. The snapshot, with stable flag, temperature, BMI and time, is taken now,
     * so each call replaces both the timer and its data. The posted time is when the timer was
     * armed, not when it fires. _weightData must be non-null, since it is cloned.
     */
    public boolean delayCall() {
        if (_isCall)
            return false;
        stopDelayCall();//把之前的延时调用了先
        ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        Integer height = this.userInfo.height;
        float weight_kg = (float) _weightData.weight_kg;
        // BMI uses the float-narrowed weight, as in the impedance branch, so both paths feed the
        // formula the same value.
        tempData.bmi = ICAlgorithmManager.getBMI(weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
        tempData.time = System.currentTimeMillis() / 1000;
        _delayTimer = ICTimer.create(5*1000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                // When the timer fires it stops and forgets itself first, then marks the result
                // posted, posts the snapshot and prepares the balance record. Unlike
                // stopDelayAndCall, it leaves _weightData in place.
                if (_delayTimer != null) {
                    _delayTimer.stop();
                    _delayTimer = null;
                }
                _isCall = true;
                ICWeightScaleBroadcastBM02Woker.this.postWorkerEvent(ICWUploadEventTypeUploadData, tempData);
                _weightCenterData = new ICWeightCenterData();
            }
        });//5秒后调用
        _delayTimer.start();
        return true;
    }

    /**
     * Posts the stabilized final result at once instead of waiting for the timer. The data is
     * built like the delayCall snapshot but with the current time. It then prepares an empty
     * balance record and drops _weightData. It does nothing once _isCall is set, and it needs
     * _weightData to be non-null.
     */
    public void stopDelayAndCall() {
        if (_isCall)
            return;
        stopDelayCall();//把之前的延时调用了先
        ICWeightData _tmpWeightData = _weightData.clone();
        _tmpWeightData.isStabilized = true;
        _tmpWeightData.temperature = _temperature;
        Integer height = this.userInfo.height;
        float weight_kg = (float) _weightData.weight_kg;
        _tmpWeightData.bmi = ICAlgorithmManager.getBMI(weight_kg, height, this.userInfo.bfaType.getValue(), this.userInfo.peopleType.ordinal());
        _tmpWeightData.time = System.currentTimeMillis() / 1000;
        // Setting _isCall makes the rest of this weighing's packets skip their final-post paths.
        _isCall = true;
        this.postWorkerEvent(ICWUploadEventTypeUploadData, _tmpWeightData);
        _weightCenterData = new ICWeightCenterData();
        _weightData = null;
    }


    /**
     * Marks the worker stopped, ends scanning and reports the worker finished. A pending timer is
     * left for dealloc to stop.
     */
    @Override
    public void stop() {
        bStop = true;
        stopScan();
        postWorkerOver();
    }

    /**
     * Stops any pending timer before handing over to the base class teardown.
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
     * Cancels the pending delayed post, if any, without posting it. It does nothing when no timer
     * exists.
     */
    public void stopDelayCall() {
        if (this._delayTimer != null) {
            this._delayTimer.stop();
            _delayTimer = null;
        }
    }

    /**
     * Any Bluetooth state change ends the worker, whatever the new state is.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        postWorkerOver();
    }

}
