package com.ld.sdk;

import android.content.Context;

import com.ld.sdk.account.AccountApiImpl;

/**
 * Holds what the game hands in at start: call init before any login.
 */
public class LdSdkManger {
    private static final LdSdkManger instance = new LdSdkManger();
    private Context context;
    private String appSecret;
    private String pluginInfoUrl;

    public static LdSdkManger getInstance() {
        return instance;
    }

    /**
     * @param pluginInfoUrl the plugin-info server, asked when the platform's login app is missing
     */
    public void init(Context context, String gameId, String channelId, String sunChannelId, String appSecret, String pluginInfoUrl) {
        this.context = context.getApplicationContext();
        this.appSecret = appSecret;
        this.pluginInfoUrl = pluginInfoUrl;
        AccountApiImpl.getInstance().init(gameId, channelId, sunChannelId);
    }

    public String getAppSecret() {
        return appSecret;
    }

    Context getContext() {
        return context;
    }

    String getPluginInfoUrl() {
        return pluginInfoUrl;
    }
}
