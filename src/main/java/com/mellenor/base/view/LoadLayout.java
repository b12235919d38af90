/*
 * Switches a FrameLayout between a loading, an empty, an error and a content state. Once inflation
 * ends, the children from XML are taken as the content. Each state view is inflated the first time
 * it is needed and is added on top of the content. show() makes the chosen state visible and hides
 * every other one, and setShown fades a view in when StateLayoutConfig asks for it. Layouts,
 * texts, clickability and fade settings are all read from that config at the moment of use.
 */
package com.mellenor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellenor.base.R;
import com.mellenor.base.StateLayoutConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of four states over its own children (the content): loading, empty, error or
 * content. It starts in the loading state; the state views come from {@link StateLayoutConfig}
 * and are inflated on first use.
 */
public class LoadLayout extends FrameLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_CONTENT = 3;

    /**
     * Fixed at inflation; state views are added later and are never in this list, so they are
     * never toggled as content.
     */
    private final List<View> contentViews = new ArrayList<>();
    /**
     * Each state view stays null until its state is first shown or, for the empty view, until
     * getEmptyView is called.
     */
    private View loadingView;
    private View emptyView;
    private View errorView;

    public LoadLayout(Context context) {
        this(context, null);
    }

    public LoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        // Shows the loading view at once, which also keeps the content hidden until a caller picks
        // another state.
        show(STATE_LOADING);
    }

    public void showContent() {
        show(STATE_CONTENT);
    }

    public void showEmpty() {
        show(STATE_EMPTY);
    }

    public void showError() {
        show(STATE_ERROR);
    }

    /**
     * The empty view, inflated now if it was not yet shown, so that callers can wire its retry.
     * Null when no empty layout is configured.
     */
    public View getEmptyView() {
        if (emptyView == null) {
            // Calling this before showEmpty inflates the view hidden; showEmpty then only makes it
            // visible, so listeners set here are kept.
            emptyView = inflateState(StateLayoutConfig.getEmptyLayout(), StateLayoutConfig.isEmptyClickable());
            setStateText(emptyView, R.id.empty_text, StateLayoutConfig.getEmptyText());
        }
        return emptyView;
    }

    private View getLoadingView() {
        if (loadingView == null) {
            loadingView = inflateState(StateLayoutConfig.getLoadingLayout(), true);
        }
        return loadingView;
    }

    private View getErrorView() {
        if (errorView == null) {
            errorView = inflateState(StateLayoutConfig.getErrorLayout(), StateLayoutConfig.isErrorClickable());
            setStateText(errorView, R.id.error_text, StateLayoutConfig.getErrorText());
        }
        return errorView;
    }

    /**
     * Null when no layout is configured for the state (StateLayoutConfig not initialised).
     */
    private View inflateState(int layout, boolean clickable) {
        // Zero is never a valid layout id, so it marks an unconfigured state, and that state
        // simply shows nothing.
        if (layout == 0) {
            return null;
        }
        // Inflating with attachToRoot false keeps the root's layout params; addView then places
        // the view after the content, so it draws above it.
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setVisibility(GONE);
        view.setClickable(clickable);
        addView(view);
        return view;
    }

    private static void setStateText(View stateView, int textId, CharSequence text) {
        if (stateView == null || text == null) {
            return;
        }
        View textView = stateView.findViewById(textId);
        // Only a TextView with the given id gets the text; a layout without one keeps its own.
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }

    private void show(int newState) {
        // Only the target state's view is inflated here. The others are taken from their fields as
        // they stand, so a state never shown stays null and setShown skips it.
        View loading = newState == STATE_LOADING ? getLoadingView() : loadingView;
        View empty = newState == STATE_EMPTY ? getEmptyView() : emptyView;
        View error = newState == STATE_ERROR ? getErrorView() : errorView;
        setShown(loading, newState == STATE_LOADING, StateLayoutConfig.isFadeLoading());
        setShown(empty, newState == STATE_EMPTY, StateLayoutConfig.isFadeEmpty());
        setShown(error, newState == STATE_ERROR, StateLayoutConfig.isFadeError());
        for (View content : contentViews) {
            setShown(content, newState == STATE_CONTENT, StateLayoutConfig.isFadeContent());
        }
    }

    private void setShown(View view, boolean shown, boolean fade) {
        if (view == null) {
            return;
        }
        if (!shown) {
            // Cancelling stops a running fade-in from carrying on while the view is hidden.
            view.animate().cancel();
            view.setVisibility(GONE);
            return;
        }
        // A view that is already visible is left alone, so showing the same state twice does not
        // restart its fade.
        if (view.getVisibility() == VISIBLE) {
            return;
        }
        view.setVisibility(VISIBLE);
        if (fade && StateLayoutConfig.getFadeDuration() > 0) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(StateLayoutConfig.getFadeDuration()).start();
        } else {
            // Resets alpha in case an earlier fade was cancelled part way.
            view.setAlpha(1f);
        }
    }
}
