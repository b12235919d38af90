/*
 * Downloads a video from a URL passed in the start intent and saves it into shared media storage,
 * running as a foreground service while it works. onHandleIntent reads the URL, shows a download
 * notification through startForeground, and then calls downloadFile. downloadFile picks a
 * destination Uri, copies the network stream into it, and returns a readable path, or null on any
 * failure. A success toast appears only when a path comes back. IntentService runs each intent on
 * its worker thread, one at a time.
 */
package com.mellenor.sport.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.luck.picture.lib.PictureContentResolver;
import com.luck.picture.lib.config.PictureMimeType;
import com.mellenor.base.util.LogUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.util.NotificationHelper;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import com.luck.picture.lib.tools.CameraFileUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

/**
 * 后台下载视频并保存到相册的服务
 */

public class DownloadService extends IntentService {

    private static final String logTag = "DownloadService";

    /**
     * Set again for each handled intent and used only as the startForeground id.
     */
    private int notificationId;

    /**
     * Extra key the caller must fill with the video URL; a missing or empty value makes
     * onHandleIntent return without doing anything.
     */
    public static final String entryUrlKey = "entry_url";

    private String downloadUrl;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Returns the path that PictureFileUtils.getPath resolves from the destination Uri once
     * writeFileFromIS reports success. Returns null if the copy reports false or anything throws;
     * the exception is swallowed.
     */
    public String downloadFile(String url) {

        InputStream in = null;
        OutputStream out = null;
        Uri displayImageUri = null;
        try {
            // 创建保存视频的目标Uri
            if (SdkVersionUtils.isQ()) {
                // On Android 10 and later (isQ), the target is a media-store entry created by
                // CameraFileUtils, so no file path is built here.
                displayImageUri = CameraFileUtils.createVideoUri(this, "", "video/mp4");
            } else {
                String fileSuffix = PictureMimeType.getLastImgSuffix("video/mp4");
                String state = Environment.getExternalStorageState();
                // Before Q, the target is public DCIM when external storage is mounted, otherwise
                // the app's own Pictures directory. The Camera subfolder is added only in the
                // mounted case.
                File rootDir = state.equals(Environment.MEDIA_MOUNTED)
                        ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                File folderDir = new File(!state.equals(Environment.MEDIA_MOUNTED)
                        ? rootDir.getAbsolutePath() : rootDir.getAbsolutePath() + File.separator + "Camera" + File.separator);
                if (!folderDir.exists()) {
                    folderDir.mkdirs();
                }
                String fileName = DateUtils.getCreateFileName("IMG_") + fileSuffix;
                File file = new File(folderDir, fileName);
                displayImageUri = Uri.fromFile(file);
            }
            // 打开目标文件的输出流
            out = PictureContentResolver.getContentResolverOpenOutputStream(this, displayImageUri);
            // 下载网络文件
            in = new URL(url).openStream();
            if (PictureFileUtils.writeFileFromIS(in, out)) {
                return PictureFileUtils.getPath(this, displayImageUri);
            }
        } catch (Exception e) {
            // Only the Q branch creates a media-store entry before the copy, so only that branch
            // deletes its Uri when an exception occurs.
            if (SdkVersionUtils.isQ()) {
                MediaUtils.deleteUri(this, displayImageUri);
            }
        } finally {
            // Both streams are closed on every path; either can still be null if the failure came
            // before it was opened.
            PictureFileUtils.close(in);
            PictureFileUtils.close(out);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification once the service stops.
        stopForeground(true);
        LogUtils.logJsonWithTag(logTag, "onDestroy");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) return;
        downloadUrl = intent.getStringExtra(DownloadService.entryUrlKey);
        if (TextUtils.isEmpty(downloadUrl)) return;
        // The cast keeps the low 32 bits of epoch milliseconds, so the id can be any int,
        // including a negative one.
        notificationId = (int) System.currentTimeMillis();
        Notification notification = NotificationHelper.buildDownloadNotification(this, null, null, false);
        startForeground(notificationId, notification);
        if (downloadFile(downloadUrl) != null) {
            ToastHelper.showToastRes(this, R.string.notification_download_success);
        }
    }
}
