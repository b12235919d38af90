/*
 * Wraps the picture selector's selection model to preview media rather than pick it. One of the
 * two factories binds it to an activity or a fragment, and the chained setters pass style, engine
 * and option settings straight to the model. The two open methods end the chain: photos go to the
 * library's own pager, and videos go to the app's player activity through an explicit intent
 * carrying the url and the owner's user id.
 */
package com.mellenor.sport.util;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.mellenor.sport.ui.moment.PictureVideoPlay2Activity;

import java.util.List;

/**
 * The picture selector's preview settings, opening the photo pager or the app's own video screen,
 * which is told whose video it plays.
 */
public class PreviewSelector {

    private final Activity activity;
    /**
     * Exactly one of activity and fragment is non-null, set by whichever create was used.
     */
    private final Fragment fragment;
    private final PictureSelectionModel model;

    private PreviewSelector(Activity activity, Fragment fragment, PictureSelector selector) {
        this.activity = activity;
        this.fragment = fragment;
        // ofAll lets the model handle both images and videos.
        this.model = new PictureSelectionModel(selector, PictureMimeType.ofAll());
    }

    public static PreviewSelector create(Activity activity) {
        return new PreviewSelector(activity, null, PictureSelector.create(activity));
    }

    public static PreviewSelector create(Fragment fragment) {
        return new PreviewSelector(null, fragment, PictureSelector.create(fragment));
    }

    public PreviewSelector setPictureStyle(PictureParameterStyle style) {
        model.setPictureStyle(style);
        return this;
    }

    public PreviewSelector setPictureUiStyle(PictureSelectorUIStyle uiStyle) {
        model.setPictureUIStyle(uiStyle);
        return this;
    }

    public PreviewSelector setWindowAnimationStyle(PictureWindowAnimationStyle animationStyle) {
        model.setPictureWindowAnimationStyle(animationStyle);
        return this;
    }

    /**
     * Passed through to the model; like every setter it returns this, so calls chain before an
     * open method.
     */
    public PreviewSelector isNotPreviewDownload(boolean notPreviewDownload) {
        model.isNotPreviewDownload(notPreviewDownload);
        return this;
    }

    public PreviewSelector isOpenClickSound(boolean openClickSound) {
        model.isOpenClickSound(openClickSound);
        return this;
    }

    public PreviewSelector imageEngine(ImageEngine engine) {
        model.imageEngine(engine);
        return this;
    }

    /**
     * Photos open in the selector's pager; the user id matters to video saving only.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias, long userId) {
        // position is the index in medias of the item shown first; for example, 2 opens on the
        // third picture.
        model.openExternalPreview(position, medias);
    }

    /**
     * Plays url full screen, offering to save it when userId's owner allows downloads.
     */
    public void externalPictureVideo(String url, long userId) {
        // With a fragment, requireActivity throws if the fragment is not attached, so call this
        // only while it is attached.
        Activity host = activity != null ? activity : fragment.requireActivity();
        Intent intent = new Intent(host, PictureVideoPlay2Activity.class);
        intent.putExtra("videoPath", url);
        // These literal keys must match what the player activity reads.
        intent.putExtra("isExternalPreviewVideo", true);
        intent.putExtra(PictureVideoPlay2Activity.ENTRY_USER_EXTRA, userId);
        host.startActivity(intent);
    }
}
