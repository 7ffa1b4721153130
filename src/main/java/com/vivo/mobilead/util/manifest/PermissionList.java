/*
 * Holds the permission names that ManifestChecker.checkPermissions requires, one check per entry.
 */
package com.vivo.mobilead.util.manifest;

public class PermissionList {
    public static final String[] permissions = {
    };
}
