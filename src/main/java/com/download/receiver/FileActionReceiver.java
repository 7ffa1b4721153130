package com.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.notification.NotificationHelper;
import app.util.FileLauncher;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Receives a tap on a download notification ({@link NotificationHelper} sends the default and the custom layout's
 * action with their own extra names): once the download is complete, removes the notification and opens the file.
 */
public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id;
        String downloadKey;
        if (StringDecoder2.decode(new byte[]{}, 237).equals(intent.getAction())) {
            id = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 170), 0);
            downloadKey = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 139));
        } else {
            id = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 159), 0);
            downloadKey = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 217));
        }
        NotificationHelper notifications = NotificationHelper.getInstance(context);
        File file = notifications.getFile(downloadKey);
        if (file != null) {
            notifications.cancelNotification(id);
            FileLauncher.openFile(context, file);
        }
    }
}
