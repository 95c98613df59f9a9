package com.ld.sdk.account.ui.dlg;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells that the installed platform app is too old to log in.
 */
public class LoginHintDialog extends AlertDialog {

    public LoginHintDialog(Activity activity) {
        super(activity);
        setMessage("当前平台版本过低，无法登录，请更新到最新版本");
        setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
        show();
    }
}
