package com.vivo.mobilead.antifraud.cellinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;

/** Whether the cell location is out of reach (no context or no location permission), so waiting for it is pointless. */
public final class CellInfoChecker {
    private CellInfoChecker() {
    }

    public static boolean isBlocked() {
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            return true;
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }
}
