/*
 * Looks up a resource by name, type and package, all decoded at runtime, and returns its pixel
 * size.
 */
package app.util;

import android.content.Context;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ResourceUtils {
    public static int getDimensionPixelSize(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder2.decodeBytes(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 59), StringDecoder.decodeString(new byte[]{}, 163));
        // getIdentifier returns 0 when nothing matches, so a missing resource yields 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
