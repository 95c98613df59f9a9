// Stand-in for QuickSDK's exit call (not rebuilt).
package com.quicksdk;

import android.app.Activity;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }
}
