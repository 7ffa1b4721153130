/*
 * Shows a single download progress notification through a lazily created singleton. init must run
 * first to store the context and notification manager; until then showProgress returns at once. On
 * first use showProgress creates the channel and builder. On every call it reposts notification id
 * 11 with the percent rounded down and the last loaded icon bitmap. The tag field ties the
 * notification to one download: calls with another tag are ignored until cancel removes the
 * notification and clears the tag.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.ex.mmmsj.vivo.R;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.util.ImageUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class DownloadNotifier {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile DownloadNotifier instance;

    private NotificationManager notificationManager;
    private NotificationChannel channel;

    private Context context;
    private Notification.Builder builder;

    private String iconUrl;
    private Bitmap largeIcon;
    /**
     * Empty means no download owns the notification; the next showProgress call claims it by
     * storing its own tag.
     */
    private String tag = "";

    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                // Checked again under the lock so two racing threads still create only one
                // instance.
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    private DownloadNotifier() {

    }

    public void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 172));
        this.context = context;
    }

    public void showProgress(float percent, String icon, String tag) {
        if (notificationManager == null || context == null) {
            return;
        }
        // While a tag is held, progress from any other tag is dropped; for example, with "a" held,
        // a call with "b" returns without posting.
        if (!TextUtils.isEmpty(this.tag) && !this.tag.equals(tag)) {
            return;
        }
        this.tag = tag;
        // 显示进度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel == null) {
            // Created once and kept in the field, so later calls skip it; lights, vibration and
            // sound are turned off so frequent updates stay silent.
            channel = new NotificationChannel(StringDecoder2.decodeString(new byte[]{}, 170), StringDecoder2.decodeString(new byte[]{}, 133), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(StringDecoder.decodeString(new byte[]{}, 210));
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);

            notificationManager.createNotificationChannel(channel);
        }
        if (builder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, StringDecoder.decodeString(new byte[]{}, 76));
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }
        // The bitmap is reloaded only when a non-empty, different icon URL arrives; an empty icon
        // keeps the previous URL.
        if (!TextUtils.isEmpty(icon) && !icon.equals(iconUrl)) {
            iconUrl = icon;
            largeIcon = DiskCache.getInstance().getBitmap(iconUrl);
        }
        // With no bitmap held, the disk cache is tried again, then ImageUtils.loadBitmap with a
        // fixed name, and the result becomes the large icon.
        if (largeIcon == null) {
            largeIcon = DiskCache.getInstance().getBitmap(iconUrl);
            if (largeIcon == null) {
                largeIcon = ImageUtils.loadBitmap(context, StringDecoder.decodeString(new byte[]{}, 0));
            }
            builder.setLargeIcon(largeIcon);
        }
        if (builder != null && notificationManager != null) {
            // The cast truncates, so 42.9 shows as 42, and the bar's maximum is 100.
            builder.setContentTitle(StringDecoder2.decodeString(new byte[]{}, 117) + (int) percent + StringDecoder2.decodeString(new byte[]{}, 28));
            builder.setProgress(100, (int) percent, false);
            // The fixed id 11 makes each update replace the previous one; cancel removes the same
            // id.
            notificationManager.notify(11, builder.build());
        }
    }

    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(11);
        }
        // Clearing the tag lets the next download claim the notification.
        tag = "";
    }
}
