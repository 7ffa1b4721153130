/*
 * Reads the advertised app's details, such as name, package, size, score, developer and deep link,
 * from its JSON element, one key per getter.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The advertised app: name, package, download URL, size, score, developer.
 */
public class AdAppInfo extends JsonModel {

    public AdAppInfo(JSONObject json) {
        super(json);
    }

    public String getName() {
        return str("name");
    }

    /**
     * getTitle and getAppName both return the same "name" value as getName, so changing the key
     * there changes all three.
     */
    public String getTitle() {
        return getName();
    }

    public String getAppName() {
        return getName();
    }

    public String getSubtitle() {
        return str("subtitle");
    }

    public String getIconUrl() {
        return str("iconUrl");
    }

    public String getDownloadUrl() {
        return str("downloadUrl");
    }

    /**
     * The package name is read from the key "appPackage", not "packageName".
     */
    public String getPackageName() {
        return str("appPackage");
    }

    public long getSize() {
        return lng("size");
    }

    /**
     * getFileSize and getAppSize are other names for getSize and return the same "size" value.
     */
    public long getFileSize() {
        return getSize();
    }

    public long getAppSize() {
        return getSize();
    }

    public float getScore() {
        return flt("score");
    }

    /**
     * The download count is kept as text, so it is shown as the server formats it and never
     * summed.
     */
    public String getDownloadCount() {
        return str("downloadCount");
    }

    public String getVersionName() {
        return str("versionName");
    }

    public String getDeveloper() {
        return str("developer");
    }

    public String getDeveloperName() {
        return getDeveloper();
    }

    public String getCategory() {
        return str("category");
    }

    public String getDescription() {
        return str("description");
    }

    /**
     * The permission text is read from the key "permission".
     */
    public String getPermissionDesc() {
        return str("permission");
    }

    public String getDeepLink() {
        return str("deepLink");
    }

    public int getInstallType() {
        return num("installType");
    }

    public int getBlurMode() {
        return num("blurMode");
    }

    public String getAppointmentPackage() {
        return str("appointmentPackage");
    }
}
