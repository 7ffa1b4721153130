package com.vivo.mobilead.net;

import com.vivo.ad.model.AdModel;

import java.util.List;

/**
 * Result of an ad list request.
 */
public interface AdListener {

    void onSuccess(List<AdModel> ads);

    void onFailure(int code, String message);
}
