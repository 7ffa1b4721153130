package com.vivo.ic.dm;

/**
 * Stand-in for the vivo download manager core's download row.
 */
public class DownloadInfo {

    long id;
    String uri;
    String fileName;
    String hint;
    String title;
    volatile int status = Downloads.Impl.STATUS_PENDING;
    volatile long currentBytes;
    volatile long totalBytes = -1;
    long lastMod = System.currentTimeMillis();

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getLastMod() {
        return lastMod;
    }
}
