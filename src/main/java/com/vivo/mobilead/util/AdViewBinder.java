package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ad.view.AdTouchView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.unified.base.callback.RewardExpandCallback;

import java.util.List;

/**
 * Adds to an ad's card the extra lines that the ad's model asks for.
 */
public class AdViewBinder {

    /**
     * Puts the app's line (its developer and version) under a card's texts, for an app ad that
     * carries its five elements; a click on it goes to the listener as a widget click. The line
     * already standing in the card is taken out first.
     *
     * @return the line now in the card; null where the ad has none
     */
    public static TextView attachTitleView(Context context, ViewGroup parent, AdModel adModel, TextView oldView,
                                           ADWidgetItemClickListener listener) {
        if (oldView != null) {
            ViewParent oldParent = oldView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(oldView);
            }
        }
        if (parent == null || !AdFeatureUtils.hasFiveElements(adModel)) {
            return null;
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        AdTouchView view = new AdTouchView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(TextUtils.isEmpty(appInfo.getVersionName()) ? appInfo.getDeveloper()
                : appInfo.getDeveloper() + " " + appInfo.getVersionName());
        view.setOnADWidgetClickListener(listener);
        parent.addView(view);
        return view;
    }

    /**
     * The app's line under a card's texts, {@code topMargin} below them, in text of {@code textSize} dp.
     *
     * @return the line now in the card; null where the ad has none
     */
    public static View bind(Context context, ViewGroup parent, AdModel adModel, float topMargin, float textSize,
                            View oldView, ADWidgetItemClickListener listener) {
        TextView view = attachTitleView(context, parent, adModel, oldView instanceof TextView ? (TextView) oldView : null,
                listener);
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dip2px(context, topMargin);
            view.setLayoutParams(params);
        }
        return view;
    }

    /**
     * The app's line laid over an ad's material: {@code margin} dp from its bottom-left corner, in text of
     * {@code textSize} dp with {@code padding} dp around it, {@code height} dp high.
     *
     * @return the line now on the material; null where the ad has none
     */
    public static View bindAdInfo(Context context, ViewGroup parent, AdModel adModel, float margin, float textSize,
                                  float padding, int height, View oldView, ADWidgetItemClickListener listener) {
        TextView view = attachTitleView(context, parent, adModel, oldView instanceof TextView ? (TextView) oldView : null,
                listener);
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            int pad = DensityUtils.dip2px(context, padding);
            view.setPadding(pad, 0, pad, 0);
            view.setGravity(Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(context, height), Gravity.BOTTOM | Gravity.START);
            params.leftMargin = DensityUtils.dip2px(context, margin);
            params.bottomMargin = DensityUtils.dip2px(context, margin);
            view.setLayoutParams(params);
        }
        return view;
    }

    /** Whether the card has room for the app's line: the ad carries its five elements and there is a parent. */
    public static boolean canAddExtraView(Context context, ViewGroup parent, AdModel adModel) {
        return parent != null && AdFeatureUtils.hasFiveElements(adModel);
    }

    /** The app's line added to the parent with the given layout, in text of {@code textSize} dp. */
    public static View addExtraView(Context context, ViewGroup parent, ViewGroup.LayoutParams params, AdModel adModel,
                                    int textSize, View oldView, ADWidgetItemClickListener listener) {
        TextView view = attachTitleView(context, parent, adModel, oldView instanceof TextView ? (TextView) oldView : null,
                listener);
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(params);
        }
        return view;
    }

    /**
     * The ad's first interaction label as a tip on the layout, at its bottom: left in a landscape
     * layout, centred otherwise. A click on it goes to the listener as a widget click. The tip
     * already standing is taken out first.
     *
     * @return the tip now on the layout; null where the ad has no interaction label
     */
    public static TextView bindInteraction(Context context, boolean landscape, ViewGroup parent, AdModel adModel,
                                           TextView oldView, ADWidgetItemClickListener listener) {
        if (oldView != null) {
            ViewParent oldParent = oldView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(oldView);
            }
        }
        if (parent == null || adModel == null || adModel.getInteractionInfo() == null) {
            return null;
        }
        List<AdTagInfo> items = adModel.getInteractionInfo().getInteractionItems();
        if (items == null || items.isEmpty() || items.get(0) == null || TextUtils.isEmpty(items.get(0).getText())) {
            return null;
        }
        AdTouchView view = new AdTouchView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        view.setTextColor(Color.WHITE);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(items.get(0).getText());
        view.setOnADWidgetClickListener(listener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(landscape ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.CENTER_HORIZONTAL);
        params.leftMargin = params.bottomMargin = DensityUtils.dip2px(context, 20);
        parent.addView(view, params);
        return view;
    }

    /**
     * The ad's interaction tip as one more line of the reward layout's info column ({@code column});
     * a click on it is an ad click for the callback. {@code layout} is the reward layout the column stands in.
     */
    public static TextView bindView(Context context, ViewGroup column, ViewGroup layout, AdModel adModel,
                                    TextView oldView, final AdActionCallback callback) {
        return bindInteraction(context, false, column, adModel, oldView, new ADWidgetItemClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (callback != null) {
                    callback.onAdClick();
                }
            }
        });
    }

    /**
     * The ad's interaction tip at the bottom left of a landscape reward layout; a click on it is an
     * ad click (scene 3, landscape) for the callback.
     */
    public static TextView bindTipView(Context context, ViewGroup parent, AdModel adModel, TextView oldView,
                                       final RewardExpandCallback callback) {
        return bindInteraction(context, true, parent, adModel, oldView, new ADWidgetItemClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (callback != null && clickInfo != null) {
                    callback.onAdClick(clickInfo, 3);
                }
            }
        });
    }
}
