/*
 * Coordinates one login attempt at a time in a singleton. startLogin records the activity, login
 * type and listener, then either launches an external login activity for request code 1123 or
 * queries plugin info through LoginInfoCallback. launchLoginActivity blocks repeated taps with the
 * launching flag and posts a LaunchResetTask two seconds after each launch. handleLoginResult
 * takes the returned intent and either decrypts the result and forwards it to LoginDispatcher, or
 * reports failure to the listener through a synthetic View click whose tag carries a status.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dlg.LoginDialog;
import com.ld.sdk.account.ui.dlg.LoginHintDialog;
import com.ld.sdk.common.util.CryptoUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.statistics.StatisticsManager;

public class LoginManager {
    private static LoginManager instance;
    /**
     * Statistics event id set by startLogin only for qq and wx logins; other types reuse the
     * previous value, which starts at 0.
     */
    private int requestId;
    private LoginDialog loginDialog;
    private Activity activity;
    /**
     * True when the last launch carried a uid; handleLoginResult ignores results while it is set.
     */
    private boolean isBind;
    /**
     * Set while a launch is in progress and blocks further launches until it is cleared.
     */
    boolean launching;
    private View.OnClickListener clickListener;
    /**
     * 自动登录
     */
    private boolean autoLoginEnabled;
    private String loginType;

    /**
     * 获取LoginManager单例对象
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 自动登陆，登录类型由上一次使用的登录类型决定
     */
    public void autoLogin() {
        // Before showLoginDialog has enabled auto login, this repeats the last login with the
        // stored type and listener. After that, it loads the saved session, switches off its
        // autoLogin flag and saves it, then logs in with qq when loginWay is 3, and with wx
        // otherwise or when no session exists.
        if (!autoLoginEnabled) {
            login(activity, loginType, clickListener);
        } else {
            //判断最近一次的登录方式
            Session info = AccountFileSystem.getInstance().autoLoadUser(activity);
            if (info != null) {
                //将自动登录的选项关闭，不做自动登录
                info.autoLogin = 0;
                AccountFileSystem.getInstance().syncSaveUserData(activity, info);
                if (info.loginWay == 3) {
                    login(activity, "qq", clickListener);
                    return;
                }
            }
            login(activity, "wx", clickListener);
        }
    }

    /**
     * Token登陆
     *
     * @param activity  上下文
     * @param loginType 登录类型
     * @param uid       用户uid
     * @param token     用户Token
     */
    public void loginWithToken(Activity activity, String loginType, String uid, String token) {
        // A non-empty uid makes launchLoginActivity treat this as a bind, so handleLoginResult
        // ignores the reply.
        startLogin(activity, loginType, uid, token, clickListener);
    }

    /**
     * 账号登陆
     *
     * @param activity  上下文
     * @param loginType 登录类型
     */
    public void login(Activity activity, String loginType, View.OnClickListener listener) {
        // Empty uid and token make this a plain login rather than a bind.
        startLogin(activity, loginType, "", "", listener);
    }

    /**
     * 登录或Token登录
     *
     * @param uid       用户uid
     * @param token     用户Token
     * @param loginType 登录类型
     */

    public void startLogin(Activity activity, String loginType, String uid, String token, View.OnClickListener clickListener) {
        try {
            this.activity = activity;
            this.loginType = loginType;
            this.clickListener = clickListener;
            // Only qq and wx logins start a statistics event.
            if (loginType.equals("qq") || loginType.equals("wx")) {
                String eventId = loginType.equals("qq") ? "qq_login" : "wechat_login";
                String eventName = loginType.equals("qq") ? "QQ登录" : "微信登录";
                requestId = StatisticsManager.getInstance().startEvent(eventId, eventName);
            }
            //判断平台是否安装
            Intent intent = new Intent();
            // If the first login activity resolves, it is launched directly; otherwise the plugin
            // query decides. Any exception, including one from a null loginType, is only printed,
            // and no failure reaches the caller.
            intent.setClassName("com.android.flysilkworm", "com.android.accountmanager.LoginActivity");
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                launchLoginActivity(intent, uid, token);
            } else {
                LoginDispatcher.getInstance().queryLoginPluginInfo(new LoginInfoCallback(this, intent, activity, uid, token));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For auto_login with a listener set, this enables auto login and notifies the listener
     * through a synthetic click. It then shows a new prompt only if none is visible, so repeated
     * calls do not stack dialogs.
     */
    final void showLoginDialog(String downUrl, boolean isUpdateOrNew) {
        if (loginType.equals("auto_login") && clickListener != null) {
            autoLoginEnabled = true;
            View view = new View(activity);
            // tag 104 tells the listener that auto login is involved
            view.setTag(104);
            view.setOnClickListener(clickListener);
            view.performClick();
        }
        if (loginDialog == null || !loginDialog.isShowing()) {
            loginDialog = new LoginDialog(activity);
            loginDialog.showLoginPrompt(activity, loginType, downUrl, isUpdateOrNew);
        }
    }

    void launchLoginActivity(Intent loginIntent, String uid, String token) {
        if (launching) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                LdToastUitl.ToastMessage(activity, "正在启动，请勿重复点击");
            }
        } else {
            launching = true;
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one, so this must run on a Looper thread such as the UI thread.
            new Handler().postDelayed(new LaunchResetTask(this), 2000);
            isBind = false;
            // A non-empty uid turns the launch into a bind: the intent carries uid and token, and
            // isBind makes handleLoginResult ignore the reply.
            if (uid != null && !uid.equals("")) {
                loginIntent.putExtra("isBind", true);
                loginIntent.putExtra("uid", uid);
                loginIntent.putExtra("token", token);
                isBind = true;
            }
            loginIntent.putExtra("login_type", loginType);
            loginIntent.putExtra("game_id", AccountApiImpl.getInstance().getGameId());
            loginIntent.putExtra("channel_id", AccountApiImpl.getInstance().getChannelId());
            loginIntent.putExtra("sun_channel_id", AccountApiImpl.getInstance().getSunChannelId());
            loginIntent.putExtra("appSecret", LdSdkManger.getInstance().getAppSecret());
            loginIntent.putExtra("packageName", activity.getPackageName());
            loginIntent.putExtra("isNew", true);
            loginIntent.setPackage(activity.getPackageName());
            // The result comes back to the activity's onActivityResult with request code 1123.
            activity.startActivityForResult(loginIntent, 1123);
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
    }

    /**
     * 处理登陆的回调信息
     */
    public void handleLoginResult(Intent data) {
        // Does nothing while isBind is set, which also leaves launching set. Code 0 or 1 with
        // isNewVersion forwards the decoded result. Code 0 or 1 from an old version only shows a
        // hint dialog. Code -1 reports desc as a failure. Any other code, including the default -2
        // when code is missing, is ignored.
        try {
            if (!isBind) {
                launching = false;
                int code = data.getIntExtra("code", -2);
                String msg = data.getStringExtra("desc");
                String secretKey = data.getStringExtra("secretKey");
                String result = data.getStringExtra("result");
                boolean isNewVersion = data.getBooleanExtra("isNewVersion", false);
                if (code == 1 || code == 0) {
                    if (isNewVersion) {
                        //新版本正常登录逻辑
                        String decode;
                        // With a secretKey the result is decrypted twice, first with the default
                        // key and then with the returned key; without one it is forwarded as sent.
                        if (secretKey != null && !secretKey.equals("")) {
                            decode = CryptoUtil.decrypt(result, CryptoUtil.DEFAULT_KEY);
                            decode = CryptoUtil.decrypt(decode, secretKey);
                        } else {
                            decode = result;
                        }
                        LoginDispatcher.getInstance().loginWithResult(decode, loginType, requestId);
                    } else {
                        //老版本只显示提示框
                        new LoginHintDialog(activity);
                    }
                } else if (code == -1) {//当前为登录，失败回调
                    notifyLoginFailed(msg);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null data intent or a failed decryption, becomes a generic
            // failure report.
            e.printStackTrace();
            notifyLoginFailed("登录失败");
        }
    }

    /**
     * Always records the failed statistics event. The listener click and the toast happen only
     * when a listener is set, so without one the user sees nothing.
     */
    private void notifyLoginFailed(String message) {
        StatisticsManager.getInstance().eventFailed(activity, requestId, message);

        if (clickListener != null) {
            View view = new View(activity);
            // tag 11 tells the listener that the login failed
            view.setTag(11);
            view.setOnClickListener(clickListener);
            view.performClick();
            LdToastUitl.ToastMessage(activity, message);
        }
    }
}
