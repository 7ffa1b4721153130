/*
 * Moves session values between the WebView cookie store and the SDK. syncCookies reads two named
 * values out of the cookies of a whitelisted URL. It then rewrites them as individual cookies,
 * together with device identifiers, a product name, an uptime stamp and a signature.
 * buildBaseParams and addDeviceIds assemble that shared map, and setCookies writes each entry.
 * setDeviceInfoCookies extends the map with OS, package, channel and platform fields.
 * parseCookieInfo and parsePayCookie go the other way: they split a URL's cookie string into a
 * key-value map and copy chosen keys into PayConfig or PageInfo objects.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayConfig;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Has only static methods and no fields, so all state lives in the process-wide CookieManager
 * singleton.
 */
public class CookieHelper {

    /**
     * Returns false without writing anything when the context is null, the URL fails the
     * whitelist, or the URL has no cookies. Otherwise it writes the rebuilt base cookies and
     * returns true, even when neither value was found, in which case both are sent as empty
     * strings.
     */
    public static boolean syncCookies(Context context, String filterUrl) {
        if (context == null || !UrlWhitelist.isAllowedUrl(filterUrl)) {
            return false;
        }
        String cookie = CookieManager.getInstance().getCookie(filterUrl);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        String openId = "";
        String vivoToken = "";
        // A segment is used only if it splits into exactly two parts, so one with no separator or
        // with several is skipped. Because String.split drops trailing empty strings, a segment
        // ending in the separator gives one part and is skipped too. If a name repeats, the last
        // segment wins.
        for (String s : cookie.split(StringDecoder2.decodeString(new byte[0], 157))) {
            if (!TextUtils.isEmpty(s)) {
                String[] values = s.split(StringDecoder.decodeString(new byte[0], 90));
                if (values.length == 2) {
                    // Only the name is trimmed; the value is stored exactly as found.
                    if (TextUtils.equals(values[0].trim(), StringDecoder2.decodeString(new byte[0],
                     154))) {
                        openId = values[1];
                    } else if (TextUtils.equals(values[0].trim(), StringDecoder2.decodeString(new
                     byte[0], 185))) {
                        vivoToken = values[1];
                    }
                }
            }
        }
        // URLs containing this marker have their cookies written to one fixed URL instead of the
        // URL they were read from.
        if (filterUrl.contains(StringDecoder2.decodeString(new byte[0], 8))) {
            filterUrl = StringDecoder.decodeString(new byte[0], 44);
        }
        setCookies(filterUrl, buildBaseParams(context, openId, vivoToken));
        return true;
    }

    /**
     * Each entry becomes its own setCookie call built from key, separator, value and a suffix. A
     * null URL, null map or empty map writes nothing. Values are written as given, with no
     * escaping in this method.
     */
    private static void setCookies(String url, Map<String, String> params) {
        if (!(url == null || params == null || params.size() <= 0)) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Accepting cookies is a setting of the shared manager, so it applies to every WebView
            // in the process.
            cookieManager.setAcceptCookie(true);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                cookieManager.setCookie(url, key + StringDecoder2.decodeString(new byte[0], 14) +
                 value + StringDecoder.decodeString(new byte[0], 245));
            }
        }
    }

    public static void setDeviceInfoCookies(Context context, String filterUrl) {
        if (context != null && UrlWhitelist.isAllowedUrl(filterUrl)) {
            // When the existing cookies were synced, only the extra fields below are written.
            HashMap<String, String> params = new HashMap();
            // On failure the base map is built here from null values, which then pass through
            // ResourceText.encode like the synced ones.
            if (!syncCookies(context, filterUrl)) {
                params = buildBaseParams(context, null, null);
            }
            String sdkLevel = String.valueOf(Build.VERSION.SDK_INT);
            params.put(StringDecoder.decodeString(new byte[0], 108), sdkLevel);
            String osVersion = Build.VERSION.RELEASE;
            params.put(StringDecoder2.decodeString(new byte[0], 182), osVersion);
            String pkg = context.getPackageName();
            params.put(StringDecoder.decodeString(new byte[0], 65), pkg);
            // The query is parsed only for URLs containing this marker, and a value is copied only
            // when the parsed map has the key.
            if (!(TextUtils.isEmpty(filterUrl) || !filterUrl.contains(StringDecoder2.decodeString
            (new byte[0], 136)))) {
                Map<String, String> urlParams = UrlHelpers.getUriQueryMap(filterUrl);
                if (!(urlParams == null || !urlParams.containsKey(StringDecoder.decodeString(new
                 byte[0], 84)))) {
                    params.put(StringDecoder.decodeString(new byte[0], 95), urlParams.get
                    (StringDecoder2.decodeString(new byte[0], 116)));
                }
            }
            // This field is always the string "0".
            String support = String.valueOf(0);
            params.put(StringDecoder.decodeString(new byte[0], 163), support);
            String packageVer = Helpers.formatPackageVersion(context);
            params.put(StringDecoder.decodeString(new byte[0], 57), packageVer);
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            params.put(StringDecoder2.decodeString(new byte[0], 156), channelInfo);
            // Picks one of two fixed platform strings depending on the Helpers device check.
            String platform = Helpers.isVivoMobile() ? StringDecoder.decodeString(new byte[0],
             203) : StringDecoder.decodeString(new byte[0], 114);
            params.put(StringDecoder2.decodeString(new byte[0], 169), platform);
            String channel = StringDecoder.decodeString(new byte[0], 148);
            params.put(StringDecoder2.decodeString(new byte[0], 159), channel);
            // These cookies go to a fixed URL rather than to filterUrl, unlike the base cookies
            // that syncCookies writes.
            setCookies(StringDecoder2.decodeString(new byte[0], 75), params);
        }
    }

    /**
     * The map is never null, so a URL with no cookies yields a PayConfig built from three null
     * arguments.
     */
    public static PayConfig parseCookieInfo(String url) {
        Map<String, String> kv = parseCookies(url);
        String qrPayUrl = kv.get(StringDecoder.decodeString(new byte[0], 33));
        String payInfoUrl = kv.get(StringDecoder2.decodeString(new byte[0], 102));
        return new PayConfig(qrPayUrl, payInfoUrl, kv.get(StringDecoder2.decodeString(
        new byte[0], 106)));
    }

    /**
     * Keys that are not found come back null and appear in the debug log as the text null.
     */
    public static PageInfo parsePayCookie(String url) {
        Map<String, String> kv = parseCookies(url);
        String title = kv.get(StringDecoder2.decodeString(new byte[0], 74));
        String pageUrl = kv.get(StringDecoder.decodeString(new byte[0], 47));
        String pageId = kv.get(StringDecoder2.decodeString(new byte[0], 209));
        String version = kv.get(StringDecoder2.decodeString(new byte[0], 166));
        String parentId = kv.get(StringDecoder.decodeString(new byte[0], 112));
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decodeString(new byte[0], 167));
        sb.append(pageId);
        sb.append(StringDecoder2.decodeString(new byte[0], 224));
        sb.append(pageUrl);
        sb.append(StringDecoder2.decodeString(new byte[0], 133));
        sb.append(version);
        sb.append(StringDecoder.decodeString(new byte[0], 232));
        sb.append(title);
        LOG.d(StringDecoder.decodeString(new byte[0], 92), sb.toString());
        PageInfo pageInfo = new PageInfo();
        pageInfo.setVersionName(version);
        pageInfo.setAdId(pageId);
        pageInfo.setPageUrl(pageUrl);
        pageInfo.setTitle(title);
        // TextUtils.equals treats two nulls as equal, so the parent id stays unset when it matches
        // the page id or when both are missing.
        if (!TextUtils.equals(parentId, pageId)) {
            pageInfo.setParentId(parentId);
        }
        return pageInfo;
    }

    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * Fills the map in a fixed order: device ids, product name, token, open id, uptime stamp, then
     * the signature. The product name, token, open id and stamp pass through ResourceText.encode;
     * the signature is stored as returned.
     */
    private static HashMap<String, String> buildBaseParams(Context context, String openId,
     String vivoToken) {
        HashMap<String, String> params = new HashMap();
        addDeviceIds(params, context);
        String productName = ResourceText.encode(Device.getProductName());
        params.put(StringDecoder2.decodeString(new byte[0], 21), productName);
        String encodedToken = ResourceText.encode(vivoToken);
        params.put(StringDecoder2.decodeString(new byte[0], 239), encodedToken);
        String encodedOpenId = ResourceText.encode(openId);
        params.put(StringDecoder2.decodeString(new byte[0], 194), encodedOpenId);
        // Milliseconds since boot from SystemClock, not wall-clock time, so the value restarts
        // after a reboot.
        String timestamp = ResourceText.encode(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(StringDecoder.decodeString(new byte[0], 179), timestamp);
        // signParams runs once the other base fields are in the map. Entries that
        // setDeviceInfoCookies adds are put only after it has returned.
        params.put(StringDecoder.decodeString(new byte[0], 139), UrlSigner.signParams(context,
        params));
        return params;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // On API 21 and later, removal is asynchronous with no callback and flush then persists
        // the store. Older releases use the deprecated synchronous call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Returns an empty map, never null, when the URL has no cookies. Kept segments are those
     * splitting into exactly two parts; keys are trimmed and later duplicates overwrite earlier
     * ones.
     */
    private static Map<String, String> parseCookies(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        Map<String, String> result = new HashMap();
        if (TextUtils.isEmpty(cookie)) {
            return result;
        }
        for (String s : cookie.split(StringDecoder2.decodeString(new byte[0], 70))) {
            if (!TextUtils.isEmpty(s)) {
                String[] kv = s.split(StringDecoder2.decodeString(new byte[0], 42));
                if (kv.length == 2) {
                    result.put(kv[0].trim(), kv[1]);
                }
            }
        }
        return result;
    }

    /**
     * Identifier fields are added only on API 28 and later. With no ids object, two fields are set
     * to empty strings. Otherwise the OAID field is filled only for an OaidIdInfo, and the VAID
     * field is always filled from ids.getVaid().
     */
    private static void addDeviceIds(HashMap<String, String> params, Context context) {
        IdInfo ids = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ids = Device.getDeviceAvalidIds(context);
            if (ids != null) {
                if (ids instanceof OaidIdInfo) {
                    String oaid = ResourceText.encode(((OaidIdInfo) ids).getOaid());
                    params.put(StringDecoder.decodeString(new byte[0], 63), oaid);
                } else {
                    params.put(StringDecoder.decodeString(new byte[0], 131), "");
                }
                String vaid = ResourceText.encode(ids.getVaid());
                params.put(StringDecoder2.decodeString(new byte[0], 53), vaid);
            } else {
                params.put(StringDecoder2.decodeString(new byte[0], 15), "");
                params.put(StringDecoder.decodeString(new byte[0], 235), "");
            }
        }
        // The IMEI is added only when the context is non-null, a default shared preference flag is
        // true (false if never set), and the device runs below API 29.
        if (!(context == null || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean
        (StringDecoder.decodeString(new byte[0], 34), false) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
            params.put(StringDecoder.decodeString(new byte[0], 82), ResourceText.encode(Device
            .getImei(context)));
        }
    }
}
