/*
 * Drives a templated ad end page built from virtual views. bindViews looks up child views by name
 * under a root view and keeps those of the expected type; bindAd stores the ad and may start
 * loading a blurred background; the other methods switch those views or forward calls to the video
 * controller. Any view field stays null when the template lacks that child, so every use is
 * null-checked. A blurred bitmap produced asynchronously is kept in cachedBitmap, and
 * showBackground reuses it before trying disk or bundled images. showBackground and showController
 * swap which of background and video is visible.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.anim.EndCardView;
import com.vivo.mobilead.unified.base.anim.RatingView;
import com.vivo.mobilead.unified.base.anim.view.VideoControllerView;
import com.vivo.mobilead.unified.base.view.card3.RewardVideoView;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdTemplateView {
    /**
     * Set only from the blur callback in applyBlurBackground. showBackground prefers it while it
     * is non-null and not recycled.
     */
    private Bitmap cachedBitmap;
    private Context context;
    private AdModel adModel;
    private BackUrlInfo backUrlInfo;
    private String posId;
    private int adPosition;
    private int sourceType;
    private VideoControllerView controller;
    private EndCardView downloadView;
    private ViewBase iconView;
    private ViewBase tagView;
    private NativeText titleText;
    private NativeText descText;
    private NativeText scoreText;
    private NativeImage logoImage;
    private NativeImage appIconImage;
    private ViewBase backgroundView;
    private RatingView ratingBar;
    /**
     * Tapping this view, when it is clickable, calls RewardVideoView.handleClose. It is made
     * visible by both showBannerView and showCloseView.
     */
    public NativeText bannerView;
    private boolean directDownload;
    private boolean vertical;
    private int feedbackType;

    public AdTemplateView(Context context) {
        this.context = context;
    }

    /**
     * Static bridge used by the image load callback in loadBackground to pass the loaded bitmap
     * into applyBlurBackground.
     */
    public static void setBlurredBitmap(AdTemplateView adTemplateView, Bitmap bitmap) {
        adTemplateView.applyBlurBackground(bitmap);
    }

    /**
     * Stores the blurred bitmap delivered by the blur callback and returns that same bitmap.
     */
    public static Bitmap cacheBitmap(AdTemplateView adTemplateView, Bitmap bitmap) {
        adTemplateView.cachedBitmap = bitmap;
        return bitmap;
    }

    /**
     * Background loading runs only for ads with an empty template id; with a template id nothing
     * is loaded here.
     */
    private void loadBackgroundIfNeeded() {
        if (TextUtils.isEmpty(this.adModel.getTemplateId())) {
            loadBackground(this.adModel);
        }
    }

    public void setControllerEnabled(boolean enabled) {
        VideoControllerView controllerView = this.controller;
        if (controllerView != null) {
            controllerView.setControlEnabled(enabled);
        }
    }

    /**
     * Visibility 1 counts as shown, the value showBannerView and showCloseView set. Returns false
     * when bindViews found no banner.
     */
    public boolean isBannerVisible() {
        ViewBase viewBase = this.bannerView;
        return viewBase != null && viewBase.getVisibility() == 1;
    }

    public boolean isIconVisible() {
        ViewBase viewBase = this.iconView;
        return viewBase != null && viewBase.getVisibility() == 1;
    }

    public void stopController() {
        VideoControllerView controllerView = this.controller;
        if (controllerView != null) {
            controllerView.stop();
        }
    }

    /**
     * Hands the ad stored by bindAd to the end card view; it does nothing when bindViews found no
     * such view.
     */
    public void bindDownload() {
        EndCardView endCardView = this.downloadView;
        if (endCardView != null) {
            endCardView.bindAd(this.adModel);
        }
    }

    /**
     * Forwards the values stored by bindAd to the controller. Called before bindAd, it passes null
     * and zero defaults.
     */
    public void bindAdData() {
        VideoControllerView controllerView = this.controller;
        if (controllerView != null) {
            controllerView.bindAd(this.adModel, this.posId, this.backUrlInfo, this.adPosition, this.sourceType);
        }
    }

    public void startController() {
        VideoControllerView controllerView = this.controller;
        if (controllerView != null) {
            controllerView.start();
        }
    }

    /**
     * Same effect as showCloseView: both set the banner to visibility 1.
     */
    public void showBannerView() {
        ViewBase viewBase = this.bannerView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
    }

    /**
     * Shows the icon and background and hides the controller. It then picks a bitmap: the cached
     * blurred one if usable, else the disk-cached ad image, else a bundled image from ImageUtils.
     * If all of these yield null, the background view is left unchanged.
     */
    public void showBackground() {
        ViewBase viewBase = this.iconView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
        ViewBase viewBase2 = this.backgroundView;
        if (viewBase2 != null) {
            viewBase2.setVisibility(1);
        }
        ViewBase viewBase3 = this.controller;
        if (viewBase3 != null) {
            viewBase3.setVisibility(2);
        }
        MaterialInfo materialInfo = this.adModel.getMaterialInfo();
        // A missing material gives an empty URL, which skips the disk-cache lookup below.
        String imageUrl = materialInfo == null ? "" : materialInfo.getImageUrl();
        Bitmap bitmap = null;
        Bitmap cached = this.cachedBitmap;
        if (cached == null || cached.isRecycled()) {
            if (!TextUtils.isEmpty(imageUrl)) {
                bitmap = DiskCache.getInstance().getBitmap(imageUrl);
            }
            if (bitmap == null) {
                bitmap = ImageUtils.loadBitmap(this.context, StringDecoder.decodeString(new byte[]{}, 186));
            }
        } else {
            bitmap = this.cachedBitmap;
        }
        // paint stays null when the orientations differ, and the bitmap is then set as a plain
        // background image. Example: in portrait, a 1080x1920 bitmap gets the tiled shader; a
        // 1920x1080 bitmap becomes a plain background.
        Paint paint = null;
        if (bitmap != null) {
            // Tile the bitmap only when its orientation matches the screen
            if (DeviceUtils2.isPortrait(this.context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    Paint tiledPaint = new Paint();
                    tiledPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    paint = tiledPaint;
                }
            } else if (bitmap.getHeight() <= bitmap.getWidth()) {
                Paint tiledPaint = new Paint();
                tiledPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                paint = tiledPaint;
            }
            ViewBase viewBase4 = this.backgroundView;
            if (viewBase4 != null) {
                if (paint != null) {
                    viewBase4.setShaderPaint(paint);
                } else {
                    viewBase4.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Reverse of showBackground: hides the background, shows the controller and restarts playback
     * from position 0. The icon stays visible in both modes.
     */
    public void showController() {
        ViewBase viewBase = this.iconView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
        ViewBase viewBase2 = this.backgroundView;
        if (viewBase2 != null) {
            viewBase2.setVisibility(2);
        }
        ViewBase viewBase3 = this.controller;
        if (viewBase3 != null) {
            viewBase3.setVisibility(1);
            this.controller.setPosition(0);
            this.controller.play();
        }
    }

    public static Context getContext(AdTemplateView adTemplateView) {
        return adTemplateView.context;
    }

    /**
     * Fills app details only into views that are still empty, so content set by the template is
     * kept. Without app info, the rating, score, tag, description and app icon views are hidden
     * instead.
     */
    public void updateContent(Context context) {
        AdModel adModel = this.adModel;
        if (adModel == null) {
            return;
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            // The score is clamped to the range 4.0 to 5.0: 3.2 becomes 4.0, 4.6 stays 4.6 and 5.8
            // becomes 5.0. The same value feeds the rating bar and the score text.
            float score = 4.0f;
            if (appInfo != null) {
                float rawScore = appInfo.getScore();
                if (rawScore < 4.0f) {
                    rawScore = 4.0f;
                }
                score = rawScore > 5.0f ? 5.0f : rawScore;
            }
            RatingView ratingView = this.ratingBar;
            if (ratingView != null) {
                ratingView.setRating(score);
            }
            NativeText nativeText = this.scoreText;
            if (nativeText != null && com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                this.scoreText.setText(String.valueOf(score));
            }
            NativeText nativeText2 = this.descText;
            if (nativeText2 != null && com.vivo.advv.TextUtils.isEmpty(nativeText2.getText())) {
                String description = appInfo.getDescription();
                if (!com.vivo.advv.TextUtils.isEmpty(description)) {
                    // A fixed suffix is appended to the description; an empty description leaves
                    // the view untouched.
                    this.descText.setText(description + StringDecoder2.decodeString(new byte[]{}, 105));
                }
            }
            NativeImage nativeImage = this.appIconImage;
            if (nativeImage != null && com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                // Uses a fixed drawable loaded through ImageUtils, and only when the image has no
                // source yet.
                this.appIconImage.setImageDrawable(ImageUtils.loadDrawable(context, StringDecoder2.decodeString(new byte[]{}, 229)), true);
            }
            return;
        }
        RatingView ratingView2 = this.ratingBar;
        if (ratingView2 != null) {
            ratingView2.setVisibility(2);
        }
        ViewBase viewBase = this.scoreText;
        if (viewBase != null) {
            viewBase.setVisibility(2);
        }
        ViewBase viewBase2 = this.tagView;
        if (viewBase2 != null) {
            viewBase2.setVisibility(2);
        }
        ViewBase viewBase3 = this.descText;
        if (viewBase3 != null) {
            viewBase3.setVisibility(2);
        }
        ViewBase viewBase4 = this.appIconImage;
        if (viewBase4 != null) {
            viewBase4.setVisibility(2);
        }
    }

    /**
     * Static bridge used by the blur callback so it does not cache a result once the hosting
     * activity is finishing.
     */
    public static boolean isActivityFinished(AdTemplateView adTemplateView, Context context) {
        return adTemplateView.isFinishing(context);
    }

    public void showCloseView() {
        ViewBase viewBase = this.bannerView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
    }

    /**
     * Must run before the show, bind and controller methods, since it fills every view field. A
     * null root returns at once and leaves them all null. Most lookups keep a child only when it
     * has the expected type; otherwise that field keeps its previous value.
     */
    public void bindViews(final RewardVideoView rewardVideoView, ViewBase viewBase) {
        if (viewBase == null) {
            return;
        }
        this.iconView = viewBase.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 0));
        this.backgroundView = viewBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 200));
        ViewBase viewBase2 = this.iconView;
        if (viewBase2 != null) {
            // Icon and background start at visibility 0, a value distinct from the 1 and 2 that
            // the show and hide methods set.
            viewBase2.setVisibility(0);
        }
        ViewBase viewBase3 = this.backgroundView;
        if (viewBase3 != null) {
            viewBase3.setVisibility(0);
        }
        ViewBase controllerBase = viewBase.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 218));
        if (controllerBase instanceof VideoControllerView) {
            this.controller = (VideoControllerView) controllerBase;
        }
        ViewBase headerBase = viewBase.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 242));
        if (headerBase != null) {
            ViewBase titleBase = headerBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 90));
            if (titleBase instanceof NativeText) {
                this.titleText = (NativeText) titleBase;
            }
            ViewBase logoBase = headerBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 110));
            if (logoBase instanceof NativeImage) {
                this.logoImage = (NativeImage) logoBase;
            }
            // This header child is hidden outright and not kept in a field.
            ViewBase hiddenBase = headerBase.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 150));
            if (hiddenBase != null) {
                hiddenBase.setVisibility(2);
            }
        }
        final ViewBase bannerBase = viewBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 39));
        if (bannerBase instanceof NativeText) {
            final NativeText nativeText = (NativeText) bannerBase;
            this.bannerView = nativeText;
            View nativeView = nativeText.getNativeView();
            if (nativeView != null) {
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The banner counts as clickable if either of its two click flags is set.
                        boolean clickable = nativeText.isClickable();
                        if (!clickable) {
                            clickable = nativeText.isClick2();
                        }
                        // Returning the flag on ACTION_DOWN means later events of the gesture
                        // reach this listener only for a clickable banner. ACTION_UP then calls
                        // handleClose if a view was given; other actions such as MOVE are not
                        // consumed.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            return clickable;
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (clickable) {
                                RewardVideoView rewardVideoView2 = rewardVideoView;
                                if (rewardVideoView2 != null) {
                                    rewardVideoView2.handleClose();
                                }
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
            }
            // A default label is set only when the template left the banner text empty.
            if (com.vivo.advv.TextUtils.isEmpty(this.bannerView.getText())) {
                this.bannerView.setText(StringDecoder2.decodeString(new byte[]{}, 184));
            }
        }
        ViewBase downloadBase = viewBase.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 75));
        if (downloadBase instanceof EndCardView) {
            this.downloadView = (EndCardView) downloadBase;
        }
        ViewBase ratingBase = viewBase.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 51));
        if (ratingBase instanceof RatingView) {
            this.ratingBar = (RatingView) ratingBase;
        }
        ViewBase scoreBase = viewBase.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 246));
        if (scoreBase instanceof NativeText) {
            this.scoreText = (NativeText) scoreBase;
        }
        ViewBase descBase = viewBase.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 117));
        if (descBase instanceof NativeText) {
            this.descText = (NativeText) descBase;
        }
        ViewBase appIconBase = viewBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 118));
        if (appIconBase instanceof NativeImage) {
            this.appIconImage = (NativeImage) appIconBase;
        }
        // Kept whatever its type, because updateContent only changes its visibility.
        this.tagView = viewBase.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 44));
    }

    public void hideIcon() {
        ViewBase viewBase = this.iconView;
        if (viewBase != null) {
            viewBase.setVisibility(2);
        }
    }

    public void setControllerSound(boolean mute) {
        VideoControllerView controllerView = this.controller;
        if (controllerView != null) {
            controllerView.setMute(mute);
        }
    }

    public void setControllerPlaying(boolean playing) {
        VideoControllerView controllerView = this.controller;
        if (controllerView != null) {
            controllerView.setPlaying(playing);
        }
    }

    public void setControllerProgress(int progress) {
        VideoControllerView controllerView = this.controller;
        if (controllerView != null) {
            controllerView.setProgress(progress);
        }
    }

    public void setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /** How the end page was reached: 1 after a click, 2 once the video was over. */
    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    /**
     * Stores the ad and its reporting values, then may start background loading. The ad must not
     * be null, since loadBackgroundIfNeeded reads its template id at once. bindAdData and
     * bindDownload later forward these stored values.
     */
    public void bindAd(AdModel adModel, String posId, BackUrlInfo backUrlInfo, int adPosition, int sourceType) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.posId = posId;
        adModel.getAdInfo();
        this.adPosition = adPosition;
        this.sourceType = sourceType;
        loadBackgroundIfNeeded();
    }

    /**
     * A missing bitmap or a missing logo view leads to the logo being hidden. An empty title
     * leaves any template title in place.
     */
    public void bindLogoAndTitle(String title, Bitmap bitmap) {
        NativeImage nativeImage;
        if (bitmap != null && (nativeImage = this.logoImage) != null) {
            nativeImage.setBitmap(bitmap);
        } else {
            ViewBase viewBase = this.logoImage;
            if (viewBase != null) {
                viewBase.setVisibility(2);
            }
        }
        if (this.titleText != null && !TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    /**
     * Like every controller method here, this does nothing until bindViews has found a controller.
     */
    public void setControllerListener(WebCallback webCallback) {
        VideoControllerView controllerView = this.controller;
        if (controllerView != null) {
            controllerView.setCallback(webCallback);
        }
    }

    public void destroyController() {
        VideoControllerView controllerView = this.controller;
        if (controllerView != null) {
            controllerView.destroy();
        }
    }

    /**
     * Only ad styles 2, 8 and 12 get a blurred background; other styles, or a missing material, do
     * nothing. isImageLoadAsync decides between fetching through ImageLoader with a callback and
     * reading the disk cache at once. Both paths end in applyBlurBackground.
     */
    private void loadBackground(AdModel adModel) {
        int adStyle = adModel.getAdStyle();
        MaterialInfo materialInfo = adModel.getMaterialInfo();
        if (materialInfo == null) {
            return;
        }
        String imageUrl = materialInfo.getImageUrl();
        if (adStyle == 2 || adStyle == 8 || adStyle == 12) {
            if (adModel.isImageLoadAsync()) {
                ImageLoader.getInstance().loadImageWithListener(imageUrl, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        AdTemplateView.setBlurredBitmap(AdTemplateView.this, bitmap);
                    }
                });
            } else {
                applyBlurBackground(DiskCache.getInstance().getBitmap(imageUrl));
            }
        }
    }

    /**
     * Only an Activity can be finishing; any other context yields false.
     */
    private boolean isFinishing(Context context) {
        return (context instanceof Activity) && ((Activity) context).isFinishing();
    }

    /**
     * Returns without blurring for a null or recycled bitmap, missing app info or blur mode 0. The
     * blurred result arrives later in the callback and is cached only if the activity is not
     * finishing and the result is non-null and not recycled, so showBackground picks it up on its
     * next call.
     */
    private void applyBlurBackground(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || this.adModel.getAppInfo() == null || this.adModel.getAppInfo().getBlurMode() == 0) {
            return;
        }
        // Blur only images whose orientation matches the screen
        if (DeviceUtils2.isPortrait(this.context) ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight()) {
            BlurUtils.blur(bitmap, 1.0f, 20, new BlurUtils.BlurCallback() {
                @Override
                public void onBlurred(Bitmap blurred) {
                    AdTemplateView adTemplateView = AdTemplateView.this;
                    if (AdTemplateView.isActivityFinished(adTemplateView, AdTemplateView.getContext(adTemplateView)) || blurred == null || blurred.isRecycled()) {
                        return;
                    }
                    AdTemplateView.cacheBitmap(AdTemplateView.this, blurred);
                }

                @Override
                public void onBlurFailed() {
                    // A failed blur is only logged. cachedBitmap keeps its previous value, so
                    // showBackground may fall back to the disk or bundled image.
                    LogUtil.error(StringDecoder.decodeString(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 39));
                }
            });
        }
    }
}
