package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.endingcard.BackgroundFactory;
import com.vivo.ad.model.AdModel;

/**
 * Puts an ad's name into a card's title once the card is laid out, fitted to the room the card
 * leaves it: the container's inner width, less the button's where the style sets the button
 * beside the title ({@link BackgroundFactory.Style#CARD}, {@link BackgroundFactory.Style#SIDE}).
 */
public class AdTextBinder {

    public static void bind(Context context, AdModel adModel, TextView titleView, String text,
                            View button, View container) {
        bind(context, adModel, titleView, text, button, container, BackgroundFactory.Style.CARD, 1);
    }

    /** The title alone in a card drawn at {@code scale}: its text size is the view's own, times the scale. */
    public static void bind(Context context, AdModel adModel, TextView titleView, String text, float scale) {
        setTitle(context, adModel, titleView, text);
        if (titleView != null && scale > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * scale);
        }
    }

    /** The title alone, without a button or container to fit it to. */
    public static void setTitle(Context context, AdModel adModel, TextView titleView, String text) {
        bind(context, adModel, titleView, text, null, null);
    }

    /**
     * @param text     what the title shows; the ad's title where empty
     * @param maxLines lines the title may take; one where 0 or less
     */
    public static void bind(Context context, AdModel adModel, TextView titleView, String text,
                            View button, View container, BackgroundFactory.Style style, int maxLines) {
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(text) && adModel != null) {
            text = adModel.getTitle();
        }
        titleView.setText(text);
        titleView.setMaxLines(maxLines > 0 ? maxLines : 1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (container == null || container.getWidth() <= 0) {
            return;
        }
        int room = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        boolean besideButton = style == BackgroundFactory.Style.CARD || style == BackgroundFactory.Style.SIDE;
        if (besideButton && button != null && button.getVisibility() == View.VISIBLE) {
            room -= button.getWidth();
        }
        if (room > 0) {
            titleView.setMaxWidth(room);
        }
    }
}
