package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdInfo;

/**
 * Result of a click-URL lookup.
 */
public interface ResponseListener {

    void onSuccess(AdInfo adInfo);

    void onFailure(int code, String message);
}
