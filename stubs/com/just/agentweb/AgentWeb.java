// Replacement for the AgentWeb library (not served by the registry): drives a real android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class AgentWeb {
    private final Activity activity;
    private final WebView webView;

    private AgentWeb(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public AgentWeb getUrlLoader() {
        return this;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    public void reload() {
        activity.runOnUiThread(webView::reload);
    }

    public void addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
    }

    /** Calls the page's global function with each param as a JS string literal. */
    public void quickCallJs(String function, String... params) {
        StringBuilder js = new StringBuilder(function).append('(');
        for (int i = 0; i < params.length; i++) {
            js.append(i == 0 ? "" : ",").append(JSONObject.quote(params[i]));
        }
        String script = js.append(')').toString();
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }

    public static class Builder {
        private final Activity activity;
        private final WebView webView;

        Builder(Activity activity) {
            this.activity = activity;
            this.webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            parent.addView(webView, layoutParams);
            return this;
        }

        /**
         * Adds no progress indicator in this stub, unlike AgentWeb, where useDefaultIndicator
         * shows its default progress bar above the page.
         */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webView.setWebViewClient(client);
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(activity, webView);
        }
    }
}
