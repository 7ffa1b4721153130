/*
 * Builds the shared frame of an interstitial ad view and leaves the ad body to subclasses. The
 * constructor creates a root layout with a fixed-width vertical content column, optional privacy
 * tags to its left, a close control above the body and a dismiss button below it. It then adds an
 * optional looping background animation, attaches the feedback view to anchorView and binds ad
 * clicks to it. Close taps from either control go to one OnCloseListener. Each time the view is
 * attached, a pre-draw listener reports anchorView's screen bounds once to an OnPositionListener.
 * setInterstitialStyle picks which close control is shown, so it must run only after construction.
 */
package com.vivo.ad.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.FeedbackLayout;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AnimationBackground;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.LottieView;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.click.AdPlainView;
import com.vivo.mobilead.unified.base.view.click.InterstitialTouchClickView;
import com.vivo.mobilead.util.AdClickBinder;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.video.VideoHelper;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public abstract class BaseInterstitialView extends FrameLayout {
    public AdModel adModel;
    public FeedbackLayout dialogView;
    public TextView tagView;
    public ADWidgetItemClickListener clickCallback;
    public String positionId;
    /**
     * Set to 0, 1 or 2 by the first, second or third privacy tag just before the feedback dialog
     * opens, and passed to AdDialog.show.
     */
    public int feedbackType;
    private LottieView animationView;
    public Button dismissButton;
    private Button closeButton;
    public TextView adLabelView;
    public TextView descriptionView;
    public TextView titleView;
    public InterstitialTouchClickView anchorView;
    private FrameLayout closeContainer;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    public TextView brandView;
    public TextView countdownView;

    public int adType;

    /**
     * Layout mode read by applyInterstitialStyle: 0 or 1 change the controls, and any other value
     * leaves the layout as built.
     */
    private int style = 0;
    /**
     * Privacy tag top margins in dp. They replace the 10 or 20 dp set in getPrivacyPolicyParams
     * once a style is applied.
     */
    private float portraitMarginDp = 20;
    private float landscapeMarginDp = 45;

    private LinearLayout privacyPolicyLayout;

    public VideoHelper videoHelper;

    public OnPositionListener positionListener;

    // Reports the anchor view's screen bounds once, then unregisters itself.
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // Returning true lets the frame draw. If location or size is missing, the listener stays
        // registered and tries again on the next frame. For example, a location of (100, 200) and
        // a size of 300×400 report bounds (100, 200, 400, 600).
        @Override
        public boolean onPreDraw() {
            if (positionListener != null && anchorView != null) {
                int[] locations = DeviceUtils2.getLocation(anchorView);
                int[] size = DeviceUtils2.getSize(anchorView);
                if (locations != null 
                    && locations.length > 1
                    && size != null
                    && size.length > 1) {
                    int left = locations[0];
                    int top = locations[1];
                    int right = left + size[0];
                    int bottom = top + size[1];
                    positionListener.onPositionChanged(left, top, right, bottom);
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
            }
            return true;
        }
    };

    public OnCloseListener closeListener;

    public abstract void initContent();

    /**
     * Build order matters. initViews calls the abstract initContent before any subclass
     * constructor body has run, so subclass fields are still unset there. initBackgroundAnimation
     * needs rootLayout. initAdDialog and AdClickBinder.bind need anchorView to be assigned by
     * initContent or initSubViews, since initAdDialog calls addView on it.
     */
    public BaseInterstitialView(Context context, AdModel adModel, AdAppInfo appInfo, InterstitialConfig config, String positionId, ADWidgetItemClickListener clickCallback, VideoHelper videoHelper, int adType) {
        super(context);
        this.adType = adType;
        this.videoHelper = videoHelper;
        this.adModel = adModel;
        this.positionId = positionId;
        this.clickCallback = clickCallback;
        initViews();
        initSubViews();
        initBackgroundAnimation();
        initAdDialog(adModel, context);
        AdClickBinder.bind(context, adType, adModel, anchorView);
    }

    public void setOnShowListener(OnPositionListener listener) {
        this.positionListener = listener;
    }

    /**
     * The animation is used only when it is enabled, has a URL, and that URL is already in the
     * secondary disk cache. Nothing is downloaded here.
     */
    private void initBackgroundAnimation() {
        if (adModel == null ||  adModel.getAdConfig() == null || adModel.getAdConfig().getAnimationBackground() == null) {
            return;
        }

        AnimationBackground background =adModel.getAdConfig().getAnimationBackground();
        if (background != null &&  background.isEnabled() && !TextUtils.isEmpty(background.getUrl()) && DiskCache.getInstance().containsSecondary(background.getUrl())) {
            animationView = new LottieView(getContext());
            animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            animationView.loop(true);
            try {
                animationView.loadAnimation(DiskCache.getInstance().getSecondaryPath(getContext(), background.getUrl()), background.getUrl());
            } catch (Exception e) {
                LogUtil.logException(e);
                // A failed load leaves animationView null and adds nothing, so the root keeps its
                // normal background and click handling.
                animationView = null;
                return;
            }

            animationView.setOnCompositionLoadedListener(new LottieView.OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(boolean success) {
                    // An asynchronous load failure undoes the setup below: it removes the view,
                    // clears the colour and click listener, and makes the root unclickable.
                    if (!success && rootLayout != null) {
                        rootLayout.removeView(animationView);
                        rootLayout.setBackgroundColor(Color.TRANSPARENT);
                        if (rootLayout instanceof ADWidgetClickable) {
                            ((ADWidgetClickable) rootLayout).setOnADWidgetClickListener(null);
                        }
                        rootLayout.setClickable(false);
                        animationView = null;
                    }
                }
            });
            // Index 0 places the animation behind the content column. The root takes ad clicks
            // only when its class implements ADWidgetClickable.
            rootLayout.addView(animationView, 0, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            rootLayout.setBackgroundColor(ColorUtils.parseColor(background.getColor()));
            if (rootLayout instanceof ADWidgetClickable) {
                ((ADWidgetClickable) rootLayout).setOnADWidgetClickListener(clickCallback);
            }
        }
    }

    /**
     * Builds a narrow vertical stack of three text tags. Each tag reports a five-element click and
     * opens the feedback dialog with its own feedbackType.
     */
    private View createPrivacyPolicyView() {

        privacyPolicyLayout = new LinearLayout(getContext());
        privacyPolicyLayout.setOrientation(LinearLayout.VERTICAL);
        privacyPolicyLayout.setId(IdUtils.generateViewId());
        float radius = DensityUtils.dp2px(getContext(), 3);
        // GradientDrawable reads corner radii as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left. With 3 dp this rounds only the two left corners.
        float[] radii = new float[]{radius, radius, 0, 0,
                0, 0, radius, radius};

        int paddingSize = DensityUtils.dp2px(getContext(), 3);
        final TextView firstTagView = new TextView(getContext());
        firstTagView.setText(StringDecoder2.decodeString(new byte[]{}, 82));
        firstTagView.setId(IdUtils.generateViewId());
        firstTagView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 127)));
        firstTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        firstTagView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        Drawable bgDrawable = createRoundedBackground(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 140)), radii);
        firstTagView.setBackground(bgDrawable);

        LinearLayout.LayoutParams lpTag = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        final TextView secondTagView = new TextView(getContext());
        secondTagView.setText(StringDecoder2.decodeString(new byte[]{}, 113));
        secondTagView.setTextColor(Color.parseColor(StringDecoder.decodeString(
                new byte[]{}, 246)));
        secondTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        secondTagView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        bgDrawable = createRoundedBackground(Color.parseColor(StringDecoder.decodeString(
                new byte[]{}, 135)), radii);
        secondTagView.setBackground(bgDrawable);

        LinearLayout.LayoutParams topTag = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The second and third tags each get a 4 dp gap above them. The first sits flush at the
        // top.
        topTag.topMargin = DensityUtils.dp2px(getContext(), 4);

        final TextView thirdTagView = new TextView(getContext());
        thirdTagView.setText(StringDecoder.decodeString(new byte[]{}, 74));
        thirdTagView.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 193)));
        thirdTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        thirdTagView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        bgDrawable = createRoundedBackground(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 4)), radii);

        thirdTagView.setBackground(bgDrawable);

        LinearLayout.LayoutParams bottomTag = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomTag.topMargin = DensityUtils.dp2px(getContext(), 4);

        privacyPolicyLayout.addView(firstTagView, lpTag);
        privacyPolicyLayout.addView(secondTagView, topTag);
        privacyPolicyLayout.addView(thirdTagView, bottomTag);

        secondTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = 1;
                AdReporter.reportFiveElementClick(adModel, positionId);
                showFeedbackDialog();
            }
        });

        firstTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = 0;
                AdReporter.reportFiveElementClick(adModel, positionId);
                showFeedbackDialog();
            }
        });

        thirdTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = 2;
                AdReporter.reportFiveElementClick(adModel, positionId);
                showFeedbackDialog();
            }
        });

        return privacyPolicyLayout;
    }

    /**
     * The 16 dp width makes the tags wrap into a thin column. Aligning with the top of
     * contentLayout and placing it left of that column needs contentLayout's generated id, so
     * contentLayout must exist first.
     */
    private RelativeLayout.LayoutParams getPrivacyPolicyParams() {
        int margin;
        int orientation = DensityUtils.getOrientation(getContext());
        // Orientation value 2 matches Configuration.ORIENTATION_LANDSCAPE and gives a 10 dp top
        // margin. Every other value gives 20 dp.
        if (2 == orientation) {
            margin = DensityUtils.dp2px(getContext(), 10);
        } else {
            margin = DensityUtils.dp2px(getContext(), 20);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16), LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, contentLayout.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, contentLayout.getId());
        return layoutParams;
    }

    /**
     * Builds the root through the overridable createRootLayout and getRootWidth. The column is
     * centred in the root and the root fills this frame.
     */
    private void initViews() {
        rootLayout = createRootLayout();
        int width = getRootWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setId(IdUtils.generateViewId());
        rootLayout.addView(contentLayout, layoutParams);

        if (AdFeatureUtils.hasFiveElements(adModel)) {
            View privacyPolicyView = createPrivacyPolicyView();
            rootLayout.addView(privacyPolicyView, getPrivacyPolicyParams());
        }
        addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Call order sets the vertical order in the column: the close container first, then
        // subclass content, then the dismiss button at the bottom.
        initCloseButton();
        initContent();
        initDismissButton();
    }

    public abstract void initSubViews();

    /**
     * A new AdDialog is created on every tag tap. Its show and dismiss events go to
     * onFeedbackVisibilityChanged.
     */
    private void showFeedbackDialog() {
        AdDialog newAdDialog = new AdDialog(getContext(), adModel, positionId);
        newAdDialog.setCallback(new AdDialog.AdDialogCallback() {
            @Override
            public void dismiss() {
                onFeedbackVisibilityChanged(false);
            }

            @Override
            public void onShow() {
                onFeedbackVisibilityChanged(true);
            }
        });
        newAdDialog.show(feedbackType);
    }

    /**
     * Shared by closeContainer and dismissButton. Taps do nothing until setOnCloseListener has
     * been called.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    };

    /**
     * Empty hook for subclasses, fired when the dialog opened from a privacy tag shows or closes.
     */
    public void onFeedbackVisibilityChanged(boolean visible) {

    }

    /**
     * Empty hook for subclasses, fired when the FeedbackLayout dialog built in initAdDialog shows
     * or closes.
     */
    public void onDialogVisibilityChanged(boolean visible) {

    }

    public void initCloseButton() {
        int buttonWidth = DensityUtils.dp2px(getContext(), 15.33f);
        int buttonHeight = DensityUtils.dp2px(getContext(), 15.33f);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(buttonWidth, buttonHeight);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        closeButton = new Button(getContext());
        // The 15.33 dp icon is not clickable, so taps fall through to its 25 dp container. This
        // gives a larger touch target at the right edge of the column.
        closeButton.setClickable(false);
        closeButton.setBackgroundDrawable(ImageUtils.loadDrawable(getContext(), StringDecoder.decodeString(new byte[]{},
                37)));
        closeButton.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams pAdCloseParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 25), DensityUtils.dp2px(getContext(), 25));
        pAdCloseParams.gravity = Gravity.RIGHT;
        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(pAdCloseParams);
        closeContainer.addView(closeButton);

        contentLayout.addView(closeContainer);

        closeContainer.setOnClickListener(closeClickListener);
    }

    /**
     * Overridable width of the content column, used once during construction: 266.67 dp, for
     * example about 800 px at density 3.
     */
    public int getRootWidth() {
        return DensityUtils.dp2px(getContext(), 266.67f);
    }

    /**
     * Returns -1 before rootLayout exists, which differs from the VISIBLE, INVISIBLE and GONE
     * constants.
     */
    public int getViewVisible() {
        if (rootLayout != null) {
            return rootLayout.getVisibility();
        }
        return -1;
    }

    /**
     * True only while the animation view still exists after the load checks, is attached, and has
     * a drawable.
     */
    public boolean isAnimationReady() {
        return animationView != null && animationView.isAttachedToWindow() && animationView.getDrawable() != null;

    }

    /**
     * Subclasses may supply another root. If that root implements ADWidgetClickable, the
     * background animation makes the whole root report ad clicks.
     */
    public RelativeLayout createRootLayout() {
        return new AdPlainView(getContext());
    }

    /**
     * Style 0 in portrait shows the 33 dp dismiss button 27 dp below the content and hides the
     * close container. Style 0 in landscape does the reverse and leaves the dismiss button's
     * layout params unchanged. Style 1 always shows the dismiss button, 27 dp below in portrait or
     * 13 dp in landscape. The privacy tags move to 45 dp only in style 0 landscape and otherwise
     * to 20 dp. It needs dismissButton and closeContainer, which exist only after construction.
     */
    public void applyInterstitialStyle() {
        int dismissButtonSize = DensityUtils.dp2px(getContext(), 33);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dismissButtonSize, dismissButtonSize);
        int orientation = DensityUtils.getOrientation(getContext());
        if (style == 0) {
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                dismissButton.setLayoutParams(layoutParams);
                dismissButton.setVisibility(VISIBLE);
                closeContainer.setVisibility(GONE);
                setPrivacyPolicyMargin(portraitMarginDp);
            } else {
                closeContainer.setVisibility(VISIBLE);
                dismissButton.setVisibility(GONE);
                setPrivacyPolicyMargin(landscapeMarginDp);
            }
        } else if (style == 1) {
            dismissButton.setVisibility(VISIBLE);
            closeContainer.setVisibility(GONE);
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 13);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            dismissButton.setLayoutParams(layoutParams);
            setPrivacyPolicyMargin(portraitMarginDp);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds the listener again on every attach. It removes itself after its first successful
        // report.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public void setInterstitialStyle(int interstitialStyle) {
        this.style = interstitialStyle;
        applyInterstitialStyle();
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Appended last, so it sits below the subclass content. Its initial 27 dp margin matches the
     * portrait layout of both styles.
     */
    public void initDismissButton() {
        dismissButton = new Button(getContext());
        dismissButton.setBackgroundDrawable(ImageUtils.loadDrawable(getContext(), StringDecoder2.decodeString(new byte[]{}, 110)));
        int dismissButtonSize = DensityUtils.dp2px(getContext(), 33);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dismissButtonSize, dismissButtonSize);

        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dismissButton.setLayoutParams(layoutParams);

        contentLayout.addView(dismissButton);
        dismissButton.setOnClickListener(closeClickListener);
    }

    public void initAdDialog(AdModel adModel, Context context) {
        FeedbackLayout.FeedbackBuilder feedbackBuilder = new FeedbackLayout.FeedbackBuilder(context, adModel,
                positionId);

        feedbackBuilder.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogVisibilityChanged(true);
            }
        });

        feedbackBuilder.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogVisibilityChanged(false);
            }
        });
        // On the first call the field is null, so the feedback view is built, given a fresh id and
        // placed at the right of anchorView. Later calls rebind the existing view to a new builder
        // instead of adding a second one.
        if (dialogView == null) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            dialogView = feedbackBuilder.build();
            dialogView.setId(IdUtils.generateViewId());
            anchorView.addView(dialogView, rlp);
        } else {
            dialogView.bind(feedbackBuilder);
        }

    }

    /**
     * 创建具有特定圆角和背景色的Drawable对象
     *
     * @param backgroundColor 背景颜色
     * @param cornerRadii     圆角半径
     * @return Drawable对象
     */
    public Drawable createRoundedBackground(int backgroundColor, float[] cornerRadii) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setCornerRadii(cornerRadii);
        return backgroundDrawable;
    }

    /**
     * 设置隐私政策的边距
     *
     * @param dp 以dp为单位的边距值
     */
    public void setPrivacyPolicyMargin(float dp) {
        // Returns without doing anything when the tags were never built. The cast holds because
        // initViews added the tag column with RelativeLayout params.
        if (!AdFeatureUtils.hasFiveElements(adModel)) return;
        if (privacyPolicyLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) privacyPolicyLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), dp);
            privacyPolicyLayout.setLayoutParams(layoutParams);
        }
    }


    public interface OnCloseListener {
        void onClose();
    }

    public interface OnPositionListener {
        void onPositionChanged(int left, int top, int right, int bottom);
    }
}
