/*
 * Renders a View into a bitmap and shares that image to WeChat moments or to a WeChat friend
 * through the Umeng ShareAction API. captureView's result can be passed to either share method;
 * the two differ only in the SHARE_MEDIA target. Each wraps the bitmap in a UMImage and reports
 * through a ShareCallback, whose base class gives empty onStart, onCancel and onError and leaves
 * onResult to subclasses.
 */
package com.mellenor.sport.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享工具类
 */
public class ShareUtils {

    /**
     * 截图工具方法
     */
    public static Bitmap captureView(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException. ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 view
        // takes 8,294,400 bytes, and the caller owns the returned bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareToWeixinCircle(Activity activity, Bitmap bitmap, ShareCallback callback) {
        UMImage umImage = new UMImage(activity, bitmap);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        umImage.compressStyle = UMImage.CompressStyle.QUALITY;

        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umImage)
                .setCallback(callback)
                .share();
    }

    /**
     * 分享到微信好友
     */
    public static void shareToWeixin(Activity activity, Bitmap bitmap, ShareCallback callback) {
        UMImage umImage = new UMImage(activity, bitmap);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        umImage.compressStyle = UMImage.CompressStyle.QUALITY;

        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umImage)
                .setCallback(callback)
                .share();
    }

    /**
     * 分享回调基类
     */
    public abstract static class ShareCallback implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }
    }
}
