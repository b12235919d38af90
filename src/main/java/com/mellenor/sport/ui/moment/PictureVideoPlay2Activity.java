/*
 * Plays one video full screen on top of the picture selector's base activity and can save it to
 * the device. The path comes from the "videoPath" extra, or else from the LocalMedia in
 * "mediaKey", and the screen finishes if neither gives one. initWidgets wires the buttons, starts
 * the player, and asks the server whether the author's video may be downloaded, which sets
 * canSave. A long press while saving is allowed opens a sheet. Confirming it either starts
 * DownloadService with the path or asks for storage permission under code 1, and granting that
 * permission reopens the sheet. Lifecycle callbacks pause and resume the player, and onDestroy
 * mutes and releases it.
 */
package com.mellenor.sport.ui.moment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.dialog.TextActionSheet;
import com.mellenor.sport.service.DownloadService;
import com.mellenor.sport.view.DetailVideoView;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Date;

import app.api.AchieveApi;

import com.luck.picture.lib.permissions.PermissionChecker;

import com.luck.picture.lib.tools.ToastUtils;

public class PictureVideoPlay2Activity extends PictureBaseActivity implements View
        .OnClickListener {
    /**
     * Intent key for the author's user id. When it is absent or 0, the download check is skipped
     * and saving stays off.
     */
    public static final String ENTRY_USER_EXTRA = "entry_user";
    private String videoPath;
    private ImageButton leftBackButton;
    private ImageView playButton;
    public OrientationUtils orientationUtils;
    public DetailVideoView videoPlayer;
    private int defaultIndex = -1;
    /**
     * Stays false until the server answers true, so long presses do nothing before then.
     */
    private boolean canSave;

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_video_preview;
    }

    @Override
    public boolean isRequestedOrientation() {
        return false;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Returns the audio service from the application context. Every other system service comes
        // from the normal base context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clears the player callbacks before leaving, so none of them reaches an activity that is
        // finishing.
        videoPlayer.setVideoAllCallBack(null);
        // Uses the configured exit animation when there is one, and otherwise the base class's
        // exit().
        if (PictureSelectionConfig.windowAnimationStyle != null
                && PictureSelectionConfig.windowAnimationStyle.activityPreviewExitAnimation != 0) {
            finish();
            overridePendingTransition(0,
                    PictureSelectionConfig.windowAnimationStyle.activityPreviewExitAnimation);
        } else {
            exit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pictureLeftBack) {
            onBackPressed();
        } else if (id == R.id.iv_play) {
            videoPlayer.startPlayLogic();
            playButton.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tv_confirm) {
            // Confirming returns the media from the intent as a one-item "selectList" result, then
            // leaves the same way as back.
            ArrayList<LocalMedia> selectedImages = new ArrayList<>();
            LocalMedia media = getIntent().getParcelableExtra("mediaKey");
            selectedImages.add(media);
            setResult(RESULT_OK, new Intent()
                    .putParcelableArrayListExtra("selectList", selectedImages));
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Turns the player manager's mute off before the base setup. onDestroy turns it back on
        // and releases all videos.
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request made in onSaveConfirmed.
        switch (requestCode) {
            case 1:
                // Each granted result opens the save sheet, and each denied one shows a toast.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        showSaveDialog();
                    } else {
                        ToastUtils.s(getContext(), getString(R.string.picture_jurisdiction));
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // The player resumes before the base onResume runs.
        videoPlayer.onVideoResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initPictureSelectorStyle() {
        // Only the back icon is styled, and only when a style with a non-zero icon is configured.
        if (PictureSelectionConfig.style != null) {
            if (PictureSelectionConfig.style.pictureLeftBackIcon != 0) {
                leftBackButton.setImageResource(PictureSelectionConfig.style.pictureLeftBackIcon);
            }
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // "videoPath" takes precedence. The media extra is only read when the path is empty.
        videoPath = getIntent().getStringExtra("videoPath");
        boolean isExternalPreviewVideo = getIntent().getBooleanExtra(
                "isExternalPreviewVideo", false);
        if (TextUtils.isEmpty(videoPath)) {
            LocalMedia media = getIntent().getParcelableExtra("mediaKey");
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                finish();
                return;
            }
            videoPath = media.getPath();
        }
        if (TextUtils.isEmpty(videoPath)) {
            exit();
            return;
        }
        leftBackButton = findViewById(R.id.pictureLeftBack);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        playButton = findViewById(R.id.iv_play);
        leftBackButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // The confirm button shows only when selectionMode equals 1, video preview is enabled and
        // this is not an external preview.
        tvConfirm.setVisibility(config.selectionMode == 1 && config
                .enPreviewVideo && !isExternalPreviewVideo ? View.VISIBLE : View.GONE);

        initVideoPlayer();

        // Read after the player has started, with 0 when the extra is absent, which
        // checkDownloadable treats as "no author".
        userId = getIntent().getLongExtra(ENTRY_USER_EXTRA, 0);
        videoApi = ApiClient.getInstance().create(AchieveApi.class);
        checkDownloadable();
    }

    private void checkDownloadable() {
        if (userId == 0) {
            return;
        }
        videoApi.downloadUserVideo(userId)
               .compose(RxSchedulers.ioToMain())
               .subscribe(new ResultObserver<Boolean>() {
                   @Override
                   public void onSuccess(Boolean result, Date timestamp) {
                       // The server's answer alone decides whether a long press offers saving.
                       canSave = result;
                   }

                   @Override
                   public void onFailure(int code, String message) {
                       // On failure canSave stays false, so saving remains unavailable for this
                       // screen.
                       ToastHelper.showToastRes(PictureVideoPlay2Activity.this,
                               R.string.moment_download_init_failed);
                   }
               });
    }

    private void initVideoPlayer() {
        videoPlayer = findViewById(R.id.video_player);

        videoPlayer.setUp(videoPath, true, "");
        // The orientation helper is kept in a field so onDestroy can release its listener.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // Full-screen and back controls are hidden; leaving goes through pictureLeftBack or the
        // system back.
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // long press offers saving the video when the author allows it
        videoPlayer.setOnLongClickListener(this::onVideoLongClick);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.startPlayLogic();
    }

    private void onVideoLongClick() {
        if (canSave) {
            showSaveDialog();
        }
    }

    /**
     * Dismisses the sheet first, then either starts the download or asks for permission. After the
     * permission result, the sheet is shown again rather than downloading directly.
     */
    private void onSaveConfirmed(DialogFragment dialog) {
        dialog.dismiss();
        if (PermissionChecker.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Intent intent = new Intent(this, DownloadService.class);
            // DownloadService gets the same path the player is using.
            intent.putExtra("entry_url", videoPath);
            // From Android O a service started this way must use startForegroundService, and the
            // older call is kept for earlier versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    1);
        }
    }

    private void showSaveDialog() {
        TextActionSheet dialog = new TextActionSheet(getString(R.string.moment_media_save));
        dialog.setActionListener(this::onSaveConfirmed);
        dialog.show(getSupportFragmentManager(), "ActionDialog");
    }

    /**
     * Created in initWidgets and used only by checkDownloadable.
     */
    private AchieveApi videoApi;
    /**
     * Author id from ENTRY_USER_EXTRA, and 0 when not given.
     */
    private long userId;
}
