/*
 * Gives AgentWeb its own container: a FrameLayout built in code with one WebView filling it, both
 * created once and returned by the two getters.
 */
package com.mellenor.sport.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.IWebLayout;

/**
 * The layout WebActivity gives AgentWeb: a plain FrameLayout holding the WebView, which fills it.
 */
public class AgentWebLayout implements IWebLayout<WebView, FrameLayout> {
    private final FrameLayout layout;
    private final WebView webView;

    public AgentWebLayout(Activity activity) {
        layout = new FrameLayout(activity);
        webView = new WebView(activity);
        // The frame has no other children, so the page covers all of it.
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public FrameLayout getLayout() {
        return layout;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
