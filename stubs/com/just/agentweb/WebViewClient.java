/*
 * Stand-in for AgentWeb's WebViewClient (the library is not served): the android.webkit one, under
 * the name the project subclasses.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
