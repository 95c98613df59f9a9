/*
 * Handles the reply to the login-plugin query that LoginManager.startLogin makes when its first
 * login activity cannot be resolved. It points the held intent at a second login activity and then
 * either has the owner launch it or has the owner show a download or update dialog. uid and token
 * are passed through unchanged to launchLoginActivity.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.common.util.LdToastUitl;

import java.util.Iterator;

class LoginInfoCallback implements LDQInfoListener {
    final LoginManager owner;
    final Intent loginIntent;
    final Activity activity;
    final String uid;
    final String token;

    LoginInfoCallback(LoginManager manager, Intent intent, Activity activity, String uid, String token) {
        this.owner = manager;
        this.loginIntent = intent;
        this.activity = activity;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void callback(LDQInfoResult result) {
        // On code 1: if the activity cannot be resolved, the download dialog is shown. If isUpdate
        // is 1, the installed version is checked first. Otherwise the activity is launched.
        if (result.code == 1) {
            loginIntent.setClassName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
            if (activity.getPackageManager().resolveActivity(loginIntent, 0) == null) {
                owner.showLoginDialog(result.download_url, false);
            } else if (result.isUpdate == 1) {
                Iterator<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0).iterator();
                PackageInfo packageInfo;
                // Scans the installed packages for the target package. If it is not found, the
                // callback returns without launching anything or showing a dialog.
                do {
                    if (!packages.hasNext()) {
                        return;
                    }
                    packageInfo = packages.next();
                } while (!packageInfo.packageName.equals("com.ld.phonestore"));
                // Example: installed versionCode 50 against version_code 60 shows the update
                // dialog, while 60 or higher launches directly.
                if (packageInfo.versionCode < result.version_code) {//需要更新
                    this.owner.showLoginDialog(result.download_url, true);
                } else {
                    this.owner.launchLoginActivity(this.loginIntent, this.uid, this.token);
                }
            } else {
                this.owner.launchLoginActivity(this.loginIntent, this.uid, this.token);
            }
        } else {
            loginIntent.setClassName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
            if (activity.getPackageManager().resolveActivity(loginIntent, 0) != null) {
                owner.launchLoginActivity(loginIntent, uid, token);
            } else {
                LdToastUitl.ToastMessage(activity, "获取登录插件信息失败！");
            }
        }
    }
}
