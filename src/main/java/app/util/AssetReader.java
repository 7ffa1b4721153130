/*
 * Reads a text asset bundled with the app into a String, after confirming that the asset exists by
 * listing its parent asset directory. readAsset calls assetExists first, then opens the asset,
 * reads all of its bytes and decodes them. A missing asset or an IOException yields an empty
 * string instead of an exception.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.singleton.SingletonFactory;
import com.vivo.mobilead.net.HttpUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetReader extends SingletonFactory {
    public static String readAsset(String path, Context context) {
        String content = "";
        if (assetExists(path, context)) {
            try {
                InputStream stream = context.getAssets().open(path);
                byte[] buffer = HttpUtils.readAllBytes(stream);
                stream.close();
                // From KitKat on, the bytes are decoded as UTF-8; on older releases the charset is
                // looked up by a name the decoder produces.
                content = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new String(buffer, StandardCharsets.UTF_8) : new String(buffer, Charset.forName(StringDecoder2.decode(new byte[]{}, 24)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public static boolean assetExists(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        AssetManager assets = context.getAssets();
        try {
            String dir = "";
            // Only a marker found after index 0 splits the path; when the marker is absent or
            // leading, dir stays empty and the whole path is matched against the root listing.
            if (path.lastIndexOf(StringDecoder2.decode(new byte[]{}, 11)) > 0) {
                dir = path.substring(0, path.lastIndexOf(StringDecoder.decodeString(new byte[]{}, 208)));
                path = path.substring(path.lastIndexOf(StringDecoder2.decode(new byte[]{}, 17)) + 1, path.length());
            }
            // list gives the names directly under dir, so the match below is exact name equality.
            String[] list = assets.list(dir);
            if (list != null) {
                for (String fileName : list) {
                    if (fileName.equals(path)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
