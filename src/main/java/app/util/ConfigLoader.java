package app.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Maps an asset path the code asks for to the path it is stored under in the package (AssetLoader reads the mapped
 * path when the direct one is missing). The build ships no asset map, so nothing is loaded and every path maps to itself.
 * Written for the pay/analytics chain (AssetLoader); its owner may add the map's source.
 */
public final class ConfigLoader {
    private static ConfigLoader instance;

    public final HashMap<String, String> paths = new HashMap<>();
    public boolean loaded;

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getValue(String path) {
        String mapped = paths.get(path);
        return mapped == null ? path : mapped;
    }
}
