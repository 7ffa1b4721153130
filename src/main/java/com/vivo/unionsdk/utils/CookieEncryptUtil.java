/*
 * Encrypts each account's cookie with AES-CBC and stores it Base64-encoded under the account name,
 * and keeps the last account name in plain text in the same preferences file. The key and IV are
 * rebuilt on every call from the package name and the device's ANDROID_ID, so decrypt recovers
 * only what encrypt wrote for the same app on the same device.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Keeps each account's login cookie AES-encrypted in private preferences, plus the last account used.
public class CookieEncryptUtil {
    private static final String PREFS = "union_account_cookies";
    private static final String KEY_LAST = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Cipher cipher(Context context, int mode) throws Exception {
        // A null ANDROID_ID is concatenated as the text null.
        String seed = context.getPackageName() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // SHA-256 yields 32 bytes: bytes 0 to 15 become the AES-128 key below and bytes 16 to 31
        // the IV.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        byte[] iv = new byte[16];
        System.arraycopy(key, 16, iv, 0, 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        return c;
    }

    public static boolean encrypt(Context context, String account, String rawCookie) {
        try {
            byte[] enc = cipher(context, Cipher.ENCRYPT_MODE).doFinal(rawCookie.getBytes("UTF-8"));
            // commit writes synchronously and returns whether the write succeeded, which becomes
            // this method's result; a null rawCookie throws and returns false.
            return prefs(context).edit().putString(account, Base64.encodeToString(enc, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "encrypt failed", e);
            return false;
        }
    }

    public static String decrypt(Context context, String account) {
        // An account that was never saved returns null without building a cipher.
        String stored = prefs(context).getString(account, null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] dec = cipher(context, Cipher.DECRYPT_MODE).doFinal(Base64.decode(stored, Base64.NO_WRAP));
            return new String(dec, "UTF-8");
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "decrypt failed", e);
            return null;
        }
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(KEY_LAST, account).apply();
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(KEY_LAST, null);
    }
}
