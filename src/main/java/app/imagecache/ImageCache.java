/*
 * Downloads images over HTTP, caches them as files in an app-private directory, and hands bitmaps
 * to callbacks. fetchImage first checks the in-memory url-to-file index. On a hit it decodes the
 * file on a pool thread through LoadFromDiskTask. Otherwise it joins a pending request for the
 * same url or starts one, tracked in the callbacks map. The OkHttp response is either downsampled
 * and recompressed through compressAndSave or, when small, written as received. It is then
 * delivered by notifySuccess or notifyError, which also drop the url's waiter entry. The index,
 * waiter map and HTTP client belong to the instance, and a url must be indexed before its file can
 * be read back.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.concurrent.ThreadPoolManager;
import app.singleton.SingletonFactory;
import app.util.AppLog2;
import app.core.support.common.util.Digest;
import app.util.MainThread;

public class ImageCache extends SingletonFactory {
    /**
     * Maps each url, as the caller passed it and not encoded, to the callbacks waiting for it. A
     * key's presence marks a download in flight, and notifySuccess or notifyError remove it once
     * they have delivered.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<Callback2>> callbacks = new ConcurrentHashMap<>();
    /**
     * Maps a url to the absolute path of its cached file. LruCache counts entries here rather than
     * bytes, so the 501st distinct url evicts the least recently used mapping, while the file
     * itself stays on disk.
     */
    public LruCache<String, String> filePaths = new LruCache<>(500);
    /**
     * One client shared by every download this instance starts.
     */
    public OkHttpClient client = new OkHttpClient();

    public boolean needsEncoding(String pathSegment) {
        // Compiles the pattern on every call and uses find, so a match anywhere in the segment is
        // enough, not a match of the whole segment.
        return Pattern.compile(StringDecoder2.decodeString(new byte[0], 15)).matcher(pathSegment).find();
    }

    /**
     * Picks a binary unit by thresholds of 1024, 1024² and 1024³ bytes and formats the scaled
     * value with the shared pattern. For example, 1536 falls in the second branch and is formatted
     * as 1536 / 1024 = 1.5 before its unit suffix.
     */
    public static String sizeToString(long size) {
        String format;
        DecimalFormat df = new DecimalFormat(StringDecoder2.decodeString(new byte[0], 239));
        // Zero gets a fixed string instead of a formatted number, and negative sizes fall into the
        // bytes branch.
        if (size == 0) {
            return StringDecoder2.decodeString(new byte[0], 88);
        }
        if (size < 1024) {
            format = df.format((double) size);
            return format + StringDecoder.decodeString(new byte[0], 119);
        } else if (size < 1048576) {
            format = df.format(size / 1024.0d);
            return format + StringDecoder.decodeString(new byte[0], 188);
        } else if (size >= 1073741824) {
            format = df.format(size / 1.073741824E9d);
            return format + StringDecoder2.decodeString(new byte[0], 250);
        } else {
            format = df.format(size / 1048576.0d);
            return format + StringDecoder.decodeString(new byte[0], 253);
        }
    }

    public static String formatSize(long size) {
        return sizeToString(size);
    }

    /**
     * Drops the whole waiter set for a url, so the next fetchImage for it starts a new request
     * instead of joining.
     */
    public final void removeCallbacks(String imageURI) {
        callbacks.remove(imageURI);
    }

    // Hands each waiting callback its own RGB_565 copy, then recycles the original.
    public final void notifySuccess(final String imageURI, final Bitmap bitmap) {
        // Nothing is posted, and the bitmap is not recycled, when the url has no registered
        // waiters.
        if (callbacks.containsKey(imageURI)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The set is read on the main thread at delivery time, so callbacks that
                    // joined after the post but before it runs are included.
                    CopyOnWriteArraySet<Callback2> iterator = ImageCache.this.callbacks.get(imageURI);
                    if (iterator != null && iterator.size() > 0) {
                        for (Callback2 callback : iterator) {
                            try {
                                // Each receiver owns its copy and may recycle it. A failed copy
                                // reaches only that callback's onError, and the loop goes on to
                                // the next.
                                Bitmap finalSpq = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (finalSpq != null) {
                                    callback.onSuccess(imageURI, finalSpq);
                                } else {
                                    callback.onError(imageURI, StringDecoder.decodeString(new byte[0], 93));
                                }
                            } catch (Exception e) {
                                callback.onError(imageURI, StringDecoder2.decodeString(new byte[0], 210));
                            }
                        }
                        iterator.clear();
                        // The source bitmap is recycled after the last copy, so no caller may keep
                        // using it once it has been dispatched.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Runs even when the set is empty, so the url's entry is gone once delivery
                    // ends.
                    ImageCache.this.removeCallbacks(imageURI);
                }
            });
        }
    }

    public final void notifyError(final String imageURI, final String erroMsg) {
        // Delivers the same message to every waiter through the main handler, then frees the url
        // for a new request. Like notifySuccess, it does nothing when the url has no entry.
        if (callbacks.containsKey(imageURI)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<Callback2> iterator = ImageCache.this.callbacks.get(imageURI);
                    if (iterator != null && iterator.size() > 0) {
                        for (Callback2 callback : iterator) {
                            callback.onError(imageURI, erroMsg);
                        }
                        iterator.clear();
                    }
                    ImageCache.this.removeCallbacks(imageURI);
                }
            });
        }
    }

    public final boolean isFileCached(String url) {
        // Returns true only when the url is indexed and its file decodes to a bitmap. The whole
        // file is decoded for this check and the bitmap discarded, so a corrupt or deleted file
        // counts as a miss and leads to a download.
        return (filePaths.get(url) == null || (BitmapFactory.decodeFile(filePaths.get(url))) == null) ? false : true;
    }

    public final void writeToDisk(Context context, String url, byte[] imgData) {
        // Mode 0 is Context.MODE_PRIVATE, so the directory is private to the app.
        File cacheDir = context.getDir(StringDecoder2.decodeString(new byte[0], 106), 0);
        prepareCacheDir(cacheDir);
        try {
            // The same url always yields the same file name, so a rewrite replaces the earlier
            // file.
            String imageName = Digest.digestToHex(url);
            File file = new File(cacheDir.getAbsolutePath(), imageName);
            String tag = StringDecoder.decodeString(new byte[0], 176);
            AppLog2.logInfo(tag, StringDecoder.decodeString(new byte[0], 26) + file.getAbsolutePath());
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(imgData);
            String tag2 = StringDecoder2.decodeString(new byte[0], 188);
            AppLog2.logInfo(tag2, StringDecoder.decodeString(new byte[0], 156) + sizeToString(file.length()));
            outputStream.flush();
            outputStream.close();
            // The url is indexed only after the write and close succeed. On an IOException it
            // stays unindexed and only a log line records the failure.
            filePaths.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            String msg = StringDecoder2.decodeString(new byte[0], 125) + e.getMessage();
            AppLog2.logInfo(StringDecoder.decodeString(new byte[0], 84), msg);
        }
    }

    // Creates the cache directory, or clears stale files when nothing is indexed yet.
    public final void prepareCacheDir(File cacheDir) {
        // filePaths lives in memory, so an empty index means no file in the directory is known to
        // this instance. Those files are deleted on the next write, and files left by an earlier
        // instance are not reused.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else if (filePaths.size() == 0) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public final void loadFromDisk(String url, Callback2 callback) {
        // A hit decodes on a pool thread through LoadFromDiskTask. A miss calls onError at once on
        // the caller's thread.
        if (filePaths != null && filePaths.get(url) != null) {
            ThreadPoolManager.getInstance().executeCached(new LoadFromDiskTask(this, url, callback));
        } else {
            callback.onError(url, StringDecoder.decodeString(new byte[0], 180));
        }
    }

    public void loadImage(Context context, String imageURI, Callback2 callback) {
        // Fixes mode at 2 and goes through loadWithMode to fetchImage.
        loadWithMode(context, imageURI, 2, callback);
    }

    public void loadWithMode(Context context, String imageURI, int mode, Callback2 callback) {
        fetchImage(context, imageURI, callback);
    }

    /**
     * Serves from disk on an index hit, joins a pending download when the url already has waiters,
     * and otherwise registers a new waiter set and enqueues one OkHttp call. The url as given, not
     * the encoded form, keys both the waiter map and the file index.
     */
    public void fetchImage(final Context context, final String url, Callback2 callback) {
        if (isFileCached(url)) {
            String decodeString = StringDecoder2.decodeString(new byte[0], 24) + url;
            AppLog2.logInfo(StringDecoder.decodeString(new byte[0], 158), decodeString);
            loadFromDisk(url, callback);
            return;
        }
        String imageUri = url;
        // A key here means a request is in flight, so the callback joins that set and is served by
        // the same request's notify call.
        if (callbacks.containsKey(imageUri)) {
            String tag = StringDecoder2.decodeString(new byte[0], 87) + url;
            AppLog2.logInfo(StringDecoder.decodeString(new byte[0], 199), tag);
            CopyOnWriteArraySet<Callback2> iterator = callbacks.get(imageUri);
            if (iterator == null) {
                iterator = new CopyOnWriteArraySet<>();
            }
            iterator.add(callback);
            return;
        }
        try {
            // Only the last path segment is URL-encoded
            int start = imageUri.lastIndexOf(StringDecoder2.decodeString(new byte[0], 23)) + 1;
            // lastIndexOf returns -1 when the separator is absent, giving start 0, so the URI is
            // requested unchanged. With the separator at index 20, characters 0 to 20 stay as the
            // base and the rest is checked and encoded.
            if (start > 0) {
                String imageUriBase = imageUri.substring(0, start);
                String imageUriEnd = imageUri.substring(start);
                if (needsEncoding(imageUriEnd)) {
                    imageUriEnd = URLEncoder.encode(imageUriEnd, StringDecoder.decodeString(new byte[0], 166));
                }
                imageUri = imageUriBase + imageUriEnd;
            }
            Request request = new Request.Builder().get().url(imageUri).build();
            AppLog2.logInfo(StringDecoder.decodeString(new byte[0], 186), StringDecoder.decodeString(new byte[0], 220) + url);
            AppLog2.logInfo(StringDecoder2.decodeString(new byte[0], 58), StringDecoder.decodeString(new byte[0], 182) + imageUri);
            // The set is registered before the call is enqueued, so even a fast response or
            // failure finds its waiter.
            CopyOnWriteArraySet<Callback2> callbackSet = new CopyOnWriteArraySet<>();
            callbackSet.add(callback);
            callbacks.put(url, callbackSet);
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures reach every waiter through notifyError on the main handler.
                    ImageCache.this.notifyError(url, StringDecoder2.decodeString(new byte[0], 117) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Reads the whole body into memory, and every later step works from this
                        // array.
                        byte[] rawData = response.body().bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels.
                        options.inJustDecodeBounds = true;
                        ByteArrayInputStream isBm = new ByteArrayInputStream(rawData);
                        BitmapFactory.decodeStream(isBm, null, options);
                        isBm.close();
                        // Counts the 81920-byte blocks beyond the first: 200000 bytes gives 200000
                        // / 81920 = 2, minus 1, so 1. It is -1 for anything under 81920 bytes.
                        int compressionPQ = (rawData.length / 81920) - 1;
                        // Targets at most 262144 pixels. A 2048 x 1536 image gives
                        // ceil(sqrt(3145728 / 262144)) = ceil(3.46) = 4, already a power of two,
                        // so it decodes at 512 x 384.
                        int sampleSize = ImageCache.calculateInSampleSize(options, -1, 262144);
                        options.inSampleSize = sampleSize;
                        // With downsampling, the byte estimate is divided by the pixel reduction,
                        // sampleSize squared, before the block count.
                        if (sampleSize > 1) {
                            compressionPQ = ((rawData.length / (sampleSize * sampleSize)) / 81920) - 1;
                        }
                        String tag2 = StringDecoder2.decodeString(new byte[0], 161);
                        AppLog2.logInfo(tag2, StringDecoder.decodeString(new byte[0], 247) + ImageCache.sizeToString(rawData.length));
                        if (compressionPQ > 1) {
                            String tag3 = StringDecoder.decodeString(new byte[0], 80);
                            AppLog2.logInfo(tag3, StringDecoder.decodeString(new byte[0], 146) + options.inSampleSize);
                        }
                        options.inJustDecodeBounds = false;
                        // Images that need downsampling, or that at sample size 1 weigh at least
                        // 81920 bytes, are decoded and recompressed. Smaller ones are stored
                        // exactly as received.
                        if (sampleSize >= 2 || compressionPQ >= 0) {
                            ByteArrayInputStream sampledStream = new ByteArrayInputStream(rawData);
                            Bitmap bitmap = BitmapFactory.decodeStream(sampledStream, null, options);
                            sampledStream.close();
                            if (bitmap != null) {
                                AppLog2.logInfo(StringDecoder2.decodeString(new byte[0], 47), StringDecoder2.decodeString(new byte[0], 84));
                                // Quality 90 is the value that starts the JPEG loop in
                                // compressAndSave, and waiters then receive copies of the bitmap
                                // decoded here.
                                ImageCache.dispatchCompressAndSave(ImageCache.this, context, 90, url, bitmap);
                                if (bitmap != null) {
                                    ImageCache.dispatchSuccess(ImageCache.this, url, bitmap);
                                    return;
                                }
                            }
                            ImageCache.dispatchError(ImageCache.this, url, StringDecoder.decodeString(new byte[0], 216));
                            return;
                        } else {
                            AppLog2.logInfo(StringDecoder2.decodeString(new byte[0], 124), StringDecoder.decodeString(new byte[0], 255));
                            // Small images are stored byte for byte, and the code below decodes
                            // them at full size for delivery.
                            ImageCache.writeBytes(ImageCache.this, context, url, rawData);
                        }
                        String tag4 = StringDecoder.decodeString(new byte[0], 222);
                        AppLog2.logInfo(tag4, StringDecoder2.decodeString(new byte[0], 147) + ((String) ImageCache.getFilePaths(ImageCache.this).get(url)));
                        File file = new File((String) ImageCache.getFilePaths(ImageCache.this).get(url));
                        String tag5 = StringDecoder.decodeString(new byte[0], 83);
                        AppLog2.logInfo(tag5, file.exists() + StringDecoder2.decodeString(new byte[0], 179) + ((String) ImageCache.getFilePaths(ImageCache.this).get(url)) + StringDecoder2.decodeString(new byte[0], 114) + file.getTotalSpace());
                        if ((BitmapFactory.decodeFile((String) ImageCache.getFilePaths(ImageCache.this).get(url))) == null) {
                            AppLog2.logInfo(StringDecoder2.decodeString(new byte[0], 164), StringDecoder2.decodeString(new byte[0], 133));
                            ImageCache.decodeBitmap(rawData);
                        }
                        ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
                        // This is a full-size decode with no sampling, since these bytes fell
                        // under the size threshold.
                        Bitmap fullBitmap = BitmapFactory.decodeStream(bais);
                        bais.close();
                        if (fullBitmap != null) {
                            ImageCache.dispatchSuccess(ImageCache.this, url, fullBitmap);
                            return;
                        }
                        // Last resort: let Glide fetch and decode the image
                        Future<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                        Bitmap glideBitmap = null;
                        try {
                            // Blocks this OkHttp callback thread until Glide finishes. Any failure
                            // is printed and leaves glideBitmap null, which ends in the error
                            // path.
                            glideBitmap = future.get();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (glideBitmap != null) {
                            ImageCache.dispatchSuccess(ImageCache.this, url, glideBitmap);
                            return;
                        }
                        ImageCache.dispatchError(ImageCache.this, url, StringDecoder.decodeString(new byte[0], 216));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ImageCache.dispatchError(ImageCache.this, url, StringDecoder.decodeString(new byte[0], 6) + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            // Failures while building or enqueuing the request go to notifyError.
            notifyError(url, StringDecoder2.decodeString(new byte[0], 57) + e.getMessage());
        }
    }

    // Opaque bitmaps go to JPEG at falling quality, others to PNG, downsampled when too large.
    public final Bitmap compressAndSave(Context context, int quality, String url, Bitmap bitmap) {
        Bitmap result = bitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            if (!bitmap.hasAlpha()) {
                AppLog2.logInfo(StringDecoder2.decodeString(new byte[0], 78), StringDecoder2.decodeString(new byte[0], 253));
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                int max = quality;
                // Because && binds tighter than ||, the test is (size > 81920 and max > 5) or max
                // == 90. The stream starts empty, so only max == 90 starts the loop. Each pass
                // compresses at max and lowers it by 5, so qualities run 90, 85 and so on,
                // stopping once the output fits 81920 bytes or after the pass at 10.
                while (byteArrayOutputStream.toByteArray().length > 81920 && max > 5 || max == 90) {
                    byteArrayOutputStream.reset();
                    bitmap.compress(compressFormat, max, byteArrayOutputStream);
                    max -= 5;
                }
            } else {
                AppLog2.logInfo(StringDecoder.decodeString(new byte[0], 153), StringDecoder2.decodeString(new byte[0], 35));
                // Android ignores the quality argument for PNG, so the output size depends only on
                // the pixels.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
                if (byteArrayOutputStream.toByteArray().length > 81920) {
                    String tag = StringDecoder.decodeString(new byte[0], 230);
                    AppLog2.logInfo(tag, StringDecoder.decodeString(new byte[0], 10) + sizeToString(byteArrayOutputStream.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
                    // Targets 65536 pixels: a 1024 x 1024 image gives sqrt(1048576 / 65536) = 4
                    // and is decoded at 256 x 256.
                    options.inSampleSize = calculateInSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    // RGB_565 has no alpha channel, so the smaller copy loses the transparency
                    // that chose this branch.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap sampledBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
                    byteArrayOutputStream.reset();
                    sampledBitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
                    result = sampledBitmap;
                }
            }
            // The bytes are saved even if still above 81920; the limit only steers quality and
            // sampling.
            writeToDisk(context, url, byteArrayOutputStream.toByteArray());
            byteArrayOutputStream.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
    }

    public static void dispatchSuccess(ImageCache imageCache, String url, Bitmap bitmap) {
        imageCache.notifySuccess(url, bitmap);
    }

    public static void dispatchError(ImageCache imageCache, String url, String errorMsg) {
        imageCache.notifyError(url, errorMsg);
    }

    public static Bitmap dispatchCompressAndSave(ImageCache imageCache, Context context, int quality, String url, Bitmap bitmap) {
        return imageCache.compressAndSave(context, quality, url, bitmap);
    }

    // Rounds the sample size up to a power of two, or to a multiple of 8 above 8.
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Worked values: an initial size of 5 doubles through 1, 2, 4, 8 and returns 8, while 12
        // gives (12 + 7) / 8 * 8 = 16. For initial sizes up to 8, including 0, the result is never
        // below 1.
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return ((initialSize + 7) / 8) * 8;
    }

    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // lowerBound is the smallest whole factor that brings width times height to maxNumOfPixels
        // or fewer. upperBound is the largest factor that keeps both sides at least minSideLength,
        // or 128 when that is -1. If the bounds cross, lowerBound wins; with both limits at -1 the
        // answer is 1; with only a pixel limit it is lowerBound, otherwise upperBound. The shown
        // callers pass minSideLength -1, so they always get lowerBound. When bounds decoding
        // fails, outWidth and outHeight are -1, their product is 1, and the factor comes out as 1.
        int lowerBound;
        double w = options.outWidth;
        double h = options.outHeight;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        return upperBound < lowerBound ? lowerBound : (maxNumOfPixels != -1 || minSideLength != -1) ? minSideLength == -1 ? lowerBound : upperBound : 1;
    }

    public static void writeBytes(ImageCache imageCache, Context context, String url, byte[] bytes) {
        imageCache.writeToDisk(context, url, bytes);
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // Decodes at full size and returns the bitmap, or null when the bytes do not decode. A
        // close failure is printed, not thrown.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream isBm = new ByteArrayInputStream(bytes);
        SoftReference<Bitmap> sf = new SoftReference<>(BitmapFactory.decodeStream(isBm, null, options));
        Bitmap bitmap = sf.get();
        try {
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static ConcurrentHashMap getCallbacks(ImageCache imageCache) {
        return imageCache.callbacks;
    }

    public static void removeCallbacksStatic(ImageCache imageCache, String imageURI) {
        imageCache.removeCallbacks(imageURI);
    }

    /**
     * This raw-typed accessor is read by onResponse and LoadFromDiskTask, which cast each value to
     * String.
     */
    public static LruCache getFilePaths(ImageCache imageCache) {
        return imageCache.filePaths;
    }

    @Deprecated
    public ImageCache() {
        LruCache lruCache = new LruCache(500);
    }

    public static ImageCache getInstance() {
        // Delegates to the inherited getInstance, keyed by this class.
        return getInstance(ImageCache.class);
    }

    /**
     * onSuccess runs only from posts to MainThread's handler. onError may come from that handler,
     * from the caller's thread in loadFromDisk, or from a pool thread in LoadFromDiskTask.
     */
    public interface Callback2 {
        void onError(String url, String errorMsg);

        void onSuccess(String url, Bitmap bitmap);
    }
}
