/*
 * Renders one native ad as a view, choosing between two layouts by the ad style read from
 * adManager. initViews must run first: it fills the view fields through showMediaLayout for styles
 * 9 to 11, or through showMainLayout and bindAdInfo for the rest, then wires clicks. bindAd then
 * sizes the view in isAdReady and either hands it to onAdShown or registers the binder and calls
 * attachAdView, which starts the button animation. applyBitmap, addContentView and
 * fillMediaContainer fill the media container with images or a media view, and close() recycles
 * the bitmap kept in backgroundBitmap.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.mmmsj.vivo.R;
import com.ui.aspect.AspectFrameLayout;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import ad.nativebridge.AdHost;
import ad.sdk.core.banner.AdConstants;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.banner.view.BaseNativeAdView;
import app.imagecache.ImageCache.Callback2;
import app.util.AppLog2;
import dispatch.DimenUtils;

public class NativeAdView2 extends BaseNativeAdView {
    public ViewGroup rootView;
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;

    /**
     * Holds the bitmap this view owns so that close() can recycle it. It is set from the RGB_565
     * copy in applyBitmap or from an asynchronously loaded image in fillMediaContainer.
     */
    public Bitmap backgroundBitmap;
    public TextView descText;
    public ImageView closeImage;
    public LinearLayout actionLayout;
    public AspectFrameLayout mediaContainer;

    public TextView titleText;
    public TextView buttonText;

    public NativeAdView2(Context context, NativeAdData adData) {
        super(context, adData);
        StringDecoder.decode(new byte[]{}, 245);
    }
    /**
     * adStyle is copied from adManager in initViews and picks both the layout and the height in
     * isAdReady. adHeight is that height in pixels.
     */
    public int adHeight, adStyle;

    @Override
    public void initViews() {
        // Styles 9, 10 and 11 get the bare media layout, which builds no text views. Every other
        // value, including unknown ones, gets the inflated main layout plus the optional app info
        // block.
        this.adStyle = adManager.getAdStyle();
        if (this.adStyle == 9 || this.adStyle == 10 || this.adStyle == 11) {
            showMediaLayout();
        } else {
            showMainLayout();
            bindAdInfo();
        }

        // setupClickListeners must come after the layout step, because it only wires closeImage
        // and buttonText when the chosen layout has set them. In the media layout buttonText stays
        // null, so no download button is bound.
        childViews.add(this);
        setupClickListeners();
    }

    /**
     * The three handlers only forward the tapped view to nativeAd with a fixed click area, so the
     * ad handles privacy, permission and introduction clicks itself.
     */
    private void onPrivacyClick(View v){
        nativeAd.onViewClick(AdConstants.ClickArea.Item.PRIVACY, v);
    }
    private void onPermissionClick(View v){
        nativeAd.onViewClick(AdConstants.ClickArea.Item.PERMISSION, v);
    }
    private void onIntroduceClick(View v){
        nativeAd.onViewClick(AdConstants.ClickArea.Item.INTRODUCE, v);
    }


    public final void bindAdInfo() {
        // The whole block is wrapped in a Throwable catch, so a missing view id, which would make
        // findViewById return null and cause a NullPointerException, is logged instead of failing
        // initViews.
        try {
            String appName = nativeAd.getAdName();
            // The info block stays in its layout default state unless the ad supplies a non-empty
            // app name. Company and version are then shown even if they are null or empty.
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout adInfoLayout = (RelativeLayout) findViewById(R.id.w7e);
                appNameText = (TextView) findViewById(R.id.ad_app_name);

                companyText = (TextView) findViewById(R.id.ad_company);

                versionText = (TextView) findViewById(R.id.ad_app_version);
                privacyText = (TextView) findViewById(R.id.ad_privacy);

                permissionText = (TextView) findViewById(R.id.ad_permission);

                introduceText = (TextView) findViewById(R.id.ad_introduce);
                adInfoLayout.setVisibility(View.VISIBLE);
                String company = nativeAd.getAdCompany();
                String version = nativeAd.getAdVersion();
                appNameText.setText(appName);
                companyText.setText(company);
                versionText.setText(version);
                AppLog2.logDebug(StringDecoder2.decode(new byte[]{}, 157),
                        StringDecoder.decode(new byte[]{}, 229) + appName
                        + StringDecoder.decode(new byte[]{}, 180) + company
                        + StringDecoder2.decode(new byte[]{}, 57) + version);

                privacyText.setText(StringDecoder.decode(new byte[]{}, 192));
                privacyText.setOnClickListener(this::onPrivacyClick);

                permissionText.setText(StringDecoder2.decode(new byte[]{}, 150));
                permissionText.setOnClickListener(this::onPermissionClick);

                introduceText.setText(StringDecoder.decode(new byte[]{}, 142));
                introduceText.setOnClickListener(this::onIntroduceClick);
            } else {
                AppLog2.logDebug(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 40));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 87) + t);
        }
    }

    public final void showMainLayout() {
        // 加载主广告布局
        this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ldm, null);
        this.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // 初始化基础控件
        this.titleText = (TextView) findViewById(R.id.mix_tv_tittle);
        this.descText = (TextView) findViewById(R.id.mix_tv_desc);
        this.closeImage = (ImageView) findViewById(R.id.mix_img_close);
        this.closeImage.bringToFront();
        this.actionLayout = (LinearLayout) findViewById(R.id.skt);
        this.mediaContainer = (AspectFrameLayout) findViewById(R.id.ol4);

        // 初始化标题布局
        View titleLayout = findViewById(R.id.mix_title_layout);

        // The binder records which child ids play which role: the media container as rating, the
        // action layout as desc, and below, the button as body. bindAd later builds it and
        // registers the views.
        NativeAdBinder.Builder adBuilder = new NativeAdBinder.Builder(rootView);
        adBuilder.setRatingId(R.id.ol4);
        adBuilder.setDescId(R.id.skt);
        adHolder = adBuilder;

        // The fallback text is kept only when the ad gives no button text of its own.
        String buttonText = StringDecoder.decode(new byte[]{}, 65); // 默认按钮文本
        if (!TextUtils.isEmpty(this.nativeAd.getButtonText())) {
            buttonText = this.nativeAd.getButtonText();
        }

        // 设置标题
        if (!TextUtils.isEmpty(this.nativeAd.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(this.nativeAd.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }

        // 设置描述
        if (!TextUtils.isEmpty(this.nativeAd.getDesc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(this.nativeAd.getDesc());
        } else {
            descText.setVisibility(View.GONE);
        }

        // 默认标题
        if (TextUtils.isEmpty(this.nativeAd.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(StringDecoder2.decode(new byte[]{}, 46));
        }

        // 设置按钮布局
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        // Style 4 uses the second button id and stretches the title layout to full width (-1 is
        // MATCH_PARENT). Every other style uses the inline button and wraps the title layout (-2
        // is WRAP_CONTENT). The params must be set back for the width change to be applied.
        if (adStyle == 4) {
            this.buttonText = (TextView) findViewById(R.id.mix_tv_btn1);
            adBuilder.setBodyId(R.id.mix_tv_btn1);
            layoutParams.width = -1; // 填充父容器
        } else {
            this.buttonText = (TextView) findViewById(R.id.zv5);
            adBuilder.setBodyId(R.id.zv5);
            layoutParams.width = -2; // 包裹内容
        }
        this.buttonText.setVisibility(View.VISIBLE);
        this.buttonText.setText(buttonText);
        titleLayout.setLayoutParams(layoutParams);

        // Only when the manager key equals the decoded value does the close icon get a parent
        // right alignment rule added to its existing RelativeLayout params.
        String operator = adManager.getKey();
        if (!TextUtils.isEmpty(operator) && StringDecoder.decode(new byte[]{}, 118).equals(operator)) {
            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) this.closeImage.getLayoutParams();
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, this.closeImage.getId());
        }
    }

    public final void showMediaLayout() {
        // No layout is inflated here, so titleText, descText, mediaContainer and actionLayout stay
        // null. isAdReady avoids touching them for styles 9 to 11.
        this.rootView = new FrameLayout(getContext());
        this.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        NativeAdBinder.Builder adBuilder = new NativeAdBinder.Builder(rootView);
        adBuilder.setRatingId(R.id.ol4);
        adHolder = adBuilder;
        // 18 dp is both the close icon size and the source of the 9 dp top and left margin given
        // to the media container.
        int layoutSize = DimenUtils.dpToPx(this.getContext(), 18);
        if (this.nativeAd.getMediaView() != null) {
            View mediaView = this.nativeAd.getMediaView();
            try {
                // A view can have only one parent, and addView throws if it already has one, so
                // the media view is first detached from wherever the SDK left it.
                if (mediaView.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) mediaView.getParent();
                    viewGroup.removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout container = new FrameLayout(getContext());
            // The container reuses the ol4 id that the binder was given as the rating id, so the
            // binder can find the media view in this layout too.
            container.setId(R.id.ol4);
            int minSize = DimenUtils.dpToPx(getContext(), 2);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(minSize, minSize);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.topMargin = layoutParams.leftMargin = layoutSize / 2;
            container.addView(mediaView);
            rootView.addView(container, layoutParams);
        }

        closeImage = new ImageView(getContext());
        // 使用默认关闭图标
        closeImage.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(layoutSize, layoutSize);
        closeParams.gravity = Gravity.TOP | Gravity.LEFT;

        // The close icon is added after the media container, so it is drawn above it.
        rootView.addView(closeImage, closeParams);
    }

    @Override
    public boolean isAdReady() {
        // The value returned decides the bindAd path. It is true for styles 1 to 4 and the
        // default, and false for 9 to 11. Only styles that inflated the main layout touch descText
        // or titleText here.
        boolean textSmall = false;
        int viewHeight = 0;
        switch (this.adStyle) {
            case 1:
                this.descText.setLines(2);
                viewHeight = 80;
                textSmall = true;
                break;
            case 2:
                this.descText.setLines(2);
                viewHeight = 100;
                textSmall = true;
                break;
            case 3:
                this.descText.setLines(3);
                viewHeight = 120;
                textSmall = true;
                break;
            case 4:
                this.descText.setLines(3);
                viewHeight = 150;
                textSmall = true;
                break;
            case 9:
                viewHeight = 50;
                break;
            case 10:
                viewHeight = 80;
                break;
            case 11:
                viewHeight = 100;
                break;

            default:
                viewHeight = 50;
                textSmall = true;
                this.descText.setLines(1);
                this.titleText.setLines(1);
        }

        // Heights are given in dp and converted here. For example, style 3 gives 120 dp, which is
        // 360 px on a device with a density of 3.
        this.adHeight = DimenUtils.dpToPx(this.getContext(), viewHeight);
        NativeAdView2.this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight));
        return textSmall;

    }

    @Override
    public void bindAd(AdHost adHost) {
        // A view that already has a parent cannot be added again, so a second bind is reported to
        // adManager and ignored.
        if (this.getParent() != null) {

            AppLog2.logDebug(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 129) + this);
            adManager.reportError(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 28), "", "");
            return;
        }

        boolean isResize = isAdReady();

        if (isResize) {
            this.onAdShown(adHost);
        } else {
            // This path is only reached for styles 9 to 11. It marks the ad as showing and
            // registers the views collected by the binder before attaching to the host.
            this.showAds = true;
            if (this.adHolder != null) {
                this.registerAdView(this.adHolder.build());
            }
            this.attachAdView(adHost, this.getAdType());
        }

    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 40);
    }

    @Override
    public void close() {
        // The base close runs first. The bitmap is then recycled only once, and the reference is
        // cleared so that a repeated close() skips it.
        super.close();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * 填充媒体容器
     */
    public final void fillMediaContainer(AspectFrameLayout mediaContainer, Bitmap mediaBitmap) {
        // There are three cases: a ready bitmap is shown at once, an image URL is loaded
        // asynchronously into a placeholder, and with neither the container gets only a background
        // color. In the first two cases an overlay drawable is added above the image and fills the
        // container.
        if (mediaBitmap != null) {
            AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 163));
            mediaBitmap.getWidth();
            mediaBitmap.getHeight();
            // 创建图片视图
            ImageView imageView = buildImageView(getContext(), mediaBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(imageView, imgParams);

            ImageView adMarkView = new ImageView(getContext());
            adMarkView.setScaleType(ImageView.ScaleType.FIT_XY);
            adMarkView.setImageResource(R.drawable.f_2);
            FrameLayout.LayoutParams adMarkParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(adMarkView, adMarkParams);
        } else {
            String imageUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 235));
                ImageView imageView = buildImageView(getContext(), null);
                FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                imgParams.gravity = Gravity.CENTER;
                mediaContainer.addView(imageView, imgParams);

                ImageView adMarkView = new ImageView(getContext());
                adMarkView.setScaleType(ImageView.ScaleType.FIT_XY);
                adMarkView.setImageResource(R.drawable.f_2);
                FrameLayout.LayoutParams adMarkParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mediaContainer.addView(adMarkView, adMarkParams);

                // The placeholder and the overlay are already added, so the callback only sets the
                // bitmap or a fallback background color on the same imageView and container.
                loadImage(imageUrl, new Callback2() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If adManager has been cleared by the time the load finishes, the result
                        // is dropped without touching the views.
                        if (NativeAdView2.this.adManager == null) {
                            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 140));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog2.logInfo(StringDecoder.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 222));
                            mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 93)));
                            return;
                        }
                        AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 98));
                        Bitmap adBitmap = bitmap;
                        // The loaded bitmap becomes backgroundBitmap, so it is recycled by close()
                        // like a bitmap given directly.
                        backgroundBitmap = adBitmap;
                        imageView.setImageBitmap(adBitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (NativeAdView2.this.adManager == null) {
                            AppLog2.logDebug(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 36));
                            return;
                        }
                        AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 0) + error);
                        mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 108)));
                    }
                });
            } else {
                AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 63));
                // 广告背景
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 151)));
            }
        }

        AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 242));
    }

    @Override
    public void applyBitmap(Bitmap bigBitmap) {
        ImageView bgImageView = new ImageView(getContext());
        // 图片铺满
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setImageBitmap(bigBitmap);
        bgImageView.setId(R.id.dsj);
        float width = bigBitmap.getWidth();
        float height = bigBitmap.getHeight();
        // The container takes the bitmap's width to height ratio. For example, a 1280 by 720
        // bitmap gives 1.78.
        this.mediaContainer.setAspectRatio(width / height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy is the one kept and passed to fillMediaContainer, so close()
        // recycles the copy and not the caller's bitmap. bgImageView, which shows the original
        // bitmap, is added after the fill and therefore sits above the overlay.
        backgroundBitmap = bigBitmap.copy(Bitmap.Config.RGB_565, true);
        // 填充媒体容器
        fillMediaContainer(mediaContainer, backgroundBitmap);
        mediaContainer.addView(bgImageView, params);
        int count = mediaContainer.getChildCount();
        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 36) + count);
        // ad logo
        addAdLogoViews(this.actionLayout);
    }

    @Override
    public void addContentView(View mediaView) {
        // The ratio is fixed at 1.6 here, width over height as in applyBitmap, instead of being
        // taken from the media.
        float ratio = 1.6F;
        mediaContainer.setAspectRatio(ratio);
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaLayoutParams.rightMargin = DimenUtils.dpToPx(getContext(), 4);
        mediaLayoutParams.gravity = Gravity.CENTER;
        Bitmap bigBitmap = nativeAd.getBigBitmap();
        // getBigBitmap may be null. fillMediaContainer then falls back to the image URL or to a
        // plain color before the media view is layered on top.
        fillMediaContainer(mediaContainer, bigBitmap);
        mediaContainer.addView(mediaView, mediaLayoutParams);
        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 83));
        addAdLogoViews(this.actionLayout);
    }

    public final void setupClickListeners() {
        if (closeImage != null) {
            // The close icon exists in both layouts, and tapping it runs this view's close(),
            // which also releases backgroundBitmap.
            closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeAdView2.this.close();
                }
            });
        }

        // 拦截点击事件
        setOnClickListener((View v) -> {
        });

        if (buttonText != null) {
            bindDownloadButton(buttonText);
        }
    }


    @Override
    public void attachAdView(AdHost host, String tag) {
        super.attachAdView(host, tag);

        // The media layout has no button, so only the main layout gets the animation.
        if (buttonText == null) {
            return;
        }

        AnimatorSet buttonAnimatorSet = new AnimatorSet();
        // Both animators run 1.0 to 0.8 and back to 1.0, forever, over one second, on two
        // properties named by decoded strings. They are played together, and the set is kept in
        // animator so it can be stopped later.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(buttonText, StringDecoder2.decode(new byte[]{}, 216), 1.0F, 0.8F, 1.0F);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(buttonText, StringDecoder.decode(new byte[]{}, 219), 1.0F, 0.8F, 1.0F);
        firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        buttonAnimatorSet.setDuration(1000L);
        buttonAnimatorSet.play(firstAnimator).with(secondAnimator);
        this.animator = buttonAnimatorSet;
        buttonAnimatorSet.start();
    }
}
