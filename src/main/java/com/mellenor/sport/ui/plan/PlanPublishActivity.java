/*
 * Collects one clock-in for a plan. The day strip is filled from the plan's sport dates, and media
 * come from a single-item picker. On publish, the choice is packed into a PlanPublishRO and
 * passed, with the media as JSON, to PlanPublishService, and the screen closes. When the intent
 * carries an earlier request and media list, the day and media are restored before the dates load.
 * medias and mediaAdapter must change together, which showMedias does.
 */
package com.mellenor.sport.ui.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.GsonUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.PlanDateAdapter;
import com.mellenor.sport.adapter.PlanMediaAdapter;
import com.mellenor.sport.bean.request.PlanPublishRO;
import com.mellenor.sport.bean.response.PlanContentVO;
import com.mellenor.sport.bean.response.PlanTimeVO;
import com.mellenor.sport.service.PlanPublishService;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.api.PlanApi;
import app.binding.PlanPublishBinding;
import rx.RxSchedulers;
import utils.DensityUtils;

/**
 * Clock-in to a plan: pick a day of the plan and one photo or video; the upload and the clock-in
 * call run in {@link PlanPublishService}. Reopened from the service's error notification with the
 * same extras.
 */
public class PlanPublishActivity extends BaseBindingActivity<PlanPublishBinding> {

    /**
     * The keys come from the service, so the extras written here and the ones it reads always
     * match.
     */
    private static final String ENTRY_ID = PlanPublishService.entryIdKey;
    private static final String ENTRY_PLAN = PlanPublishService.entryPlanKey;
    private static final String SELECTOR_LIST = PlanPublishService.selectorListKey;

    private long planId;
    /**
     * Starts empty, so publishing is refused until something is picked.
     */
    private List<LocalMedia> medias = new ArrayList<>();
    private final PlanDateAdapter dateAdapter = new PlanDateAdapter();
    private final PlanMediaAdapter mediaAdapter = new PlanMediaAdapter();
    /**
     * Registered in initView; the Activity Result API requires registering before the activity is
     * started.
     */
    private ActivityResultLauncher<Intent> pickerLauncher;

    @Override
    public void initView(Bundle savedInstanceState) {
        planId = getIntent().getLongExtra(ENTRY_ID, 0);
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onPickResult);

        getBinding().cancel.setText(R.string.cancel);
        getBinding().publish.setText(R.string.publish);
        getBinding().cancel.setOnClickListener(v -> finish());
        getBinding().publish.setOnClickListener(this::onPublishClick);

        getBinding().dayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding().dayList.setAdapter(dateAdapter);

        // The empty view is a tappable add tile that shows only while no media is chosen.
        ImageView add = new ImageView(this);
        add.setImageResource(R.drawable.icon_menu_publish);
        // A 24 dp icon with 12 dp around it makes a 48 dp tile, the size of a fingertip.
        int padding = DensityUtils.dpToPx(this, 12f);
        add.setPadding(padding, padding, padding, padding);
        add.setOnClickListener(v -> pickMedia());
        mediaAdapter.setEmptyView(add);
        // Tapping a chosen item opens the picker again, and the result replaces the current
        // choice.
        mediaAdapter.setOnItemClickListener((adapter, view, position) -> pickMedia());
        getBinding().imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding().imageList.setAdapter(mediaAdapter);
    }

    @Override
    public void initData() {
        // Reopened after a failed upload: the day and the media picked before.
        PlanPublishRO plan = (PlanPublishRO) getIntent().getSerializableExtra(ENTRY_PLAN);
        String selectorList = getIntent().getStringExtra(SELECTOR_LIST);
        // A restored request overrides the plan id read from ENTRY_ID in initView.
        if (plan != null) {
            planId = plan.getPlanId();
            dateAdapter.setSelectDate(plan.getClockDate());
        }
        if (selectorList != null) {
            // The JSON is the one-item list onPublishClick wrote, parsed back into LocalMedia.
            showMedias(GsonUtils.getInstance().fromJsonArray(selectorList, LocalMedia[].class));
        }

        // planId here comes from the restored request or the ENTRY_ID extra, and is 0 if neither
        // was given.
        ApiClient.getInstance().create(PlanApi.class).getPlanTime(planId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<PlanTimeVO>() {
                    @Override
                    public void onSuccess(PlanTimeVO data, Date time) {
                        // A reply without dates leaves the strip as it was.
                        if (data != null && data.getSportDate() != null) {
                            dateAdapter.setList(data.getSportDate());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(PlanPublishActivity.this, msg);
                    }
                });
    }

    private void pickMedia() {
        // Current medias go in as the preselection, and the result arrives through pickerLauncher
        // in onPickResult.
        MediaPreviewUtil.pickSingleMedia(this, null, medias, pickerLauncher);
    }

    private void onPickResult(ActivityResult result) {
        // A cancelled picker keeps the current media.
        if (result.getResultCode() == Activity.RESULT_OK) {
            showMedias(PictureSelector.obtainMultipleResult(result.getData()));
        }
    }

    private void showMedias(List<LocalMedia> list) {
        medias = list;
        List<PlanContentVO.Clock> clocks = new ArrayList<>();
        for (LocalMedia media : list) {
            PlanContentVO.Clock clock = new PlanContentVO.Clock();
            // Anything that is not video is shown as type "1"; onPublishClick refuses types that
            // are neither image nor video.
            clock.setAttachmentType(PictureMimeType.isHasVideo(media.getMimeType()) ? "2" : "1");
            clock.setAttachmentUrl(MediaPreviewUtil.getMediaPath(media));
            clocks.add(clock);
        }
        mediaAdapter.setList(clocks);
    }

    private void onPublishClick(View v) {
        // Checks run in order: day first, then media, then media type, each stopping with its own
        // toast.
        if (TextUtils.isEmpty(dateAdapter.getSelectDate())) {
            ToastHelper.showToast(this, getString(R.string.plan_publish_remind_date));
            return;
        }
        if (medias.isEmpty()) {
            ToastHelper.showToast(this, getString(R.string.publish_select_hint));
            return;
        }
        // Only the first picked item is sent.
        LocalMedia media = medias.get(0);
        PlanPublishRO ro = new PlanPublishRO();
        ro.setPlanId(planId);
        ro.setClockDate(dateAdapter.getSelectDate());
        // Images are sent as 1 and videos as 2, so the service never receives another type.
        if (PictureMimeType.isHasImage(media.getMimeType())) {
            ro.setAttachmentType(1);
        } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
            ro.setAttachmentType(2);
        } else {
            ToastHelper.showToast(this, getString(R.string.publish_unsupport_type));
            return;
        }
        ro.setAttachmentUrl(MediaPreviewUtil.getMediaPath(media));

        Intent intent = new Intent(this, PlanPublishService.class);
        intent.putExtra(ENTRY_ID, planId);
        intent.putExtra(ENTRY_PLAN, ro);
        // Only the sent item is stored, as a one-element JSON list, in the same shape initData
        // parses when the screen is reopened.
        intent.putExtra(SELECTOR_LIST, GsonUtils.getInstance().toJson(Collections.singletonList(media)));
        // From Android 8.0 a service started this way must call startForeground soon after
        // starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // The screen closes at once; the upload and the clock-in go on in the service.
        finish();
    }

    /**
     * Starts with only the plan id, so initData has nothing to restore.
     */
    public static void start(Context context, long planId) {
        Intent intent = new Intent(context, PlanPublishActivity.class);
        intent.putExtra(ENTRY_ID, planId);
        context.startActivity(intent);
    }
}
