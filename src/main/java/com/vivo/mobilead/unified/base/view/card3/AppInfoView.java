/*
 * Builds a vertically centred ad card: image, title, description or tag label, a rating row
 * (stars, score, category, download count), an action button and a footer. bindData fills these
 * views from an AdModel. The title and button text are bound later, on the first pre-draw after
 * each attach, using the appName that bindData stored. dispatchTouchEvent records where the last
 * ACTION_UP landed, and onClick uses those points to build the AdClickInfo it reports and
 * forwards. onTouchEvent fills a TouchInfo that the ClickStatusCallback getters read. Callers set
 * the scene and the listeners before bindData.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.endingcard.BackgroundFactory;
import com.vivo.ad.endingcard.StarRatingView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ad.view.dialog.AdDialogCallback;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.AdFooterView;
import com.vivo.mobilead.unified.base.view.click.AdClickableContainerView;
import com.vivo.mobilead.unified.base.view.click.ClickAdCardView;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.AdClickBinder;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.TextFormatUtils;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.cache3.DiskCache;

import java.io.File;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AppInfoView extends RelativeLayout implements View.OnClickListener, S1View, ClickStatusCallback {

    /**
     * These hold the last ACTION_UP position, both view-local and raw screen values, and are
     * written by dispatchTouchEvent and read by onClick.
     */
    private int upX = 0;
    private int upY = 0;
    private int upRawX = 0;
    private int upRawY = 0;
    /**
     * Y of the last ACTION_DOWN, used by onTouchEvent to tell a tap from a drag.
     */
    private float downY;

    public AppInfoView(Context context) {
        this(context, null);
    }
    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AppInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The background listener. onClick does nothing until it is set, and setBgClick also hands it
     * to the image view.
     */
    private ADWidgetItemClickListener clickListener;

    private TextView titleView;
    private TextView descView;
    private LinearLayout scoreLayout;
    private StarRatingView ratingBar;
    private TextView scoreView;
    private TextView downloadCountView;
    private TextView categoryView;
    private ClickAdCardView imageView;
    private AdClickableContainerView actionButton;
    private AdFooterView adFooter;
    private LinearLayout contentLayout;
    private TextView labelView;
    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams scoreLayoutParams;
    private LinearLayout.LayoutParams descParams;
    /**
     * Given in dp. It is converted to px and passed to the ClickAdCardView constructor.
     */
    private static final int ROUND_WIDTH = 16;
    private String reservedText = StringDecoder.decode(new byte[]{}, 96);
    private String reservedLabel = StringDecoder.decode(new byte[]{}, 170);
    private String reservedValue = StringDecoder2.decode(new byte[]{}, 133);

    /**
     * One instance for the view's whole life: onTouchEvent writes it and the ClickStatusCallback
     * getters read it.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    private AdModel adModel;
    private String posId;
    /**
     * Set through setScene and passed to AdClickBinder inside bindData.
     */
    private int scene;

    private Context context;
    /**
     * showAdLabel appends this to labels that lack it and colours the two characters from its
     * start as the separator span.
     */
    private String separator = StringDecoder.decode(new byte[]{}, 62);
    /**
     * Starts empty. If a pre-draw happens before bindData, the title is bound with this empty
     * value.
     */
    private String appName = "";

    /**
     * Called once from the constructor. The order of the addView calls fixes the vertical order:
     * image, title, description, label, rating row, button, footer.
     */
    private void initViews(Context context) {
        // 获取上下文对象
        this.context = context;

        // 创建内容布局容器
        contentLayout = new LinearLayout(context);
        // 设置布局方向为垂直方向
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // 设置子控件的对齐方式为在水平和垂直方向上居中
        contentLayout.setGravity(Gravity.CENTER);

        // 创建并设置图片视图
        imageView = new ClickAdCardView(context,DensityUtils.dip2px(context,ROUND_WIDTH));
        // 设置图片视图的布局参数
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 65.33f), DensityUtils.dip2px(context, 65.33f));
        // The image is a fixed 65.33 dp square.
        imageView.setLayoutParams(imageParams);
        // 将图片视图添加到内容布局容器中
        contentLayout.addView(imageView);

        // 创建标题视图
        titleView = new TextView(context);
        // 设置应用名称视图的布局参数
        titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleParams.topMargin = DensityUtils.dip2px(context, 12f);
        titleView.setLayoutParams(titleParams);
        // The title stays on one line with a 181 dp cap and is cut with an ellipsis at the end.
        titleView.setMaxWidth(DensityUtils.dip2px(context, 181f));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 208), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        titleView.setTextColor(Color.BLACK);
        contentLayout.addView(titleView);

        // 创建描述视图
        descView = new TextView(context);
        // 设置描述视图的布局参数
        descParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        descParams.topMargin = DensityUtils.dip2px(context, 4f);
        descParams.bottomMargin = DensityUtils.dip2px(context, 4f);
        descView.setLayoutParams(descParams);
        // Size is given in px after converting 12 dp, which matches a 12 dp size.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 12f));
        descView.setMaxLines(2);
        // The width cap is chosen from the orientation at construction time only: 480 dp in
        // landscape, 300 dp in portrait.
        descView.setMaxWidth(DensityUtils.dip2px(context, DeviceUtils2.isLandscape(getContext()) ? 480f : 300f));
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 229)));
        contentLayout.addView(descView);

        // 创建标签视图
        labelView = new TextView(getContext());
        LinearLayout.LayoutParams labelViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        labelViewLp.gravity = Gravity.CENTER;
        labelViewLp.topMargin = DensityUtils.dip2px(getContext(), 8f);
        labelViewLp.bottomMargin = DensityUtils.dip2px(getContext(), 8f);
        labelView.setLayoutParams(labelViewLp);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        labelView.setLines(1);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setTypeface(Typeface.DEFAULT_BOLD);
        labelView.setPadding(DensityUtils.dip2px(getContext(), 10f), 0, DensityUtils.dip2px(getContext(), 10f), 0);
        // Hidden until showAdLabel or showDefaultLabel shows it, and each of those hides the
        // description in its place.
        labelView.setVisibility(View.GONE);
        contentLayout.addView(labelView, labelViewLp);

        // 创建评分布局容器
        scoreLayout = new LinearLayout(context);
        // 设置评分布局容器的方向，水平
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 设置评分布局容器的对齐方式，垂直居中
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        scoreLayout.setLayoutParams(scoreLayoutParams);
        contentLayout.addView(scoreLayout, scoreLayoutParams);

        //创建StarRatingView实例
        ratingBar = new StarRatingView(context);

        // This local shadows the field of the same name and only carries scoreView's 3 dp left
        // margin.
        LinearLayout.LayoutParams scoreLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置评分文本视图的边距
        scoreLayoutParams.setMargins(DensityUtils.dip2px(getContext(), 3.0f), 0, 0, 0);
        // 创建评分文本视图
        scoreView = new TextView(getContext());
        scoreView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 196)));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);

        scoreLayout.addView(ratingBar);
        scoreLayout.addView(scoreView, scoreLayoutParams);

        View breakView = new View(context);
        View break2View = new View(context);
        // One params object is shared by both dividers: 1 × 8 dp with 5 dp on each side.
        LinearLayout.LayoutParams breakViewPrams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        breakViewPrams.leftMargin = DensityUtils.dip2px(context, 5);
        breakViewPrams.rightMargin = DensityUtils.dip2px(context, 5);
        breakView.setLayoutParams(breakViewPrams);
        breakView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 31)));
        break2View.setLayoutParams(breakViewPrams);
        break2View.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 17)));

        // 设置应用类别的相关参数
        categoryView = new TextView(context);
        categoryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        categoryView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 153)));

        Drawable topIcon = ImageUtils.getDrawable(context, StringDecoder.decode(new byte[]{}, 232));
        if (null != topIcon) {
            // The drawable's minimum width and intrinsic height are each passed through dip2px as
            // if they were dp values, and the icon is placed on the left.
            topIcon.setBounds(0, 0, DensityUtils.dip2px(context, topIcon.getMinimumWidth()),
                    DensityUtils.dip2px(context, topIcon.getIntrinsicHeight()));
            categoryView.setCompoundDrawables(topIcon, null, null, null);
            categoryView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));
        }
        //设置下载量类别的相关参数
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        downloadCountView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 133)));

        // The final row order is stars, score, divider, category, divider, download count.
        scoreLayout.addView(breakView);
        scoreLayout.addView(categoryView);
        scoreLayout.addView(break2View);
        scoreLayout.addView(downloadCountView);

        // 创建按钮
        actionButton = new AdClickableContainerView(context);
        // Like the description width, this is decided once at construction and not updated on
        // rotation.
        if (DeviceUtils2.isLandscape(context)) {
            actionButton.setLandscape();
        } else {
            actionButton.setPortrait();
        }
        actionButton.setScrollClcikEnable(false);
        LinearLayout.LayoutParams ButtonParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        ButtonParams.topMargin = DensityUtils.dip2px(getContext(), 27.67f);
        ButtonParams.bottomMargin = DensityUtils.dip2px(getContext(), 12f);
        contentLayout.addView(actionButton, ButtonParams);


        adFooter = new AdFooterView(context);
        contentLayout.addView(adFooter);

        LayoutParams appInfoViewParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The content column is centred vertically and horizontally in this view.
        appInfoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 将整体布局容器添加到当前视图中
        addView(contentLayout, appInfoViewParams);
        // Taps on the card body come to onClick, which forwards them to the background listener.
        setOnClickListener(this);
    }


    public void setDialogListener(AdDialogCallback adDialogCallback) {
    }


    /**
     * Removes itself before binding, so binding runs once per pre-draw pass after an attach.
     * onAttachedToWindow adds it again on every attach. Returning true lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {

            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            // Uses appName as set by the last bindData call.
            AdTextBinder.bind(getContext(), adModel, titleView, appName, actionButton, AppInfoView.this, BackgroundFactory.Style.CARD,2);
            return true;
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal is needed in case the view detaches before the first pre-draw fires, which would
        // leave the listener registered.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                float moveY = event.getY();
                // A vertical move over 1 px consumes ACTION_UP without calling super, so no click
                // fires. For example, down at y=100 and up at y=102 is a difference of 2, so there
                // is no click.
                if (Math.abs(moveY - downY) > 1) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel still marks the gesture as a touch and stamps the time, but no end
                // point is recorded.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The image view gets the same listener, so taps on the image go to it directly rather than
     * through onClick.
     */
    public void setBgClick(ADWidgetItemClickListener callback) {
        this.clickListener = callback;
        imageView.setOnADWidgetClickListener(clickListener);
    }

    public void setBtnClick(ADWidgetItemClickListener callback) {
        if (actionButton != null) {
            actionButton.setOnAWClickListener(callback);
        }
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * scene and the listeners should already be set, since AdClickBinder reads scene here. adModel
     * must not be null because getAppInfo is called on it without a check.
     */
    public void bindData(@NonNull final AdModel adModel, String posId) {
        this.adModel = adModel;
        this.posId = posId;

        Bitmap bitmap = null;
        final String url = AdDataUtils.getImageUrl(adModel);
        // A URL with this suffix is loaded asynchronously, and the bytes are set on the UI thread
        // through post. Any other URL is read synchronously from DiskCache.
        if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder2.decode(new byte[]{}, 107))) {
            ImageLoader.getInstance().loadImageWithListener(url, new ImageLoadCallback() {
                @Override
                public void onLoaded(String originUrl, byte[] bytes, File file) {
                    super.onLoaded(originUrl, bytes, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            imageView.setImageData(bytes, file);
                        }
                    });
                }
            });
        } else {
            bitmap = DiskCache.getInstance().getBitmap(url);
        }
        // In the async branch bitmap is still null, so the previous image is cleared until the
        // load callback sets the new data.
        imageView.setImageBitmap(bitmap);
        // Starts from the generic app name. For app ads with app info, the app info's own name
        // replaces it.
        appName = AdDataUtils.getAppName(adModel);

        if (AdFeatureUtils.isAppAd(adModel)) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                appName = appInfo.getAppName();
            }
        }
        titleView.setText(appName);
        descView.setText(AdDataUtils.getDescription(adModel));

        // -1 marks "no score". An app ad without app info keeps -1, so its rating row is hidden.
        float score = -1F;
        String downloadCount = "";
        String category = "";
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            score = appInfo.getScore();
            category = appInfo.getCategory();
            downloadCount = appInfo.getDownloadCount();
        }

        if (AdFeatureUtils.isAppAd(adModel)) {
            if (score == -1) {
                setLlScoreState(false);
            } else {
                setLlScoreState(true);

                ratingBar.setRating(score);
                setAppTextScore(score);

                categoryView.setText(category);
                try {
                    // The count is parsed as a long and divided by 1024 using integer division,
                    // e.g. "5000" gives 4, then the suffix is added. A null or non-numeric count
                    // throws, the exception is swallowed, and the text is left unchanged.
                    downloadCountView.setText(Long.parseLong(downloadCount) / 1024 + StringDecoder2.decode(new byte[]{}, 30));
                } catch (Exception e) {
                }

            }
        } else {
            setLlScoreState(false);
        }

        actionButton.setText(adModel);

        AdClickBinder.bind(getContext(), scene, adModel, actionButton);

        adFooter.bindAd(this.adModel, true, this.posId);
        adFooter.setPosId(this.adModel, this.posId);

        // Footer details are shown only in landscape.
        if (DeviceUtils2.isLandscape(context)) {
            adFooter.showDetails();
        } else {
            adFooter.hideDetails();
        }
    }

    /**
     * Rounds to one decimal and then raises anything below 4.0 to 4.0. For example, 4.26 becomes
     * round(42.6)=43, so 4.3, while 3.2 becomes 3.2 and then 4.0.
     */
    private void setAppTextScore(float score) {
        float roundedScore = Math.round(score * 10) / 10f;
        if (roundedScore < 4.0f) {
            roundedScore = 4.0f;
        }
        if (this.scoreView != null) {
            //将评分转换为字符串并设置到TextView中
            this.scoreView.setText(String.valueOf(roundedScore));
        }
    }

    /**
     * Hidden uses INVISIBLE rather than GONE, so the row keeps its space and the button does not
     * move up.
     */
    private void setLlScoreState(boolean visible) {
        if (visible) {
            scoreLayout.setVisibility(View.VISIBLE);
        } else {
            scoreLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        // Built from the coordinates of the ACTION_UP that produced this click. The click is
        // reported before it is forwarded to the listener.
        if (clickListener != null) {
            AdClickInfo clickInfo = AdClickInfo
                    .create(upRawX, upRawY, upX, upY, false, ClickMode.AdEventData.CLICK)
                    .applyView(v);

            ClickReporter.report(v, clickInfo);
            clickListener.onClick(v, clickInfo);
        }
    }

    public void showAdLabel(AdModel adModel) {

        // Returns with no change unless the first tag exists and has non-empty text.
        if (adModel.getAdInfo() == null || adModel.getAdInfo().getTags() == null) {
            return;
        }
        List<AdTagInfo> tags = adModel.getAdInfo().getTags();
        if (tags == null || tags.size() <= 0) {
            return;
        }
        AdTagInfo tagInfo = tags.get(0);
        if (tagInfo == null || tagInfo.getText() == null || tagInfo.getText().isEmpty()) {
            return;
        }
        String label = tagInfo.getText();

        // If the app is installed, a fixed label is used instead, and the tag itself is changed to
        // type 10 with new content, which alters the shared model.
        if (adModel.getAppInfo() != null && adModel.getAdInfo() != null && AppUtils.isAppInstalled(getContext(), adModel.getAppInfo().getPackageName())) {
            label = StringDecoder.decode(new byte[]{}, 3);
            tagInfo.setType(10);
            tagInfo.setContent(StringDecoder2.decode(new byte[]{}, 148));
        }

        // After this the separator is always in the label, so the index check below finds it.
        if (!label.contains(separator)) {
            label = label + separator;
        }
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(label);
        int splitIndex = label.indexOf(separator);
        if (splitIndex != -1) {
            ForegroundColorSpan firstLabelSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 140)));
            // Three colours: text before the separator, two characters from the separator's start,
            // then the rest. If the label ends right after the separator, the last span is empty.
            spannableStr.setSpan(firstLabelSpan, 0, splitIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan splitSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 236)));
            spannableStr.setSpan(splitSpan, splitIndex, splitIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan secondLabelSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 147)));
            spannableStr.setSpan(secondLabelSpan, splitIndex + 2, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelView.setText(spannableStr);
            labelView.setVisibility(View.VISIBLE);
            // The label takes the description's place in the column.
            descView.setVisibility(View.GONE);
        }
    }

    public void showDefaultLabel() {
        // The fixed default label, which also replaces the description.
        labelView.setText(TextFormatUtils.format(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 236)));
        labelView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.GONE);
    }

    @Override
    public long getTouchTime() {
        // These three getters report the TouchInfo state that onTouchEvent recorded.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the up position before children handle the event, so onClick, which runs after
        // the up, reads this gesture's coordinates and not an earlier one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upRawX = (int) event.getRawX();
            upRawY = (int) event.getRawY();
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }
}
