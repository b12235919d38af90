/*
 * Stand-in for AgentWeb's WebChromeClient (the library is not served): the android.webkit one,
 * under the name the project subclasses.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
