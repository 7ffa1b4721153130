/*
 * Shows a native ad as a full-size popup built from one of two inflated layouts. initViews runs
 * first: it calls initLayout to pick the layout and style, fills in the title, description and
 * button text, and hooks up listeners through bindDownloadListener. Next, either applyBitmap or
 * addContentView fills the aspect frame with background layers, the media view and a logo row.
 * Both rely on mFrame and mContainer, which initViews sets. attachAdView then shows the close
 * view, at once or after the manager's timeout, and starts a looping pulse on the button area;
 * close recycles whatever bitmap tempBitmap holds.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ex.mmmsj.vivo.R;
import com.ui.aspect.AspectFrameLayout;

import ad.nativebridge.AdHost;
import ad.sdk.core.banner.AdConstants;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.banner.view.BaseNativeAdView;
import app.imagecache.ImageCache;
import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdPopupView extends BaseNativeAdView {
    /**
     * Root of the inflated layout, found by id qj; the binder, childViews and the global-layout
     * listener all use it.
     */
    public View contentView;
    public int layoutResId;
    public TextView mBtnDescription;
    public TextView mBtnText;
    public ImageView mCloseView;
    public LinearLayout mContainer;
    public AspectFrameLayout mFrame;
    public TextView mTitleText;
    /**
     * Holds either the RGB_565 copy made in applyBitmap or the bitmap delivered by the image
     * loader; close recycles whichever one is set.
     */
    public Bitmap tempBitmap;
    /**
     * After initLayout this is only ever 16 or 17; formatButtonText reads it, so initLayout must
     * run before any label is formatted.
     */
    public int styleType;

    public AdPopupView(@NonNull Context context, @NonNull NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    public void initViews() {
        // Must come first: it inflates the layout that every findViewById below searches, and it
        // sets styleType for the formatButtonText calls further down.
        initLayout();
        // The binder maps ad fields to view ids inside contentView and is stored in adHolder,
        // which is inherited.
        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(this.contentView);
        builder.setBodyId(R.id.zv5);
        builder.setRatingId(R.id.ol4);
        builder.setDescId(R.id.skt);
        builder.setTitleId(R.id.title_text);
        builder.setCallToActionId(R.id.lm2);
        this.adHolder = builder;
        this.mCloseView = (ImageView) findViewById(R.id.close_view);
        // mContainer is created in code, not inflated, and takes the id skt that the binder was
        // given as its description id; it is added to the frame later as the logo row.
        this.mContainer = new LinearLayout(getContext());
        this.mTitleText = (TextView) findViewById(R.id.title_text);
        this.mFrame = (AspectFrameLayout) findViewById(R.id.ol4);
        this.mBtnDescription = (TextView) findViewById(R.id.lm2);
        this.mBtnText = (TextView) findViewById(R.id.zv5);
        this.mContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.mContainer.setId(R.id.skt);
        // childViews gets the content root, the frame and the button text; the title joins only
        // when the layout contains one.
        this.childViews.add(this.contentView);
        this.childViews.add(this.mFrame);
        this.childViews.add(this.mBtnText);
        String buttonDesc = !TextUtils.isEmpty(this.nativeAd.getDesc()) ? this.nativeAd.getDesc() : "";
        if (!TextUtils.isEmpty(buttonDesc)) {
            this.mBtnDescription.setText(buttonDesc);
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the rest of the layout does
            // not shift when the ad has no description.
            this.mBtnDescription.setVisibility(View.INVISIBLE);
        }
        String text = this.nativeAd.getButtonText();
        if (!TextUtils.isEmpty(text)) {
            // Both branches go through formatButtonText, so the fallback label gets the same
            // style-16 split as the ad's own label.
            text = formatButtonText(text);
        } else {
            text = formatButtonText(StringDecoder2.decodeString(new byte[0], 75));
        }
        this.mBtnText.setText(text);
        if (this.mTitleText != null) {
            String title = !TextUtils.isEmpty(this.nativeAd.getTitle()) ? this.nativeAd.getTitle() : StringDecoder.decodeString(new byte[0], 181);
            this.mTitleText.setText(title);
            this.childViews.add(this.mTitleText);
        }
        bindDownloadListener(this.mBtnText);
        // Hidden here; attachAdView is what makes it visible.
        this.mCloseView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Children stack in the order added: the loadBackground layers, then this full-size
        // centred image, then the logo row at bottom-right on top.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        image.setId(R.id.dsj);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // The RGB_565 copy is mutable, is used only for the background, and is recycled in close;
        // the bitmap passed in goes into the foreground image unchanged.
        this.tempBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        loadBackground(this.mFrame, this.tempBitmap);
        this.mFrame.addView(image, imageParams);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.mFrame.addView(this.mContainer, containerParams);
        addAdLogoViews(this.mContainer);
    }

    @Override
    public void addContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The ratio is set before any child is added, and the same 1.6 value is logged.
        this.mFrame.setAspectRatio(1.6f);
        AppLog2.logInfo(StringDecoder2.decodeString(new byte[0], 219), StringDecoder.decodeString(new byte[0], 84) + 1.6f);
        // A null big bitmap sends loadBackground down its URL path or its plain-colour path.
        loadBackground(this.mFrame, this.nativeAd.getBigBitmap());
        // A ConstraintLayout keeps its own layout params, or defaults if it has none; any other
        // view is forced to fill the frame and sit centred.
        if (view instanceof ConstraintLayout) {
            this.mFrame.addView(view);
        } else {
            this.mFrame.addView(view, params);
        }
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.mFrame.addView(this.mContainer, containerParams);
        addAdLogoViews(this.mContainer);
    }

    @Override
    public void close() {
        super.close();
        // The isRecycled check and the nulling let a second close pass without recycling twice.
        if (this.tempBitmap != null && !this.tempBitmap.isRecycled()) {
            this.tempBitmap.recycle();
            this.tempBitmap = null;
        }
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decodeString(new byte[0], 234);
    }

    @Override
    public boolean isAdReady() {
        // Besides answering, this replaces the view's layout params with match-parent and centred
        // ones; the result is always true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    public final void initLayout() {
        this.styleType = this.adManager.getAdStyle();
        // Only 16 and 17 are recognised; a style of 5, for example, becomes 16, is reported, and
        // gets layout ce3, so later label formatting also behaves as style 16.
        if (this.styleType != 16) {
            if (this.styleType != 17) {
                // Unknown layout type: fall back to style 16 and report it
                this.styleType = 16;
                this.adManager.reportError(StringDecoder2.decodeString(new byte[0], 156), StringDecoder2.decodeString(new byte[0], 250));
                this.layoutResId = R.layout.ce3;
            } else {
                this.layoutResId = R.layout.cd7;
            }
        } else {
            this.layoutResId = R.layout.ce3;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Inflated with no parent, then added with full width, wrapped height and centred.
        addView(LayoutInflater.from(getContext()).inflate(this.layoutResId, null), params);
        setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[0], 181)));
        // Looked up after addView, so this view's findViewById can reach the inflated tree.
        this.contentView = findViewById(R.id.qj);
    }

    public final void loadBackground(final AspectFrameLayout layout, Bitmap bitmap) {
        // Each path that has an image adds two layers: the image itself and, above it, the f_2
        // drawable stretched with FIT_XY.
        if (bitmap != null) {
            ImageView ivImage = buildImageView(getContext(), bitmap);
            layout.addView(ivImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView ivColor = new ImageView(getContext());
            ivColor.setScaleType(ImageView.ScaleType.FIT_XY);
            ivColor.setImageResource(R.drawable.f_2);
            layout.addView(ivColor, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imgUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // Both layers are added before the load starts, so a later success only swaps the
                // bitmap of the empty image under the overlay.
                final ImageView ivImage = buildImageView(getContext(), null);
                layout.addView(ivImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView ivColor = new ImageView(getContext());
                ivColor.setScaleType(ImageView.ScaleType.FIT_XY);
                ivColor.setImageResource(R.drawable.f_2);
                layout.addView(ivColor, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imgUrl, new ImageCache.Callback2() {
                    @Override
                    public void onError(String url, String errorMsg) {
                        // Both callbacks only log when adManager is null and leave the layout
                        // untouched.
                        if (AdPopupView.this.adManager == null) {
                            AppLog2.logDebug(StringDecoder2.decodeString(new byte[0], 102), StringDecoder2.decodeString(new byte[0], 155));
                            return;
                        }
                        AppLog2.logInfo(StringDecoder2.decodeString(new byte[0], 20), StringDecoder2.decodeString(new byte[0], 40) + errorMsg);
                        // On failure the frame gets a solid colour behind its empty image layers.
                        layout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[0], 147)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        if (AdPopupView.this.adManager == null) {
                            AppLog2.logDebug(StringDecoder2.decodeString(new byte[0], 211), StringDecoder2.decodeString(new byte[0], 223));
                        } else if (loadedBitmap == null) {
                            AppLog2.logInfo(StringDecoder.decodeString(new byte[0], 32), StringDecoder2.decodeString(new byte[0], 84));
                            layout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[0], 186)));
                        } else {
                            AppLog2.logInfo(StringDecoder.decodeString(new byte[0], 144), StringDecoder.decodeString(new byte[0], 109));
                            // Stored so that close recycles it.
                            AdPopupView.this.tempBitmap = loadedBitmap;
                            ivImage.setImageBitmap(loadedBitmap);
                        }
                    }
                });
            } else {
                // With no bitmap and no URL, no image layers are added; only a colour is set.
                layout.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[0], 53)));
            }
        }
        // Logged on every path, including before an asynchronous load has finished.
        AppLog2.logInfo(StringDecoder.decodeString(new byte[0], 218), StringDecoder.decodeString(new byte[0], 42));
    }

    // For style 16, a four-character label gets a separator inserted after its first two characters
    public final String formatButtonText(String text) {
        // Any other length, or style 17, comes back unchanged; null also passes through, since
        // TextUtils.isEmpty treats it as empty.
        if (!TextUtils.isEmpty(text) && text.length() == 4 && this.styleType == 16) {
            return text.substring(0, 2) + StringDecoder.decodeString(new byte[0], 105) + text.substring(2);
        }
        return text;
    }

    public final void bindDownloadListener(final TextView button) {
        // Setting a listener marks this view clickable; the handler itself does nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.nativeAd.setDownloadListener(new AdConstants.DownloadListener2() {
            @Override
            public void appInstalled() {
                // Each download callback changes the label only when the ad has its own button
                // text: install and finish set fixed labels, failure restores the ad's label, and
                // progress leaves it alone.
                if (!TextUtils.isEmpty(AdPopupView.this.nativeAd.getButtonText()) && button != null) {
                    button.setText(formatButtonText(StringDecoder2.decodeString(new byte[0], 173)));
                }
            }

            @Override
            public void downloadActive(int percent) {
            }

            @Override
            public void downloadFailed(int errorCode, String errorMsg) {
                if (!TextUtils.isEmpty(AdPopupView.this.nativeAd.getButtonText()) && button != null) {
                    button.setText(formatButtonText(AdPopupView.this.nativeAd.getButtonText()));
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(AdPopupView.this.nativeAd.getButtonText()) && button != null) {
                    button.setText(formatButtonText(StringDecoder2.decodeString(new byte[0], 251)));
                }
            }
        });
        // Stretch the inner view to the content size until it fills it, then stop listening
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The child receives contentView's own params object with its size overwritten, so
                // both share the same pixel sizes; for example, content 1080x600 with the child at
                // 1000x600 sets the child to 1080x600, and the next pass finds it large enough and
                // removes the listener.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) AdPopupView.this.contentView.getLayoutParams();
                int width = AdPopupView.this.contentView.getWidth();
                int height = AdPopupView.this.contentView.getHeight();
                View view = AdPopupView.this.contentView.findViewById(R.id.go);
                int widthTemp = view.getWidth();
                int heightTemp = view.getHeight();
                if (widthTemp >= width && heightTemp >= height) {
                    AdPopupView.this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                params.width = width;
                params.height = height;
                view.setLayoutParams(params);
            }
        });
        this.mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close view runs the same close as the rest of the class, including the
                // bitmap recycling.
                AdPopupView.this.close();
            }
        });
    }

    @Override
    public void attachAdView(AdHost adHost, String tag) {
        super.attachAdView(adHost, tag);
        // A timeout of 3000, for example, shows the close view 3000 ms after attach through a
        // Handler tied to the calling thread's looper; zero or negative shows it at once.
        final int timed = getTimeoutMillis(this.adManager);
        if (timed > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdPopupView.this.mCloseView.setVisibility(View.VISIBLE);
                }
            }, timed);
        } else {
            this.mCloseView.setVisibility(View.VISIBLE);
        }
        View scaleView = this.contentView.findViewById(R.id.btn_layout);
        AnimatorSet animSet = new AnimatorSet();
        // Each axis goes from 1.0 down to 0.8 and back over the set's 1000 ms duration and repeats
        // without end.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(scaleView, StringDecoder2.decodeString(new byte[0], 15), 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scaleView, StringDecoder.decodeString(new byte[0], 106), 1.0f, 0.8f, 1.0f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.setDuration(1000L);
        animSet.play(scaleX).with(scaleY);
        // Kept in the inherited animator field so the running set can be reached after this method
        // returns.
        this.animator = animSet;
        animSet.start();
    }
}
