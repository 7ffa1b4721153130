/*
 * Looks up resource ids by name at run time through Resources.getIdentifier, always in the calling
 * context's own package. Each method passes a different decoded resource type string.
 * getIdentifier returns 0 when no resource matches, so callers must check the result before using
 * it.
 */
package app.floatmenu;

import android.content.Context;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ResourceIds {
    public static int getColorId(Context context, String ids) {
        // Resolving by name finds resources without a compiled R constant, but resources in other
        // packages can never be reached, because the package name comes from context.
        return context.getResources().getIdentifier(ids, StringDecoder.decode(new byte[]{}, 116), context.getPackageName());
    }


    public static int getStyleId(Context context, String id) {
        return context.getResources().getIdentifier(id, StringDecoder2.decode(new byte[]{}, 45), context.getPackageName());
    }

    public static int getId(Context context, String id) {
        return context.getResources().getIdentifier(id, StringDecoder2.decode(new byte[]{}, 104), context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawable) {
        return context.getResources().getIdentifier(drawable, StringDecoder2.decode(new byte[]{}, 203), context.getPackageName());
    }

    public static int getLayoutId(Context context, String layout) {
        return context.getResources().getIdentifier(layout, StringDecoder2.decode(new byte[]{}, 26), context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, StringDecoder.decode(new byte[]{}, 93), context.getPackageName());
    }

    public static int getRawId(Context context, String name) {
        return context.getResources().getIdentifier(name, StringDecoder.decode(new byte[]{}, 75), context.getPackageName());
    }


}
