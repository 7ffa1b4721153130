/*
 * Setter-only holder of the device id as each store returned it, one field per store plus an id
 * taken from whichever store holds one. Values are kept as given, null included, and none is read
 * back here.
 */
package com.vivo.mobilead.antifraud.identity;

/** The device id as read from each id store (see DeviceIdManager2.fillInfo). */
public final class DeviceIdInfo {
    private String hashedPrefsId;
    private String fileId;
    private String settingsId;
    private String externalFileId;
    private String packagePrefsId;
    private String pathFileId;
    private String anyId;

    public void setHashedPrefsId(String hashedPrefsId) {
        this.hashedPrefsId = hashedPrefsId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setSettingsId(String settingsId) {
        this.settingsId = settingsId;
    }

    public void setExternalFileId(String externalFileId) {
        this.externalFileId = externalFileId;
    }

    public void setPackagePrefsId(String packagePrefsId) {
        this.packagePrefsId = packagePrefsId;
    }

    public void setPathFileId(String pathFileId) {
        this.pathFileId = pathFileId;
    }

    public void setAnyId(String anyId) {
        this.anyId = anyId;
    }
}
