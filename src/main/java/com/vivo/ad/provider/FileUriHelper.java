package com.vivo.ad.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Gives a content:// URI for a downloaded file (the APK handed to the installer), through the app's FileProvider. */
public class FileUriHelper {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
