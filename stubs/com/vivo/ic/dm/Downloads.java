package com.vivo.ic.dm;

import android.net.Uri;

/**
 * Stand-in for the vivo download manager core's contract: the provider URI, column names
 * and status codes (HTTP-like: 1xx running, 2xx success, 4xx/5xx error, 193 paused).
 */
public final class Downloads {

    public static final class Impl {
        public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.ic.dm.downloads/all_downloads");
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_FILE_NAME_HINT = "hint";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_UNKNOWN_ERROR = 491;

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status == STATUS_PAUSED_BY_APP;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_PENDING || status == STATUS_RUNNING;
        }
    }
}
