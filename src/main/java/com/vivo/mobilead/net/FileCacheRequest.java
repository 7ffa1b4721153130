/*
 * Parses a file download response into a content length and stores the response stream in the disk
 * cache under the request URL. The length comes from the stream's available-byte count, or else
 * from a response header. The length is read before the stream is passed to the cache. The work
 * runs under a static lock, so only one parse across all instances of this class runs at a time.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import com.vivo.mobilead.cache3.DiskCache;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class FileCacheRequest extends ApiRequest<FileCacheRequest.ContentInfo> {
    /**
     * Shared by every instance because it is static, so `parse` calls on different requests also
     * wait on one another.
     */
    private static byte[] lock = new byte[0];
    private String requestUrl;
    public FileCacheRequest(String url, RequestOptions params) {
        super(1, url, params);
        requestUrl = url;
    }

    @Override
    public ContentInfo parse(NetworkResponse response) {
        synchronized (lock) {
            ContentInfo contentInfo = new ContentInfo();
            try {
                if (response != null && response.stream != null) {
                    // `available()` gives only the bytes readable without blocking, so it can be
                    // zero even when the body is not empty.
                    contentInfo.contentLength = response.stream.available();

                }
            } catch (IOException ignored) {
            }
            // Fall back to the length header when the stream reports no bytes
            try {
                if (contentInfo.contentLength == 0 && response != null) {
                    if (response.headers != null && response.headers.containsKey(StringDecoder.decodeString(new byte[]{}, 192))) {
                        String  content_length = response.headers.get(StringDecoder2.decodeString(new byte[]{}, 143));
                        if (!TextUtils.isEmpty(content_length)) {
                            // If the header value is not a valid long, the exception is swallowed
                            // and the length stays 0.
                            contentInfo.contentLength = Long.parseLong(content_length);
                        }
                    }

                }
            } catch (Exception ignored) {
            }
            if (response != null && response.stream != null) {
                // The stream is cached even when no length was found; a null response or null
                // stream skips caching, and the length is left at 0.
                DiskCache.getInstance().putFile(requestUrl, response.stream);
            }
            return contentInfo;
        }

    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
    /**
     * Holds a length of 0 whenever neither the stream nor the header gave a usable value.
     */
    public static class ContentInfo {
        public long contentLength;
    }

}
