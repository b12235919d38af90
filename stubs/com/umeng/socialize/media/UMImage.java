/*
 * Stand-in for Umeng share's UMImage (the share SDK is not served): the image to share and how it
 * should be compressed.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public enum CompressStyle {
        SCALE, QUALITY
    }
}
