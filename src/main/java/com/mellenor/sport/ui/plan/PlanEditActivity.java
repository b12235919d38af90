/*
 * Edits a single plan held in the shared `plan` field, which every listener updates before calling
 * refreshViews to redraw the form. initView wires the services, the image picker and the
 * listeners; initData builds the month and day grid and then posts loadPlan. loadPlan either
 * starts a blank plan when no id was passed or fetches the stored one, and then copies it into the
 * fields. The plan's status (0, 1 or 2) decides the action button's text, which fields are
 * enabled, and which confirmation onActionClick shows. A confirmation leads to a create or update
 * request, a quit request, or a local switch to status 2; a successful request posts
 * ConfigEvent(601) and closes the screen.
 */
package com.mellenor.sport.ui.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.PlanDayEmptyAdapter;
import com.mellenor.sport.bean.request.PlanSaveRO;
import com.mellenor.sport.bean.response.PlanShowVO;
import com.mellenor.sport.bean.response.PlanVO;
import com.mellenor.sport.dialog.LoadingDialog;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import rx.RxSchedulers;

import java.time.LocalDate;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.binding.DialogPlanGoalBinding;
import app.binding.PlanEditBinding;

import event.ConfigEvent;

import app.api.FileApi;
import app.api.PlanApi;

import watcher.TextWatcherAdapter;

import com.mellenor.base.view.SpaceItemDecoration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PlanEditActivity extends BaseBindingActivity<PlanEditBinding> {

    /**
     * The one mutable model for the screen. loadPlan replaces the whole object, so listeners must
     * read the field each time and not keep their own reference.
     */
    private PlanShowVO plan;

    private static final String ENTRY_ID = "entry_id";
    /**
     * 0 means create mode: getLongExtra falls back to 0 when start() launched the screen without
     * an id.
     */
    private long planId;

    /**
     * Built on first use in showDatePicker and reused on later opens, so its month and day lists
     * are fixed when it is first shown.
     */
    private OptionsPickerView<Integer> datePicker;
    private PlanApi planService;
    private FileApi fileService;

    private PlanDayEmptyAdapter dayAdapter;

    /**
     * Registered in initView because registerForActivityResult must be called before the activity
     * reaches the STARTED state.
     */
    private ActivityResultLauncher<Intent> imagePickerLauncher;

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(getString(R.string.skip_type_goal), true);
        ImmersionBar.with(this).titleBar(getBinding().toolbar).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();

        planId = getIntent().getLongExtra(ENTRY_ID, 0);

        // Placeholder so listeners that fire before loadPlan finishes have a non-null plan to
        // write to.
        plan = new PlanShowVO();

        planService = ApiClient.getInstance().create(PlanApi.class);
        fileService = ApiClient.getInstance().create(FileApi.class);

        imagePickerLauncher = registerImagePicker();

        getBinding().timeBox.setOnClickListener(this::onStartDateClick);
        getBinding().goalBox.setOnClickListener(this::onTargetClick);
        getBinding().openSwitch.setOnCheckedChangeListener(this::onOpenChanged);
        getBinding().coverBox.setOnClickListener(this::onCoverClick);
        // Passes false so only derived labels and the button state are redrawn. Passing true would
        // call setText on this same field from inside its own watcher.
        getBinding().title.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                if (plan == null) { return; }
                plan.setTitle(s.toString());
                refreshViews(false);
            }
        });
        getBinding().description.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                if (plan == null) { return; }
                plan.setContent(s.toString());
                refreshViews(false);
            }
        });
        getBinding().action.setOnClickListener(this::onActionClick);
    }

    @Override
    public void initData() {
        initViews();
        // Posted so the request and its loading dialog start only after the current setup work on
        // the main thread has finished.
        getBinding().getRoot().post(this::loadPlan);
    }

    /**
     * Shows the current year and a 12-column day grid, selects the current month, and scrolls the
     * month picker to it.
     */
    private void initViews() {
        getBinding().monthPicker.setOnCheckChangeListener((this::onMonthSelected));

        int year = LocalDate.now().getYear();
        getBinding().year.setText(String.valueOf(year));

        dayAdapter = new PlanDayEmptyAdapter();
        dayAdapter.setYear(year);
        dayAdapter.setMonth(1);
        dayAdapter.loadDays();
        getBinding().dayList.setAdapter(dayAdapter);
        getBinding().dayList.setLayoutManager(new GridLayoutManager(this, 12));
        getBinding().dayList.addItemDecoration(new SpaceItemDecoration(this, 12, 4));

        int month = LocalDate.now().getMonthValue();
        getBinding().monthPicker.setChecked(month);
        dayAdapter.setMonth(month);
        // Posted so the scroll runs after monthPicker has been laid out.
        getBinding().monthPicker.post(() -> updateMonthPickerExpand(month));
    }

    private void loadPlan() {
        // Create mode needs no request. refreshData is true so the form is filled from the empty
        // plan.
        if (planId == 0) {
            plan = new PlanShowVO();
            refreshViews(true);
            return;
        }
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // doFinally sits upstream of the observer, so it runs after onSuccess or onFailure has
        // replaced `plan`, and also when the lifecycle binding disposes the request. After a
        // failure the form is refilled from an empty plan.
        planService.getPlanDetail(planId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(() -> this.onLoadFinished(dialog))
                .subscribe(new ResultObserver<PlanVO>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        plan = new PlanShowVO();
                        ToastHelper.showToast(PlanEditActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(PlanVO data, Date createdAt) {
                        plan = PlanShowVO.from(data);
                    }
                });
    }

    /**
     * Declared with throws Throwable so the method reference fits Rx's Action interface in
     * doFinally.
     */
    private void onLoadFinished(LoadingDialog dialog) throws Throwable {
        dialog.dismiss();
        refreshViews(true);
    }

    private ActivityResultLauncher<Intent> registerImagePicker() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImagePicked);
    }

    /**
     * Uses only the first selected item. It prefers the compressed path, then the cropped path,
     * then the Android Q copy path. If all three are empty, nothing is uploaded.
     */
    private void onImagePicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(result.getData());
            if (list.size() > 0) {
                String path = null;
                LocalMedia image = list.get(0);
                if (!TextUtils.isEmpty(image.getCompressPath())) {
                    path = image.getCompressPath();
                } else if (!TextUtils.isEmpty(image.getCutPath())) {
                    path = image.getCutPath();
                } else if (!TextUtils.isEmpty(image.getAndroidQToPath())) {
                    path = image.getAndroidQToPath();
                }
                if (!TextUtils.isEmpty(path)) {
                    uploadCover(path);
                }
            }
        }
    }

    /**
     * Reloads the grid for the chosen month within the adapter's current year.
     */
    private void onMonthSelected(int month) {
        dayAdapter.setMonth(month);
        dayAdapter.loadDays();
    }

    private void updateMonthPickerExpand(int month) {
        // Months 7 to 12 scroll to the selected month; months 1 to 6 scroll to the start. For
        // example, October calls scrollToCurrent and March calls scrollToStart.
        if (month > 6) {
            getBinding().monthPicker.scrollToCurrent();
        } else {
            getBinding().monthPicker.scrollToStart();
        }
    }

    private void onStartDateClick(View v) {
        this.showDatePicker();
    }

    private void onTargetClick(View v) {
        showTargetDialog();
    }

    /**
     * Also fires when refreshViews(true) sets the switch from the loaded plan, which writes the
     * same value back into `plan`.
     */
    private void onOpenChanged(CompoundButton button, boolean checked) {
        if (checked) {
            getBinding().openContentBox.setVisibility(View.VISIBLE);
        } else {
            getBinding().openContentBox.setVisibility(View.GONE);
        }
        plan.setOpen(checked);
        refreshViews(false);
    }

    private void onCoverClick(View v) {
        // The cover box is not disabled by refreshViews at status 1, so picking a cover is blocked
        // here for that status.
        if (plan != null && plan.getStatus() == 1) {
            return;
        }
        MediaPreviewUtil.pickPlan(this, null, imagePickerLauncher);
    }

    /**
     * Status 0 confirms a create request. At status 1 the owner can unlock the plan for editing
     * and anyone else can quit it. Status 2 confirms an update, with a different hint when the
     * plan is open. Any other status does nothing.
     */
    private void onActionClick(View v) {
        if(plan.getStatus()==0){
            ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(
                    this, null, getString(R.string.plan_edit_create_hint));
            builder.setLeftButton(getString(R.string.cancel), ConfirmDialogBuilder::dismiss);
            builder.setRightButton(getString(R.string.confirm), this::onCreateConfirm);
            builder.build().show();
        }else if(plan.getStatus()==1){
            if (Objects.equals(plan.getUserId(), UserSession.getUserId())) {
                ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(
                        this, null, getString(R.string.plan_edit_change_hint));
                builder.setLeftButton(getString(R.string.cancel), ConfirmDialogBuilder::dismiss);
                builder.setRightButton(getString(R.string.confirm), this::onChangeConfirm);
                builder.build().show();
            }else{
                ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(
                        this, null, getString(R.string.plan_edit_quit_hint));
                builder.setLeftButton(getString(R.string.cancel), ConfirmDialogBuilder::dismiss);
                builder.setRightButton(getString(R.string.confirm), this::onQuitConfirm);
                builder.build().show();
            }
        }else if(plan.getStatus()==2){
            if(plan.isOpen()){
                ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(
                        this, null, getString(R.string.plan_edit_change_hint_2));
                builder.setLeftButton(getString(R.string.cancel), ConfirmDialogBuilder::dismiss);
                builder.setRightButton(getString(R.string.confirm), this::onOpenChangeConfirm);
                builder.build().show();
            }else{
                ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(
                        this, null, getString(R.string.plan_edit_save_hint));
                builder.setLeftButton(getString(R.string.cancel), ConfirmDialogBuilder::dismiss);
                builder.setRightButton(getString(R.string.confirm), this::onSaveConfirm);
                builder.build().show();
            }
        }
    }

    private void onCreateConfirm(ConfirmDialogBuilder builder) {
        builder.dismiss();
        savePlan(false);
    }

    private void onChangeConfirm(ConfirmDialogBuilder builder) {
        // Only local: status 2 makes refreshViews re-enable the fields and relabel the button.
        // Nothing is sent until the next confirmation.
        builder.dismiss();
        plan.setStatus(2);
        refreshViews(false);
    }

    private void onQuitConfirm(ConfirmDialogBuilder builder) {
        builder.dismiss();
        quitPlan();
    }

    /**
     * This path and onSaveConfirm both send an update. They differ only in which hint the user
     * confirmed.
     */
    private void onOpenChangeConfirm(ConfirmDialogBuilder builder) {
        builder.dismiss();
        savePlan(true);
    }

    private void onSaveConfirm(ConfirmDialogBuilder builder) {
        builder.dismiss();
        savePlan(true);
    }

    /**
     * Sends the file as multipart field "file" with the type image/jpg, whatever the real format
     * is. The response string becomes the plan's cover.
     */
    private void uploadCover(String path) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("image/jpg"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        fileService.uploadMoment(part)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(PlanEditActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(String data, Date createdAt) {
                        // The new cover is stored before refreshViews so checkComplete sees it
                        // when it enables the button.
                        plan.setCover(data);
                        refreshViews(false);
                        // Loaded here because refreshViews(false) does not redraw the cover image.
                        Glide.with(PlanEditActivity.this).load(plan.getCover()).into(getBinding().cover);
                        getBinding().coverHint.setVisibility(View.GONE);
                    }
                });
    }

    private void showDatePicker() {
        if (datePicker == null) {
            // Covers today plus the next 14 days. If today is 25 December, months is [12, 1] and
            // days is [[25..31], [1..8]].
            LocalDate now = LocalDate.now();
            // The next 15 days, grouped by month
            Map<Integer, List<LocalDate>> group = IntStream.range(0, 15)
                    .boxed()
                    .map(now::plusDays)
                    .collect(Collectors.groupingBy(LocalDate::getMonthValue));
            // In date order, so late in December the current month comes before January.
            List<Integer> months = group.keySet().stream()
                    .sorted(Comparator.comparing(month -> group.get(month).get(0)))
                    .collect(Collectors.toList());
            // Each entry lines up by index with months, so monthIndex selects both the month and
            // its day list.
            List<List<Integer>> days = months.stream()
                    .map(m -> collectDaysOfMonth(group, m))
                    .collect(Collectors.toList());
            // The picker reports indexes, and onDatePicked maps them back through the captured
            // months and days lists. The third index is always unused, because no third column is
            // supplied.
            datePicker = new OptionsPickerBuilder(this, (monthIndex, dayIndex, unusedIndex, view) ->
                    onDatePicked(months, days, monthIndex, dayIndex, unusedIndex, view))
                    .setLayoutRes(R.layout.dialog_picker_single, this::setupDatePickerView)
                    .isRestoreItem(true)
                    .isCenterLabel(true)
                    .setLabels(getString(R.string.month), getString(R.string.day), null)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            // Passing null as the third level gives a two-column month and day picker.
            datePicker.setPicker(months, days, null);
        }
        datePicker.show();
    }

    /**
     * Turns one month's dates into day-of-month numbers. A month missing from the map yields an
     * empty list.
     */
    private static List<Integer> collectDaysOfMonth(Map<Integer, List<LocalDate>> map, Integer month) {
        List<LocalDate> dates = map.get(month);
        if (dates == null) {
            dates = new ArrayList<>();
        }
        return dates.stream()
                .map(LocalDate::getDayOfMonth)
                .collect(Collectors.toList());
    }

    private void onDatePicked(List<Integer> months, List<List<Integer>> days, int monthIndex, int dayIndex, int unusedIndex, View view) {
        int month = months.get(monthIndex);
        int day = days.get(monthIndex).get(dayIndex);
        // Uses today's year. If today is 25 December and 3 January is picked, the result lies
        // before today, so the check below moves it into the next year. withMonth clamps today's
        // day to the new month's length, so the intermediate date is always valid before
        // withDayOfMonth is applied.
        LocalDate date = LocalDate.now().withMonth(month).withDayOfMonth(day);
        // A month earlier than the current one lies in the next year
        if (date.isBefore(LocalDate.now())) {
            date = date.plusYears(1);
        }
        plan.setStartDate(date);
        refreshViews(false);
    }

    /**
     * Customises the picker's own layout: it sets the title and hint and hooks up the confirm
     * button.
     */
    private void setupDatePickerView(View rootView) {
        TextView title = rootView.findViewById(R.id.picker_dialog_title);
        TextView hint = rootView.findViewById(R.id.picker_dialog_hint);
        title.setText(R.string.plan_start_date_dialog_title);
        hint.setText(R.string.plan_start_date_hint);

        TextView confirm = rootView.findViewById(R.id.picker_dialog_action_confirm);
        // The "submit" tag, together with the picker itself acting as the click listener, makes
        // this button act as the picker's confirm action.
        confirm.setTag("submit");
        // This layout callback can run while build() is still in progress, before datePicker is
        // assigned, so reading the field is deferred to a posted task.
        confirm.post(() -> this.bindConfirmClick(confirm));
    }

    private void bindConfirmClick(TextView textView) {
        textView.setOnClickListener(datePicker);
    }

    /**
     * Builds a new goal dialog on each call and fills it from the plan. A preset button is checked
     * only when the target equals one of the four preset values.
     */
    private void showTargetDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        DialogPlanGoalBinding binding = DialogPlanGoalBinding.inflate(getLayoutInflater());
        if (plan.getTarget() != null) {
            binding.goal.setText(String.valueOf(plan.getTarget()));
            if (plan.getTarget() == 5000) {
                binding.count5000.setChecked(true);
            }
            if (plan.getTarget() == 10000) {
                binding.count10000.setChecked(true);
            }
            if (plan.getTarget() == 50000) {
                binding.count50000.setChecked(true);
            }
            if (plan.getTarget() == 100000) {
                binding.count100000.setChecked(true);
            }
        }
        if (plan.getDays() != null) {
            binding.days.setText(String.valueOf(plan.getDays()));
        }
        // These listeners are attached after prefilling, so the initial setText and setChecked
        // calls above do not trigger them.
        binding.count5000.setOnCheckedChangeListener((button, checked) -> setGoal5000Text(binding, button, checked));
        binding.count10000.setOnCheckedChangeListener((button, checked) -> setGoal10000Text(binding, button, checked));
        binding.count50000.setOnCheckedChangeListener((button, checked) -> setGoal50000Text(binding, button, checked));
        binding.count100000.setOnCheckedChangeListener((button, checked) -> setGoal100000Text(binding, button, checked));
        // Typing a value that is not a preset clears the preset choice. Text written by a preset
        // button is itself a preset value, so it never clears its own check.
        binding.goal.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                String text = s.toString();
                if (!Objects.equals(text, "5000") &&
                        !Objects.equals(text, "10000") &&
                        !Objects.equals(text, "50000") &&
                        !Objects.equals(text, "100000")) {
                    binding.countGroup.clearCheck();
                }
            }
        });
        binding.action.setOnClickListener(v -> onGoalConfirm(binding, dialog, v));
        dialog.setContentView(binding.getRoot());
        dialog.show();
    }

    /**
     * Unchecked events are ignored, so switching between presets does not blank the text.
     */
    private static void setGoal5000Text(DialogPlanGoalBinding binding, CompoundButton button, boolean checked) {
        if (checked) {
            binding.goal.setText(String.valueOf(5000));
        }
    }

    private static void setGoal10000Text(DialogPlanGoalBinding binding, CompoundButton button, boolean checked) {
        if (checked) {
            binding.goal.setText(String.valueOf(10000));
        }
    }

    private static void setGoal50000Text(DialogPlanGoalBinding binding, CompoundButton button, boolean checked) {
        if (checked) {
            binding.goal.setText(String.valueOf(50000));
        }
    }

    private static void setGoal100000Text(DialogPlanGoalBinding binding, CompoundButton button, boolean checked) {
        if (checked) {
            binding.goal.setText(String.valueOf(100000));
        }
    }

    /**
     * A goal that is empty, unparseable or 0 is rejected. Days must parse to a value from 2 to
     * 365: "1" is rejected and "30" accepted, and unparseable text becomes 0 and fails. The plan
     * is written only after every check passes.
     */
    private void onGoalConfirm(DialogPlanGoalBinding binding, BottomSheetDialog dialog, View v) {
        int goal = 0;
        try {
            goal = Integer.parseInt(binding.goal.getText().toString());
        } catch (Exception e) {
        }
        if (goal == 0) {
            ToastHelper.showToast(this, getString(R.string.plan_edit_remind_goal));
            return;
        }
        if (TextUtils.isEmpty(binding.days.getText())) {
            ToastHelper.showToast(this, getString(R.string.plan_edit_remind_days));
            binding.days.requestFocus();
            return;
        }
        int days = 0;
        try {
            days = Integer.parseInt(binding.days.getText().toString());
        } catch (Exception e) {
        }
        if (days <= 1 || days > 365) {
            ToastHelper.showToast(this, getString(R.string.plan_edit_error_days));
            return;
        }
        dialog.dismiss();
        plan.setTarget(goal);
        plan.setDays(days);
        refreshViews(false);
    }

    /**
     * On a true result: shows a toast, posts ConfigEvent(601) and closes. On false: shows the
     * network failure toast.
     */
    private void quitPlan(){
        if(plan==null){return;}
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        planService.quitPlan(plan.getId())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(dialog::dismiss)
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(PlanEditActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(Boolean data, Date createdAt) {
                        if (data) {
                            ToastHelper.showToast(PlanEditActivity.this, getString(R.string.plan_edit_quit_success));
                            EventBus.getDefault().post(new ConfigEvent(601));
                            finish();
                        } else {
                            ToastHelper.showToast(PlanEditActivity.this, getString(R.string.network_failed));
                        }
                    }
                });
    }

    private void savePlan(boolean update) {
        // Start date, target and days are always required. Cover, title and description are
        // required only when the plan is open.
        if (plan.getStartDate() == null) {
            ToastHelper.showToast(this, getString(R.string.plan_edit_remind_date));
            return;
        }
        if (plan.getTarget() == null) {
            ToastHelper.showToast(this, getString(R.string.plan_edit_remind_goal));
            return;
        }
        if (plan.getDays() == null) {
            ToastHelper.showToast(this, getString(R.string.plan_edit_remind_days));
            return;
        }
        if(plan.isOpen()) {
            if (TextUtils.isEmpty(plan.getCover())) {
                ToastHelper.showToast(this, getString(R.string.plan_edit_remind_cover));
                return;
            }
            if (TextUtils.isEmpty(getBinding().title.getText())) {
                ToastHelper.showToast(this, getString(R.string.plan_edit_remind_title));
                return;
            }
            if (TextUtils.isEmpty(getBinding().description.getText())) {
                ToastHelper.showToast(this, getString(R.string.plan_edit_remind_remark));
                return;
            }
        }
        // Copied again from the fields so the request carries the current text even if a watcher
        // returned early.
        plan.setTitle(getBinding().title.getText().toString());
        plan.setContent(getBinding().description.getText().toString());
        PlanSaveRO ro = PlanSaveRO.from(plan);
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // An update expects the saved PlanVO and treats null as a failure. A create expects a
        // Boolean. On success both post ConfigEvent(601) and close the screen.
        if (update) {
            planService.updatePlan(ro)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.ioToMain())
                    .doFinally(dialog::dismiss)
                    .subscribe(new ResultObserver<PlanVO>() {
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastHelper.showToast(PlanEditActivity.this, msg);
                        }

                        @Override
                        public void onSuccess(PlanVO data, Date createdAt) {
                            if (data == null) {
                                ToastHelper.showToast(PlanEditActivity.this, getString(R.string.network_failed));
                                return;
                            }
                            ToastHelper.showToast(PlanEditActivity.this, getString(R.string.plan_edit_save_success));
                            EventBus.getDefault().post(new ConfigEvent(601));
                            finish();
                        }
                    });
        } else {
            planService.savePlan(ro)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.ioToMain())
                    .doFinally(dialog::dismiss)
                    .subscribe(new ResultObserver<Boolean>() {
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastHelper.showToast(PlanEditActivity.this, msg);
                        }

                        @Override
                        public void onSuccess(Boolean data, Date createdAt) {
                            if (data) {
                                ToastHelper.showToast(PlanEditActivity.this, getString(R.string.plan_edit_create_success));
                                EventBus.getDefault().post(new ConfigEvent(601));
                                finish();
                            } else {
                                ToastHelper.showToast(PlanEditActivity.this, getString(R.string.network_failed));
                            }
                        }
                    });
        }


    }

    /**
     * refreshData true copies the plan into the editable fields, the switch and the cover, and is
     * used only after loading. false redraws only derived labels, the lock state and the button.
     */
    private void refreshViews(boolean refreshData) {
        if (plan == null) {
            return;
        }
        if (plan.getStartDate() != null) {
            int month = plan.getStartDate().getMonthValue();
            int day = plan.getStartDate().getDayOfMonth();
            String text = month + getString(R.string.month) + day + getString(R.string.day);
            getBinding().time.setText(text);

            // The year label and the grid follow the start date's year. The range is marked only
            // once the day count is known.
            getBinding().year.setText(String.valueOf(plan.getStartDate().getYear()));
            dayAdapter.setYear(plan.getStartDate().getYear());
            if (plan.getDays() != null) {
                dayAdapter.setRange(plan.getStartDate(), plan.getDays());
                dayAdapter.loadDays();
            }
        }
        if (plan.getTarget() != null) {
            getBinding().goal.setText(TimeFormatter.formatNumberWithUnit(this, plan.getTarget()));
        }
        if (refreshData) {
            getBinding().openSwitch.setChecked(plan.isOpen());
            getBinding().title.setText(plan.getTitle());
            getBinding().description.setText(plan.getContent());
            if (!TextUtils.isEmpty(plan.getCover())) {
                Glide.with(this).load(plan.getCover()).error(R.drawable.plan_default_bg).into(getBinding().cover);
                getBinding().coverHint.setVisibility(View.GONE);
            } else {
                getBinding().coverHint.setVisibility(View.VISIBLE);
            }
        }
        if (plan.getStartDate() == null || plan.getTarget() == null || plan.getDays() == null) {
            getBinding().daysBox.setVisibility(View.GONE);
        } else {
            getBinding().daysBox.setVisibility(View.VISIBLE);
            int startMonth = plan.getStartDate().getMonthValue();
            int startDay = plan.getStartDate().getDayOfMonth();
            // The start day counts as day one. A start of 30 March with 5 days ends on 3 April.
            LocalDate endDate = plan.getStartDate().plusDays(plan.getDays() - 1);
            int endMonth = endDate.getMonthValue();
            int endDay = endDate.getDayOfMonth();
            String text = String.format(Locale.getDefault(), getString(R.string.plan_edit_show_goal), startMonth, startDay, endMonth, endDay, plan.getDays());
            getBinding().days.setText(text);
        }
        // Status 1 locks the fields and status 2 unlocks them. Status 0 leaves their enabled state
        // as it is.
        if(plan.getStatus()==0){
            getBinding().action.setText(R.string.plan_edit_action_create);
        }else if(plan.getStatus()==1){
            if (Objects.equals(plan.getUserId(), UserSession.getUserId())) {
                getBinding().action.setText(R.string.plan_edit_action_change_plan);
            }else{
                getBinding().action.setText(R.string.quit);
            }
            getBinding().timeBox.setEnabled(false);
            getBinding().goalBox.setEnabled(false);
            getBinding().openSwitch.setEnabled(false);
            getBinding().title.setEnabled(false);
            getBinding().description.setEnabled(false);
        }else if(plan.getStatus()==2){
            getBinding().action.setText(R.string.change);
            getBinding().timeBox.setEnabled(true);
            getBinding().goalBox.setEnabled(true);
            getBinding().openSwitch.setEnabled(true);
            getBinding().title.setEnabled(true);
            getBinding().description.setEnabled(true);
        }
        // The button's enabled state comes from checkComplete on the plan, independent of the
        // status branch above.
        getBinding().action.setEnabled(plan.checkComplete());
    }

    /**
     * Starts in create mode, because no id extra is passed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PlanEditActivity.class));
    }

    /**
     * Passes the plan id, which makes loadPlan fetch that plan's details.
     */
    public static void startForEdit(Context context, long planId) {
        Intent intent = new Intent(context, PlanEditActivity.class);
        intent.putExtra(ENTRY_ID, planId);
        context.startActivity(intent);
    }
}
