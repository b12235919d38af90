/*
 * Keeps one app-wide set of state-layout settings in static fields, written together by init and
 * read through the static getters. Nothing here copies or checks the values, so readers get
 * exactly what init received, including null texts. Until init runs, the fields hold Java
 * defaults: zero duration and layout ids, false flags and null texts.
 */
package com.mellenor.base;

import androidx.annotation.LayoutRes;

/**
 * App-wide defaults for every {@link com.mellenor.base.view.LoadLayout}: the state layouts, which
 * states fade in, whether the empty and error views take touches, and texts that replace the
 * empty and error layouts' own (null keeps them).
 */
public class StateLayoutConfig {
    /**
     * Package-private, so classes in com.mellenor.base can also write these fields directly
     * without going through init.
     */
    static long fadeDuration;
    static boolean fadeLoading;
    static boolean fadeEmpty;
    static boolean fadeError;
    static boolean fadeContent;
    static boolean emptyClickable;
    static boolean errorClickable;
    static CharSequence emptyText;
    static CharSequence errorText;
    static int loadingLayout;
    static int emptyLayout;
    static int errorLayout;

    /**
     * Replaces every setting at once, so changing one value means passing all the others again;
     * each later call overwrites every field set by the earlier one.
     */
    public static void init(long fadeDuration, boolean fadeLoading, boolean fadeEmpty, boolean fadeError,
                            boolean fadeContent, boolean emptyClickable, boolean errorClickable,
                            CharSequence emptyText, CharSequence errorText, @LayoutRes int loadingLayout,
                            @LayoutRes int emptyLayout, @LayoutRes int errorLayout) {
        StateLayoutConfig.fadeDuration = fadeDuration;
        StateLayoutConfig.fadeLoading = fadeLoading;
        StateLayoutConfig.fadeEmpty = fadeEmpty;
        StateLayoutConfig.fadeError = fadeError;
        StateLayoutConfig.fadeContent = fadeContent;
        StateLayoutConfig.emptyClickable = emptyClickable;
        StateLayoutConfig.errorClickable = errorClickable;
        StateLayoutConfig.emptyText = emptyText;
        StateLayoutConfig.errorText = errorText;
        StateLayoutConfig.loadingLayout = loadingLayout;
        StateLayoutConfig.emptyLayout = emptyLayout;
        StateLayoutConfig.errorLayout = errorLayout;
    }

    /**
     * Returned as given to init, with no unit conversion or range check here.
     */
    public static long getFadeDuration() {
        return fadeDuration;
    }

    public static boolean isFadeLoading() {
        return fadeLoading;
    }

    public static boolean isFadeEmpty() {
        return fadeEmpty;
    }

    public static boolean isFadeError() {
        return fadeError;
    }

    public static boolean isFadeContent() {
        return fadeContent;
    }

    public static boolean isEmptyClickable() {
        return emptyClickable;
    }

    public static boolean isErrorClickable() {
        return errorClickable;
    }

    /**
     * May be null, which the class comment gives as the signal to keep the layout's own text.
     */
    public static CharSequence getEmptyText() {
        return emptyText;
    }

    public static CharSequence getErrorText() {
        return errorText;
    }

    public static int getLoadingLayout() {
        return loadingLayout;
    }

    public static int getEmptyLayout() {
        return emptyLayout;
    }

    public static int getErrorLayout() {
        return errorLayout;
    }
}
