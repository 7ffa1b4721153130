/*
 * Entry point for loading images. An empty URL gets an asynchronous onError with code 40219; any
 * other URL goes to TaskExecutor as a LoadRunnable. The singleton owns a dedicated HandlerThread,
 * whose Handler LoadRunnable uses to post its waiting and finish notifiers. It also keeps a static
 * map of ImageLoadTask objects keyed by URL, which LoadRunnable checks before starting another
 * download for the same URL.
 */
package com.vivo.mobilead.util.imageloader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import strings.decode.StringDecoder;

/**
 * 对外统一提供加载图片 操作
 * 1、首先从磁盘缓存获取图片 判断图片是否存在
 * 2、图片异步下载 提交到线程池中执行 {@link ImageLoadTask}
 */
public class ImageLoader {
    private HandlerThread handlerThread;
    private Handler handler;
    private static volatile ImageLoader instance;
    /**
     * Static, so the map is shared by every caller. LoadRunnable adds the entries.
     */
    private static ConcurrentHashMap<String, ImageLoadTask> tasks = new ConcurrentHashMap<>();

    private ImageLoader() {
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that has not been started.
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 219));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Raw map type, so callers cast values to ImageLoadTask themselves.
     */
    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    public static Handler getHandler(ImageLoader loader) {
        return loader.handler;
    }

    /**
     * Loads with no listener, so the image is only fetched into the cache.
     */
    public void loadImage(String imgUrl) {
        loadImageWithListener(imgUrl, null);
    }

    public void loadImageWithListener(final String imgUrl, final ImageLoadListener listener) {
        if (TextUtils.isEmpty(imgUrl)) {
            // The error is sent on the pool even when the listener is null; the null check happens
            // inside the task.
            ThreadPool.getInstance().execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        listener.onError(new VivoAdError(StringDecoder.decode(new byte[]{}, 24), 40219));
                    }
                }
            });
            return;
        }
        TaskExecutor.execute(new LoadRunnable(this, imgUrl, listener));
    }
}
