/*
 * Holds one signing request: the app id and agreement number are fixed at construction, and the
 * uid is set later. toMapParams turns it into the string map sent on, and check reports whether
 * the two required ids are present.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

// A request to sign a withholding agreement (cpAgreementNo) for the player.
public class SignPayInfo {
    private final String appId;
    private final String cpAgreementNo;
    private String uid;

    public SignPayInfo(String appId, String cpAgreementNo) {
        this.appId = appId;
        this.cpAgreementNo = cpAgreementNo;
    }

    // Both the app id and the agreement number are needed.
    public boolean check() {
        // TextUtils.isEmpty treats null and "" alike, so either id being null or "" makes this
        // false.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The uid key is omitted while uid is null; appId and cpAgreementNo are always written, even
     * when null.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cpAgreementNo", cpAgreementNo);
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }

    @Override
    public String toString() {
        // Prints the HashMap form, e.g. SignPayInfo{appId=123, cpAgreementNo=X9}; key order is not
        // fixed.
        return "SignPayInfo" + toMapParams();
    }
}
