package com.mellenor.view.moment;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one moment for a {@link NineGridView}: every image of an image moment, or the
 * single cover frame of a video moment (attachment type 2).
 */
public class MomentImageAdapter {
    public static final int TYPE_VIDEO = 2;

    private final Context context;
    private final int attachmentType;
    private final List<String> urls;

    public MomentImageAdapter(Context context, int attachmentType, List<String> urls) {
        this.context = context;
        this.attachmentType = attachmentType;
        this.urls = urls == null ? new ArrayList<>() : urls;
    }

    public int getCount() {
        return attachmentType == TYPE_VIDEO ? Math.min(1, urls.size()) : Math.min(NineGridView.MAX_COUNT, urls.size());
    }

    ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    void bind(ImageView imageView, int position) {
        Glide.with(context).load(urls.get(position)).into(imageView);
    }
}
