package com.vivo.ic.dm;

/**
 * Stand-in for the vivo download manager's data report hook: hears download events.
 */
public interface DataReportListener {

    void onReport(String event, DownloadInfo info);
}
