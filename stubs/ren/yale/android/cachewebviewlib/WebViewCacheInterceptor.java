// Replacement for CacheWebView's interceptor (not served by the registry): only its Builder is used.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

public class WebViewCacheInterceptor {

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
