/*
 * An eager singleton that stores the three id strings without checking them. Each getter returns
 * null until init runs, and a later init replaces all three.
 */
package com.ld.sdk.account;

/**
 * The game's ids given to LdSdkManger.init.
 */
public class AccountApiImpl {
    private static final AccountApiImpl instance = new AccountApiImpl();
    private String gameId;
    private String channelId;
    private String sunChannelId;

    public static AccountApiImpl getInstance() {
        return instance;
    }

    public void init(String gameId, String channelId, String sunChannelId) {
        this.gameId = gameId;
        this.channelId = channelId;
        this.sunChannelId = sunChannelId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSunChannelId() {
        return sunChannelId;
    }
}
