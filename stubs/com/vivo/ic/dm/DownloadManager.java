package com.vivo.ic.dm;

import android.content.ContentValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the vivo download manager core (com.vivo.ic.dm.DownloadManager, not served
 * by any registry): keeps its rows in memory and downloads each over HTTP into the
 * configured directory, with pause, resume (restart) and cancel.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<Long, DownloadInfo> rows = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private ExecutorService executor;
    private DownloadConfig config;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(DownloadConfig config) {
        this.config = config;
        this.executor = Executors.newFixedThreadPool(Math.max(1, config.concurrentNum));
    }

    public boolean isInit() {
        return config != null;
    }

    /** Adds a row from the given values (uri, title, hint) and starts it; returns its id. */
    public long start(ContentValues values) {
        DownloadInfo info = new DownloadInfo();
        info.id = nextId.getAndIncrement();
        info.uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        info.title = values.getAsString(Downloads.Impl.COLUMN_TITLE);
        info.hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        info.fileName = new File(config.downloadDir, info.hint == null ? String.valueOf(info.id) : info.hint).getPath();
        rows.put(info.id, info);
        run(info);
        return info.id;
    }

    public void pause(long id) {
        DownloadInfo info = rows.get(id);
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            info.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
        }
    }

    public void resume(long id) {
        DownloadInfo info = rows.get(id);
        if (info != null && Downloads.Impl.isStatusPause(info.status)) {
            info.status = Downloads.Impl.STATUS_PENDING;
            run(info);
        }
    }

    public void cancel(long id) {
        DownloadInfo info = rows.remove(id);
        if (info != null) {
            info.status = Downloads.Impl.STATUS_CANCELED;
        }
    }

    /** Rows whose column (only "uri" is kept) matches one of the args; all rows when column is null. */
    public List<DownloadInfo> queryDownloads(String column, String[] args, String order) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : rows.values()) {
            if (column == null || args == null || Arrays.asList(args).contains(info.uri)) {
                result.add(info);
            }
        }
        return result;
    }

    private void run(final DownloadInfo info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(DownloadInfo info) {
        HttpURLConnection conn = null;
        try {
            info.status = Downloads.Impl.STATUS_RUNNING;
            conn = (HttpURLConnection) new URL(info.uri).openConnection();
            info.totalBytes = conn.getContentLength();
            File file = new File(info.fileName);
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                info.currentBytes = 0;
                while ((n = in.read(buf)) != -1) {
                    if (info.status != Downloads.Impl.STATUS_RUNNING) {
                        return;
                    }
                    out.write(buf, 0, n);
                    info.currentBytes += n;
                }
            }
            info.status = Downloads.Impl.STATUS_SUCCESS;
        } catch (Exception e) {
            if (info.status == Downloads.Impl.STATUS_RUNNING) {
                info.status = Downloads.Impl.STATUS_UNKNOWN_ERROR;
            }
        } finally {
            info.lastMod = System.currentTimeMillis();
            if (conn != null) {
                conn.disconnect();
            }
            if (config.reportListener != null) {
                config.reportListener.onReport(String.valueOf(info.status), info);
            }
        }
    }
}
