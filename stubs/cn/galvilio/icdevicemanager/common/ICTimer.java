// Stand-in for the device SDK's one-shot timer (the SDK is not served): runs its callback on the main looper.
package cn.galvilio.icdevicemanager.common;

import android.os.Handler;
import android.os.Looper;

public class ICTimer {
    public interface ICTimerCallBack {
        void onCallBack();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final Runnable task;

    private ICTimer(long delayMillis, ICTimerCallBack callBack) {
        this.delayMillis = delayMillis;
        this.task = callBack::onCallBack;
    }

    public static ICTimer create(long delayMillis, ICTimerCallBack callBack) {
        return new ICTimer(delayMillis, callBack);
    }

    public void start() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }
}
