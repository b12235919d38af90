/*
 * Stand-in for AgentWeb's PreAgentWeb (the library is not served): the built AgentWeb before its
 * first URL; go(url) loads it.
 */
package com.just.agentweb;

public final class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) {
            agentWeb.getWebView().loadUrl(url);
        }
        return agentWeb;
    }
}
