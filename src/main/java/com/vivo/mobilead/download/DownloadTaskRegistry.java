package com.vivo.mobilead.download;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The packages whose app download is running; a package leaves it when its download ends or is reset. */
public class DownloadTaskRegistry {
    private static final DownloadTaskRegistry INSTANCE = new DownloadTaskRegistry();

    private final Set<String> tasks = ConcurrentHashMap.newKeySet();

    public static DownloadTaskRegistry getInstance() {
        return INSTANCE;
    }

    public void remove(String packageName) {
        if (packageName != null) {
            tasks.remove(packageName);
        }
    }
}
