/*
 * Downloads one image URL into the disk cache when the cache lacks it, then reads it back. Most
 * URLs are read as a bitmap; URLs ending in a constant suffix are read as raw bytes, plus a File
 * on API 28 and up. call() runs on an executor and returns a LoadResult holding either that data
 * or an error. The caller then picks a notify method, which posts the result to every registered
 * listener on the thread pool and clears the list. addListener lets more listeners share one
 * task's download.
 */
package com.vivo.mobilead.util.imageloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.HttpRequester;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.UrlRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 图片加载任务
 */
public class ImageLoadTask implements Callable<LoadResult> {

    public Builder request;
    /**
     * Vector-backed list, seeded with the builder's listener when one is set.
     */
    public List<ImageLoadListener> listeners;

    public ImageLoadTask(Builder request) {
        this.request = request;
        listeners = new Vector<>();
        if (Builder.getListener(request) != null) {
            listeners.add(Builder.getListener(request));
        }
    }

    @Override
    public LoadResult call() {
        String url = Builder.getUrl(request);
        boolean loadAsFile = false;
        // The suffix decides the read mode below. An empty URL is always read as a bitmap.
        if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder2.decode(new byte[]{}, 130))) {
            loadAsFile = true;
        }
        // The network is skipped when the primary cache already holds the URL. The data returned
        // always comes from DiskCache, never from the request result.
        boolean isExist = DiskCache.getInstance().containsPrimary(url);
        LoadResult saveUrl = new LoadResult();
        if (!isExist) {
            int maxRetryCount = 1;
            UrlRequest urlRequest = new UrlRequest(url, null);
            HttpRequester requester = new HttpRequester(urlRequest);
            try {
                Object result = requester.requestWithRetry(maxRetryCount);
                // A successful result, or one that is not a UrlRequest.Result, falls through to
                // the cache read.
                if (result instanceof UrlRequest.Result) {
                    UrlRequest.Result innerResult = (UrlRequest.Result) result;
                    if (!innerResult.success) {
                        // Both failure paths use code 40214 and return at once, leaving bitmap,
                        // bytes and file unset.
                        saveUrl.error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 102), 40214);
                        return saveUrl;
                    }
                }
            } catch (RequestException e) {
                String errorMessage = StringDecoder2.decode(new byte[]{}, 22) + e.getMessage();
                LogUtil.error(StringDecoder.decode(new byte[]{}, 193), errorMessage);
                saveUrl.error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 238), 40214);
                return saveUrl;
            }
        }
        if (!loadAsFile) {
            // 位图
            Bitmap bitmap = DiskCache.getInstance().getBitmap(url);
            saveUrl.bitmap = bitmap;
        } else {
            // 按原始字节与文件加载
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                File file = DiskCache.getInstance().getFile(url);
                saveUrl.file = file;
            }
            byte[] bytes = DiskCache.getInstance().getBytes(url);
            saveUrl.bytes = bytes;
        }
        return saveUrl;
    }

    /**
     * Null listeners are not rejected here, but every notify loop skips them.
     */
    public void addListener(ImageLoadListener listener) {
        listeners.add(listener);
    }

    /**
     * 加载图片 结束任务通知 bitmap
     */
    public void notifyLoaded(final Bitmap bitmap) {
        // Each non-null listener gets its own pool task, so callbacks run on other threads in no
        // fixed order. Clearing the list right after posting is fine because each runnable keeps
        // its own listener reference. Exceptions while posting are logged, not thrown.
        try {
            for (final ImageLoadListener listener : listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onLoaded(Builder.getUrl(request), bitmap);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            LogUtil.error(StringDecoder.decode(new byte[]{}, 202), errorMessage);
        }
    }

    /**
     * 加载图片 结束任务通知 file
     */
    public void notifyFileLoaded(final byte[] bytes, final File file) {
        // Same delivery as notifyLoaded, but passes the raw bytes and the file. On API levels
        // below 28 the file is null.
        try {
            for (final ImageLoadListener listener : listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onFileLoaded(Builder.getUrl(request), bytes, file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            LogUtil.error(StringDecoder.decode(new byte[]{}, 224), errorMessage);
        }
    }

    /**
     * 加载图片 结束任务通知 error
     *
     * @param error 异常信息
     */
    public void notifyError(final VivoAdError error) {
        // Unlike the other notify methods, this one has no try/catch, so an exception raised while
        // posting reaches the caller.
        for (final ImageLoadListener listener : listeners) {
            if (listener != null) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onError(error);
                    }
                });
            }
        }
        listeners.clear();
    }

    private void post(SafeRunnable runnable) {
        // All listener callbacks go through the shared ThreadPool, never through the loader's
        // HandlerThread.
        ThreadPool.getInstance().execute(runnable);
    }

    /**
     * The URL is required; the listener is optional and becomes the task's first listener.
     */
    public static class Builder {
        @NonNull
        private String url;
        private ImageLoadListener listener;

        public Builder(String url) {
            setUrl(url);
        }

        /**
         * Static accessors that the task uses to read the builder's private fields.
         */
        public static ImageLoadListener getListener(Builder builder) {
            return builder.listener;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageLoadTask build() {
            return new ImageLoadTask(this);
        }
    }
}
