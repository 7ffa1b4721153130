/*
 * Keeps a size- and age-bounded cache of downloaded files, backed by an append-only index file in
 * the app cache directory. Each index line records an entry's status, file name, hash key, length
 * and update time. init loads the index into an insertion-ordered map, creates the cache directory
 * and trims the cache. cacheFile then moves a finished temp download to its final path and records
 * it, and isCached checks a recorded entry against an expected length and the download helper.
 * cacheFile and init change the map and index only while holding one static lock.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.StringHashUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 分段缓存维护类
 */
public class CacheManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CacheManager instance = new CacheManager();
    /**
     * Keyed by the URL hash. Insertion order is kept, and putting an existing key again does not
     * move it, so iteration visits the first-inserted keys first; the size trim in trimCache
     * relies on this order.
     */
    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>();
    /**
     * Byte limit that trimCache compares against the summed lengths of unexpired entries;
     * setMaxSize replaces it.
     */
    private long maxSize = 3072000L;
    /**
     * Three days in milliseconds, compared against the current time minus an entry's updateTime.
     */
    private long maxAge = 3 * 24 * 60 * 60 * 1000L;
    /**
     * Recomputed from zero on every trimCache call, so it is only meaningful during a trim.
     */
    private long totalSize;
    /**
     * Zero-length array used only as the monitor for cacheFile and init.
     */
    private static final byte[] LOCK = new byte[0];

    private CacheManager() {
        Collections.synchronizedMap(entries);
    }

    public static CacheManager getInstance() {
        return instance;
    }


    /**
     * Moves the finished temp file to the final path by trying a rename first, then copying and
     * deleting the temp file. It returns false when the temp file is missing or anything throws,
     * and also when the copy succeeds but the temp file cannot be deleted.
     */
    private boolean commitFile(Context context, String url) {
        try {
            File tempFile = new File(getTempPath(context, url));
            File file = new File(getFilePath(context, url));
            if (tempFile.exists()) {
                if (tempFile.renameTo(file)) {
                    return true;
                }
                // below N the file goes to external storage, which a rename from the cache dir can't reach
                try (InputStream in = new FileInputStream(tempFile)) {
                    HttpUtils.copyStream(in, new FileOutputStream(file));
                }
                return tempFile.delete();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 文件大小校验
     */
    public boolean verifyFile(Context context, String url, long totalSize) {
        // On a size mismatch, the file for url is removed through DownloadUtils and false is
        // returned.
        if (!DownloadUtils.isFileSizeValid(context, url, totalSize)) {
            DownloadUtils.deleteFile(url);
            return false;
        }

        return true;
    }


    /**
     * Returns false unless context is non-null, url is non-empty and contentLength is positive.
     * The map key and the entry key are the URL hash; the stored file name comes from
     * encodeFileName.
     */
    public boolean cacheFile(Context context, String url, long contentLength) {
        if (context != null && !TextUtils.isEmpty(url) && contentLength > 0) {
            String fileName = DownloadUtils.encodeFileName(url);
            String hash = StringHashUtils.hash(url);
            CacheEntry entry = newEntry(fileName, hash, contentLength);
            synchronized (LOCK) {
                // Trimming before the lookup removes an expired record with a deleted file from
                // the map, so that URL falls through to the new-entry branch.
                trimCache(context);
                CacheEntry entryNew = entries.get(hash);
                // A record whose length is within the tolerance is re-recorded with a status, and
                // no temp file is moved. For example, a stored length of 1000 and a new length of
                // 1005 take this branch.
                if (entryNew != null && isSizeMatch(entryNew.length, entry.length)) {
                    putEntry(entry, StringDecoder2.decode(new byte[]{}, 75), hash, context);
                } else if (entryNew != null && !isSizeMatch(entryNew.length, entry.length)) {
                    // When the lengths differ, the old record gets a status, its file is deleted
                    // and the record is appended to the index before the new temp file is
                    // committed. If the commit fails, false is returned after the old file is
                    // already gone.
                    entryNew.status = StringDecoder.decode(new byte[]{}, 97);
                    entryNew.updateTime = System.currentTimeMillis();
                    deleteFile(context, fileName);
                    writeEntry(context, entryNew);
                    if (commitFile(context, url)) {
                        putEntry(entry, StringDecoder.decode(new byte[]{}, 204), hash, context);
                    } else {
                        return false;
                    }
                } else {
                    // No record exists for this hash, so the temp file must be committed before an
                    // entry is recorded.
                    if (commitFile(context, url)) {
                        putEntry(entry, StringDecoder.decode(new byte[]{}, 7), hash, context);
                    } else {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public void init(Context context) {
        // init always sets ten concurrent downloads, which overrides any earlier
        // setMaxConcurrentDownloads call.
        int maxThreads = 10;
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(maxThreads);
        synchronized (LOCK) {
            // Loading comes first so that trimCache sees every indexed entry; makeCacheDirs in
            // between makes sure the target directory exists.
            loadIndex(context, entries);
            makeCacheDirs(context);
            trimCache(context);
        }
    }

    /**
     * Sets the status, replaces any map value for the hash, and appends one index line. Map and
     * index stay consistent only because changes are written through writeEntry.
     */
    private void putEntry(CacheEntry entry, String state, String hash, Context context) {
        entry.status = state;
        entries.put(hash, entry);
        writeEntry(context, entry);
    }

    /**
     * 设置文件超时时间
     */
    public void setMaxAge(int maxAgeInMinute) {
        // Converts minutes to milliseconds, and zero or negative input gives one minute. For
        // example, 30 becomes 1,800,000.
        if (maxAgeInMinute <= 0) {
            maxAge = 60 * 1000L;
        } else {
            maxAge = maxAgeInMinute * 60 * 1000L;
        }
    }

    private String getFilePath(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // Uses a subpath of the app cache directory. Below Android N it uses external storage
            // instead, and keeps the cache-dir path if external storage is null or throws. A null
            // context or an empty url yields "".
            String filePath = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 233) + DownloadUtils.encodeFileName(url);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    File externalStorage = Environment.getExternalStorageDirectory();
                    if (externalStorage != null) {
                        filePath = externalStorage.getPath() + StringDecoder2.decode(new byte[]{}, 123) +
                                StringDecoder2.decode(new byte[]{}, 43) + DownloadUtils.encodeFileName(url);
                    }
                } catch (Exception e) {
                }
            }

            return filePath;

        } else {
            return "";
        }
    }

    /**
     * 清理缓存
     */
    private void trimCache(Context context) {
        // Runs two passes: first it removes expired entries, then it removes the oldest entries
        // while the total stays over maxSize. An empty map is left untouched.
        if (entries != null && entries.size() != 0) {
            totalSize = 0;
            Iterator<String> keys = entries.keySet().iterator();
            CacheEntry entry;
            long nowTime;
            while (keys.hasNext()) {
                String key = keys.next();
                entry = entries.get(key);
                if (entry != null) {
                    nowTime = System.currentTimeMillis();
                    // An expired entry leaves the map only if its file is deleted. If deletion
                    // fails, the entry stays and its length is not counted.
                    if (nowTime - entry.updateTime > maxAge) { // 监测是否超时，超时则删除文件
                        if (deleteFile(context, entry.fileName)) {
                            entry.status = StringDecoder.decode(new byte[]{}, 181);
                            entry.updateTime = System.currentTimeMillis();
                            writeEntry(context, entry);
                            // Removing through the iterator is what lets the map shrink during the
                            // walk without a ConcurrentModificationException.
                            keys.remove();
                        }
                    } else { // 累计未超时文件的大小
                        totalSize += entry.length;
                    }
                }
            }

            // 超过缓存上限时，从最早的文件开始删除
            int size = entries.size();
            // Entries are deleted in insertion order until the total fits or one entry remains.
            // For example, with a limit of 3,072,000 and entries of 2,000,000 then 1,500,000, the
            // first is deleted and the loop stops at 1,500,000. Entries whose file cannot be
            // deleted are skipped.
            if (totalSize > maxSize && size > 1) {
                Iterator<Map.Entry<String, CacheEntry>> iterator = entries.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CacheEntry> en = iterator.next();
                    CacheEntry trimEntry = en.getValue();
                    if (trimEntry != null && deleteFile(context, trimEntry.fileName)) {
                        iterator.remove();
                        size--;
                        trimEntry.updateTime = System.currentTimeMillis();
                        trimEntry.status = StringDecoder.decode(new byte[]{}, 196);
                        writeEntry(context, trimEntry);
                        totalSize -= trimEntry.length;
                        if (!(totalSize > maxSize) || size == 1) {
                            break;
                        }
                    }
                }
            } else {
                // When no size trim is needed, the running total is reset rather than kept.
                totalSize = 0;
            }
        }

    }


    /**
     * Requires a record for the URL hash whose length is within the tolerance of contentLength,
     * and then defers to DownloadUtils for completeness.
     */
    public boolean isCached(Context context, String url, long contentLength) {
        String hash = StringHashUtils.hash(url);
        CacheEntry entry = entries.get(hash);
        if (entry != null) {
            if (isSizeMatch(entry.length, contentLength)) {
                return DownloadUtils.isDownloadComplete(context, url, contentLength);
            }
        }
        return false;
    }


    private boolean deleteFile(Context context, String path) {
        // The argument is a stored file name, which DownloadUtils resolves to a full path; an
        // exception from delete yields false.
        File file = new File(DownloadUtils.getFilePath(context, path));
        try {
            return file.delete();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true if the index file exists or was just created, and false for a null context or a
     * failed creation.
     */
    private boolean createIndexFile(Context context) {
        if (context == null) {
            return false;
        }
        String indexPath = getIndexPath(context);
        File file = new File(indexPath);
        if (file.exists()) {
            return true;
        } else {
            try {
                return file.createNewFile();
            } catch (Exception e) {
            }

        }
        return false;
    }


    /**
     * 设置数据缓存上线
     */
    public void setMaxSize(int sizeKB) {
        // Converts kilobytes to bytes, so 100 becomes 102,400. A negative size gives 1024 bytes,
        // while zero gives 0, which makes any non-empty cache exceed the limit.
        if (sizeKB < 0) {
            maxSize = 1024;
        } else {
            maxSize = sizeKB * 1024L;
        }
    }

    /**
     * cacheFile passes the URL hash as url, so key matches the map key used everywhere else.
     */
    private CacheEntry newEntry(String fileName, String url, long contentLength) {
        CacheEntry entry = new CacheEntry();
        entry.fileName = fileName;
        entry.key = url;
        entry.length = contentLength;
        entry.updateTime = System.currentTimeMillis();
        return entry;
    }

    /**
     * Picks the same location as getFilePath. Below Android N, if external storage is unavailable
     * or throws, nothing is created. mkdirs also returns false when the directory already exists.
     */
    private boolean makeCacheDirs(Context context) {
        if (context == null) {
            return false;
        }

        String path = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 214);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                File externalStorage = Environment.getExternalStorageDirectory();
                if (externalStorage != null) {
                    path = externalStorage.getPath() + StringDecoder2.decode(new byte[]{}, 168) +
                            StringDecoder2.decode(new byte[]{}, 138);
                } else {
                    path = "";
                }
            } catch (Exception e) {
                path = "";
            }
        }
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            try {
                return file.mkdirs();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 设置最大下载线程数
     * * 默认：10，最小1，最大50
     */
    public void setMaxConcurrentDownloads(int max) {
        // Clamps to the range 1 to 50, so 0 becomes 1 and 80 becomes 50.
        if (max < 1) {
            max = 1;
        }
        if (max > 50) {
            max = 50;
        }
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(max);
    }

    private String getTempPath(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // The temp path is always under the app cache directory, independent of SDK level.
            return context.getCacheDir() + StringDecoder2.decode(new byte[]{}, 55) + DownloadUtils.encodeFileName(url);
        } else {
            return "";
        }

    }


    private String getIndexPath(@NonNull Context context) {
        // Callers check context for null before calling this, matching the @NonNull annotation.
        return context.getCacheDir() + StringDecoder2.decode(new byte[]{}, 91) + StringDecoder2.decode(new byte[]{}, 82);
    }


    /**
     * Appends one line per call, so the index grows until loadIndex compacts it. Any failure to
     * open or write is ignored.
     */
    private void writeEntry(Context context, CacheEntry entry) {
        if (context != null && entry != null) {
            File file = new File(getIndexPath(context));
            boolean isCreate = createIndexFile(context);
            if (isCreate) {
                FileWriter fileWriter = null;
                // The field order here must match the indices 0 to 4 that parseEntry assigns.
                String str = entry.status + StringDecoder.decode(new byte[]{}, 166) + entry.fileName
                        + StringDecoder.decode(new byte[]{}, 219) + entry.key
                        + StringDecoder2.decode(new byte[]{}, 25) + entry.length
                        + StringDecoder2.decode(new byte[]{}, 45) + entry.updateTime;

                try {
                    fileWriter = new FileWriter(file, true);
                    fileWriter.write(str + StringDecoder2.decode(new byte[]{}, 121));
                } catch (Exception e) {
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }

    }

    /**
     * A missing index is created empty and nothing is loaded. Reading stops at the first empty
     * line or end of file, so later lines after a blank line are never read.
     */
    private void loadIndex(Context context, LinkedHashMap<String, CacheEntry> entries) {
        if (context != null && entries != null) {
            File file = new File(getIndexPath(context));
            if (!file.exists()) {
                createIndexFile(context);
                return;
            }

            FileReader fileReader = null;
            CacheEntry entry;
            String line;
            try {
                int lineNum = 0;
                fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                while (true) {
                    line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        lineNum++;
                        entry = parseEntry(line);
                        if (isEntryValid(entry)) {
                            // Two specific status values remove the key, and any other status puts
                            // the entry. Because lines are replayed in order, the last line for a
                            // key decides its state.
                            if (!StringDecoder2.decode(new byte[]{}, 182)
                                    .equals(entry.status)) {
                                if (!StringDecoder.decode(new byte[]{}, 232)
                                        .equals(entry.status)) {
                                    entries.put(entry.key, entry);
                                } else {
                                    entries.remove(entry.key);
                                }
                            } else {
                                entries.remove(entry.key);
                            }
                            continue;
                        }
                    } else {
                        break;
                    }
                }

                // After more than 500 non-empty lines, the index is rebuilt with one line per live
                // entry, each given a status. For example, 600 lines with 3 live entries become a
                // 3-line file.
                if (lineNum > 500 && entries.size() > 0) {
                    boolean delete = file.delete();
                    if (delete && createIndexFile(context)) {
                        Iterator iterator = entries.keySet().iterator();
                        while (iterator.hasNext()) {
                            line = (String) iterator.next();
                            entry = entries.get(line);
                            if (entry != null) {
                                entry.status = StringDecoder2.decode(new byte[]{}, 126);
                                writeEntry(context, entry);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (Exception e) {
                    }
                }

            }
        }

    }

    /**
     * Needs all three strings non-empty and both numbers positive. A number that failed to parse
     * stays 0, so that line is rejected.
     */
    private boolean isEntryValid(CacheEntry entry) {
        if (entry == null) {
            return false;
        } else {
            return !TextUtils.isEmpty(entry.status) && !TextUtils.isEmpty(entry.fileName) &&
                    !TextUtils.isEmpty(entry.key) && entry.length > 0L && entry.updateTime > 0L;
        }
    }

    private CacheEntry parseEntry(String line) {
        // Each split position fills one field by index, empty pieces are skipped, and pieces
        // beyond the fifth are ignored.
        String[] result = line.split(StringDecoder.decode(new byte[]{}, 47));
        CacheEntry entry = null;
        if (result != null) {
            entry = new CacheEntry();

            for (int i = 0; i < result.length; ++i) {
                String item = result[i];
                if (!TextUtils.isEmpty(item)) {
                    switch (i) {
                        case 0:
                            entry.status = item;
                            break;
                        case 1:
                            entry.fileName = item;
                            break;
                        case 2:
                            entry.key = item;
                            break;
                        case 3:
                            try {
                                entry.length = Long.parseLong(item);
                            } catch (Exception e) {
                            }
                            break;
                        case 4:
                            try {
                                entry.updateTime = Long.parseLong(item);
                            } catch (Exception ignored) {
                            }
                            break;
                    }
                }
            }
        }

        return entry;
    }

    /**
     * The window is strict on both sides, so 1000 matches 1009 but not 1010.
     */
    private boolean isSizeMatch(long lastSize, long currentSize) {
        return lastSize > currentSize - 10 && lastSize < currentSize + 10;
    }


}
