/*
 * Builds and places a floating native ad view. initViews creates the layout tree and wires the
 * close handlers. The tree is either a white frame around an aspect-ratio container, or an
 * inflated layout with a content area and five close buttons. isAdReady reads size, offset and
 * position settings from adManager and gets a weighted random percentage position from
 * pickWeightedPosition. It then sets this view's layout params, and in its last branch defers the
 * final margins to a global-layout listener that centres the view on that position once its
 * measured size is known. initViews must run before isAdReady, which reads the fields it fills.
 */
package ad.splash.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ex.mmmsj.vivo.R;
import com.ui.aspect.AspectFrameLayout;
import com.rentatec.agh.xxy.wqe.DeviceUtil;

import java.util.Random;

import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.banner.view.BaseNativeAdView;
import ad.nativebridge.AdManager;
import app.ad.image.LayoutWatcher;
import ad.sdk.common.util.tools.AppLog;
import app.util.IntPair;
import ad.sdk.common.util.screen.DensityUtils;
import ad.sdk.common.util.screen.ScreenConfig;
import ad.sdk.common.util.loader.AdLoaderRegistry;
import app.activity.AdLoader;
import app.net.report.SdkManager;
import app.config.AppConfig;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatAdView extends BaseNativeAdView {
    /**
     * Container that receives every bitmap or content view; in landscape isAdReady gives it an
     * aspect ratio of 1.
     */
    public AspectFrameLayout aspectLayout;
    public ViewGroup rootLayout;
    /**
     * The five close views are looked up only in the inflated layout and stay null in the
     * white-frame branch, which is why bindCloseListeners checks each one for null.
     */
    public ImageView closeButton;
    public ImageView closeButton2;
    public ImageView closeButton3;
    public ImageView closeButton4;
    public ImageView closeButton5;
    /**
     * Padded, framed content area from the inflated layout; it stays null in the white-frame
     * branch.
     */
    public RelativeLayout contentLayout;
    /**
     * Holds the open type read in initViews; isAdReady compares it to pick a layout branch, its
     * last branch overwrites it with a decoded constant, and onClick compares it again.
     */
    public String adType;

    public FloatAdView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams flp;
        // The open type chooses between the two layouts; matching the decoded constant selects the
        // bare frame.
        this.adType = adManager.getOpenType();
        if (TextUtils.equals(this.adType, StringDecoder.decode(new byte[]{}, 158))) {
            // Bare branch: a white FrameLayout holding only an AspectFrameLayout, with no content
            // area and no close buttons.
            rootLayout = new FrameLayout(getContext());
            ((FrameLayout) rootLayout).setBackgroundColor(Color.WHITE);
            aspectLayout = new AspectFrameLayout(getContext());
            rootLayout.addView(aspectLayout);
            flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            // 正常情况
            rootLayout = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.cnl, null);
            // Each lookup yields null when the inflated layout lacks that id, a case
            // bindCloseListeners tolerates.
            contentLayout = rootLayout.findViewById(R.id.qj);
            aspectLayout = rootLayout.findViewById(R.id.ol4);
            closeButton = rootLayout.findViewById(R.id.close_view);
            closeButton2 = rootLayout.findViewById(R.id.close_view2);
            closeButton3 = rootLayout.findViewById(R.id.close_view3);
            closeButton4 = rootLayout.findViewById(R.id.close_view4);
            closeButton5 = rootLayout.findViewById(R.id.close_view5);

            flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        // The binder is built around rootLayout and stored in adHolder for the base class; its
        // rating id is the aspect container's id.
        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(rootLayout);
        builder.setRatingId(R.id.ol4);
        adHolder = builder;
        // Listeners are bound only after the lookups above, because bindCloseListeners skips any
        // button that is still null.
        bindCloseListeners();

        // Both containers go into childViews; in the bare branch contentLayout is still null when
        // it is added.
        childViews.add(contentLayout);
        childViews.add(aspectLayout);
        // The root is centred inside this view at its wrapped size.
        flp.gravity = Gravity.CENTER;
        addView(rootLayout, flp);
    }


    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView without removing earlier children; FIT_CENTER keeps the
        // bitmap's proportions within the full width.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        aspectLayout.addView(iv, flp);
    }

    /**
     * Sets closeButton5 to a square whose side is the argument in dp. Callers pass 10 to 20. At 10
     * or less it first installs fresh RelativeLayout params copied from the old ones, with 22 px
     * left and top margins.
     */
    public final void resizeCloseButton(float percentage) {
        if (percentage <= 10) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.closeButton5.getLayoutParams());
            //左上右下
            layoutParams.setMargins(22, 22, 0, 0);

            // These margins are raw pixels, not dp, so their on-screen size varies with screen
            // density.
            closeButton5.setLayoutParams(layoutParams);
        }

        // Width and height are changed on the current params object in place; the requestLayout
        // below is what applies them, since the params are not reassigned.
        this.closeButton5.getLayoutParams().width = DensityUtils.dpToPx(SdkManager.getInstance().getApplication(), percentage);
        this.closeButton5.getLayoutParams().height = DensityUtils.dpToPx(SdkManager.getInstance().getApplication(), percentage);

        // 强制请求重新布局
        this.closeButton5.requestLayout();
    }

    @Override
    public void addContentView(View contentView) {
        // Content is centred at its wrapped size inside aspectLayout, then handed to LayoutWatcher
        // once it is attached.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        aspectLayout.addView(contentView, flp);
        LayoutWatcher.bindWidthListener(contentView);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public String getAdType() {
        // Reads from adManager on each call rather than from the adType field, which isAdReady may
        // overwrite.
        return adManager.getOpenType();
    }

    @Override
    public boolean isAdReady() {
        // Besides answering readiness, this method does the placement work. It disables clicks on
        // this view, sizes and positions it, and returns false when the try block throws.
        setEnabled(false);
        setClickable(false);
        IntPair screenSize = DeviceUtil.getScreenSize(AdManager.getInstance().getApplication());
        // A setting that is not an integer throws NumberFormatException here, before the try
        // block, so the caller gets the exception rather than a false return.
        int adWidth = Integer.parseInt(adManager.getParam(StringDecoder2.decode(new byte[]{}, 64)));
        int adHeight = Integer.parseInt(adManager.getParam(StringDecoder.decode(new byte[]{}, 246)));
        int width = screenSize.getFirst();
        int height = screenSize.getSecond();
        // 宽或高未配置时按屏幕方向取默认尺寸
        if (adWidth == 0 || adHeight == 0) {
            // On a 1080x2340 portrait screen with width 0 configured, the width becomes 1080 and
            // the height WRAP_CONTENT. On a 2340x1080 landscape screen both become 1080, a square
            // the size of the screen height.
            if (ScreenConfig.isPortrait(SdkManager.getInstance().getContext())) {
                adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                adWidth = width;
            } else {
                adWidth = height;
                adHeight = adWidth;
            }
        }

        // 按权重随机选出位置（百分比）
        Pair<Integer, Integer> position = pickWeightedPosition(adManager.getParam(StringDecoder.decode(new byte[]{}, 84)));
        // A value of -1 means no position is set for that axis; only the listener in the last
        // branch uses these coordinates.
        int percentX = position.first;
        int percentY = position.second;

        // One percent of the screen in pixels, for example 10.8 on a 1080 px width; the listener
        // multiplies percentage positions by these.
        float pixelsPerPercentX = width / 100f;
        float pixelsPerPercentY = height / 100f;
        // Pixel offsets used as margins in the last branch, and as the placement when no position
        // and no matching key apply.
        int parmLeft = Integer.parseInt(adManager.getParam(StringDecoder.decode(new byte[]{}, 254)));
        int parmTop = Integer.parseInt(adManager.getParam(StringDecoder2.decode(new byte[]{}, 97)));

        FrameLayout.LayoutParams lp;
        // Two keys start with a wrap-size frame and every other key starts at full width, though
        // later branches may change lp's sizes or replace it.
        if (adManager.getKey().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 24))
                || adManager.getKey().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 132))) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        AppLog.i(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 2) + adManager.getKey());
        AppLog.i(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 117) + width);
        AppLog.i(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 163) + height);
        AppLog.i(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 184) + adWidth);
        AppLog.i(StringDecoder.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 254) + adHeight);
        AppLog.i(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 77) + percentX);
        AppLog.i(StringDecoder2.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 52) + percentY);
        try {
            // The ad type is lower-cased so the comparisons below ignore case; it stays empty when
            // adManager has none.
            String uniformType = "";
            if (!TextUtils.isEmpty(adManager.getAdType())) {
                uniformType = adManager.getAdType().toLowerCase();
            }
            String currentType = this.adType;
            // First branch: lp keeps its width, and the content area and close buttons are
            // adjusted by ad type; no position listener is added, so percentX and percentY go
            // unused here.
            if (currentType.equals(StringDecoder.decode(new byte[]{}, 96))) {
                int margin = DensityUtils.dpToPx(getContext(), 10.0F);
                AppLog.i(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 180) + adManager.getKey());
                // Apart from two keys, the view gets a decoded background colour and full height;
                // those two keys stay wrapped and centred.
                if (!adManager.getKey().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 20))
                        && !adManager.getKey().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 4))) {
                    setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 214)));
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                }

                // For one ad type the content area becomes a square as wide as the screen, for
                // example 1080x1080.
                if (TextUtils.equals(uniformType, StringDecoder.decode(new byte[]{}, 61))) {
                    ViewGroup.LayoutParams lps = contentLayout.getLayoutParams();
                    lps.height = lps.width = screenSize.getFirst();
                    contentLayout.setLayoutParams(lps);
                }

                String slotId = adManager.getCodeId();
                int orientation = SdkManager.getInstance().getActivity().getResources().getConfiguration().orientation;// 获取屏幕方向

                // In landscape, for one ad type and slot ids containing a given code, the content
                // area gets 3/4 of the screen width and a 4:3 shape. A width of 2340 gives 1755 by
                // 1316 after integer division.
                if (TextUtils.equals(uniformType, StringDecoder2.decode(new byte[]{}, 116))
                        && slotId.contains(StringDecoder.decode(new byte[]{}, 237))
                        && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                    contentParams.width = (screenSize.getFirst() * 3) / 4;
                    contentParams.height = (contentParams.width * 3) / 4;
                    contentLayout.setLayoutParams(contentParams);
                }

                // Three ad types get a 10 dp padded frame. The AppConfig close style then shows
                // either closeButton2, or closeButton together with the view whose id is xav.
                if (TextUtils.equals(uniformType, StringDecoder.decode(new byte[]{}, 161))
                        || TextUtils.equals(uniformType, StringDecoder2.decode(new byte[]{}, 241))
                        || TextUtils.equals(uniformType, StringDecoder2.decode(new byte[]{}, 170))) {
                    this.contentLayout.setPadding(margin, margin, margin, margin);
                    this.contentLayout.setBackgroundResource(R.drawable.dq2);
                    if (AppConfig.getInstance().getCloseButtonStyle() == 0) {
                        this.closeButton2.setVisibility(VISIBLE);
                    } else {
                        this.rootLayout.findViewById(R.id.xav).setVisibility(VISIBLE);
                        this.closeButton.setVisibility(VISIBLE);
                    }
                }

                // For one ad type, a configured close size above zero shows closeButton3 to
                // closeButton5 and sizes closeButton5, clamped to 10..20. A size of 25 becomes 20,
                // 7 becomes 10 and 14 stays 14, while zero or less skips the whole step.
                if (TextUtils.equals(uniformType, StringDecoder2.decode(new byte[]{}, 223))) {
                    int closeSize = adManager.getIntParam(StringDecoder2.decode(new byte[]{}, 196));
                    AppLog.d(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 180) + closeSize);
                    if (closeSize > 0) {
                        closeButton3.setVisibility(VISIBLE);
                        closeButton4.setVisibility(VISIBLE);
                        closeButton5.setVisibility(VISIBLE);
                        // 关闭按钮大小限制在 10 到 20 之间
                        resizeCloseButton(closeSize >= 20 ? 20 : closeSize < 10 ? 10 : closeSize);
                    }
                }
            } else if (currentType.equals(StringDecoder2.decode(new byte[]{}, 59))) {
                // Second branch: lp is replaced by a centred, full-width frame with a fixed height
                // of 200 pixels, which discards the key-based choice made above.
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                lp.gravity = Gravity.CENTER;
            } else {
                // Last branch: the adType field is overwritten here, while getAdType keeps reading
                // from adManager.
                adType = StringDecoder.decode(new byte[]{}, 192);

                // For one ad type, unless the key contains a given code, a width under 240 dp is
                // raised to a 240 dp square, which is 720 px at density 3.
                if (!adManager.getKey().contains(StringDecoder2.decode(new byte[]{}, 96))
                        && TextUtils.equals(uniformType, StringDecoder.decode(new byte[]{}, 175))
                        && adWidth < DensityUtils.dpToPx(SdkManager.getInstance().getContext(), 240.0F)) {
                    adWidth = DensityUtils.dpToPx(SdkManager.getInstance().getContext(), 240.0F);
                    adHeight = adWidth;
                }

                // When the key contains a given code and a registered loader reports that it
                // cannot show, the view shrinks to a square one third of the screen width, for
                // example 360 px on 1080. A null loader skips this step.
                if (adManager.getKey().contains(StringDecoder2.decode(new byte[]{}, 22))) {
                    AdLoader adLoader = AdLoaderRegistry.adLoader;
                    if (adLoader != null
                            && !adLoader.canShow(adManager.getKey(), adManager.getOpenType(), true, true, false)) {
                        AppLog.d(StringDecoder2.decode(new byte[]{}, 17),
                                StringDecoder.decode(new byte[]{}, 114));
                        adWidth = screenSize.getFirst() / 3;
                        adHeight = adWidth;
                    }
                }

                // Any dimension still zero becomes WRAP_CONTENT so the frame is never given a zero
                // size.
                if (adHeight == 0) {
                    adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (adWidth == 0) {
                    adWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                lp.width = adWidth;
                lp.height = adHeight;


                // An offset of zero leaves lp's margin at its existing value.
                if (parmLeft != 0) {
                    lp.leftMargin = parmLeft;
                }
                if (parmTop != 0) {
                    lp.topMargin = parmTop;
                }

                // For one ad type, lp and the root's own params both get a height of 90% of the
                // width, for example 648 px for 720. The cast matches the FrameLayout params
                // initViews gave the root. A WRAP_CONTENT width of -2 truncates to -1, which is
                // MATCH_PARENT.
                if (TextUtils.equals(uniformType, StringDecoder2.decode(new byte[]{}, 140))) {
                    FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams) this.rootLayout.getLayoutParams();
                    lp.height = rootLp.height = (int) (adWidth * 0.9);
                    this.rootLayout.setLayoutParams(rootLp);
                }

                // The resolved size and offsets are written back into adManager's parameters under
                // decoded keys.
                adManager.putParam(StringDecoder.decode(new byte[]{}, 106), "" + adWidth);
                adManager.putParam(StringDecoder2.decode(new byte[]{}, 3), "" + adHeight);
                adManager.putParam(StringDecoder2.decode(new byte[]{}, 135), "" + parmLeft);
                adManager.putParam(StringDecoder.decode(new byte[]{}, 119), "" + parmTop);

                // Two ad types get a 5 dp padded frame and always show closeButton2, with no
                // close-style switch as in the first branch.
                if (TextUtils.equals(uniformType, StringDecoder2.decode(new byte[]{}, 19))
                        || TextUtils.equals(uniformType, StringDecoder2.decode(new byte[]{}, 230))) {
                    int margin = DensityUtils.dpToPx(getContext(), 5.0F);
                    this.contentLayout.setPadding(margin, margin, margin, margin);
                    this.contentLayout.setBackgroundResource(R.drawable.dq2);
                    this.closeButton2.setVisibility(VISIBLE);
                }

                ViewGroup.LayoutParams aspectParams = aspectLayout.getLayoutParams();
                // Landscape makes aspectLayout full width with ratio 1 and mode 0; portrait only
                // sets full width and leaves ratio and mode as they were.
                if (!ScreenConfig.isPortrait(SdkManager.getInstance().getActivity())) {
                    aspectParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    aspectLayout.setAspectRatio(1.0F);
                    aspectLayout.setAspectMode(0);
                } else {
                    aspectParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                aspectLayout.setLayoutParams(aspectParams);
                // 布局完成后按百分比位置计算边距
                ViewTreeObserver observer = getViewTreeObserver();
                // Captured for the listener; width and height here are the screen size, not this
                // view's size.
                int screenWidth = width;
                // The listener stays registered and runs on every global layout; the size check at
                // its top limits recomputing to passes where this view's measured size changed.
                observer.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            public int leftMargin;
                            public int topMargin;
                            public int lastHeight = 0;
                            public int lastWidth = 0;


                            @Override
                            public void onGlobalLayout() {
                                // This early return matters because the setLayoutParams call below
                                // triggers another layout pass; without it the listener would keep
                                // reapplying the same params.
                                if (lastHeight == getHeight() && lastWidth == getWidth()) {
                                    return;
                                }
                                // The captured positions are copied so that defaults picked below
                                // do not carry into the next pass.
                                int y = percentY;
                                int x = percentX;

                                lastHeight = getHeight();
                                lastWidth = getWidth();

                                AppLog.d(StringDecoder2.decode(new byte[]{}, 214),
                                        StringDecoder2.decode(new byte[]{}, 241) + adManager.getKey() + this);
                                AppLog.d(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 255) + screenWidth);
                                AppLog.d(StringDecoder2.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 197) + height);
                                AppLog.d(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 167) + x);
                                AppLog.d(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 167) + y);
                                AppLog.d(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 64) + lastWidth);
                                AppLog.d(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 117) + lastHeight);

                                // With no position at all, three keys get fixed points and any
                                // other key falls back to the raw offsets. Each point centres the
                                // view: on a 1080x2340 screen, a 300x200 view at y 20, x 50 gets
                                // top 468-100 = 368 and left 540-150 = 390.
                                if (y == -1 && x == -1) {
                                    if (StringDecoder2.decode(new byte[]{}, 145).equals(adManager.getKey())) {
                                        // In portrait this key sits at the top centre; in
                                        // landscape it sits at the left middle.
                                        if (height > screenWidth) {
                                            y = 20;
                                            x = 50;
                                        } else {
                                            y = 50;
                                            x = 20;
                                        }
                                        topMargin = (int) (y * pixelsPerPercentY) - lastHeight / 2;
                                        leftMargin = (int) (x * pixelsPerPercentX) - lastWidth / 2;
                                    } else if (StringDecoder.decode(new byte[]{}, 195).equals(adManager.getKey())) {
                                        // This key mirrors the case above: bottom centre in
                                        // portrait, right middle in landscape.
                                        if (height > screenWidth) {
                                            y = 80;
                                            x = 50;
                                        } else {
                                            y = 50;
                                            x = 80;
                                        }
                                        topMargin = (int) (y * pixelsPerPercentY) - lastHeight / 2;
                                        leftMargin = (int) (x * pixelsPerPercentX) - lastWidth / 2;
                                    } else if (adManager.getKey().equals(StringDecoder.decode(new byte[]{}, 77))) {
                                        // 默认居中
                                        float center = 50;
                                        topMargin = (int) (pixelsPerPercentY * center) - lastHeight / 2;
                                        leftMargin = (int) (center * pixelsPerPercentX) - lastWidth / 2;
                                        y = 50;
                                        x = 50;
                                    } else {
                                        // No position and no matching key: the configured pixel
                                        // offsets are used as they are, without centring on the
                                        // view's size.
                                        topMargin = parmTop;
                                        leftMargin = parmLeft;
                                    }
                                } else {
                                    // With at least one coordinate set, a missing one defaults to
                                    // 50. Y is then flipped so that larger values sit higher: y 80
                                    // becomes 20, giving a top of 468 minus half the view's height
                                    // on a 2340 px tall screen.
                                    if (y == -1) {
                                        y = 50;
                                    }
                                    y = 100 - y;

                                    topMargin =
                                            (int) (y * pixelsPerPercentY) - lastHeight / 2;

                                    if (x == -1) {
                                        x = 50;
                                    }
                                    leftMargin =
                                            (int) (x * pixelsPerPercentX) - lastWidth / 2;
                                }

                                // Only FrameLayout params receive the margins. The margins go
                                // negative near an edge, for example x 0 with a 300 px wide view
                                // gives -150.
                                ViewGroup.LayoutParams rlp = getLayoutParams();
                                if (rlp instanceof FrameLayout.LayoutParams) {
                                    ((FrameLayout.LayoutParams) rlp).topMargin = topMargin;
                                    ((FrameLayout.LayoutParams) rlp).leftMargin = leftMargin;
                                }
                                AppLog.d(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 88) + x);
                                AppLog.d(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 224) + y);
                                AppLog.d(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 146) + leftMargin);
                                AppLog.d(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 51) + topMargin);
                                AppLog.d(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 41) + rlp.width);
                                AppLog.d(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 219) + rlp.height);
                                AppLog.d(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 115) + lastWidth);
                                AppLog.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 221) + lastHeight);

                                // Reassigning the params requests a new layout; the size check at
                                // the top ends the cycle once the size settles.
                                setLayoutParams(rlp);
                            }
                        });
            }
            // Runs after every branch, so the listener finds these params on its first pass.
            setLayoutParams(lp);
        } catch (Exception e) {
            // Any exception in the branches is reported through adManager and logged with the key,
            // and the view is reported not ready.
            adManager.reportEvent(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 228), "", "");
            AppLog.e(StringDecoder2.decode(new byte[]{}, 94),
                    StringDecoder.decode(new byte[]{}, 201) + adManager.getKey()
                            + StringDecoder2.decode(new byte[]{}, 227), e);
            return false;
        }
        return true;
    }

    /**
     * Parses a JSON object holding a positions array and a parallel weights array, and returns one
     * position's x and y as percentages. It returns (-1, -1) when nothing can be picked, and also
     * for any caught exception, including a missing array, which throws on the first length call.
     */
    public Pair<Integer, Integer> pickWeightedPosition(String configJson) {

        try {
            AppLog.d(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 176) + configJson);


            JSONObject adObject = new JSONObject(configJson);

            AppLog.d(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 52) + adObject);

            JSONArray adItems = adObject.optJSONArray(StringDecoder.decode(new byte[]{}, 247));
            JSONArray weights = adObject.optJSONArray(StringDecoder.decode(new byte[]{}, 244));

            // Arrays of unequal length count as a configuration error and end in the catch block.
            if (weights.length() != adItems.length()) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 198));
            }
            if (adItems.length() == 0) {
                return new Pair<>(-1, -1);
            }
            // A single entry is returned without reading its weight; a missing x or y key reads as
            // -1.
            if (adItems.length() == 1) {
                JSONObject object = adItems.getJSONObject(0);
                int x = object.optInt(StringDecoder.decode(new byte[]{}, 15), -1);
                int y = object.optInt(StringDecoder.decode(new byte[]{}, 89), -1);
                return new Pair<>(x, y);
            }

            // Example: weights [1, 3] sum to 4, so the draw lies in 0..3. A draw of 0 picks entry
            // 0, and a draw of 1 to 3 picks entry 1, a 1-in-4 versus 3-in-4 split.
            int totalWeight = 0;
            //获取权重总和
            for (int i = 0; i < weights.length(); i++) {
                totalWeight += weights.getInt(i);

            }
            //生成一个 0 到 totalWeight - 1 的随机数
            Random random = new Random();
            // A total of zero or less makes nextInt throw IllegalArgumentException, which the
            // catch turns into (-1, -1).
            int randomWeight = random.nextInt(totalWeight);
            AppLog.d(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 192) + totalWeight);
            AppLog.d(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 237) + randomWeight);

            int currentWeight = 0;
            // Running sums: the first entry whose cumulative weight exceeds the draw is chosen.
            for (int i = 0; i < weights.length(); i++) {
                currentWeight += weights.getInt(i);
                if (randomWeight < currentWeight) {
                    JSONObject object = adItems.getJSONObject(i);
                    int x = object.optInt(StringDecoder2.decode(new byte[]{}, 37), -1);
                    int y = object.optInt(StringDecoder.decode(new byte[]{}, 116), -1);
                    AppLog.d(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 56) + x);
                    AppLog.d(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 39) + y);
                    AppLog.d(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 253) + i);
                    AppLog.d(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 25) + weights.getInt(i));

                    return new Pair<>(x, y);
                }
            }
        } catch (Exception ex) {
            AppLog.e(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 54) + ex.getMessage(), ex);
        }
        // Reached only after a caught exception or an empty array; with a positive total the loop
        // above always returns, because the final running sum equals the total, which exceeds the
        // draw.
        return new Pair<>(-1, -1);
    }

    @Override
    public void onClick() {
        // After the base click handling, one ad type combined with an adType equal to a decoded
        // constant enlarges closeButton5 to its 20 dp maximum.
        super.onClick();
        String uniformType = "";
        if (!TextUtils.isEmpty(adManager.getAdType())) {
            uniformType = adManager.getAdType().toLowerCase();
        }
        if (TextUtils.equals(uniformType, StringDecoder.decode(new byte[]{}, 10))
                && StringDecoder2.decode(new byte[]{}, 132).equals(adType)) {
            AppLog.d(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 224));
            resizeCloseButton(20);
        }
    }

    /**
     * Buttons one, two and five close the ad. closeButton3 consumes every touch and only logs it,
     * so it never closes and never passes the touch on. closeButton4 gets no listener. Null
     * buttons, as in the bare layout, are skipped.
     */
    public final void bindCloseListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (closeButton2 != null) {
            closeButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        if (this.closeButton3 != null) {
            this.closeButton3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppLog.d(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 111));
                    // Returning true consumes the whole gesture, so no click is ever raised for
                    // closeButton3.
                    return true;
                }
            });
        }

        if (this.closeButton5 != null) {
            this.closeButton5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.d(StringDecoder.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 17));
                    close();
                }
            });
        }

        // 不透传事件
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
