/*
 * Posts and updates download notifications, one per download key. showNotification hashes the key
 * into a notification id, records the key-to-id pair in notificationIds, builds either a
 * RemoteViews layout or a standard builder, and posts it. The latest builder and remoteViews are
 * kept in fields that updateProgress and showDownloadComplete change and post again, so those
 * calls always edit the most recently built layout under whichever key's id they look up. Finished
 * files are recorded per key in downloadFiles for getFile, and cancelByKey forgets the key's file.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ex.mmmsj.vivo.R;
import com.download.receiver.FileActionReceiver;

import java.io.File;
import java.util.HashMap;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class NotificationHelper {

    /**
     * Created by the first getInstance call, which fixes the Context; Contexts passed to later
     * calls are ignored.
     */
    public static NotificationHelper instance;
    public NotificationManager notificationManager;
    public Context context;
    /**
     * Maps each download key to its notification id, stored as a decimal string; for example, "ab"
     * maps to "1650".
     */
    public HashMap<String, String> notificationIds;
    public HashMap<String, File> downloadFiles;
    /**
     * Drawable used both as the small icon and, decoded to a bitmap, as the large icon of each
     * notification built here.
     */
    public int defaultIcon = R.drawable.t9m;
    /**
     * Builder from the latest build; layout type 3 posts it again, and the progress and completion
     * methods change it in place.
     */
    public NotificationCompat.Builder builder;
    /**
     * Non-null only after the custom layout was last built; it decides which branch the progress
     * and completion updates take.
     */
    public RemoteViews remoteViews;
    public Notification notification;

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 210));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.downloadFiles = new HashMap<>();
    }

    /**
     * Returns the file recorded by showDownloadComplete for this key, or null if none was recorded
     * or it was cleared by cancelByKey.
     */
    public File getFile(String key) {
        return downloadFiles.get(key);
    }

    /**
     * Does nothing if the notification service lookup returned null; otherwise it cancels the id
     * and removes the map entry whose key is the id's decimal string.
     */
    public void cancelNotification(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            notificationIds.remove(String.valueOf(id));
        }
    }

    /**
     * A missing or empty stored id skips the system cancel, but the key's file entry is still
     * removed.
     */
    public void cancelByKey(String key) {
        if (notificationManager != null) {
            String id = notificationIds.get(key);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                notificationIds.remove(id);
            }
            downloadFiles.remove(key);
        }
    }

    /**
     * An empty or null key is ignored. layoutType 2 builds the custom layout, 3 reuses the stored
     * builder, and any other value builds the default one.
     */
    public void showNotification(String contentTitle, String contentText, String downloadKey, int notificationType, int layoutType) {
        if (TextUtils.isEmpty(downloadKey)) {
            return;
        }
        // The same key always hashes to the same id, so showing a download again replaces its
        // earlier notification.
        int id = toNotificationId(downloadKey);
        // 存放到hashmap里
        notificationIds.put(downloadKey, String.valueOf(id));
        // 设置消息的各项设置
        NotificationCompat.Builder builder;
        if (layoutType == 2) {
            builder = buildCustomNotification(context, id, contentTitle, contentText, downloadKey, defaultIcon, notificationType);
            this.builder = builder;
        } else if (layoutType != 3) {
            builder = buildDefaultNotification(context, id, contentTitle, contentText, downloadKey, defaultIcon, notificationType);
            this.builder = builder;
        }
        // layout type 3 reuses the previous builder
        notification = this.builder.build();
        // Cancelling first clears anything already posted under this id, so the following notify
        // posts afresh instead of updating.
        cancelNotification(id);
        notificationManager.notify(id, notification);
    }

    /**
     * With the custom layout, the bar is shown and the text view hidden. Otherwise the text shows
     * the number followed by a fixed suffix and the standard bar is set, with text replaced at 100
     * or above. Progress is out of 100, so 40 fills 40%.
     */
    public void updateProgress(int notifyProgress, String downloadKey) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.xrs, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.w4y, View.GONE);
                remoteViews.setProgressBar(R.id.xrs, 100, notifyProgress, false);
            } else {
                builder.setContentText(notifyProgress + StringDecoder.decode(new byte[]{}, 205));
                builder.setProgress(100, notifyProgress, false);
                if (notifyProgress >= 100) {
                    builder.setContentText(StringDecoder.decode(new byte[]{}, 17));
                }
            }
            // The notification is posted again only if the key has a stored id; for an unknown key
            // the shared builder changes but nothing is posted.
            String notificationId = notificationIds.get(downloadKey);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.notify(Integer.parseInt(notificationId), builder.build());
            }
        }
    }

    /**
     * Switches the shared layout to a finished state with a full bar, then records the file under
     * downloadKey even if the key has no id.
     */
    public void showDownloadComplete(File file, String downloadKey) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.xrs, View.GONE);
                remoteViews.setTextViewText(R.id.c4d, StringDecoder.decode(new byte[]{}, 208));
                remoteViews.setViewVisibility(R.id.w4y, View.VISIBLE);
                remoteViews.setProgressBar(R.id.xrs, 100, 100, false);
            } else {
                builder.setContentText(StringDecoder.decode(new byte[]{}, 168));
                builder.setProgress(100, 100, false);
            }
            // A fixed fallback id string is used when the key is empty or unmapped, and a
            // notification is posted only if the chosen string is non-empty.
            String notificationId = StringDecoder2.decode(new byte[]{}, 18);
            if (notificationIds != null && !TextUtils.isEmpty(downloadKey) && notificationIds.containsKey(downloadKey)) {
                notificationId = notificationIds.get(downloadKey);
            }
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.notify(Integer.parseInt(notificationId), builder.build());
            }
            downloadFiles.put(downloadKey, file);
        }
    }

    /**
     * Hashes the key's bytes in the platform default charset. Because hashBytes keeps results
     * below 2^28, the int cast never goes negative.
     */
    public final int toNotificationId(String url) {
        long hash = hashBytes(url.getBytes()) & ~0L;
        return (int) hash;
    }

    /**
     * Clears remoteViews so later updates take the text branch. Tapping the notification
     * broadcasts to FileActionReceiver with the type, id and key. Using the id as the request code
     * keeps each download's PendingIntent separate, and FLAG_UPDATE_CURRENT refreshes the extras
     * when it is reused.
     */
    public final NotificationCompat.Builder buildDefaultNotification(Context context, int id, String contentTitle, String contentText, String downloadKey, int icon, int notificationType) {
        remoteViews = null;
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 224));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 171), notificationType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 159), id);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 217), downloadKey);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // On API 26 and above, a silent, minimum-importance channel named after the title is
        // created for each id, because the builder below posts to channel String.valueOf(id).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), contentTitle, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(contentText);
            //关闭震动
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            //震动
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * Like the default builder, but inflates notification_style as the content view and keeps it
     * in remoteViews for later progress and completion edits.
     */
    public final NotificationCompat.Builder buildCustomNotification(Context context, int id, String contentTitle, String contentText, String downloadKey, int icon, int notificationType) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.i5y, icon);
        remoteViews.setTextViewText(R.id.c4d, contentTitle);
        remoteViews.setTextViewText(R.id.w4y, contentText);
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 237));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 41), notificationType);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 170), id);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 139), downloadKey);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), contentTitle, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(contentText);
            //关闭震动
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            //震动
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * Folds in each byte four bits at a time. For "ab": 97 first, then 97*16+98 = 1650, with no
     * high bits set.
     */
    public long hashBytes(byte[] bytes) {
        long hash = 0L;
        int i = 0;
        int len = bytes.length;
        while (i < len) {
            hash = (hash << 4) + (bytes[i] & 0xff);
            // Shifting bits 28 and up right by 24 XORs them into the low bits, and XORing highBits
            // itself clears them, so hash always stays below 2^28.
            long highBits = hash & ~0xfffffffL;
            if (highBits != 0) {
                hash ^= highBits >> 24;
                hash ^= highBits;
            }
            i++;
        }
        return hash;
    }
}
