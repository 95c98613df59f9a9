// Stand-in for QuickSDK's channel config (not rebuilt): no channel is configured here.
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 0;
    }

    public String getExtrasConfig(String key) {
        return null;
    }
}
