// Stand-in for QuickSDK's PayNotifier (not rebuilt).
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String msg, String channel);
    void onCancel(String orderId);
    void onFailed(String orderId, String msg, String channel);
}
