package com.mellenor.sport.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.a_2;
import com.luck.picture.lib.u_2;
import com.luck.picture.lib.v_2;
import com.mellenor.crop.GlideImageLoader;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;

import io.reactivex.rxjava3.core.g0_2;

import java.util.List;

/**
 * 媒体选择与预览统一封装工具类
 * - 头像/封面/计划：裁剪模式并设置比例
 * - 预览：图片/视频
 */
public class MediaPreviewUtil {

    // 默认与最大选择数量
    public static final int MAX_SELECT_COUNT = 9;
    // 默认可选择1张
    public static final int DEFAULT_SELECT_COUNT = 1;
    /**
     * Passed with DEFAULT_SELECT_COUNT into buildSelectorOptions only. The single and multiple
     * media pickers pass literal counts, so changing these constants leaves them unchanged.
     */
    public static final int DEFAULT_CROP_COUNT = 1;

    // 兼容 Android 10 及以上获取可用路径
    public static String getMediaPath(LocalMedia media) {
        // On Android 10 (API 29) and above media.a() is returned whatever the flags say. Below
        // that, D() is checked before E(), so e() wins when both hold, and x() is the fallback
        // when neither holds. A null media throws NullPointerException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return media.a();
        }
        return media.D() ? media.e() : (media.E() ? media.k() : media.x());
    }

    public static PictureCropParameterStyle createCropStyle(Context context) {
        return new PictureCropParameterStyle(
                Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(context, R.color.white),
                false
        );
    }

    /**
     * Returns a new style object on every call, so a caller may change fields on its copy without
     * affecting other pickers or previews. Colours come from the given context, so it must not be
     * null.
     */
    public static a_2 createPictureStyle(Context context) {
        a_2 pictureParameterStyle = new a_2();
        pictureParameterStyle.a = false;
        pictureParameterStyle.b = false;
        pictureParameterStyle.c = true;
        pictureParameterStyle.e = Color.parseColor("#393a3e");
        pictureParameterStyle.f = Color.parseColor("#393a3e");
        pictureParameterStyle.g = ContextCompat.getColor(context, R.color.black);
        pictureParameterStyle.H = R.drawable.picture_icon_wechat_up;
        pictureParameterStyle.I = R.drawable.picture_icon_wechat_down;
        pictureParameterStyle.U = R.drawable.picture_orange_oval;
        pictureParameterStyle.J = R.drawable.picture_icon_close;
        pictureParameterStyle.h = ContextCompat.getColor(context, R.color.picture_color_white);
        pictureParameterStyle.j = ContextCompat.getColor(context, R.color.picture_color_53575e);
        pictureParameterStyle.k = ContextCompat.getColor(context, R.color.picture_color_53575e);
        pictureParameterStyle.n = ContextCompat.getColor(context, R.color.picture_color_white);
        pictureParameterStyle.F = R.drawable.picture_send_button_default_bg;
        pictureParameterStyle.G = R.drawable.picture_send_button_bg;
        pictureParameterStyle.Y = R.drawable.moment_selector_album;
        pictureParameterStyle.K = R.drawable.picture_wechat_num_selector;
        pictureParameterStyle.Q = R.drawable.picture_album_bg;
        pictureParameterStyle.O = R.drawable.picture_wechat_select_cb;
        pictureParameterStyle.P = R.drawable.picture_icon_back;
        pictureParameterStyle.o = ContextCompat.getColor(context, R.color.picture_color_grey);
        pictureParameterStyle.T = R.drawable.picture_num_oval;
        pictureParameterStyle.y = ContextCompat.getColor(context, R.color.picture_color_white);
        pictureParameterStyle.s = ContextCompat.getColor(context, R.color.picture_color_9b);
        pictureParameterStyle.p = ContextCompat.getColor(context, R.color.picture_color_white);
        pictureParameterStyle.q = ContextCompat.getColor(context, R.color.picture_color_53575e);
        pictureParameterStyle.B = ContextCompat.getColor(context, R.color.picture_color_half_grey);
        pictureParameterStyle.V = R.drawable.picture_icon_delete;
        pictureParameterStyle.W = R.drawable.picture_original_wechat_checkbox;
        pictureParameterStyle.D = ContextCompat.getColor(context, R.color.white);
        pictureParameterStyle.X = true;
        pictureParameterStyle.C = Color.parseColor("#393a3e");
        pictureParameterStyle.Z = z2.k_2.a(context, 48.0F);
        pictureParameterStyle.a0 = z2.k_2.a(context, 3.0F);
        return pictureParameterStyle;
    }

    /**
     * Same as createPictureStyle except that X is false. This relies on createPictureStyle
     * returning a fresh instance, so setting X here does not leak into previewMedias.
     */
    public static a_2 createPictureStyleHideCheck(Context context) {
        a_2 style = createPictureStyle(context);
        style.X = false;
        return style;
    }

    /**
     * Shared option chain for the crop pickers (avatar, plan and cover). It accepts only
     * "image/jpeg" and "image/jpg", sets no file names and does not start the picker. Callers
     * append the Z0 and a1 names and then call D(launcher). It passes 1, 1 to N1. pickAvatar keeps
     * that pair, while pickPlan and pickCover call N1 again with their own pair after this
     * returns. pickSingleMedia and pickMultipleMedia do not use this chain, so edits here do not
     * reach them.
     */
    private static u_2 buildSelectorOptions(v_2 selector) {
        return selector
                .l(com.luck.picture.lib.config.b_2.A())
                .J(GlideImageLoader.getInstance())
                .y1(com.luck.picture.lib.style.b_2.b())
                .z1(PictureWindowAnimationStyle.c(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .C0(true)
                .B0(false)
                .q0(true)
                .A1(-1)
                .E0(false)
                .i0(true)
                .Q(true)
                .s1(259)
                .k1(ContextCompat.getColor(BaseApplication.getInstance(), R.color.colorPrimary))
                .I0(DEFAULT_SELECT_COUNT)
                .K0(DEFAULT_CROP_COUNT)
                .J0(1)
                .V0("image/jpeg", "image/jpg")
                .L(4)
                .y0(true)
                .j(!z2.l_2.a())
                .N(true)
                .B1(-1)
                .p0(false)
                .Z(false)
                .b0(false)
                .f1(1)
                .z0(true)
                .v0(true)
                .w0(true)
                .d0(true)
                .S(true)
                .F0(true)
                .i1(".jpeg")
                .j1(".mp4")
                .h1(".amr")
                .c0(true)
                .X(true)
                .I1(false)
                .N1(1, 1)
                .I(true)
                .h0(false)
                .F(false)
                .Y(true)
                .i(false)
                .F1(true)
                .G1(true)
                .m0(true)
                .u(70)
                .M0(100);
    }

    /**
     * Declared to throw Throwable so it can serve as the method reference in
     * previewImageUrlsWithUser. The second argument is derived from the URL itself.
     */
    private static LocalMedia createLocalMedia(String url) throws Throwable {
        return LocalMedia.J(url, com.luck.picture.lib.config.b_2.d(url));
    }

    // 选择头像（裁剪）
    public static void pickAvatar(Activity activity, Fragment fragment, ActivityResultLauncher<Intent> launcher) {
        // The fragment is assigned second, so it takes precedence when both activity and fragment
        // are given. When both are null the method returns without opening anything. Every entry
        // point in this class resolves its selector the same way.
        v_2 selector = null;
        if (activity != null) {
            selector = v_2.a(activity);
        }
        if (fragment != null) {
            selector = v_2.b(fragment);
        }
        if (selector == null) {
            return;
        }
        // Each name takes its own currentTimeMillis() reading, so the compress and crop names can
        // differ by a millisecond. Names repeat only for picks started within the same
        // millisecond.
        buildSelectorOptions(selector)
                .Z0("IMG_AVATAR_COMPRESS_" + System.currentTimeMillis() + ".jpg")
                .a1("IMG_AVATAR_CROP_" + System.currentTimeMillis() + ".jpg")
                .D(launcher);
    }

    // 选择计划图片（裁剪，比例 2:1）
    public static void pickPlan(Activity activity, Fragment fragment, ActivityResultLauncher<Intent> launcher) {
        v_2 selector = null;
        if (activity != null) {
            selector = v_2.a(activity);
        }
        if (fragment != null) {
            selector = v_2.b(fragment);
        }
        if (selector == null) {
            return;
        }
        // N1 is called again after the shared chain set 1, 1, giving the 2:1 ratio named above.
        buildSelectorOptions(selector)
                .N1(2, 1)
                .Z0("IMG_PLAN_COMPRESS_" + System.currentTimeMillis() + ".jpg")
                .a1("IMG_PLAN_CROP_" + System.currentTimeMillis() + ".jpg")
                .D(launcher);
    }

    // 打开图片/视频预览
    public static void previewMedias(Activity activity, Fragment fragment, List<LocalMedia> medias, int position) {
        v_2 selector = null;
        if (activity != null) {
            selector = v_2.a(activity);
        }
        if (fragment != null) {
            selector = v_2.b(fragment);
        }
        if (selector == null) {
            return;
        }
        // Falls back to fragment.F() for the style context when activity is null. That branch is
        // reached only with a non-null fragment, because the both-null case has already returned.
        // position and medias are passed on unchecked.
        selector
                .o(createPictureStyle(activity != null ? activity : fragment.F()))
                .y1(com.luck.picture.lib.style.b_2.b())
                .z1(PictureWindowAnimationStyle.c(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .C0(true)
                .l0(false)
                .J(GlideImageLoader.getInstance())
                .P0(position, medias);
    }

    // 单项预览
    public static void previewMedia(Activity activity, Fragment fragment, LocalMedia media) {
        v_2 selector = null;
        if (activity != null) {
            selector = v_2.a(activity);
        }
        if (fragment != null) {
            selector = v_2.b(fragment);
        }
        if (selector == null) {
            return;
        }
        // Prefers media.a() and falls back to media.v() when a() is null or empty, since
        // TextUtils.isEmpty covers both cases. A null media throws NullPointerException.
        selector
                .o(createPictureStyleHideCheck(activity != null ? activity : fragment.F()))
                .y1(com.luck.picture.lib.style.b_2.b())
                .z1(PictureWindowAnimationStyle.c(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .C0(true)
                .l0(false)
                .J(GlideImageLoader.getInstance())
                .x(TextUtils.isEmpty(media.a()) ? media.v() : media.a());
    }

    /**
     * Builds its own chain instead of using buildSelectorOptions. It uses b_2.w(), accepts
     * "video/mp4" as well as JPEG, passes 1 to I0, sets no N1 pair, and passes existing to d1.
     */
    public static void pickSingleMedia(Activity activity, Fragment fragment, List<LocalMedia> existing, ActivityResultLauncher<Intent> launcher) {
        v_2 selector = null;
        if (activity != null) {
            selector = v_2.a(activity);
        }
        if (fragment != null) {
            selector = v_2.b(fragment);
        }
        if (selector == null) {
            return;
        }
        selector.l(com.luck.picture.lib.config.b_2.w())
                .J(GlideImageLoader.getInstance())
                .y1(com.luck.picture.lib.style.b_2.b())
                .z1(PictureWindowAnimationStyle.c(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .C0(true)
                .B0(false)
                .q0(true)
                .A1(-1)
                .E0(false)
                .i0(true)
                .Q(true)
                .s1(259)
                .k1(ContextCompat.getColor(BaseApplication.getInstance(), R.color.colorPrimary))
                .I0(1)
                .K0(1)
                .J0(1)
                .V0("image/jpeg", "video/mp4", "image/jpg")
                .L(4)
                .y0(true)
                .j(!z2.l_2.a())
                .N(true)
                .B1(-1)
                .p0(false)
                .Z(false)
                .b0(false)
                .f1(2)
                .z0(true)
                .v0(true)
                .w0(true)
                .d0(false)
                .S(true)
                .F0(true)
                .i1(".jpeg")
                .j1(".mp4")
                .h1(".amr")
                .c0(false)
                .X(true)
                .I1(false)
                .I(true)
                .h0(false)
                .D0(false)
                .R(false)
                .F(false)
                .Y(true)
                .i(false)
                .F1(true)
                .G1(true)
                .m0(true)
                .d1(existing)
                .K1(180)
                .Y0(150)
                .u(70)
                .M0(100)
                .D(launcher);
    }

    /**
     * Identical to pickSingleMedia except for I0(9). The 9 equals MAX_SELECT_COUNT but is written
     * as a literal, so the two must be kept in step by hand.
     */
    public static void pickMultipleMedia(Activity activity, Fragment fragment, List<LocalMedia> existing, ActivityResultLauncher<Intent> launcher) {
        v_2 selector = null;
        if (activity != null) {
            selector = v_2.a(activity);
        }
        if (fragment != null) {
            selector = v_2.b(fragment);
        }
        if (selector == null) {
            return;
        }
        selector.l(com.luck.picture.lib.config.b_2.w())
                .J(GlideImageLoader.getInstance())
                .y1(com.luck.picture.lib.style.b_2.b())
                .z1(PictureWindowAnimationStyle.c(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .C0(true)
                .B0(false)
                .q0(true)
                .A1(-1)
                .E0(false)
                .i0(true)
                .Q(true)
                .s1(259)
                .k1(ContextCompat.getColor(BaseApplication.getInstance(), R.color.colorPrimary))
                .I0(9)
                .K0(1)
                .J0(1)
                .V0("image/jpeg", "video/mp4", "image/jpg")
                .L(4)
                .y0(true)
                .j(!z2.l_2.a())
                .N(true)
                .B1(-1)
                .p0(false)
                .Z(false)
                .b0(false)
                .f1(2)
                .z0(true)
                .v0(true)
                .w0(true)
                .d0(false)
                .S(true)
                .F0(true)
                .i1(".jpeg")
                .j1(".mp4")
                .h1(".amr")
                .c0(false)
                .X(true)
                .I1(false)
                .I(true)
                .h0(false)
                .D0(false)
                .R(false)
                .F(false)
                .Y(true)
                .i(false)
                .F1(true)
                .G1(true)
                .m0(true)
                .d1(existing)
                .K1(180)
                .Y0(150)
                .u(70)
                .M0(100)
                .D(launcher);
    }

    // 选择封面（裁剪）
    public static void pickCover(Activity activity, Fragment fragment, ActivityResultLauncher<Intent> launcher) {
        v_2 selector = null;
        if (activity != null) {
            selector = v_2.a(activity);
        }
        if (fragment != null) {
            selector = v_2.b(fragment);
        }
        if (selector == null) {
            return;
        }
        // Overrides the shared 1, 1 pair with 75, 67 for the cover crop.
        buildSelectorOptions(selector)
                .N1(75, 67)
                .Z0("IMG_COVER_COMPRESS_" + System.currentTimeMillis() + ".jpg")
                .a1("IMG_COVER_CROP_" + System.currentTimeMillis() + ".jpg")
                .D(launcher);
    }

    // 预览图片URL列表
    public static void previewImageUrls(Activity activity, Fragment fragment, List<String> urls, int position) {
        // Passes userId 0L, the same value UserSession.getUserId returns when no user id is
        // stored.
        previewImageUrlsWithUser(activity, fragment, urls, position, 0L);
    }

    /**
     * The URL list is converted before the selector is resolved. Every URL is therefore turned
     * into a LocalMedia even when both activity and fragment are null and nothing opens.
     */
    public static void previewImageUrlsWithUser(Activity activity, Fragment fragment, List<String> urls, int position, long userId) {
        // 将 URL 列表转换为 LocalMedia 列表
        List<LocalMedia> items = g0_2.V2(urls)
                .O3(MediaPreviewUtil::createLocalMedia)
                .u7()
                .i();
        // Same fragment-over-activity precedence as the pickers.
        PreviewSelector selector = null;
        if (activity != null) {
            selector = PreviewSelector.create(activity);
        }
        if (fragment != null) {
            selector = PreviewSelector.create(fragment);
        }
        if (selector == null) {
            return;
        }
        selector
                .setPictureStyle(createPictureStyleHideCheck(activity != null ? activity : fragment.F()))
                .setPictureUiStyle(com.luck.picture.lib.style.b_2.b())
                .setWindowAnimationStyle(PictureWindowAnimationStyle.c(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isNotPreviewDownload(true)
                .isOpenClickSound(false)
                .imageEngine(GlideImageLoader.getInstance())
                .openExternalPreview(position, items, userId);
    }

    /**
     * Passes userId 0L, matching the stored default in UserSession.getUserId.
     */
    public static void previewVideo(Activity activity, Fragment fragment, String videoUrl) {
        previewVideoWithUser(activity, fragment, videoUrl, 0L);
    }

    public static void previewVideoWithUser(Activity activity, Fragment fragment, String videoUrl, long userId) {
        PreviewSelector selector = null;
        if (activity != null) {
            selector = PreviewSelector.create(activity);
        }
        if (fragment != null) {
            selector = PreviewSelector.create(fragment);
        }
        if (selector == null) {
            return;
        }
        selector
                .setPictureStyle(createPictureStyleHideCheck(activity != null ? activity : fragment.F()))
                .setPictureUiStyle(com.luck.picture.lib.style.b_2.b())
                .setWindowAnimationStyle(PictureWindowAnimationStyle.c(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isNotPreviewDownload(true)
                .isOpenClickSound(false)
                .imageEngine(GlideImageLoader.getInstance())
                .externalPictureVideo(videoUrl, userId);
    }
}
