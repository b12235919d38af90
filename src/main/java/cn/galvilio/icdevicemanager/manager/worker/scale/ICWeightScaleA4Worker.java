/*
 * Drives one scale over BLE, either by scanning its broadcast manufacturer data or by connecting
 * and subscribing to a notify characteristic, and turns decoded protocol packets into measurement
 * events. Connection setup runs as a chain of callbacks: connect, then onConnectState,
 * onDiscoverServices, onDiscoverCharacteristics and onUpdateNotificationState, which queues the
 * user profile through updateInfo. Incoming bytes from onUploadData or onScanDevice pass through
 * the shared _protocolHandler into handlePacketData. That method advances a measurement state kept
 * in _weightData, _weightDataCopy, _weightCenterData and the _bStabilized and _isCall flags.
 * Outgoing packets wait in _writeDatas and, in write-with-response mode, go out one at a time as
 * onWriteResult calls writeNext; results leave through postUploadData and postWorkerEvent.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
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
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;

import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsParams;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsResult;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsSex;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Fields and helpers used below without a declaration here, such as self, userInfo, scanInfo,
 * device, bStop, connect, writeData, setNotify and startScan, are inherited from ICBaseWorker; the
 * overrides further down are the callbacks this worker receives from it.
 */
public class ICWeightScaleA4Worker
    extends ICBaseWorker
{
    /**
     * Checked in onDiscoverCharacteristics and onUploadData; packets and characteristics from any
     * other service are ignored.
     */
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    /**
     * Every outgoing packet is written to this characteristic, by addWriteDatas for the first
     * packet and by writeNext for the rest.
     */
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    /**
     * Subscribed in onDiscoverCharacteristics; its notifications arrive in onUploadData.
     */
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";

    /**
     * Created in initWorker for the ScaleA4 protocol version before any BLE work starts; it
     * reassembles incoming bytes (addData), decodes complete packets (decodeData) and encodes the
     * user profile (encodeData), so every data callback depends on it.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Only ever stopped and cleared in this class: at the start of each distribution, result and
     * HR branch, on a state-0 packet after a stable weight, on disconnect and in dealloc.
     */
    private ICTimer _delayTimer;

    /**
     * Re-armed on every state-0 weight packet; if it fires before the next one arrives, a
     * zero-weight unstabilized reading is posted. A stable packet or a disconnect stops it.
     */
    public ICTimer _timer;
    public boolean _bWriteUser;
    /**
     * True once a stable weight has been posted for the current measurement; later stable packets
     * are then ignored until a state-0 packet clears it.
     */
    public boolean _bStabilized;
    /**
     * Set when a measurement is closed by an online result without HR or by an HR value, so
     * further 0xA7 packets are dropped; the next state-0 packet clears it.
     */
    public boolean _isCall;
    public double _temperature;
    /**
     * Taken from the supportPh flag of the first stable weight packet; decides whether that stable
     * weight waits for distribution packets or starts the impedance step at once.
     */
    public boolean _isSupportPH;
    /**
     * Refreshed from every 0xA5 packet; decides whether an online result is followed by the HR
     * start step or closes the measurement.
     */
    public boolean _isSupportHR;
    /**
     * Set true in onUpdateNotificationState; onSettingCmdEvent answers Failed while it is false.
     */
    public boolean _isConnected;
    /**
     * Starts true and becomes false only when the write characteristic reports the
     * write-without-response property, which switches addWriteDatas to a single unacknowledged
     * write.
     */
    public boolean _isWriteWithResp;

    public int _point_kg;
    public int _point_lb;
    public int _point_st;
    public int _point_src;

    /**
     * The reading being built for the current measurement; created on demand by 0xA5 packets and
     * set to null each time MeasureOver has been posted for it.
     */
    public ICWeightData _weightData;
    /**
     * Refers to the same object as _weightData from the stable weight onward (plain assignment),
     * so distribution packets read the stable kg and lb totals and precisions from it; cleared by
     * each state-0 packet.
     */
    public ICWeightData _weightDataCopy;
    /**
     * Non-null only between a stable weight on a scale with _isSupportPH and the stable
     * distribution packet (0xA4 or 0xC4) that posts it; distribution packets outside that window
     * are ignored.
     */
    public ICWeightCenterData _weightCenterData;


    /**
     * FIFO of pending write jobs; the head job's packets are sent in order and the job is removed
     * once the result for its last packet arrives.
     */
    private ArrayList<ICBaseWorker.ICBleWriteDataObject> _writeDatas;
    /**
     * Position of the packet currently being written inside the head job's list.
     */
    private Integer _writeIndex;
    /**
     * True while a write-with-response is outstanding; addWriteDatas starts a write only when this
     * is false and the queue was empty.
     */
    private boolean _isWriting;

    private int convertHTADC(int adc)
    {
        adc*=2;
        return (adc & 0xFF) << 16 | (adc  & 0xFF00);
    }

    /**
     * Dispatches one protocol-handler result by its status and, for a complete packet, decodes it
     * into a list of maps and handles each map by its package_type key. Several branches use
     * return rather than moving to the next map, which leaves the whole method, so any maps after
     * that one in the same list are not handled.
     */
    private void handlePacketData(ICBleProtocolPacketData data, String uuid)
    {
        // Error packets are only logged; the measurement state is untouched.
        if(data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError){
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        }else if(data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect){
            // Offset 0 decodes the whole packet buffer; one packet can yield several maps, each
            // handled in turn.
            List<Map<String, Object>> list = _protocolHandler.decodeData(data.data, 0);
            for(Map<String, Object> map : list){
                Integer packageType = (Integer) map.get("package_type");
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(list));
                // 0xA5 carries a weight reading; its state field splits handling into the
                // not-yet-stable path (state 0) and the stable path (any other value).
                if(packageType == 0xA5){
                    // Each read unboxes a map value, so a decoded map lacking one of these keys
                    // throws NullPointerException, and the double-typed keys must hold Double
                    // values or the cast fails.
                    int state = (Integer) map.get("state");
                    int dianji = (Integer) map.get("dianji");
                    int supportZX = (Integer) map.get("supportZx");
                    int supportPH = (Integer) map.get("supportPh");
                    int supportHR = (Integer) map.get("supportHr");
                    int unit = (Integer) map.get("unit");
                    int precision_lb = (Integer) map.get("precision_lb");
                    int precision_kg = (Integer) map.get("precision_kg");
                    double weight_st_lb = (double) map.get("weight_st_lb");
                    int weight_st = (Integer) map.get("weight_st");
                    double weight_lb = (double) map.get("weight_lb");
                    int weight_g = (Integer) map.get("weight_g");
                    double weight_kg = (double) map.get("weight_kg");
                    int kg_scale_division = (Integer) map.get("kg_scale_division");
                    int lb_scale_division = (Integer) map.get("lb_scale_division");
                    int has_temperature = (Integer) map.get("has_temperature");
                    // Updated from every weight packet, stable or not, so the most recent one
                    // decides whether the HR step follows the result.
                    _isSupportHR = (supportHR == 1) ? true : false;

                    // A state-0 packet after a stable weight means the stable phase has ended: the
                    // measurement posted so far is closed with MeasureOver before a fresh one
                    // starts. For example a stable 70.0 kg reading followed by state 0 posts
                    // MeasureOver for 70.0 kg, then begins tracking the new weight.
                    if(state == 0x00){
                        // 待被测者踩上电极
                        if(_bStabilized == true){
                            // The delay timer is stopped first so it cannot act on the reading
                            // being closed.
                            if(_delayTimer != null){
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            // _weightData is already null when a result or HR packet closed the
                            // measurement, and then nothing more is posted here.
                            if(_weightData != null){
                                _weightData.isStabilized = true;
                                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, _weightData.clone());
                                _weightData = null;
                            }
                        }
                        // Clearing these re-enables HR packets, stable handling and distribution
                        // tracking for the next measurement.
                        _isCall = false;
                        // 相同处理
                        _bStabilized = false;
                        _weightCenterData = null;
                        _weightDataCopy = null;
                        // bfa_type is seeded from the user profile; the online result later
                        // overwrites it with the default.
                        if(_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }

                        // Keeps the stored unit in step with the scale: a change is written into
                        // self.userInfo and announced as an UploadData event carrying unit and
                        // type 1. The stable branch and the 0xA6 branch repeat this block.
                        ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                        if(weightUnit != self.userInfo.weightUnit){
                            self.userInfo.weightUnit = weightUnit;
                            HashMap<String, Object> mm = new HashMap<>();
                            mm.put("unit", unit);
                            mm.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, mm);
                        }

                        boolean isSendData = false;
                        // A reading is posted only when it differs by more than 0.0001 kg from the
                        // value stored at the last post: 70.00 after 70.00 is suppressed, 70.05
                        // after 70.00 is sent.
                        if(Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f){
                            isSendData = true;
                        }

                        _weightData.isSupportHR = (supportHR == 1) ? true : false;
                        // The previous timer is replaced rather than extended, so the zero-weight
                        // callback fires only when no state-0 packet arrives for a full interval
                        // of the length passed to ICTimer.create.
                        if(_timer != null){
                            _timer.stop();
                            _timer = null;
                        }
                        // The callback stops and clears itself, so it posts at most once per
                        // arming. It zeroes every weight field of _weightData and posts an
                        // unstabilized reading; with weight_kg at 0, the next non-zero packet
                        // always counts as a change.
                        _timer = ICTimer.create(600, new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onCallBack() {
                                if(_timer != null){
                                    _timer.stop();
                                    _timer = null;
                                }
                                _weightData.weight_g = 0;
                                _weightData.weight_kg = 0;
                                _weightData.weight_lb = 0;
                                _weightData.weight_st = 0;
                                _weightData.weight_st_lb = 0;
                                _weightData.time = System.currentTimeMillis()/1000l;
                                _weightData.isStabilized = false;
                                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, _weightData.clone());


                            }
                        });
                        // Started before any post below, so even an unchanged reading re-arms the
                        // timer.
                        _timer.start();

                        // Divisions, precisions and electrode count are copied only together with
                        // a changed weight; electrode becomes 8 when dianji is 1 and 4 otherwise,
                        // and both lb precisions take precision_lb.
                        if(isSendData == true) {
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.electrode = dianji == 1 ? 8 : 4;
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            // Time is the phone's clock in whole seconds at receipt, not a device
                            // timestamp.
                            _weightData.time = System.currentTimeMillis() / 1000l;
                            _weightData.isStabilized = false;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, _weightData.clone());
                        }
                    }else{

                        // A stable packet cancels the zero-weight timer so the stable value is not
                        // followed by a zero reading.
                        if(_timer != null){
                            _timer.stop();
                            _timer = null;
                        }

                        // Same unit synchronisation as the state-0 path, done before the stable
                        // check so every stable packet can still change the unit.
                        ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                        if(weightUnit != self.userInfo.weightUnit){
                            self.userInfo.weightUnit = weightUnit;
                            HashMap<String, Object> mm = new HashMap<>();
                            mm.put("unit", unit);
                            mm.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, mm);
                        }

                        // Only the first stable packet of a measurement is handled; later ones
                        // return from the whole method until a state-0 packet resets _bStabilized.
                        if(_bStabilized == true) {
                            return;
                        }else{
                            // 测量中稳定了 或者从没稳定到稳定
                        }

                        // A stable packet can arrive without any earlier state-0 packet, so
                        // _weightData is also created here.
                        if(_weightData == null){
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }

                        boolean isSendData = false;
                        // The branch above returned when _bStabilized was true, so this always
                        // runs and the first stable packet is always posted, even when its weight
                        // equals the last unstable one.
                        if(_bStabilized == false){
                            _bStabilized = true;
                            // 标记稳定 刷新界面用
                            isSendData = true;
                        }

                        if(Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f){
                            isSendData = true;
                        }

                        _weightData.isSupportHR = (supportHR == 1) ? true : false;
                        // _isSupportPH is set only here, from the first stable packet, and decides
                        // the next step below.
                        _isSupportPH = (supportPH == 1) ? true : false;

                        if(isSendData == true){
                            _weightData.isStabilized = true;
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.electrode = dianji == 1 ? 8 : 4;
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;

                            // Posted with isStabilized true and the full set of weights, divisions
                            // and precisions from this packet.
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, _weightData.clone());
                            // Shares the object rather than copying it, so later changes to
                            // _weightData, such as impedance and results, are also seen through
                            // _weightDataCopy.
                            _weightDataCopy = _weightData;
                            // With PH support a fresh ICWeightCenterData opens the window for
                            // 0xA0, 0xA4, 0xC0 and 0xC4 packets, and AdcStart waits for the stable
                            // distribution; without it AdcStart is posted right away.
                            if(_isSupportPH == true){
                                // 身体平衡
                                _weightCenterData = new ICWeightCenterData();
                            }else {
                                // 阻抗
                                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, _weightDataCopy.clone());
                            }
                        }
                    }
                }else if(packageType == 0xA0){
                    // 当前重量分配信息(不稳定)
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    // Right-side kg, lb and st values are not taken from the packet; they are
                    // derived below from the stable total minus the left side.
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (Integer) map.get("weight_st_l");
                    double weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (Integer) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (Integer) map.get("precision");
                    int weight_percent_l = (Integer) map.get("weight_percent_l");
                    int weight_percent_r = (Integer) map.get("weight_percent_r");
                    int weight_g_l = (Integer) map.get("weight_g_l");
                    int weight_g_r = (Integer) map.get("weight_g_r");
                    int kg_scale_division = (Integer) map.get("kg_scale_division");
                    int lb_scale_division = (Integer) map.get("lb_scale_division");
                    // Every distribution packet stops the delay timer, including one that is
                    // ignored below.
                    if(_delayTimer != null){
                        _delayTimer.stop();
                        _delayTimer = null;
                    }

                    // Ignored unless a stable weight with PH support has opened the window;
                    // _weightDataCopy supplies the totals the right side is derived from.
                    if(_weightCenterData != null && _weightDataCopy != null){

                        // Unstable updates whose left kg moved less than 0.001 from the last
                        // posted value are dropped, and the return leaves handlePacketData
                        // entirely.
                        if(Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001){
                            return;
                        }

                        {
                            double left_weight_kg = weight_kg_l;
                            // Right side is the remainder of the stable total: a 70.0 kg total
                            // with 32.4 kg on the left gives 37.6 kg on the right.
                            double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;
                            _weightCenterData.left_weight_g = weight_g_l;
                            _weightCenterData.right_weight_g = weight_g_r;
                            // kg_scale_division is fixed at 0 for the 0xA0 and 0xA4 packets and at
                            // 3 for 0xC0 and 0xC4; the lb division comes from the stable weight.
                            _weightCenterData.kg_scale_division = 0;
                            _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                            _weightCenterData.isStabilized = false;
                            _weightCenterData.time = System.currentTimeMillis()/1000l;
                            _weightCenterData.leftPercent = weight_percent_l;
                            _weightCenterData.rightPercent = weight_percent_r;

                            _weightCenterData.left_weight_kg = left_weight_kg;
                            _weightCenterData.right_weight_kg = right_weight_kg;

                            // Left lb is converted from left kg at the stable reading's lb
                            // precision and right lb is the stable lb total minus it, so the two
                            // sides always add up to the posted lb total.
                            double left_weight_lb = ICCommon.kg2lb(left_weight_kg, _weightDataCopy.precision_lb);
                            double right_weight_lb = _weightDataCopy.weight_lb - left_weight_lb;

                            int right_weight_st;
                            double right_weight_st_lb;
                            int left_weight_st;
                            double left_weight_st_lb;
                            {
                                // Each side's lb value is split into whole stones and leftover
                                // pounds by toStLb.
                                List rt = toStLb(right_weight_lb);
                                right_weight_st = (int) rt.get(0);
                                right_weight_st_lb = (double) rt.get(1);
                            }

                            {
                                List rt = toStLb(left_weight_lb);
                                left_weight_st = (int) rt.get(0);
                                left_weight_st_lb = (double) rt.get(1);
                            }
                            _weightCenterData.left_weight_lb = left_weight_lb;
                            _weightCenterData.right_weight_lb = right_weight_lb;
                            _weightCenterData.left_weight_st = left_weight_st;
                            _weightCenterData.right_weight_st = right_weight_st;
                            _weightCenterData.left_weight_st_lb = left_weight_st_lb;
                            _weightCenterData.right_weight_st_lb = right_weight_st_lb;
                            // precision_kg comes from the packet; the lb and st:lb precisions come
                            // from the stable weight.
                            _weightCenterData.precision_kg = precision;
                            _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                            _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                            // Unstable distributions post with isStabilized false and leave the
                            // window open for further packets.
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, _weightCenterData.clone());

                        }
                    }
                }else if(packageType == 0xA4){
                    // 当前重量分配信息(稳定)
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    // 0xA4 repeats the 0xA0 computation, but has no change filter, marks the data
                    // stabilized and then ends the distribution phase.
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (Integer) map.get("weight_st_l");
                    double weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (Integer) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (Integer) map.get("precision");
                    int weight_percent_l = (Integer) map.get("weight_percent_l");
                    int weight_percent_r = (Integer) map.get("weight_percent_r");
                    int weight_g_l = (Integer) map.get("weight_g_l");
                    int weight_g_r = (Integer) map.get("weight_g_r");
                    int kg_scale_division = (Integer) map.get("kg_scale_division");
                    int lb_scale_division = (Integer) map.get("lb_scale_division");
                    if(_delayTimer != null){
                        _delayTimer.stop();
                        _delayTimer = null;
                    }

                    // Same window check as 0xA0; a stable distribution is processed even when its
                    // left weight equals the last unstable one.
                    if(_weightCenterData != null && _weightDataCopy != null){

                        {
                            double left_weight_kg = weight_kg_l;
                            double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;
                            _weightCenterData.left_weight_g = weight_g_l;
                            _weightCenterData.right_weight_g = weight_g_r;
                            _weightCenterData.kg_scale_division = 0;
                            _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                            _weightCenterData.isStabilized = true;
                            _weightCenterData.time = System.currentTimeMillis()/1000l;
                            _weightCenterData.leftPercent = weight_percent_l;
                            _weightCenterData.rightPercent = weight_percent_r;

                            _weightCenterData.left_weight_kg = left_weight_kg;
                            _weightCenterData.right_weight_kg = right_weight_kg;

                            double left_weight_lb = ICCommon.kg2lb(left_weight_kg, _weightDataCopy.precision_lb);
                            double right_weight_lb = _weightDataCopy.weight_lb - left_weight_lb;

                            int right_weight_st;
                            double right_weight_st_lb;
                            int left_weight_st;
                            double left_weight_st_lb;
                            {
                                List rt = toStLb(right_weight_lb);
                                right_weight_st = (int) rt.get(0);
                                right_weight_st_lb = (double) rt.get(1);
                            }

                            {
                                List rt = toStLb(left_weight_lb);
                                left_weight_st = (int) rt.get(0);
                                left_weight_st_lb = (double) rt.get(1);
                            }
                            _weightCenterData.left_weight_lb = left_weight_lb;
                            _weightCenterData.right_weight_lb = right_weight_lb;
                            _weightCenterData.left_weight_st = left_weight_st;
                            _weightCenterData.right_weight_st = right_weight_st;
                            _weightCenterData.left_weight_st_lb = left_weight_st_lb;
                            _weightCenterData.right_weight_st_lb = right_weight_st_lb;
                            _weightCenterData.precision_kg = precision;
                            _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                            _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, _weightCenterData.clone());
                            // Clearing _weightCenterData closes the window, so any later
                            // distribution packet is ignored until a new stable weight reopens it.
                            _weightCenterData = null;
                            // AdcStart hands over to the impedance step with the stable weight,
                            // the same step a scale without PH support reaches directly.
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, _weightData.clone());
                        }
                    }
                }else if(packageType == 0xC0){
                    // 当前重量分配信息(不稳定)(有平衡)
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    // 0xC0 follows the 0xA0 path exactly, including the change filter, except that
                    // kg_scale_division is set to 3.
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (Integer) map.get("weight_st_l");
                    double weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (Integer) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (Integer) map.get("precision");
                    int weight_percent_l = (Integer) map.get("weight_percent_l");
                    int weight_percent_r = (Integer) map.get("weight_percent_r");
                    int weight_g_l = (Integer) map.get("weight_g_l");
                    int weight_g_r = (Integer) map.get("weight_g_r");
                    int kg_scale_division = (Integer) map.get("kg_scale_division");
                    int lb_scale_division = (Integer) map.get("lb_scale_division");
                    if(_delayTimer != null){
                        _delayTimer.stop();
                        _delayTimer = null;
                    }

                    if(_weightCenterData != null && _weightDataCopy != null){

                        if(Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001){
                            return;
                        }

                        {
                            double left_weight_kg = weight_kg_l;
                            double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;
                            _weightCenterData.left_weight_g = weight_g_l;
                            _weightCenterData.right_weight_g = weight_g_r;
                            _weightCenterData.kg_scale_division = 3;
                            _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                            _weightCenterData.isStabilized = false;
                            _weightCenterData.time = System.currentTimeMillis()/1000l;
                            _weightCenterData.leftPercent = weight_percent_l;
                            _weightCenterData.rightPercent = weight_percent_r;

                            _weightCenterData.left_weight_kg = left_weight_kg;
                            _weightCenterData.right_weight_kg = right_weight_kg;

                            double left_weight_lb = ICCommon.kg2lb(left_weight_kg, _weightDataCopy.precision_lb);
                            double right_weight_lb = _weightDataCopy.weight_lb - left_weight_lb;

                            int right_weight_st;
                            double right_weight_st_lb;
                            int left_weight_st;
                            double left_weight_st_lb;
                            {
                                List rt = toStLb(right_weight_lb);
                                right_weight_st = (int) rt.get(0);
                                right_weight_st_lb = (double) rt.get(1);
                            }

                            {
                                List rt = toStLb(left_weight_lb);
                                left_weight_st = (int) rt.get(0);
                                left_weight_st_lb = (double) rt.get(1);
                            }
                            _weightCenterData.left_weight_lb = left_weight_lb;
                            _weightCenterData.right_weight_lb = right_weight_lb;
                            _weightCenterData.left_weight_st = left_weight_st;
                            _weightCenterData.right_weight_st = right_weight_st;
                            _weightCenterData.left_weight_st_lb = left_weight_st_lb;
                            _weightCenterData.right_weight_st_lb = right_weight_st_lb;
                            _weightCenterData.precision_kg = precision;
                            _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                            _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, _weightCenterData.clone());

                        }
                    }
                }else if(packageType == 0xC4){
                    // 当前重量分配信息(稳定)(有平衡)
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    // 0xC4 follows the 0xA4 path, posting stabilized data, closing the window and
                    // posting AdcStart, except that kg_scale_division is set to 3.
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (Integer) map.get("weight_st_l");
                    double weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (Integer) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (Integer) map.get("precision");
                    int weight_percent_l = (Integer) map.get("weight_percent_l");
                    int weight_percent_r = (Integer) map.get("weight_percent_r");
                    int weight_g_l = (Integer) map.get("weight_g_l");
                    int weight_g_r = (Integer) map.get("weight_g_r");
                    int kg_scale_division = (Integer) map.get("kg_scale_division");
                    int lb_scale_division = (Integer) map.get("lb_scale_division");
                    if(_delayTimer != null){
                        _delayTimer.stop();
                        _delayTimer = null;
                    }

                    if(_weightCenterData != null && _weightDataCopy != null){

                        {
                            double left_weight_kg = weight_kg_l;
                            double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;
                            _weightCenterData.left_weight_g = weight_g_l;
                            _weightCenterData.right_weight_g = weight_g_r;
                            _weightCenterData.kg_scale_division = 3;
                            _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                            _weightCenterData.isStabilized = true;
                            _weightCenterData.time = System.currentTimeMillis()/1000l;
                            _weightCenterData.leftPercent = weight_percent_l;
                            _weightCenterData.rightPercent = weight_percent_r;

                            _weightCenterData.left_weight_kg = left_weight_kg;
                            _weightCenterData.right_weight_kg = right_weight_kg;

                            double left_weight_lb = ICCommon.kg2lb(left_weight_kg, _weightDataCopy.precision_lb);
                            double right_weight_lb = _weightDataCopy.weight_lb - left_weight_lb;

                            int right_weight_st;
                            double right_weight_st_lb;
                            int left_weight_st;
                            double left_weight_st_lb;
                            {
                                List rt = toStLb(right_weight_lb);
                                right_weight_st = (int) rt.get(0);
                                right_weight_st_lb = (double) rt.get(1);
                            }

                            {
                                List rt = toStLb(left_weight_lb);
                                left_weight_st = (int) rt.get(0);
                                left_weight_st_lb = (double) rt.get(1);
                            }
                            _weightCenterData.left_weight_lb = left_weight_lb;
                            _weightCenterData.right_weight_lb = right_weight_lb;
                            _weightCenterData.left_weight_st = left_weight_st;
                            _weightCenterData.right_weight_st = right_weight_st;
                            _weightCenterData.left_weight_st_lb = left_weight_st_lb;
                            _weightCenterData.right_weight_st_lb = right_weight_st_lb;
                            _weightCenterData.precision_kg = precision;
                            _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                            _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, _weightCenterData.clone());
                            _weightCenterData = null;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, _weightData.clone());

                        }
                    }
                }else if(packageType == 0xA6){
                    // 在线结果
                    List adcs = (List) map.get("adcs");
                    // 0xA6 is the online impedance result; the adcs list holds Double values and
                    // its length decides how they fill the five impedance fields.
                    int unit = (Integer) map.get("unit");
                    int alg_type = (Integer) map.get("device_type");

                    if(_delayTimer != null){
                        _delayTimer.stop();
                        _delayTimer = null;
                    }

                    // Unit synchronisation runs even when there is no weight data to attach the
                    // result to.
                    ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                    if(weightUnit != self.userInfo.weightUnit){
                        self.userInfo.weightUnit = weightUnit;
                        HashMap<String, Object> mm = new HashMap<>();
                        mm.put("unit", unit);
                        mm.put("type", 1);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, mm);
                    }

                    // With no current _weightData, for example after MeasureOver already closed
                    // the measurement, the result is only logged.
                    if(_weightData != null) {
                        // Five values map as imp = adcs[4] and imp2 to imp5 = adcs[0] to adcs[3];
                        // a single value fills imp only; any other length leaves the impedance
                        // fields as they were.
                        if(adcs.size() == 5){
                            _weightData.imp = (double) adcs.get(4);
                            _weightData.imp2 = (double) adcs.get(0);
                            _weightData.imp3 = (double) adcs.get(1);
                            _weightData.imp4 = (double) adcs.get(2);
                            _weightData.imp5 = (double) adcs.get(3);
                        }else if(adcs.size() == 1){
                            _weightData.imp = (double) adcs.get(0);
                        }
                        // bfa_type is replaced by the default here, so the algorithm below
                        // receives the default type rather than the user's bfaType set on
                        // creation.
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis()/1000l;
                        _weightData.bfa_type = ICCommon.getDefaultBFAType();

                        // sex is passed to the algorithm by enum ordinal; height and age come from
                        // the profile, the weight from the stable kg reading.
                        int sex = self.userInfo.sex.ordinal();
                        int height = self.userInfo.height;
                        int age = self.userInfo.age;

                        float weight = (float) _weightData.weight_kg;

                        // alg_type decides where body composition is computed: 0x26 or 0xA6
                        // computes it here (data_calc_type 0), 0x24 or 0xA4 only sets
                        // data_calc_type 2, and any other value leaves data_calc_type unchanged.
                        // These values equal 0x20|6, 0xA0|6, 0x20|4 and 0xA0|4, the forms
                        // getDeviceType builds.
                        if(alg_type != 0x26 && alg_type != 0xA6){
                            if(alg_type == 0x24 || alg_type == 0xA4){
                                _weightData.data_calc_type = 2;
                                _weightData.bfa_type = ICCommon.getDefaultBFAType();
                            }else{

                            }
                        }else{
                            _weightData.data_calc_type = 0;
                            int vSize = adcs.size();
                            ICBodyFatAlgorithmsParams params = new ICBodyFatAlgorithmsParams();
                            params.weight = weight;
                            params.height = height;

                            params.sex = ICBodyFatAlgorithmsSex.valueOf(sex);
                            params.age = age;
                            // The algorithm type is looked up from the numeric value of bfa_type,
                            // just set to the default; the five impedances are passed in the order
                            // stored above.
                            params.algType = ICBodyFatAlgorithmsType.valueOf(_weightData.bfa_type.getValue());
                            params.imp1 = _weightData.imp;
                            params.imp2 = _weightData.imp2;
                            params.imp3 = _weightData.imp3;
                            params.imp4 = _weightData.imp4;
                            params.imp5 = _weightData.imp5;
                            ICBodyFatAlgorithmsResult rt = ICBodyFatAlgorithms.calc(params);
                            // Each result field is copied into _weightData so the AdcResult
                            // payload carries both the impedances and the computed body
                            // composition.
                            _weightData.bodyFatPercent = rt.bfr;
                            _weightData.subcutaneousFatPercent = rt.subcutfat;
                            _weightData.visceralFat = rt.vfal;
                            _weightData.musclePercent = rt.muscle;
                            _weightData.bmr = rt.bmr;
                            _weightData.boneMass = rt.bone;
                            _weightData.moisturePercent = rt.water;
                            _weightData.physicalAge = rt.age;
                            _weightData.proteinPercent = rt.protein;
                            _weightData.smPercent = rt.sm;
                        }
                        // AdcResult is always posted before the measurement's end is decided.
                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, _weightData.clone());

                        // With HR support the measurement stays open, keeping _weightData for the
                        // 0xA7 packet; otherwise it closes now and _isCall blocks any late HR
                        // packet.
                        if(_isSupportHR == true){
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrStart, _weightData.clone());
                        }else {
                            _isCall = true;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, _weightData.clone());
                            _weightData = null;
                        }
                    }else{
                        ICLoggerHandler.logWarn(device.getMacAddr(),"no weight data");
                    }
                }else if(packageType == 0xA7){
                    // 心率
                    if(_delayTimer != null){
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    // Once a measurement has been closed, HR packets return from the whole method
                    // until a state-0 packet clears _isCall.
                    if(_isCall == true){
                        // 上传 或者 已上传
                        return;
                    }else{
                        int data_type = (Integer) map.get("data_type");
                        // Only data_type 0 carries an HR value; other types are ignored without
                        // changing state. An HR value closes the measurement by posting HrResult
                        // and then MeasureOver.
                        if(data_type == 0x00) {
                            // 心率
                            _isCall = true;
                            int hr = (Integer) map.get("hr");
                            _weightData.hr = hr;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrResult, _weightData.clone());
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, _weightData.clone());
                            _weightData = null;
                        }
                    }
                }else if(packageType == 0xCD) {
                    // 离线结果
                    Map weight_info = (Map) map.get("weight");
                    // 0xCD is a stored offline record: weight and coord are nested maps, and the
                    // record is built only from packet values, including its own time, without
                    // touching _weightData or any measurement flag.
                    Map center_info = (Map) map.get("coord");
                    List adcs = (List) map.get("adcs");
                    int hr = (Integer) map.get("hr");
                    int time = (Integer) map.get("time");
                    int unit = (Integer) map.get("uint");
                    int alg_type = (Integer) map.get("alg_type");
                    int device_type = (Integer) map.get("device_type");

                    ICWeightHistoryData weightHistoryData = new ICWeightHistoryData();
                    // Starts from the user's bfaType; the device_type check below may replace it
                    // with the default.
                    weightHistoryData.bfa_type = self.userInfo.bfaType;

                    // The offline impedances are written into the history record.
                    if(adcs.size() == 5){
                        weightHistoryData.imp = (double) adcs.get(4);
                        weightHistoryData.imp2 = (double) adcs.get(0);
                        weightHistoryData.imp3 = (double) adcs.get(1);
                        weightHistoryData.imp4 = (double) adcs.get(2);
                        weightHistoryData.imp5 = (double) adcs.get(3);
                    }else if(adcs.size() == 1){
                        weightHistoryData.imp = (double) adcs.get(0);
                    }
                    weightHistoryData.hr = hr;
                    // Offline weight values are cast to float, so the nested map must hold Float
                    // values for these keys, unlike the Double values read on the online path.
                    int dianji = (int) weight_info.get("dianji");
                    int supportZX = (int) weight_info.get("supportZx");
                    int supportPH = (int) weight_info.get("supportPh");
                    int supportHR = (int) weight_info.get("supportHr");
                    int precision_lb = (int) weight_info.get("precision_lb");
                    int precision_kg = (int) weight_info.get("precision_kg");
                    float weight_st_lb = (float) weight_info.get("weight_st_lb");
                    int weight_st = (int) weight_info.get("weight_st");
                    float weight_lb = (float) weight_info.get("weight_lb");
                    int weight_g = (int) weight_info.get("weight_g");
                    float weight_kg = (float) weight_info.get("weight_kg");
                    int kg_scale_division = (int) weight_info.get("kg_scale_division");
                    int lb_scale_division = (int) weight_info.get("lb_scale_division");
                    int has_temperature = (int) weight_info.get("has_temperature");
                    weightHistoryData.kg_scale_division = kg_scale_division;
                    weightHistoryData.lb_scale_division = lb_scale_division;
                    // Electrode count and precisions follow the same mapping as the online weight:
                    // 8 electrodes when dianji is 1, else 4, and precision_lb for both lb
                    // precisions.
                    weightHistoryData.electrode = dianji == 1 ? 8 : 4;
                    weightHistoryData.precision_kg = precision_kg;
                    weightHistoryData.precision_st_lb = precision_lb;
                    weightHistoryData.precision_lb = precision_lb;
                    weightHistoryData.weight_g = weight_g;
                    weightHistoryData.weight_kg = weight_kg;
                    weightHistoryData.weight_lb = weight_lb;
                    weightHistoryData.weight_st = weight_st;
                    weightHistoryData.weight_st_lb = weight_st_lb;
                    // The record keeps the device-supplied time in seconds rather than the time of
                    // receipt.
                    weightHistoryData.time = time;

                    // Center data is attached only when the record's supportPh is 1; unlike the
                    // online path, both sides' kg, lb, st and divisions come straight from the
                    // packet, and only the lb precisions come from the weight record.
                    if (supportPH == 1) {
                        // 身体平衡
                        float weight_kg_l = (float) center_info.get("weight_kg_l");
                        float weight_lb_l = (float) center_info.get("weight_lb_l");
                        int weight_st_l = (int) center_info.get("weight_st_l");
                        float weight_st_lb_l = (float) center_info.get("weight_st_lb_l");
                        float weight_kg_r = (float) center_info.get("weight_kg_r");
                        float weight_lb_r = (float) center_info.get("weight_lb_r");
                        int weight_st_r = (int) center_info.get("weight_st_r");
                        float weight_st_lb_r = (float) center_info.get("weight_st_lb_r");
                        int precision = (int) center_info.get("precision");
                        int weight_percent_l = (int) center_info.get("weight_percent_l");
                        int weight_percent_r = (int) center_info.get("weight_percent_r");
                        int weight_g_l = (int) center_info.get("weight_g_l");
                        int weight_g_r = (int) center_info.get("weight_g_r");
                        int kg_scale_division1 = (int) center_info.get("kg_scale_division");
                        int lb_scale_division1 = (int) center_info.get("lb_scale_division");

                        ICWeightCenterData centerData = new ICWeightCenterData();
                        // Attached before its fields are filled; the history record holds this
                        // same object, so the assignments below show up in it.
                        weightHistoryData.centerData = centerData;

                        centerData.left_weight_g = weight_g_l;
                        centerData.right_weight_g = weight_g_r;
                        centerData.kg_scale_division = kg_scale_division1;
                        centerData.lb_scale_division = lb_scale_division1;
                        centerData.isStabilized = true;
                        centerData.time = time;
                        centerData.leftPercent = weight_percent_l;
                        centerData.rightPercent = weight_percent_r;

                        centerData.left_weight_kg = weight_kg_l;
                        centerData.right_weight_kg = weight_kg_r;

                        centerData.left_weight_lb = weight_lb_l;
                        centerData.right_weight_lb = weight_lb_r;
                        centerData.left_weight_st = weight_st_l;
                        centerData.right_weight_st = weight_st_r;
                        centerData.left_weight_st_lb = weight_st_lb_l;
                        centerData.right_weight_st_lb = weight_st_lb_r;
                        centerData.precision_kg = precision;
                        centerData.precision_lb = weightHistoryData.precision_lb;
                        centerData.precision_st_lb = weightHistoryData.precision_st_lb;
                    }

                    // Same device_type split as the online result, but no algorithm runs here:
                    // 0x26 or 0xA6 gets data_calc_type 0 and 0x24 or 0xA4 gets 2, both with the
                    // default bfa_type, and other types keep the user's.
                    if(device_type != 0x26 && device_type != 0xA6){
                        if(device_type == 0x24 || device_type == 0xA4){
                            weightHistoryData.data_calc_type = 2;
                            weightHistoryData.bfa_type = ICCommon.getDefaultBFAType();
                        }else{

                        }
                    }else{
                        weightHistoryData.data_calc_type = 0;
                        weightHistoryData.bfa_type = ICCommon.getDefaultBFAType();
                        int vSize = adcs.size();
                    }
                    // History goes out as a plain UploadData worker event rather than through
                    // postUploadData, so it carries no measure step.
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightHistoryData);
                }
            }
            // An empty decode result is logged with the raw packet bytes in hex; nothing else
            // changes.
            if(list.size() == 0){
                // 没有解析成功
                ICLoggerHandler.logWarn(device.getMacAddr(),"decode failed:%s", ICCommon.byte2hex(data.data));
            }
        }else if(data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            // 包不完整
        }else if(data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            // 校验出错
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Wraps a measure step and its payload in an ICWUUploadDataExModel and posts it as an
     * UploadDataEx event; every live measurement update goes through here, and callers pass
     * clone() results of the shared state objects.
     */
    private void postUploadData(ICConstant.ICMeasureStep step, Object data)
    {
        ICWUUploadDataExModel model = new ICWUUploadDataExModel();
        model.step = step;
        model.model = data;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, model);
    }

    /**
     * Queues a write job and starts sending when possible. In write-with-response mode it sends
     * the first packet only if the queue was empty and nothing is in flight; the remaining packets
     * follow from writeNext as write results arrive. In write-without-response mode it writes only
     * the first packet of the head job, and the job stays queued.
     */
    private void addWriteDatas(ICBleWriteDataObject data)
    {
        // Null or empty jobs are logged and dropped before the queue is touched.
        if(data == null || data.datas.size() == 0){
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }

        // The size before adding tells whether an earlier job is still being sent; if so, the new
        // job waits for writeNext.
        Integer lastCount = _writeDatas.size();
        _writeDatas.add(data);

        // In response mode the head is the job just added, because the queue was empty; _isWriting
        // is set before writeData so a result cannot restart the queue.
        if(_isWriteWithResp == true && _isWriting == false && lastCount == 0){
            // 可以写
            _writeIndex = 0;
            List<byte[]> list = _writeDatas.get(0).datas;
            _isWriting = true;
            writeData(list.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }else if(_isWriteWithResp == false){
            // 只写一次
            byte[] data1 = _writeDatas.get(0).datas.get(0);
            // Always takes the head job's first packet, which is the new job's only when the queue
            // was empty beforehand.
            writeData(data1, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Wraps raw packets in a job with eventId 0 so they go through the same queue as other writes.
     */
    private void addWriteDatasNoEventId(List<byte[]> data)
    {
        ICBleWriteDataObject object = new ICBaseWorker.ICBleWriteDataObject();
        object.eventId = 0;
        object.datas = data;
        addWriteDatas(object);
    }

    /**
     * Splits pounds into whole stones of 14 lb (truncated toward zero) and leftover pounds,
     * returned as an Integer then a Double; 150.5 lb gives 10 st and 10.5 lb. Callers cast element
     * 0 to int and element 1 to double.
     */
    private List toStLb(double lb)
    {
        int st = (int) (lb/14);
        double stLbValue=lb-st*14;
        ArrayList ret = new ArrayList<>();
        ret.add(st);
        ret.add(stLbValue);
        return ret;
    }

    /**
     * Encodes the clock and user profile into protocol command packets and queues them for
     * writing. time is seconds since the epoch, user_index is always 1, and sex is sent as 1 when
     * the profile's sex ordinal is 1 and as 2 for any other ordinal. Nothing is queued when
     * encodeData returns null or an empty list.
     */
    private void updateInfo()
    {
        int timestamp = (int) (System.currentTimeMillis()/1000l);
        // getRawOffset gives the default zone's standard offset in milliseconds and leaves out
        // daylight saving.
        int utc_offset = TimeZone.getDefault().getRawOffset();
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", getDeviceType());
        map.put("time", timestamp);
        map.put("utc_offset", utc_offset);
        map.put("unit", self.userInfo.weightUnit.getValue());
        map.put("user_index", 1);
        map.put("height", self.userInfo.height);
        map.put("weight", self.userInfo.weight);
        int sex = self.userInfo.sex.ordinal();
        if(sex == 1){
            map.put("sex", 1);
        }else{
            map.put("sex", 2);
        }
        map.put("age", self.userInfo.age);
        List<byte[]> datas = _protocolHandler.encodeData(map, 1);
        if(datas != null && datas.size() > 0){
            addWriteDatasNoEventId(datas);
        }
    }

    /**
     * Builds the device type from the scanned subtype: 0x20 OR subtype for scales reached by
     * connection and 0xA0 OR subtype otherwise, so subtype 4 gives 0x24 connected and 0xA4 in
     * broadcast.
     */
    private int getDeviceType()
    {
        ICBleUScanDeviceModel model = self.scanInfo;
        if(model.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect){
            return 0x20|model.deviceSubType;
        }else{
            return 0xA0|model.deviceSubType;
        }
    }

    /**
     * Runs for each write result: moves to the next packet of the head job, and after its last
     * packet removes the job and starts the next one from index 0. For a three-packet job, results
     * after packets 0 and 1 send packets 1 and 2, and the result after packet 2 removes the job.
     */
    private void writeNext()
    {
        // An empty queue only resets the index and the in-flight flag, so the next addWriteDatas
        // call can start writing again.
        if(_writeDatas.size() == 0){
            _writeIndex = 0;
            _isWriting = false;
            return;
        }

        // _isWriting is cleared first and set again only if another packet is sent, so the queue
        // goes idle once the last job is removed.
        _writeIndex += 1;
        _isWriting = false;
        List<byte[]> list = _writeDatas.get(0).datas;
        // Past the end of the head job's packets: the job is dropped and the index restarts for
        // the next job, or list becomes null when none remains.
        if(_writeIndex >= list.size()){
            _writeIndex = 0;
            _writeDatas.remove(0);
            if(_writeDatas.size() != 0){
                list = _writeDatas.get(0).datas;
            }else{
                list = null;
            }
        }

        if(list != null) {
            // 可以写
            _isWriting = true;
            writeData(list.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }
    /**
     * Stops the delay timer before the base class releases the worker.
     */
    @Override
    public void dealloc() {
        if(_delayTimer != null){
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Resets measurement and write-queue state and creates the protocol handler before any BLE
     * work starts, so data callbacks always find a handler.
     */
    @Override
    public void initWorker() {
        _isConnected = false;
        _timer = null;
        _bWriteUser = false;
        _bStabilized = false;
        _isCall = false;
        _temperature = 0;
        _isSupportPH = false;
        _isSupportHR = false;
        _isWriteWithResp = true;
        _isWriting = false;
        _writeDatas = new ArrayList<>();
        _writeIndex = 0;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleA4);
        // A broadcast scale has no connection, so Connected is posted at once and scanning begins;
        // any other scale is connected, and setup continues in onConnectState.
        if(self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast){
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        }else{
            connect();
        }
    }

    /**
     * Any change of the Bluetooth adapter state ends the worker, whatever the new state is.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState bleState) {
        postWorkerOver();
    }

    /**
     * A connected state moves on to service discovery; every other state is treated as a
     * disconnect.
     */
    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState connectState, Exception e) {
        if(connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected){
            discoverServices();
            return;
        }

        // Both timers stop and _bStabilized is cleared, so a later connection starts a fresh
        // stable phase; the worker then posts over, followed by Disconnected.
        if(_delayTimer != null){
            _delayTimer.stop();
            _delayTimer = null;
        }

        if(_timer != null){
            _timer.stop();
            _timer = null;
        }

        _bStabilized = false;

        postWorkerOver();
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
    }

    /**
     * Only the scale's own service is considered; for any other service nothing is changed and
     * notifications are not enabled.
     */
    @Override
    public void onDiscoverCharacteristics(String serviceUuid, List<ICBleCharacteristicModel> characteristics, Exception e) {
        if(serviceUuid.equalsIgnoreCase(SERVICE_UUID) == true){
            for(ICBleCharacteristicModel pModel : characteristics){
                if(pModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID) == true){
                    // The write characteristic's properties are masked with the
                    // write-without-response flag; when the masked value equals 1, writes become
                    // single unacknowledged ones, and the loop stops.
                    int prop = pModel.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
                    if(prop == 1){
                        _isWriteWithResp = false;
                        break;
                    }
                }
            }
            // Enabling notifications finishes setup; completion continues in
            // onUpdateNotificationState.
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);

        }else {
            return;
        }
    }

    /**
     * Requests the scale service's characteristics whatever the discovered list or error holds.
     */
    @Override
    public void onDiscoverServices(List<String> serviceUuid, Exception e) {
        discoverCharacteristics(SERVICE_UUID);
    }

    /**
     * Scan results without manufacturer data are skipped; a null uuid is passed because broadcast
     * data has no characteristic.
     */
    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        byte[] data = model.manfactureData;
        if(data != null) {
            // In broadcast mode, each manufacturer-data payload is fed to the protocol handler
            // and the resulting packet is handled.
            ICBleProtocolPacketData package1 = _protocolHandler.addData(data);
            handlePacketData(package1, null);
        }
    }

    /**
     * Settings are acted on only for a connected scale: broadcast scales answer
     * FunctionIsNotSupport and unconnected ones answer Failed.
     */
    @Override
    public void onSettingCmdEvent(Integer settingEventId, ICSettingPublishEvent.ICSettingPublishCode eventType, Object value) {
        if(self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast){
            self.postFeedBackSettingEvent(settingEventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }else if(_isConnected == false) {
            self.postFeedBackSettingEvent(settingEventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        // Only SetScaleUnit is handled, by storing the unit and resending the profile through
        // updateInfo; no feedback is posted for it or for any other code reaching this point.
        if (eventType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit target = (ICConstant.ICWeightUnit)value;
            self.userInfo.weightUnit = target;
            updateInfo();
        }
    }

    /**
     * Runs once notifications are set up: the profile is queued first, then the worker is marked
     * connected and Connected is posted; uuid and e are not checked.
     */
    @Override
    public void onUpdateNotificationState(String uuid, ICBleCharacteristicModel model, Exception e) {
        updateInfo();
        _isConnected = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
    }

    /**
     * Only the base implementation runs; updateInfo is not called here, so the scale is not sent
     * the new profile from this method.
     */
    @Override
    public void onUpdateUserInfo(ICUserInfo oldUserInfo, ICUserInfo newUserInfo) {
        super.onUpdateUserInfo(oldUserInfo, newUserInfo);
    }

    /**
     * Notification bytes from the scale service accumulate in the protocol handler, and the packet
     * it returns is handled together with the source characteristic.
     */
    @Override
    public void onUploadData(byte[] data, String from, ICBleCharacteristicModel model, Exception e) {
        if(from.equalsIgnoreCase(SERVICE_UUID) == true){
            ICBleProtocolPacketData package1 = _protocolHandler.addData(data);
            handlePacketData(package1, model.characteristic);
        }else {
            return;
        }
    }

    /**
     * Every write result, failed or not, advances the write queue; e is not checked.
     */
    @Override
    public void onWriteResult(String uuid, ICBleCharacteristicModel model, Exception e) {
        writeNext();
    }

    /**
     * A broadcast scale has no connection to close, so stopping sets bStop, stops scanning and
     * posts over; a connected scale uses the base stop.
     */
    @Override
    public void stop() {
        if(scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast){
            bStop = true;
            stopScan();
            postWorkerOver();
        }
        else {
            super.stop();
        }
    }
}
