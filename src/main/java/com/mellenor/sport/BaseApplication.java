/*
 * Sets up the process when it starts. It records itself as a global singleton and configures
 * shared libraries before any screen starts: pull-to-refresh defaults, logging, media and
 * analytics debug flags, social sharing, toasts and state-layout views. AppInitializer.preInit
 * always runs; the full init runs only once the user has agreed to the privacy terms.
 */
package com.mellenor.sport;

import android.app.Application;
import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;
import com.mellenor.base.StateLayoutConfig;
import com.mellenor.base.util.LogUtils;
import com.mellenor.sport.util.AppInitializer;
import com.mellenor.sport.util.UserSession;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    /**
     * Null until onCreate has run, so code that runs earlier must not rely on it.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Sets the primary and accent colors on the layout before returning a classic-style header.
     */
    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
        refreshLayout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
        return new ClassicsHeader(context);
    }

    private static RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
        return new ClassicsFooter(context).setDrawableSize(20);
    }
    private void initInBackground() {
        AppInitializer.init(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so anything started later in onCreate, including the background thread, can
        // reach getInstance.
        instance = this;

        //log日志init
        LogUtils.initLogger(false);

        // Default creators must be registered before any SmartRefreshLayout is inflated, since the
        // library uses them for layouts with no explicit header or footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createRefreshHeader(context, layout));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> createRefreshFooter(context, layout));

        // 如果需要启用logcat,请设置为true,查看RxFFmpeg输出的log日志,方便调试
        RxFFmpegInvoke.getInstance().setDebug(false);

        UMConfigure.setLogEnabled(false);
        AppInitializer.preInit(this);

        //子线程初始化内容
        if (UserSession.getAgreePrivacy()) {
            // In the main process the full init runs on a new thread so it does not hold up
            // startup; other processes run it synchronously.
            if (UMUtils.isMainProgress(this)) {
                new Thread(this::initInBackground).start();
            } else { //如果是别的进程，则直接初始化
                AppInitializer.init(getApplicationContext());
            }
        }

        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.mellenor.sport.provider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.mellenor.sport.provider");

        ToastUtils.init(this);

        // Registers the loading, empty and error layouts for state layouts across the app.
        StateLayoutConfig.init(
                150L, false, false, false, true,
                false, false,
                null, null,
                R.layout.state_loading,
                R.layout.state_empty,
                R.layout.state_error
        );

    }
}
