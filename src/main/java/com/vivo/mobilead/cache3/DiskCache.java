/*
 * Keeps a process-wide disk cache of downloaded data in four stores under the app's cache
 * directory: three DiskLruCache stores and one directory of unzipped folders tracked by an
 * in-memory LruCache index. init must run before anything else, because every cache field stays
 * null until openCache fills it, and each public method then reports "not found" instead of
 * failing. Every lookup turns the caller's key into a hex digest with hashKey, so the same key
 * always maps to the same entry name on disk. Image helpers read entry 0 of a primary snapshot,
 * decode it or only its bounds, and close the stream and snapshot in finally blocks.
 */
package com.vivo.mobilead.cache3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.CacheCallbackTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class DiskCache {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 57);

    /**
     * Maps a hashed key to the absolute path of its unzipped folder; rebuilt from the directory
     * listing in openCache, so it survives restarts only as far as the folders do.
     */
    private LruCache<String, String> fileIndex;
    /**
     * Root folder of the unzipped-file store; set only by openCache priority 4 and null before
     * init.
     */
    private File cacheDir;

    /**
     * Private so that Holder's single instance is the only one.
     */
    private DiskCache() {
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the same instance on every call; init still has to be called on it once.
     */
    public static DiskCache getInstance() {
        return Holder.getInstance();
    }

    /**
     * Opens all four stores; a failure in one is logged inside openCache and leaves only that
     * store null.
     */
    public void init(Context context) {
        // Primary store, capped at 20 * 1024 * 1024 = 20971520 bytes; the two after it get
        // 10485760 bytes each.
        openCache(1, context, StringDecoder.decode(new byte[]{}, 96), 1, 1, 20 * 1024 * 1024);
        openCache(2, context, StringDecoder.decode(new byte[]{}, 2), 1, 1, 10 * 1024 * 1024);
        openCache(3, context, StringDecoder.decode(new byte[]{}, 202), 1, 1, 10 * 1024 * 1024);
        // Here maxSize is not bytes but the LruCache capacity, so the file index holds at most 50
        // entries.
        openCache(4, context, StringDecoder2.decode(new byte[]{}, 175), 1, 1, 50);
    }

    /**
     * The three put wrappers differ only in the target store; put returns false when that store
     * failed to open.
     */
    public boolean putPrimary(String key, InputStream value) {
        return put(primaryCache, key, value);
    }

    public boolean putSecondary(String key, InputStream value) {
        return put(secondaryCache, key, value);
    }

    public boolean putTertiary(String key, InputStream value) {
        return put(tertiaryCache, key, value);
    }


    /**
     * 缓存文件
     */
    public boolean putFile(String key, InputStream zipData) {
        try {
            // The folder name is the key's digest, so a given key always unzips to the same
            // folder.
            String keyHash = hashKey(key);
            // A key already indexed returns true at once, without reading or closing zipData.
            String cachePath = fileIndex.get(keyHash);
            if (!TextUtils.isEmpty(cachePath)) {
                return true;
            }
            cachePath = cacheDir.getAbsolutePath() + File.separator + keyHash;
            // The index is updated only after a successful unzip, so a failed unzip leaves no
            // stale path behind.
            boolean result = FileUtils2.unzip(cachePath, zipData);
            if (result) {
                fileIndex.put(keyHash, cachePath);
            }
            return result;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 获取缓存文件
     */
    public File getFile(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            String keyHash = hashKey(key);
            // Looks the key up only in the primary store and returns the file of its entry 0; any
            // exception is logged and the method returns null.
            return primaryCache.getFile(keyHash, 0);
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 104) + e.getMessage());
        } finally {
            DiskLruCache.closeQuietly(snapshot);
        }
        return null;
    }

    /**
     * Checks the index first, then the disk; a folder found on disk but missing from the index is
     * added to it, and an empty string means not cached.
     */
    public String getPath(String key) {
        String keyHash = hashKey(key);
        String cachePath = fileIndex.get(keyHash);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        cachePath = cacheDir.getAbsolutePath() + File.separator + keyHash;
        File file = new File(cachePath);
        if (file.exists()) {
            cachePath = file.getAbsolutePath();
            fileIndex.put(keyHash, cachePath);
            return cachePath;
        }
        return "";
    }


    /**
     * Reads the whole primary entry into memory; any failure, including a missing entry, is logged
     * and leaves the result null.
     */
    public byte[] getBytes(String key) {
        String CacheKey = null;
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        ByteArrayOutputStream bos = null;
        byte[] result = null;
        try {
            CacheKey = hashKey(key);
            snapshot = primaryCache.get(CacheKey);
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                bos = new ByteArrayOutputStream();
                int len;
                // The read buffer is as large as the entry, so a small entry is usually copied in
                // one read; for a 4096-byte entry, buf holds 4096 bytes.
                int size = (int) snapshot.getLength(0);
                byte[] buf = new byte[size];
                inputStream.mark(size);
                while ((len = inputStream.read(buf, 0, size)) > 0) {
                    bos.write(buf, 0, len);
                }
                bos.flush();
                result = bos.toByteArray();
            }

        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 250) + e.getMessage());
        } finally {
            DiskLruCache.closeQuietly(snapshot);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 70) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 125) + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Decodes the full primary entry into a Bitmap; an empty key, unopened store, missing entry or
     * decode failure all give null.
     */
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (primaryCache == null) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 245));
            return null;
        }
        String cacheKey = null;
        Bitmap bitmap = null;
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            cacheKey = hashKey(key);
            snapshot = primaryCache.get(cacheKey);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                // BitmapFactory returns null for data it cannot decode, and that null is passed
                // straight back.
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 128) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 250) + e.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 162) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取图片尺寸
     *
     * @param key 图片地址
     * @return int[2] {width, height}
     */
    public int[] getImageSize(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        int[] size = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 48));
            return null;
        }
        try {
            // The snapshot is opened before the stream, and both are closed in finally even on the
            // early return below.
            snapshot = primaryCache.get(hashKey(key));
            if (snapshot == null) {
                return null;
            }
            is = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image header is parsed, so no pixel memory is allocated; the size comes
            // from outWidth and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            size = new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 168) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 67) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 236) + e.getMessage());
                }
            }
        }
        return size;
    }

    /**
     * 获取值大小
     */
    public int getSize(String key) {
        // Returns the byte count of the primary entry, or -1 for an empty key, unopened store,
        // missing entry or any exception.
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            if (primaryCache == null) {
                return -1;
            }
            snapshot = primaryCache.get(hashKey(key));
            if (snapshot == null) {
                return -1;
            }
            is = snapshot.getInputStream(0);
            if (is == null) {
                return -1;
            }
            // The count is whatever the entry stream reports as available without blocking.
            return is.available();
        } catch (Exception e) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 222) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(is, snapshot);
            } catch (Exception e) {
                LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 57) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * 获取采样率
     */
    public int getSampleSize(String key, float width, float height) {
        // Suggests a downsampling factor for the primary image, decoding only its bounds; 1 means
        // decode at full size.
        if (TextUtils.isEmpty(key) || (width == 0 && height == 0)) {
            return 1;
        }
        if (primaryCache == null) {
            LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 7));
            return 1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            snapshot = primaryCache.get(hashKey(key));
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                // Example: a 1000x600 image with target 300x200 gives floor(3.33)=3 and
                // floor(3.0)=3, so min is 3 and 3 is returned; a 250x150 image gives 0 and 0, so
                // the method falls through to 1.
                int widthScale = width == 0 ? 1 : (int) Math.floor((float) options.outWidth / width);
                int heightScale = height == 0 ? 1 : (int) Math.floor((float) options.outHeight / height);
                int sampleSize = Math.min(widthScale, heightScale);
                if (sampleSize > 1) {
                    return sampleSize;
                }
            }
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 37) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 250) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 79) + e.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * 获取采样率图片
     */
    public Bitmap getBitmapSampled(String key, int sampleSize) {
        // Pair with getSampleSize: its result passed here as sampleSize shrinks the decoded
        // bitmap, and 1 or less decodes at full size.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 116));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            snapshot = primaryCache.get(hashKey(key));
            if (snapshot != null) {
                if (sampleSize > 1) {
                    inputStream = snapshot.getInputStream(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // A sample size of 2 gives a bitmap half as wide and half as high.
                    options.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 196) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 81) + e.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 83) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 过滤已经缓存过的链接
     *
     * @param ossResourceUrls 待缓存列表
     * @return urls 过滤后列表
     */
    public ArrayList<String> filterUncached(ArrayList<String> ossResourceUrls) {
        // Returns null, not an empty list, for null or empty input; the rest keeps input order and
        // duplicates, dropping URLs already in the primary store.
        if (ossResourceUrls == null || ossResourceUrls.isEmpty()) {
            return null;
        }

        ArrayList<String> urls = new ArrayList<String>();

        for (String url : ossResourceUrls) {
            if (!containsPrimary(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * 缓存数据是否存在于主磁盘缓存
     */
    public boolean containsPrimary(String key) {
        // Like the other two contains wrappers, an unopened store is reported as false.
        return contains(primaryCache, key);
    }

    public boolean containsSecondary(String key) {
        return contains(secondaryCache, key);
    }

    public boolean containsTertiary(String key) {
        return contains(tertiaryCache, key);
    }

    /**
     * 获取缓存存放的路径
     */
    public String getSecondaryPath(Context context, String key) {
        // Builds a path under the cache directory from decoded segments and the key's digest, only
        // when the secondary store holds the key; otherwise returns an empty string.
        if (containsSecondary(key)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 112) + StringDecoder.decode(new byte[]{}, 101) + hashKey(key) + StringDecoder2.decode(new byte[]{}, 100);
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 161) + e.getMessage());
            }
        }

        return "";
    }

    /**
     * Same scheme as getSecondaryPath, for the tertiary store.
     */
    public String getTertiaryPath(Context context, String key) {
        if (containsTertiary(key)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 54) + StringDecoder.decode(new byte[]{}, 65) + hashKey(key) + StringDecoder.decode(new byte[]{}, 65);
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 236) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * 打开缓存
     */
    private void openCache(int priority, Context context, String name, int version, int valueCount, long maxSize) {
        // The store name is appended directly to the cache directory path, with no separator
        // added.
        String path = context.getCacheDir().getAbsolutePath() + name;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // Checked again because mkdir can fail, and then no store is opened for this priority.
        if (file.exists()) {
            try {
                if (priority == 1) {
                    primaryCache = DiskLruCache.open(file, version, valueCount, maxSize);
                } else if (priority == 2) {
                    secondaryCache = DiskLruCache.open(file, version, valueCount, maxSize);
                } else if (priority == 3) {
                    tertiaryCache = DiskLruCache.open(file, version, valueCount, maxSize);
                } else if (priority == 4) {
                    cacheDir = file;
                    // The anonymous LruCache logs every removal, but deletes the folder at the old
                    // path only when the entry was evicted for space.
                    fileIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.log(getTag(), key + StringDecoder.decode(new byte[]{}, 240) + oldValue + StringDecoder.decode(new byte[]{}, 220) + newValue);
                            if (evicted) {
                                FileUtils2.deleteAsync(oldValue);
                            }
                        }
                    };
                    // Each existing child folder is indexed under its own name, which is the
                    // hashed key used by putFile and getPath.
                    File[] files = file.listFiles();
                    for (File child : files) {
                        fileIndex.put(child.getName(), child.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 96) + e.getMessage());
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 114) + e.getMessage());
            }
        }
    }

    /**
     * Writes the stream into entry 0 of the given store under the hashed key; true only when the
     * edit is committed.
     */
    public boolean put(DiskLruCache cache, String key, InputStream value) {
        String CacheKey = null;
        boolean result = false;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        DiskLruCache.Editor editor = null;
        if (cache == null) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 116));
            return false;
        }
        try {
            CacheKey = hashKey(key);
            // edit can return null, and then nothing is written, result stays false and only flush
            // runs.
            editor = cache.edit(CacheKey);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                bos = new BufferedOutputStream(outputStream, 8192);
                bis = new BufferedInputStream(value, 8192);
                int len;
                // Copies one byte at a time, with both sides wrapped in 8192-byte buffers to keep
                // the number of underlying reads and writes small.
                while ((len = bis.read()) != -1) {
                    bos.write(len);
                }
                bos.flush();
                editor.commit();
                result = true;
            }
            // Runs after a commit and also when no editor was obtained.
            cache.flush();

        } catch (IOException e) {
            LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 96) + e.getMessage());
            // On an I/O error the unfinished edit is aborted so no partial entry is committed.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception ex) {
                    LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 34) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 19) + e.getMessage());
        } finally {
            try {
                // Closing bis also closes the caller's value stream, so the caller must not reuse
                // it.
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(bis);
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 18) + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Presence test that opens a snapshot and closes it at once; true only if the store returned
     * one.
     */
    public boolean contains(DiskLruCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (cache == null) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 254));
            return false;
        }

        DiskLruCache.Snapshot snapshot = null;
        try {
            String cacheKey = hashKey(key);
            if (TextUtils.isEmpty(cacheKey)) {
                return false;
            }
            snapshot = cache.get(cacheKey);
        } catch (IOException e) {
            LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 133) + e.getMessage());
            return false;
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 170) + e.getMessage());
            return false;
        }

        // The snapshot is only a probe, so it is closed before the result is returned.
        if (snapshot != null) {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 98) + ex.getMessage());
                }
            }
            return true;
        } else {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtil.log(TAG, StringDecoder2.decode(new byte[]{}, 198) + ex.getMessage());
                }
            }
            return false;
        }

    }

    /**
     * Nested holder class: INSTANCE is created when Holder is first initialised, on the first
     * getInstance call.
     */
    public static class Holder {
        private static final DiskCache INSTANCE = new DiskCache();

        public static DiskCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Each store stays null until openCache opens it, which is why the public methods check for
     * null.
     */
    private DiskLruCache primaryCache, secondaryCache, tertiaryCache;

    /**
     * Returns an empty string for an empty key; otherwise the hex of the digest of the key's bytes
     * in the platform default charset.
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cacheKey = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 149));
            digest.update(key.getBytes());
            cacheKey = bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If digesting fails, the decimal hashCode is used instead, for example a string such
            // as "-1204" that can start with a minus sign.
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }


    /**
     * Writes each byte as two lowercase hex digits, so the result is twice as long as the hash
     * array.
     */
    private String bytesToHex(byte[] hash) {
        if (hash == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF makes a negative byte positive: -1 becomes 255 and gives "ff",
            // while 10 gives "a" and is padded to "0a".
            String h = Integer.toHexString(0xFF & hash[i]);
            if (h.length() == 1) hex.append('0');
            hex.append(h);
        }
        return hex.toString();
    }

    /**
     * 缓存可用时异步加载，否则直接回调空结果
     */
    public void loadCallback(String key, int size, LoadCallback loadCallback) {
        // By Java precedence this reads (key set and primary open) or callback null: in those
        // cases CacheCallbackTask is queued on TaskExecutor, otherwise onLoaded gets null on the
        // calling thread.
        if (!TextUtils.isEmpty(key) && primaryCache != null || loadCallback == null) {
            TaskExecutor.execute(new CacheCallbackTask(key, size, loadCallback));
            return;
        }
        loadCallback.onLoaded(key, null);
    }

    /**
     * 异步加载
     */
    public void loadCallbackTask(String key, int size, LoadCallback loadCallback) {
        // When the key is empty or the primary store is unopened, a non-null callback first gets
        // onLoaded with null; the task below is queued in every case, even then.
        if ((TextUtils.isEmpty(key) || primaryCache == null) && loadCallback != null) {
            loadCallback.onLoaded(key, null);
        }

        TaskExecutor.execute(new CacheCallbackTask(key, size, loadCallback));

    }
}
