/*
 * Turns scale advertisement packets seen while scanning into weight, body-composition and
 * left/right weight uploads, without any connection. onScanDevice feeds each packet's manufacturer
 * data to a broadcast protocol decoder, and handlePacketData switches on the decoded package type,
 * updating one shared ICWeightData per weighing session and posting clones through
 * postWorkerEvent. The flags _bStabilized and _isCall track each session: unstable readings are
 * posted as they change, a stable reading schedules a final upload 5000 ms later through
 * delayCall, and an impedance packet or a left/right packet can post the final result sooner. For
 * devices of sub-type 2, a unit mismatch is answered by advertising the user's unit back to the
 * scale through a second encoder.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import android.os.Build;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsParams;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsPeopleType;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsResult;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsSex;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session's state is reset by a 0xce, 0xae or 0xad state 0 packet, which clears _isCall and
 * _bStabilized and drops _weightCenterData and _weightDataCopy; the other branches only move it
 * forward.
 */
public class ICWeightScaleBroadcastWoker extends ICBaseWorker {
    /**
     * Decoder for incoming advertisements; addData assembles a packet and decodeData turns it into
     * maps keyed by field name.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Encoder used only by updateUnit; it is created only for sub-type 2, the same condition that
     * sets _bSupportUnitChange, so updateUnit never reaches it while it is null.
     */
    private ICBleProtocol _protocolHandlerApp;
    /**
     * Reading built up over the current session; it is set to null after a final upload so the
     * next reading starts with a fresh object, and every post sends a clone of it instead of the
     * object itself.
     */
    private ICWeightData _weightData;
    /**
     * Holds the same object as _weightData at the moment the stable reading was posted, not a
     * clone, and keeps it after _weightData is nulled; its weight_kg and weight_lb are the totals
     * from which the right-side values of 0xa0 and 0xa4 packets are derived.
     */
    private ICWeightData _weightDataCopy;
    /**
     * True once a stable reading (0xca, 0xaa, or 0xad with a non-zero state) has been taken in
     * this session; later stable packets then only restart the delayed upload.
     */
    private boolean _bStabilized;
    /**
     * True once this session's final result has been posted, by the timer, stopDelayAndCall, an
     * impedance packet or the weight-scale path of 0xad; it blocks further final uploads and most
     * impedance handling until a reset packet clears it.
     */
    private boolean _isCall;
    /**
     * Set only for sub-type 2 devices; it chooses between pushing the user's unit to the scale and
     * adopting the scale's unit.
     */
    private boolean _bSupportUnitChange;
    /**
     * Guards checkWeight so that a mismatched unit is re-sent at most once per window.
     */
    private boolean _bStartChange;
    /**
     * Epoch seconds of the last updateUnit, stored as an int; zero until the first send.
     */
    private int _nLastChangeUnitTime;
    /**
     * Left/right result being built; it exists only from a final upload until the next reset or a
     * stable 0xa4, and the left/right branches drop packets while it is null.
     */
    private ICWeightCenterData _weightCenterData;
    /**
     * Pending delayed upload from delayCall; at most one exists because delayCall stops the
     * previous one first.
     */
    private ICTimer _delayTimer;
    /**
     * Last temperature seen in a 0xce, 0xca or 0xa9 packet; it outlives _weightData so each final
     * result, built later, can copy it.
     */
    private double _temperature;

    @Override
    public void initWorker() {
        // All session flags start cleared so the first packet is handled as a new session;
        // _nLastChangeUnitTime at zero makes the first checkWeight call reopen its window.
        _isCall = false;
        _bStabilized = false;
        _bSupportUnitChange = false;
        _bStartChange = false;
        _temperature = 0;
        _nLastChangeUnitTime = 0;
        // Created for every device, since onScanDevice decodes through it regardless of sub-type.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale);

        // Sub-type 2 is the only case that gets the app encoder and unit pushing; other devices
        // follow whatever unit the scale reports.
        if (self.scanInfo.deviceSubType == 2) {
            _bSupportUnitChange = true;
            _protocolHandlerApp = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerAppBoradcast );
        }
        HashMap map = null;
        // Connected is posted at once with a null map because this worker never connects; scanning
        // starts only after the event.
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, map);
        startScan();
    }

    @Override
    public void dealloc() {
        // Stops a pending delayed upload so its callback cannot post after the worker is released.
        if(_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();

    }

    /**
     * For unit-changing devices, when the scale reports a unit other than the user's, sends the
     * user's unit to the scale, at most once until more than 2 seconds have passed since the last
     * updateUnit. Example: a send at t=1000 and the scale still reporting lb at t=1001 and t=1002
     * give differences of 1 and 2, not above 2, so nothing is sent; at t=1003 the flag is cleared
     * and the unit goes out again. Other devices return at once and their callers adopt the
     * scale's unit.
     */
    private void checkWeight(ICWeightUnit unit) {
        if(_bSupportUnitChange) {
            // Epoch seconds from the same clock that updateUnit stamps, so the two can be
            // compared.
            int cur = (int) (new Date().getTime() / 1000);
            if(cur - _nLastChangeUnitTime > 2) {
                _bStartChange = false;
            }
            ICWeightUnit ufrom = self.userInfo.weightUnit;
            if(ufrom != unit ) {
                if(!_bStartChange) {
                    _bStartChange = true;
                    updateUnit(ufrom);
                }
            }
        }
    }

    /**
     * Posts the session's final result at once instead of waiting for the delayed upload, and does
     * nothing once _isCall is set. It works on a clone of _weightData marked stable, then opens a
     * fresh _weightCenterData and drops _weightData so the next reading starts new. _weightData
     * must be non-null whenever _isCall is false, because clone is called on it. _weightDataCopy
     * is left in place for the left/right branches.
     */
    public void stopDelayAndCall() {
        if(_isCall) {
            return;
        }
        // The pending timer is cancelled first so the same session cannot be posted twice.
        stopDelayCall();
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        // BMI uses the weight as a float, the user's height, the user's body-fat type value and
        // the people-type ordinal; the delayed path in delayCall computes it the same way.
        tempData.bmi = ICAlgorithmManager.getBMI((float)_weightData.weight_kg, self.userInfo.height, self.userInfo.bfaType.getValue(), self.userInfo.peopleType.ordinal());
        tempData.time = new Date().getTime() / 1000;

        _isCall = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);

        _weightCenterData = new ICWeightCenterData();
        _weightData = null;
    }
    /**
     * Schedules the final upload 5000 ms ahead and returns true, or returns false without
     * scheduling once _isCall is set. The snapshot is taken now, so readings arriving during the
     * wait do not change it. Each call stops the previous timer first, so repeated stable packets
     * push the upload back: calls at t=0 s and t=3 s lead to one upload near t=8 s. Unlike
     * stopDelayAndCall, _weightData is kept.
     */
    public boolean delayCall(){
        if (_isCall) {
            return false;
        }
        stopDelayCall();
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature =  _temperature;
        tempData.bmi = ICAlgorithmManager.getBMI((float)_weightData.weight_kg, self.userInfo.height, self.userInfo.bfaType.getValue(), self.userInfo.peopleType.ordinal());
        tempData.time = new Date().getTime() / 1000;
        // The callback clears _delayTimer itself so stopDelayCall and dealloc later find no
        // pending timer; it sets _isCall so impedance packets of this session are ignored
        // afterwards, and creates _weightCenterData so left/right packets start being accepted.
        _delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                if(_delayTimer != null) {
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
    /**
     * With no timer pending this does nothing, so callers invoke it before any final upload
     * without checking first.
     */
    public void stopDelayCall() {
        if(_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
    }

    /**
     * Routes one assembled packet by its status and decoded package type. Only perfect packets are
     * decoded and only the first decoded map is used; error and verify-error packets are logged,
     * and any other status passes through without effect. Most branches repeat the same unit
     * handling: checkWeight for unit-changing devices, otherwise adopting the scale's unit into
     * self.userInfo and posting a map with the unit code and type 1 when it differs.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String symbol) {
        double weight_kg;
        double weight_lb;
        Integer weight_g;
        Integer kg_scale_division;
        Integer lb_scale_division;
        Integer weight_st;
        double weight_st_lb;
        Integer precision;
        Integer unit;
        Integer has_temperature;
        Integer dianji;
        Integer supportHr;
        // Error packets are dropped before any session state is touched.
        if (packetData.status == ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(self.device.getMacAddr(), "packet data error");
            return;
        }
        if(packetData.status == ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // Offset 0 decodes from the start of the packet; an empty result list falls through to
            // the decode-failed log.
            List<Map<String,Object>> resultList = _protocolHandler.decodeData(packetData.data, 0);
            if(resultList.size() > 0) {
                Map<String,Object> result = resultList.get(0);
                Integer packageType = (Integer) result.get("package_type");
                ICLoggerHandler.logInfo(self.device.getMacAddr(), "decode data:%s",ICCommon.convertArrayToString(resultList));
                // 0xce and 0xae are handled as unstable readings: they end any stable session and
                // start a new one.
                if(packageType == 0xce || packageType == 0xae) {
                    // A stable reading followed by an unstable one posts the stable result right
                    // away instead of waiting for the timer, without recomputing BMI as the
                    // delayed path does.
                    if(_bStabilized) {
                        stopDelayCall();
                        if(!_isCall) {
                            // These writes land on _weightData itself, which stays in use for the
                            // new session; isStabilized goes back to false only when a changed
                            // weight is stored below.
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.time = new Date().getTime() / 1000;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                    _weightData.clone());
                        }
                    }
                    // Reset point of a session: clearing _isCall and _bStabilized lets the next
                    // stable packet start a new final upload, and nulling _weightCenterData and
                    // _weightDataCopy stops left/right packets until then. _weightData is kept, so
                    // the change check below compares against the previous reading.
                    _isCall = false;
                    _bStabilized = false;
                    if(_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = self.userInfo.bfaType;
                    }
                    _weightCenterData = null;
                    _weightDataCopy = null;
                    weight_kg = (double)result.get("weight_kg");
                    weight_lb = (double)result.get("weight_lb");
                    weight_st = (Integer)result.get("weight_st");
                    weight_st_lb = (double)result.get("weight_st_lb");
                    weight_g = (Integer)result.get("weight_g");
                    kg_scale_division = (Integer)result.get("kg_scale_division");
                    lb_scale_division = (Integer)result.get("lb_scale_division");
                    precision = (Integer)result.get("precision");
                    has_temperature = (Integer)result.get("has_temperature");

                    unit = (Integer) result.get("unit");
                    ICWeightUnit unit2 = ICWeightUnit.valueOf(unit.intValue());
                    checkWeight(unit2);

                    // Without unit pushing, the scale's unit wins: the user's unit is overwritten
                    // and a map with the unit code and type 1 goes out through the same upload
                    // event as weights.
                    if(!_bSupportUnitChange) {
                        if(unit2 != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit2;
                            Map<String, Object>  tmap = new HashMap<>();
                            tmap.put("unit", unit);
                            tmap.put("type", 1);

                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tmap);
                        }
                    }

                    boolean bUpdate = false;
                    // Only 0xce has a temperature check; a temperature move above 0.001 alone
                    // forces an upload and is kept in _temperature for the final result. For 0xae,
                    // has_temperature is read but not used.
                    if(packageType == 0xce) {
                        // The 0.0001 tolerance suppresses reposting identical readings: 70.00 kg
                        // after 70.00 kg posts nothing, 70.05 kg after 70.00 kg posts.
                        if(Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            bUpdate = true;
                        }
                        if(has_temperature == 1) {
                            double temperature = (double) result.get("temperature");
                            if(Math.abs(temperature - _weightData.temperature) > 0.001f) {
                                _temperature = temperature;
                                _weightData.temperature = temperature;
                                bUpdate = true;
                            }
                        }
                    }else {
                        if(Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            bUpdate = true;
                        }
                    }
                    // All three precision fields take the single packet precision; an unchanged
                    // reading leaves every field as it was and posts nothing.
                    if(bUpdate) {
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
                        _weightData.time = new Date().getTime() / 1000;
                        _weightData.isStabilized = false;

                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                _weightData.clone());
                        return;
                    }
                } else if(packageType == 0xa9) {
                    unit = (Integer) result.get("unit");
                    ICWeightUnit wu = ICWeightUnit.valueOf(unit.intValue());

                    checkWeight(wu);

                    if(!_bSupportUnitChange) {
                        if(wu != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = wu;
                            Map<String, Object>  tmap = new HashMap<>();
                            tmap.put("unit", unit);
                            tmap.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tmap);
                        }
                    }

                    // The unit is handled before this check so a mismatch is still answered after
                    // the session's final upload.
                    if(_isCall) {
                        return;
                    }
                    double temperature = (double) result.get("temperature");
                    weight_kg = (double) result.get("weight_kg");
                    weight_lb = (double) result.get("weight_lb");
                    weight_st = (Integer) result.get("weight_st");
                    weight_st_lb = (double) result.get("weight_st_lb");
                    weight_g = (Integer) result.get("weight_g");
                    kg_scale_division = (Integer) result.get("kg_scale_division");
                    lb_scale_division = (Integer) result.get("lb_scale_division");
                    precision = (Integer) result.get("precision");

                    if(_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = self.userInfo.bfaType;
                    }
                    _temperature = temperature;
                    _weightData.temperature = temperature;

                    if(Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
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
                        _weightData.time = new Date().getTime() / 1000;

                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if(packageType == 0xca || packageType == 0xaa) {
                    unit = (Integer) result.get("unit");

                    ICWeightUnit wu = ICWeightUnit.valueOf(unit.intValue());

                    checkWeight(wu);

                    if(!_bSupportUnitChange) {
                        if(wu != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = wu;
                            Map<String, Object>  tmap = new HashMap<>();
                            tmap.put("unit", unit);
                            tmap.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tmap);
                        }
                    }
                    // delayCall returns false once _isCall is set, so stable packets after the
                    // final upload change nothing.
                    if(_bStabilized) {
                        delayCall();
                        return;
                    }
                    if(_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = self.userInfo.bfaType;
                    }

                    weight_kg = (double) result.get("weight_kg");
                    weight_lb = (double) result.get("weight_lb");
                    weight_st = (Integer) result.get("weight_st");
                    weight_st_lb = (double) result.get("weight_st_lb");
                    weight_g = (Integer) result.get("weight_g");
                    kg_scale_division = (Integer) result.get("kg_scale_division");
                    lb_scale_division = (Integer) result.get("lb_scale_division");
                    precision = (Integer) result.get("precision");
                    has_temperature = (Integer) result.get("has_temperature");

                    // The stabilized case returned above, so bChange always starts true here and
                    // the first stable packet is always posted; the checks below only update
                    // _temperature along the way.
                    boolean bChange = !_bStabilized;
                    _bStabilized = true;

                    if(packageType == 0xca) {
                        if(Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            bChange = true;
                        }
                        if(has_temperature == 1) {
                            double temperature = (double) result.get("temperature");
                            if(Math.abs(temperature - _weightData.temperature) > 0.001f) {
                                _temperature = temperature;
                                _weightData.temperature = temperature;
                                bChange = true;
                            }
                        }
                    } else {
                        if(Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            bChange = true;
                        }
                    }

                    if(bChange) {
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

                        // _weightDataCopy takes the same object so it survives _weightData being
                        // nulled after the final upload; left/right packets use it only once that
                        // upload has created _weightCenterData.
                        _weightDataCopy = _weightData;
                        // This branch does not set isStabilized or time; the copy marked stable,
                        // with BMI and time, comes from delayCall 5000 ms later unless an
                        // impedance or left/right packet posts the result first.
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        delayCall();
                    }

                } else if(packageType == 0xad) {
                    int state = (Integer) result.get("state");
                    unit = (Integer) result.get("unit");
                    weight_kg = (double) result.get("weight_kg");
                    weight_lb = (double) result.get("weight_lb");
                    weight_st = (Integer) result.get("weight_st");
                    weight_st_lb = (double) result.get("weight_st_lb");
                    weight_g = (Integer) result.get("weight_g");
                    kg_scale_division = (Integer) result.get("kg_scale_division");
                    lb_scale_division = (Integer) result.get("lb_scale_division");

                    ICWeightUnit wu = ICWeightUnit.valueOf(unit.intValue());

                    int precision_kg = (Integer) result.get("precision_kg");
                    int precision_lb = (Integer) result.get("precision_lb");
                    dianji = (Integer) result.get("dianji");
                    int supportZx = (Integer) result.get("supportZx");
                    int supportPh = (Integer) result.get("supportPh");
                    supportHr = (Integer) result.get("supportHr");

                    // As with 0xce, a pending stable result is posted now; this path also fills
                    // BMI from the default body-fat type, the heart-rate flag and the electrode
                    // count (8 when dianji is 1, else 4), then nulls _weightData so a fresh one is
                    // created below.
                    if(state == 0) {
                        if(_bStabilized) {
                            stopDelayCall();
                            if(!_isCall) {
                                _weightData.bmi = ICAlgorithmManager.getBMI((float)_weightData.weight_kg, self.userInfo.height, ICCommon.getDefaultBFAType().getValue(), self.userInfo.peopleType.ordinal());
                                _weightData.isSupportHR = supportHr == 1;
                                _weightData.electrode = (dianji == 1) ? 8 : 4;
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                _weightData.time = new Date().getTime() / 1000;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                _weightData = null;
                            }
                        }
                        // Same reset as the 0xce branch; here the unit is handled after the reset
                        // rather than before it.
                        _isCall = false;
                        _bStabilized = false;
                        _weightCenterData = null;
                        _weightDataCopy = null;
                        if(_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = self.userInfo.bfaType;
                        }

                        checkWeight(wu);

                        if(!_bSupportUnitChange) {
                            if(wu != self.userInfo.weightUnit) {
                                self.userInfo.weightUnit = wu;
                                Map<String, Object>  tmap = new HashMap<>();
                                tmap.put("unit", unit);
                                tmap.put("type", 1);
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tmap);
                            }
                        }

                        // isSupportHR is refreshed on every packet, while the other fields change
                        // only when the weight moved by more than 0.0001.
                        boolean bChange = Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f;
                        _weightData.isSupportHR = supportHr == 1;
                        if(bChange) {
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.electrode = (dianji == 1) ? 8 : 4;
                            _weightData.precision_kg = precision_kg;
                            // precision_lb also feeds precision_st_lb, and the kg precision comes
                            // from its own field, unlike the single precision of the other
                            // packets.
                            _weightData.precision_lb = _weightData.precision_st_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            _weightData.time = new Date().getTime() / 1000;
                            _weightData.isStabilized = false;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    } else {
                        checkWeight(wu);

                        if(!_bSupportUnitChange) {
                            if(wu != self.userInfo.weightUnit) {
                                self.userInfo.weightUnit = wu;
                                Map<String, Object>  tmap = new HashMap<>();
                                tmap.put("unit", unit);
                                tmap.put("type", 1);
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tmap);
                            }
                        }

                        // Same restart rule as the 0xca branch: only the delayed upload moves.
                        if(_bStabilized) {
                            delayCall();
                            return;
                        }
                        if(_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = self.userInfo.bfaType;
                        }

                        // Always true at this point, since the stabilized case returned above.
                        boolean bChange = false;
                        if(!_bStabilized) {
                            bChange = true;
                        }
                        _bStabilized = true;

                        if(Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            bChange = true;
                        }
                        if(bChange) {
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.electrode = (dianji == 1) ? 8 : 4;
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;

                            _weightDataCopy = _weightData;
                            // For devices of ICDeviceTypeWeightScale the stable reading is final
                            // at once: it is posted with BMI, _isCall is set and _weightData
                            // nulled, which also makes delayCall return false for later stable
                            // packets. Other device types post it and wait for the delayed upload.
                            if(self.scanInfo.type == ICDeviceType.ICDeviceTypeWeightScale) {
                                _weightData.isStabilized = true;
                                _weightData.bmi = ICAlgorithmManager.getBMI((float)_weightData.weight_kg, self.userInfo.height, self.userInfo.bfaType.getValue(), self.userInfo.peopleType.ordinal());
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                                _weightCenterData = new ICWeightCenterData();

                                _isCall = true;
                                _weightData = null;
                            } else {
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                delayCall();
                            }
                        }
                    }
                } else if(packageType == 0xcb || packageType == 0xab) {
                    if(_isCall) {
                        return;
                    }
                    Map<String,Object> map = (Map<String,Object>) result.get("data");
                    unit = (Integer) map.get("unit");

                    ICWeightUnit unit2 = ICWeightUnit.valueOf(unit.intValue());
                    checkWeight(unit2);

                    if(!_bSupportUnitChange) {
                        if(unit2 != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit2;
                            Map<String, Object>  tmap = new HashMap<>();
                            tmap.put("unit", unit);
                            tmap.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tmap);
                        }
                    }

                    // A zero or negative value ends handling without a result, leaving the delayed
                    // upload to post the weight alone.
                    double imp = (double)  map.get("adc");
                    if(imp <= 0) {
                        return;
                    }
                    // Values above 1500 are divided by 10: 5230 becomes 523, while 1500 itself is
                    // kept.
                    if(imp > 1500) {
                        imp = imp / 10;
                    }
                    if(_weightData != null) {
                        stopDelayCall();
                        // Every metric below takes the same inputs: the impedance, 0.0, the sex
                        // ordinal, age, weight in kg as a float, height, the user's body-fat type
                        // value and the people-type ordinal.
                        Integer sex = self.userInfo.sex.ordinal();
                        Integer height = self.userInfo.height;
                        Integer age = self.userInfo.age;

                        float weight = (float) _weightData.weight_kg;
                        _weightData.bfa_type = self.userInfo.bfaType;

                        _weightData.bmi = ICAlgorithmManager.getBMI(weight, height, self.userInfo.bfaType.getValue(), self.userInfo.peopleType.ordinal());
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = new Date().getTime() / 1000;
                        // Setting _isCall here makes later impedance and stable packets of this
                        // session return early.
                        _isCall = true;
                        _weightData.imp = imp;
                        _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal());
                        _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal());
                        _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal());
                        _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal());
                        _weightData.bmr = ICAlgorithmManager.getBMR(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal());
                        _weightData.boneMass = ICAlgorithmManager.getBoneMass(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal());
                        _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal());
                        _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal()).intValue();
                        _weightData.proteinPercent = ICAlgorithmManager.getProtein(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal());
                        _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(imp, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                self.userInfo.peopleType.ordinal());
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                        // Dropping _weightData and creating _weightCenterData ends the session;
                        // _weightDataCopy is kept so left/right packets can still be split against
                        // it.
                        _weightData = null;
                        _weightCenterData = new ICWeightCenterData();
                    }
                } else if(packageType == 0xa6) {
                    if (_isCall) {
                        return;
                    }

                    unit = (Integer) result.get("unit");

                    ICWeightUnit unit2 = ICWeightUnit.valueOf(unit.intValue());
                    checkWeight(unit2);

                    if(!_bSupportUnitChange) {
                        if(unit2 != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit2;
                            Map<String, Object>  tmap = new HashMap<>();
                            tmap.put("unit", unit);
                            tmap.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tmap);
                        }
                    }

                    double imp = (double) result.get("adc") ;
                    Integer bfatype = (Integer) result.get("bfaType");
                    Integer hr = (Integer) result.get("hr");

                    ICBFAType bfaType = self.userInfo.bfaType;
                    // A code of 0 keeps the user's type; any other code is mapped by
                    // ICCommon.getBFAType and is also stored in bfa_type below.
                    if(bfatype != 0) {
                        bfaType = ICCommon.getBFAType(bfatype);
                    }

                    if(_weightData != null) {
                        stopDelayCall();
                        Integer height = self.userInfo.height;

                        float weight = (float) _weightData.weight_kg;
                        _weightData.imp = imp;
                        _weightData.hr = hr;
                        // WLA07 impedance correction
                        if(bfaType == ICBFAType.ICBFATypeWLA07) {
                            if(_weightData.imp >= 1500) {
                                // Worked example: a raw 2000 with 60 kg gives (2000 - 1000 + 600 ×
                                // -0.4) / 0.6 / 10 = 760 / 6 ≈ 126.7, which the next check then
                                // leaves alone.
                                _weightData.imp = (_weightData.imp - 1000 + (_weightData.weight_kg * 10) * -0.4) / 0.6 / 10;
                            }
                        }
                        // Any value still above 1500 is divided by 10, as in the 0xcb branch, and
                        // the local imp follows it.
                        if(_weightData.imp > 1500) {
                            imp = _weightData.imp / 10.0;
                            _weightData.imp = imp;
                        }

                        // This BMI is replaced by the algorithm result further down.
                        _weightData.bmi = ICAlgorithmManager.getBMI(weight, height, bfaType.getValue(), self.userInfo.peopleType.ordinal());
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = new Date().getTime() / 1000;
                        _isCall = true;
                        _weightData.bfa_type = bfaType;

                        ICBodyFatAlgorithmsParams bodyFatAlgorithmsParams = new ICBodyFatAlgorithmsParams();
                        bodyFatAlgorithmsParams.weight = weight;
                        bodyFatAlgorithmsParams.height = self.userInfo.height;
                        bodyFatAlgorithmsParams.sex = self.userInfo.sex == ICConstant.ICSexType.ICSexTypeMale ?ICBodyFatAlgorithmsSex.Male: ICBodyFatAlgorithmsSex.Female;
                        bodyFatAlgorithmsParams.age = self.userInfo.age;
                        bodyFatAlgorithmsParams.imp1 = _weightData.imp;
                        // imp2 to imp5 are whatever the reading object already holds; this branch
                        // sets none of them.
                        bodyFatAlgorithmsParams.imp2 = _weightData.imp2;
                        bodyFatAlgorithmsParams.imp3 = _weightData.imp3;
                        bodyFatAlgorithmsParams.imp4 = _weightData.imp4;
                        bodyFatAlgorithmsParams.imp5 = _weightData.imp5;

                        // Both the algorithm type and the people type are mapped by number, the
                        // first by getValue and the second by ordinal, so the enums on each side
                        // must keep matching numbering.
                        bodyFatAlgorithmsParams.algType = ICBodyFatAlgorithmsType.valueOf((_weightData.bfa_type.getValue()));

                        bodyFatAlgorithmsParams.peopleType = ICBodyFatAlgorithmsPeopleType.valueOf((self.userInfo.peopleType.ordinal()));

                        // calc returns every metric at once, including bodyScore, which the
                        // ICAlgorithmManager paths do not fill.
                        ICBodyFatAlgorithmsResult algorithmsResult = ICBodyFatAlgorithms.calc(bodyFatAlgorithmsParams);
                        _weightData.bmi = algorithmsResult.bmi;
                        _weightData.bodyFatPercent = algorithmsResult.bfr;
                        _weightData.subcutaneousFatPercent = algorithmsResult.subcutfat;
                        _weightData.visceralFat = algorithmsResult.vfal;
                        _weightData.musclePercent = algorithmsResult.muscle;
                        _weightData.bmr = algorithmsResult.bmr;
                        _weightData.boneMass = algorithmsResult.bone;
                        _weightData.moisturePercent = algorithmsResult.water;
                        _weightData.physicalAge = algorithmsResult.age;
                        _weightData.proteinPercent = algorithmsResult.protein;
                        _weightData.smPercent = algorithmsResult.sm;
                        _weightData.bodyScore = algorithmsResult.bodyScore;

                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                        _weightData = null;
                        _weightCenterData = new ICWeightCenterData();
                    }
                }else if(packageType == 0xaf) {
                    unit = (Integer) result.get("unit");
                    double adc = (double) result.get("adc");
                    Integer hrd = (Integer) result.get("hr");

                    ICWeightUnit wu = ICWeightUnit.valueOf(unit.intValue());

                    checkWeight(wu);

                    if(!_bSupportUnitChange) {
                        if(wu != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = wu;
                            Map<String, Object>  tmap = new HashMap<>();
                            tmap.put("unit", unit);
                            tmap.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tmap);
                        }
                    }

                    if(_weightData != null) {
                        Integer sex = self.userInfo.sex.ordinal();
                        Integer height = self.userInfo.height;
                        Integer age = self.userInfo.age;
                        float weight = (float) _weightData.weight_kg;
                        _weightData.hr = hrd;
                        _weightData.bfa_type = self.userInfo.bfaType;

                        _weightData.bmi = ICAlgorithmManager.getBMI(weight, height, _weightData.bfa_type.getValue(), self.userInfo.peopleType.ordinal());
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = new Date().getTime() / 1000;
                        _isCall = true;
                        // Same divide-by-10 rule above 1500, applied before the value is stored as
                        // imp.
                        if(adc > 1500) {
                            adc = adc / 10.0;
                        }
                        _weightData.imp = adc;

                        if(adc > 0) {
                            // The delayed upload is cancelled in both branches, so the 5 s timer
                            // cannot post a second final result.
                            stopDelayCall();
                            _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal());
                            _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal());
                            _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal());
                            _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal());
                            _weightData.bmr = ICAlgorithmManager.getBMR(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal());
                            _weightData.boneMass = ICAlgorithmManager.getBoneMass(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal());
                            _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal());
                            _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal()).intValue();
                            _weightData.proteinPercent = ICAlgorithmManager.getProtein(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal());
                            _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(adc, 0.0, sex, age, weight, height, self.userInfo.bfaType.getValue(),
                                    self.userInfo.peopleType.ordinal());
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        } else {
                            stopDelayCall();
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        }
                    }
                } else if(packageType == 0xa0) {
                    if(_weightDataCopy != null && !_isCall) {
                        if(_bStabilized) {
                            stopDelayAndCall();
                        }
                    }
                    // Both are needed: _weightCenterData exists only after a final upload, and
                    // _weightDataCopy holds the total weight.
                    if(_weightCenterData == null || _weightDataCopy == null) {
                        return;
                    }

                    double left_weight_kg = (double) result.get("weight_kg_l");
                    double left_weight_lb = (double) result.get("weight_lb_l");
                    Integer left_weight_st = (Integer) result.get("weight_st_l");
                    double left_weight_st_lb = (double) result.get("weight_st_lb_l");

                    double right_weight_kg = (double) result.get("weight_kg_r");
                    double right_weight_lb = (double) result.get("weight_lb_r");
                    Integer right_weight_st = (Integer) result.get("weight_st_r");
                    double right_weight_st_lb = (double) result.get("weight_st_lb_r");

                    // Precision, percentages and gram values come straight from the packet, unlike
                    // the pound and stone values, which are derived below.
                    Integer pre = (Integer) result.get("precision");

                    Integer left_percent = (Integer) result.get("weight_percent_l");
                    Integer right_percent = (Integer) result.get("weight_percent_r");

                    Integer left_weight_g =  (Integer) result.get("weight_g_l");
                    Integer right_weight_g = (Integer) result.get("weight_g_r");
                    kg_scale_division = (Integer) result.get("kg_scale_division");
                    lb_scale_division = (Integer) result.get("lb_scale_division");

                    // A left weight within 0.001 kg of the last one posts nothing.
                    if(Math.abs(left_weight_kg - _weightCenterData.left_weight_kg) < 0.001) {
                        return;
                    }

                    // The decoded right-side values are replaced by the total minus the left: a
                    // total of 70.0 kg with a left of 33.5 kg gives a right of 36.5 kg. Pounds
                    // follow the same way, with left pounds converted from left kilograms at the
                    // total's lb precision.
                    right_weight_kg = _weightDataCopy.weight_kg - left_weight_kg;
                    _weightCenterData.isStabilized = false;
                    _weightCenterData.left_weight_g = left_weight_g;
                    _weightCenterData.right_weight_g = right_weight_g;
                    // kg_scale_division is always 0 here, while lb_scale_division comes from the
                    // total reading.
                    _weightCenterData.kg_scale_division = 0;
                    _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                    _weightCenterData.time = new Date().getTime() / 1000;
                    _weightCenterData.leftPercent = left_percent;
                    _weightCenterData.rightPercent = right_percent;
                    _weightCenterData.left_weight_kg = left_weight_kg;
                    _weightCenterData.right_weight_kg = right_weight_kg;

                    left_weight_lb = ICCommon.kg2lb(left_weight_kg, _weightDataCopy.precision_lb);
                    right_weight_lb = _weightDataCopy.weight_lb - left_weight_lb;

                    List st_lb_obj = toStLb(right_weight_lb);
                    right_weight_st_lb = (double) st_lb_obj.get(1);
                    right_weight_st = (int) st_lb_obj.get(0);

                    st_lb_obj = toStLb(left_weight_lb);
                    left_weight_st_lb = (double) st_lb_obj.get(1);
                    left_weight_st = (int) st_lb_obj.get(0);
                    _weightCenterData.left_weight_lb = left_weight_lb;
                    _weightCenterData.right_weight_lb = right_weight_lb;
                    _weightCenterData.left_weight_st = left_weight_st;
                    _weightCenterData.right_weight_st = right_weight_st;
                    _weightCenterData.left_weight_st_lb = left_weight_st_lb;
                    _weightCenterData.right_weight_st_lb = right_weight_st_lb;
                    _weightCenterData.precision_kg = pre;
                    _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                    _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;

                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                } else if(packageType == 0xa4) {
                    if(_weightDataCopy != null && !_isCall) {
                        if(_bStabilized) {
                            stopDelayAndCall();
                        }
                    }
                    if(_weightCenterData == null || _weightDataCopy == null) {
                        return;
                    }

                    double left_weight_kg = (double) result.get("weight_kg_l");
                    double left_weight_lb = (double) result.get("weight_lb_l");
                    Integer left_weight_st = (Integer) result.get("weight_st_l");
                    double left_weight_st_lb = (double) result.get("weight_st_lb_l");

                    double right_weight_kg = (double) result.get("weight_kg_r");
                    double right_weight_lb = (double) result.get("weight_lb_r");
                    Integer right_weight_st = (Integer) result.get("weight_st_r");
                    double right_weight_st_lb = (double) result.get("weight_st_lb_r");

                    Integer pre = (Integer) result.get("precision");

                    Integer left_percent = (int) result.get("weight_percent_l");
                    Integer right_percent = (int) result.get("weight_percent_r");

                    Integer left_weight_g = (Integer) result.get("weight_g_l");
                    Integer right_weight_g = (Integer) result.get("weight_g_r");
                    kg_scale_division = (Integer) result.get("kg_scale_division");
                    lb_scale_division = (Integer) result.get("lb_scale_division");

                    right_weight_kg = _weightDataCopy.weight_kg - left_weight_kg;
                    _weightCenterData.isStabilized = true;
                    _weightCenterData.left_weight_g = left_weight_g;
                    _weightCenterData.right_weight_g = right_weight_g;
                    _weightCenterData.kg_scale_division = 0;
                    _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                    _weightCenterData.time = new Date().getTime() / 1000;
                    _weightCenterData.leftPercent = left_percent;
                    _weightCenterData.rightPercent = right_percent;
                    _weightCenterData.left_weight_kg = left_weight_kg;
                    _weightCenterData.right_weight_kg = right_weight_kg;

                    left_weight_lb = ICCommon.kg2lb(left_weight_kg, _weightDataCopy.precision_lb);
                    right_weight_lb = _weightDataCopy.weight_lb - left_weight_lb;

                    List st_lb_obj = toStLb(right_weight_lb);
                    right_weight_st_lb = (double) st_lb_obj.get(1);
                    right_weight_st = (int) st_lb_obj.get(0);

                    st_lb_obj = toStLb(left_weight_lb);
                    left_weight_st_lb =(double)  st_lb_obj.get(1);
                    left_weight_st = (int) st_lb_obj.get(0);
                    _weightCenterData.left_weight_lb = left_weight_lb;
                    _weightCenterData.right_weight_lb = right_weight_lb;
                    _weightCenterData.left_weight_st = left_weight_st;
                    _weightCenterData.right_weight_st = right_weight_st;
                    _weightCenterData.left_weight_st_lb = left_weight_st_lb;
                    _weightCenterData.right_weight_st_lb = right_weight_st_lb;
                    _weightCenterData.precision_kg = pre;
                    _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                    _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;

                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());

                    // Nulling _weightCenterData makes later 0xa0 and 0xa4 packets return early
                    // until the next final upload creates a new one.
                    _weightCenterData = null;
                }
            }else {
                // Decoding produced no map; the raw bytes are logged in hex.
                ICLoggerHandler.logWarn(self.device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        }else if(packetData.status == ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(self.device.getMacAddr(), "verify data error");
        }
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel device) {
        // Advertisements without manufacturer data carry nothing to decode.
        if (device.manfactureData == null){
            return;
        }
        // addData buffers the bytes and returns a packet whose status decides whether
        // handlePacketData decodes it.
        ICBleProtocolPacketData packetData = _protocolHandler.addData(device.manfactureData);
        handlePacketData(packetData,"A");
    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        // Any Bluetooth state change ends the worker, whatever the new state is.
        postWorkerOver();
    }

    @Override
    public void stop() {
        this.bStop = true;
        stopScan();

        postWorkerOver();
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo from, ICUserInfo to) {
        super.onUpdateUserInfo(from, to);
        // When the app changes the unit, the new unit is sent, in line with checkWeight's use
        // of the user's unit.
        ICWeightUnit ufrom = from.weightUnit;
        ICWeightUnit uto = to.weightUnit;
        // Only a real change is sent; updateUnit itself does nothing on devices without unit
        // changing.
        if(ufrom != uto) {
            updateUnit(uto);
        }
    }

    /**
     * Advertises a unit command for unit-changing devices and stamps _nLastChangeUnitTime, which
     * opens checkWeight's 2-second quiet window. The command map holds the MAC without colons,
     * type 1 and the unit's numeric value; encodeData with 1 returns a list whose first entry is
     * the byte array handed to postAdv.
     */
    private void updateUnit(ICWeightUnit unit) {
        if(_bSupportUnitChange) {
            _nLastChangeUnitTime = (int) (new Date().getTime() / 1000);
            ICLoggerHandler.logInfo(self.device.getMacAddr(), "update weight unit:%s", unit);
            HashMap<String,Object> map = new HashMap<>();
            map.put("mac", ((String)self.scanInfo.macAddr).replace(":",""));
            map.put("type", 1);
            map.put("unit", unit.getValue());
            List data = _protocolHandlerApp.encodeData(map, 1);
            ICLoggerHandler.logInfo(self.device.macAddr, "update weight unit:" + unit);
            postAdv((byte[]) data.get(0));
        }
    }

    /**
     * Splits pounds into whole stones and remaining pounds, returned as [Integer stones, Double
     * pounds]. The int cast truncates toward zero: 80.5 lb gives 5 and 10.5, 13.9 gives 0 and
     * 13.9, and a negative input such as -3 gives 0 and -3.0.
     */
    private List  toStLb(double lb) {
        int st_val = (int) (lb / 14);
        double remain = lb - st_val * 14;
        List array = new ArrayList();
        array.add(st_val);
        array.add(remain);
        return array;
    }


    /**
     * Only a set-scale-unit command on a unit-changing device running API level 21 or later is
     * carried out; every other case answers FunctionIsNotSupport. For that command, data must be
     * an ICWeightUnit.
     */
    @Override
    public void onSettingCmdEvent(Integer callbackId, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        if(_bSupportUnitChange) {
            if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
                if (Build.VERSION.SDK_INT >= 21) {
                    ICWeightUnit unit = (ICWeightUnit) data;
                    // Asking for the unit already in use answers success without advertising
                    // anything.
                    if (self.userInfo.weightUnit == unit) {
                        postFeedBackSettingEvent(callbackId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        return;
                    }
                    // The user's unit is updated before sending so checkWeight treats the new unit
                    // as its target and does not push the old one back.
                    self.userInfo.weightUnit = unit;
                    updateUnit(unit);
                    postFeedBackSettingEvent(callbackId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else {
                    self.postFeedBackSettingEvent(callbackId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                }
            } else {
                self.postFeedBackSettingEvent(callbackId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
        }else {
            self.postFeedBackSettingEvent(callbackId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }
}
