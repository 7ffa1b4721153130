/*
 * Builds a full-screen splash ad from native ad data. initViews inflates a layout chosen by
 * orientation, binds the title, description and call-to-action text, fills in the host app's name,
 * version and icon, and prepares a four-second close countdown. The ad image then arrives either
 * as a bitmap through applyBitmap or as a ready-made view through addContentView. Both put it
 * inside the aspect-ratio frame and pin the logo row to its bottom-right corner. attachAdView
 * starts the countdown, and its end calls close. The fields set in initViews are read by the later
 * steps, so it must run before them.
 */
package ad.splash.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.mmmsj.vivo.R;
import com.ctabutton.CtaButton;
import com.ui.aspect.AspectFrameLayout;

import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.banner.view.BaseNativeAdView;
import app.config.AppConfig;
import app.imagecache.ImageCache;
import dispatch.Logger;
import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class SplashView extends BaseNativeAdView {
    /**
     * Inflated layout that holds every bound view; it is added to this view only at the end of
     * initViews, after binding succeeds.
     */
    public ViewGroup rootView;

    /**
     * Hidden until the countdown drops below four seconds; it then shows the seconds left and
     * closes the ad when tapped.
     */
    public TextView closeView;

    public AspectFrameLayout imageLayout;
    /**
     * Horizontal row for the ad logos. It is created in initViews but placed into imageLayout only
     * by applyBitmap or addContentView, and a view can have just one parent.
     */
    public LinearLayout bottomLayout;
    /**
     * Created in initViews and started in attachAdView; stays null if initViews never ran, which
     * is why start and cancel are null-checked.
     */
    public CountDownTimer countDownTimer;

    public SplashView(Context context, NativeAdData adParam) {
        super(context, adParam);
    }

    @Override
    public void initViews() {
        // Landscape picks one layout and aspect mode 0; every other orientation value picks the
        // other layout and mode 1.
        int orientation=AppConfig.getInstance().getOrientation();
        if (orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.jws, null);

        }else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wk4, null);

        }
        TextView titleTextView = rootView.findViewById(R.id.title_text);
        closeView = (TextView) rootView.findViewById(R.id.close_view);
        imageLayout = (AspectFrameLayout) rootView.findViewById(R.id.ol4);
        TextView descTextView = (TextView) rootView.findViewById(R.id.lm2);

        CtaButton ctaButton = (CtaButton) rootView.findViewById(R.id.fiz);
        // Gives the button's inner text view a fixed id so the binder below can find it by that id
        // inside rootView.
        ctaButton.getTextView().setId(R.id.zv5);

        bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setId(R.id.skt);

        // The binder maps view ids inside rootView to ad fields and is kept in the inherited
        // adHolder for later binding.
        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(rootView);
        builder.setBodyId(R.id.zv5);
        builder.setTitleId(R.id.title_text);
        builder.setCallToActionId(R.id.lm2);
        builder.setRatingId(R.id.ol4);
        builder.setDescId(R.id.skt);
        adHolder = builder;
        if (orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                imageLayout.setAspectMode(0);
            } else{
            imageLayout.setAspectMode(1);
        }

        // Shows the remaining seconds on the close view, then closes the ad
        int showCountdownSeconds = 4;
        // Runs for 4000 ms and ticks every 100 ms, so the label updates about ten times a second.
        countDownTimer = new CountDownTimer(1000 * showCountdownSeconds, 100) {

                @Override
            public void onFinish() {
                close();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, and the label adds one so it never shows zero. For
                // example, 3450 ms gives 3 and shows 4, and 999 ms gives 0 and shows 1. The first
                // tick near 4000 ms gives 4, which fails the check, so the view stays hidden until
                // the value falls below 4000.
                long currentSeconds = millisUntilFinished / 1000;
                if (closeView != null && currentSeconds < showCountdownSeconds) {
                    closeView.setVisibility(VISIBLE);
                    closeView.setText(StringDecoder.decode(new byte[]{},243) + (currentSeconds + 1) + ByteStringDecoder.decode(new byte[]{},156));
                }
            }
        };

        View containerView = rootView.findViewById(R.id.qj);
        containerView.setBackgroundColor(Color.WHITE);
        containerView.setPadding(0, 0, 0, 0);
        // The cast assumes the container sits directly in a FrameLayout; a different parent's
        // params would throw here.
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)containerView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        containerView.setLayoutParams(layoutParams);

        childViews.add(containerView);
        // Without ad data, the container is registered but rootView is never added and no
        // listeners are set, so nothing is shown.
        if (nativeAd == null) {
            return;
        }

        if (ctaButton != null) {
            ctaButton.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{},61)));
            ctaButton.setButtonBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{},143)));
        }
        // A missing description becomes an empty string, while the title and button text fall back
        // to built-in defaults.
        String adDesc = !TextUtils.isEmpty(nativeAd.getDesc()) ? nativeAd.getDesc() : "";

        String adTitle = !TextUtils.isEmpty(nativeAd.getTitle()) ? nativeAd.getTitle() : StringDecoder.decode(new byte[]{},111);
        String adBtnText = !TextUtils.isEmpty(nativeAd.getButtonText()) ? nativeAd.getButtonText() : StringDecoder.decode(new byte[]{},255);
        if (titleTextView != null && !TextUtils.isEmpty(adTitle)) {
            titleTextView.setText(adTitle);
        }
        // Falls back to the title when there is no description
        if (!TextUtils.isEmpty(adDesc) ||!TextUtils.isEmpty(adTitle)) {
            descTextView.setVisibility(VISIBLE);
            descTextView.setText(!TextUtils.isEmpty(adDesc) ? adDesc : adTitle);
        }

        childViews.add(imageLayout);
        childViews.add(ctaButton);
        ctaButton.getTextView().setText(adBtnText);

        fillAppInfo();
        setClickListeners(ctaButton);

        Logger.logInfo(StringDecoder.decode(new byte[]{},229),StringDecoder.decode(new byte[]{},188));
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Attaching rootView last means the view only becomes visible once all of its text is
        // bound.
        addView(rootView, adParams);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // With no bitmap, a pending error code (anything other than -1) is reported as an error;
        // otherwise a splash-show event is sent with the controller's delay. Either way showAds is
        // cleared.
        if (bitmap == null) {
            Logger.logInfo(ByteStringDecoder.decode(new byte[]{},180),StringDecoder.decode(new byte[]{},123));
            AdController adController = adManager;
            if (adController.getErrorCode() != -1) {
                adController.reportError(StringDecoder.decode(new byte[]{},86), "");
            } else {
                AdController.reportEvent(adController.getParam(StringDecoder.decode(new byte[]{},126)), AdController.Event.SPLASH_SHOW, adController.getDelay());
            }
            showAds = false;
            return;
        }

        ImageView ivImg = new ImageView(getContext());
        ivImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivImg.setImageBitmap(bitmap);
        ivImg.setId(R.id.dsj);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams imgAdParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imgAdParams.gravity = Gravity.CENTER;
        // If either side is under 150 px, the image keeps its own pixel size, centered, instead of
        // stretching to fill the frame.
        if (width < 150 || height < 150) {//小图
            imgAdParams.width = width;
            imgAdParams.height = height;
        }
        // Only wider-than-tall images change the frame's ratio. For example, 1200×600 gives 2.0;
        // square and tall images keep the ratio set by the aspect mode.
        if (width > height) {//横向图片
            float ratio = width * 1.0f / height;
                imageLayout.setAspectRatio(ratio);

        }
        imageLayout.addView(ivImg, imgAdParams);
        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Added after the image so the logo row draws on top of it.
        imageLayout.addView(bottomLayout, bottomLayoutParams);

        addAdLogoViews(bottomLayout);
    }

    /**
     * Reads the host app's own package info for its label, version name and icon. If the package
     * lookup fails, the stack trace is printed and the three views keep whatever the layout gave
     * them.
     */
    public final void fillAppInfo() {
        TextView appNameTv  = rootView.findViewById(R.id.app_name);
        TextView appVersionTv  = rootView.findViewById(R.id.app_version);
        ImageView iconIv  = rootView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appNameTv.setText(getContext().getResources().getString(labelRes));
            appVersionTv.setText(packageInfo.versionName);
            iconIv.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addContentView(View contentView) {
        // Full width with wrapped height, centered, so the content sits in the middle of the 4:3
        // frame.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;

        final float radio = 1.3333333333333f;
        imageLayout.setAspectRatio(radio);
        Logger.logInfo(StringDecoder.decode(new byte[]{},223),StringDecoder.decode(new byte[]{},95) + radio);

        // Passing null takes the URL branch, so a background image is added only when the ad has
        // an image URL. It is added before the content, so FrameLayout draws it underneath.
        setBackgroundImage(imageLayout, null);
        imageLayout.addView(contentView, contentParams);

        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        imageLayout.addView(bottomLayout, bottomLayoutParams);
        addAdLogoViews(bottomLayout);
    }

    @Override
    public void close() {
        // Cancelling first stops onFinish from calling close a second time after a manual close.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    @Override
    public String getAdType() {
        // Returns a fixed type string for this view.
        return ByteStringDecoder.decode(new byte[]{},199);
    }

    @Override
    public boolean isAdReady() {
        // Stretches this view to fill its parent, centered, and always reports the ad as ready.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        setLayoutParams(param);
        return true;
    }

    /**
     * Layers a background image with the f_2 overlay on top, both filling the frame. With a bitmap
     * both are built at once. Without one, the first image URL is loaded and an empty image view
     * is added now, then filled in later. When there is no URL, nothing is added.
     */
    public final void setBackgroundImage(AspectFrameLayout imageLayout, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView backgroundImage = buildImageView(getContext(), bitmap);
            imageLayout.addView(backgroundImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView foregroundImage = new ImageView(getContext());
            foregroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            foregroundImage.setImageResource(R.drawable.f_2);
            imageLayout.addView(foregroundImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView backgroundImage = buildImageView(getContext(), null);
                imageLayout.addView(backgroundImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView foregroundImage = new ImageView(getContext());
                foregroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                foregroundImage.setImageResource(R.drawable.f_2);
                imageLayout.addView(foregroundImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


                ImageCache.Callback2 imageCallback = new ImageCache.Callback2() {
                    @Override
                    public void onError(String url, String errorMsg) {
                        Logger.logInfo(StringDecoder.decode(new byte[]{},209),ByteStringDecoder.decode(new byte[]{},233) + errorMsg);
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {

                        // The callback may run after the ad is torn down, so a null controller or
                        // bitmap leaves the placeholder empty.
                        AdController adController = adManager;
                        if(adController ==null){
                            Logger.logDebug(ByteStringDecoder.decode(new byte[]{},245),StringDecoder.decode(new byte[]{},195));

                            return;
                        }
                        if (bitmap == null) {
                            Logger.logInfo(ByteStringDecoder.decode(new byte[]{},44),ByteStringDecoder.decode(new byte[]{},123));
                            return;
                        }
                        Logger.logInfo(StringDecoder.decode(new byte[]{},33),ByteStringDecoder.decode(new byte[]{},249));
                        backgroundImage.setImageBitmap(bitmap);
                    }
                };
                // Loading finishes asynchronously, so the log line below runs before onSuccess or
                // onError.
                loadImage(imageUrl, imageCallback);
            }
        }

        Logger.logInfo(ByteStringDecoder.decode(new byte[]{},228),ByteStringDecoder.decode(new byte[]{},52));
    }

    @Override
    public void attachAdView(AdHost adHost, String tag) {
        // The countdown starts only once the view is attached to a host, so the four seconds count
        // from attachment, not from construction.
        super.attachAdView(adHost, tag);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Setting a listener on the whole view stops taps outside the buttons from reaching views
     * behind the splash. The close view closes the ad, and the call-to-action text is handed to
     * the base class's download binding.
     */
    public final void setClickListeners(CtaButton ctaButton) {
        // Consumes clicks on the view itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        bindDownloadButton(ctaButton.getTextView());
    }
}
