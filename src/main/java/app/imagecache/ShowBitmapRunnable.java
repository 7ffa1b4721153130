/*
 * Calls the task's callback with the decoded bitmap on whichever thread runs it, which is
 * MainThread's handler when LoadFromDiskTask posts it. A throwing callback is printed and does not
 * propagate.
 */
package app.imagecache;

import android.graphics.Bitmap;

public class ShowBitmapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final LoadFromDiskTask task;

    public ShowBitmapRunnable(LoadFromDiskTask loadFromDiskTask, Bitmap bitmap) {
        this.task = loadFromDiskTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            LoadFromDiskTask loadFromDiskTask = this.task;
            loadFromDiskTask.callback.onSuccess(this.task.key, this.bitmap);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
