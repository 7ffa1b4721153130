package app.util;

import android.content.Context;

/**
 * The app's cache directories. Only the member AssetLoader calls is here (written for the pay/analytics chain;
 * AssetLoader.deriveFileName reads digits from this value, so its owner should check what the original returned).
 */
public final class CacheDirs {
    private CacheDirs() {
    }

    public static String getTertiaryPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
