// Stand-in for QuickSDK, a sign-in and payment service (not rebuilt): a plain Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
