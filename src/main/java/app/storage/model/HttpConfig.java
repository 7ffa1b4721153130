/*
 * Holds the HTTP client's connect, read and write timeouts, which HttpClientManager reads in
 * seconds, plus an insertion-ordered parameter map. toString joins all four fields between decoded
 * labels.
 */
package app.storage.model;

import java.util.LinkedHashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class HttpConfig {

    public int connectTimeout = 60;// 60s
    public int readTimeout = 60;// 60s
    public int writeTimeout = 60;// 60s

    public Map<String, String> params = new LinkedHashMap<>();

    public HttpConfig() {
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 110) + connectTimeout + StringDecoder.decodeString(new byte[]{}, 140) + params + StringDecoder.decodeString(new byte[]{}, 118) + readTimeout + StringDecoder.decodeString(new byte[]{}, 11) + writeTimeout + '}';
    }
}
