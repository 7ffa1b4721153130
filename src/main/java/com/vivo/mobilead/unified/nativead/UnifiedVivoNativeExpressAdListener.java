package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Hears an express ad: ready with its view, or failed; then shown, clicked and closed. */
public interface UnifiedVivoNativeExpressAdListener {

    void onAdReady(VivoNativeExpressView view);

    void onAdFailed(VivoAdError error);

    void onAdShow(VivoNativeExpressView view);

    void onAdClick(VivoNativeExpressView view);

    void onAdClose(VivoNativeExpressView view);
}
