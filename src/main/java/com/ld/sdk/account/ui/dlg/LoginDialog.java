/*
 * An AlertDialog that is filled and shown in one call. The positive button opens downUrl with an
 * ACTION_VIEW intent, and the negative button only closes the dialog.
 */
package com.ld.sdk.account.ui.dlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks to install or update the login plugin.
 */
public class LoginDialog extends AlertDialog {

    public LoginDialog(Activity activity) {
        super(activity);
    }

    public void showLoginPrompt(final Activity activity, String loginType, final String downUrl, boolean isUpdateOrNew) {
        // true selects the update text and false the install text; LoginManagerTest checks for
        // these words.
        setMessage(isUpdateOrNew ? "登录插件有新版本，请更新后登录" : "登录需要安装登录插件，是否下载安装？");
        setButton(BUTTON_POSITIVE, "下载", (dialog, which) ->
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl))));
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        show();
    }
}
