package com.ld.sdk.account.entry.info;

/**
 * The last login; loginWay 3 is QQ, 2 WeChat.
 */
public class Session {
    public String uid;
    public String token;
    public int loginWay;
    public int autoLogin;
}
