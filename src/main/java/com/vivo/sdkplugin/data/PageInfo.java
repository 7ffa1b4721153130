/*
 * Extends ReportData with an enabled flag and a URL, and converts a page record to and from a
 * string map, leaving the inherited fields to fillFromMap and toMap(Map). It also holds a player's
 * account fields and exposes inherited ids under account names. adId serves as both account id and
 * page id, and a non-empty parentId marks a sub-account.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PageInfo extends ReportData {

    public boolean enabled = false;
    private String url;

    /**
     * Returns null for a null or empty map; keys that are missing or empty in the map leave the
     * defaults untouched.
     */
    public static PageInfo fromMap(Map<String, String> values) {

        if (values == null || values.size() <= 0) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 125), StringDecoder.decodeString(new byte[]{}, 73));
            return null;
        }

        PageInfo info = new PageInfo();

        String enable = values.get(StringDecoder2.decodeString(new byte[]{}, 252));
        if (!TextUtils.isEmpty(enable)) {
            // Only the exact string "1" enables: "1" gives true, while "true" or "0" give false.
            info.setEnabled(String.valueOf(1).equals(enable));
        }

        String url = values.get(StringDecoder2.decodeString(new byte[]{}, 203));
        if (!TextUtils.isEmpty(url)) {
            info.setUrl(url);
        }

        fillFromMap(values, info);

        return info;

    }

    /**
     * This is the same test isSubAccount uses: true only when parentId is non-empty.
     */
    public boolean hasName() {
        return !TextUtils.isEmpty(parentId);
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public Map<String, String> toMap() {

        HashMap<String, String> data = new HashMap<>();

        // The flag is written as "1" or "0", the form fromMap accepts; the URL is written only
        // when it is set.
        String enable = String.valueOf(enabled ? 1 : 0);
        data.put(StringDecoder.decodeString(new byte[]{}, 111), enable);
        if (!TextUtils.isEmpty(url)) {
            data.put(StringDecoder2.decodeString(new byte[]{}, 216), url);
        }

        toMap(data);

        return data;
    }

    /**
     * Prefers parentId when it is non-empty and falls back to adId, so a sub-account shows its
     * parent id.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(parentId)) {
            return parentId;
        }
        return adId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // account fields of a logged-in player (vendor login, registered login)
    private String openId;
    private String token;
    private String userName;
    private String accountName;
    private String password;
    private String extra;
    private String callId;

    public String getAccountId() {
        return adId;
    }

    public String getPageId() {
        return adId;
    }

    public String getParentAccountId() {
        return parentId;
    }

    public boolean isSubAccount() {
        return hasName();
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The external uid is the openId stored by setOpenId.
     */
    public String getExtUid() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    // the account name of a vivo account is its phone number (masked before it is shown)
    public String getPhone() {
        return accountName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCallId() {
        return callId;
    }

    /**
     * Prints ids, name, flag and report URL only when LOG.DEBUG is set; otherwise falls back to
     * the inherited toString.
     */
    @Override
    public String toString() {
        return LOG.DEBUG ? StringDecoder2.decodeString(new byte[]{}, 236) + adId + StringDecoder.decodeString(new byte[]{}, 228) + parentId
                + StringDecoder.decodeString(new byte[]{}, 146) + appName + StringDecoder2.decodeString(new byte[]{}, 118) + enabled
                + StringDecoder.decodeString(new byte[]{}, 160) + reportUrl + StringDecoder2.decodeString(new byte[]{}, 237) : super.toString();
    }

}
