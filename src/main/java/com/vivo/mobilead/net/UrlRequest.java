/*
 * Downloads a URL into the disk cache's primary store under that URL and reports the outcome as a
 * Result.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.cache3.DiskCache;

import java.util.Map;

/**
 * GET of a material (image) into the primary disk cache.
 */
public class UrlRequest extends ApiRequest<UrlRequest.Result> {

    public UrlRequest(String url, RequestOptions<Result> options) {
        super(1, url, options);
    }

    @Override
    public Result parse(NetworkResponse response) throws RequestException {
        Result result = new Result();
        result.success = response != null && response.stream != null
                && DiskCache.getInstance().putPrimary(getUrl(), response.stream);
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Result {
        public boolean success;
    }
}
