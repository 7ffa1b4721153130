/*
 * Downloads a URL and stores the body in the disk cache's secondary store under that URL; parse
 * yields true only when a body stream arrived and putSecondary succeeded.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.cache3.DiskCache;

import java.util.Map;

/**
 * GET of an animation file into the secondary disk cache.
 */
public class DownloadTask extends ApiRequest<Boolean> {

    public DownloadTask(String url, RequestOptions<Boolean> options) {
        super(1, url, options);
    }

    @Override
    public Boolean parse(NetworkResponse response) throws RequestException {
        return response != null && response.stream != null
                && DiskCache.getInstance().putSecondary(getUrl(), response.stream);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
