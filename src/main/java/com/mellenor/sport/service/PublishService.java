/*
 * Uploads a moment's attachments and then posts the moment through ApiService, running in the
 * foreground. For images, every path goes into one multipart request, and the returned URLs
 * replace the attachment list. For video, the first path is compressed with FFmpeg into the cache,
 * uploaded to OSS under a random key, and published with its download URL. Success posts
 * ConfigEvent(300) wrapping a MomentUpdatedEvent with the entry id and the moment returned by the
 * server. Every failure posts ConfigEvent(302) wrapping a MomentDeletedEvent, then shows a
 * notification that reopens PublishActivity with the original extras. The fields set by
 * onHandleIntent are shared by all the callbacks.
 */
package com.mellenor.sport.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mellenor.base.util.GsonUtils;
import com.mellenor.base.util.LogUtils;
import com.mellenor.crop.CompressUtils;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.MomentRO;
import com.mellenor.sport.bean.response.MomentVO;
import com.mellenor.sport.ui.moment.PublishActivity;
import com.mellenor.sport.util.NotificationHelper;
import com.mellenor.sport.util.OssUploader;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import androidx.annotation.Nullable;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.api.ApiService;
import app.api.FileApi;

import event.ConfigEvent;
import event.MomentDeletedEvent;
import event.MomentUpdatedEvent;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台上传附件并发布动态的服务
 */

public class PublishService extends IntentService {

    private static final String logTag = "PublishService";

    private final FileApi publishApi = ApiClient.getInstance().create(FileApi.class);

    private final ApiService momentApi = ApiClient.getInstance().create(ApiService.class);

    /**
     * Foreground notification id. Compression progress and finish updates are shown under it,
     * replacing the notification in place.
     */
    private int notificationId;

    /**
     * Read from the start intent and reused as the extras of the retry intent built in
     * showErrorNotification.
     */
    public static final String entryIdKey = "entry_id";
    public static final String entryMomentKey = "entry_moment";
    public static final String selectorListKey = "selector_list";

    /**
     * Stored per intent so later callbacks and showErrorNotification can reach them without
     * parameters.
     */
    private Long entryId;
    private MomentRO moment;
    private String selectorList;

    public PublishService() {
        super("PublishService");
    }

    /**
     * The compressed file goes to the cache directory as moment_publish_<millis>.mp4. The returned
     * int is only logged, and the upload is started from onFinish.
     */
    private void compressVideo(final String videoPath) {
        String cachePath = getCacheDir().getAbsolutePath()
                + File.separator + "moment_publish_" + System.currentTimeMillis() + ".mp4";
        int result = CompressUtils.compressVideoWithListener(videoPath, cachePath, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                LogUtils.logDebug("CompressVideo onFinish");
                // Restores the default publish notification before uploading, which replaces the
                // last compression percentage.
                Notification notification = NotificationHelper.buildPublishNotification(
                        PublishService.this, null, null, false);
                NotificationHelper.showNotificationById(
                        PublishService.this, notification, notificationId);
                uploadVideo(cachePath);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                LogUtils.logDebug("CompressVideo onProgress : "
                        + progress + " | " + progressTime);
                // Each progress callback rebuilds the notification with the formatted percentage
                // under the same id.
                String content = getString(R.string.notification_content_compress, progress);
                Notification notification = NotificationHelper.buildPublishNotification(
                        PublishService.this, content, null, false);
                NotificationHelper.showNotificationById(
                        PublishService.this, notification, notificationId);
            }

            // Cancellation only logs, so no upload, publish or failure event follows.
            @Override
            public void onCancel() {
                LogUtils.logDebug("CompressVideo onCancel");
            }

            @Override
            public void onError(String message) {
                showErrorNotification(message);
            }
        });
        LogUtils.logDebug("CompressVideo result " + result);
    }

    private void onVideoUploaded(String objectKey, PutObjectResult result) throws Throwable {
        LogUtils.logDebug("Upload Video Success " + GsonUtils.getInstance().toJson(result));
        // The single OSS download URL is wrapped in a list because publishMoment takes the list
        // that the image path produces.
        publishMoment(Collections.singletonList(OssUploader.getDownloadUrl(objectKey)));
    }

    private void onVideoUploadError(Throwable exception) throws Throwable {
        LogUtils.logException(exception, "Upload Video Error");
        showErrorNotification(getString(R.string.publish_upload_error));
    }

    /**
     * Replaces the moment's local paths with uploaded URLs before sending. After this call, any
     * retry intent built on failure carries those URLs instead of the original paths. There is no
     * empty-list check here; callers handle that case.
     */
    private void publishMoment(List<String> fileUrls) {
        moment.setAttachment(fileUrls);
        // blockingSubscribe holds the worker thread until the server answers. The onSuccess
        // parameter hides the field, so the event carries the server's moment, not the request.
        momentApi.setMoment(moment).blockingSubscribe(new ResultObserver<MomentVO>() {
            @Override
            public void onSuccess(MomentVO moment, Date serverTime) {
                LogUtils.logDebug("Publish onSuccess");
                EventBus.getDefault().post(new ConfigEvent(300,
                        new MomentUpdatedEvent(entryId, moment)));
            }

            @Override
            public void onFailure(int code, String msg) {
                showErrorNotification(msg);
            }
        });
    }

    private void uploadImages(List<String> filePaths) {
        uploadFiles(filePaths);
    }

    /**
     * The MomentDeletedEvent is posted before the notification, keyed by the same entry id that
     * the retry intent carries.
     */
    private void showErrorNotification(String error) {
        LogUtils.logError(error);
        EventBus.getDefault().post(new ConfigEvent(302,
                new MomentDeletedEvent(entryId)));
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra(entryIdKey, entryId);
        intent.putExtra(entryMomentKey, moment);
        intent.putExtra(selectorListKey, selectorList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = NotificationHelper.buildPublishNotification(
                PublishService.this, getString(
                        R.string.notification_content_publish_error), intent, true);
        // A clock-based id keeps each error notification separate from the foreground one that
        // onDestroy clears.
        NotificationHelper.showNotificationById(
                PublishService.this, notification, (int) System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        LogUtils.logJsonWithTag(logTag, "onDestroy");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) return;
        entryId = intent.getLongExtra(entryIdKey, 0L);
        moment = (MomentRO) intent.getSerializableExtra(entryMomentKey);
        selectorList = intent.getStringExtra(selectorListKey);
        // A moment with no attachments is ignored entirely, with no foreground notification and no
        // request.
        if (moment != null && moment.getAttachment() != null && moment.getAttachment().size() != 0) {
            notificationId = (int) System.currentTimeMillis();
            Notification notification = NotificationHelper.buildPublishNotification(
                    PublishService.this, null, null, false);
            startForeground(notificationId, notification);
            if (moment.getAttachmentType() == MomentRO.TYPE_IMAGE) {
                // Passes a copy, so building the upload parts does not read the list that
                // publishMoment later replaces.
                uploadImages(new ArrayList<>(moment.getAttachment()));
            } else if (moment.getAttachmentType() == MomentRO.TYPE_VIDEO) {
                // Only the first attachment is used for video; any others are dropped.
                compressVideo(moment.getAttachment().get(0));
            }
        }
    }

    private void uploadVideo(String videoPath) {
        // Takes the suffix from the last dot, dot included, so the cache name always yields
        // ".mp4". The OSS upload subscribes without blocking.
        String suffix = videoPath.substring(videoPath.lastIndexOf("."));
        String objectKey = OssUploader.generateUuid() + suffix;
        OssUploader.getInstance().uploadFile(videoPath, objectKey)
                .subscribe(result -> onVideoUploaded(objectKey, result),
                        this::onVideoUploadError);
    }

    /**
     * Builds one part per path, in index order, all under the form name "files" and typed
     * image/jpg, and sends them in a single request. A successful response with a null or empty
     * URL list is treated as an upload error. This subscribe does not block, so publishing happens
     * in the callback.
     */
    private void uploadFiles(List<String> assetList) {
        MultipartBody.Part[] bodyArray = new MultipartBody.Part[assetList.size()];
        for (int index = 0; index < assetList.size(); index++) {
            File file = new File(assetList.get(index));
            RequestBody fileRequestBody = RequestBody.create(file, MediaType.parse("image/jpg"));
            bodyArray[index] = MultipartBody.Part.createFormData("files",
                    file.getName(), fileRequestBody);
        }
        publishApi.uploadMoments(bodyArray)
                .subscribe(new ResultObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> fileUrls, Date serverTime) {
                        if (fileUrls == null || fileUrls.size() == 0) {
                            showErrorNotification(getString(R.string.publish_upload_error));
                            return;
                        }
                        publishMoment(fileUrls);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.logError("Upload Files Error " + code + " | " + msg);
                        showErrorNotification(msg);
                    }
                });
    }

}
