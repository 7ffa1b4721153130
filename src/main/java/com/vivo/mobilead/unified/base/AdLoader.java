/*
 * Runs one ad request off the main thread and turns its outcome into a single Callback call on the
 * main thread. The AdListener built for each request is the only way back. Ads go to onLoaded. A
 * null or empty list becomes onFailed with code 40218. A reported failure keeps its code and
 * message. An exception while sending becomes code 40216. Callers such as VivoNativeAd can
 * therefore touch views inside their callbacks.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.net.AdListener;
import com.vivo.mobilead.net.AdRequestTask;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Sends one ad request for a public ad class off the main thread and hands the answer
 * (ads, or the failure when the request fails or brings none) back on the main thread.
 */
public class AdLoader {

    public interface Callback {
        void onLoaded(List<AdModel> ads);

        void onFailed(VivoAdError error);
    }

    public static void load(final AdParams params, final int positionType, final Callback callback) {
        ThreadManager.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Each load gets a fresh UUID, which is passed into the request as its id.
                String requestId = UUID.randomUUID().toString();
                final AdListener listener = new AdListener() {
                    @Override
                    public void onSuccess(final List<AdModel> ads) {
                        ThreadManager.runOnMain(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Null and empty both count as no ad, so onLoaded never receives
                                // an empty list.
                                if (ads == null || ads.isEmpty()) {
                                    callback.onFailed(new VivoAdError(40218, "no ad"));
                                } else {
                                    callback.onLoaded(ads);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        ThreadManager.runOnMain(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                callback.onFailed(new VivoAdError(code, message));
                            }
                        });
                    }
                };
                try {
                    new AdRequestTask(params.getPositionId(), SdkManager.getInstance().getMediaId(), positionType, 0, 1, 1,
                            positionType, "", null, new HashMap<String, String>(), listener, 0, -1, requestId, "", 0, 0).call();
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null" instead of failing,
                    // and this failure still goes through runOnMain like one reported by the
                    // request.
                    listener.onFailure(40216, String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
