package com.vivo.ic.dm;

/**
 * Stand-in for the vivo download manager core's configuration (com.vivo.ic.dm is not
 * served by any registry): download directory and the settings the SDK passes.
 */
public class DownloadConfig {

    final String downloadDir;
    final boolean allowDownloadInMobile;
    final boolean autoStartDownload;
    final int concurrentNum;
    final long progressGapMs;
    final DataReportListener reportListener;

    private DownloadConfig(Builder b) {
        downloadDir = b.downloadDir;
        allowDownloadInMobile = b.allowDownloadInMobile;
        autoStartDownload = b.autoStartDownload;
        concurrentNum = b.concurrentNum;
        progressGapMs = b.progressGapMs;
        reportListener = b.reportListener;
    }

    public static class Builder {
        private final String downloadDir;
        private boolean allowDownloadInMobile;
        private boolean autoStartDownload;
        private int concurrentNum = 1;
        private long progressGapMs = 500;
        private DataReportListener reportListener;

        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            this.allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean auto) {
            this.autoStartDownload = auto;
            return this;
        }

        public Builder setConcurrentNum(int num) {
            this.concurrentNum = num;
            return this;
        }

        public Builder setDetect(boolean detect) {
            return this;
        }

        public Builder setDownloadProgressGapMs(long gapMs) {
            this.progressGapMs = gapMs;
            return this;
        }

        public Builder setCoreSize(int coreSize) {
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            this.reportListener = listener;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
