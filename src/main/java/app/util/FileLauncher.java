/*
 * Starts another app's activity to open a file, using an intent action and MIME type taken from
 * decoded strings. On API 24 (N) and later, the file is shared through FileProvider, with an
 * authority made of the package name plus a decoded suffix and a read grant. Earlier versions pass
 * a plain file Uri. A null file does nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class FileLauncher {

    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent;
            Uri data;
            String type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringDecoder.decodeString(new byte[]{}, 144));
                // setFlags replaces all flags, which is why NEW_TASK is added later with addFlags
                // rather than set here.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                data = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder2.decodeBytes(new byte[]{}, 181), file);
                type = StringDecoder.decodeString(new byte[]{}, 65);
            } else {
                intent = new Intent(StringDecoder.decodeString(new byte[]{}, 93));
                data = Uri.fromFile(file);
                type = StringDecoder.decodeString(new byte[]{}, 86);
            }
            intent.setDataAndType(data, type);
            // NEW_TASK lets this start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


}
