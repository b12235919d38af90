package com.mellenor.sport.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseRefreshActivity;
import com.mellenor.base.util.LogUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.base.view.SpaceItemDecoration;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.PlanContentAdapter;
import com.mellenor.sport.adapter.PlanDayCountAdapter;
import com.mellenor.sport.adapter.PlanMediaAdapter;
import com.mellenor.sport.adapter.PlanMemberIntroAdapter;
import com.mellenor.sport.bean.response.PlanContentVO;
import com.mellenor.sport.bean.response.PlanJoinVO;
import com.mellenor.sport.bean.response.PlanMemberVO;
import com.mellenor.sport.bean.response.PlanVO;
import com.mellenor.sport.bean.response.SkipTodayVO;
import com.mellenor.sport.dialog.LoadingDialog;
import com.mellenor.sport.dialog.TextActionSheet;
import com.mellenor.sport.ui.skipping.SkippingActivity;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.ResultObserver;

import app.api.DeviceApi;
import app.api.PlanApi;
import app.binding.DialogPlanChangeBinding;
import app.binding.DialogPlanTaskBinding;
import app.binding.PlanDetailBinding;
import utils.DensityUtils;
import event.ConfigEvent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import rx.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import java.util.stream.Collectors;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanDetailActivity extends BaseRefreshActivity<PlanDetailBinding> {

    public static final String EXTRA_ENTRY_ID = "entry_id";
    public static final String EXTRA_SHOW_CHANGE = "entry_show_change";

    private PlanApi planApi;
    private DeviceApi skipApi;

    private long planId;

    private PlanVO plan;
    private PlanJoinVO join;

    private PlanContentAdapter contentAdapter;

    private int dailyTarget;
    private boolean showChangeOnLoad;

    private PlanMediaAdapter otherMediaAdapter;
    private PlanContentVO otherContent;
    private PlanDayCountAdapter otherDayCountAdapter;

    private PlanMediaAdapter ownMediaAdapter;
    private PlanContentVO ownContent;
    private PlanDayCountAdapter ownDayCountAdapter;

    private boolean skipPrompted;

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .titleBar(getBinding().toolbar)
                .init();
        EventBus.getDefault().register(this);

        // planId defaults to 0 when the extra is missing.
        planId = getIntent().getLongExtra(EXTRA_ENTRY_ID, 0);
        showChangeOnLoad = getIntent().getBooleanExtra(EXTRA_SHOW_CHANGE, false);

        planApi = ApiClient.getInstance().create(PlanApi.class);
        skipApi = ApiClient.getInstance().create(DeviceApi.class);

        getBinding().action.setOnClickListener(this::onJoinClick);
        getBinding().peopleBox.setOnClickListener(this::onMembersClick);

        setupRecyclerViews();
    }

    @Override
    public void initData() {
        // Posted so the refresh starts after the layout is attached; the refresh then runs
        // onRefresh.
        getBinding().getRoot().post(this::startRefresh);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadContent(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPlanDetail();
        loadMembers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanChanged(ConfigEvent event) {
        // Events 600 and 400 start a full reload of this screen.
        if (event.getCode() == 600 || event.getCode() == 400) {
            getRefreshLayout().autoRefresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is shown to the plan owner (change) or to a member with their own entry (quit).
        boolean canChange = plan != null && Objects.equals(plan.getUserId(), UserSession.getUserId());
        boolean canQuit = ownContent != null;
        if (canChange || canQuit) {
            getMenuInflater().inflate(R.menu.menu_more_white, menu);
        } else {
            menu.clear();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_more) {
            // The owner sees only the change action, even if they also have an entry.
            if (plan != null && Objects.equals(plan.getUserId(), UserSession.getUserId())) {
                TextActionSheet sheet = new TextActionSheet(getString(R.string.plan_action_change));
                sheet.setActionListener(this::onChangePlan);
                sheet.show(getSupportFragmentManager(), "ActionDialog");
            } else if (ownContent != null) {
                TextActionSheet sheet = new TextActionSheet(getString(R.string.plan_action_quit));
                sheet.setActionListener(this::onQuitPrompt);
                sheet.show(getSupportFragmentManager(), "ActionDialog");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startRefresh() {
        getBinding().refreshLayout.autoRefresh();
    }

    private void loadPlanDetail() {
        planApi.getPlanDetail(planId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(this::refreshAll)
                .subscribe(new ResultObserver<PlanVO>() {
                    @Override
                    public void onSuccess(PlanVO data, Date time) {
                        if (data == null) {
                            ToastHelper.showToast(PlanDetailActivity.this, getString(R.string.network_failed));
                            return;
                        }
                        plan = data;
                        setupToolbar(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle(), true);
                        if (!TextUtils.isEmpty(data.getCover())) {
                            Glide.with(PlanDetailActivity.this)
                                    .load(data.getCover())
                                    .into(getBinding().cover);
                        } else {
                            Glide.with(PlanDetailActivity.this)
                                    .load(R.drawable.plan_default_bg)
                                    .into(getBinding().cover);
                        }
                        getBinding().description.setText(data.getContent());
                        getBinding().days.setText(String.valueOf(data.getDays()));
                        getBinding().targetNumber.setText(TimeFormatter.formatNumberWithUnit(PlanDetailActivity.this, data.getTargetNumber()));
                        // Integer split of the total target across the plan's days, e.g. 1000 over
                        // 7 days gives 142; zero days gives 0 to avoid division by zero.
                        dailyTarget = data.getDays() > 0 ? data.getTargetNumber() / data.getDays() : 0;
                        // The adapters may not exist yet on the first load; each one also reads
                        // dailyTarget when it is created.
                        if (contentAdapter != null) {
                            contentAdapter.setGoal(dailyTarget);
                        }
                        if (otherDayCountAdapter != null) {
                            otherDayCountAdapter.setGoal(dailyTarget);
                        }
                        if (ownDayCountAdapter != null) {
                            ownDayCountAdapter.setGoal(dailyTarget);
                        }
                        if (Objects.equals(data.getUserId(), UserSession.getUserId())) {
                            getBinding().peopleBox.setVisibility(plan.isOpen() ? View.VISIBLE : View.GONE);
                            invalidateOptionsMenu();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(PlanDetailActivity.this, msg);
                    }
                });
    }

    private void loadMembers() {
        planApi.getPlanMembers(planId, 1, 8)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Page<PlanMemberVO>>() {

                    private String headOf(PlanMemberVO vo) throws Throwable {
                        // A missing avatar becomes an empty string so the list holds no nulls.
                        return TextUtils.isEmpty(vo.getHead()) ? "" : vo.getHead();
                    }

                    @Override
                    public void onSuccess(Page<PlanMemberVO> data, Date time) {
                        if (data == null) return;
                        // The count shows the server total, while the grid shows at most the 8
                        // requested members.
                        getBinding().memberCount.setText(String.format(getString(R.string.plan_detail_member_count), data.getTotal()));
                        if (data.getData() == null || data.getData().size() <= 0) {
                            // No data
                        } else {
                            List<String> urls = Observable.fromIterable(data.getData())
                                    .map(vo -> headOf(vo))
                                    .toList().blockingGet();
                            PlanMemberIntroAdapter adapter = new PlanMemberIntroAdapter();
                            adapter.setList(urls);
                            getBinding().memberGrid.setAdapter(adapter);
                            getBinding().memberGrid.setLayoutManager(new GridLayoutManager(PlanDetailActivity.this, 8));
                            // Added only once so repeated member loads do not stack spacing.
                            if (getBinding().memberGrid.getItemDecorationCount() == 0) {
                                getBinding().memberGrid.addItemDecoration(new SpaceItemDecoration(8, DensityUtils.dpToPx(PlanDetailActivity.this, 4.0F), false));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(PlanDetailActivity.this, msg);
                    }
                });
    }

    /**
     * Runs when the detail request ends, whether it succeeded or not, so join state and content
     * are loaded after the plan.
     */
    private void refreshAll() throws Throwable {
        stopLoadMore();
        loadJoinState();
        loadContent(true);

        // The change sheet is shown at most once per launch, then the flag is cleared so later
        // refreshes skip it.
        if (showChangeOnLoad) {
            showChangeSheet();
            showChangeOnLoad = false;
        }
    }

    private void loadJoinState() {
        planApi.getJoinedPlan(planId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<PlanJoinVO>() {
                    @Override
                    public void onSuccess(PlanJoinVO data, Date time) {
                        join = data;
                        // Status 3 on either the join state or the plan hides the action button;
                        // the plan check comes last so it overrides the join branch.
                        if (data == null || data.getStatus() == 3) {
                            getBinding().action.setVisibility(View.GONE);
                        } else {
                            getBinding().action.setVisibility(View.VISIBLE);
                            if (data.isJoin()) {
                                getBinding().action.setText(R.string.plan_action_publish);
                            } else {
                                getBinding().action.setText(R.string.plan_action_join);
                            }
                        }
                        if (plan != null && plan.getStatus() == 3) {
                            getBinding().action.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        getBinding().action.setVisibility(View.GONE);
                    }
                });
    }

    private void loadContent(boolean refresh) {
        // A refresh always restarts from page 1; load-more asks for the page after the adapter's
        // current one.
        Page<PlanContentVO> page = refresh ? null : contentAdapter.getPage();
        if (page == null) {
            page = new Page<>();
            page.setPageNum(0);
        }
        planApi.getClockList(planId, page.getPageNum() + 1, 10)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(() -> onContentRefreshDone(refresh))
                .subscribe(new ResultObserver<Page<PlanContentVO>>() {
                    @Override
                    public void onSuccess(Page<PlanContentVO> data, Date time) {
                        if (data == null) return;
                        if (data.getData() != null && data.getData().size() != 0) {
                            // Only the first page carries the highlighted entries; later pages go
                            // straight into the list.
                            if (data.getPageNum() == 1) {
                                // The first item is either the current user's own entry or another
                                // user's entry, which is then followed by the user's own entry if
                                // present. Each one shown in its own box is removed so it does not
                                // appear twice in the list.
                                PlanContentVO vo = data.getData().get(0);
                                if (Objects.equals(vo.getUserId(), UserSession.getUserId())) {
                                    otherContent = null;
                                    ownContent = vo;
                                    bindOwnContent(ownContent);
                                    data.getData().remove(0);
                                } else {
                                    otherContent = vo;
                                    bindOtherContent(otherContent);
                                    data.getData().remove(0);
                                    // Cleared before looking at the second item, so a user who has
                                    // no entry on this page ends with no own box.
                                    ownContent = null;

                                    if (data.getData().size() > 0) {
                                        vo = data.getData().get(0);
                                        if (Objects.equals(vo.getUserId(), UserSession.getUserId())) {
                                            ownContent = vo;
                                            bindOwnContent(ownContent);
                                            data.getData().remove(0);
                                        }
                                    }
                                }
                            }

                            contentAdapter.loadPage(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(PlanDetailActivity.this, msg);
                    }
                });
    }

    private void setupRecyclerViews() {
        contentAdapter = new PlanContentAdapter(this);
        getBinding().joinList.setAdapter(contentAdapter);
        getBinding().joinList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contentAdapter.setEmptyView(R.layout.list_empty);

        otherMediaAdapter = new PlanMediaAdapter();
        otherMediaAdapter.addChildClickViewIds(R.id.cover);
        otherMediaAdapter.setOnItemChildClickListener(this::onOtherMediaClick);
        getBinding().creatorBox.mediaList.setAdapter(otherMediaAdapter);
        getBinding().creatorBox.mediaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding().creatorBox.mediaList.addItemDecoration(new SpaceItemDecoration(BaseApplication.getInstance(), 0, 4));

        ownMediaAdapter = new PlanMediaAdapter();
        ownMediaAdapter.addChildClickViewIds(R.id.cover);
        ownMediaAdapter.setOnItemChildClickListener(this::onOwnMediaClick);
        getBinding().mineBox.mediaList.setAdapter(ownMediaAdapter);
        getBinding().mineBox.mediaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding().mineBox.mediaList.addItemDecoration(new SpaceItemDecoration(BaseApplication.getInstance(), 0, 4));
    }

    /**
     * Refresh and load-more each stop their own indicator once the content request ends.
     */
    private void onContentRefreshDone(boolean refresh) throws Throwable {
        if (refresh) {
            stopRefresh();
        } else {
            stopLoadMore();
        }

        // The box visibility and menu are updated only after a refresh, since only page 1 sets
        // otherContent and ownContent.
        if (refresh) {
            if (otherContent == null) {
                getBinding().infoBox.setVisibility(View.GONE);
                getBinding().creatorBox.getRoot().setVisibility(View.GONE);
            } else {
                getBinding().infoBox.setVisibility(View.VISIBLE);
                getBinding().creatorBox.getRoot().setVisibility(View.VISIBLE);
            }

            if (ownContent == null) {
                getBinding().mineBox.getRoot().setVisibility(View.GONE);
                getBinding().mineBoxTitle.setVisibility(View.GONE);
            } else {
                getBinding().mineBox.getRoot().setVisibility(View.VISIBLE);
                getBinding().mineBoxTitle.setVisibility(View.VISIBLE);

                // The prompt only makes sense once the user's own entry exists.
                showSkipPrompt();
            }

            invalidateOptionsMenu();
        }
    }

    private void onOtherMediaClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cover) {
            PlanContentVO.Clock vo = otherMediaAdapter.getItem(position);
            if (Objects.equals(vo.getAttachmentType(), "1")) {
                MediaPreviewUtil.previewImageUrlsWithUser(this, null,
                        Collections.singletonList(vo.getAttachmentUrl()), 0, otherContent.getUserId());
            } else if (Objects.equals(vo.getAttachmentType(), "2")) {
                MediaPreviewUtil.previewVideoWithUser(this, null, vo.getAttachmentUrl(), otherContent.getUserId());
            }
        }
    }

    private void onOwnMediaClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cover) {
            PlanContentVO.Clock vo = ownMediaAdapter.getItem(position);
            if (Objects.equals(vo.getAttachmentType(), "1")) {
                MediaPreviewUtil.previewImageUrlsWithUser(this, null,
                        Collections.singletonList(vo.getAttachmentUrl()), 0, ownContent.getUserId());
            } else if (Objects.equals(vo.getAttachmentType(), "2")) {
                MediaPreviewUtil.previewVideoWithUser(this, null, vo.getAttachmentUrl(), ownContent.getUserId());
            }
        }
    }

    private void onJoinClick(View v) {
        // Does nothing until the join state has loaded.
        if (join == null) return;
        if (join.isJoin()) {
            PlanPublishActivity.start(this, planId);
        } else {
            joinPlan();
        }
    }

    private void onMembersClick(View v) {
        if (plan != null) PlanMemberActivity.start(this, planId);
    }

    private void onChangePlan(DialogFragment fragment) {
        fragment.dismiss();
        PlanEditActivity.startForEdit(this, plan.getId());
    }

    private void showChangeSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        DialogPlanChangeBinding binding = DialogPlanChangeBinding.inflate(getLayoutInflater());

        if (plan != null) {
            binding.days.setText(String.valueOf(plan.getDays()));
            binding.targetNumber.setText(TimeFormatter.formatNumberWithUnit(this, plan.getTargetNumber()));
        }

        binding.actionQuit.setOnClickListener(v -> onSheetQuitClick(sheet, v));
        binding.actionJoin.setOnClickListener(v -> onSheetJoinClick(sheet, v));

        sheet.setContentView(binding.getRoot());
        sheet.show();
    }

    private void onSheetQuitClick(BottomSheetDialog sheet, View v) {
        sheet.dismiss();
        quitPlan();
    }

    private void onSheetJoinClick(BottomSheetDialog sheet, View v) {
        sheet.dismiss();
        joinPlan();
    }

    private void onQuitPrompt(DialogFragment fragment) {
        fragment.dismiss();
        ConfirmDialogBuilder dialog = ConfirmDialogBuilder.create(this, null,
                getString(R.string.plan_quit_hint));
        dialog.setLeftButton(getString(R.string.cancel), ConfirmDialogBuilder::dismiss);
        dialog.setRightButton(getString(R.string.confirm), this::confirmQuit);
        dialog.build().show();
    }

    private void confirmQuit(ConfirmDialogBuilder dialog) {
        dialog.dismiss();
        quitPlan();
    }

    private void quitPlan() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        planApi.quitPlan(planId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(dialog::dismiss)
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, Date time) {
                        if (data) {
                            ToastHelper.showToast(PlanDetailActivity.this, getString(R.string.plan_edit_quit_success));
                            loadMembers();
                            loadContent(true);
                            loadJoinState();
                            // Code 601 tells other screens the user's membership changed.
                            EventBus.getDefault().post(new ConfigEvent(601));
                        } else {
                            ToastHelper.showToast(PlanDetailActivity.this, getString(R.string.network_failed));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(PlanDetailActivity.this, msg);
                    }
                });
    }

    private void joinPlan() {
        planApi.joinPlan(planId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, Date time) {
                        if (data) {
                            loadMembers();
                            loadContent(true);
                            loadJoinState();
                            // Code 601 tells other screens the user's membership changed.
                            EventBus.getDefault().post(new ConfigEvent(601));
                        } else {
                            ToastHelper.showToast(PlanDetailActivity.this, getString(R.string.network_failed));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(PlanDetailActivity.this, msg);
                    }
                });
    }

    /**
     * Shown at most once per activity, and only for a plan with status 2 that is also the user's
     * current plan.
     */
    private void showSkipPrompt() {
        if (skipPrompted) return;
        if (plan.getStatus() != 2) return;

        planApi.getPlanProgress()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<PlanVO>() {
                    @Override
                    public void onSuccess(PlanVO data, Date time) {
                        if (data == null) return;
                        // Skips the prompt when the user's current plan is a different one.
                        if (!Objects.equals(data.getId(), plan.getId())) return;
                        if (data.getStatus() != 2) return;
                        skipApi.getTodayRecord()
                                .compose(bindToLifecycle())
                                .compose(RxSchedulers.ioToMain())
                                .subscribe(new ResultObserver<SkipTodayVO>() {
                                    @Override
                                    public void onSuccess(SkipTodayVO data, Date time) {
                                        if (data == null) return;
                                        if (data.getTargetNumber() != null && data.getNumber() != null) {
                                            // Remaining count for today, e.g. target 500 with 320
                                            // done gives 180; zero or less shows no sheet.
                                            int remainCount = data.getTargetNumber() - data.getNumber();
                                            if (remainCount > 0) {
                                                BottomSheetDialog sheet = new BottomSheetDialog(PlanDetailActivity.this);
                                                DialogPlanTaskBinding binding = DialogPlanTaskBinding.inflate(getLayoutInflater());
                                                binding.number.setText(String.valueOf(remainCount));
                                                binding.action.setOnClickListener(v -> onSkipAction(sheet, data, v));
                                                sheet.setContentView(binding.getRoot());
                                                sheet.show();
                                            }
                                            // The flag is set even when nothing is left to do, so
                                            // later refreshes do not ask again.
                                            skipPrompted = true;
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        // never mind
                                    }

                                    private void onSkipAction(BottomSheetDialog sheet, SkipTodayVO data, View v) {
                                        sheet.dismiss();

                                        SkippingActivity.startGoal(PlanDetailActivity.this,
                                                data.getTargetNumber(),
                                                data.getNumber());
                                    }
                                });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // never mind
                    }
                });
    }

    private void bindOtherContent(PlanContentVO content) {
        // -- User info
        Glide.with(this)
                .load(content.getHead())
                .apply(DefaultImagePicker.avatarOptions())
                .into(getBinding().creatorBox.avatar);

        getBinding().creatorBox.nickname.setText(content.getNick());
        getBinding().creatorBox.publishTime.setText(TimeFormatter.formatDateRange(this, content.getStartTime(), content.getOverTime()));

        // -- User data
        int averageBpm = 0, highBpm = 0, sportTime = 0, skipCount = 0, calorie = 0;
        if (content.getDayRecord() != null && content.getDayRecord().size() > 0) {
            for (PlanContentVO.Record record : content.getDayRecord()) {
                // Heart rates take the highest day value; time, count and calories are summed over
                // all days.
                averageBpm = Math.max(averageBpm, record.getAverageBpm());
                highBpm = Math.max(highBpm, record.getHighBpm());
                sportTime += record.getSportTime();
                skipCount += record.getNumber();
                calorie += record.getCalorie();
            }
            otherMediaAdapter.setList(content.getClock());
        }
        String url = null;
        if (content.getClock() != null && content.getClock().size() > 0) {
            url = content.getClock().get(0).getCartoonUrl();
        }
        Glide.with(this)
                .load(url)
                .apply(DefaultImagePicker.cartoonOptions())
                .into(getBinding().creatorBox.look);

        getBinding().creatorBox.speedAvg.setText(String.valueOf(averageBpm));
        getBinding().creatorBox.speedMax.setText(String.valueOf(highBpm));
        getBinding().creatorBox.time.setText(TimeFormatter.formatDuration(sportTime));
        // Counts above 10000 are shown in units of ten thousand, e.g. 25000 gives 2.5.
        if (skipCount > 10000) {
            getBinding().creatorBox.number.setText(TimeFormatter.formatFloat(skipCount * 1f / 10000));
            getBinding().creatorBox.numberUnit.setText(R.string.unit_number_wan);
        } else {
            getBinding().creatorBox.number.setText(String.valueOf(skipCount));
            getBinding().creatorBox.numberUnit.setText(R.string.unit_number);
        }
        // Calories above 1000 are shown in thousands, e.g. 2500 gives 2.5.
        if (calorie > 1000) {
            getBinding().creatorBox.calorie.setText(TimeFormatter.formatFloat(calorie * 1f / 1000));
            getBinding().creatorBox.calUnit.setText(R.string.unit_cal_thousand);
        } else {
            getBinding().creatorBox.calorie.setText(String.valueOf(calorie));
            getBinding().creatorBox.calUnit.setText(R.string.unit_cal);
        }

        otherDayCountAdapter = new PlanDayCountAdapter();
        otherDayCountAdapter.setGoal(dailyTarget);
        if (content.getDayRecord() != null && content.getDayRecord().size() > 0) {
            LocalDate start, end, now = LocalDate.now();
            // If either date fails to parse, both are nulled and the day strip stays empty rather
            // than half built.
            try {
                start = LocalDate.parse(content.getStartTime());
                end = LocalDate.parse(content.getOverTime());
            } catch (Exception exp) {
                start = null;
                end = null;
            }
            if (start != null && end != null) {
                // The strip stops at today for a plan still running, so future days get no empty
                // cells.
                if (now.isBefore(end)) {
                    end = now;
                }
                LogUtils.logDebug("start date " + start + " | end date " + end);
                // Inclusive day span: start 2024-03-01 to end 2024-03-05 gives 4 + 1 = 5 cells,
                // one per calendar day. A start after the end gives no cells.
                int dayCount = Math.max(0, (int) ChronoUnit.DAYS.between(start, end) + 1);

                // Keyed by record date string; if two records share a date the first one wins, so
                // duplicates never throw from toMap.
                Map<String, PlanContentVO.Record> map = content.getDayRecord().stream()
                        .collect(Collectors.toMap(PlanContentVO.Record::getRecordTime, record -> record, (a, b) -> a));

                LocalDate finalStart = start;
                // Builds one record per day from start; days with no server record get a
                // placeholder with number 0 so the strip has no gaps.
                List<PlanContentVO.Record> countList = Observable.range(0, dayCount)
                        .map(i -> {
                            String date = finalStart.plusDays(i).toString();
                            PlanContentVO.Record record = map.get(date);
                            if (record == null) {
                                record = new PlanContentVO.Record();
                                record.setRecordTime(date);
                                record.setNumber(0);
                            }
                            return record;
                        }).toList().blockingGet();
                otherDayCountAdapter.setList(countList);
            }
        }
        getBinding().creatorBox.dayList.setAdapter(otherDayCountAdapter);
        getBinding().creatorBox.dayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Added only once because the same list is rebound on every refresh.
        if (getBinding().creatorBox.dayList.getItemDecorationCount() == 0) {
            getBinding().creatorBox.dayList.addItemDecoration(new SpaceItemDecoration(BaseApplication.getInstance(), 0, 4));
        }

        if (content.getDayRecord() != null && content.getDayRecord().size() > 0) {
            LocalDate start = null, end = null;
            // Finds the earliest and latest record dates for the clock-in summary; the first
            // unparseable date stops the scan, so later records are not counted.
            for (PlanContentVO.Record vo : content.getDayRecord()) {
                LocalDate date = null;
                try {
                    date = LocalDate.parse(vo.getRecordTime());
                } catch (Exception exp) {
                    // never mind
                }
                if (date == null) break;

                if (start == null || start.isAfter(date)) {
                    start = date;
                }
                if (end == null || end.isBefore(date)) {
                    end = date;
                }
            }

            // A single record shows the one-date text; any other count shows a start-to-end range.
            if (content.getDayRecord().size() == 1) {
                getBinding().creatorBox.days.setText(getString(R.string.plan_clock_result_1, TimeFormatter.formatDate(this, start)));
            } else {
                getBinding().creatorBox.days.setText(getString(R.string.plan_clock_result_2, TimeFormatter.formatDate(this, start), TimeFormatter.formatDate(this, end)));
            }
            getBinding().creatorBox.days.setVisibility(View.VISIBLE);
        } else {
            getBinding().creatorBox.days.setVisibility(View.GONE);
        }
    }

    private void bindOwnContent(PlanContentVO content) {
        // -- User info
        Glide.with(this)
                .load(content.getHead())
                .apply(DefaultImagePicker.avatarOptions())
                .into(getBinding().mineBox.avatar);
        getBinding().mineBox.nickname.setText(content.getNick());
        getBinding().mineBox.publishTime.setText(TimeFormatter.formatDateRange(this, content.getStartTime(), content.getOverTime()));

        // -- User data
        int averageBpm = 0, highBpm = 0, sportTime = 0, skipCount = 0, calorie = 0;
        if (content.getDayRecord() != null && content.getDayRecord().size() > 0) {
            for (PlanContentVO.Record record : content.getDayRecord()) {
                averageBpm = Math.max(averageBpm, record.getAverageBpm());
                highBpm = Math.max(highBpm, record.getHighBpm());
                sportTime += record.getSportTime();
                skipCount += record.getNumber();
                calorie += record.getCalorie();
            }
            ownMediaAdapter.setList(content.getClock());
        }
        String url = null;
        if (content.getClock() != null && content.getClock().size() > 0) {
            url = content.getClock().get(0).getCartoonUrl();
        }
        Glide.with(this)
                .load(url)
                .apply(DefaultImagePicker.cartoonOptions())
                .into(getBinding().mineBox.look);

        getBinding().mineBox.speedAvg.setText(String.valueOf(averageBpm));
        getBinding().mineBox.speedMax.setText(String.valueOf(highBpm));
        getBinding().mineBox.time.setText(TimeFormatter.formatDuration(sportTime));
        if (skipCount > 10000) {
            getBinding().mineBox.number.setText(TimeFormatter.formatFloat(skipCount * 1f / 10000));
            getBinding().mineBox.numberUnit.setText(R.string.unit_number_wan);
        } else {
            getBinding().mineBox.number.setText(String.valueOf(skipCount));
            getBinding().mineBox.numberUnit.setText(R.string.unit_number);
        }
        if (calorie > 1000) {
            getBinding().mineBox.calorie.setText(TimeFormatter.formatFloat(calorie * 1f / 1000));
            getBinding().mineBox.calUnit.setText(R.string.unit_cal_thousand);
        } else {
            getBinding().mineBox.calorie.setText(String.valueOf(calorie));
            getBinding().mineBox.calUnit.setText(R.string.unit_cal);
        }

        ownDayCountAdapter = new PlanDayCountAdapter();
        ownDayCountAdapter.setGoal(dailyTarget);
        if (content.getDayRecord() != null && content.getDayRecord().size() > 0) {
            LocalDate start, end, now = LocalDate.now();
            try {
                start = LocalDate.parse(content.getStartTime());
                end = LocalDate.parse(content.getOverTime());
            } catch (Exception exp) {
                start = null;
                end = null;
            }
            if (start != null && end != null) {
                // The strip stops at today for a plan still running, so future days get no empty
                // cells.
                if (now.isBefore(end)) {
                    end = now;
                }
                LogUtils.logDebug("start date " + start + " | end date " + end);
                // Inclusive day span: start 2024-03-01 to end 2024-03-05 gives 4 + 1 = 5 cells,
                // one per calendar day. A start after the end gives no cells.
                int dayCount = Math.max(0, (int) ChronoUnit.DAYS.between(start, end) + 1);

                // Keyed by record date string; if two records share a date the first one wins, so
                // duplicates never throw from toMap.
                Map<String, PlanContentVO.Record> map = content.getDayRecord().stream()
                        .collect(Collectors.toMap(PlanContentVO.Record::getRecordTime, record -> record, (a, b) -> a));

                LocalDate finalStart = start;
                // Builds one record per day from start; days with no server record get a
                // placeholder with number 0 so the strip has no gaps.
                List<PlanContentVO.Record> countList = Observable.range(0, dayCount)
                        .map(i -> {
                            String date = finalStart.plusDays(i).toString();
                            PlanContentVO.Record record = map.get(date);
                            if (record == null) {
                                record = new PlanContentVO.Record();
                                record.setRecordTime(date);
                                record.setNumber(0);
                            }
                            return record;
                        }).toList().blockingGet();
                ownDayCountAdapter.setList(countList);
            }
        }
        getBinding().mineBox.dayList.setAdapter(ownDayCountAdapter);
        getBinding().mineBox.dayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (getBinding().mineBox.dayList.getItemDecorationCount() == 0) {
            getBinding().mineBox.dayList.addItemDecoration(new SpaceItemDecoration(BaseApplication.getInstance(), 0, 4));
        }

        if (content.getDayRecord() != null && content.getDayRecord().size() > 0) {
            LocalDate start = null, end = null;
            // Finds the earliest and latest record dates for the clock-in summary; the first
            // unparseable date stops the scan, so later records are not counted.
            for (PlanContentVO.Record vo : content.getDayRecord()) {
                LocalDate date = null;
                try {
                    date = LocalDate.parse(vo.getRecordTime());
                } catch (Exception exp) {
                    // never mind
                }
                if (date == null) break;

                if (start == null || start.isAfter(date)) {
                    start = date;
                }
                if (end == null || end.isBefore(date)) {
                    end = date;
                }
            }

            if (content.getDayRecord().size() == 1) {
                getBinding().mineBox.days.setText(getString(R.string.plan_clock_result_1, TimeFormatter.formatDate(this, start)));
            } else {
                getBinding().mineBox.days.setText(getString(R.string.plan_clock_result_2, TimeFormatter.formatDate(this, start), TimeFormatter.formatDate(this, end)));
            }
            getBinding().mineBox.days.setVisibility(View.VISIBLE);
        } else {
            getBinding().mineBox.days.setVisibility(View.GONE);
        }
    }

    public static void startPlanDetail(Context context, long planId) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra(EXTRA_ENTRY_ID, planId);
        context.startActivity(intent);
    }
}
