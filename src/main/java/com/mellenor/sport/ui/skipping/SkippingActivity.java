package com.mellenor.sport.ui.skipping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.api.AchieveApi;
import app.binding.FragmentSkipConnectBinding;
import app.binding.SkipCounterBinding;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.LogUtils;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.device.sensor.SensorSkipManager;
import com.mellenor.sport.bean.request.LookRO;
import com.mellenor.sport.bean.response.LookVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Config;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.sport.web.WebMaybeObserver;
import com.mellenor.sport.web.WebObserver;
import com.mellenor.view.Look;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Date;

import rx.RxSchedulers;

/**
 * The skipping screen: the cartoon look is chosen with the arrows, the action button counts down
 * 3, 2, 1 and the session runs in {@link SkippingFragment} with the phone's sensor or the rope.
 */
public class SkippingActivity extends BaseBindingActivity<FragmentSkipConnectBinding> {
    public static final String ARG_SOURCE = "arg_source";
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_GOAL = "arg_goal";
    public static final String ARG_LIMIT = "arg_limit";
    public static final String ARG_TODAY = "arg_today";

    private AchieveApi achieveApi;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * source 0 rope / 1 phone sensor; type 0 free, 1 timing (limit in seconds), 2 count (goal);
     * today is the count already skipped today.
     */
    public static void start(Context context, int source, int type, int goal, int limit, int today) {
        Intent starter = new Intent(context, SkippingActivity.class);
        starter.putExtra(ARG_SOURCE, source);
        starter.putExtra(ARG_TYPE, type);
        starter.putExtra(ARG_GOAL, goal);
        starter.putExtra(ARG_LIMIT, limit);
        starter.putExtra(ARG_TODAY, today);
        context.startActivity(starter);
    }

    /**
     * Count mode toward a plan's daily target, with the remembered rope if there is one, else the
     * phone.
     */
    public static void startGoal(Context context, int target, int done) {
        start(context, BluetoothDeviceManager.getLastDevice() == null ? 1 : 0, 2, target, 0, done);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar("", true);
        achieveApi = ApiClient.getInstance().create(AchieveApi.class);
        getBinding().left.setOnClickListener(v -> {
            getBinding().look.previousLook();
            saveLook();
        });
        getBinding().right.setOnClickListener(v -> {
            getBinding().look.nextLook();
            saveLook();
        });
        getBinding().action.setOnClickListener(v -> loadUserThenCount());
    }

    @Override
    public void initData() {
        DatabaseUtils.configDao().getConfigSingle(Config.KEY_LOOK)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebObserver<String>() {
                    @Override
                    public void onSuccess(@NonNull String s) {
                        getBinding().look.setLook(Integer.parseInt(s));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        loadUser(user -> getBinding().look.setLook(Look.fromGenderCode(user.getGender())));
                    }
                });
    }

    /**
     * Keeps the look on the server and locally as Config("look"), which the session screen reads.
     */
    private void saveLook() {
        Look look = getBinding().look.getLook();
        achieveApi.updateCartoonSetting(new LookRO(look.getCode()))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<LookVO>() {
                    @Override
                    public void onSuccess(LookVO lookVO, Date time) {
                        DatabaseUtils.configDao()
                                .saveConfig(new Config(Config.KEY_LOOK, String.valueOf(look.getCode())))
                                .compose(RxSchedulers.ioToMain())
                                .subscribe();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogUtils.logError("Save Look Error : " + message);
                    }
                });
    }

    private void loadUser(UserCallback callback) {
        DatabaseUtils.userDao().getUser()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebMaybeObserver<User>() {
                    @Override
                    public void onSuccess(@NonNull User user) {
                        callback.onUser(user);
                    }
                });
    }

    /**
     * The counters read the user's height, weight and sex (calories), so they are given before the
     * session starts.
     */
    private void loadUserThenCount() {
        getBinding().action.setEnabled(false);
        loadUser(user -> {
            int height = user.getHeight() == null ? 0 : user.getHeight();
            float weight = user.getWeight() == null ? 0 : user.getWeight();
            SensorSkipManager.setUserInfo(height, weight, user.getGender());
            BluetoothDeviceManager.updateUserInfo2(height, weight, user.getGender());
            SkipCounterBinding counter = SkipCounterBinding.inflate(getLayoutInflater());
            addContentView(counter.getRoot(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            countDown(counter, 3);
        });
    }

    private void countDown(SkipCounterBinding counter, int seconds) {
        if (seconds == 0) {
            ((ViewGroup) counter.getRoot().getParent()).removeView(counter.getRoot());
            startSkipping();
            return;
        }
        counter.text.setText(String.valueOf(seconds));
        handler.postDelayed(() -> countDown(counter, seconds - 1), 1000);
    }

    private void startSkipping() {
        Bundle args = getIntent().getExtras();
        SkippingFragment fragment = new SkippingFragment();
        fragment.setArguments(args);
        getBinding().getRoot().setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitNow();
        int source = args.getInt(ARG_SOURCE);
        int type = args.getInt(ARG_TYPE);
        if (source != 0 || type < 0 || type > 2) {
            return;
        }
        // The rope counts down from the limit in timed mode and up to the goal in count mode.
        ICConstant.ICSkipMode mode = type == 0 ? ICConstant.ICSkipMode.ICSkipModeFreedom
                : type == 1 ? ICConstant.ICSkipMode.ICSkipModeTiming : ICConstant.ICSkipMode.ICSkipModeCount;
        int data = type == 1 ? args.getInt(ARG_LIMIT) : type == 2 ? args.getInt(ARG_GOAL) : 0;
        BluetoothDeviceManager.startSkipMode2(mode, data,
                code -> LogUtils.logDebug("StartSkip " + code));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private interface UserCallback {
        void onUser(User user);
    }
}
