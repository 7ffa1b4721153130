/*
 * Renders a native ad into this view and hands the view to a host once content is in place.
 * renderAd tries, in order, the ad's ready-made media view, an already decoded large bitmap, then
 * the first usable image URL fetched through the shared ImageCache. When content is set
 * synchronously, renderAd sets showAds so that a later onAdShown attaches the view; the
 * asynchronous path attaches from its own success callback instead. Attaching lets adManager do
 * its show bookkeeping first, then adds the view to the given AdHost or the AdManager singleton.
 * Failures go to adManager.reportError, or to AdController.reportEvent when adManager's state is
 * -1.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ex.mmmsj.vivo.R;

import java.util.List;

import ad.sdk.core.banner.AdConstants;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import ad.nativebridge.AdManager;
import app.imagecache.ImageCache;
import dispatch.DimenUtils;
import dispatch.Logger;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public abstract class BaseNativeAdView extends BaseAdView {

    public BaseNativeAdView(@NonNull Context context, NativeAdData nativeAdData) {
        this(context, null, nativeAdData);
    }

    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData nativeAdData) {
        this(context, attrs, 0, nativeAdData);
    }

    public BaseNativeAdView(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr,
                            NativeAdData nativeAdData) {
        super(context, attrs, defStyleAttr, nativeAdData);

        // Subclass constructor bodies run only after this returns, so renderAd sees just the
        // superclass's state here; the null host means any attach done from this render goes to
        // the AdManager singleton.
        if (isAdReady()) {
            renderAd(null);
        }

    }

    public void bindDownloadButton(TextView btnDownload) {
        // The listener keeps the button label in step with the download lifecycle; each callback
        // ignores a null button, so callers may pass null to skip label updates.
        nativeAd.setDownloadListener(new AdConstants.DownloadListener2() {
            @Override
            public void downloadFailed(int errorCode, String errorMsg) {
                // On failure the label is restored to the ad's own button text only when that text
                // is non-empty; otherwise the last progress label stays shown.
                if (btnDownload != null)
                    if (!TextUtils.isEmpty(nativeAd.getButtonText()))
                        btnDownload.setText(nativeAd.getButtonText());
            }

            @Override
            public void downloadFinished() {
                if (btnDownload != null) btnDownload.setText(StringDecoder2.decodeString(new byte[]{}, 18));
            }

            @Override
            public void appInstalled() {
                if (btnDownload != null) btnDownload.setText(StringDecoder.decodeString(new byte[]{}, 51));
            }

            @Override
            public void downloadActive(int progress) {
                // The label is a fixed prefix, the raw progress integer and a fixed suffix, so
                // progress 42 shows as prefix + "42" + suffix.
                if (btnDownload != null)
                    btnDownload.setText(StringDecoder2.decodeString(new byte[]{}, 62) + progress + StringDecoder2.decodeString(new byte[]{}, 69));
            }
        });
    }

    public ImageView buildImageView(Context context, Bitmap bitmap) {
        ImageView adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adImage.setTag(StringDecoder.decodeString(new byte[]{}, 113));
        // Without a bitmap the view gets a solid background colour instead, so the slot is still
        // filled.
        if (bitmap != null) {
            adImage.setImageBitmap(bitmap);
        } else {
            adImage.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 110)));
        }

        return adImage;
    }


    @Override
    public void registerAdView(NativeAdBinder nativeAdBinder) {
        // Each registration attempt is wrapped on its own, so an exception in the first, such as a
        // failed layout-params cast, is only logged and the second attempt still runs.
        try {
            nativeAd.registerView(nativeAdBinder, childViews, (FrameLayout.LayoutParams) nativeAdBinder.getAdView().getLayoutParams());
        } catch (Exception e) {
            Logger.logThrowable(StringDecoder2.decodeString(new byte[]{}, 198), StringDecoder.decodeString(new byte[]{}, 187), e);
        }

        try {
            nativeAd.registerView((ViewGroup) nativeAdBinder.getAdView(), childViews, nativeAdBinder.getAdView().getLayoutParams());
        } catch (Exception e) {
            Logger.logThrowable(StringDecoder2.decodeString(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 171), e);
        }
    }

    /**
     * Delegates to the ImageCache singleton; the result arrives through callback's onSuccess or
     * onError rather than as a return value.
     */
    public void loadImage(String adImageUrl, ImageCache.Callback2 callback) {
        ImageCache.getInstance().fetchImage(getContext(), adImageUrl, callback);
    }


    public void addAdLogoViews(LinearLayout rootView) {
        // Adds up to two views to rootView: a source label when getAdSource is non-empty, then a
        // logo image fixed at 15dp high.
        if (nativeAd != null) {
            if (!TextUtils.isEmpty(nativeAd.getAdSource())) {
                TextView textView = new TextView(getContext());
                textView.setId(R.id.tv_source);
                textView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 7)));
                textView.setText(nativeAd.getAdSource());
                textView.setPadding(DimenUtils.dpToPx(getContext(), 5), 0, DimenUtils.dpToPx(getContext(), 5), 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(10);
                textView.setText(nativeAd.getAdSource());
                LinearLayout.LayoutParams footParams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rootView.addView(textView, footParams1);
            }

            int logoHeight = DimenUtils.dpToPx(getContext(), 15);
            int logoWidth;
            ImageView logoView = new ImageView(getContext());
            if (this.nativeAd.getAdLogo() != null) {
                // The width keeps the logo's aspect ratio at the fixed height: a 60x20 bitmap with
                // a 45px height gives 60 * 45 / 20 = 135px; multiplying before dividing avoids
                // integer truncation of the ratio.
                logoWidth = this.nativeAd.getAdLogo().getWidth() * logoHeight / this.nativeAd.getAdLogo().getHeight();
                logoView.setImageBitmap(this.nativeAd.getAdLogo());
            } else {
                // With no logo bitmap, a bundled drawable is shown in a fixed 30dp by 15dp box.
                logoWidth = DimenUtils.dpToPx(getContext(), 30);
                logoView.setImageResource(R.drawable.chl);
            }
            logoView.setId(R.id.mqp);
            android.widget.LinearLayout.LayoutParams logoParams = new android.widget.LinearLayout.LayoutParams(logoWidth,
                    DimenUtils.dpToPx(getContext(), 15));
            logoParams.leftMargin = DimenUtils.dpToPx(getContext(), 10);
            rootView.addView(logoView, logoParams);
        }
    }


    @Override
    public void renderAd(AdHost adHost) {
        // A media view wins over any bitmap or URL.
        if (nativeAd.getMediaView() != null) {//优先渲染media视图
            // An Android view can have only one parent, so it is detached from any previous
            // container before addContentView adds it again.
            if (nativeAd.getMediaView().getParent() != null)
                ((ViewGroup) nativeAd.getMediaView().getParent()).removeView(nativeAd.getMediaView());
            showAds = true;
            addContentView(nativeAd.getMediaView());
        } else {
            // The URL is read before the bitmap check but only used when no bitmap is already
            // cached on nativeAd.
            String adImageUrl = getFirstImageUrl();
            if (nativeAd.getBigBitmap() != null) {//优先Bitmap
                showAds = true;
                applyBitmap(nativeAd.getBigBitmap());
            } else if (!TextUtils.isEmpty(adImageUrl)) {
                //加载原生广告图片
                loadImage(adImageUrl, new ImageCache.Callback2() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The load may finish after adManager has been cleared; then the result is
                        // only logged and the view is not attached.
                        if (adManager == null) {
                            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 237), StringDecoder2.decodeString(new byte[]{}, 93));
                            return;
                        }
                        if (bitmap == null) {
                            adManager.reportError(StringDecoder2.decodeString(new byte[]{}, 172), StringDecoder.decodeString(new byte[]{}, 133), "", "");
                        } else if (bitmap.isRecycled()) {
                            adManager.reportError(StringDecoder.decodeString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 86), "", "");
                        } else {
                            // Storing the bitmap on nativeAd lets a later renderAd take the
                            // synchronous bitmap branch instead of fetching again.
                            nativeAd.setBigBitmap(bitmap);
                            showAds = true;
                            applyBitmap(bitmap);
                            // This path attaches the view itself because showAds was still false
                            // when onAdShown could have run.
                            if (adHolder != null) registerAdView(adHolder.build());
                            attachAdView(adHost, getAdType());
                        }
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                        if (adManager == null) {
                            Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 254));
                        } else if (adManager.getState() != -1) {
                            adManager.reportError(StringDecoder.decodeString(new byte[]{}, 130), errorMsg, "", "");
                        } else {
                            AdController.reportEvent(adManager.getParam(StringDecoder.decodeString(new byte[]{}, 99)), AdController.EventType.FAILED, adManager.getReportData());
                        }
                    }
                });
            } else {
                // Reached when there is no media view, no bitmap and getFirstImageUrl returned
                // empty or null, so nothing can be shown.
                if (adManager.getState() != -1) {
                    adManager.reportError(StringDecoder2.decodeString(new byte[]{}, 45), StringDecoder2.decodeString(new byte[]{}, 196), "", "");
                } else {
                    AdController.reportEvent(adManager.getParam(StringDecoder2.decodeString(new byte[]{}, 50)), AdController.EventType.FAILED, adManager.getReportData());
                }
            }
        }

    }


    /**
     * Only content set synchronously by renderAd sets showAds beforehand; for an image still
     * loading this does nothing, and the load callback attaches later.
     */
    @Override
    public void onAdShown(AdHost adHost) {
        if (showAds) {
            if (adHolder != null) registerAdView(adHolder.build());
            attachAdView(adHost, getAdType());
        }
    }


    @Override
    public void attachAdView(AdHost adHost, String tag) {
        // let the controller record the show, then hand the view to its host
        if (adManager != null) {
            // beforeShow and startShowTimer run before the view is added, so the show is recorded
            // even if adding it then throws.
            adManager.beforeShow();
            adManager.startShowTimer();
            if (adManager.getState() != -1) {
                // notifyShown is skipped when any of the three looked-up params equals, ignoring
                // case, its paired fixed value; a missing param does not match, so notifyShown
                // still runs.
                if (!StringDecoder.decodeString(new byte[]{}, 190).equalsIgnoreCase(adManager.getParam(StringDecoder2.decodeString(new byte[]{}, 233)))
                        && !StringDecoder2.decodeString(new byte[]{}, 45).equalsIgnoreCase(adManager.getParam(StringDecoder.decodeString(new byte[]{}, 98)))
                        && !StringDecoder2.decodeString(new byte[]{}, 217).equalsIgnoreCase(adManager.getParam(StringDecoder.decodeString(new byte[]{}, 36)))
                        && !StringDecoder2.decodeString(new byte[]{}, 84).equalsIgnoreCase(adManager.getParam(StringDecoder.decodeString(new byte[]{}, 98)))) {
                    adManager.notifyShown();
                }
            } else {
                AdController.reportEvent(adManager.getParam(StringDecoder.decodeString(new byte[]{}, 21)), AdController.EventType.SHOWN, adManager.getReportData());
            }
        }
        // Failures while adding the view are logged and not rethrown, so the show bookkeeping
        // above is not undone.
        try {
            if (adHost != null) {
                adHost.addADView(BaseNativeAdView.this, tag);
            } else {
                AdManager.getInstance().addADView(BaseNativeAdView.this, tag);
            }
        } catch (Exception e) {
            Logger.logThrowable(StringDecoder.decodeString(new byte[]{}, 192), StringDecoder.decodeString(new byte[]{}, 177), e);
        }

    }


    /**
     * Returns the first non-empty entry of the image list, e.g. ["", "b.jpg"] gives "b.jpg"; if
     * none exists it falls back to the icon URL, which may itself be empty, and returns null only
     * when nativeAd is null.
     */
    public String getFirstImageUrl() {
        if (nativeAd != null) {
            List<String> adImageList = nativeAd.getImageList();
            if (adImageList != null && adImageList.size() > 0) {
                for (String imgUrl : adImageList) {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        return imgUrl;
                    }
                }
            }
            return nativeAd.getIconUrl();
        }
        return null;
    }

    /**
     * A negative configured value becomes 1000 ms; zero and positive values pass through
     * unchanged, so -1 gives 1000 and 0 stays 0.
     */
    public int getTimeoutMillis(AdController adManager) {
        int requestTime = adManager.getIntParam(StringDecoder.decodeString(new byte[]{}, 221));
        if (requestTime < 0) {
            requestTime = 1000;
        }
        return requestTime;
    }

}
