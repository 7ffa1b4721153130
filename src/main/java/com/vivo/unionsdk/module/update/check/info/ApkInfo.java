package com.vivo.unionsdk.module.update.check.info;

import com.vivo.unionsdk.request.DataResponse;

// The update server's answer on the newest plugin APK.
public class ApkInfo extends DataResponse {
    public boolean enabled;
    public String packageName;
    public int versionCode;
    public String url;
    public String md5;
}
