package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/**
 * Result of a preload.
 */
public interface ResultListener {

    void onSuccess();

    void onFailed(AdError error);
}
