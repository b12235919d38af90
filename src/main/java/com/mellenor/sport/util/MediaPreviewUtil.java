/*
 * Starts the app's PictureSelector-based pickers and full-screen previews for images and videos,
 * from either an Activity or a Fragment. Every public entry resolves its selector the same way and
 * then chains options. The chain ends in forResult(launcher), so picked items come back through
 * the caller's ActivityResultLauncher, or in an external preview call. The three crop pickers
 * share buildSelectorOptions and add their own ratio and file names, while the two free-media
 * pickers each spell out a separate chain. URL previews convert strings to LocalMedia
 * synchronously and hand them, with a user id, to PreviewSelector.
 */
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
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.mellenor.crop.GlideImageLoader;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;

import io.reactivex.rxjava3.core.Observable;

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
     * Within this class only pickMultipleMedia reads MAX_SELECT_COUNT. buildSelectorOptions passes
     * DEFAULT_SELECT_COUNT to maxSelectNum and DEFAULT_CROP_COUNT to minSelectNum, so with both at
     * 1 every crop picker asks for exactly one image. Raising DEFAULT_CROP_COUNT alone would set a
     * minimum above the maximum.
     */
    public static final int DEFAULT_CROP_COUNT = 1;

    // 兼容 Android 10 及以上获取可用路径
    public static String getMediaPath(LocalMedia media) {
        // On Android 10 (API 29) and above getAndroidQToPath() is returned whatever the flags say.
        // Below that, isCompressed() is checked before isCut(), so the compress path wins when both
        // hold, and getRealPath() is the fallback
        // when neither holds. A null media throws NullPointerException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return media.getAndroidQToPath();
        }
        return media.isCompressed() ? media.getCompressPath() : (media.isCut() ? media.getCutPath() : media.getRealPath());
    }

    /**
     * Returns a new crop-screen style on each call, in the library constructor's argument order:
     * the same dark hex colour three times, then the white resource colour, then false. Context is
     * used only to resolve that white colour.
     */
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
     * Each colour resource goes through ContextCompat.getColor, so the context must resolve this
     * app's resources. When a preview caller passes only a fragment, its getContext() is used,
     * which is non-null only while the fragment is attached. Drawable fields store resource ids
     * rather than loaded drawables, so nothing is decoded here.
     */
    public static PictureParameterStyle createPictureStyle(Context context) {
        PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
        pictureParameterStyle.isChangeStatusBarFontColor = false;
        pictureParameterStyle.isOpenCompletedNumStyle = false;
        pictureParameterStyle.isOpenCheckNumStyle = true;
        // The same hex colour fills the status bar, the title bar and the navigation bar here, and
        // also the bars in createCropStyle, so changing the preview chrome colour means editing
        // each occurrence.
        pictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        pictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        pictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(context, R.color.black);
        pictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        pictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        pictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        pictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        pictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        pictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, R.color.picture_color_53575e);
        pictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(context, R.color.picture_color_53575e);
        pictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        pictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        pictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        pictureParameterStyle.pictureAlbumStyle = R.drawable.moment_selector_album;
        pictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        pictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        pictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        pictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        pictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey);
        pictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        pictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        pictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        pictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        pictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_53575e);
        pictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_half_grey);
        pictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        pictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        pictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.white);
        pictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        pictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // dip2px scales by the display density of context. At a density of 3.0, the 48 dp title
        // bar becomes about 144 px and the 3 dp arrow padding about 9 px.
        pictureParameterStyle.pictureTitleBarHeight = com.luck.picture.lib.tools.ScreenUtils.dip2px(context, 48.0F);
        pictureParameterStyle.pictureTitleRightArrowLeftPadding = com.luck.picture.lib.tools.ScreenUtils.dip2px(context, 3.0F);
        return pictureParameterStyle;
    }

    /**
     * Same as createPictureStyle except that pictureExternalPreviewGonePreviewDelete is false. This
     * relies on createPictureStyle returning a fresh instance, so setting it here does not leak into
     * previewMedias.
     */
    public static PictureParameterStyle createPictureStyleHideCheck(Context context) {
        PictureParameterStyle style = createPictureStyle(context);
        style.pictureExternalPreviewGonePreviewDelete = false;
        return style;
    }

    /**
     * Shared option chain for the crop pickers (avatar, plan and cover). It accepts only
     * "image/jpeg" and "image/jpg", sets no file names and does not start the picker. Callers
     * append the renameCompressFile and renameCropFileName names and then call forResult(launcher).
     * It passes 1, 1 to withAspectRatio. pickAvatar keeps that pair, while pickPlan and pickCover
     * call withAspectRatio again with their own pair after this
     * returns. pickSingleMedia and pickMultipleMedia do not use this chain, so edits here do not
     * reach them.
     */
    private static PictureSelectionModel buildSelectorOptions(PictureSelector selector) {
        // Only configures the returned model; nothing opens until the caller ends the chain with
        // forResult. The capture loading colour is resolved through the application instance,
        // since no caller Context is passed in. Crop and compression are both switched on, so when
        // a result carries both flags, getMediaPath prefers its compress path below Android 10.
        return selector
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .imageEngine(GlideImageLoader.getInstance())
                .setPictureUIStyle(com.luck.picture.lib.style.PictureSelectorUIStyle.ofNewStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .isPageStrategy(true)
                .setRecyclerAnimationMode(-1)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .isAutomaticTitleRecyclerTop(true)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.colorPrimary))
                .maxSelectNum(DEFAULT_SELECT_COUNT)
                .minSelectNum(DEFAULT_CROP_COUNT)
                .maxVideoSelectNum(1)
                .queryMimeTypeConditions("image/jpeg", "image/jpg")
                .imageSpanCount(4)
                .isReturnEmpty(true)
                .isAndroidQTransform(true)
                .setRequestedOrientation(-1)
                .isOriginalImageControl(false)
                .isDisplayOriginalSize(false)
                .isEditorImage(false)
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .setCameraVideoFormat(".mp4")
                .setCameraAudioFormat(".amr")
                .isEnableCrop(true)
                .isCompress(true)
                .synOrAsy(false)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .isCropDragSmoothToCenter(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .isOpenClickSound(true)
                .cutOutQuality(70)
                .minimumCompressSize(100);
    }

    /**
     * Turns one URL into a LocalMedia whose mime type comes from getLastImgType(url). It is
     * declared to throw Throwable so that it can serve as the RxJava map function in
     * previewImageUrlsWithUser. An exception here ends the conversion and surfaces from
     * blockingGet in that caller, so one bad URL stops the whole preview.
     */
    private static LocalMedia createLocalMedia(String url) throws Throwable {
        return LocalMedia.parseHttpLocalMedia(url, com.luck.picture.lib.config.PictureMimeType.getLastImgType(url));
    }

    // 选择头像（裁剪）
    public static void pickAvatar(Activity activity, Fragment fragment, ActivityResultLauncher<Intent> launcher) {
        // The fragment is checked after the activity, so when both are given the fragment's
        // selector replaces the activity one. When both are null the method returns quietly and
        // the launcher never receives a result. Every other pick and preview method repeats this
        // resolution directly or through the method it delegates to; the URL and video previews
        // use PreviewSelector for it.
        PictureSelector selector = null;
        if (activity != null) {
            selector = PictureSelector.create(activity);
        }
        if (fragment != null) {
            selector = PictureSelector.create(fragment);
        }
        if (selector == null) {
            return;
        }
        // The two file names each read System.currentTimeMillis() separately, so the compress name
        // and the crop name can end with different millisecond values.
        buildSelectorOptions(selector)
                .renameCompressFile("IMG_AVATAR_COMPRESS_" + System.currentTimeMillis() + ".jpg")
                .renameCropFileName("IMG_AVATAR_CROP_" + System.currentTimeMillis() + ".jpg")
                .forResult(launcher);
    }

    // 选择计划图片（裁剪，比例 2:1）
    public static void pickPlan(Activity activity, Fragment fragment, ActivityResultLauncher<Intent> launcher) {
        // Resolves the selector as pickAvatar does; only the extra ratio call and the IMG_PLAN_
        // prefixes differ.
        PictureSelector selector = null;
        if (activity != null) {
            selector = PictureSelector.create(activity);
        }
        if (fragment != null) {
            selector = PictureSelector.create(fragment);
        }
        if (selector == null) {
            return;
        }
        // withAspectRatio is called again after the shared chain set 1, 1, giving the 2:1 ratio named above.
        buildSelectorOptions(selector)
                .withAspectRatio(2, 1)
                .renameCompressFile("IMG_PLAN_COMPRESS_" + System.currentTimeMillis() + ".jpg")
                .renameCropFileName("IMG_PLAN_CROP_" + System.currentTimeMillis() + ".jpg")
                .forResult(launcher);
    }

    // 打开图片/视频预览
    public static void previewMedias(Activity activity, Fragment fragment, List<LocalMedia> medias, int position) {
        // This is the only preview that uses createPictureStyle, so
        // pictureExternalPreviewGonePreviewDelete stays true here. previewMedia and both URL
        // previews use the HideCheck style, where it is false. Like previewMedia, it passes false
        // to isNotPreviewDownload, while the PreviewSelector paths pass true.
        PictureSelector selector = null;
        if (activity != null) {
            selector = PictureSelector.create(activity);
        }
        if (fragment != null) {
            selector = PictureSelector.create(fragment);
        }
        if (selector == null) {
            return;
        }
        // Falls back to fragment.getContext() for the style context when activity is null. That branch is
        // reached only with a non-null fragment, because the both-null case has already returned.
        // position and medias are passed on unchecked.
        selector
                .setPictureStyle(createPictureStyle(activity != null ? activity : fragment.getContext()))
                .setPictureUIStyle(com.luck.picture.lib.style.PictureSelectorUIStyle.ofNewStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isWeChatStyle(true)
                .isNotPreviewDownload(false)
                .imageEngine(GlideImageLoader.getInstance())
                .openExternalPreview(position, medias);
    }

    // 单项预览
    public static void previewMedia(Activity activity, Fragment fragment, LocalMedia media) {
        // The chosen path ignores the compressed path, the cut path and the SDK level that
        // getMediaPath uses. getAndroidQToPath therefore wins on any Android version whenever it
        // is non-empty. For example, an item with an empty Android Q path and a set getPath
        // previews getPath's file.
        PictureSelector selector = null;
        if (activity != null) {
            selector = PictureSelector.create(activity);
        }
        if (fragment != null) {
            selector = PictureSelector.create(fragment);
        }
        if (selector == null) {
            return;
        }
        // Prefers getAndroidQToPath() and falls back to getPath() when it is null or empty, since
        // TextUtils.isEmpty covers both cases. A null media throws NullPointerException.
        selector
                .setPictureStyle(createPictureStyleHideCheck(activity != null ? activity : fragment.getContext()))
                .setPictureUIStyle(com.luck.picture.lib.style.PictureSelectorUIStyle.ofNewStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isWeChatStyle(true)
                .isNotPreviewDownload(false)
                .imageEngine(GlideImageLoader.getInstance())
                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
    }

    /**
     * Builds its own chain instead of using buildSelectorOptions. It uses ofAll(), accepts
     * "video/mp4" as well as JPEG, passes 1 to maxSelectNum, sets no
     * withAspectRatio pair, and passes existing to selectionData.
     */
    public static void pickSingleMedia(Activity activity, Fragment fragment, List<LocalMedia> existing, ActivityResultLauncher<Intent> launcher) {
        PictureSelector selector = null;
        if (activity != null) {
            selector = PictureSelector.create(activity);
        }
        if (fragment != null) {
            selector = PictureSelector.create(fragment);
        }
        if (selector == null) {
            return;
        }
        // Unlike the crop chain, this opens ofAll(), turns cropping off and also excludes webp and
        // bmp, so results come back uncropped. No renameCompressFile is set, so compressed files
        // keep the names the library gives them. existing goes to selectionData as the caller's
        // already-picked list and is passed without any copy or check here.
        selector.openGallery(com.luck.picture.lib.config.PictureMimeType.ofAll())
                .imageEngine(GlideImageLoader.getInstance())
                .setPictureUIStyle(com.luck.picture.lib.style.PictureSelectorUIStyle.ofNewStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .isPageStrategy(true)
                .setRecyclerAnimationMode(-1)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .isAutomaticTitleRecyclerTop(true)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.colorPrimary))
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .queryMimeTypeConditions("image/jpeg", "video/mp4", "image/jpg")
                .imageSpanCount(4)
                .isReturnEmpty(true)
                .isAndroidQTransform(true)
                .setRequestedOrientation(-1)
                .isOriginalImageControl(false)
                .isDisplayOriginalSize(false)
                .isEditorImage(false)
                .selectionMode(2)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .setCameraVideoFormat(".mp4")
                .setCameraAudioFormat(".amr")
                .isEnableCrop(false)
                .isCompress(true)
                .synOrAsy(false)
                .hideBottomControls(true)
                .isGif(false)
                .isWebp(false)
                .isBmp(false)
                .freeStyleCropEnabled(false)
                .isCropDragSmoothToCenter(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .isOpenClickSound(true)
                .selectionData(existing)
                .videoMaxSecond(180)
                .recordVideoSecond(150)
                .cutOutQuality(70)
                .minimumCompressSize(100)
                .forResult(launcher);
    }

    /**
     * Identical to pickSingleMedia except for maxSelectNum(MAX_SELECT_COUNT).
     */
    public static void pickMultipleMedia(Activity activity, Fragment fragment, List<LocalMedia> existing, ActivityResultLauncher<Intent> launcher) {
        PictureSelector selector = null;
        if (activity != null) {
            selector = PictureSelector.create(activity);
        }
        if (fragment != null) {
            selector = PictureSelector.create(fragment);
        }
        if (selector == null) {
            return;
        }
        // MAX_SELECT_COUNT (9) goes to maxSelectNum while maxVideoSelectNum stays 1. Nothing ties
        // this chain to pickSingleMedia's, so any other option change has to be made in both.
        selector.openGallery(com.luck.picture.lib.config.PictureMimeType.ofAll())
                .imageEngine(GlideImageLoader.getInstance())
                .setPictureUIStyle(com.luck.picture.lib.style.PictureSelectorUIStyle.ofNewStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .isPageStrategy(true)
                .setRecyclerAnimationMode(-1)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .isAutomaticTitleRecyclerTop(true)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.colorPrimary))
                .maxSelectNum(MAX_SELECT_COUNT)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .queryMimeTypeConditions("image/jpeg", "video/mp4", "image/jpg")
                .imageSpanCount(4)
                .isReturnEmpty(true)
                .isAndroidQTransform(true)
                .setRequestedOrientation(-1)
                .isOriginalImageControl(false)
                .isDisplayOriginalSize(false)
                .isEditorImage(false)
                .selectionMode(2)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .setCameraVideoFormat(".mp4")
                .setCameraAudioFormat(".amr")
                .isEnableCrop(false)
                .isCompress(true)
                .synOrAsy(false)
                .hideBottomControls(true)
                .isGif(false)
                .isWebp(false)
                .isBmp(false)
                .freeStyleCropEnabled(false)
                .isCropDragSmoothToCenter(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .isOpenClickSound(true)
                .selectionData(existing)
                .videoMaxSecond(180)
                .recordVideoSecond(150)
                .cutOutQuality(70)
                .minimumCompressSize(100)
                .forResult(launcher);
    }

    // 选择封面（裁剪）
    public static void pickCover(Activity activity, Fragment fragment, ActivityResultLauncher<Intent> launcher) {
        PictureSelector selector = null;
        if (activity != null) {
            selector = PictureSelector.create(activity);
        }
        if (fragment != null) {
            selector = PictureSelector.create(fragment);
        }
        if (selector == null) {
            return;
        }
        // The 75:67 pair replaces the shared 1:1 because it is applied afterwards. A crop box 750
        // px wide is therefore 670 px tall, about 1.12 times wider than high.
        buildSelectorOptions(selector)
                .withAspectRatio(75, 67)
                .renameCompressFile("IMG_COVER_COMPRESS_" + System.currentTimeMillis() + ".jpg")
                .renameCropFileName("IMG_COVER_CROP_" + System.currentTimeMillis() + ".jpg")
                .forResult(launcher);
    }

    // 预览图片URL列表
    public static void previewImageUrls(Activity activity, Fragment fragment, List<String> urls, int position) {
        // Passes 0L as the user id. Everything else, including the null checks and the URL
        // conversion, happens in previewImageUrlsWithUser.
        previewImageUrlsWithUser(activity, fragment, urls, position, 0L);
    }

    /**
     * The URLs are converted before the selector is resolved, so with both activity and fragment
     * null the list is still built and then dropped. fromIterable keeps order, so position indexes
     * items exactly as it indexed urls: position 2 opens the third URL. No scheduler is set, so
     * the conversion runs on the calling thread and blockingGet returns once every URL is mapped.
     * An empty list yields an empty items list, while a null list makes fromIterable throw
     * NullPointerException.
     */
    public static void previewImageUrlsWithUser(Activity activity, Fragment fragment, List<String> urls, int position, long userId) {
        // 将 URL 列表转换为 LocalMedia 列表
        List<LocalMedia> items = Observable.fromIterable(urls)
                .map(MediaPreviewUtil::createLocalMedia)
                .toList()
                .blockingGet();
        // Uses PreviewSelector, whose openExternalPreview and externalPictureVideo take the extra
        // userId argument. Its style setters are named setPictureUiStyle and
        // setWindowAnimationStyle, not the PictureSelector names.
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
        // isNotPreviewDownload(true) and isOpenClickSound(false) differ from previewMedias and
        // previewMedia, which pass false to isNotPreviewDownload and leave the click sound unset.
        // The style again comes from createPictureStyleHideCheck.
        selector
                .setPictureStyle(createPictureStyleHideCheck(activity != null ? activity : fragment.getContext()))
                .setPictureUiStyle(com.luck.picture.lib.style.PictureSelectorUIStyle.ofNewStyle())
                .setWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isNotPreviewDownload(true)
                .isOpenClickSound(false)
                .imageEngine(GlideImageLoader.getInstance())
                .openExternalPreview(position, items, userId);
    }

    /**
     * Passes 0L as the user id to previewVideoWithUser.
     */
    public static void previewVideo(Activity activity, Fragment fragment, String videoUrl) {
        previewVideoWithUser(activity, fragment, videoUrl, 0L);
    }

    /**
     * videoUrl goes to externalPictureVideo as given, with no LocalMedia conversion and no null or
     * empty check, unlike previewMedia, which picks between two paths. The options match
     * previewImageUrlsWithUser, so keeping the two previews alike means changing both chains.
     */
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
                .setPictureStyle(createPictureStyleHideCheck(activity != null ? activity : fragment.getContext()))
                .setPictureUiStyle(com.luck.picture.lib.style.PictureSelectorUIStyle.ofNewStyle())
                .setWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .isNotPreviewDownload(true)
                .isOpenClickSound(false)
                .imageEngine(GlideImageLoader.getInstance())
                .externalPictureVideo(videoUrl, userId);
    }
}
