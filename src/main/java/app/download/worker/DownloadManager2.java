/*
 * Keeps a process-wide registry of download tasks and runs each one as a WorkManager job executing
 * DownloadWorker. addTask records two per-URL flags and fills in a file name when none is given.
 * enqueueDownload then derives an id from a hash of the URL, resolves the target file, stores the
 * config under that id and enqueues unique work tagged with it. The manager registers itself with
 * the default EventBus when constructed, and onMessageEvent routes each DownloadEvent to the
 * listener registered for its id. removeTask and cancelWork cancel the tagged work and drop the
 * matching entries.
 */
package app.download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import app.notification.NotificationHelper;
import app.util.AppLog2;
import app.util.PrefsStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {
    /**
     * Created by the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    public static DownloadManager2 INSTANCE;
    public Context context;
    /**
     * Task id to listener, filled by registerCallback and read by onMessageEvent.
     */
    public HashMap<Long, DownloadListener2> callbacks;
    /**
     * Task id to config. enqueueDownload inserts entries, and removeTask scans them to find an id
     * by URL.
     */
    public HashMap<Long, TaskConfig> tasks;
    /**
     * URL to the config's autoStart value, set in addTask.
     */
    public HashMap<String, Boolean> visibleFlags;
    /**
     * URL to the value of TaskConfig.isAutoStart, which is the wifiOnly field; when it is true,
     * removeTask also cancels the notification keyed by that URL.
     */
    public HashMap<String, Boolean> persistFlags;

    public DownloadManager2(Context context) {
        this.context = context;
        tasks = new HashMap<Long, TaskConfig>();
        visibleFlags = new HashMap<String, Boolean>();
        persistFlags = new HashMap<String, Boolean>();
        callbacks = new HashMap<>();
        // Without this registration, onMessageEvent receives nothing, so listeners never fire.
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(Context _context) {
        if (INSTANCE == null) {
            INSTANCE = new DownloadManager2(_context);
        }
        return INSTANCE;
    }

    public interface DownloadListener2 {
        void onEvent(DownloadEvent event);
    }

    /**
     * Setters return this so calls can be chained. Until set, url and fileName are null, title and
     * directory are empty, retries and priority are 1, and both flags are false.
     */
    public static class TaskConfig {

        public String title = "";
        public String url;
        public String fileName;
        public int retries;
        public String directory;
        public boolean autoStart;
        public boolean wifiOnly = false;
        public int priority;


        public TaskConfig(@Nullable final String url) {
            this.url = url;
            retries = 1;
            priority = 1;
            directory = "";
        }

        public TaskConfig setTitle(String title) {
            this.title = title;
            return this;
        }

        public TaskConfig setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }


        public TaskConfig setFileName(final String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * Returns wifiOnly. That value goes into persistFlags and into the worker's input data.
         */
        public static boolean isAutoStart(final TaskConfig taskConfig) {
            return taskConfig.wifiOnly;
        }

        public TaskConfig setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }


        public TaskConfig setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public TaskConfig setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public static String getUrl(final TaskConfig taskConfig) {
            return taskConfig.url;
        }

        public static int getRetries(final TaskConfig taskConfig) {
            return taskConfig.retries;
        }

        public static String getDirectory(final TaskConfig taskConfig) {
            return taskConfig.directory;
        }

        public static boolean getAutoStart(final TaskConfig taskConfig) {
            return taskConfig.autoStart;
        }

        public static int getPriority(final TaskConfig taskConfig) {
            return taskConfig.priority;
        }

        public static String getFileName(final TaskConfig taskConfig) {
            return taskConfig.fileName;
        }

        public static String getTitle(final TaskConfig taskConfig) {
            return taskConfig.title;
        }


    }

    /**
     * Takes the first task whose stored URL equals url; a null or empty url matches nothing. With
     * no match, taskId stays 0, so work tagged "0" is still cancelled and any entry under key 0 is
     * removed.
     */
    public void removeTask(@Nullable final String url) {
        try {
            long taskId = 0;
            if (tasks != null) {
                Iterator<Long> it = tasks.keySet().iterator();
                while (it.hasNext()) {
                    Long key = it.next();
                    String _url = TaskConfig.getUrl(tasks.get(key));
                    if (!TextUtils.isEmpty(_url) && _url.equals(url)) {
                        taskId = key.longValue();
                        break;
                    }
                }
            }

            // A present key always holds a non-null Boolean, because addTask stores primitive
            // booleans, so the unboxing cannot fail here.
            if (persistFlags != null && persistFlags.containsKey(url) && persistFlags.get(url)) {
                NotificationHelper.getInstance(context).cancelByKey(url);
            }
            // The tag is the decimal id, the same string enqueueDownload attaches with addTag.
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (callbacks != null) {
                if (callbacks.containsKey(taskId)) {
                    callbacks.remove(taskId);
                }
            }
            if (tasks != null) {
                if (tasks.containsKey(taskId)) {
                    tasks.remove(taskId);
                }
            }

            if (visibleFlags != null && visibleFlags.containsKey(url)) {
                visibleFlags.remove(url);
            }

            if (persistFlags != null && persistFlags.containsKey(url)) {
                persistFlags.remove(url);
            }


        } catch (IllegalArgumentException e) {
            // ignored
        }
    }

    /**
     * Replaces any listener already stored under key; key should be the id returned by addTask.
     */
    public void registerCallback(final long key , @NonNull final  DownloadListener2 downloadListener) {
        callbacks.put(key , downloadListener);
    }

    /**
     * Leaves the tasks entry in place; enqueueDownload overwrites it right after calling this.
     */
    public final void cancelWork(final long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (callbacks != null) {
            if (callbacks.containsKey(taskId)) {
                callbacks.remove(taskId);
            }
        }
    }

    /**
     * Uses the external cache directory, or the internal cache directory when external storage is
     * unavailable (null), then appends a fixed suffix.
     */
    public final String getDownloadDir(@NonNull final Context _context) {
        StringBuilder path = new StringBuilder();
        File cacheDir = _context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = _context.getCacheDir();
            path.append(cacheDir.getPath());
        } else {
            path.append(cacheDir.getPath());
        }
        return path.append(StringDecoder.decode(new byte[]{}, 47)).toString();
    }


    // Forwards a posted event to the callback registered for its task id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@Nullable final DownloadEvent downloadEvent) {
        if (downloadEvent != null) {
            DownloadListener2 callback = callbacks.get(downloadEvent.getId());
            if (callback != null) {
                callback.onEvent(downloadEvent);
            }
        }
    }

    /**
     * Returns 0 for a null config. A null or empty file name becomes the current epoch
     * milliseconds as a decimal string.
     */
    public long addTask(@Nullable final TaskConfig taskConfig) {
        long taskId = 0;
        if (taskConfig != null) {
            String url = TaskConfig.getUrl(taskConfig);
            visibleFlags.put(url, TaskConfig.getAutoStart(taskConfig));
            persistFlags.put(url, TaskConfig.isAutoStart(taskConfig));
            if (TextUtils.isEmpty(TaskConfig.getFileName(taskConfig))) {
                taskConfig.setFileName(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueueDownload(taskConfig);
        }
        return taskId;
    }

    /**
     * url must be non-null. The file name is taken from the text after the last occurrence of one
     * constant in the URL, but only when the URL contains another constant; otherwise it stays
     * empty.
     */
    public final long enqueueDownload(@NonNull final TaskConfig taskConfig) {

        final String filename = TaskConfig.getFileName(taskConfig);
        final String title = TaskConfig.getTitle(taskConfig);
        final String url = TaskConfig.getUrl(taskConfig);

        String defaultName = "";
        if (url.indexOf(StringDecoder2.decodeString(new byte[]{}, 92)) != -1) {
            defaultName = url.substring(url.lastIndexOf(StringDecoder2.decodeString(new byte[]{}, 53)) + 1);
        }
        if (defaultName.contains(StringDecoder2.decodeString(new byte[]{}, 114))) {
            String tempName = defaultName.replaceAll(StringDecoder.decode(new byte[]{}, 254), "");
            defaultName = tempName;
        }
        String downPath = StringDecoder.decode(new byte[]{}, 98) + defaultName;

        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 200), downPath);
        File _targetFile = null;
        // A non-empty title is used as the parent directory path. The configured fileName does not
        // affect the target path and only travels in the input data.
        if (!TextUtils.isEmpty(title)) {
            _targetFile = new File(title, defaultName);
        } else {
            _targetFile = new File(getDownloadDir(context), defaultName);
        }

        // The result of mkdirs is not checked, so a failure only shows up later, when the file is
        // written.
        if (!_targetFile.exists()) {
            _targetFile.getParentFile().mkdirs();
        }

        // The task id is the hash of the URL narrowed to an int
        long taskId = 0;
        final long longMask = -1L;
        // The -1L mask clears no bits; the int cast keeps the low 32 bits, sign-extended. For
        // example, a hash of 0x1_0000_0005 gives id 5, and 0xFFFFFFFF gives -1. Two URLs whose
        // hashes agree in those bits share one id, and the later config replaces the earlier one.
        taskId = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & longMask);


        // Re-adding a URL cancels its earlier work and drops its listener, so callers must
        // register again. Otherwise KEEP below would leave an unfinished earlier job in place and
        // discard the new request.
        if (tasks.containsKey(taskId)) {
            cancelWork(taskId);
        }

        tasks.put(taskId, taskConfig);
        // DownloadWorker receives these values: URL, target path, id, the wifiOnly flag, retries,
        // priority, autoStart, file name and directory.
        Data inputData = new Data.Builder()
                .putString(StringDecoder2.decodeString(new byte[]{}, 59), url)
                .putString(StringDecoder2.decodeString(new byte[]{}, 197), _targetFile.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 169), taskId)
                .putBoolean(StringDecoder2.decodeString(new byte[]{}, 146), TaskConfig.isAutoStart(taskConfig))
                .putInt(StringDecoder2.decodeString(new byte[]{}, 107), TaskConfig.getRetries(taskConfig))
                .putInt(StringDecoder.decode(new byte[]{}, 55), TaskConfig.getPriority(taskConfig))
                .putBoolean(StringDecoder.decode(new byte[]{}, 227), TaskConfig.getAutoStart(taskConfig))
                .putString(StringDecoder.decode(new byte[]{}, 114), filename)
                .putString(StringDecoder.decode(new byte[]{}, 137), TaskConfig.getDirectory(taskConfig))
                .build();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DownloadWorker.class);
        // Both the tag and the unique work name are the id string, which lets cancelAllWorkByTag
        // in cancelWork and removeTask reach this request.
        builder.addTag(String.valueOf(taskId))
                .setInputData(inputData);
        OneTimeWorkRequest request = builder.build();
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, request);
        String taskIdString = String.valueOf(taskId);
        // Each call overwrites this stored value, so only the most recently enqueued id is kept.
        PrefsStore.putString(StringDecoder2.decodeString(new byte[]{}, 92),
                StringDecoder2.decodeString(new byte[]{}, 103), taskIdString);
        return taskId;
    }


}
