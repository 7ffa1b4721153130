/*
 * Opens vendor or game-center pages in one of two ways: by starting an ACTION_VIEW intent for a
 * URI with the params appended, or by sending a JumpCommand through CommandClient. The
 * client-activity and game-center methods both take the URI path.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

// Opens pages of the vendor app (or the game center) by URI, or by a jump command over the connection.
public class JumpUtils {
    /**
     * Returns false instead of throwing when the activity or URI is null, or when starting the
     * intent throws, for example because no app handles the URI.
     */
    public static boolean jumpTo(Activity activity, String uri, String callingPackage, Map<String, String> params) {
        if (activity == null || uri == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(uri, params)));
            intent.putExtra("callingPackage", callingPackage);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            LOG.e("JumpUtils", "cannot open " + uri, e);
            return false;
        }
    }

    public static void jumpTo(Activity activity, int jumpType, String callingPackage, Map<String, String> params) {
        // Returns nothing: CommandClient sends, hands on or drops the command, so the caller
        // cannot tell whether the page opened.
        CommandClient.getInstance().sendCommandToServer(callingPackage, new JumpCommand(activity, jumpType, params));
    }

    public static boolean jumpToClientActivity(Activity activity, String url, String callingPackage, Map<String, String> params) {
        return jumpTo(activity, url, callingPackage, params);
    }

    public static boolean jumpToGameCenter(Activity activity, String uri, String callingPackage, Map<String, String> params) {
        return jumpTo(activity, uri, callingPackage, params);
    }
}
