/*
 * An eager singleton that saves one Session in the private "ld_account" preferences and reads it
 * back. Each save overwrites all four keys, so only the latest session is kept.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ld.sdk.account.entry.info.Session;

/**
 * Keeps the last session in SharedPreferences.
 */
public class AccountFileSystem {
    private static final AccountFileSystem instance = new AccountFileSystem();

    public static AccountFileSystem getInstance() {
        return instance;
    }

    public Session autoLoadUser(Context context) {
        SharedPreferences prefs = prefs(context);
        // The presence of "uid" alone decides. Saving a session whose uid is null removes that
        // key, because SharedPreferences treats putString with null as remove, so the load then
        // returns null.
        if (!prefs.contains("uid")) {
            return null;
        }
        Session session = new Session();
        session.uid = prefs.getString("uid", null);
        session.token = prefs.getString("token", null);
        session.loginWay = prefs.getInt("loginWay", 0);
        session.autoLogin = prefs.getInt("autoLogin", 0);
        return session;
    }

    public void syncSaveUserData(Context context, Session session) {
        // commit writes synchronously, so an autoLoadUser right after this call sees the new
        // values.
        prefs(context).edit()
                .putString("uid", session.uid)
                .putString("token", session.token)
                .putInt("loginWay", session.loginWay)
                .putInt("autoLogin", session.autoLogin)
                .commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ld_account", Context.MODE_PRIVATE);
    }
}
