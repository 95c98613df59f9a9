// Replacement for CacheWebView (not served by the registry): a small disk cache of a page's static resources.
package ren.yale.android.cachewebviewlib;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst instance = new WebViewCacheInterceptorInst();
    private File cacheDir;

    public static WebViewCacheInterceptorInst getInstance() {
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        cacheDir = new File(builder.context.getCacheDir(), "webview_cache");
        cacheDir.mkdirs();
    }

    /** The kept copy of a static http(s) resource, fetched on a miss; null lets the WebView load the URL. */
    public WebResourceResponse interceptRequest(String url) {
        if (cacheDir == null || url == null || !url.matches("(?i)https?://.*")) {
            return null;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        if (mime == null || mime.equals("text/html")) {
            return null;
        }
        // Files are named by a name-based UUID of the URL and kept with no size cap or expiry,
        // unlike CacheWebView, whose cache has a size limit and a cache time.
        File file = new File(cacheDir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
        try {
            if (!file.exists()) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                File part = new File(cacheDir, file.getName() + ".part");
                try (InputStream in = connection.getInputStream()) {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    connection.disconnect();
                }
                part.renameTo(file);
            }
            return new WebResourceResponse(mime, "UTF-8", new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
