/*
 * Builds the app-information card of an ad as a vertical stack inside this LinearLayout: an
 * AppInfoCardView, then a clickable button container, then an optional top or bottom card added by
 * a show method. The owner picks a layout with showTopCard, showBottomCard or showCompactCard
 * before calling bindData, because bindData only binds cards that already exist. showCompactCard
 * also depends on the button container created in the constructor. Touches record coordinates and
 * timing that later build the background click report. On the first pre-draw after each attach,
 * text binding runs once with the style chosen by the layout.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.endingcard.AppInfoCardView;
import com.vivo.ad.endingcard.BackgroundFactory;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.dialog.AdDialogCallback;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.BottomCardView;
import com.vivo.mobilead.unified.base.view.TopCardView;
import com.vivo.mobilead.unified.base.view.click.AdClickableContainerView;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdClickBinder;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdInfoView  extends LinearLayout implements View.OnClickListener, S1View, ClickStatusCallback {
    private LinearLayout container;
    private AppInfoCardView infoView;
    private AdClickableContainerView descScroll;
    private TopCardView topCard;
    private BottomCardView bottomCard;
    private AdModel adModel;
    private String title;
    /**
     * Y of the last ACTION_DOWN, compared on release to tell a vertical drag from a tap.
     */
    private float downY;
    /**
     * View-relative and screen coordinates of the most recent release; dispatchTouchEvent fills
     * them before children or onTouchEvent see the event, and onClick reports them.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawX = 0;
    private int rawY = 0;
    /**
     * Marker that splits the highlight label into a leading part and the rest in bindDescSpan.
     */
    private String separator = StringDecoder.decodeString(new byte[]{}, 9);
    /**
     * 1 for the bottom and compact layouts, 2 for the top layout; the pre-draw binder maps 1 to
     * the BOTTOM style and any other value to SIDE.
     */
    private int layoutType = 1;
    private String styleTag = StringDecoder.decodeString(new byte[]{}, 216);
    private String layoutTag = StringDecoder.decodeString(new byte[]{}, 92);
    private String targetTag = StringDecoder2.decodeString(new byte[]{}, 149);
    /**
     * Receives background and icon clicks; while null, tapping this view does nothing.
     */
    private ADWidgetItemClickListener bgClickCallback;
    /**
     * Collects start and end points and the touch time read by isClicked, isTouchable and
     * getTouchTime.
     */
    private final TouchInfo touchInfo = new TouchInfo();
    /**
     * Read when the button is bound in setDownloadBtn, so it has to be set before bindData to take
     * effect.
     */
    private int scene;

    public AdInfoView(Context context) {
        this(context, (AttributeSet)null);
    }

    public AdInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * Runs once per instance from the constructor; the container fills this view and centers
     * children horizontally until a show method switches its gravity to bottom.
     */
    private void initViews() {
        // A generated id lets sibling views add layout rules relative to this one, as
        // RewardCardView does with LEFT_OF and ABOVE.
        this.setId(IdUtils.generateId());
        this.setOnClickListener(this);
        this.container = new LinearLayout(this.getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        this.container.setLayoutParams(containerParams);
        this.container.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addView(this.container);
        this.infoView = new AppInfoCardView(this.getContext());
        // Width -1 matches the parent and height -2 wraps the content.
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(-1, -2);
        this.container.addView(this.infoView, infoParams);
        // Added after the info view, so the button sits below it; a card added later by a show
        // method goes below both.
        this.setupScrollView(this.container);
    }

    /**
     * Called by RewardCardView.refreshLabel for reward type 1.
     */
    public void resetInfoView() {
        this.infoView.setDefaultDesc();
    }

    /**
     * Top layout: adds a TopCardView with an 18dp gap, sets layoutType 2 and limits the
     * description to one ellipsized line at most 247dp wide. Each call adds another TopCardView to
     * the container.
     */
    public void showTopCard() {
        this.topCard = new TopCardView(this.getContext());
        LayoutParams topParams = new LayoutParams(-1, -2);
        topParams.topMargin = DensityUtils.dip2px(this.getContext(), 18.0F);
        this.container.addView(this.topCard, topParams);
        this.layoutType = 2;
        this.container.setGravity(Gravity.BOTTOM);
        this.setBackground(BackgroundFactory.createTopBackground(this.getContext(), 16.0F, StringDecoder.decodeString(new byte[]{}, 4)));
        int bodyHPding = DensityUtils.dip2px(this.getContext(), 23.3F);
        int bodyVPding = DensityUtils.dip2px(this.getContext(), 16.0F);
        this.container.setPadding(bodyHPding, 0, bodyHPding, bodyVPding);
        TextView mTvDescription = this.infoView.getDescView();
        // The description view may be absent, so it is restyled only when present.
        if (mTvDescription != null) {
            mTvDescription.setMaxWidth(DensityUtils.dip2px(this.getContext(), 247.0F));
            mTvDescription.setEllipsize(TextUtils.TruncateAt.END);
            mTvDescription.setSingleLine();
        }

        this.topCard.setupLayout();
    }

    /**
     * Bottom layout: adds a BottomCardView and keeps layoutType 1. Unlike the top layout, it also
     * pads the top and leaves the description's line settings unchanged.
     */
    public void showBottomCard() {
        this.bottomCard = new BottomCardView(this.getContext());
        LayoutParams bottomParams = new LayoutParams(-1, -2);
        this.container.addView(this.bottomCard, bottomParams);
        this.layoutType = 1;
        this.container.setGravity(Gravity.BOTTOM);
        this.setBackground(BackgroundFactory.createBottomBackground(this.getContext(), 16.0F, StringDecoder2.decodeString(new byte[]{}, 190)));
        int bodyHPding = DensityUtils.dip2px(this.getContext(), 46.3F);
        int bodyTPding = DensityUtils.dip2px(this.getContext(), 29.6F);
        int bodyVPding = DensityUtils.dip2px(this.getContext(), 16.0F);
        this.container.setPadding(bodyHPding, bodyTPding, bodyHPding, bodyVPding);
    }

    /**
     * Compact layout: reuses TopCardView with its compact setup but keeps layoutType 1, so the
     * pre-draw binder still picks the BOTTOM style.
     */
    public void showCompactCard() {
        this.topCard = new TopCardView(this.getContext());
        LayoutParams topParams = new LayoutParams(-1, -2);
        this.container.addView(this.topCard, topParams);
        this.layoutType = 1;
        this.container.setGravity(Gravity.BOTTOM);
        this.setBackground(BackgroundFactory.createBottomBackground(this.getContext(), 16.0F, StringDecoder.decodeString(new byte[]{}, 84)));
        int bodyHPding = DensityUtils.dip2px(this.getContext(), 30.0F);
        int bodyVPding = DensityUtils.dip2px(this.getContext(), 18.0F);
        this.container.setPadding(bodyHPding, 0, bodyHPding, bodyVPding);
        // Tightens the button margins set in setupScrollView from 21.3/18dp to 17/14dp. The cast
        // holds because setupScrollView added descScroll with this LinearLayout's params.
        LayoutParams btnParams = (LayoutParams)this.descScroll.getLayoutParams();
        btnParams.topMargin = DensityUtils.dip2px(this.getContext(), 17.0F);
        btnParams.bottomMargin = DensityUtils.dip2px(this.getContext(), 14.0F);
        TextView mTvDescription = this.infoView.getDescView();
        if (mTvDescription != null) {
            mTvDescription.setMaxLines(1);
            mTvDescription.setEllipsize(TextUtils.TruncateAt.END);
            mTvDescription.setSingleLine();
        }

        this.topCard.setupCompactLayout();
    }

    /**
     * Creates the button container with scroll clicks turned off. It is the only view that
     * setDownloadBtn and setBtnClick act on.
     */
    private void setupScrollView(LinearLayout parent) {
        this.descScroll = new AdClickableContainerView(this.getContext());
        this.descScroll.setupScroll();
        this.descScroll.setScrollClcikEnable(false);
        LayoutParams params = new LayoutParams(-1, -2);
        params.topMargin = DensityUtils.dip2px(this.getContext(), 21.3F);
        params.bottomMargin = DensityUtils.dip2px(this.getContext(), 18.0F);
        parent.addView(this.descScroll, params);
    }

    /**
     * Fills the info view and any existing top or bottom card from the model; reportType reaches
     * only those cards.
     */
    public void bindData(@NonNull AdModel adModel, String reportType) {
        this.adModel = adModel;
        // App ads show the app name instead of the ad title when app info exists. The chosen title
        // is also what the pre-draw binder receives.
        this.title = AdDataUtils.getTitle(adModel);
        if (AdFeatureUtils.isAppAd(adModel)) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                this.title = appInfo.getName();
            }
        }

        String description = AdDataUtils.getDesc(adModel);
        Bitmap icon = null;
        final AdAppInfo appInfo = adModel.getAppInfo();
        final String iconUrl = AdDataUtils.getIconUrl(adModel);
        // Icons whose URL has this suffix load asynchronously and are saved later. Any other URL
        // is read at once from the disk cache, which may give null. In the async case setIcon
        // first receives null.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decodeString(new byte[]{}, 204))) {
            ImageLoader.getInstance().loadImageWithListener(iconUrl, new ImageLoadCallback() {
                @Override
                public void onLoaded(String url, final byte[] data, final File file) {
                    super.onLoaded(url, data, file);
                    // Posting moves the save onto this view's UI thread queue.
                    AdInfoView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdInfoView.this.infoView.saveIcon(data, file);
                        }
                    });
                }
            });
        } else {
            icon = DiskCache.getInstance().getBitmap(iconUrl);
        }

        this.infoView.setIcon(icon);
        this.infoView.setTitle(this.title);
        this.infoView.setDesc(description);
        String downloadCount = "";
        long appSize = 0L;
        // -1 marks a missing score; it stays -1 when the model has no app info, which hides the
        // score row for app ads.
        float xfScore = -1.0F;
        if (appInfo != null) {
            xfScore = appInfo.getScore();
            downloadCount = appInfo.getDownloadCount();
            appSize = appInfo.getAppSize();
        }

        // Only app ads with a real score show the score row, and only then are download count and
        // size set.
        if (AdFeatureUtils.isAppAd(adModel)) {
            if (xfScore == -1.0F) {
                this.infoView.setLlScoreState(false);
            } else {
                this.infoView.setLlScoreState(true);
                this.infoView.setScore(xfScore);
                this.infoView.setDownloadCount(downloadCount);
                this.infoView.setAppSize(appSize);
            }
        } else {
            this.infoView.hideScoreLayout();
        }

        this.setDownloadBtn(adModel);
        // Null unless a show method ran before this call.
        if (this.topCard != null) {
            this.topCard.bindAd(adModel, true, reportType);
        }

        if (this.bottomCard != null) {
            this.bottomCard.bindAd(adModel, true, reportType);
        }

    }

    /**
     * Colors the first content label and shows it as the info view's highlight; nothing happens
     * without labels or without text in the first one. If the app is installed, the shown text is
     * replaced, and the label object itself gets new text and type 10, so the model changes for
     * later readers.
     */
    public void bindDescSpan(AdModel adModel) {
        if (adModel.getContent() != null && adModel.getContent().getLabels() != null) {
            List<AdTagInfo> labels = adModel.getContent().getLabels();
            if (labels != null && labels.size() > 0) {
                AdTagInfo label = labels.get(0);
                if (label != null && label.getText() != null && !label.getText().isEmpty()) {
                    String text = label.getText();
                    if (adModel.getAppInfo() != null && adModel.getContent() != null && AppUtils.isAppInstalled(this.getContext(), adModel.getAppInfo().getPackageName())) {
                        text = StringDecoder2.decodeString(new byte[]{}, 22);
                        label.setType(10);
                        label.setText(StringDecoder2.decodeString(new byte[]{}, 103));
                    }

                    // Appending the separator when it is missing makes sure indexOf finds it, so
                    // the check below always passes.
                    if (!text.contains(this.separator)) {
                        text = text + this.separator;
                    }

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                    int first = text.indexOf(this.separator);
                    if (first != -1) {
                        // Three colors: the text before the separator, the two characters from the
                        // separator on, and the rest. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. For
                        // example, with a 2-character separator at index 5 of a 12-character text,
                        // the spans cover 0–5, 5–7 and 7–12.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 60))), 0, first, 33);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 3))), first, first + 2, 33);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 131))), first + 2, text.length(), 33);
                        this.infoView.showHighlight(spannableStringBuilder);
                    }
                }

            }
        }
    }

    /**
     * Puts the model's text on the button container and attaches click handling for the current
     * scene; skipped if the container does not exist.
     */
    public void setDownloadBtn(AdModel adModel) {
        if (this.descScroll != null) {
            this.descScroll.setText(adModel);
            AdClickBinder.bind(this.getContext(), this.scene, adModel, this.descScroll);
        }

    }

    public void setDialogListener(AdDialogCallback clickCallback) {
    }

    /**
     * On ACTION_UP (1) saves the screen and view-relative positions before children or
     * onTouchEvent handle the event, so onClick reports where the finger was released.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case 0:
            default:
                break;
            case 1:
                this.rawX = (int)event.getRawX();
                this.rawY = (int)event.getRawY();
                this.touchX = (int)event.getX();
                this.touchY = (int)event.getY();
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * One listener serves taps on both this view's background and the icon.
     */
    public void setBgClick(ADWidgetItemClickListener callback) {
        this.bgClickCallback = callback;
        if (this.infoView != null) {
            this.infoView.setIconClick(callback);
        }

    }

    public void setBtnClick(ADWidgetItemClickListener callback) {
        if (this.descScroll != null) {
            this.descScroll.setOnAWClickListener(callback);
        }

    }

    /**
     * Builds a background click from the last release coordinates, reports it, and only then
     * forwards it to the listener.
     */
    public void onClick(View v) {
        if (this.bgClickCallback != null) {
            AdClickInfo clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, false, ClickMode.AdEventData.BACKGROUND).applyView(v);
            ClickReporter.report(v, clickInfo);
            this.bgClickCallback.onClick(v, clickInfo);
        }

    }

    public long getTouchTime() {
        return this.touchInfo.getTouchTime();
    }

    public boolean isClicked() {
        return this.touchInfo.isClick();
    }

    /**
     * Actions 0, 1, 2 and 3 are down, up, move and cancel. Down and up feed touchInfo with start
     * and end points.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case 0:
                this.downY = event.getY();
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case 1:
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                // A release after vertical movement is consumed instead of counted as a click.
                if (Math.abs(event.getY() - this.downY) > 1.0F) {
                    return true;
                }
                break;
            case 2:
            default:
                break;
            case 3:
                // A cancel still marks the view as touched at the current time, without an end
                // point.
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }

        return super.onTouchEvent(event);
    }

    public boolean isTouchable() {
        return this.touchInfo.isTouch();
    }

    /**
     * Registered on every attach; the listener removes itself after one run, so text binding
     * happens once per attach after layout. If the view detaches before drawing, the listener is
     * removed unused.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public boolean onPreDraw() {
            // Removing itself first keeps the binding from repeating on every frame.
            AdInfoView.this.getViewTreeObserver().removeOnPreDrawListener(this);
            AdTextBinder.bind(AdInfoView.this.getContext(),
                    AdInfoView.this.adModel,
                    AdInfoView.this.infoView.getTvTitle(),
                    AdInfoView.this.title,
                    AdInfoView.this.descScroll,
                    AdInfoView.this,
                    AdInfoView.this.layoutType == 1 ? BackgroundFactory.Style.BOTTOM : BackgroundFactory.Style.SIDE,
                    2);
            // Returning true lets the current draw go ahead.
            return true;
        }
    };

    public void setScene(int scene) {
        this.scene = scene;
    }
}
