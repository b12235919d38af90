/*
 * Implements PictureSelector's ImageEngine with Glide, loading URLs into album folder covers, grid
 * thumbnails, GIFs and preview images, through one shared instance from getInstance. Every load
 * first asks ActivityUtils.isContextAlive and returns without loading when the Activity behind the
 * context is finishing or destroyed. Preview loads decode to a Bitmap and, by its dimensions, show
 * it either in the ordinary ImageView or in a SubsamplingScaleImageView for long images,
 * optionally driving a loading indicator through a callback.
 */
package com.mellenor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GlideImageLoader implements ImageEngine {

    private GlideImageLoader() { }

    //实例
    private static GlideImageLoader instance;

    /**
     * Creates the instance on first use, re-checking under the class lock so a thread that waited
     * on the lock reuses the instance the first thread created.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Glide.with rejects an Activity that is already destroyed, so the liveness check comes
        // first; the same guard opens each load method.
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context).asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        // override(180, 180) with sizeMultiplier(0.5f) decodes the cover at about 90x90 pixels,
        // center-cropped, with the placeholder shown until it arrives.
        Glide.with(context).asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Replacing setResource draws the bitmap through a RoundedBitmapDrawable
                        // with an 8-pixel corner radius instead of setting it directly.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Not part of ImageEngine; this has the same long-image handling as the callback overload,
     * without loading notifications. A null bitmap leaves both views as they were.
     */
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void setResource(@Nullable Bitmap resource) {
                        if (resource != null) {
                            // Both visibilities are set every time, so a view pair reused for a
                            // normal image after a long one, or the reverse, shows only the
                            // matching view.
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                            if (isLongImg) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                // The bitmap is passed together with an explicit start state of
                                // scale 0, center at the origin and orientation 0.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        // Grid cells load at 200x200 pixels, center-cropped, with the placeholder drawable shown
        // until the image is ready.
        Glide.with(context).load(url).override(200, 200).
                centerCrop().placeholder(R.drawable.picture_image_placeholder).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback listener) {
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Failure hides the loading indicator that onLoadStarted showed; super
                        // still shows the error drawable, if any.
                        super.onLoadFailed(errorDrawable);
                        if (listener != null) {
                            listener.onHideLoading();
                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // Shown when Glide starts the request; it is paired with onHideLoading in
                        // onLoadFailed or setResource.
                        if (listener != null) {
                            listener.onShowLoading();
                        }
                    }

                    @Override
                    public void setResource(@Nullable Bitmap resource) {
                        if (listener != null) {
                            // Called before the null check, so onHideLoading() runs even when no
                            // bitmap arrives.
                            listener.onHideLoading();
                        }
                        if (resource != null) {
                            // Same long-image test and view toggling as the overload without a
                            // callback.
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                            if (isLongImg) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }
}
