package com.vivo.mobilead.util;

/**
 * Click reporting state: the position type of the last request and the report type sent
 * with each request.
 */
public class ClickReporter {

    private static volatile int positionType;
    private static volatile int reportType = 1;

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static void setPositionType(int type) {
        positionType = type;
    }

    public static int getPositionType() {
        return positionType;
    }

    public static int getReportType() {
        return reportType;
    }
}
