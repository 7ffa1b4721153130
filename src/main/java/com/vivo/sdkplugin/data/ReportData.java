/*
 * Holds the fields of an ad page or app report and moves them to and from a string map. toMap
 * writes only non-empty fields under decoded keys, and fillFromMap copies back only non-empty
 * values, so existing data is never cleared by missing entries. imageUrls is stored as one joined
 * string and split again on read. A non-empty parentId links the record to a parent record fetched
 * through Registry, and the resolved getters read the parent's values.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ReportData {

    /**
     * Public fields, so callers may also bypass the setters.
     */
    public String pageUrl;
    public String title;
    public String downloadUrl;
    public String iconUrl;
    public ArrayList<String> imageUrls;
    public String appName;
    public String packageName;
    public String versionName;
    public String landingUrl;
    public String sourceUrl;
    public String reportUrl;
    public String adId;
    public String parentId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Ignores null or empty input, so a URL already stored is kept.
     */
    public void setIconUrl(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl))
            return;
        this.iconUrl = iconUrl;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen here.
     */
    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }


    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPageUrl() {
        return pageUrl;
    }


    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Adds entries to a map the caller owns, which must be non-null. Existing keys are
     * overwritten, and keys for empty fields are left as they are.
     */
    public void toMap(Map<String, String> map) {
        if (!TextUtils.isEmpty(adId)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 89), adId);
        }
        if (!TextUtils.isEmpty(parentId)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 140), parentId);
        }
        if (!TextUtils.isEmpty(packageName)) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 16), packageName);
        }
        if (!TextUtils.isEmpty(appName)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 216), appName);
        }
        if (!TextUtils.isEmpty(title)) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 113), title);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 14), iconUrl);
        }
        if (!TextUtils.isEmpty(versionName)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 42), versionName);
        }
        if (!TextUtils.isEmpty(sourceUrl)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 163), sourceUrl);
        }
        if (!TextUtils.isEmpty(reportUrl)) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 80), reportUrl);
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 204), downloadUrl);
        }
        if (!TextUtils.isEmpty(landingUrl)) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 210), landingUrl);
        }
        // Null for a null or empty list and "" when every item is empty. Both cases leave the key
        // unset.
        String poolStr = joinList(imageUrls);
        if (!TextUtils.isEmpty(poolStr)) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 130), poolStr);
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 115), pageUrl);
        }
    }

    /**
     * Does nothing for a null or empty map. Otherwise data must be non-null, and only the fields
     * whose entries are non-empty are changed.
     */
    public static void fillFromMap(Map<String, String> map, ReportData data) {
        if (map != null && map.size() > 0) {
            String adId = map.get(StringDecoder2.decodeString(new byte[]{}, 117));
            if (!TextUtils.isEmpty(adId)) {
                data.setAdId(adId);
            }
            String parentId = map.get(StringDecoder2.decodeString(new byte[]{}, 92));
            if (!TextUtils.isEmpty(parentId)) {
                data.setParentId(parentId);
            }
            String packageName = map.get(StringDecoder.decodeString(new byte[]{}, 49));
            if (!TextUtils.isEmpty(packageName)) {
                data.setPackageName(packageName);
            }
            String appName = map.get(StringDecoder.decodeString(new byte[]{}, 77));
            if (!TextUtils.isEmpty(appName)) {
                data.setAppName(appName);
            }
            String title = map.get(StringDecoder2.decodeString(new byte[]{}, 117));
            if (!TextUtils.isEmpty(title)) {
                data.setTitle(title);
            }
            // Passed through setIconUrl, which ignores empty values anyway.
            String icon = map.get(StringDecoder2.decodeString(new byte[]{}, 41));
            if (!TextUtils.isEmpty(icon)) {
                data.setIconUrl(icon);
            }
            String version = map.get(StringDecoder.decodeString(new byte[]{}, 100));
            if (!TextUtils.isEmpty(version)) {
                data.setVersionName(version);
            }
            String source = map.get(StringDecoder2.decodeString(new byte[]{}, 246));
            if (!TextUtils.isEmpty(source)) {
                data.setSourceUrl(source);
            }
            String report = map.get(StringDecoder.decodeString(new byte[]{}, 125));
            if (!TextUtils.isEmpty(report)) {
                data.setReportUrl(report);
            }
            String download = map.get(StringDecoder.decodeString(new byte[]{}, 210));
            if (!TextUtils.isEmpty(download)) {
                data.setDownloadUrl(download);
            }
            String landing = map.get(StringDecoder.decodeString(new byte[]{}, 129));
            if (!TextUtils.isEmpty(landing)) {
                data.setLandingUrl(landing);
            }
            String images = map.get(StringDecoder.decodeString(new byte[]{}, 178));
            if (!TextUtils.isEmpty(images)) {
                // Only a list with at least one non-empty item replaces imageUrls.
                ArrayList<String> list = splitToList(images);
                if (list != null && list.size() > 0) {
                    data.setImageUrls(list);
                }
            }
            String pageUrl = map.get(StringDecoder.decodeString(new byte[]{}, 76));
            if (!TextUtils.isEmpty(pageUrl)) {
                data.setPageUrl(pageUrl);
            }
        }
    }

    /**
     * Appends the separator after each non-empty item, including the last. For example, two items
     * give "a" + sep + "b" + sep.
     */
    private static String joinList(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String item : list) {
                if (TextUtils.isEmpty(item)) continue;
                builder.append(item);
                builder.append(StringDecoder2.decodeString(new byte[]{}, 154));
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Returns null for empty input. The decoded separator is used by String.split as a regular
     * expression, and empty pieces, such as the one after a trailing separator, are dropped.
     */
    private static ArrayList<String> splitToList(String str) {
        if (TextUtils.isEmpty(str)) return null;
        ArrayList<String> list = new ArrayList<>();
        String[] arr = str.split(StringDecoder.decodeString(new byte[]{}, 17));
        if (arr != null && arr.length > 0) {
            for (String item : arr) {
                if (TextUtils.isEmpty(item)) continue;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Prefers a non-empty title from the parent record. Falls back to this record's own title when
     * there is no parentId, the parent is not found, or the parent's title is empty.
     */
    public String getResolvedTitle() {
        if (!TextUtils.isEmpty(parentId)) {
            ReportData parent = Registry.getInstance().getPage(parentId);
            if (parent != null) {
                String pTitle = parent.getTitle();
                if (!TextUtils.isEmpty(pTitle)) return pTitle;
            }
        }
        return title;
    }

    /**
     * Unlike the title, this follows the parent chain recursively and returns the top-most version
     * found, even if it is null or empty. Only a missing parent falls back to this record's own
     * versionName.
     */
    public String getResolvedVersionName() {
        if (!TextUtils.isEmpty(parentId)) {
            ReportData parent = Registry.getInstance().getPage(parentId);
            if (parent != null) {
                return parent.getResolvedVersionName();
            }
        }
        return versionName;
    }
}
