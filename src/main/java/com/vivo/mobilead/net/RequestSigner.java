/*
 * Builds a request signature from the HTTP method, the URL path and the request parameters, and
 * returns the hex digest that DigestUtils.toHexDigest computes for them. sign joins the
 * upper-cased method, the path and the result of buildQueryString with carriage returns.
 * buildQueryString URL-encodes the values and sorts the parameters by key, so the same parameters
 * always give the same signature.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class RequestSigner {
    /**
     * 计算请求签名的函数
     *
     * @param httpMethod  请求方法，POST或者GET
     * @param path        请求地址
     * @param queryParams 所有请求参数
     * @return 签名字符串
     * @throws Exception 当请求地址无效或参数编码失败时抛出异常
     */
    public static String sign(String httpMethod, String path, Map<String, String> queryParams) throws Exception {
        //第一步：拼接[客户端的请求方法一个回车键一请求资源路径一个回车键一规范化的请求参数] 成签名前的原始字符串
        URL url = new URL(path);
        String logUrl = StringDecoder2.decode(new byte[]{}, 41) + url.getPath();
        LogUtil.log(StringDecoder.decodeString(new byte[]{}, 65), logUrl);
        // Only url.getPath() goes into the source string, so the host, the port and any query
        // already in the path argument do not affect the signature.
        String sourceStr = httpMethod.toUpperCase() + "\r"
                + url.getPath()
                + "\r"
                + buildQueryString(queryParams);
        //第二步：计算以上签名原始字符串得到的签名摘要
        return DigestUtils.toHexDigest(sourceStr);
    }

    /**
     * 将请求参数按键排序并拼接成一个查询字符串
     *
     * @param queryParams 请求参数列表
     * @return 规范化的请求参数
     */
    private static String buildQueryString(Map<String, String> queryParams) throws Exception {
        // The TreeMap orders keys in natural String order, so the canonical string does not depend
        // on the caller's map order; a null key makes put throw.
        SortedMap<String, String> sortedParams = new TreeMap<String, String>();
        StringBuilder canonicalizedQueryString = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                // Null or empty values are stored without encoding; a null value later appends the
                // text "null" to the builder.
                String value = TextUtils.isEmpty(entry.getValue()) ? entry.getValue()
                        : URLEncoder.encode(entry.getValue(), StringDecoder2.decode(new byte[]{}, 165));
                sortedParams.put(entry.getKey(), value);
            }
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                if (canonicalizedQueryString.length() > 0) {
                    canonicalizedQueryString.append(StringDecoder2.decode(new byte[]{}, 154));
                }
                canonicalizedQueryString.append(entry.getKey()).append(StringDecoder2.decode(new byte[]{}, 40)).append(entry.getValue());
            }
            // This fixed suffix is appended after the parameters even when the map is empty.
            canonicalizedQueryString.append(StringDecoder2.decode(new byte[]{}, 15))
                    .append(StringDecoder2.decode(new byte[]{}, 90))
                    .append(StringDecoder.decodeString(new byte[]{}, 210))
                    .append(StringDecoder2.decode(new byte[]{}, 253));
        } catch (UnsupportedEncodingException e) {
            // Wrapping the encoding failure matches the plain Exception declared by sign.
            throw new Exception(e);
        }
        return canonicalizedQueryString.toString();
    }
}
