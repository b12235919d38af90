/*
 * Stand-in for AgentWeb's DefaultWebClient (the library is not served): only the choice of how
 * links to other apps open, which the builder accepts.
 */
package com.just.agentweb;

public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
