/*
 * Static helpers around the download library: setup, file paths, size checks, cleanup and status
 * lookup. initDownload configures the library, then pauses every stored task and removes expired
 * ones before starting the cache manager. Below Android N, paths move from the app cache directory
 * to external storage. Cache paths use the Base64-encoded key. Sizes are compared in whole KB with
 * a tolerance of less than 10 KB on either side. Status helpers read the download provider and map
 * library codes to internal codes 1 to 5 and 8. Nearly every exception is swallowed, leaving
 * defaults such as "", false, -1 or 1.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.manager.SdkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class DownloadUtils {

    public static void initDownload(Context context) {
        try {
            BaseLib.init(context, StringDecoder2.decodeString(new byte[]{}, 216));
            DownloadNotifier.getInstance().init(context);
            String cacheDir = context.getCacheDir() +  StringDecoder2.decodeString(new byte[]{}, 93);
            // One concurrent task, no automatic start, mobile data allowed, progress callbacks at
            // most every 500 ms, and reports sent to DownloadReportListener.
            DownloadConfig config = new DownloadConfig.Builder(cacheDir)
                    .setAllowDownloadInMobile(true)
                    .setAutoStartDownload(false)
                    .setConcurrentNum(1)
                    .setDetect(true)
                    .setDownloadProgressGapMs(500)
                    .setCoreSize(3)
                    .setDataReportListener(DownloadReportListener.INSTANCE)
                    .build();
            DownloadManager.getInstance().init(config);
            // Must follow DownloadManager.init, because both pauseAll and clearExpiredFiles query
            // its task list.
            pauseAll();
            // Uses the SdkManager context, not the parameter; if that is null, only the
            // task-record pass of the cleanup runs.
            clearExpiredFiles(SdkManager.getInstance().getContext());

            CacheManager.getInstance().init(context);
        } catch (Exception e) {
		}
    }

    /**
     * 获取下载文件路径
     */
    public static String getFilePath(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        // The default path is inside the app cache directory; below API 24 it is replaced by an
        // external storage path, and if that throws, the cache path is kept.
        String filePath = context.getCacheDir() + StringDecoder2.decodeString(new byte[]{}, 42) + fileName;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                filePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decodeString(new byte[]{}, 158) + StringDecoder2.decodeString(new byte[]{}, 138) + fileName;
            } catch (Exception e) { }
        }
        return filePath;
    }

    /**
     * 获取缓存文件路径
     */
    public static String getCachePath(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        // The key goes through encodeFileName, so the same key always maps to the same file name;
        // the same API rule as getFilePath applies.
        String filePath = context.getCacheDir() + StringDecoder.decodeString(new byte[]{}, 106) + encodeFileName(fileName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                filePath = Environment.getExternalStorageDirectory().getPath() +  StringDecoder2.decodeString(new byte[]{}, 208) +  StringDecoder2.decodeString(new byte[]{}, 77) + encodeFileName(fileName);
            } catch (Exception e) { }
        }
        return filePath;
    }

    /**
     * 判断文件是大小是否有效
     */
    public static boolean isFileSizeValid(Context context, String target, long size) {
        if (context != null && !TextUtils.isEmpty(target)) {
            File file = new File(target);
            if (file.exists()) {
                // The length in bytes divided by 1024 gives whole KB; for size 500, lengths from
                // 491 to 509 KB pass, and a missing file returns false.
                long fileSize = file.length() / 1024;
                if (fileSize > size - 10 && fileSize < size + 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否下载完毕
     */
    public static boolean isDownloadComplete(Context context, String filePath, long contentLen) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        // filePath is treated as a key and resolved through getCachePath, so it must be the same
        // key used when the file was stored.
        String target = getCachePath(context, filePath);
        File file = new File(target);
        long fileSize = file.length() / 1024;
        long contentLength = contentLen;
        // A missing file has length 0, so the exists check stops it from passing when contentLen
        // is below 10.
        if (file.exists() && fileSize > contentLength - 10
                && fileSize < contentLength + 10) {
            return true;
        }
        return false;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            // The result of delete is ignored, so a missing file is not an error.
            file.delete();
        } catch (Exception e) { }
    }

    /**
     * 删除下载
     */
    public static void cancelDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Each task matching the URL is cancelled, and both its file and the same name with a
            // fixed suffix are deleted.
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(StringDecoder2.decodeString(new byte[]{}, 147), new String[]{url}, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo: downloadInfos) {
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    deleteFile(downloadInfo.getFileName() + StringDecoder2.decodeString(new byte[]{}, 215));
                    deleteFile(downloadInfo.getFileName());
                }
            }
        } catch (Exception e) { }
    }

    /**
     * 暂停所有下载
     */
    public static void pauseAll() {
        try {
            // Null selection and arguments return every stored task.
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo: downloadInfos) {
                    DownloadManager.getInstance().pause(downloadInfo.getId());
                }
            }
        } catch (Exception e) {
		}
    }

    /**
     * 清理已有下载文件
     */
    public static void clearExpiredFiles(Context context) {
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null,
                    null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                List<String> existFiles = new ArrayList<>();
                for (DownloadInfo downloadInfo: downloadInfos) {
                    long lastModified = downloadInfo.getLastMod();
                    // 2 * 24 * 3600 * 1000 is 172,800,000 ms (48 hours), which fits in an int;
                    // older tasks are cancelled and their files deleted, and newer ones are kept
                    // in existFiles.
                    if (System.currentTimeMillis() - lastModified > 2 * 24 * 3600 * 1000) {
                        DownloadManager.getInstance().cancel(downloadInfo.getId());
                        deleteFile(downloadInfo.getFileName() + StringDecoder2.decodeString(new byte[]{}, 214));
                        deleteFile(downloadInfo.getFileName());
                    } else {
                        existFiles.add(downloadInfo.getFileName());
                    }
                }
                // A null context stops after the task-record pass, skipping the directory sweep.
                if (context == null) {
                    return;
                }
                // Any file in this directory whose absolute path matches neither a kept task's
                // file name nor that name plus a suffix is deleted. This relies on the stored file
                // names being absolute paths.
                File[] files = new File(context.getCacheDir() +  StringDecoder2.decodeString(new byte[]{}, 25)).listFiles();
                if (files != null) {
                    for (File file: files) {
                        boolean expired = true;
                        for (String filePath: existFiles) {
                            if (!TextUtils.isEmpty(filePath) && (filePath.equals(file.getAbsolutePath()) || (filePath + StringDecoder.decodeString(new byte[]{}, 15)).equals(file.getAbsolutePath()))) {
                                expired = false;
                                break;
                            }
                        }
                        if (expired) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
		}
    }

    /**
     * 按文件名查找下载任务ID，未找到返回-1
     */
    public static long findDownloadId(String hash, String fileName) {
        // -1 is returned for an empty hash, when no task matches, or on any exception.
        if (TextUtils.isEmpty(hash)) {
            return -1;
        }
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null,
                    new String[]{hash}, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo: downloadInfos) {
                    // A task matches when its hint equals the encoded name, with or without a
                    // suffix; the first match wins.
                    if (encodeFileName(fileName).equals(downloadInfo.getHint()) || (encodeFileName(fileName) + StringDecoder.decodeString(new byte[]{}, 8)).equals(downloadInfo.getHint())) {
                        return downloadInfo.getId();
                    }
                }
            }
        } catch (Exception e) {
		}
        return -1;
    }

    /**
     * Base64编码文件名
     */
    public static String encodeFileName(String key) {
        String hash = StringDecoder.decodeString(new byte[]{}, 240);
        try {
            // NO_WRAP keeps the result on one line. If anything fails, including a null key, the
            // starting value is returned without the suffix.
            hash = new String(Base64.encode(key.getBytes(), Base64.NO_WRAP),  StringDecoder2.decodeString(new byte[]{}, 143));
            hash += StringDecoder2.decodeString(new byte[]{}, 18);
        } catch (Exception e) {
		}
        return hash;
    }

    /**
     * 查询下载状态，未找到时返回1
     */
    public static int getDownloadStatus(String contentUrl) {
        // 1 is returned when the provider has no matching row or the query fails.
        int status = 1;
        Cursor cursor = null;
        try {
            String [] projection = {};
            cursor = SdkManager.getInstance().getContext().getContentResolver().query(Downloads.Impl.CONTENT_URI,
                    projection,  StringDecoder2.decodeString(new byte[]{}, 118),
                    new String[]{contentUrl}, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(0);
            }
        } catch (Exception e) {
		} finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * 将下载库的状态码转换为内部状态
     */
    public static int mapDownloadStatus(int originStatus) {
        // The order of checks matters: code 190 is tested before isDownloading, so it maps to 8
        // even if that check would also accept it, and codes that match nothing stay 1.
        int status = 1;
        if (Downloads.Impl.isStatusSuccess(originStatus)) {
            status = 4;
        } else if (Downloads.Impl.isStatusError(originStatus)) {
            status = 5;
        } else if (Downloads.Impl.isStatusPause(originStatus)) {
            status = 2;
        } else if (originStatus == 190) {
            status = 8;
        } else if (Downloads.Impl.isDownloading(originStatus)) {
            status = 3;
        }
        return status;
    }

}
