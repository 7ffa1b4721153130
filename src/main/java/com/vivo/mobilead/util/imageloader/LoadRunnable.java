/*
 * Handles one image request. It first tries the disk cache, and on a hit hands the data to a
 * ResultNotifier on the thread pool. On a miss it either defers to an in-flight task for the same
 * URL through a WaitingNotifier, or creates and registers a new ImageLoadTask. It then waits up to
 * 10 seconds for that task and notifies listeners with a bitmap, with bytes and a file, or with an
 * error. A FinishNotifier is posted to the loader's handler after every download attempt, whether
 * it succeeded, failed or timed out.
 */
package com.vivo.mobilead.util.imageloader;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class LoadRunnable extends SafeRunnable {


    public final ImageLoader imageLoader;
    public final String url;
    public final ImageLoadListener listener;

    public LoadRunnable(ImageLoader loader, String url, ImageLoadListener listener) {
        this.imageLoader = loader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {
        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;
        // URLs ending in a constant suffix are read as bytes, plus a File on API 28 and up; every
        // other URL is read as a bitmap.
        if (url.endsWith(StringDecoder.decode(new byte[]{}, 246))) {
            // 按原始字节与文件读取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = DiskCache.getInstance().getFile(url);
            }
            bytes = DiskCache.getInstance().getBytes(url);
        } else {
            // 位图
            bitmap = DiskCache.getInstance().getBitmap(url);
        }
        // All three being null means the entry is missing or could not be decoded.
        if (bitmap == null && bytes == null && file == null) {
            // 解码失败 或者不存在
            ImageLoadTask loadTask = (ImageLoadTask) ImageLoader.getTasks().get(url);
            // With no listener, an in-flight task does not stop a second download. The else branch
            // builds a new task and replaces the map entry for that URL.
            if (loadTask != null && listener != null) {
                // 相同图片加载 正在路上 任务正在执行
                ImageLoader.getHandler(imageLoader).post(new WaitingNotifier(this));
            } else {
                ImageLoadTask.Builder builder = new ImageLoadTask.Builder(url);
                loadTask = builder.setListener(listener).build();
                ImageLoader.getTasks().put(url, loadTask);
                Future<LoadResult> future = TaskExecutor.submit(loadTask);
                try {
                    // Blocks this thread for up to 10,000 ms. A timeout, an interruption or an
                    // exception inside the task goes to the catch and is reported with code
                    // 402110.
                    LoadResult result = future.get(10 * 1000, TimeUnit.MILLISECONDS);
                    if (result.error != null) {
                        // 失败 {@link ImageLoadListener#onError}
                        loadTask.notifyError(result.error);
                    } else {
                        // 成功 {@link ImageLoadListener#onLoaded}
                        if (!url.endsWith(StringDecoder2.decode(new byte[]{}, 83))) {
                            loadTask.notifyLoaded(result.bitmap);
                        } else {
                            loadTask.notifyFileLoaded(result.bytes, result.file);
                        }
                    }
                } catch (Exception e) {
                    if (loadTask != null) {
                        loadTask.notifyError(new VivoAdError(StringDecoder2.decode(new byte[]{}, 226), 402110));
                    }
                } finally {
                    // Runs on every path through the download branch, including failures and
                    // timeouts.
                    ImageLoader.getHandler(imageLoader).post(new FinishNotifier(this));
                }
            }
        } else {
            // 缓存中已存在
            ThreadPool.getInstance().execute(new ResultNotifier(this, bytes, file, bitmap));
        }
    }
}
