/*
 * Checks URLs against a host whitelist and against two accepted schemes, which are compared
 * case-insensitively. isUnsupportedUrl is true only for non-empty URLs whose parsed scheme is
 * missing or is not one of the two.
 */
package app.image.decode;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;

import strings.decode.StringDecoder;

public class UriUtils {
    public static boolean isUnsupportedUrl(String url) {
        // Empty or null URLs do not count as unsupported, so they return false.
        return !TextUtils.isEmpty(url) && !isSupportedUrl(url);
    }

    /**
     *
     * @param url 链接的url
     * @param whiteList 白名单中的host
     * @return 判断这个链接是否在白名单中
     */
    public static boolean isHostWhitelisted(String url, Collection<String> whiteList) {
        // Returns true only when the URL is non-empty, the list is non-empty and it contains the
        // parsed host exactly. Any error is logged and yields false.
        try {
            //判断url是否为空，不为空继续执行
            if (!TextUtils.isEmpty(url)) {
                //判断白名单和白名单的长度，如果不为null和0，则继续执行
                if (whiteList != null && whiteList.size() > 0) {
                    //解析uri
                    Uri uri = Uri.parse(url);
                    //从uri的host属性中获取host,判断这个url的中白名单中是否有这个host
                    return whiteList.contains(uri.getHost());
                }
            }
        } catch (Throwable throwable) {
            Logger.logThrowable(throwable.getMessage(), throwable);
        }
        return false;
    }
    /**
     * @param uri 要判断的uri
     * @return scheme 是否为支持的两种类型之一
     */
    public static boolean hasSupportedScheme(Uri uri) {
        // getScheme is null for relative URLs such as "path/x", which therefore give false.
        return uri != null && uri.getScheme() != null
                && (uri.getScheme().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 184))
                || uri.getScheme().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 116)));
    }

    public static boolean isSupportedUrl(String url) {
        return hasSupportedScheme(Uri.parse(url));
    }
}
