/*
 * Gets an ad's big image ready and records its pixel size in the ad's parameter map.
 * prepareAdImage turns the controller into an entry through AdManager. When the entry has image
 * URLs, ImageCache fetches the first one and the callback stores the bitmap and writes its width
 * and height. An entry that already has a bitmap gets its size written at once, and an entry with
 * nothing to show reports an event.
 */
package app.ad.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.imagecache.ImageCache.Callback2;
import app.imagecache.ImageCache;
import app.util.AppLog2;
import ad.nativebridge.AdController;
import ad.nativebridge.AdManager;
import ad.sdk.core.banner.AdConstants;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdImageLoader {
    public static void prepareAdImage(final AdController adInfo) {
        // A null controller is ignored without any report.
        if (adInfo != null) {
            AdConstants ad = AdManager.getInstance().createEntry(adInfo);
            if (ad == null) {
                // No entry could be built, so an error goes to the controller and nothing further
                // runs.
                adInfo.reportError(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decodeString(new byte[]{}, 53), "", "");
                return;
            }
            // An image list takes precedence: a fetch starts even when a big bitmap is already
            // set, and onSuccess then keeps that existing bitmap.
            if (ad.getImageList() != null && ad.getImageList().size() > 0) {
                String imageUrl = ad.getImageList().get(0);
                // The fetch is asynchronous, so prepareAdImage returns before either callback runs
                // and the size keys are filled in later.
                ImageCache.getInstance().fetchImage(AdManager.getInstance().getApplication(), imageUrl, new Callback2() {

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Only the first loaded bitmap is kept as the big image
                        if (bitmap != null && ad.getBigBitmap() == null) {
                            ad.setBigBitmap(bitmap);
                            AdController adParam = ad.getADParam();
                            if (adParam != null) {
                                HashMap<String, String> params = adParam.getParams();
                                if (params != null) {
                                    // Sizes are stored as decimal strings, so a 720 by 1280 bitmap
                                    // puts "720" and "1280" into the map.
                                    String width = String.valueOf(bitmap.getWidth());
                                    params.put(StringDecoder2.decode(new byte[]{}, 134), width);
                                    String height = String.valueOf(bitmap.getHeight());
                                    params.put(StringDecoder.decodeString(new byte[]{}, 241), height);
                                    String idMessage = StringDecoder2.decode(new byte[]{}, 62) + adInfo.getAdId() + StringDecoder2.decode(new byte[]{}, 28) + adInfo.getCodeId();
                                    AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 249), idMessage);
                                    String sizeMessage = StringDecoder.decodeString(new byte[]{}, 91) + bitmap.getWidth() + StringDecoder.decodeString(new byte[]{}, 215) + bitmap.getHeight();
                                    AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 212), sizeMessage);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String url, String reason) {
                        // The entry keeps no bitmap on failure, so a later call with the same
                        // image list fetches again.
                        String message = StringDecoder2.decode(new byte[]{}, 250) + url + StringDecoder.decodeString(new byte[]{}, 212) + reason;
                        adInfo.reportEvent(StringDecoder2.decode(new byte[]{}, 32), message, "", "");
                    }
                });
            } else if (ad.getBigBitmap() != null) {
                // With no image list but a bitmap already present, its size is written straight
                // away without fetching.
                AdController adParam = ad.getADParam();
                if (adParam != null) {
                    HashMap<String, String> params = adParam.getParams();
                    if (params != null) {
                        String width = String.valueOf(ad.getBigBitmap().getWidth());
                        params.put(StringDecoder.decodeString(new byte[]{}, 122), width);
                        String height = String.valueOf(ad.getBigBitmap().getHeight());
                        params.put(StringDecoder2.decode(new byte[]{}, 102), height);
                    }
                }
            } else if (TextUtils.isEmpty(ad.getIconUrl()) && ad.getMediaView() == null && !TextUtils.equals(ad.getRenderType(), StringDecoder2.decode(new byte[]{}, 202))) {
                // Reached only with no image list, no big bitmap, no icon URL, no media view and a
                // render type other than the decoded value, so nothing can be shown; this is
                // reported as an event, not an error.
                adInfo.reportEvent(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 38), "", "");
            }
        }
    }
}
