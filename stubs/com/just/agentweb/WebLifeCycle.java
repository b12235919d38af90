/*
 * Stand-in for AgentWeb's WebLifeCycle (the library is not served): the activity's lifecycle
 * handed on to the WebView.
 */
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
