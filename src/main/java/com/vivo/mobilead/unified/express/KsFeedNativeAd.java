/*
 * Loads one feed ad through the KsAdSDK load manager, either plainly or with a bid response from a
 * bidding model, and reports load start, load result, show and click events. loadAd and
 * loadBiddingAd both go through loadFeedAd, whose callback keeps the first usable ad in feedAd and
 * notifies the load result. renderAd only does something after a successful load, because it reads
 * feedAd to build expressView. The interaction listener then forwards shows, clicks and dislikes
 * to the listener that receives expressView.
 */
package com.vivo.mobilead.unified.express;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.platform.PlatformConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.card2.FeedViewHolder;
import com.vivo.mobilead.unified.nativead.NativeAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdConfigUtils;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AppUtil;
import com.vivo.mobilead.util.TrackInfo;

import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class KsFeedNativeAd extends NativeAdBase {

  /**
   * Holds the first ad from a successful load; it stays null until onFeedAdLoad accepts one, and
   * renderAd does nothing while it is null.
   */
  private KsFeedAd feedAd;

  public KsFeedNativeAd(Context context, AdParams params) {
    super(context, params);
  }

  /**
   * Non-bidding loads always answer -3003, while bidding loads defer to the base class price.
   */
  @Override
  public int getPrice() {
    // No price is available unless the ad was loaded through bidding
    if (!bidding) {
      return -3003;
    }
    return super.getPrice();
  }

  /**
   * A null or empty bidResponse gives a normal load, and a non-empty one is passed to the scene as
   * a bid. Every failure, whether from config, input, the SDK or an exception, ends in a failed
   * notifyLoadResult.
   */
  public void loadFeedAd(String bidResponse) {
    if (!AdConfigUtils.isAvailable() || context == null || adParams == null || TextUtils.isEmpty(
        adParams.getPositionId())) {
      notifyLoadResult(new AdErrorBuilder()
          .setPlatform(PlatformConstants.Platform.KS)
          .setCode(402130)
          .setMessage(StringDecoder2.decode(new byte[]{}, 182)).setSuccess(false));
      return;
    }
    try {
      // A non-numeric position id such as "abc" makes parseLong throw; the catch below turns that
      // into a failed result with code 402130.
      long posId = Long.parseLong(adParams.getPositionId());
      KsScene.Builder sceneBuilder = new KsScene.Builder(posId);
      if (!TextUtils.isEmpty(bidResponse)) {
        sceneBuilder.setBidResponseV2(bidResponse);
      }
      KsAdSDK.getLoadManager()
          .loadConfigFeedAd(sceneBuilder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
              notifyLoadResult(new AdErrorBuilder()
                  .setPlatform(PlatformConstants.Platform.KS)
                  .setCode(ErrorCodes.Converter.convert(code))
                  .setMessage(message).setSuccess(false));
              AdReporter
                  .reportLoadResult(trackInfo.positionId, trackInfo.requestId,
                      StringDecoder.decode(new byte[]{}, 111), trackInfo.token, 0, 1, 2,
                      code,
                      message, PlatformConstants.Platform.KS, bidding);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> feedAds) {
              // Only the first ad is used and any others are ignored. An ad whose getFeedView
              // returns null counts as a failure here, so renderAd can later expect a view.
              if (feedAds != null && feedAds.size() > 0 && feedAds.get(0) != null
                  && feedAds.get(0).getFeedView(context) != null) {
                feedAd = feedAds.get(0);
                notifyLoadResult(new AdErrorBuilder().setPlatform(PlatformConstants.Platform.KS).setSuccess(true));
                AdReporter
                    .reportLoadResult(trackInfo.positionId, trackInfo.requestId,
                        StringDecoder.decode(new byte[]{}, 107), trackInfo.token,
                        0, 1, 1, -10000, "",
                        PlatformConstants.Platform.KS, bidding);
              } else {
                notifyLoadResult(new AdErrorBuilder()
                    .setPlatform(PlatformConstants.Platform.KS)
                    .setCode(402130)
                    .setMessage(StringDecoder2.decode(new byte[]{}, 8)).setSuccess(false));

                AdReporter
                    .reportLoadResult(trackInfo.positionId, trackInfo.requestId,
                        StringDecoder.decode(new byte[]{}, 76),
                        trackInfo.token, 0, 1, 2, 402130,
                        StringDecoder.decode(new byte[]{}, 36),
                        PlatformConstants.Platform.KS, bidding);
              }

            }

          });

      // The load-start report is sent after the request has been issued, not before it.
      AdReporter.reportLoadStart(trackInfo.positionId, trackInfo.requestId,
          StringDecoder2.decode(new byte[]{}, 64), 1, 0, 1,
          PlatformConstants.Platform.KS.intValue(), 1, bidding);
    } catch (Exception e) {
      notifyLoadResult(new AdErrorBuilder().setPlatform(PlatformConstants.Platform.KS).setCode(402130).setMessage(StringDecoder.decode(new byte[]{}, 144)).setSuccess(false));
    }
  }

  @Override
  public void loadAd() {
    // Passing null skips the bid response, so this is an ordinary non-bidding load.
    loadFeedAd(null);
  }

  @Override
  public void loadBiddingAd(AdModel adModel, long startTime) {
    // A bidding load needs bid info, because its bid data becomes the bid response.
    if (adModel == null || adModel.getBidInfo() == null) {
      notifyLoadResult(new AdErrorBuilder().setMessage(StringDecoder.decode(new byte[]{}, 252)).setCode(402130).setSuccess(false).setPlatform(PlatformConstants.Platform.KS));
      return;
    }

    try {
      // The bidding flag is set before loading, so getPrice and every later report treat this ad
      // as a bidding ad. Nothing here ever clears it.
      this.bidding = true;
      this.adModel = adModel;
      this.loadFeedAd(adModel.getBidInfo().getBidData());
    } catch (Exception e) {
      notifyLoadResult(new AdErrorBuilder().setMessage(StringDecoder.decode(new byte[]{}, 229)).setCode(402130).setSuccess(false).setPlatform(PlatformConstants.Platform.KS));
    }
  }

  @Override
  public void renderAd() {
    // If there is no loaded ad or no feed view, expressView is left as it was and no listener is
    // attached.
    if (feedAd != null) {
      View feedView = feedAd.getFeedView(context);
      if (feedView != null) {
        int videoPolicy = this.adParams.getVideoPolicy();
        boolean isAuto = false;
        // A policy of 0 auto-starts video only when the network type equals 100, and a policy of 1
        // always auto-starts. Any other value leaves auto-start off; sound is always off.
        if (videoPolicy == 0) {
          isAuto = AppUtil.getNetworkType(this.context) == 100;
        } else if (videoPolicy == 1) {
          isAuto = true;
        }
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
            .videoSoundEnable(false)
            .dataFlowAutoStart(isAuto)
            .build();
        feedAd.setVideoPlayConfig(videoPlayConfig);
        feedAd.setAdInteractionListener(interactionListener);
        // The holder wraps the SDK's view, and it becomes the object passed to every listener
        // callback.
        expressView = new FeedViewHolder(context, feedView, this);
      }
    }
  }

  private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
    @Override
    public void onAdClicked() {
      // The click is reported even when no listener or view is present; only the callback is
      // skipped.
      if (listener != null && expressView != null) {
        listener.onAdClick(expressView);
      }
      AdReporter
          .reportClick(StringDecoder2.decode(new byte[]{}, 204),
              String.valueOf(PlatformConstants.Platform.KS),
              trackInfo.token, trackInfo.requestId, trackInfo.positionId, 0, false, bidding);
      AdReporter.reportAdEvent(adModel, ClickMode.ReportType.CLICK, null, null);
    }

    @Override
    public void onAdShow() {
      if (listener != null && expressView != null) {
        listener.onAdShow(expressView);
      }
      AdReporter
          .reportShow(StringDecoder2.decode(new byte[]{}, 82),
              String.valueOf(PlatformConstants.Platform.KS),
              trackInfo.token, trackInfo.requestId, trackInfo.positionId,
              System.currentTimeMillis() - startTime, 0, bidding);
      AdReporter.reportAdEvent(adModel, ClickMode.ReportType.SHOW, null, null);
    }

    @Override
    public void onDislikeClicked() {
      if (listener != null) {
        // Unlike show and click, this runs whenever a listener exists, so it may pass a null
        // expressView.
        listener.onAdClose(expressView);
      }
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

  };

}
