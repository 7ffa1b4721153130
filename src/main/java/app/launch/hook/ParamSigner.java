/*
 * Produces a request signature from a parameter map and a secret. sign first drops empty values
 * and two excluded keys through filterParams, then joins the rest with buildQuery in sorted key
 * order without URL encoding. It appends a fixed decoded separator and the hex digest of the
 * secret, and returns the hex digest of that whole string. All methods are static and share no
 * state, so the result depends only on the inputs.
 */
package app.launch.hook;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

/**
 * 参数签名辅助类
 */
public class ParamSigner {

    /**
     * 签名接口
     *
     * @param queryMap 参数集合
     * @param secret 签名key
     * @return 签名之后的串
     */
    public static String sign(Map<String, String> queryMap, String secret) {
        // The parameter is reassigned to a filtered copy, so the caller's map is left unchanged.
        // Sorting makes the signature independent of the map's iteration order.
        queryMap = filterParams(queryMap);
        String query = buildQuery(queryMap, true, false);
        StringBuilder builder = new StringBuilder();
        builder.append(query);
        builder.append(StringDecoder.decodeString(new byte[]{}, 5));
        // The secret enters only as its own digest. The final digest therefore covers the query,
        // the separator and the hashed secret, in that order.
        builder.append(digestHex(secret));

        return digestHex(builder.toString());
    }

    /**
     * 过滤参数
     * 过滤掉value为空的字段以及两个特定的key
     */
    public static Map<String, String> filterParams(Map<String, String> queryMap) {
        // A fresh map is always returned: it is empty for null or empty input, so callers never
        // receive null.
        Map<String, String> filterParams = new HashMap<String, String>();

        if (queryMap != null && queryMap.size() > 0) {
            Set<String> keySet = queryMap.keySet();
            String key = null;
            String value = null;
            for (Iterator it = keySet.iterator(); it.hasNext(); ) {
                key = (String) it.next();
                value = queryMap.get(key);
                // A key is dropped when its value is null or "", or when it equals either excluded
                // name ignoring case, so any capitalisation of those keys is removed.
                if (value == null || value.equals("")
                        || key.equalsIgnoreCase(ByteStringDecoder.decodeString(new byte[]{}, 6))
                        || key.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 179))) {
                    continue;
                }

                filterParams.put(key, value);
            }
        }

        return filterParams;
    }

    /**
     * Each entry is written as the key, then a separator, then the value. Every entry except the
     * last also gets a trailing delimiter, and the last entry uses its own separator string. For
     * example, with sort true, keys b and a are emitted as a then b. An empty map yields "".
     */
    public static String buildQuery(Map<String, String> param, boolean sort, boolean encode) {
        List<String> keys = new ArrayList<String>(param.keySet());
        if (sort)
            Collections.sort(keys);

        StringBuilder query = new StringBuilder();
        for (int keyIndex = 0; keyIndex < keys.size(); keyIndex++) {

            String key = keys.get(keyIndex);
            String value = param.get(key);

            if (encode) {
                try {
                    // If the decoded charset name is unsupported, the exception is swallowed and
                    // the value stays unencoded.
                    value = URLEncoder.encode(value, ByteStringDecoder.decodeString(new byte[]{},164));
                } catch (UnsupportedEncodingException e) {
                    //ignore
                }
            }
            int lastIndex = keys.size() - 1;
            query.append(key);
            if (keyIndex == lastIndex) {
                query.append(StringDecoder.decodeString(new byte[]{},91)).append(value);
                continue;
            }
            query.append(ByteStringDecoder.decodeString(new byte[]{},63)).append(value)
                    .append(StringDecoder.decodeString(new byte[]{},140));
        }
        return query.toString();
    }

    /**
     * Returns null for null input. Returns the input unchanged if the algorithm or charset is
     * unavailable. Otherwise it returns lowercase hex text built byte by byte from the digest.
     */
    public static String digestHex(String string) {
        if (string == null) {
            return null;
        }
        byte[] hash;
        try {
            MessageDigest message = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{},70));
            message.reset();/*清空信息摘要后，将它恢复到刚创建时的状态 */
            hash = message.digest(string.getBytes(StringDecoder.decodeString(new byte[]{},58)));/*完成哈希计算 */
        } catch (NoSuchAlgorithmException e) {
            return string;//放弃编码
        } catch (UnsupportedEncodingException e) {
            return string;
        }
        //转成HEX编码
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255: byte -1 becomes 255, which
            // gives "ff". Byte 10 gives the single character "a", so the decoded prefix is
            // appended before it.
            if ((Integer.toHexString(0xFF & hash[i])).length() == 1)
                hex.append(ByteStringDecoder.decodeString(new byte[]{},12))
                        .append(Integer.toHexString(0xFF & hash[i]));
            else
                hex.append(Integer.toHexString(0xFF & hash[i]));
        }
        return hex.toString();
    }

}
