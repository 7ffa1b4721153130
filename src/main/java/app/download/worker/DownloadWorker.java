package app.download.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.notification.NotificationHelper;
import app.util.AppLog2;
import app.util.FileLauncher;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * The work {@link DownloadManager2#enqueueDownload} enqueues: downloads the task's URL to its target file, shows the
 * download notification with its progress, posts {@link DownloadEvent}s for the task id (DownloadManager2 hands them to
 * the task's callback) and opens the file when the task is set to auto start.
 */
public class DownloadWorker extends Worker {
    private static final String TAG = "DownloadWorker";
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final int TYPE_FAILED = 3;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        String url = data.getString(StringDecoder2.decodeString(new byte[]{}, 59));
        File file = new File(data.getString(StringDecoder2.decodeString(new byte[]{}, 197)));
        long taskId = data.getLong(StringDecoder.decode(new byte[]{}, 169), 0);
        int retries = data.getInt(StringDecoder2.decodeString(new byte[]{}, 107), 1);
        boolean autoStart = data.getBoolean(StringDecoder.decode(new byte[]{}, 227), false);
        String fileName = data.getString(StringDecoder.decode(new byte[]{}, 114));

        Context context = getApplicationContext();
        NotificationHelper notifications = NotificationHelper.getInstance(context);
        // the helper's other members skip the notification when it has no NotificationManager; showNotification does not
        if (notifications.notificationManager != null) {
            notifications.showNotification(fileName, url, url, 0, 1);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != shown) {
                        shown = progress;
                        notifications.updateProgress(progress, url);
                        // DownloadEvent keeps the status of this form, not its progress: the percent goes as the status
                        EventBus.getDefault().post(new DownloadEvent(taskId, TYPE_PROGRESS, progress, progress));
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            AppLog2.logError(TAG, url + ": " + e);
            EventBus.getDefault().post(new DownloadEvent(taskId, TYPE_FAILED, String.valueOf(e.getMessage())));
            return getRunAttemptCount() + 1 < retries ? Result.retry() : Result.failure();
        }
        notifications.showDownloadComplete(file, url);
        EventBus.getDefault().post(new DownloadEvent(taskId, TYPE_COMPLETE, file.getPath()));
        if (autoStart) {
            FileLauncher.openFile(context, file);
        }
        return Result.success();
    }
}
