package app.util;

import android.content.Context;

/**
 * The app's cache directories. Only the member AssetLoader calls is here (written for the pay/analytics chain).
 * AssetLoader.deriveFileName reads this value as digits to name the packed asset archive; the original value is not
 * in the tree, so a stable 32-digit number made from the package name stands in (as long as the hex digest the name
 * is cut from; the archive it names is not in the build).
 */
public final class CacheDirs {
    private CacheDirs() {
    }

    public static String getTertiaryPath(Context context) {
        return String.format(java.util.Locale.ROOT, "%032d", context.getPackageName().hashCode() & 0x7fffffffL);
    }
}
