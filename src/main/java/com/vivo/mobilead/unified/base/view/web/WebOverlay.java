/*
 * Builds a four-layer overlay for a RelativeLayout host: a white full-size background, the ad web
 * page, an ad tag at top-left and a close button at top-right. The constructor creates and styles
 * every view once but attaches none of them. attachTo adds the missing ones in that order, so
 * later views draw above earlier ones. detachFrom takes them all off again. The other methods pass
 * loading, callbacks and pause, resume and destroy through to the web view, so the host must call
 * them itself.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 落地页层级：背景 -> 落地页 -> 广告标识 -> 关闭按钮
 */
public class WebOverlay {

    /**
     * Plain white view sized to the parent; it is added first, so it sits beneath the web page.
     */
    private View backgroundView;

    /**
     * Assigned in the constructor and never cleared, so loadAd and setWebCallback can call it
     * without a null check.
     */
    private AdWebView2 webLayer;

    private TextView closeButton;

    private TagView tagView;

    /**
     * Label for the close button; it is read only in initViews, so changing it after construction
     * does not change the button.
     */
    private String closeText = StringDecoder2.decodeString(new byte[]{}, 249);

    public WebOverlay(Context context) {
        this.initViews(context);
    }

    /**
     * Uses RelativeLayout.LayoutParams throughout because the views are only ever added to a
     * RelativeLayout in attachTo.
     */
    private void initViews(Context context) {

        // 背景布局
        ViewGroup.LayoutParams backgroundLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(backgroundLP);

        // web布局
        ViewGroup.LayoutParams webLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webLayer = new AdWebView2(context);
        webLayer.setLayoutParams(webLP);

        // 关闭按钮布局
        closeButton = new TextView(context);
        // Color.parseColor throws IllegalArgumentException if a decoded string is not a valid
        // color, which would make construction fail.
        GradientDrawable closeButtonBg = new GradientDrawable();
        closeButtonBg.setShape(GradientDrawable.RECTANGLE);
        closeButtonBg.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{},177)));
        closeButtonBg.setStroke(1, Color.parseColor(StringDecoder2.decodeString(new byte[]{},151)));
        // The 12.67dp radius is about half of the 25.33dp button height, so the short ends come
        // out fully rounded.
        closeButtonBg.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        closeButton.setText(closeText);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 97)));
        closeButton.setBackground(closeButtonBg);
        int buttonWidth = DensityUtils.dp2px(context, 54.67f);
        int buttonHeight = DensityUtils.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams closeLP = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Orientation is read only once, at construction: 20dp right margin in portrait, 24.66dp
        // otherwise. Rotating later keeps the first margin.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            closeLP.rightMargin = DensityUtils.dp2px(context, 20);
        } else {
            closeLP.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        closeLP.topMargin = DensityUtils.dip2px(context, 19.33f);
        closeButton.setLayoutParams(closeLP);

        // 广告标识布局
        tagView = new TagView(context);
        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setShape(GradientDrawable.RECTANGLE);
        tagBg.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{},178)));
        tagBg.setStroke(1, Color.parseColor(StringDecoder2.decodeString(new byte[]{},66)));
        tagBg.setCornerRadius(DensityUtils.dp2px(context, 3));
        tagView.setTagBackground(tagBg);
        tagView.setStyle(10, Color.WHITE);
        // Wraps its content and is pinned top-left at 20dp and 25dp, across from the close button
        // at the top right.
        RelativeLayout.LayoutParams tagViewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagViewLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagViewLP.leftMargin = DensityUtils.dip2px(context, 20);
        tagViewLP.topMargin = DensityUtils.dip2px(context, 25);
        tagView.setLayoutParams(tagViewLP);
    }

    /**
     * indexOfChild returns -1 for a view that is not a direct child, so this is true only when the
     * web view sits directly in this parent.
     */
    public boolean hasWebLayer(RelativeLayout parent) {
        if (parent == null) {
            return false;
        }
        return webLayer != null && parent.indexOfChild(webLayer) >= 0;
    }

    public void resumeWeb() {
        if (webLayer != null) {
            webLayer.resume();
        }
    }

    public void pauseWeb() {
        if (webLayer != null) {
            webLayer.pause();
        }
    }

    /**
     * Smart-H5 mode is set before every load. Height is passed before width, in the same order
     * this method receives them.
     */
    public void loadAd(AdModel adModel, String pkgName, BackUrlInfo backUrlInfo, int height, int width) {
        webLayer.setSmartH5(true);
        webLayer.load(adModel, pkgName, backUrlInfo, height, width);
    }

    public void setFromType(int fromType) {
        if (webLayer != null) {
            webLayer.setFrom(fromType);
        }
    }

    /**
     * 显示WEB
     *
     * @param parent parent
     */
    public void attachTo(RelativeLayout parent, boolean needShowCloseButton) {
        // A null parent is ignored, and nothing is added.
        if (parent == null) {
            return;
        }
        // Each view is added only if it is missing. Adding a view that already has a parent would
        // throw, and the add order fixes the layering.
        if (parent.indexOfChild(backgroundView) < 0) {
            parent.addView(backgroundView);
        }
        if (parent.indexOfChild(webLayer) < 0) {
            parent.addView(webLayer);
            // The preload flag is reset and the page reloaded only when the web view is newly
            // attached, so a repeated attachTo does not reload it.
            webLayer.setPreloadFlag(0);
            webLayer.reloadPage();
        }
        if (parent.indexOfChild(tagView) < 0) {
            parent.addView(tagView);
        }
        if (needShowCloseButton) {
            if (parent.indexOfChild(closeButton) < 0) {
                parent.addView(closeButton);
            }
        } else {
            // Passing false on a later call removes a close button shown earlier.
            if (parent.indexOfChild(closeButton) >= 0) {
                parent.removeView(closeButton);
            }
        }
    }

    public void detachFrom(RelativeLayout parent) {
        if (parent == null) {
            return;
        }
        // removeView does nothing for a view that is not a child, so detaching twice or after a
        // partial attach is harmless. The web view is not destroyed here.
        parent.removeView(backgroundView);
        parent.removeView(webLayer);
        parent.removeView(tagView);
        parent.removeView(closeButton);
    }

    public void setWebCallback(WebCallback webCallback) {
        webLayer.setWebCallback(webCallback);
    }

    public void showTag(String logoUrl, String logoDesc, String adTag) {
        if (tagView != null) {
            // The logo bitmap is fetched straight from the shared DiskCache by its URL and then
            // passed to the tag along with the description and tag text.
            tagView.show(DiskCache.getInstance().getBitmap(logoUrl), logoDesc, adTag, false);
        }
    }

    public void setCloseListener(View.OnClickListener l) {
        if (closeButton != null) {
            // Replaces any listener set earlier.
            closeButton.setOnClickListener(l);
        }
    }

    public void release() {
        // Destroys only the web view. It does not detach any views, and the field keeps the
        // destroyed instance.
        if (webLayer != null) {
            webLayer.destroy();
        }
    }
}
