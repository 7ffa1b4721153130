package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Hears a native ad load ({@link com.vivo.mobilead.nativead.VivoNativeAd}) and the show, clicks and close of the ads it
 * delivered.
 */
public interface NativeAdListener {

    void onADLoaded(List<NativeResponse> list);

    void onNoAD(AdError adError);

    void onClick(NativeResponse nativeResponse);

    void onAdShow(NativeResponse nativeResponse);

    void onAdClose();
}
