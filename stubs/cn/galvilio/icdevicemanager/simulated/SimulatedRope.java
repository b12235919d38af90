// Part of the device SDK stand-in (the SDK is not served): a skipping rope that counts at a steady pace,
// tripping after every jumpsPerTrip jumps, and reports its figures once a second on the main looper.
package cn.galvilio.icdevicemanager.simulated;

import android.os.Handler;
import android.os.Looper;

import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class SimulatedRope extends SimulatedDevice {

    public interface Listener {
        void onSkipData(ICSkipData data);
    }

    private final int jumpsPerMinute;
    private final int jumpsPerTrip;
    private Handler handler;
    private Listener listener;
    private ICConstant.ICSkipMode mode;
    private int setting;
    private int elapsed;

    /** @param jumpsPerTrip jumps between two trips, 0 for none */
    public SimulatedRope(String mac, String name, int jumpsPerMinute, int jumpsPerTrip) {
        super(mac, name, ICConstant.ICDeviceType.ICDeviceTypeSkip, ICConstant.ICDeviceSubType.ICDeviceSubTypeDefault,
                ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect, "0000FFF0-0000-1000-8000-00805F9B34FB");
        this.jumpsPerMinute = jumpsPerMinute;
        this.jumpsPerTrip = jumpsPerTrip;
    }

    public boolean isRunning() {
        return listener != null;
    }

    public void start(ICConstant.ICSkipMode mode, int setting, Listener listener) {
        stopTicking();
        this.mode = mode;
        this.setting = setting;
        this.elapsed = 0;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(ticker, 1000);
    }

    /** Ends the session; the listener gets the final figures. */
    public void stop() {
        if (listener != null) {
            finish();
        }
    }

    private final Runnable ticker = this::tick;

    private void tick() {
        elapsed++;
        ICSkipData data = figures();
        boolean done = (mode == ICConstant.ICSkipMode.ICSkipModeTiming && elapsed >= setting)
                || (mode == ICConstant.ICSkipMode.ICSkipModeCount && data.jumps >= setting);
        if (done) {
            finish();
            return;
        }
        listener.onSkipData(data);
        handler.postDelayed(ticker, 1000);
    }

    private void finish() {
        Listener l = listener;
        ICSkipData data = figures();
        data.finished = true;
        stopTicking();
        l.onSkipData(data);
    }

    private void stopTicking() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        listener = null;
    }

    private ICSkipData figures() {
        ICSkipData d = new ICSkipData();
        d.time = System.currentTimeMillis() / 1000;
        d.mode = mode;
        d.setting = setting;
        d.elapsedSeconds = elapsed;
        d.jumps = elapsed * jumpsPerMinute / 60;
        if (mode == ICConstant.ICSkipMode.ICSkipModeCount) {
            d.jumps = Math.min(d.jumps, setting);
        }
        d.runs = d.jumps == 0 ? 0 : 1 + (jumpsPerTrip > 0 ? (d.jumps - 1) / jumpsPerTrip : 0);
        d.longestRun = jumpsPerTrip > 0 ? Math.min(d.jumps, jumpsPerTrip) : d.jumps;
        d.averageSpeed = elapsed == 0 ? 0 : d.jumps * 60 / elapsed;
        d.fastestSpeed = d.jumps == 0 ? 0 : jumpsPerMinute;
        d.calories = d.jumps / 10;
        return d;
    }
}
