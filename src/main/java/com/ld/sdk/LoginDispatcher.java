/*
 * Runs the plugin-info query on a new thread and posts the LDQInfoResult back through a
 * main-looper Handler. It also turns the platform app's login JSON into a Session and saves it
 * through AccountFileSystem, using the context from LdSdkManger.init.
 */
package com.ld.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Asks the plugin-info server and keeps the platform's login results.
 */
public class LoginDispatcher {
    private static final LoginDispatcher instance = new LoginDispatcher();

    public static LoginDispatcher getInstance() {
        return instance;
    }

    /**
     * Calls the listener on the main thread; a failed query gives code 0.
     */
    public void queryLoginPluginInfo(final LDQInfoListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // If init was never called, the URL is null and the listener gets a default result
            // with code 0.
            LDQInfoResult result = queryPluginInfo(LdSdkManger.getInstance().getPluginInfoUrl());
            mainHandler.post(() -> listener.callback(result));
        }).start();
    }

    private static LDQInfoResult queryPluginInfo(String url) {
        LDQInfoResult result = new LDQInfoResult();
        if (url == null) {
            return result;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // The "\\A" delimiter makes next() return the whole body as one token. An empty
                // body throws NoSuchElementException, which is caught below as a RuntimeException.
                JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                // optInt and optString give 0 and "" for missing keys, so an answer without "code"
                // reads as a failed query.
                result.code = json.optInt("code");
                result.download_url = json.optString("download_url");
                result.isUpdate = json.optInt("isUpdate");
                result.version_code = json.optInt("version_code");
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w("LoginDispatcher", "plugin info query failed", e);
        }
        return result;
    }

    /**
     * Saves the platform's result ({"uid", "token"}) as the last session.
     */
    public void loginWithResult(String result, String loginType, int requestId) throws JSONException {
        // getString throws JSONException if uid or token is missing, before anything is saved; the
        // caller receives that exception.
        JSONObject json = new JSONObject(result);
        Session session = new Session();
        session.uid = json.getString("uid");
        session.token = json.getString("token");
        // Any login type other than "qq", including null, is saved as 2.
        session.loginWay = "qq".equals(loginType) ? 3 : 2;
        session.autoLogin = 1;
        // Before LdSdkManger.init, getContext is null, and getting the preferences fails with a
        // NullPointerException.
        AccountFileSystem.getInstance().syncSaveUserData(LdSdkManger.getInstance().getContext(), session);
        StatisticsManager.getInstance().eventSucceeded(requestId);
    }
}
