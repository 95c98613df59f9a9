/*
 * Runs the QuickSDK application setup first, then initialises the shared WebView cache interceptor
 * that CMNativeApi.overrideRequest delegates to.
 */
package com.jallara.cmnative;

import com.quicksdk.QuickSdkApplication;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MainApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        WebViewCacheInterceptorInst.getInstance().init(new WebViewCacheInterceptor.Builder(this));
    }
}
