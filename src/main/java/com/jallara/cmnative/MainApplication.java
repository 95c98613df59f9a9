package com.jallara.cmnative;

import com.quicksdk.QuickSdkApplication;

/**
 * Extends QuickSdkApplication so the SDK's application setup runs; super.onCreate must stay.
 */
public class MainApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
