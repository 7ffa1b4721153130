/*
 * Receives the download manager's data report events and only logs each event name with the
 * download URI, or with an empty string when no info comes; INSTANCE is one shared listener.
 */
package com.vivo.mobilead.download;

import com.vivo.ic.dm.DataReportListener;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.mobilead.util.LogUtil;

/**
 * Logs the download manager's data reports.
 */
public class DownloadReportListener implements DataReportListener {

    public static final DownloadReportListener INSTANCE = new DownloadReportListener();

    @Override
    public void onReport(String event, DownloadInfo info) {
        LogUtil.d("DownloadReport", event + " " + (info == null ? "" : info.getUri()));
    }
}
