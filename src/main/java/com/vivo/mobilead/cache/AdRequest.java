/*
 * Holds one ad request as a plain mutable record: its url, token, creation time, state, error
 * code, row id, and the ad details filled in after loading. A new request starts with the current
 * time, state 1, error code 0 and id -1. The six-argument constructor instead restores all of
 * these from stored values. parseLabel derives a short label from the url and caches it in the
 * label field. The static appendParams builds a request url from a parameter map. Nothing here is
 * synchronized, so an instance shared between threads needs outside locking.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdController;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.LogUtil;

import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.util.AppLog2;

import org.json.JSONObject;

public class AdRequest {
    /**
     * -1 until a real id is set through setId, which the first constructor relies on.
     */
    private long id;
    private String url;
    private String token;
    private long createTime;
    private int state;
    private int errorCode;
    private String ext;
    private String title;
    private String adId;
    private String source;
    private String desc;
    private String extra;
    private AdModel model;
    /**
     * Starts true and is read through isValid.
     */
    private boolean valid = true;
    private int position;
    private int retryCount;
    private String label;
    /**
     * Starts at 0; it is changed only through setLoadCount and does not count anything by itself.
     */
    private int loadCount = 0;

    public AdRequest(String url, String token) {
        this.url = url;
        this.token = token;
        // The creation time is taken when the object is built, not when the request is sent.
        this.createTime = System.currentTimeMillis();
        this.state = 1;
        this.errorCode = 0;
        this.id = -1;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    // Takes up to three characters following the marker in the url
    public String parseLabel() {
        // When the url is empty or lacks the marker, label keeps its earlier value, which is null
        // on a fresh object.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decodeString(new byte[]{}, 225))) {
            // The start index is the marker's position plus 6, meant to step past the marker.
            int index = url.indexOf(StringDecoder2.decodeString(new byte[]{}, 70)) + 6;
            // Example: with a url of length 12 and the marker at 4, index is 10. Since 13 > 11,
            // substring(10) returns just the last two characters. With a longer url, the exact
            // three characters at 10 to 12 are taken.
            if (index + 3 > url.length() - 1) {
                label = url.substring(index);
            } else {
                label = url.substring(index, index + 3);
            }
            LogUtil.debug(StringDecoder2.decodeString(new byte[]{}, 146), StringDecoder2.decodeString(new byte[]{}, 194) + label);
        }
        return label;
    }

    /**
     * Restores a stored request exactly as given, with no defaults applied.
     */
    public AdRequest(String url, String token, long createTime, int state, int errorCode, long id) {
        this.url = url;
        this.token = token;
        this.createTime = createTime;
        this.state = state;
        this.errorCode = errorCode;
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExt() {
        return ext;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public int getState() {
        return state;
    }

    public AdModel getModel() {
        return model;
    }

    public String getAdId() {
        return adId;
    }

    public String getSource() {
        return source;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getId() {
        return id;
    }

    public String getDesc() {
        // Never returns null; an unset or empty desc comes back as the empty string.
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        // Null fields show up as the text "null" in the result.
        return StringDecoder.decodeString(new byte[]{}, 160) + id + StringDecoder2.decodeString(new byte[]{}, 134) + url + StringDecoder.decodeString(new byte[]{}, 7) +
                createTime + StringDecoder2.decodeString(new byte[]{}, 236) + state + StringDecoder2.decodeString(new byte[]{}, 211) + errorCode + StringDecoder2.decodeString(new byte[]{}, 204)
                + token + StringDecoder2.decodeString(new byte[]{}, 82) + adId + StringDecoder2.decodeString(new byte[]{}, 55) + title + StringDecoder.decodeString(new byte[]{}, 17)
                + source + StringDecoder.decodeString(new byte[]{}, 219) + retryCount + StringDecoder2.decodeString(new byte[]{}, 138) + loadCount + StringDecoder.decodeString(new byte[]{}, 184)
                + label + StringDecoder.decodeString(new byte[]{}, 74) + desc + StringDecoder2.decodeString(new byte[]{}, 113);
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setModel(AdModel model) {
        this.model = model;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public static String appendParams(String url, Map<String, String> params) {
        // A null map returns the url unchanged.
        if (null == params) {
            return url;
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Entries with a null or empty value are skipped, and the rest are appended in the
            // map's own iteration order.
            if (!TextUtils.isEmpty(value)) {
                url = AdController.appendParam(url, key, value);
            }
        }

        // The logged JSON holds every entry of the map, including the empty ones that were left
        // out of the url.
        JSONObject jsonObject = new JSONObject(params);
        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 11), jsonObject.toString());
        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 130), url);
        return url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
