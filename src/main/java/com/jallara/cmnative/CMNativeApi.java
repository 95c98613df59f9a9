/*
 * Bridges JavaScript in an AgentWeb page to the QuickSDK login, payment, role-report and exit
 * calls, and can redirect page resource requests to bundled assets. MainActivity must set context
 * and agent on the shared ins object before onCreate registers it with the page and installs the
 * SDK notifiers. Page calls arrive through the @JavascriptInterface methods, which parse JSON
 * arguments into SDK entities. Results come back later through calljs, which runs a named
 * JavaScript callback such as CMJSCB_login with a JSON object built from a Bundle.
 * overrideResourceRequest fills the static URL map that overrideRequest consults; while that map
 * is unset, requests go straight to the cache interceptor.
 */
package com.jallara.cmnative;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.just.agentweb.AgentWeb;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.spacetrek.game.utils.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class CMNativeApi {
    /**
     * Maps a request URL, without its query string, to an asset path under www/. It stays null
     * until the page calls overrideResourceRequest, and because it is static all instances share
     * it.
     */
    public static Map<String, Object> overrideRequestUrl = null;
    private static String[] localFiles = null;
    /**
     * Shared instance whose context and agent fields start null; both must be assigned before
     * onCreate or any bridge call, since every SDK call and calljs dereferences them.
     */
    public static CMNativeApi ins = new CMNativeApi();
    private final String TAG = "BridgeLog";
    public MainActivity context;
    public AgentWeb agent;

    public CMNativeApi() {
    }

    /**
     * Looks up a resource id by name and type in the app's own package; Android returns 0 when no
     * such resource exists.
     */
    public int getResId(String name, String type) {
        return context.mContext.getResources().getIdentifier(name, type, context.mContext.getPackageName());
    }

    /**
     * Each call replaces the whole map with the parsed object; entries from earlier calls are not
     * merged in.
     */
    @JavascriptInterface
    public void overrideResourceRequest(String obj) {
        overrideRequestUrl = JSON.parse(obj);
    }

    public WebResourceResponse overrideRequest(WebResourceRequest request, String url) {
        String newUrl = url;
        if (request != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
                newUrl = request.getUrl().toString();
            }
        }
        if (overrideRequestUrl == null) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        }

        // Dropping the query lets versioned URLs share one map key; newUrl keeps the original for
        // the cache interceptor.
        url = url.split("\\?")[0];
        if (overrideRequestUrl.get(url) == null) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(newUrl);
        } else {
            // mapped requests are served from the bundled assets
            String localPath = "www/" + (String) overrideRequestUrl.get(url);
            // The MIME type comes from the requested URL's extension, not the asset path, so an
            // entry pointing to a file of another type is served under the requested URL's type; a
            // URL without an extension gives a null type.
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            try {
                InputStream is = context.getAssets().open(localPath);
                return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext), "UTF-8", is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only when the mapped asset could not be opened; this call passes the
        // query-stripped url rather than newUrl.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }


    /**
     * Installs the global QuickSDK notifiers: a successful logout or account switch reloads the
     * page so it starts over, while pay and exit results are received but not passed on to
     * JavaScript.
     */
    private void setSdkCallBacks() {
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                agent.getUrlLoader().reload();
            }

            @Override
            public void onFailed(String message, String trace) {

            }


        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                agent.getUrlLoader().reload();
            }


        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onCancel(String orderId) {

            }

            @Override
            public void onFailed(String orderId, String msg, String channel) {
            }

            @Override
            public void onSuccess(String orderId, String msg, String channel) {
            }


        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onSuccess() {

            }


        });
    }


    public void onCreate() {
        // Exposes this object to page scripts under the name CMNativeApi; agent must already be
        // set, and registration must happen before the page calls any bridge method.
        agent.getJsInterfaceHolder().addJavaObject("CMNativeApi", this);
        setSdkCallBacks();
    }

    @JavascriptInterface
    public void init(String obj) {
        Log.e(TAG, "BridgeLog JSCallNative Func:[init] args:[" + obj + "]");
        Bundle bundle = new Bundle();
        bundle.putInt("code", 0);
        calljs("CMJSCB_init", JSON.stringify(bundle));
    }

    @JavascriptInterface
    public void login(String param) {
        Log.e(TAG, "BridgeLog JSCallNative Func:[login] args:[" + param + "]");
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo info) {
                Bundle bundle = new Bundle();

                bundle.putInt("code", 0);
                bundle.putString("uid", info.getUID());
                bundle.putString("token", info.getToken());

                // The channel type and the sdkChannelName and code values come from the SDK's
                // extras config; code reaches the page as pcode.
                bundle.putInt("quickChannel", Extend.getInstance().getChannelType());
                String sdkChannelName = Extend.getInstance().getExtrasConfig("sdkChannelName");
                String sdkCode = Extend.getInstance().getExtrasConfig("code");
                bundle.putString("pcode", sdkCode);
                bundle.putString("sdkChannelName", sdkChannelName);
                calljs("CMJSCB_login", JSON.stringify(bundle));
            }

            @Override
            public void onCancel() {
                Bundle bundle = new Bundle();
                bundle.putInt("code", -2);
                bundle.putString("error", "loginCancel");

                bundle.putInt("quickChannel", Extend.getInstance().getChannelType());
                calljs("CMJSCB_login", JSON.stringify(bundle));
            }

            @Override
            public void onFailed(String message, String trace) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", -1);
                bundle.putString("error", message);
                bundle.putInt("quickChannel", Extend.getInstance().getChannelType());
                calljs("CMJSCB_login", JSON.stringify(bundle));
            }

        });
        User.getInstance().login(this.context);
    }

    @JavascriptInterface
    public void GameExit(String param) {
        Log.e(TAG, "BridgeLog JSCallNative Func:[getDevInfo] args:[" + param + "]");
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(context);
        } else {
            // bridge calls arrive on a background thread; the dialog needs the UI thread
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Sdk.getInstance().exit(context);
                                    context.finish();
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
        }
    }

    @JavascriptInterface
    public void logout(String param) {
        Log.e(TAG, "BridgeLog JSCallNative Func:[pay] args:[" + param + "]");
        User.getInstance().logout(context);
    }

    @JavascriptInterface
    public void changeAccount(String param) {
        Log.e(TAG, "BridgeLog JSCallNative Func:[pay] args:[" + param + "]");
        User.getInstance().logout(context);
    }

    @JavascriptInterface
    public void submitEvent(String param) {
        Log.e(TAG, "BridgeLog JSCallNative Func:[submitEvent] args:[" + param + "]");

        Map<String, Object> result = JSON.parse(param);
        // type must be present as an integer, because the switch below unboxes it; the role fields
        // are cast to String, so the parser must return them as strings.
        Integer type = (Integer) result.get("type");
        Map<String, String> data = (Map<String, String>) result.get("data");

        GameRoleInfo extraData = new GameRoleInfo();
        extraData.setServerID((String) result.get("zone_id"));
        extraData.setServerName((String) result.get("zone_name"));
        extraData.setGameRoleName((String) result.get("role_name"));
        extraData.setGameRoleID((String) result.get("role_id"));
        // Fields the page does not send are filled with fixed values.
        extraData.setGameBalance("0");

        extraData.setVipLevel("0");
        extraData.setGameUserLevel((String) result.get("role_level"));
        extraData.setPartyName("");

        extraData.setRoleCreateTime((String) result.get("role_ctime"));

        extraData.setPartyId("0");
        extraData.setGameRoleGender("男");

        extraData.setGameRolePower((String) result.get("power"));

        extraData.setPartyRoleId("");
        extraData.setPartyRoleName("");
        extraData.setProfessionId("0");
        extraData.setProfession("");

        extraData.setFriendlist("无");


        switch (type) {
            case 0:
                User.getInstance().setGameRoleInfo(this.context, extraData, false);
                break;
            case 1:
                User.getInstance().setGameRoleInfo(this.context, extraData, true);
                break;
            case 2:
                User.getInstance().setGameRoleInfo(this.context, extraData, false);
                break;
            default:
                Log.d(TAG, "未定义的上报数据    " + param);
                return;
        }

    }

    @JavascriptInterface
    public void pay(String param) {
        Log.e(TAG, "BridgeLog JSCallNative Func:[pay] args:[" + param + "]");
        Map<String, Object> result = JSON.parse(param);

        GameRoleInfo orderGame = new GameRoleInfo();
        orderGame.setServerID((String) result.get("zone_id"));
        orderGame.setServerName((String) result.get("zone_name"));
        orderGame.setGameRoleName((String) result.get("role_name"));
        orderGame.setGameRoleID((String) result.get("role_id"));
        orderGame.setRoleCreateTime((String) result.get("role_ctime"));
        orderGame.setGameUserLevel((String) result.get("role_level"));
        orderGame.setVipLevel((String) result.get("role_viplevel"));

        orderGame.setGameBalance("0");
        orderGame.setPartyName("");


        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID((String) result.get("order"));
        orderInfo.setGoodsName((String) result.get("item_name"));
        orderInfo.setCount(1);
        orderInfo.setAmount(((Integer) result.get("amount")).doubleValue());
        orderInfo.setGoodsID((String) result.get("item_id"));
        orderInfo.setGoodsDesc((String) result.get("item_name"));
        orderInfo.setPrice(((Integer) result.get("amount")).doubleValue());
        orderInfo.setExtrasParams((String) result.get("ext"));

        Payment.getInstance().pay(this.context, orderInfo, orderGame);
    }

    @JavascriptInterface
    public void exitApp(String param) {
        Log.e(TAG, "BridgeLog JSCallNative Func:[getDevInfo] args:[" + param + "]");
        context.finish();
    }

    @JavascriptInterface
    public void callNative(String func, String param) {
        Log.e(TAG, "BridgeLog JSCallNative Func:[" + func + "] args:[" + param + "]");
    }

    /**
     * Runs the named global JavaScript function through AgentWeb with param as its single
     * argument.
     */
    public void calljs(String func, String param) {
        // the arguments may carry login tokens, so they are not logged
        Log.e(TAG, "BridgeLog NativeCallJS Func:[" + func + "]");
        agent.getJsAccessEntrace().quickCallJs(func, param);
    }

    /**
     * Calls the function with one empty-string argument rather than with none.
     */
    public void calljs(String func) {
        Log.e(TAG, "BridgeLog NativeCallJS Func:[" + func + "] args:[]");
        agent.getJsAccessEntrace().quickCallJs(func, "");
    }

}
