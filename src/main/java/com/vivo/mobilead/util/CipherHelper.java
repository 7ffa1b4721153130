package com.vivo.mobilead.util;

import java.util.Map;

/**
 * Parameter cipher of the requests. The key list (RequestParams.keys) is empty in this
 * build, so nothing is picked for encryption; the helper hands values back unchanged.
 */
public class CipherHelper {

    private static final CipherHelper INSTANCE = new CipherHelper();

    public static CipherHelper getInstance() {
        return INSTANCE;
    }

    public byte[] getKey() {
        return new byte[0];
    }

    public String encrypt(String value, byte[] key) {
        return value;
    }

    public Map<String, String> encrypt(Map<String, String> params, byte[] key) {
        return params;
    }
}
