/*
 * Builds a vertical ad card of an icon, a one-line title and an action button, fills it from an ad
 * model, and forwards clicks on any of the three to one item click listener. The constructors lay
 * out the child views once through initViews, and bindData can then be called to load the icon and
 * texts. onTouchEvent records the last touch into shared fields and a TouchInfo, which the card's
 * own click handler reads to build click coordinates and which the interface getters expose. Each
 * forwarded click carries the style passed to the two-argument constructor.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.endingcard.BackgroundFactory;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.click.AdClickImageView;
import com.vivo.mobilead.unified.base.view.click.ConditionalClickAdView;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdCardView extends LinearLayout implements S8View, ClickStatusCallback {

    private String cacheKey = StringDecoder2.decode(new byte[]{}, 254);
    private String fallbackText = StringDecoder.decode(new byte[]{}, 69);
    private String tagText = StringDecoder2.decode(new byte[]{}, 86);

    private int style;

    private float upRawX;
    private float upRawY;
    private float downX;
    private float downY;

    private boolean portrait;

    private AdClickImageView iconView;
    private TextView titleView;
    private ConditionalClickAdView actionButton;

    private final TouchInfo touchInfo = new TouchInfo();
    private ADWidgetItemClickListener clickListener;

    /**
     * The chained constructor builds all child views before style is assigned; this works because
     * the click handlers read style only when a click happens.
     */
    public AdCardView(Context context, int style) {
        this(context, null);
        this.style = style;
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation and gravity are set before initViews adds children, so icon, title and button
     * stack top to bottom, centred horizontally.
     */
    public AdCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    /**
     * A null model leaves the card unchanged. Title and button text are set at once, while the
     * icon may arrive later on the asynchronous path.
     */
    public void bindData(AdModel adItem) {
        if (adItem == null) {
            return;
        }

        String imgUrl = AdDataUtils.getImageUrl(adItem);
        String imgText = AdDataUtils.getTitle(adItem);
        String buttonText = AdDataUtils.getActionText(getContext(), adItem);
        // An empty or null URL counts as having no suffix, so it takes the disk-cache branch
        // rather than the network loader.
        boolean hasSuffix = !TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(StringDecoder2.decode(new byte[]{}, 58));
        //不匹配后缀时，先走 bitmap 缓存读取
        if (!hasSuffix) {
            // Synchronous cache read; on a miss a bundled bitmap is shown instead and no download
            // is started.
            Bitmap bitmap = DiskCache.getInstance().getBitmap(imgUrl);
            if (bitmap == null) {
                iconView.setImageBitmap(ImageUtils.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 240)));
            } else {
                iconView.setImageBitmap(bitmap);
            }
        } else {
            // The loader may call back off the main thread, so both outcomes post their view
            // update to this view's UI queue.
            ImageLoadCallback callback = new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, final byte[] data, final File file) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // setImageData gets both the raw bytes and the file from the loader
                            // rather than a decoded bitmap.
                            iconView.setImageData(data, file);
                        }
                    });
                }

                @Override
                public void onFailure(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageBitmap(ImageUtils.loadBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 58)));
                        }
                    });
                }
            };
            ImageLoader.getInstance().loadImageWithListener(imgUrl, callback);
        }

        titleView.setText(imgText);
        actionButton.setText(buttonText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
                // Despite their names, downX and downY hold the view-local position of the
                // ACTION_UP event; upRawX and upRawY hold its screen position.
                this.downX = event.getX();
                this.downY = event.getY();
                this.upRawX = event.getRawX();
                this.upRawY = event.getRawY();
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is still marked as touched, with the current time, but keeps
                // the previous end coordinates.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    /**
     * 设置 item 点击监听
     *
     * @param listener 点击监听器
     */
    public void setOnADWidgetItemClickListener(ADWidgetItemClickListener listener) {
        this.clickListener = listener;
    }

    private void initViews(Context context) {
        // Orientation is read once here, so icon size and button margin keep their values if the
        // device later rotates.
        portrait = DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
        //广告卡片容器
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // A default info object is prepared first so the listener is still called,
                    // with whatever info exists, if building or reporting the click throws.
                    AdClickInfo info = new AdClickInfo();
                    try {
                        // Float coordinates are truncated to int, e.g. an up event at raw x 120.7
                        // is reported as 120.
                        info = AdClickInfo.create((int) upRawX, (int) upRawY, (int) downX, (int) downY, false,
                                        ClickMode.AdEventData.DEFAULT).setStyle(style)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                        // 上报 touch 信息
                        ClickReporter.report(view, info);
                    } catch (Throwable t) {
                    }
                    clickListener.onClick(view, info);
                }
            }
        });

        //icon
        iconView = new AdClickImageView(context, DensityUtils.dip2px(context, 13));
        // FIT_XY stretches the image to the square icon box without keeping its aspect ratio.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        //竖版尺寸58.3， 横版尺寸48.6
        int width = portrait ? DensityUtils.dip2px(context, 58.3f) : DensityUtils.dip2px(context, 48.6f);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, width);
        iconView.setOnADWidgetClickListener(new ADWidgetItemClickListener() {
            @Override
            public void onClick(View view, AdClickInfo info) {
                if (clickListener != null) {
                    // The icon view builds its own click info, and this only stamps the card's
                    // style on it before passing it on.
                    info.setStyle(style);
                    clickListener.onClick(view, info);
                }
            }
        });

        //文字
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Limits the title to one line about five ems wide, cutting longer text with a trailing
        // ellipsis.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 80)));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtils.dip2px(context, 6);

        //按钮
        actionButton = new ConditionalClickAdView(context);
        actionButton.setBackground(BackgroundFactory.createRoundBackground(context, 12f, StringDecoder2.decode(new byte[]{}, 187)));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        actionButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 42)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);
        // The button is a fixed 67dp by 24dp, with rounded background corners of 12.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 67),
                DensityUtils.dip2px(context, 24));
        buttonParams.topMargin = DensityUtils.dip2px(context, 6);
        // The final top margin is 8dp in portrait and 6dp in landscape.
        if (portrait) {
            buttonParams.topMargin = DensityUtils.dip2px(context, 8);
        } else {
            buttonParams.topMargin = DensityUtils.dip2px(context, 6);
        }
        actionButton.setOnADWidgetClickListener(new ADWidgetItemClickListener() {
            @Override
            public void onClick(View view, AdClickInfo info) {
                // Unlike the container handler, a click whose info is null is dropped here instead
                // of being forwarded.
                if (clickListener != null && info != null) {
                    info.setStyle(style);
                    clickListener.onClick(view, info);
                }
            }
        });
        // Adding order sets the vertical order of the children: icon, then title, then button.
        addView(iconView, iconParams);
        addView(titleView, textParams);
        addView(actionButton, buttonParams);
    }

}
