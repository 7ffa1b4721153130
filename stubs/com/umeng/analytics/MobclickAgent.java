// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (Umeng's own repository, not Maven Central):
// prints each event it is given; Umeng's report server is absent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        System.out.println("Umeng: onEvent " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        System.out.println("Umeng: onEventObject " + eventId + " " + params);
    }
}
