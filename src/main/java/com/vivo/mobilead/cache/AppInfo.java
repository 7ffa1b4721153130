/*
 * Collects an app's package name, version name, channel and extra text, then turns them into a
 * JSONObject through toJson. Channel and extra start as empty strings, while the two names start
 * as null. In org.json, putting a null value removes the key, so an unset name is left out of the
 * result. If building the object throws, the error is logged and toJson returns null, which
 * callers must handle.
 */
package com.vivo.mobilead.cache;

import com.vivo.mobilead.util.LogUtil;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

public class AppInfo {
    private String packageName;
    private String versionName;
    private String channel = "";
    private String extra = "";

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null packageName or versionName leaves that key absent rather than storing a JSON
            // null.
            jsonObject.put(StringDecoder2.decodeString(new byte[]{}, 157), packageName);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 109), versionName);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 238), channel);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 176), extra);
            return jsonObject;
        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 55), StringDecoder2.decodeString(new byte[]{}, 61) + e);
        }
        // Reached only after an exception.
        return null;
    }
}
