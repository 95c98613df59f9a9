// Stand-in for QuickSDK's payment (not rebuilt): keeps the order and always answers unpaid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();
    public OrderInfo orderInfo;
    public GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        orderInfo = order;
        roleInfo = role;
        QuickSDK.getInstance().payNotifier.onFailed(order.cpOrderID, "unpaid", "");
    }
}
