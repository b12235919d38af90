// Stand-in for the device SDK's manager (the SDK is not served). Behind it are the simulated devices of
// SimulatedDevices: a scan reports them, addDevice connects a rope directly and runs a scale through the
// worker that fits its type, sub type and communication type, and what the workers post goes to the delegate.
// An added device switched off disconnects (a rope one radio step of 300 ms later, as a scale's link does);
// switched on again, it connects again.
// All delegate calls are made on the main looper.
package cn.galvilio.icdevicemanager;

import android.os.Handler;
import android.os.Looper;

import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScale27Worker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleA4Worker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastBM02Woker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastWoker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleNewWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;
import cn.galvilio.icdevicemanager.simulated.SimulatedDevice;
import cn.galvilio.icdevicemanager.simulated.SimulatedDevices;
import cn.galvilio.icdevicemanager.simulated.SimulatedRope;
import cn.galvilio.icdevicemanager.simulated.SimulatedScale;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ICDeviceManager implements ICBaseWorker.ICWorkerListener {
    private static final long LINK_STEP_MS = 300;
    private static ICDeviceManager instance;

    private final ICDeviceManagerSettingManager settingManager = new ICDeviceManagerSettingManager(this);
    private final Map<String, ICDevice> added = new LinkedHashMap<>();
    private final Map<String, ICBaseWorker> workers = new HashMap<>();
    private final Set<String> connected = new HashSet<>();
    private ICDeviceManagerDelegate delegate;
    private ICDeviceManagerConfig config;
    private ICScanDeviceDelegate scanDelegate;
    private ICUserInfo userInfo = new ICUserInfo();

    public static synchronized ICDeviceManager shared() {
        if (instance == null) {
            instance = new ICDeviceManager();
        }
        return instance;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void initMgrWithConfig(ICDeviceManagerConfig config) {
        this.config = config;
        if (SimulatedDevices.all().isEmpty()) {
            SimulatedDevices.registerDefaults();
        }
        SimulatedDevices.setListener(this::onSwitched);
        post(() -> {
            if (delegate != null) {
                delegate.onInitFinish(true);
                delegate.onBleState(ICConstant.ICBleState.ICBleStatePoweredOn);
            }
        });
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public ICDeviceManagerSettingManager getSettingManager() {
        return settingManager;
    }

    /** Reports every registered device that is on once. */
    public void scanDevice(ICScanDeviceDelegate scanDelegate) {
        this.scanDelegate = scanDelegate;
        for (SimulatedDevice device : SimulatedDevices.all()) {
            post(() -> {
                if (this.scanDelegate == scanDelegate && device.isOn()) {
                    scanDelegate.onScanResult(device.info);
                }
            });
        }
    }

    public void stopScan() {
        scanDelegate = null;
    }

    /** Callbacks may be null (callers pass null when they do not need the answer). */
    public void addDevice(ICDevice device, ICConstant.ICAddDeviceCallBack callBack) {
        boolean exists = added.containsKey(device.getMacAddr());
        if (callBack != null) {
            callBack.onCallBack(device, exists ? ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist
                    : ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess);
        }
        if (exists) {
            return;
        }
        added.put(device.getMacAddr(), device);
        connect(device);
    }

    public void addDevices(List<ICDevice> devices, ICConstant.ICAddDeviceCallBack callBack) {
        for (ICDevice device : devices) {
            addDevice(device, callBack);
        }
    }

    public void removeDevice(ICDevice device, ICConstant.ICRemoveDeviceCallBack callBack) {
        ICDevice known = added.remove(device.getMacAddr());
        if (callBack != null) {
            callBack.onCallBack(device, known == null ? ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailed
                    : ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
        }
        if (known != null) {
            disconnect(known);
        }
    }

    private void disconnect(ICDevice known) {
        SimulatedDevice sim = SimulatedDevices.find(known.getMacAddr());
        ICBaseWorker worker = workers.get(known.getMacAddr());
        if (worker != null) {
            worker.stop();
        } else if (sim instanceof SimulatedRope) {
            ((SimulatedRope) sim).stop();
            // The link closes one radio step later, unless the rope is back by then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!sim.isOn() || !added.containsKey(known.getMacAddr())) {
                    reportConnection(known, false);
                }
            }, LINK_STEP_MS);
        }
    }

    /** An added device switched off drops its connection; switched on, it connects again. */
    private void onSwitched(SimulatedDevice sim) {
        ICDevice known = added.get(sim.info.macAddr);
        if (known == null) {
            return;
        }
        if (sim.isOn()) {
            connect(known);
        } else {
            disconnect(known);
        }
    }

    public void updateUserInfo(ICUserInfo userInfo) {
        this.userInfo = userInfo;
        for (ICBaseWorker worker : workers.values()) {
            worker.onUpdateUserInfo(worker.userInfo, userInfo.clone());
        }
    }

    void startSkip(ICDevice device, ICConstant.ICSkipMode mode, int setting, ICDeviceManagerSettingManager.ICSettingCallback callback) {
        SimulatedRope rope = connectedRope(device);
        if (rope == null) {
            answer(callback, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        ICDevice known = added.get(device.getMacAddr());
        rope.start(mode, setting, data -> {
            if (delegate != null) {
                delegate.onReceiveSkipData(known, data);
            }
        });
        answer(callback, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
    }

    void stopSkip(ICDevice device, ICDeviceManagerSettingManager.ICSettingCallback callback) {
        SimulatedRope rope = connectedRope(device);
        if (rope == null || !rope.isRunning()) {
            answer(callback, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        rope.stop();
        answer(callback, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
    }

    private static void answer(ICDeviceManagerSettingManager.ICSettingCallback callback, ICConstant.ICSettingCallBackCode code) {
        if (callback != null) {
            callback.onCallBack(code);
        }
    }

    private SimulatedRope connectedRope(ICDevice device) {
        SimulatedDevice sim = SimulatedDevices.find(device.getMacAddr());
        return sim instanceof SimulatedRope && connected.contains(device.getMacAddr()) ? (SimulatedRope) sim : null;
    }

    /** Connects an added device if it is in range; a device out of range stays disconnected. */
    private void connect(ICDevice device) {
        SimulatedDevice sim = SimulatedDevices.find(device.getMacAddr());
        if (sim == null || !sim.isOn()) {
            return;
        }
        if (sim instanceof SimulatedRope) {
            post(() -> reportConnection(device, true));
        } else if (sim instanceof SimulatedScale) {
            ICBaseWorker worker = createWorker(sim.info);
            workers.put(device.getMacAddr(), worker);
            worker.start(device, scanModel(sim.info), userInfo.clone(), (SimulatedScale) sim, this);
        }
    }

    /** The worker for a scale: by sub type, and for the plain sub type by communication type. */
    private static ICBaseWorker createWorker(ICScanDeviceInfo info) {
        switch (info.subType) {
            case ICDeviceSubTypeBM02:
                return new ICWeightScaleBroadcastBM02Woker();
            case ICDeviceSubTypeA4:
                return new ICWeightScaleA4Worker();
            case ICDeviceSubTypeNew2:
                return new ICWeightScale27Worker();
            case ICDeviceSubTypeNew:
                return new ICWeightScaleNewWorker();
            default:
                return info.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast
                        ? new ICWeightScaleBroadcastWoker() : new ICWeightScaleNewWorker();
        }
    }

    private static ICBleUScanDeviceModel scanModel(ICScanDeviceInfo info) {
        ICBleUScanDeviceModel model = new ICBleUScanDeviceModel();
        model.macAddr = info.macAddr;
        model.name = info.name;
        model.rssi = info.rssi;
        model.type = info.type;
        model.communication_type = info.communicationType;
        model.deviceSubType = info.subType.ordinal();
        return model;
    }

    private void reportConnection(ICDevice device, boolean isConnected) {
        boolean changed = isConnected ? connected.add(device.getMacAddr()) : connected.remove(device.getMacAddr());
        if (changed && delegate != null) {
            delegate.onDeviceConnectionChanged(device, isConnected ? ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected
                    : ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected);
        }
    }

    @Override
    public void onWorkerEvent(ICBaseWorker worker, ICWUploadEvent event) {
        ICDevice device = event.device;
        switch (event.type) {
            case ICWUploadEventTypeConnected:
                reportConnection(device, true);
                break;
            case ICWUploadEventTypeDisConnected:
                reportConnection(device, false);
                break;
            case ICWUploadEventTypeUploadDeviceInfo:
                if (delegate != null) {
                    delegate.onReceiveDeviceInfo(device, (ICDeviceInfo) event.data);
                }
                break;
            case ICWUploadEventTypeUploadDataEx:
                ICWUUploadDataExModel ex = (ICWUUploadDataExModel) event.data;
                if (delegate != null) {
                    delegate.onReceiveMeasureStepData(device, ex.step, ex.model);
                }
                deliver(device, ex.model);
                break;
            default:
                deliver(device, event.data);
                break;
        }
    }

    /** Passes a worker's measurement to the delegate callback of its kind. */
    private void deliver(ICDevice device, Object data) {
        if (delegate == null) {
            return;
        }
        if (data instanceof ICWeightData) {
            delegate.onReceiveWeightData(device, (ICWeightData) data);
        } else if (data instanceof ICWeightCenterData) {
            delegate.onReceiveWeightCenterData(device, (ICWeightCenterData) data);
        } else if (data instanceof ICWeightHistoryData) {
            delegate.onReceiveWeightHistoryData(device, (ICWeightHistoryData) data);
        } else if (data instanceof Map && Integer.valueOf(1).equals(((Map<?, ?>) data).get("type"))) {
            delegate.onReceiveWeightUnitChanged(device, ICConstant.ICWeightUnit.valueOf((Integer) ((Map<?, ?>) data).get("unit")));
        }
    }

    @Override
    public void onWorkerOver(ICBaseWorker worker) {
        if (workers.remove(worker.device.getMacAddr(), worker)) {
            worker.dealloc();
        }
        reportConnection(worker.device, false);
    }

    @Override
    public void onSettingFeedBack(ICBaseWorker worker, Integer eventId, ICConstant.ICSettingCallBackCode code) {
        ICLoggerHandler.logInfo(worker.device.getMacAddr(), "setting %d: %s", eventId, code);
    }
}
