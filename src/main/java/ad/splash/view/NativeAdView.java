/*
 * Builds and sizes a native ad view from a template. initViews picks one of seven layouts from the
 * ad style, inflates it, fills the title, description, call-to-action and app-info text, and
 * registers child ids with a NativeAdBinder builder. Media arrives later through applyBitmap or
 * addContentView, and both go through setupMedia to stack an image and a mask inside the aspect
 * frame. isAdReady reads size and offset parameters from adManager, then computes the width,
 * height and margins for each template, applies them and writes them back. attachAdView shows the
 * close button after a configured delay, and close recycles the bitmap held in blurBitmap.
 */
package ad.splash.view;

import static app.util.AppLog2.logDebug;
import static app.util.AppLog2.logDebugWithTrace;
import static app.util.AppLog2.logInfo;
import static app.util.AppLog2.logThrowable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.mmmsj.vivo.R;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.ui.aspect.AspectFrameLayout;

import app.net.report.SdkManager;
import app.toast.ConfigChecker;
import app.toast.DensityUtils2;
import app.imagecache.ImageCache;
import app.util.IntPair;
import ad.nativebridge.AdHost;
import ad.nativebridge.AdManager;
import ad.sdk.core.banner.AdConstants;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.banner.view.BaseNativeAdView;
import app.selector.WeightedPicker;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Splash native ad view whose layout, text sizes and position come from the ad style and from
 * adManager parameters. The screen and size fields below are filled by initViews and isAdReady and
 * read by later steps.
 */
public class NativeAdView extends BaseNativeAdView {
    public ImageView iconView;
    public ImageView closeView;
    public ViewGroup rootView;
    public LinearLayout containerLayout;
    public AspectFrameLayout mediaView;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    public TextView versionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;
    public TextView companyView;
    public TextView appNameView;
    /**
     * Layout resource that initViews inflates; chooseLayout sets it from templateType.
     */
    public int layoutId;
    /**
     * Ad style from 0 to 6. chooseLayout resets any other value from adManager to 0, so the later
     * template switches only ever see these values.
     */
    public int templateType;
    /**
     * Pixel size of the default display, read in initViews. isAdReady clamps the ad against these
     * values, and template 1 copies them into adWidth and contentHeight.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Width in pixels read from adManager in isAdReady. It is also used as the height, because
     * contentHeight is copied from it, and it scales the text and button sizes.
     */
    public int adWidth;
    /**
     * Margins of this view inside its FrameLayout parent. isAdReady computes them and writes them
     * back to adManager.
     */
    public int topMargin;
    public int leftMargin;
    public int contentHeight;
    /**
     * Bitmap that close releases: either the RGB_565 copy made in applyBitmap or the image loaded
     * by URL in setupMedia.
     */
    public Bitmap blurBitmap;


    public NativeAdView(@NonNull Context context, @NonNull NativeAdData adInfo) {
        super(context, adInfo);
    }

    @Override
    public void initViews() {
        // chooseLayout must run first, because it sets layoutId for the inflate below and
        // templateType for isAdReady.
        chooseLayout();
        // 获取屏幕分辨率
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 148));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // These pixel sizes feed the height clamp and the horizontal centering in isAdReady.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // 加载布局
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        // 绑定视图
        closeView = rootView.findViewById(R.id.close_view);
        // Views looked up here may be missing in some layouts and are null-checked later.
        // closeView and mediaView are used without a check, so every layout must contain them.
        mediaView = rootView.findViewById(R.id.ol4);
        descView = rootView.findViewById(R.id.lm2);
        buttonView = rootView.findViewById(R.id.zv5);
        iconView = rootView.findViewById(R.id.t1o);
        titleView=rootView.findViewById(R.id.title_text);
        containerLayout=rootView.findViewById(R.id.skt);
        View buttonLayout=rootView.findViewById(R.id.qj);
        // Fills the optional app-info block before the binder is built; bindAdInfo catches its own
        // failures.
        bindAdInfo();
        // 注册
        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(rootView);
        builder.setRatingId(R.id.ol4);
        builder.setDescId(R.id.skt);
        adHolder=builder;
        if(iconView != null) {
           adHolder.setMediaViewId(iconView.getId());
        }
        mediaView.setAspectMode(1);
        // The button container and the media frame go into the inherited childViews list; the
        // button itself is appended later if the layout has one.
        childViews.add(buttonLayout);
        childViews.add(mediaView);
        // 加载图标
        if (iconView != null && !TextUtils.isEmpty(nativeAd.getIconUrl())) {
            // The callback may fire after the ad is gone. The icon is stored and shown only while
            // adManager is non-null; otherwise the result is only logged.
            loadImage(nativeAd.getIconUrl(), new ImageCache.Callback2() {
                        @Override
                        public void onSuccess(String url, Bitmap bitmap) {
                            if (adManager != null) {
                                NativeAdView.this.bitmap = bitmap;
                                iconView.setImageBitmap(NativeAdView.this.bitmap);
                            } else {
                                logDebug(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 172));
                            }
                        }
                        @Override
                        public void onError(String url, String errorMsg) {
                        }
                    });
        }
        // The title and the call-to-action fall back to fixed strings when the ad has none, while
        // an empty description stays empty.
        String title = "";
        String desc = "";
        String cta;
        if(!TextUtils.isEmpty(nativeAd.getTitle())) {
            title = nativeAd.getTitle();
        }else {
            title = StringDecoder.decode(new byte[]{}, 99);
        }
        if(!TextUtils.isEmpty(nativeAd.getDesc())) {
            desc = nativeAd.getDesc();
        }
        if(!TextUtils.isEmpty(nativeAd.getButtonText())) {
            cta = nativeAd.getButtonText();
        }else {
            cta = StringDecoder.decode(new byte[]{}, 243);
        }
        if(titleView!=null) {
            titleView.setText(title);
            adHolder.setTitleId(titleView.getId());
        }
        // descView shows the description when there is one, otherwise the title. For example,
        // title "Game" with an empty description puts "Game" in both views.
        if(!TextUtils.isEmpty(desc)||!TextUtils.isEmpty(title)) {
            if(!TextUtils.isEmpty(desc)) {
                title=desc;
            }
            if(descView!=null) {
                descView.setVisibility(VISIBLE);
                descView.setText(title);
                adHolder.setCallToActionId(descView.getId());
            }


        }
        if (buttonView!=null) {
            childViews.add(buttonView);
            buttonView.setText(cta);
            adHolder.setBodyId(R.id.zv5);
        }
        // The close button stays hidden until attachAdView reveals it after the configured delay.
        closeView.setVisibility(INVISIBLE);
        // 点击事件绑定
        setupClickListeners();
        // The inflated layout fills this view and is centered; isAdReady sets this view's own size
        // and margins later.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // This sharp image sits above the cropped background and the mask that setupMedia adds
        // first, since FrameLayout draws later children on top.
        ImageView backgroundIV = new ImageView(getContext());
        backgroundIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backgroundIV.setImageBitmap(bitmap);
        backgroundIV.setId(R.id.dsj);
        int mediaWidth = bitmap.getWidth();
        int mediaHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // A bitmap under 150 px on either side keeps its own pixel size and is centered instead of
        // filling the frame. For example, a 120x300 image is shown at 120x300.
        if (mediaWidth < 150 || mediaHeight < 150) {  // 媒体尺寸过小使用居中
            params.width = mediaWidth;
            params.height = mediaHeight;
        }
        logInfo(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 252)+templateType+StringDecoder2.decode(new byte[]{}, 11)+mediaView.getAspectRatio());
        // A mutable RGB_565 copy is kept in blurBitmap so that close can recycle it; the bitmap
        // passed in is not recycled here.
        blurBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupMedia(mediaView, blurBitmap);
        mediaView.addView(backgroundIV, params);
        addAdLogoViews(containerLayout);
    }

    @Override
    public void addContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The big bitmap may be null, in which case setupMedia loads the first image URL instead.
        Bitmap bitmap=nativeAd.getBigBitmap();
        setupMedia(mediaView, bitmap);
        // The content view is added after the background and mask, so it draws on top. Its height
        // wraps its content and it is centered.
        mediaView.addView(view, params);
        addAdLogoViews(containerLayout);
    }
    public final void setupClickListeners() {
        // An empty listener makes this view clickable, so taps on it are consumed and do not reach
        // views beneath it.
        setOnClickListener(v -> {});
        closeView.setOnClickListener(v -> {
            close();
        });
        if (buttonView!=null) {
            bindDownloadButton(buttonView);
        }
    }

    @Override
    public void close() {
        // adManager is dereferenced for this log line, so close expects it to be non-null.
        logDebug(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 140)+ adManager.getAdId());
        super.close();
        // Recycles whatever bitmap blurBitmap holds and clears the field, so a second close skips
        // this step.
        if(blurBitmap!=null&&!blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap=null;
        }
    }

    /**
     * Adds a background layer and a mask to mediaView. With a bitmap it adds a center-cropped
     * image. Without one it adds a placeholder that is filled asynchronously from the first image
     * URL. With no URL, or when the load fails, it sets a solid background colour instead.
     */
    public final void setupMedia(AspectFrameLayout mediaView, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ImageView mediaImageView = buildImageView(getContext(), bitmap);
            mediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaView.addView(mediaImageView, imageParams);
            // The mask is added after the image so it draws over it, stretched across the whole
            // frame.
            ImageView maskImageView = new ImageView(getContext());
            maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImageView.setImageResource(R.drawable.f_2); // 遮罩层
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaView.addView(maskImageView, maskParams);
        }else { // 通过图片地址加载
            String mediaUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(mediaUrl)){
                // The placeholder is added before the load starts, so the mask added next stays
                // above it when the image arrives.
                ImageView gaussianIV = buildImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mediaView.addView(gaussianIV, params);
                // 创建遮罩层
                ImageView maskImageView = new ImageView(getContext());
                maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImageView.setImageResource(R.drawable.f_2); // 遮罩层
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mediaView.addView(maskImageView, maskParams);
                loadImage(mediaUrl, new ImageCache.Callback2() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Results that arrive while adManager is null are only logged. A null
                        // bitmap counts as a failure and sets a background colour instead.
                        if (adManager != null) {
                            if (bitmap==null) {
                                logInfo(StringDecoder.decode(new byte[]{}, 204) , StringDecoder2.decode(new byte[]{}, 67));
                                mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 196)));
                                return;
                            }
                            logInfo(StringDecoder2.decode(new byte[]{}, 94) , StringDecoder.decode(new byte[]{}, 253));
                            // The loaded bitmap is kept in blurBitmap, so close recycles it.
                            blurBitmap=bitmap;
                            gaussianIV.setImageBitmap(blurBitmap);
                        }else logDebug(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 119));
                    }
                    @Override
                    public void onError(String url,String errorMsg) {
                        if (adManager != null) {
                            logInfo(StringDecoder2.decode(new byte[]{}, 62) , StringDecoder.decode(new byte[]{}, 247) +errorMsg);
                            mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 5)));
                        }else logDebug(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 151));
                    }
                });
            }else mediaView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 94)));
        }
        logInfo(StringDecoder.decode(new byte[]{}, 193),StringDecoder2.decode(new byte[]{}, 243));
    }
    /**
     * Shows the app-info block only when the ad has an app name. It fills the name, company and
     * version, and wires the privacy, permission and introduction labels to click reports. Any
     * Throwable, such as one from a layout that lacks these views, is logged and initViews carries
     * on.
     */
    public final void bindAdInfo() {
        try {
            String adName = nativeAd.getAdName();
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout infoLayout = rootView.findViewById(R.id.w7e);
                appNameView = rootView.findViewById(R.id.ad_app_name);
                companyView = rootView.findViewById(R.id.ad_company);
                versionView = rootView.findViewById(R.id.ad_app_version);
                privacyView = rootView.findViewById(R.id.ad_privacy);
                permissionView = rootView.findViewById(R.id.ad_permission);
                introduceView = rootView.findViewById(R.id.ad_introduce);
                infoLayout.setVisibility(VISIBLE);
                String adCompany = nativeAd.getAdCompany();
                String adVersion = nativeAd.getAdVersion();
                appNameView.setText(adName);
                companyView.setText(adCompany);
                versionView.setText(adVersion);
                logDebug(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 157)+adName +StringDecoder2.decode(new byte[]{}, 253)+ adCompany + StringDecoder2.decode(new byte[]{}, 129)+ adVersion);
                privacyView.setText(StringDecoder.decode(new byte[]{}, 108));
                privacyView.setOnClickListener(view->onPrivacyClick(view));
                permissionView.setText(StringDecoder.decode(new byte[]{}, 224));
                permissionView.setOnClickListener(view->onPermissionClick(view));
                introduceView.setText(StringDecoder2.decode(new byte[]{}, 124));
                introduceView.setOnClickListener(view->onIntroduceClick(view));
            } else {
                logDebug(StringDecoder.decode(new byte[]{}, 219) , StringDecoder.decode(new byte[]{}, 186) );
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logInfo(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 239) + e);
        }
    }
    /**
     * Each of these three handlers reports a click on its own labelled area to nativeAd, along
     * with the tapped view.
     */
    private void onPrivacyClick(View view) {
        nativeAd.onViewClick(AdConstants.ClickArea.Item.PRIVACY,view);
    }
    private void onIntroduceClick(View view) {
        nativeAd.onViewClick(AdConstants.ClickArea.Item.INTRODUCE,view);
    }
    private void onPermissionClick(View view) {
        nativeAd.onViewClick(AdConstants.ClickArea.Item.PERMISSION,view);
    }

    @Override
    public String getAdType() {
        // Fixed type string for this view.
        return StringDecoder2.decode(new byte[]{}, 137);
    }

    @Override
    public boolean isAdReady() {
        // Any parameter that is missing or not an integer makes Integer.parseInt throw. The catch
        // below then reports an error and returns false.
        try {
            logInfo(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 89) + adManager.getAdId());
            // 获取屏幕尺寸
            IntPair ScreenSize = DeviceUtil.getScreenSize(AdManager.getInstance().getApplication());
            int displayWidth = ScreenSize.getFirst();
            int displayHeight = ScreenSize.getSecond();
            int adOffsetX = Integer.parseInt(adManager.getParam(StringDecoder2.decode(new byte[]{}, 156)));
            int adOffsetY = Integer.parseInt(adManager.getParam(StringDecoder2.decode(new byte[]{}, 103)));
            boolean squareByWidth;
            // When both offsets are non-zero, the fallback square is sized by display height.
            // Otherwise it is sized by width in portrait and by height in landscape.
            if (adOffsetX != 0 && adOffsetY != 0) {
                squareByWidth = false;
            } else {
                Context context = SdkManager.getSharedInstance().getContext();
                squareByWidth = ConfigChecker.isPortrait(context);
            }
            // The picked pair are position percentages, with -1 meaning unset; only the layout
            // listener below uses them.
            Pair<Integer, Integer> percents = WeightedPicker.pickWeighted(adManager.getParam(StringDecoder2.decode(new byte[]{}, 59)));
            int percentX = percents.first;
            int percentY = percents.second;
            // Pixels per percent: for example, a 1080 px wide display gives 10.8.
            float pixelsPerPercentX = displayWidth / 100f;
            float pixelsPerPercentY = displayHeight / 100f;
            int oldOffsetX = Integer.parseInt(adManager.getParam(StringDecoder2.decode(new byte[]{}, 242)));
            int oldOffsetY = Integer.parseInt(adManager.getParam(StringDecoder.decode(new byte[]{}, 214)));
            adWidth = Integer.parseInt(adManager.getParam(StringDecoder.decode(new byte[]{}, 217)));
            leftMargin = Integer.parseInt(adManager.getParam(StringDecoder.decode(new byte[]{}, 215)));
            int offsetTop = Integer.parseInt(adManager.getParam(StringDecoder2.decode(new byte[]{}, 229)));
            topMargin = offsetTop;
            // Clamps the square so it fits below the top offset, then centers it horizontally. For
            // example, a 1920x1080 screen with adWidth 900 and offset 300 gives adWidth 780 and
            // leftMargin (1920-780)/2 = 570.
            if ((adWidth + offsetTop) > screenHeight) {
                adWidth = screenHeight - offsetTop;
                leftMargin = (screenWidth - adWidth) / 2;
            } else if (offsetTop > screenHeight) {
                // 报告尺寸不合适的错误
                String errorMsg = StringDecoder.decode(new byte[]{}, 69);
                String errorCodes = StringDecoder.decode(new byte[]{}, 4);
                adManager.reportError(errorMsg, errorCodes, "", "");
                // After reporting the error, marks the ad as not to be shown and refuses it.
                showAds = false;
                return false;
            }
            // The ad area is square: its height equals its width.
            contentHeight = adWidth;
            FrameLayout.LayoutParams layoutParams;
            // A zero width from the parameters switches to a square sized from the display, which
            // the listener below then positions.
            if (adWidth!=0&&contentHeight!=0) {
                layoutParams = new FrameLayout.LayoutParams(
                        adWidth,
                        contentHeight
                );
            } else {
                if (squareByWidth) {
                    layoutParams = new FrameLayout.LayoutParams(displayWidth, displayWidth);
                } else {
                    layoutParams = new FrameLayout.LayoutParams(displayHeight, displayHeight);
                }
                // 尺寸变化后按位置配置重新计算外边距
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // These fields shadow the view's own margin fields. The listener applies its
                    // results to the layout params but does not copy them into the view's fields
                    // or into adManager.
                    public int leftMargin;
                    public int topMargin;
                    public int lastHeight = 0;
                    public int lastWidth = 0;

                    @Override
                    public void onGlobalLayout() {
                        // Returns when the size is unchanged. This stops the setLayoutParams call
                        // at the end from re-running the calculation on every layout pass.
                        if (lastHeight == NativeAdView.this.getHeight() && lastWidth == NativeAdView.this.getWidth()) {
                            return;
                        }
                        lastHeight = NativeAdView.this.getHeight();
                        lastWidth = NativeAdView.this.getWidth();

                        logDebugWithTrace(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 77) + adManager.getKey() + this);
                        logDebugWithTrace(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 228) + displayWidth);
                        logDebugWithTrace(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 60) + displayHeight);
                        logDebugWithTrace(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 136) + percentX);
                        logDebugWithTrace(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 96) + percentY);
                        logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 146) + lastWidth);
                        logDebugWithTrace(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 91) + lastHeight);

                        // With both percentages unset, two specific keys get fixed spots. In
                        // landscape the center is placed at 20% or 80% across and 50% down; in
                        // portrait at 50% across and 20% or 80% down. Other keys keep the previous
                        // margins.
                        int y = 50;
                        if (percentX == -1 && percentY == -1) {
                            if (StringDecoder2.decode(new byte[]{}, 68).equals(adManager.getKey())) {
                                int x = 20;
                                if (displayHeight > displayWidth) {
                                    x = 50;
                                    y = 20;
                                }
                                topMargin = (int) (y * pixelsPerPercentY) - lastHeight / 2;
                                leftMargin = (int) (x * pixelsPerPercentX) - lastWidth / 2;
                            } else if (StringDecoder2.decode(new byte[]{}, 105).equals(adManager.getKey())) {
                                int x = 80;
                                if (displayHeight > displayWidth) {
                                    x = 50;
                                    y = 80;
                                }
                                topMargin = (int) (y * pixelsPerPercentY) - lastHeight / 2;
                                leftMargin = (int) (x * pixelsPerPercentX) - lastWidth / 2;
                            }
                        } else {
                            // percentY is measured from the bottom, and an unset percentage counts
                            // as 50; the margins center the view on that point. For example, a
                            // 1080x1920 display with percentX 30, percentY 40 and a 400x400 view
                            // gives top (100-40)*19.2-200 = 952 and left 30*10.8-200 = 124.
                            topMargin = (int) ((100 - (percentY == -1 ? 50 : percentY)) * pixelsPerPercentY) - lastHeight / 2;
                            leftMargin = (int) ((percentX == -1 ? 50 : percentX) * pixelsPerPercentX) - lastWidth / 2;
                        }

                        ViewGroup.LayoutParams params = NativeAdView.this.getLayoutParams();
                        if (params instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                            layoutParams.topMargin = topMargin;
                            layoutParams.leftMargin = leftMargin;
                        }
                        // Setting the params again requests a new layout so the margins take
                        // effect; the size check above keeps this from looping.
                        NativeAdView.this.setLayoutParams(params);
                    }
                });
            }
            // Margins are written here and again after the template switch, so the second write
            // picks up any change the switch makes to the fields.
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            // Templates 4 to 6 resize the call-to-action button and derive text sizes from its
            // height; the other templates scale everything from adWidth.
            if(templateType>3&&templateType<7) {
                ViewGroup.LayoutParams params = buttonView.getLayoutParams();
                int targetWidth=params.width, targetHeight=params.height;
                switch (templateType) {
                    case 4:
                    case 6:
                        if(templateType==6) {
                            try {
                                // Template 6 expects mediaView to sit in a RelativeLayout. Any
                                // other params type throws, the exception is only printed, and the
                                // margin stays unchanged.
                                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();

                                p.topMargin = contentHeight/20;
                                mediaView.setLayoutParams(p);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The button is 3/7 of the ad wide and 4/9 of that width high. For
                        // example, adWidth 700 gives 300 by 133 px.
                        targetWidth = adWidth * 3 / 7;
                        targetHeight = targetWidth * 4 / 9;
                        break;
                    case 5:
                        // Template 5 keeps the layout's button width and caps the height at a
                        // sixth of the content height.
                        targetHeight = contentHeight / 6;
                        break;

                }
                // The height is only ever lowered, while the width is replaced in every case.
                if (params.height > targetHeight) {
                    params.height = targetHeight; // 设置高度
                }
                params.width = targetWidth; // 设置宽度
                // 按钮高度换算为sp单位后设置文字大小
                float sh = DensityUtils2.px2sp(getContext(), params.height * 2 / 5);
                float buttonTextSize = sh;
                // Only the button text is capped at 18. The description keeps the uncapped size,
                // and the title gets 5 more than it.
                if (buttonTextSize > 18) {
                    buttonTextSize = 18;//文字限制18
                }
                buttonView.setTextSize(buttonTextSize);
                buttonView.setLayoutParams(params);
                descView.setTextSize(sh);
                TextView titleView = rootView.findViewById(R.id.title_text);
                if (titleView!=null) {
                    titleView.setTextSize(sh + 5);
                }
            } else {
                switch (templateType) {
                    case 1:
                        // Template 1 fills the parent, and the fields are overwritten with the
                        // screen size and zero margins, so those are the values written back to
                        // adManager.
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.topMargin = 0;
                        layoutParams.leftMargin = 0;
                        adWidth = screenWidth;
                        contentHeight = screenHeight;
                        leftMargin = 0;
                        topMargin = 0;
                        // A 16:9 ratio is passed to the media frame.
                        mediaView.setAspectRatio(16.0f / 9.0f);
                        break;
                    case 2:
                        break;
                    case 3: {
                        // The height is 3/4 of the params width, which is either adWidth or the
                        // side of the display-based square; contentHeight follows it.
                        layoutParams.height = contentHeight = layoutParams.width * 3 / 4;
                        if (titleView!=null) {
                            // Text sizes scale against a 720 px design width. For example, adWidth
                            // 1080 gives a 60 px title and a 49 px description.
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                        }
                        // 设置描述字体大小
                        if (descView!=null) {
                            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                        }
                        if(buttonView!=null) {
                            ViewGroup.LayoutParams params = buttonView.getLayoutParams();
                            params.width = adWidth / 2;
                            // The button is half the ad wide and 110/598 of the ad width high; its
                            // text is 40% of that height in sp. For example, adWidth 598 gives a
                            // 299 by 110 px button.
                            params.height = adWidth * 110 / 598;

                            float sw = DensityUtils2.px2sp(getContext(), adWidth * 110f / 598f);
                            buttonView.setTextSize(sw * 4 / 10);
                            buttonView.setLayoutParams(params);
                        }

                        ImageView gifView = rootView.findViewById(R.id.wri);
                        // Loads the animated border into the view with id wri, so that view must
                        // exist in this template's layout.
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifView);
                        break;
                    }
                    default: {
                        if (titleView!=null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                        }
                        // 设置描述字体大小
                        if (descView!=null) {
                            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                        }

                        if(iconView!=null) {
                            ViewGroup.LayoutParams params = iconView.getLayoutParams();
                            // The icon is a square of 54/720 of the ad width: for example, 54 px
                            // at adWidth 720.
                            params.height = params.width = adWidth * 18 * 3 / 720;

                            iconView.setLayoutParams(params);
                        }
                        if(buttonView!=null) {
                            ViewGroup.LayoutParams params = buttonView.getLayoutParams();
                            params.width = adWidth / 2;
                            params.height = adWidth * 110 / 598;

                            float sw = DensityUtils2.px2sp(getContext(), adWidth * 110f / 598f);
                            buttonView.setTextSize(sw * 4 / 10);
                            buttonView.setLayoutParams(params);
                        }

                        ImageView gifView = rootView.findViewById(R.id.wri);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifView);
                    }
                }
            }
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            // The final params replace this view's layout, and the resulting size and margins are
            // written back to adManager as strings.
            setLayoutParams(layoutParams);
            adManager.putParam(StringDecoder2.decode(new byte[]{}, 152), "" + adWidth);
            adManager.putParam(StringDecoder.decode(new byte[]{}, 13), "" + contentHeight);
            adManager.putParam(StringDecoder2.decode(new byte[]{}, 196), "" + leftMargin);
            adManager.putParam(StringDecoder2.decode(new byte[]{}, 42), "" + topMargin);
            return true;
        } catch (Exception e) {
            // Any exception during sizing reports an error and returns false, so the ad is not
            // ready.
            adManager.reportError(StringDecoder2.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 168), "", "");
            logThrowable(StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 133) + adManager.getAdId()+ StringDecoder2.decode(new byte[]{}, 24), e);
            return false;
        }
    }
    public final void chooseLayout() {
        templateType=adManager.getAdStyle();
        // Each style from 0 to 6 selects its own layout.
        switch (templateType) {
            case 0:
                layoutId = R.layout.uz2;
                break;
            case 1:
                layoutId = R.layout.z7c;
                break;
            case 2:
                layoutId = R.layout.jb8;
                break;
            case 3:
                layoutId = R.layout.dh1;
                break;
            case 4:
                layoutId = R.layout.yr8;
                break;
            case 5:
                layoutId = R.layout.esk;
                break;
            case 6:
                layoutId = R.layout.z35;
                break;
            default:
                // Unknown styles fall back to style 0 and its layout.
                templateType=0;
                layoutId = R.layout.uz2;
                break;
        }
    }

    @Override
    public void attachAdView(AdHost adHost, String tag) {
        super.attachAdView(adHost,tag);
        // A positive timeout delays the close button by that many milliseconds; for example, 3000
        // shows it after three seconds. Zero or less shows it at once.
        int finishDelayMs = getTimeoutMillis(adManager);        // 关闭按钮延迟显示时间
        if (finishDelayMs > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so attachAdView must
            // run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, finishDelayMs);
        } else closeView.setVisibility(VISIBLE);
    }

}
