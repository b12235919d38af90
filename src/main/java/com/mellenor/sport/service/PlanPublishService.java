/*
 * Uploads a plan's single attachment and then publishes the plan through PlanApi, staying in the
 * foreground with a progress notification. onHandleIntent stores the entry id, plan and selector
 * string in fields, then branches on attachment type. Type 1 sends the image path through
 * uploadFilesThenPublish, a blocking multipart upload with a result check. Type 2 compresses the
 * video into the cache directory with FFmpeg, uploads the result to OSS under a random key, and
 * publishes its download URL. Every failure ends in showErrorNotification, which builds a tappable
 * notification that reopens PlanPublishActivity with the same three extras. Callbacks read the
 * shared fields, so those fields always hold the last intent's values.
 */
package com.mellenor.sport.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mellenor.base.util.GsonUtils;
import com.mellenor.base.util.LogUtils;
import com.mellenor.crop.CompressUtils;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.PlanPublishRO;
import com.mellenor.sport.ui.plan.PlanPublishActivity;
import com.mellenor.sport.util.NotificationHelper;
import com.mellenor.sport.util.OssUploader;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Result;
import com.mellenor.sport.web.ResultObserver;

import androidx.annotation.Nullable;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.api.FileApi;
import app.api.PlanApi;

import event.ConfigEvent;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台上传附件并发布计划的服务
 */

public class PlanPublishService extends IntentService {

    private static final String logTag = "PublishService";

    private final FileApi publishApi = ApiClient.getInstance().create(FileApi.class);

    private final PlanApi planApi = ApiClient.getInstance().create(PlanApi.class);

    /**
     * Id of the foreground notification. Compression progress and finish updates reuse it, so they
     * replace that notification rather than adding new ones.
     */
    private int notificationId;

    /**
     * These keys are read from the incoming intent and written again into the retry intent that
     * showErrorNotification builds.
     */
    public static final String entryIdKey = "entry_id";
    public static final String entryPlanKey = "entry_plan";
    public static final String selectorListKey = "selector_list";
    
    /**
     * Kept from the intent only so showErrorNotification can rebuild the retry intent.
     */
    private Long entryId;
    private PlanPublishRO plan;
    private String selectorList;

    public PlanPublishService() {
        super("PublishService");
    }

    /**
     * Writes the compressed copy to the cache directory under a name stamped with the current
     * millis, for example plan_publish_<millis>.mp4. The int returned by compressVideoWithListener
     * is only logged. Uploading starts from the onFinish callback.
     */
    private void compressVideo(final String videoPath) {
        String cachePath = getCacheDir().getAbsolutePath()
                + File.separator + "plan_publish_" + System.currentTimeMillis() + ".mp4";
        int result = CompressUtils.compressVideoWithListener(videoPath, cachePath, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                LogUtils.logDebug("CompressVideo onFinish");
                // Before uploading, resets the notification to the default publish content, which
                // clears the compression percentage.
                Notification notification = NotificationHelper.buildPublishNotification(
                        PlanPublishService.this, null, null, false);
                NotificationHelper.showNotificationById(
                        PlanPublishService.this, notification, notificationId);
                uploadVideo(cachePath);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                LogUtils.logDebug("CompressVideo onProgress : "
                        + progress + " | " + progressTime);
                // Formats the progress value into the compress string resource, so each update
                // replaces the text shown under notificationId.
                String content = getString(R.string.notification_content_compress, progress);
                Notification notification = NotificationHelper.buildPublishNotification(
                        PlanPublishService.this, content, null, false);
                NotificationHelper.showNotificationById(
                        PlanPublishService.this, notification, notificationId);
            }

            // A cancelled compression only logs, so nothing is uploaded or published and no error
            // notification appears.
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

    /**
     * Wraps the file in a multipart part named "file" with type image/jpg, whatever its extension.
     * Returns the API observable so flatMap can merge it.
     */
    private ObservableSource<Result<String>> uploadImage(String filePath) throws Throwable {
        File file = new File(filePath);
        RequestBody fileRequestBody = RequestBody.create(file, MediaType.parse("image/jpg"));
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                file.getName(), fileRequestBody);
        return publishApi.uploadMoment(body);
    }

    /**
     * Converts a response into the uploaded URL. A null result throws with publish_upload_error,
     * and any code other than 200 throws with the server's message. Either exception sends the
     * stream to onUploadFileError.
     */
    private String parseUploadResult(Result<String> result) throws Throwable {
        if (result == null) throw new Exception(
                getString(R.string.publish_upload_error));
        if (result.getCode() != 200) throw new Exception(result.getMsg());
        return result.getData();
    }

    /**
     * The notification shows the fixed text "Upload File Error"; the exception itself is only
     * logged.
     */
    private void onUploadFileError(Throwable exception) throws Throwable {
        LogUtils.logException(exception, "Upload File Error");
        showErrorNotification("Upload File Error");
    }

    private void onVideoUploaded(String objectKey, PutObjectResult result) throws Throwable {
        LogUtils.logDebug("Upload Video Success " + GsonUtils.getInstance().toJson(result));
        // Wraps the single OSS download URL in a list so video and image uploads share
        // publishPlan.
        publishPlan(Collections.singletonList(OssUploader.getDownloadUrl(objectKey)));
    }

    private void onVideoUploadError(Throwable exception) throws Throwable {
        LogUtils.logException(exception, "Upload Video Error");
        showErrorNotification(getString(R.string.publish_upload_error));
    }

    private void publishPlan(List<String> fileUrls) {
        // A null or empty list returns quietly, with no publish and no error notification.
        if (fileUrls == null || fileUrls.size() == 0) return;
        // Only the first URL is kept, because the plan holds a single attachment URL.
        plan.setAttachmentUrl(fileUrls.get(0));
        // blockingSubscribe holds the worker thread until the response arrives. onSuccess posts
        // ConfigEvent(600) whatever the Boolean value is.
        planApi.publishClock(plan).blockingSubscribe(new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean result, Date serverTime) {
                LogUtils.logDebug("Publish onSuccess");
                EventBus.getDefault().post(new ConfigEvent(600));
            }

            @Override
            public void onFailure(int code, String msg) {
                showErrorNotification(msg);
            }
        });
    }

    private void uploadImages(List<String> filePaths) {
        uploadFilesThenPublish(filePaths);
    }

    /**
     * Uses a fresh clock-based id, so each error gets its own notification, separate from the
     * foreground one that onDestroy removes.
     */
    private void showErrorNotification(String error) {
        LogUtils.logError(error);
        Intent intent = new Intent(this, PlanPublishActivity.class);
        intent.putExtra(entryIdKey, entryId);
        intent.putExtra(entryPlanKey, plan);
        intent.putExtra(selectorListKey, selectorList);
        // NEW_TASK is set because the intent launches an Activity from a notification rather than
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = NotificationHelper.buildPublishNotification(
                PlanPublishService.this, getString(
                        R.string.notification_content_publish_error), intent, true);
        NotificationHelper.showNotificationById(
                PlanPublishService.this, notification, (int) System.currentTimeMillis());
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
        // A missing id becomes 0L and is autoboxed into the Long field.
        entryId = intent.getLongExtra(entryIdKey, 0L);
        plan = (PlanPublishRO) intent.getSerializableExtra(entryPlanKey);
        selectorList = intent.getStringExtra(selectorListKey);
        // Work starts only when the plan has both a clock date and an attachment path; otherwise
        // no foreground notification is shown and nothing is sent.
        if (plan != null && !TextUtils.isEmpty(plan.getClockDate())
                && !TextUtils.isEmpty(plan.getAttachmentUrl())) {
            notificationId = (int) System.currentTimeMillis();
            Notification notification = NotificationHelper.buildPublishNotification(
                    this, null, null, false);
            startForeground(notificationId, notification);
            // Type 1 means image and type 2 means video. Any other value sends nothing.
            if (plan.getAttachmentType() == 1) {
                uploadImages(Collections.singletonList(plan.getAttachmentUrl()));
            } else if (plan.getAttachmentType() == 2) {
                compressVideo(plan.getAttachmentUrl());
            }
        }
    }

    /**
     * The suffix runs from the last dot and includes it, so ".../plan_publish_123.mp4" gives
     * ".mp4". subscribe does not block, unlike the publish call that follows in the callback.
     */
    private void uploadVideo(String videoPath) {
        String suffix = videoPath.substring(videoPath.lastIndexOf("."));
        String objectKey = OssUploader.generateUuid() + suffix;
        OssUploader.getInstance().uploadFile(videoPath, objectKey)
                .subscribe(result -> onVideoUploaded(objectKey, result),
                        this::onVideoUploadError);
    }

    /**
     * Uploads each path through flatMap, maps each response to its URL, and collects the URLs into
     * one list for publishPlan. The first error ends the stream and calls onUploadFileError once.
     * flatMap does not keep the input order, which only matters when there is more than one path.
     */
    private void uploadFilesThenPublish(List<String> paths) {
        Observable.fromIterable(paths).flatMap(this::uploadImage)
                .map(this::parseUploadResult).toList()
                .blockingSubscribe(this::publishPlan, this::onUploadFileError);
    }
}
