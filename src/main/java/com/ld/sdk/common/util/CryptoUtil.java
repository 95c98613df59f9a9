package com.ld.sdk.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts what the platform's login app returns.
 */
public class CryptoUtil {
    /** The key both sides use for the outer layer of the login result. */
    public static final String DEFAULT_KEY = "ld_login_result";

    /** Base64 text, AES/ECB/PKCS5Padding keyed by the MD5 of key; throws on bad input. */
    public static String decrypt(String data, String key) throws Exception {
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
