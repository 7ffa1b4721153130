/*
 * Stores an account's raw cookie string through CookieEncryptUtil, keyed by the page info's
 * display name, and later reads it back to push each name/value pair into the WebView
 * CookieManager. saveCookie encrypts the cookie and records the account as the last one used.
 * syncCookiesToWebView takes the account from a parsed pay cookie, falls back to that last account
 * when the display name is empty, then decrypts, splits, sets and flushes the cookies. The
 * application context lives in a static field that only getInstance sets, so getInstance must run
 * before any other method.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Cookie 账号管理器（单例模式）
 * <p>
 * 负责将 Cookie 信息按账号加密存储， 并在需要时读取解密后同步到 WebView 的 CookieManager 中。
 * </p>
 */
public class AccountCookieManager {
    private static Context appContext;

    /** 获取单例实例 */
    public static AccountCookieManager getInstance(Context context) {
        // Each call overwrites the shared static context with the application context, so the
        // singleton never holds on to an Activity context.
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    // 单例实例持有者（延迟加载，线程安全）
    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded; JVM class initialization makes this happen
         * once even if several threads call getInstance together.
         */
        private static final AccountCookieManager INSTANCE = new AccountCookieManager();

        public static AccountCookieManager getInstance() {
            return INSTANCE;
        }
    }

    private AccountCookieManager() {
    }

    // ==================== Cookie 解析 ====================

    /** 将原始 Cookie 字符串解析为键值对 Map */
    private static Map<String, String> parseCookies(String rawCookie) {
        // Splits the input on a pair separator, then splits each pair on a key/value separator; a
        // later duplicate key overwrites an earlier one, and null or empty input gives an empty
        // map.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(rawCookie)) {
            return map;
        }
        String separator = StringDecoder2.decode(new byte[] {}, 129);
        String[] pairs = rawCookie.split(separator);
        for (String pair : pairs) {
            if (!TextUtils.isEmpty(pair)) {
                String kvSeparator = StringDecoder.decodeString(new byte[] {}, 193);
                String[] kv = pair.split(kvSeparator);
                // A pair with no separator, or whose value contains the separator again, splits
                // into a count other than 2 and is dropped.
                if (kv.length == 2) {
                    map.put(kv[0].trim(), kv[1]); // 去除 key 两端空格，value 不处理
                }
            }
        }
        return map;
    }

    /**
     * 保存 Cookie 信息（加密存储）
     * 
     * @param userInfo 用户信息对象，用于获取账号标识
     * @param rawCookie 原始 Cookie 字符串
     * @return 是否保存成功
     */
    public boolean saveCookie(PageInfo userInfo, String rawCookie) {
        String account = null;
        if (userInfo != null) {
            account = userInfo.getDisplayName();
        }

        // Without both an account and a cookie, storage is not touched and false is returned.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(rawCookie)) {
            return false;
        }

        try {
            boolean success = CookieEncryptUtil.encrypt(appContext, account, rawCookie);
            // Runs whatever encrypt returned, so the fallback account used by syncCookiesToWebView
            // is recorded even when encryption reports failure.
            CookieEncryptUtil.updateLastAccount(appContext, account);
            return success;
        } catch (Exception e) {
            String errMsg = StringDecoder2.decode(new byte[] {}, 74) + e.toString();
            LOG.i(StringDecoder.decodeString(new byte[] {}, 254), errMsg);
        }
        return false;
    }

    /**
     * 同步 Cookie 到 WebView（从存储中读取并解密设置到 CookieManager）
     * 
     * @param listener 同步完成回调
     */
    public void syncCookiesToWebView(CookieSyncCallback listener) {
        // With no listener there is nobody to notify, so storage is not read at all.
        if (listener == null) {
            return;
        }

        String account = null;
        PageInfo userInfo = CookieHelper.parsePayCookie(StringDecoder2.decode(new byte[] {}, 217));
        if (userInfo != null) {
            account = userInfo.getDisplayName();
            // An empty display name falls back to the stored last account, and that account is
            // reported to LoginManager.
            if (TextUtils.isEmpty(account)) {
                account = CookieEncryptUtil.getLastAccount(appContext);
                String logMsg = StringDecoder.decodeString(new byte[] {}, 129) + account;
                LOG.i(StringDecoder.decodeString(new byte[] {}, 50), logMsg);
                LoginManager.getInstance().reportSdkState(account);
            }
        }

        // Reached when the parsed cookie is null or no account could be found; the listener is
        // still notified.
        if (TextUtils.isEmpty(account)) {
            LOG.i(StringDecoder.decodeString(new byte[] {}, 197),
                    StringDecoder.decodeString(new byte[] {}, 173));
            listener.onComplete();
            return;
        }

        try {
            String rawCookie = CookieEncryptUtil.decrypt(appContext, account);
            if (TextUtils.isEmpty(rawCookie)) {
                // This return happens inside try, so the finally block still calls onComplete.
                return;
            }

            CookieManager.getInstance().setAcceptCookie(true);
            Map<String, String> cookieMap = parseCookies(rawCookie);
            for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                // Every entry is set against the same decoded URL, one setCookie call per pair.
                String url = StringDecoder2.decode(new byte[] {}, 64);
                String cookieStr = entry.getKey() + StringDecoder.decodeString(new byte[] {}, 249) + entry.getValue();
                CookieManager.getInstance().setCookie(url, cookieStr);
            }

            // flush exists only from API 21 (LOLLIPOP); on older releases the cookies are set but
            // not flushed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            String tag = StringDecoder.decodeString(new byte[] {}, 243);
            String errMsg = StringDecoder.decodeString(new byte[] {}, 14) + e.toString();
            LOG.e(tag, errMsg);
        } finally {
            // Runs on every path that enters try, including exceptions, so the listener gets
            // exactly one onComplete.
            listener.onComplete();
        }
    }

    /** 获取最后一次使用的 Cookie 关联账号 */
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
