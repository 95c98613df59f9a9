// Stand-in for QuickSDK's user calls (not rebuilt): no channel SDK signs in here.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();
    public GameRoleInfo roleInfo;
    public boolean roleCreated;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        // Fails at once here, where QuickSDK would open the channel's sign-in.
        QuickSDK.getInstance().loginNotifier.onFailed("no channel SDK in this build", "");
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        roleInfo = info;
        roleCreated = isCreate;
    }
}
