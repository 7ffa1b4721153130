/*
 * Decodes an already indexed cache file on a pool thread for loadFromDisk and passes the bitmap to
 * that caller's callback. runTask resolves the path through ImageCache's filePaths, checks that
 * the file exists and decodes it at full size. Success is posted through MainThread's handler as a
 * ShowBitmapRunnable, while errors reach onError directly on the worker thread.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.concurrent.Task;
import app.util.AppLog2;
import app.util.MainThread;

public class LoadFromDiskTask extends Task {
    public final ImageCache.Callback2 callback;
    public final ImageCache cache;
    public final String key;

    public LoadFromDiskTask(ImageCache cache, String imageURI, ImageCache.Callback2 callback) {
        super();
        this.cache = cache;
        this.key = imageURI;
        this.callback = callback;
    }

    @Override
    public void runTask() {
        // The path is read from the index again here, since loadFromDisk only checked that it was
        // present before queuing.
        File file = new File((String) ImageCache.getFilePaths(this.cache).get(this.key));
        if (!file.exists()) {
            this.callback.onError(this.key, StringDecoder2.decodeString(new byte[0], 58));
            return;
        }
        try {
            String tag = StringDecoder.decodeString(new byte[0], 5);
            AppLog2.logInfo(tag, StringDecoder2.decodeString(new byte[0], 154) + ((String) ImageCache.getFilePaths(this.cache).get(this.key)));
            Bitmap bitmap = BitmapFactory.decodeFile((String) ImageCache.getFilePaths(this.cache).get(this.key));
            String tag2 = StringDecoder.decodeString(new byte[0], 73);
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decodeString(new byte[0], 30)).append(bitmap == null);
            AppLog2.logInfo(tag2, sb.toString());
            String tag3 = StringDecoder2.decodeString(new byte[0], 251);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder2.decodeString(new byte[0], 56)).append(bitmap.getByteCount()).append(StringDecoder.decodeString(new byte[0], 178));
            sb2.append(ImageCache.sizeToString(bitmap.getByteCount()));
            AppLog2.logInfo(tag3, sb2.toString());
            if (bitmap != null) {
                MainThread.getHandler().post(new ShowBitmapRunnable(this, bitmap));
            }
        } catch (Throwable t) {
            this.callback.onError(this.key, StringDecoder2.decodeString(new byte[0], 109));
            t.printStackTrace();
        }
    }
}
