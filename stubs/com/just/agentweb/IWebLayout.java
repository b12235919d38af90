/*
 * Stand-in for AgentWeb's IWebLayout (the library is not served): a layout that holds the WebView
 * AgentWeb loads into.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    /** The view that is put under the AgentWeb parent. */
    V getLayout();

    /** The WebView inside getLayout(). */
    T getWebView();
}
