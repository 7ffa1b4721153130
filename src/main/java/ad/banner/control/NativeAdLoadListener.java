/*
 * Receives the ad SDK's load and interaction callbacks for one ad request and turns the first
 * returned native response into a NativeAdData the controller can render. On load it copies title,
 * description, icon, button text and images into that data. It also chooses a render type from the
 * material mode and image count, wires a video view for video material, and attaches close and
 * register callbacks that reach back into the manager through this listener's fields. Data that
 * passes its checks is stored in the manager's data map under the controller's ad id. An empty
 * result or missing images is reported to the controller as an error instead. Show and click
 * events go to the controller, and the SDK's close event goes to the manager.
 */
package ad.banner.control;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ad.nativebridge.AdController;
import ad.nativebridge.AdManager;
import app.imagecache.ImageCache;
import app.net.report.SdkManager;
import app.util.AppLog2;
import ad.sdk.core.banner.NativeAdData;
import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class NativeAdLoadListener implements NativeAdListener {
    /**
     * Shared with CloseAdCallback and RegisterAdCallback, which reach the manager's maps and
     * registerView through this field.
     */
    public final NativeAdManager manager;
    /**
     * The controller for the one ad slot this listener serves; its ad id keys every map entry
     * touched from this listener.
     */
    public final AdController controller;

    public NativeAdLoadListener(NativeAdManager manager, AdController controller) {
        this.manager = manager;
        this.controller = controller;
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 155));
        // The impression is forwarded to the controller; the response itself is not inspected.
        controller.notifyShown();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        AppLog2.logDebugWithTrace(ByteStringDecoder.decodeString(new byte[]{}, 193), StringDecoder.decodeString(new byte[]{}, 80));
        controller.notifyClicked();
    }

    @Override
    public void onAdClose() {
        // The SDK's own close event only releases the manager's video, without removing map
        // entries as CloseAdCallback does.
        manager.closeMsg(controller);
    }


    @Override
    public void onADLoaded(List<NativeResponse> list) {

        NativeResponse response;
        // notifyReady is sent before the list is checked, so the controller hears of readiness
        // even when this load then ends in an error report.
        controller.notifyReady();

        // Only the first response is used; if the list holds three responses, the other two are
        // ignored.
        if (list != null && list.size() > 0) {
            response = list.get(0);
        } else {

            AppLog2.logInfo(ByteStringDecoder.decodeString(new byte[]{}, 201), StringDecoder.decodeString(new byte[]{}, 55));
            // A null or empty list ends the load here, before any NativeAdData is built or stored.
            controller.reportError(ByteStringDecoder.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 98), "", "");
            return;
        }

        // The data object is created before the material is validated; if a later check fails, it
        // is dropped without being stored.
        final NativeAdData adData = new NativeAdData(AdManager.getInstance().getApplication(), controller);

        // 加载广告标识图片
        if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
            // The ad mark image loads asynchronously, so the logo bitmap may arrive after
            // setAdData has run; on failure only a log entry is written and no logo is set.
            ImageCache.getInstance().loadImage(AdManager.getInstance().getApplication(), response.getAdMarkUrl(), new ImageCache.Callback2() {
                @Override
                public void onError(String url, String errorMsg) {

                    Log.e(StringDecoder.decodeString(new byte[]{}, 47), StringDecoder.decodeString(new byte[]{}, 57));

                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    adData.setLogoBitmap(bitmap);
                }
            });
        }

        String iconUrl = response.getIconUrl();
        // A null icon URL is skipped, but an empty string is still passed through.
        if (iconUrl != null) {
            adData.setIconUrl(iconUrl);
        }

        // The raw response is kept so that registerView can later cast getData back to a
        // NativeResponse and register the container with it.
        adData.setData(response);

        //获取标题
        adData.setTitle(response.getTitle());
        //获取推广理由
        adData.setDesc(response.getDesc());
        //获取按钮text
        int appStatus = response.getAPPStatus();
        // App status 0 and status 1 each pick their own decoded label; every other value,
        // negatives included, takes the default label.
        switch (appStatus) {
            case 0:
                adData.setButtonText(StringDecoder.decodeString(new byte[]{}, 231));
                break;
            case 1:
                adData.setButtonText(StringDecoder.decodeString(new byte[]{}, 188));
                break;
            default:
                adData.setButtonText(ByteStringDecoder.decodeString(new byte[]{}, 129));
                break;
        }

        // Installed before the material checks, so the close callback stays attached even if this
        // load ends in an error below.
        controller.setCloseListener(new CloseAdCallback(this));

        // A later bind request goes through RegisterAdCallback to manager.registerView with this
        // same adData.
        adData.setRegisterViewListener(new RegisterAdCallback(this, adData));
        //获取物料组
        switch (response.getMaterialMode()) {
            // Mode 1 needs at least one image URL; a null or empty list reports an error and
            // returns without storing the data.
            case 1: {
                if (response.getImgUrl() == null || response.getImgUrl().size() <= 0) {
                    controller.reportError(StringDecoder.decodeString(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 125));
                    return;
                }
                // The image count picks the render type: a list of three URLs takes the first
                // label, and exactly one URL takes the second.
                if (response.getImgUrl().size() > 1) {
                    adData.setRenderType(StringDecoder.decodeString(new byte[]{}, 37));
                } else if (response.getImgUrl().size() == 1) {
                    adData.setRenderType(StringDecoder.decodeString(new byte[]{}, 101));
                }
                adData.addImages(response.getImgUrl());
                AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 103), ByteStringDecoder.decodeString(new byte[]{}, 31) + controller.getAdId());
                controller.setAdData(adData);
                break;
            }
            // Mode 4 is video material; images are optional and are added only when the first URL
            // is non-null, while the render type is always set.
            case 4: {
                if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                    adData.addImages(response.getImgUrl());

                }
                adData.setRenderType(ByteStringDecoder.decodeString(new byte[]{}, 179));


                // The video view is built on the application context and stored as the media view;
                // registerView casts it back when the render type matches its video value.
                final NativeVideoView videoView = new NativeVideoView(SdkManager.getSharedInstance().getApplication());
                adData.setMediaView(videoView);
                // Each playback event is logged and, when the data has a media listener attached,
                // mapped onto that listener's callbacks; with no listener the events are only
                // logged.
                MediaListener adListener = new MediaListener() {
                    @Override
                    public void onVideoStart() {
                        AppLog2.logInfo(ByteStringDecoder.decodeString(new byte[]{}, 141), ByteStringDecoder.decodeString(new byte[]{}, 87));
                        if (adData.getMediaListener() != null) {
                            // A start is reported to the data's listener both as a load and as the
                            // start of play.
                            adData.getMediaListener().onVideoLoad();
                            adData.getMediaListener().onVideoAdStartPlay();
                        }
                        //开始播放
                    }

                    @Override
                    public void onVideoPause() {
                        AppLog2.logInfo(ByteStringDecoder.decodeString(new byte[]{}, 65), ByteStringDecoder.decodeString(new byte[]{}, 227));
                        //暂停播放
                        if (adData.getMediaListener() != null) {
                            adData.getMediaListener().onVideoAdPaused();
                        }

                    }

                    @Override
                    public void onVideoPlay() {
                        //恢复播放
                        AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 243), ByteStringDecoder.decodeString(new byte[]{}, 255));
                        if (adData.getMediaListener() != null) {
                            adData.getMediaListener().onVideoAdContinuePlay();

                        }
                    }

                    @Override
                    public void onVideoError(VivoAdError adError) {
                        //播放失败
                        AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 2), StringDecoder.decodeString(new byte[]{}, 122) + adError.getCode() + StringDecoder.decodeString(new byte[]{}, 184) + adError.getMsg());
                        if (adData.getMediaListener() != null) {
                            // The SDK error's code and message are passed on unchanged.
                            adData.getMediaListener().onVideoError(adError.getCode(), adError.getMsg());


                        }
                    }

                    @Override
                    public void onVideoCompletion() {
                        //播放完成
                        AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 128), StringDecoder.decodeString(new byte[]{}, 10));
                        if (adData.getMediaListener() != null) {
                            adData.getMediaListener().onVideoAdComplete();
                        }
                    }

                    // Cache completion is only logged and is not forwarded to the media listener.
                    @Override
                    public void onVideoCached() {
                        //广告资源预加载完成
                        AppLog2.logDebug(ByteStringDecoder.decodeString(new byte[]{}, 193), StringDecoder.decodeString(new byte[]{}, 88));
                    }
                };

                videoView.setMediaListener(adListener);

                AppLog2.logInfo(ByteStringDecoder.decodeString(new byte[]{}, 119), ByteStringDecoder.decodeString(new byte[]{}, 156) + controller.getAdId());
                controller.setAdData(adData);
                break;
            }
            default: {
                // Any other mode starts with a render type chosen from the ad type, which the
                // image count below may then overwrite.
                if (TextUtils.equals(controller.getAdType(), ByteStringDecoder.decodeString(new byte[]{}, 73))) {
                    adData.setRenderType(StringDecoder.decodeString(new byte[]{}, 251));
                }
                if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                    // With usable images, more than one URL or exactly one URL each picks its own
                    // render type, replacing any type set from the ad type.
                    if (response.getImgUrl().size() > 1) {
                        adData.setRenderType(ByteStringDecoder.decodeString(new byte[]{}, 73));
                    } else if (response.getImgUrl().size() == 1) {
                        adData.setRenderType(ByteStringDecoder.decodeString(new byte[]{}, 200));
                    }
                    adData.addImages(response.getImgUrl());
                } else if (!TextUtils.equals(controller.getAdType(), ByteStringDecoder.decodeString(new byte[]{}, 34))) {
                    // No usable image and an ad type other than the exempt decoded value: the
                    // error is reported and the load returns without storing the data.
                    AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 88), ByteStringDecoder.decodeString(new byte[]{}, 32));
                    controller.reportError(StringDecoder.decodeString(new byte[]{}, 254), ByteStringDecoder.decodeString(new byte[]{}, 210), "", "");
                    return;
                }


                AppLog2.logInfo(ByteStringDecoder.decodeString(new byte[]{}, 226), ByteStringDecoder.decodeString(new byte[]{}, 36) + controller.getAdId());


                // The data is handed to the controller here, in the same way as in the other two
                // branches.
                controller.setAdData(adData);

                break;
            }
        }

        // Reached only when no branch returned early, so the map holds only data that passed its
        // checks; an older entry for the same ad id is replaced.
        manager.mNativeBeans.put(controller.getAdId(), adData);



    }

    @Override
    public void onNoAD(AdError adError) {
        AppLog2.logDebugWithTrace(ByteStringDecoder.decodeString(new byte[]{}, 10), ByteStringDecoder.decodeString(new byte[]{}, 193) + adError.getErrorCode() + StringDecoder.decodeString(new byte[]{}, 202) + adError.getErrorMsg());
        // The load failure goes to the controller with the SDK's numeric code turned into a
        // string, and the data map is left untouched.
        controller.reportError(StringDecoder.decodeString(new byte[]{}, 89), "", "" + adError.getErrorCode(), adError.getErrorMsg());
    }

}
