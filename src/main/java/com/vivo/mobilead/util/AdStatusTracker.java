package com.vivo.mobilead.util;

import android.util.SparseArray;

/**
 * The last load status per ad position type, sent with the next request.
 */
public class AdStatusTracker {

    private static final AdStatusTracker INSTANCE = new AdStatusTracker();
    private final SparseArray<String> statuses = new SparseArray<>();

    public static AdStatusTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void setStatus(int positionType, String status) {
        statuses.put(positionType, status);
    }

    public synchronized String getStatus(int positionType) {
        String status = statuses.get(positionType);
        return status == null ? "" : status;
    }
}
