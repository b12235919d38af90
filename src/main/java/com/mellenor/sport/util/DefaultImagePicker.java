/*
 * Picks drawable resources for pictures that are missing: random avatars and backgrounds from
 * small fixed lists, plus one fixed cover image and one fixed moment image. The Glide option
 * helpers use the same image as placeholder and as error image, so a failed load looks the same as
 * one that is still loading.
 */
package com.mellenor.sport.util;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.request.RequestOptions;
import com.mellenor.sport.R;

import java.util.Random;

/**
 * Stand-in images for pictures that are missing or still loading: avatars, page backgrounds,
 * covers and moment pictures.
 */
public class DefaultImagePicker {
    private static final int[] AVATARS = {
            R.drawable.default_avatar_1, R.drawable.default_avatar_2, R.drawable.default_avatar_3
    };
    /**
     * Must name the same drawables as AVATARS, by resource name, for randomAvatarUrl to build
     * matching addresses.
     */
    private static final String[] AVATAR_NAMES = {"default_avatar_1", "default_avatar_2", "default_avatar_3"};
    private static final int[] BACKGROUNDS = {R.drawable.default_background_1, R.drawable.default_background_2};
    private static final Random RANDOM = new Random();

    @DrawableRes
    public static int randomAvatarRes() {
        // nextInt(3) returns 0, 1 or 2, one index per avatar, each equally likely.
        return AVATARS[RANDOM.nextInt(AVATARS.length)];
    }

    /**
     * A default avatar as an image address that Glide loads and the server can store.
     */
    public static String randomAvatarUrl() {
        return "android.resource://com.mellenor.sport/drawable/" + AVATAR_NAMES[RANDOM.nextInt(AVATAR_NAMES.length)];
    }

    @DrawableRes
    public static int randomBackgroundRes() {
        return BACKGROUNDS[RANDOM.nextInt(BACKGROUNDS.length)];
    }

    @DrawableRes
    public static int getDefaultCover() {
        return R.drawable.default_cover;
    }

    @DrawableRes
    public static int getDefaultMoment() {
        return R.drawable.default_moment;
    }

    public static RequestOptions avatarOptions() {
        // Picked once so the placeholder and the error image show the same avatar; another call
        // may pick a different one.
        int avatar = randomAvatarRes();
        return new RequestOptions().placeholder(avatar).error(avatar);
    }

    public static RequestOptions cartoonOptions() {
        return new RequestOptions().placeholder(R.drawable.default_cover).error(R.drawable.default_cover);
    }
}
