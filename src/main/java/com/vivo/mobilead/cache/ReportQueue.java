package com.vivo.mobilead.cache;

import com.vivo.mobilead.manager.AdController;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends the report URLs queued in CacheDatabase while AdController runs; a sent one
 * leaves the queue, a failed one stays with its retry count raised.
 */
public class ReportQueue extends SafeRunnable {

    @Override
    public void safelyRun() {
        List<AdRequest> requests = CacheDatabase.getInstance().queryAll();
        for (AdRequest request : requests) {
            if (!AdController.getInstance().isRunning()) {
                return;
            }
            if (send(request.getUrl())) {
                CacheDatabase.getInstance().delete(request);
            } else {
                request.setRetryCount(request.getRetryCount() + 1);
                CacheDatabase.getInstance().update(request);
            }
        }
    }

    /** Sends one report request; true when the server took it. */
    public static boolean send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            return code >= 200 && code < 400;
        } catch (Exception e) {
            LogUtil.d("ReportQueue", "report failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
