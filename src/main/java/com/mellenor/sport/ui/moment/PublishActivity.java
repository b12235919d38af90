/*
 * Lets the user compose a moment from text, a set of picked images or videos and a health flag,
 * then hands it to PublishService and closes. initView builds the media grid and registers the
 * picker launcher; initData uses the adapter created there, so it has to run afterwards. initData
 * registers the preview-delete receiver, refills the form from any "entry_moment" and
 * selector-list extras, and asks the server for today's record to decide whether the health row is
 * shown. The adapter's list is the shared state: the picker result, the preview-delete broadcast,
 * saved instance state and the publish step all read or replace it.
 */
package com.mellenor.sport.ui.moment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.GsonUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MediaAdapter;
import com.mellenor.sport.bean.request.MomentRO;
import com.mellenor.sport.bean.response.SkipTodayVO;
import com.mellenor.sport.service.PublishService;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.view.FullyGridLayoutManager;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.binding.ActivityMomentPublishBinding;

import rx.RxSchedulers;

import event.ConfigEvent;
import event.MomentPublishedEvent;

import app.api.DeviceApi;

import com.mellenor.base.view.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;

import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.ScreenUtils;

public class PublishActivity extends BaseBindingActivity<ActivityMomentPublishBinding> {

    private static final String TAG = "PublishActivity";
    private static final String SELECTOR_LIST_KEY = "selector_list";

    private MediaAdapter mediaAdapter;
    private DeviceApi momentApi;
    private ActivityResultLauncher<Intent> pickerLauncher;

    /**
     * Listens for the picture library's delete-from-preview broadcast and removes the same
     * position from the adapter, so the grid stays in step with deletions made in the preview
     * screen. It is registered in initData and unregistered in onDestroy under the same action
     * string.
     */
    private final BroadcastReceiver previewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.luck.picture.lib.action.delete_preview_position")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int position = extras.getInt("position");
                    mediaAdapter.delete(position);
                }
            }
        }
    };


    /**
     * registerForActivityResult has to be called before the activity reaches STARTED, which is why
     * initView calls this rather than launchPicker. Every picker result is routed to onPickResult.
     */
    private ActivityResultLauncher<Intent> registerPickerLauncher() {
        return this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPickResult(result));
    }

    /**
     * Runs the request on an IO thread and delivers it on the main thread; bindToLifecycle ties
     * the subscription to this activity's lifecycle. The record row is shown only when both the
     * response and its number are non-null and is hidden otherwise. A failure only shows the
     * server message and leaves the row's visibility unchanged.
     */
    private void loadTodayStatus() {
        momentApi.getTodayRecord()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<SkipTodayVO>() {
                    @Override
                    public void onFailure(int errCode, String errMessage) {
                        ToastHelper.showToast(PublishActivity.this, errMessage);
                    }

                    @Override
                    public void onSuccess(SkipTodayVO skipTodayVO, Date date) {
                        if (skipTodayVO != null && skipTodayVO.getNumber() != null) {
                            getBinding().recordBox.setVisibility(View.VISIBLE);
                        } else {
                            getBinding().recordBox.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Passes no extras, so initData finds no "entry_moment" and the form opens empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .titleBar(getBinding().toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // momentApi has to exist before initData calls loadTodayStatus.
        momentApi = ApiClient.getInstance().create(DeviceApi.class);

        getBinding().cancel.setOnClickListener(v -> onBackClick(v));
        getBinding().publish.setOnClickListener(v -> onPublishClick(v));
        // Tapping the hint text flips the checkbox, so it has the same effect as tapping the box
        // itself.
        getBinding().recordCheckHint.setOnClickListener(v -> onToggleHealthClick(v));

        // The adapter's add-item callback reads pickerLauncher only when it is tapped, so
        // registering the launcher after the grid is set up still leaves it ready in time.
        setupMediaGrid(savedInstanceState);
        pickerLauncher = registerPickerLauncher();
    }

    private void setupMediaGrid(Bundle savedInstanceState) {
        mediaAdapter = new MediaAdapter(this, () -> launchPicker());
        mediaAdapter.setOnItemClickListener((v, position) -> onMediaItemClick(v, position));
        mediaAdapter.setSelectMax(MediaPreviewUtil.MAX_SELECT_COUNT);

        // The grid has four columns, and SpaceItemDecoration is also told 4 columns with an 8dp
        // gap converted to pixels, so a column change has to be made in both places.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        getBinding().imageList.setLayoutManager(manager);
        getBinding().imageList.addItemDecoration(new SpaceItemDecoration(4, ScreenUtils.dip2px(this, 8), false));
        getBinding().imageList.setAdapter(mediaAdapter);

        // Restores the list that onSaveInstanceState stored; an empty list is never saved, so in
        // that case the adapter keeps its initial contents.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList(SELECTOR_LIST_KEY) != null) {
            mediaAdapter.setList(savedInstanceState.getParcelableArrayList(SELECTOR_LIST_KEY));
        }
    }

    /**
     * Only RESULT_OK is handled, so cancelling the picker keeps the current list. Any item whose
     * width or height is 0 has its size read from the file according to its mime type, while other
     * types keep the zeros. The whole result then replaces the adapter's list, because
     * launchPicker passes the current list in as the existing selection.
     */
    private void onPickResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
            for (LocalMedia media : selectList) {
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                        MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                        media.setWidth(imageExtraInfo.getWidth());
                        media.setHeight(imageExtraInfo.getHeight());
                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(this, media.getPath());
                        media.setWidth(videoExtraInfo.getWidth());
                        media.setHeight(videoExtraInfo.getHeight());
                    }
                }
                // Debug log of each item's paths, flags and final size.
                Log.i(TAG, "是否压缩:" + media.isCompressed() + "压缩:" + media.getCompressPath() + "原图:" + media.getPath() + "绝对路径:" + media.getRealPath()
                        + "是否裁剪:" + media.isCut() + "裁剪:" + media.getCutPath() + "是否开启原图:" + media.isOriginal() + "原图路径:" + media.getOriginalPath()
                        + "Android Q 特有Path:" + media.getAndroidQToPath() + "宽高: " + media.getWidth() + "x" + media.getHeight() + "Size: " + media.getSize());
            }
            mediaAdapter.setList(selectList);
        }
    }

    private void launchPicker() {
        // Sends the adapter's current list as the existing selection, so the picker result stands
        // for the full set and not only for the new additions.
        MediaPreviewUtil.pickMultipleMedia(this, null, mediaAdapter.getData(), pickerLauncher);
    }

    /**
     * For mime type 2 only the tapped item is previewed. For type 1 the whole list is previewed,
     * starting at the tapped position. Any other value does nothing.
     */
    private void onMediaItemClick(View v, int position) {
        List<LocalMedia> medias = mediaAdapter.getData();
        if (medias.size() == 0) {
            return;
        }

        LocalMedia media = medias.get(position);
        int mediaType = PictureMimeType.getMimeType(media.getMimeType());
        switch (mediaType) {
            case 2:
                MediaPreviewUtil.previewMedia(this, null, media);
                break;
            case 1:
                MediaPreviewUtil.previewMedias(this, null, medias, position);
                break;
        }
    }

    private void onBackClick(View v) {
        showQuitDialog();
    }

    /**
     * An empty selection stops publishing with a hint. Attachments are the paths from
     * getMediaPath, in list order; blockingGet returns at once because fromIterable over a list
     * emits synchronously on the calling thread.
     */
    private void onPublishClick(View v) {
        List<LocalMedia> medias = mediaAdapter.getData();
        if (medias.isEmpty()) {
            ToastHelper.showToast(this, getString(R.string.publish_select_hint));
            return;
        }

        MomentRO momentRO = new MomentRO();
        momentRO.setHealth(getBinding().recordCheckAction.isChecked());
        momentRO.setContent(getBinding().content.getText().toString());
        momentRO.setAttachment(Observable.fromIterable(medias)
                .map(MediaPreviewUtil::getMediaPath)
                .toList()
                .blockingGet());

        // The attachment type is decided by the first item alone. If that item is neither an image
        // nor a video, publishing stops with a toast and the activity stays open.
        String mimeType = medias.get(0).getMimeType();
        if (PictureMimeType.isHasImage(mimeType)) {
            momentRO.setAttachmentType(MomentRO.TYPE_IMAGE);
        } else if (PictureMimeType.isHasVideo(mimeType)) {
            momentRO.setAttachmentType(MomentRO.TYPE_VIDEO);
        } else {
            ToastHelper.showToast(this, getString(R.string.publish_unsupport_type));
            return;
        }

        // Negating the current time gives a negative id; for example, 1,700,000,000,000 ms becomes
        // -1,700,000,000,000. The same value goes into the service intent and the posted event, so
        // both refer to this pending entry.
        final long tempEntryId = -System.currentTimeMillis();
        Intent intent = new Intent(this, PublishService.class);
        intent.putExtra("entry_id", tempEntryId);
        intent.putExtra("entry_moment", momentRO);
        // The selection is sent as JSON under the same key that initData reads, so an intent
        // carrying these extras can reopen this form with everything filled in.
        intent.putExtra(SELECTOR_LIST_KEY, GsonUtils.getInstance().toJson(medias));
        // From Android O onward, startForegroundService is used; the service must then call
        // startForeground within the system's time limit.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // Posts code 301 with the temporary id and the moment before the activity finishes.
        EventBus.getDefault().post(
                new ConfigEvent(301, new MomentPublishedEvent(tempEntryId, momentRO)));
        finish();
    }

    private void onToggleHealthClick(View v) {
        boolean health = getBinding().recordCheckAction.isChecked();
        getBinding().recordCheckAction.setChecked(!health);
    }

    /**
     * Closes the activity first and then dismisses the dialog that asked.
     */
    private void onQuitConfirmed(ConfirmDialogBuilder dialog) {
        finish();
        dialog.dismiss();
    }

    private void showQuitDialog() {
        ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(this, null, getString(R.string.publish_quit_hint));
        builder.setRightButton(getString(R.string.quit), dialog -> onQuitConfirmed(dialog));
        builder.setLeftButton(getString(R.string.publish_stay), dialog -> dialog.dismiss());
        builder.build().show();
    }

    @Override
    public void initData() {
        org.greenrobot.eventbus.EventBus.class.getName();
        // Paired with the unregister call in onDestroy, which uses the same action string.
        com.luck.picture.lib.broadcast.BroadcastManager.getInstance(this).registerReceiver(previewReceiver, "com.luck.picture.lib.action.delete_preview_position");

        // The form is refilled only when "entry_moment" is present, and the media list only when
        // the JSON extra is also present. In that case the list replaces anything setupMediaGrid
        // restored from saved state.
        MomentRO momentRO = (MomentRO) getIntent().getSerializableExtra("entry_moment");
        if (momentRO != null) {
            getBinding().recordCheckAction.setChecked(momentRO.isHealth());
            getBinding().content.setText(momentRO.getContent());
            String selectorList = getIntent().getStringExtra(SELECTOR_LIST_KEY);
            if (selectorList != null) {
                List<LocalMedia> selectList = GsonUtils.getInstance().fromJsonArray(selectorList, LocalMedia[].class);
                mediaAdapter.setList(selectList);
            }
        }

        loadTodayStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pickerLauncher != null) {
            pickerLauncher.unregister();
        }
        com.luck.picture.lib.broadcast.BroadcastManager.getInstance(this).unregisterReceiver(previewReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }


    /**
     * The back key opens the quit dialog and returns true, so the default back handling never
     * finishes the activity without confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a non-empty list is saved. It is copied into an ArrayList because
     * putParcelableArrayList requires that type, and setupMediaGrid reads it back under the same
     * key.
     */
    @Override
    public void onSaveInstanceState(@org.jetbrains.annotations.NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mediaAdapter != null) {
            if (mediaAdapter.getData() != null && mediaAdapter.getData().size() > 0) {
                outState.putParcelableArrayList(SELECTOR_LIST_KEY, new ArrayList<>(mediaAdapter.getData()));
            }
        }
    }

}
