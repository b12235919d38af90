/*
 * Drives a live jump-rope session screen whose arguments pick the data source (0 listens to
 * BluetoothDeviceManager, 1 starts SensorSkipManager) and the mode (0 free, 1 timed against limit,
 * 2 counting to goal). Each incoming reading moves skipData into lastSkipData and calls refreshUi.
 * refreshUi animates the count, sets the figure's frame speed from the difference between the two
 * readings, and once the reading is finished stops the source, saves the record locally and then
 * uploads it. Back presses are swallowed until the session is finished. Tearing down the view
 * stops the active source and removes its listener, and the share sheet captures a card view as a
 * bitmap for sharing.
 */
package com.mellenor.sport.ui.skipping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;

import app.binding.DialogShareSkipBinding;
import app.binding.SkipSportBinding;

import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.base.util.LogUtils;
import com.mellenor.base.util.GsonUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.base.util.VibrateUtils;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.device.bluetooth.DeviceManagerDelegateAdapter;
import com.mellenor.device.sensor.SensorSkipManager;
import com.mellenor.device.sensor.SkipResultListener;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.SkipRecordRO;
import com.mellenor.sport.bean.response.PlanVO;
import com.mellenor.sport.bean.response.SkipTodayVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.SkipRecord;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.dialog.FinishSheet;
import com.mellenor.sport.dialog.LoadingDialog;
import com.mellenor.sport.dialog.ShareSheetDialog;
import com.mellenor.sport.ui.plan.PlanPublishActivity;
import com.mellenor.sport.util.ShareUtils;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.view.FrameAnimation;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.sport.web.WebMaybeObserver;
import com.mellenor.sport.web.WebObserver;
import com.mellenor.view.Look;

import io.reactivex.rxjava3.annotations.NonNull;

import rx.RxSchedulers;

import model.SkipData;

import java.time.LocalDate;
import java.time.ZoneId;

import java.util.Collections;
import java.util.Date;
import java.util.Objects;

import event.ConfigEvent;

import app.api.DeviceApi;
import app.api.PlanApi;

import org.greenrobot.eventbus.EventBus;

public class SkippingFragment extends BaseBindingFragment<SkipSportBinding> {
    // fragment arguments
    private int source;
    private int type;
    private int goal;
    private int limit;
    /**
     * Count already done today before this session; the goal progress ring measures this session's
     * count against goal minus today.
     */
    private int today;

    /**
     * Latest reading, null until the first one arrives or until onDeviceSettingResult builds a
     * finished placeholder.
     */
    private SkipData skipData;
    /**
     * Previous reading, kept only to work out how many counts and how much time passed between two
     * updates.
     */
    private SkipData lastSkipData;
    /**
     * Set only after the local insert succeeds, so it carries the generated row id into
     * uploadSkipRecord.
     */
    private SkipRecord skipRecord;
    private ICDeviceManagerDelegate deviceDelegate;
    private SkipResultListener sensorListener;
    private PlanApi planApi;
    private DeviceApi skipApi;
    /**
     * Current count animation, kept so that a newer update can cancel a chain that is still
     * running.
     */
    private AnimatorSet animatorSet;
    
    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).init();
        Bundle arguments = getArguments();
        if (arguments != null) {
            source = arguments.getInt("arg_source", 0);
            type = arguments.getInt("arg_type", 0);
            goal = arguments.getInt("arg_goal", 0);
            limit = arguments.getInt("arg_limit", 0);
            today = arguments.getInt("arg_today", 0);
        }
        LogUtils.logDebug("Skipping Arguments : " + source + " | " + type + " | " + goal + " | " + limit);
        // A goal of 0 means the session has no target, so the goal box and ring are hidden and the
        // figure is centred instead of bottom-aligned.
        if (Objects.equals(goal, 0)) {
            getBinding().look.setScaleType(ImageView.ScaleType.FIT_CENTER);
            getBinding().goalBox.setVisibility(View.GONE);
            getBinding().goalAnim.setVisibility(View.GONE);
        } else {
            getBinding().look.setScaleType(ImageView.ScaleType.FIT_END);
            getBinding().goal.setText(String.valueOf(goal));
            // The ring starts full when today's earlier count already meets the goal, because
            // updateSkipCount only moves it while goal is above today.
            if (today >= goal) {
                getBinding().goalAnim.setProgress(1);
            } else {
                getBinding().goalAnim.setProgress(0);
            }
        }
        // Timed mode counts down, so before any reading arrives the display shows the whole limit.
        if (Objects.equals(type, 1)) {
            getBinding().time.setText(TimeFormatter.formatDuration(limit));
        }
        planApi = ApiClient.getInstance().create(PlanApi.class);
        skipApi = ApiClient.getInstance().create(DeviceApi.class);
        
        getBinding().finish.setOnClickListener(this::onFinishClick);
        getBinding().share.setOnClickListener(this::onShareClick);
    }
    
    @Override
    public void initData() {
        // Each of these two calls returns at once unless source matches it, so only one data
        // source is started.
        registerDeviceListener();
        startSensorMeasure();
        
        loadLookConfig();
        
        // The callback stays enabled, so every back press is consumed and the activity closes only
        // once a finished reading exists.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (skipData == null) {
                    return;
                }
                if (!skipData.isFinished()) {
                    return;
                }
                requireActivity().finish();
            }
        });
    }

    private void startSensorMeasure() {
        if (!Objects.equals(source, 1)) {
            return;
        }
        // The listener is kept in a field so onDestroyView can remove the same reference.
        SensorSkipManager.addListener(sensorListener = this::onSensorSkipData);
        int skipType = 0;
        ICConstant.ICSkipMode mode = null;
        // skipType is the mode's parameter: the time limit in timed mode, the goal in count mode,
        // and 0 in free mode.
        switch (type) {
            case 0:
                mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                break;
            case 1:
                mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                skipType = limit;
                break;
            case 2:
                mode = ICConstant.ICSkipMode.ICSkipModeCount;
                skipType = goal;
                break;
        }
        // Any type other than 0, 1 or 2 leaves mode null, so a toast is shown and the activity
        // closes without starting the sensor.
        if (mode == null) {
            ToastHelper.showToast(getContext(), getString(R.string.connect_init_fail));
            requireActivity().finish();
            return;
        }
        SensorSkipManager.startSkip(mode, skipType);
    }

    private void registerDeviceListener() {
        if (!Objects.equals(source, 0)) {
            return;
        }
        // Only onReceiveSkipData is overridden; the reading is converted with the device's MAC
        // address before the UI is refreshed.
        deviceDelegate = new DeviceManagerDelegateAdapter() {
            @Override
            public void onReceiveSkipData(ICDevice device, ICSkipData data) {
                LogUtils.logDebug("onReceiveSkipData: " + device.getMacAddr() + " | " + GsonUtils.getInstance().toJson(data));
                SkippingFragment.this.lastSkipData = SkippingFragment.this.skipData;
                SkippingFragment.this.skipData = SkipData.from(device.getMacAddr(), data);
                // A positive break count from the device is lowered by one, so 3 becomes 2, while
                // 0 stays 0.
                if (skipData.getBreakCount() > 0) {
                    skipData.setBreakCount(skipData.getBreakCount() - 1);
                }
                refreshUi();
            }
        };
        // The delegate is kept in a field so onDestroyView can remove it from
        // BluetoothDeviceManager.
        BluetoothDeviceManager.addDelegate(deviceDelegate);
    }

    private void loadLookConfig() {
        // A stored "look" value other than 0 selects that figure directly; 0, text that does not
        // parse, or a failed read falls back to the user's gender.
        DatabaseUtils.configDao().getConfigSingle("look")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        loadUserLook();
                    }
                    
                    @Override
                    public void onSuccess(@NonNull String s) {
                        int index = 0;
                        try {
                            index = Integer.parseInt(s);
                        } catch (NumberFormatException ignore) {
                            // index stays 0 and the user's look is loaded below
                        }
                        if (Objects.equals(index, 0)) {
                            loadUserLook();
                        } else {
                            getBinding().look.setLook(index);
                        }
                    }
                });
    }

    private void loadUserLook() {
        // Picks the figure from the stored user's gender code; if the user cannot be read, the
        // figure is left unchanged.
        DatabaseUtils.userDao().getUser()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebObserver<User>() {
                    @Override
                    public void onSuccess(@NonNull User user) {
                        Look look = Look.fromGenderCode(user.getGender());
                        getBinding().look.setLook(look);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Stops the figure animation before the base class tears the view down.
        getBinding().look.stop();
        super.onDestroyView();
        // connectDevice asks the device to stop skipping (source 0 only); its result is reported
        // to onDeviceSettingResult.
        connectDevice();
        if (deviceDelegate != null) {
            BluetoothDeviceManager.removeDelegate(deviceDelegate);
            deviceDelegate = null;
        }
        stopSensor();
        if (sensorListener != null) {
            SensorSkipManager.removeListener(sensorListener);
            sensorListener = null;
        }
        // Releases the share API instance held for this context.
        UMShareAPI.get(requireContext()).release();
    }

    private void connectDevice() {
        if (!Objects.equals(source, 0)) {
            return;
        }
        // The stop result is reported to onDeviceSettingResult, which builds a finished
        // placeholder if no reading ever arrived.
        BluetoothDeviceManager.stopSkip2(this::onDeviceSettingResult);
    }
    
    private void stopSensor() {
        if (!Objects.equals(source, 1)) {
            return;
        }
        // Only the sensor source is reset; the device source is stopped by connectDevice.
        SensorSkipManager.reset();
    }

    private void refreshUi() {
        if (skipData == null) {
            return;
        }
        updateSkipCount(skipData.getCount());
        getBinding().speed.setText(String.valueOf(skipData.getSpeed()));
        getBinding().cal.setText(String.valueOf(skipData.getCalories()));
        if (Objects.equals(type, 2)) {
            getBinding().goal.setText(String.valueOf(goal));
        }
        // The frame duration is picked from whole counts per time unit between readings, using
        // integer division: 6 counts over 2 gives 3 (default), 5 over 2 gives 2 (long), and an
        // unchanged time uses the raw count difference.
        if (lastSkipData != null) {
            int stepDif = skipData.getCount() - lastSkipData.getCount();
            int timeDif = skipData.getTime() - lastSkipData.getTime();
            if (stepDif > 0) {
                int speed;
                if (timeDif == 0) {
                    speed = stepDif;
                } else {
                    speed = stepDif / timeDif;
                }
                if (speed >= 5) {
                    getBinding().look.setDuration(FrameAnimation.DURATION_SHORT);
                } else if (speed == 4) {
                    getBinding().look.setDuration(FrameAnimation.DURATION_MEDIUM);
                } else if (speed == 3) {
                    getBinding().look.setDuration(FrameAnimation.DEFAULT_DURATION);
                } else if (speed == 2) {
                    getBinding().look.setDuration(FrameAnimation.DURATION_LONG);
                } else {
                    getBinding().look.setDuration(FrameAnimation.DURATION_LONGEST);
                }
                // The figure plays only when the count rose, using the same count difference.
                getBinding().look.play(stepDif);
            }
        }
        
        // Timed mode shows the time left, so a limit of 60 and an elapsed time of 45 shows 15;
        // other modes show the elapsed time.
        if (Objects.equals(type, 1)) {
            int time = limit - skipData.getTime();
            getBinding().time.setText(TimeFormatter.formatDuration(time));
        } else {
            getBinding().time.setText(TimeFormatter.formatDuration(skipData.getTime()));
        }
        
        // A finished reading stops the figure and the device, swaps the finish button for share,
        // saves the record, vibrates for 300 ms and posts ConfigEvent(400).
        if (skipData.isFinished()) {
            getBinding().look.stop();
            connectDevice();
            getBinding().finish.setVisibility(View.GONE);
            getBinding().share.setVisibility(View.VISIBLE);
            
            saveSkipRecord();
            VibrateUtils.vibrate(requireContext(), 300);
            EventBus.getDefault().post(new ConfigEvent(400));
        } else {
            getBinding().finish.setVisibility(View.VISIBLE);
            getBinding().share.setVisibility(View.GONE);
        }
    }

    private void updateSkipCount(int count) {
        // If the displayed text already equals the count, nothing is redrawn and the goal ring is
        // left as it is.
        if (Objects.equals(getBinding().count.getText().toString(), String.valueOf(count))) {
            return;
        }
        // The first reading, or a rise of at most one, is drawn once in the default 250 ms; larger
        // rises are stepped through one number at a time.
        if (lastSkipData == null || count - lastSkipData.getCount() <= 1) {
            animateSkipCount(count, 0, 0);
        } else {
            int step = count - lastSkipData.getCount();
            // The time between readings is spread over the steps with a floor of 250 ms: 4 counts
            // over a time difference of 2 gives 2*1000/4 = 500 ms each, and 10 counts gives 200,
            // raised to 250.
            int duration = (int) Math.max(250, (skipData.getTime() - lastSkipData.getTime()) * 1000L/step);
            animateSkipCount(count, duration, step);
        }
        // Progress is the count divided by what was left of the goal: with goal 100, today 40 and
        // count 30 the ring shows 0.5, and it is capped at 1; when today already meets the goal,
        // this step is skipped, which also avoids a zero divisor.
        if (goal > 0 && goal > today) {
            float progress = Math.min(count * 1f / (goal - today), 1);
            getBinding().goalAnim.setProgress(progress);
        }
    }
    
    
    /**
     * Runs as a chain in which each run shows count - step + 1 and starts the next with step - 1:
     * for count 10 and step 3 it shows 8, 9 and 10, then a final run with step 0 shows 10 again
     * and ends the chain.
     */
    private void animateSkipCount(int count, int duration, int step) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(getBinding().count, "alpha", 0f, 1f);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(getBinding().count, "translationY", 100f, 0f);
        // Listeners are removed before cancelling, because cancel also fires onAnimationEnd, which
        // would otherwise start the next step of the old chain.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, transAnim);
        // A duration of 0 means the single default fade of 250 ms.
        animatorSet.setDuration(duration > 0 ? duration : 250);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                int show = step > 0 ? count - step + 1 : count;
                getBinding().count.setText(String.valueOf(show));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (step > 0) {
                    animateSkipCount(count, duration, step - 1);
                }
            }
        });
        animatorSet.start();
    }

    private void onSensorSkipData(SkipData data) {
        // Sensor readings replace the current one as device readings do, but the break count is
        // left as received.
        LogUtils.logDebug("onReceiveSkipData: " + GsonUtils.getInstance().toJson(data));
        this.lastSkipData = this.skipData;
        this.skipData = data;
        refreshUi();
    }

    private void onFinishClick(View view) {
        showFinishDialog();
    }

    private void onShareClick(View view) {
        showShareDialog();
    }

    private void showFinishDialog() {
        FinishSheet finishSheet = new FinishSheet();
        finishSheet.setFinishListener(this::onFinishDialogResult);
        finishSheet.show(getChildFragmentManager(), "Finish");
    }
        
    private void onFinishDialogResult(DialogFragment bottomSheet) {
        // Stops whichever source is active; a device stop is later reported to
        // onDeviceSettingResult, and a sensor stop resets SensorSkipManager.
        if (Objects.equals(source, 0)) {
            connectDevice();
        } else if (Objects.equals(source, 1)) {
            stopSensor();
        }
        bottomSheet.dismiss();
    }

    private void showShareDialog() {
        DialogShareSkipBinding shareBinding = DialogShareSkipBinding.inflate(getLayoutInflater());
        // Without a reading, the card keeps its inflated placeholders.
        if (skipData != null) {
            shareBinding.count.setText(String.valueOf(skipData.getCount()));
            shareBinding.date.setText(LocalDate.now().toString());
            shareBinding.time.setText(TimeFormatter.formatDuration(skipData.getTime()));
            shareBinding.cal.setText(String.valueOf(skipData.getCalories()));
            shareBinding.speed.setText(String.valueOf(skipData.getSpeed()));
            shareBinding.continuous.setText(String.valueOf(skipData.getContinuous()));
            shareBinding.breakCount.setText(String.valueOf(skipData.getBreakCount()));
            shareBinding.look.setImageResource(getBinding().look.getLook().getIcon());
        }

        // The goal option is enabled only when the session has a nonzero goal.
        ShareSheetDialog shareSheet = new ShareSheetDialog(!Objects.equals(goal, 0));
        // The WeChat listener calls shareSkipResultSystem, which shares to Weixin; the moment
        // listener calls shareSkipResultWechat, which shares to the Weixin circle.
        shareSheet.setWeChatListener(dialog -> shareSkipResultSystem(shareBinding, shareSheet, dialog));
        shareSheet.setMomentListener(dialog -> shareSkipResultWechat(shareBinding, shareSheet, dialog));
        shareSheet.setGoalListener(dialog -> openPlanThenClose(dialog));
        shareSheet.setContentView(shareBinding.getRoot());
        shareSheet.show(getChildFragmentManager(), "Share");

        // Today's record is requested after the sheet is shown, and the plan-day line appears only
        // for a positive day count; on failure it stays hidden.
        skipApi.getTodayRecord()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<SkipTodayVO>() {
                    @Override
                    public void onSuccess(SkipTodayVO skipToday, Date rtutc) {
                        if (skipToday != null && skipToday.getPlanDays() != null && skipToday.getPlanDays() > 0) {
                            shareBinding.planClock.setText(getString(R.string.skipping_share_days, skipToday.getPlanDays()));
                            shareBinding.planClock.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }

    private void shareSkipResultSystem(DialogShareSkipBinding shareBinding, ShareSheetDialog shareSheet, DialogFragment bottomSheet) {
        // The share card is captured from its current view state, so any text filled in by then
        // appears in the image.
        Bitmap bitmap = ShareUtils.captureView(shareBinding.getRoot());
        ShareUtils.shareToWeixin(requireActivity(), bitmap, new ShareUtils.ShareCallback() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Once sharing returns a result, the server is notified of the share and the sheet
                // is closed.
                refreshSkipStats();
                shareSheet.dismiss();
            }
        });
    }

    private void shareSkipResultWechat(DialogShareSkipBinding shareBinding, ShareSheetDialog shareSheet, DialogFragment bottomSheet) {
        Bitmap bitmap = ShareUtils.captureView(shareBinding.getRoot());
        ShareUtils.shareToWeixinCircle(requireActivity(), bitmap, new ShareUtils.ShareCallback() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Same as the Weixin share, except the image goes to the Weixin circle.
                refreshSkipStats();
                shareSheet.dismiss();
            }
        });
    }

    private void openPlanThenClose(DialogFragment dialog) {
        // The plan check runs on its own, so the dialog closes at once without waiting for the
        // request.
        checkPlanStatus();
        dialog.dismiss();
    }

    private void checkPlanStatus() {
        LoadingDialog loading = new LoadingDialog(requireContext());
        loading.show();
        // doFinally closes the loading dialog whether the request succeeds or fails.
        planApi.getPlanProgress()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(loading::dismiss)
                .subscribe(new ResultObserver<PlanVO>() {
                    @Override
                    public void onSuccess(PlanVO serverPlan, Date rtutc) {
                        if (serverPlan == null) {
                            return;
                        }
                        LocalDate startDate = null;
                        try {
                            // LocalDate.parse accepts only the ISO yyyy-MM-dd form; any other
                            // value is logged and the check stops.
                            startDate = LocalDate.parse(serverPlan.getStartTime());
                        } catch (Exception exception) {
                            LogUtils.logException(exception, "Parse Plan Start Time Failed");
                        }
                        if (startDate == null) {
                            return;
                        }
                        // Time since midnight of the start date in the device's time zone; the
                        // plan screen opens only while this lies between 0 and days * 24 h, for
                        // example up to 604,800,000 ms for a 7-day plan.
                        long interval = System.currentTimeMillis() - startDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                        if (interval < 0 || interval > serverPlan.getDays() * 24 * 60 * 60 * 1000L) {
                            return;
                        }
                        // Plan in progress
                        PlanPublishActivity.start(requireContext(), serverPlan.getId());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }

    private void onDeviceSettingResult(ICConstant.ICSettingCallBackCode code) {
        LogUtils.logDebug("StopDevice " + code);
        // A stop that succeeds before any reading arrived creates a finished placeholder with the
        // last device and the mode, so refreshUi runs the finish path; if a reading exists,
        // nothing happens here.
        if (code == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess && skipData == null) {
            skipData = new SkipData();
            skipData.setDevice(BluetoothDeviceManager.getLastDevice());
            skipData.setFinished(true);
            switch (type) {
                case 0:
                    skipData.setMode(ICConstant.ICSkipMode.ICSkipModeFreedom);
                    break;
                case 1:
                    skipData.setMode(ICConstant.ICSkipMode.ICSkipModeTiming);
                    break;
                case 2:
                    skipData.setMode(ICConstant.ICSkipMode.ICSkipModeCount);
                    break;
            }
            refreshUi();
        }
    }

    private void saveSkipRecord() {
        // Nothing is stored without a reading or with a count of 0, which covers a placeholder
        // whose count is 0.
        if (skipData == null || skipData.getCount() == 0) {
            return;
        }
        SkipRecord record = SkipRecord.from(skipData);
        record.setUserId(UserSession.getUserId());
        // The local row is written first, so the upload can refer to its generated id.
        DatabaseUtils.skipRecordDao().insertRecord(record)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebMaybeObserver<Long>() {
                    @Override
                    public void onSuccess(@NonNull Long recordId) {
                        LogUtils.logDebug("Save Skip Record Success : " + record.toString());
                        skipRecord = record;
                        skipRecord.setId(recordId);
                        uploadSkipRecord();
                    }
                });
    }

    private void uploadSkipRecord() {
        if (skipRecord == null) {
            return;
        }
        // The server takes a list, so the one record is sent as a single-item list.
        SkipRecordRO.Record requestRecord = SkipRecordRO.Record.from(skipRecord);
        SkipRecordRO recordRO = new SkipRecordRO(Collections.singletonList(requestRecord));
        skipApi.setRecord(recordRO)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String message) {
                        LogUtils.logError("Upload Skipping Record Error : " + message);
                    }

                    @Override
                    public void onSuccess(Boolean success, Date rtutc) {
                        // After the request succeeds, the local row is marked as uploaded by id;
                        // on failure the error is only logged and the row is not marked.
                        DatabaseUtils.skipRecordDao().uploadSuccess(skipRecord.getId())
                                .compose(RxSchedulers.ioToMain())
                                .subscribe();
                    }
                });
    }

    private void refreshSkipStats() {
        // Tells the server a share took place; the result is ignored and errors are only logged.
        skipApi.shareRecord()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(result -> {},
                        throwable -> LogUtils.logDebug("refreshSkipStats : " + throwable.getMessage()));
    }

}
