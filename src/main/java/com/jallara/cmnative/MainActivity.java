/*
 * Puts an AgentWeb-managed WebView into a full-screen FrameLayout, loads the URL from the game_url
 * string resource and sends every resource request to CMNativeApi.ins.overrideRequest, which may
 * answer it locally. After the load has started, the activity and the AgentWeb are stored on the
 * shared CMNativeApi.ins and its onCreate runs. Activity results with request code 1123 go to
 * LoginManager.
 */
package com.jallara.cmnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.ld.sdk.LoginManager;

/**
 * Shows the web game full screen and hands it to CMNativeApi.
 */
public class MainActivity extends Activity {
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        AgentWeb agent = AgentWeb.with(this)
                .setAgentWebParent(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {
                    // The request-based overload passes the request itself, and the older URL-only
                    // overload passes null; a null response lets the WebView fetch the resource
                    // normally.
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        return CMNativeApi.ins.overrideRequest(request, request.getUrl().toString());
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        return CMNativeApi.ins.overrideRequest(null, url);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(getString(R.string.game_url));
        CMNativeApi.ins.context = this;
        CMNativeApi.ins.agent = agent;
        CMNativeApi.ins.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1123 is the request code the login activity is started with, as LoginManagerTest
        // asserts; other results are ignored here.
        if (requestCode == 1123) {
            LoginManager.getInstance().handleLoginResult(data);
        }
    }
}
