/*
 * Builds and signs request URLs and headers. parseQuery splits a URL's query into a map, and
 * RequestSigner.sign turns such a map into a signature. appendSign puts that signature on a URL,
 * signQueries returns it, and putSignHeader stores it in a header map. appendQueryParam and
 * fillTemplate assemble URLs and URL-encode values through urlEncode, while the stream, TLS,
 * header and JSON helpers support sending requests and reading responses. Separators, placeholder
 * tokens, header names and algorithm names all come from StringDecoder or StringDecoder2 calls at
 * run time. All methods are static and share no state.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

public class HttpUtils extends BaseRequest {

    /**
     * Reduces a multi-value map, such as a header map, to the first value of each key. Null or
     * empty input gives an empty map, and entries with a null key are dropped; the result is a new
     * map owned by the caller.
     */
    public static Map<String, String> toSingleValueMap(
            Map<String, List<String>> multiValueMap) {
        Map<String, String> singleValueMap = new HashMap<>();
        if (multiValueMap == null || multiValueMap.size() == 0) {
            return singleValueMap;
        }
        for (Map.Entry<String, List<String>> entry : multiValueMap.entrySet()) {
            if (entry.getKey() != null) {
                singleValueMap.put(entry.getKey(),
                        entry.getValue().get(0));
            }
        }
        return singleValueMap;

    }

    /**
     * base64编码
     */
    public static String base64Encode(String str)  {
    	// NO_WRAP keeps line breaks out of the output; a null str or any encoding failure is
    	// logged, and "" is returned.
    	try  {
    		byte[] encodeBytes = Base64.encode(str.getBytes(), Base64.NO_WRAP);
    		return new String(encodeBytes, StringDecoder.decodeString(new byte[] {}, 93));
    	}  catch (Exception e)  {
    		LogUtil.e(StringDecoder2.decodeString(new byte[] {}, 26), StringDecoder.decodeString(new byte[] {}, 159), e);
    	}
    	return "";
    }
    /**
     * URL编码
     */
    public static String urlEncode(String str)  {
    	// A null str throws inside URLEncoder.encode, is caught, and yields "", so this never
    	// returns null and callers such as appendQueryParam append an empty value instead.
    	try  {
    		str = URLEncoder.encode(str, StringDecoder2.decodeString(new byte[] {}, 35));
    		return str;
    	} catch (Exception e)  {
    		LogUtil.e(StringDecoder2.decodeString(new byte[] {}, 230), StringDecoder.decodeString(new byte[] {}, 230), e);
    	}
    	return "";
    }
    /**
     * 给URL的参数签名，并把签名追加到URL上
     */

	public static String appendSign(String url)   {
		// The query is parsed with URL decoding, so the signer works on decoded values, while
		// appendQueryParam re-encodes the signature when it is appended.
		HashMap<String,String> query = HttpUtils.parseQuery(url, true);
		String signParam = "";
		try  {
			signParam = RequestSigner.sign(StringDecoder.decodeString(new byte[] {}, 160), url, query);
		}  catch (Exception e)  {
			e.printStackTrace();
			// When signing fails, the URL comes back unchanged, with no signature parameter.
			return url;
		}
		String logBodyJson = StringDecoder2.decodeString(new byte[] {}, 225); 
		try  {
			LogUtil.d(logBodyJson, StringDecoder.decodeString(new byte[] {}, 48) + signParam);
			// The signature is added as one more query parameter; url is reassigned only on
			// success, so any failure here also returns the unsigned URL.
			url = HttpUtils.appendQueryParam(url, StringDecoder.decodeString(new byte[] {}, 169), signParam);
			return url;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
    /**
     * Reads one header from headers, which must not be null, and splits it into parts. The scan
     * starts at the second part, and each part is trimmed and split into a name and a value; the
     * first part whose name matches supplies the result. A missing header, no match, or a part
     * that does not split into exactly two pieces leaves defaultValue as the result.
     */
    public static String getHeaderAttribute(Map<String,String> headers, String defaultValue)
    {
        String headerValue = headers.get(StringDecoder2.decodeString(new byte[] {}, 160));
        if (null != headerValue)
        {
            String[] parts = headerValue.split(StringDecoder2.decodeString(new byte[] {}, 75));
            for (int i = 1; i < parts.length; i++)
            {
                String[] pair = parts[i].trim().split(StringDecoder.decodeString(new byte[] {}, 146));
                if (pair.length == 2 && pair[0].equals(StringDecoder2.decodeString(new byte[] {}, 57)))
                {
                    defaultValue = pair[1];
                    break;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Reads the stream in 8192-byte chunks until read returns -1 and returns all bytes read. The
     * stream is left open, and the caller still has to close it.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[8192];
        try {
            while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
        } finally {
            buffer.flush();
        }
        if (null != buffer.toByteArray()) {
            return buffer.toByteArray();
        } else {
            return new byte[0];
        }
    }

    /**
     * Gives the connection a socket factory from a new SSLContext whose protocol name is decoded
     * at run time. init(null, null, null) makes JSSE use its default key managers, trust managers
     * and random source. Any failure is only printed or ignored, and the connection keeps its
     * existing factory.
     */
    public static void setTlsSocketFactory(HttpsURLConnection httpsURLConnection) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decodeString(new byte[] {}, 145));
            sslContext.init(null, null, null);
            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            //other exception
        }
    }

    /**
     * Copies is to os in 1024-byte chunks until end of stream. The finally block flushes and
     * closes os even when reading or writing throws; is is never closed here, so the caller still
     * owns it.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[1024];
        try {
            while (true) {
                int byteCount = is.read(buf, 0, buf.length);
                if (byteCount == -1) {
                    break;
                }
                os.write(buf, 0, byteCount);
            }
        } finally {
            if (os != null) {
                try {
                    os.flush();
                } catch (Exception e) {
                    // do nothing
                }
                IoUtils.close(os);
            }
        }
    }
    /**
     * Parses both URLs' queries, each with its own decode flag, and merges extraUrl's pairs into
     * baseUrl's, so extra values win on equal keys. The merged map is signed against baseUrl.
     * Unlike appendSign, this returns only the signature, and it returns "" when signing fails.
     */
    public static String signQueries(String baseUrl, boolean decodeBaseQuery, String extraUrl, boolean decodeExtraQuery)
    {
        /*添加sign*/
        HashMap<String, String> query = parseQuery(baseUrl, decodeBaseQuery);
        HashMap<String, String> extraQuery = parseQuery(extraUrl, decodeExtraQuery);
        String signParam = "";
        try {
        	if(query != null && extraQuery != null) {
        		query.putAll(extraQuery);
        	}
        	signParam = RequestSigner.sign(StringDecoder.decodeString(new byte[] {}, 107), baseUrl, query);
		} catch (Exception e) {
			e.printStackTrace();
			return signParam;
		}
		String logBodyJson = StringDecoder.decodeString(new byte[] {}, 127);
		try {
			LogUtil.d(logBodyJson, StringDecoder.decodeString(new byte[] {}, 59) + signParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signParam;
    }

    /**
     * Signs the body together with the current headers, then stores the signature in the same map
     * under a decoded header name. Signing runs before the put, so the signature header is not
     * part of its own input. headers must accept puts, and it is left untouched when signing
     * fails.
     */
    public static void putSignHeader(String body, Map<String,String> headers){
    	String signParam = "";
    	try {
    		signParam = RequestSigner.sign(StringDecoder.decodeString(new byte[] {}, 156), body, headers);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return;
    	}
    	String logBodyJson = StringDecoder.decodeString(new byte[] {}, 142);
    	try {
    		LogUtil.d(logBodyJson, StringDecoder2.decodeString(new byte[] {}, 92) + signParam);
    		headers.put(StringDecoder.decodeString(new byte[] {}, 192), signParam);
    	} catch (Exception e) {
    		e.printStackTrace();
    	};
    }
    
    /**
     * Appends name, inserted as given, and the URL-encoded value. The separator before them is one
     * of two decoded strings, chosen by whether url already contains a decoded marker.
     */
    public static String appendQueryParam(String url, String name, String value)
    {
        if (url.contains(StringDecoder.decodeString(new byte[] {}, 53)))
        {
            return url + StringDecoder.decodeString(new byte[] {}, 55)
                    + name + StringDecoder.decodeString(new byte[] {}, 130) + HttpUtils.urlEncode(value);
        }
        else
        {
            return url + StringDecoder.decodeString(new byte[] {}, 48)
                    + name + StringDecoder.decodeString(new byte[] {}, 202) + HttpUtils.urlEncode(value);
        }
    }
    
    public static HashMap<String,String> parseQuery(String url, boolean needDecode) {
    	String queryString = "";
        HashMap<String,String> result = new HashMap<String,String>();
        // A null or empty url gives an empty map; every path returns the same non-null result map.
        if (TextUtils.isEmpty(url))
        {
            return result;
        }
        // Without the decoded marker, the whole input is treated as the query string, so a bare
        // string of pairs can be passed as well as a full URL.
        if (!url.contains(StringDecoder.decodeString(new byte[] {}, 98)))
        {
        	queryString = url;
        } else {
            try
            {
            	// Only the second piece of the split is used. If the split yields a single piece,
            	// indexing throws, the exception is caught, and queryString stays empty.
            	String[] splits = url.split(StringDecoder2.decodeString(new byte[] {}, 171));
            	queryString = splits[1];
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
        }
        // A query that lacks the pair delimiter, including one that holds a single pair, is logged
        // as an error and yields an empty map.
        if (!TextUtils.isEmpty(queryString) && queryString.contains(StringDecoder.decodeString(new byte[] {}, 247)))
        {
        	String[] temp = queryString.split(StringDecoder2.decodeString(new byte[] {}, 25));
            for (String item : temp) {
            	String[] itemTemp = item.split(StringDecoder.decodeString(new byte[] {}, 195));
                // Pieces after the second are dropped, and a later duplicate key overwrites an
                // earlier one. An item with nothing after its separator splits to one piece,
                // because split drops trailing empty strings, so it maps to "" in the branch
                // below.
                if (itemTemp.length > 1) {
                 if(TextUtils.isEmpty(itemTemp[1])) {
                        itemTemp[1] = "";
                      }
                      String value = itemTemp[1];
                      if (needDecode) {
                        try {
                          // A value that fails to decode keeps its raw form.
                          value = URLDecoder.decode(value, StringDecoder.decodeString(new byte[] {}, 27));
                        } catch (Exception e) {
                          e.printStackTrace();
                        }
                      }
                      result.put(itemTemp[0], value);
                  } else if (itemTemp.length == 1) {
                      result.put(itemTemp[0], "");
                  }
              }
        } else {
            LogUtil.e(StringDecoder.decodeString(new byte[] {}, 0),
                    StringDecoder.decodeString(new byte[] {}, 229));
        }
        return result;
    }

    /**
     * Fills placeholder tokens in a URL template with event values and returns the result. Each
     * step uses String.replace, which replaces every occurrence. The steps run in order, so a
     * value inserted earlier is also scanned by the later steps.
     */
    public static String fillTemplate(String tempUrl, long clickTime,
                                      int creativeButtonStateCode, float downX, float downY,
                                      float upX, float upY, float downRawX, float downRawY,
                                      float upRawX, float upRawY, final AdConfig configSet, int downState, final String downNet,
                                      final String downOper,
                                      final String upNet,
                                      final String upOper,
                                      final String uuid,
                                      final String adAppId,
                                      final String extraValue,
                                      final String extraEncodedValue
                                      ) {

        // The state, network and operator placeholders are filled only when downState is 2; for
        // any other state those tokens stay in the URL.
        if (downState == 2) {
            if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 2))) {
                String caseUrlState = HttpUtils.urlEncode(String.valueOf(downState));
                tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 118), caseUrlState);
            }
            if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 176))) {
                tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 163),
                        HttpUtils.urlEncode(downNet));
            }
            if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 140))) {
                tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 81),
                        HttpUtils.urlEncode(downOper));
            }
            if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 233))) {
                tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 9),
                        HttpUtils.urlEncode(upNet));
            }
            if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 110))) {
                tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 57),
                        HttpUtils.urlEncode(upOper));
            }
        }

        // uuid and adAppId are inserted without URL encoding, and String.replace throws
        // NullPointerException if either one is null when its replace runs.
        if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 145))) {
            tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 204), uuid);
        }
        if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 71))) {
            tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 136), adAppId);
        }

        if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 122))) {
            // For example, clickTime 1234 becomes "1234" before it is encoded.
            String caseUrlTime = HttpUtils.urlEncode(String.valueOf(clickTime));
            tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 227), caseUrlTime);
        }
        if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 209))) {
            final String caseUrlState = HttpUtils.urlEncode(String.valueOf(creativeButtonStateCode));
            tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 14), caseUrlState);
        }

        // Coordinates are inserted unencoded through String.valueOf; for example, 12.5f gives
        // "12.5" and 3f gives "3.0".
        if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 15))) {
            final String caseUrlUpx = String.valueOf(upX);
            tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 225), caseUrlUpx);
        }
        if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 82))) {
            final String caseUrlUpy = String.valueOf(upY);
            tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 152), caseUrlUpy);
        }
        if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 129))) {
            final String caseUrlDownx = String.valueOf(downX);
            tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 82), caseUrlDownx);
        }
        if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 219))) {
            final String caseUrlDowny = String.valueOf(downY);
            tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 221), caseUrlDowny);
        }
        if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 84))) {
            final String caseUrlDownrawx = String.valueOf(downRawX);
            tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 38), caseUrlDownrawx);
        }
        if (tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 219))) {
            final String caseUrlDownrawy = String.valueOf(downRawY);
            tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 32), caseUrlDownrawy);
        }
        if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 147))) {
            final String caseUrlUprawx = String.valueOf(upRawX);
            tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 255), caseUrlUprawx);
        }
        if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 107))) {
            final String caseUrlUprawy = String.valueOf(upRawY);
            tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 69), caseUrlUprawy);
        }

        // With a config, its real flag, revoke coordinates, width and height are written into the
        // URL. Without one, only the real placeholder is filled, with "false", and the other
        // tokens remain.
        if(configSet != null) {
            if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 175))) {
                final String caseUrlReal = Boolean.toString(configSet.isReal());
                tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 126), caseUrlReal);
            }
            if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 234))) {
                final String caseUrlRevokeX = String.valueOf(configSet.getRevokeX());
                tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 113), caseUrlRevokeX);
            }
            if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 165))) {
                final String caseUrlRevokeY = String.valueOf(configSet.getRevokeY());
                tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 215), caseUrlRevokeY);
            }
            if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 153))) {
                final String caseUrlWidth = String.valueOf(configSet.getWidth());
                tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 21), caseUrlWidth);
            }
            if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 138))) {
                final String caseUrlHeight = String.valueOf(configSet.getHeight());
                tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 213), caseUrlHeight);
            }
        } else {
            if (tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 232))) {
                final String caseUrlReal = Boolean.toString(false);
                tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 154), caseUrlReal);
            }
        }

        // extraValue is inserted raw and extraEncodedValue is URL-encoded; a null or empty value
        // leaves its placeholder untouched.
        if(tempUrl.contains(StringDecoder2.decodeString(new byte[] {}, 227)) && !TextUtils.isEmpty(extraValue)) {
            tempUrl = tempUrl.replace(StringDecoder.decodeString(new byte[] {}, 114), extraValue);
        }
        if(tempUrl.contains(StringDecoder.decodeString(new byte[] {}, 14)) && !TextUtils.isEmpty(extraEncodedValue)) {
            final String caseUrlReal = HttpUtils.urlEncode(extraEncodedValue);
            tempUrl = tempUrl.replace(StringDecoder2.decodeString(new byte[] {}, 127), caseUrlReal);
        }

        return tempUrl;
    }

    /**
     * Builds a JSON object string from the map and skips entries whose key or value is null or
     * empty. A null or empty map gives "", and a failed put turns the whole result into "". Keys
     * are added in the map's iteration order.
     */
    public static String mapToJson(HashMap<String, String> hashMap) {
        JSONObject jsonObject = new JSONObject();
        if (hashMap == null || hashMap.size() == 0) {
            return "";
        }
        try {
            Set<Map.Entry<String, String>> entrySet = hashMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        jsonObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return jsonObject.toString();
    }

    /**
     * 原样返回传入的值
     */
    public static String identity(String value) {
        return value;
    }
}
