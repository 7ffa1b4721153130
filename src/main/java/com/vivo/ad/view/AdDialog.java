/*
 * Builds a centred, untitled dialog whose only content is a scrolling text view on a white rounded
 * card, and fills that text from the ad's app info according to a style. Callers set a callback,
 * then call show(style), which sets the text through pageText before showing. The callback hears
 * the show and the dismiss through the dialog's own listeners. show() does nothing while the
 * owning activity is finishing, and a null ad or app info gives an empty page.
 */
package com.vivo.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The ad's information dialog, opened from the ad's privacy / permission / introduction links.
 * The style picks the page: 0 the app and its developer (whose privacy terms apply),
 * 1 the permissions the app asks for, 2 the app's introduction; all read from the ad's app info.
 */
public class AdDialog extends Dialog {

    public static final int STYLE_PRIVACY = 0;
    public static final int STYLE_PERMISSION = 1;
    public static final int STYLE_INTRODUCE = 2;

    /** The nested name the ad views use for {@link com.vivo.ad.view.dialog.AdDialogCallback}. */
    public interface AdDialogCallback extends com.vivo.ad.view.dialog.AdDialogCallback {
    }

    /**
     * Kept so show() can check whether the owning activity is finishing.
     */
    private final Context context;
    private final AdModel adModel;
    private final TextView contentView;
    /**
     * Read when the dialog shows or dismisses, so it can be set any time before show; while null,
     * nothing is told.
     */
    private com.vivo.ad.view.dialog.AdDialogCallback callback;

    /**
     * @param sourceId the ad's source id, as the ad views pass it
     */
    public AdDialog(Context context, AdModel adModel, String sourceId) {
        super(context);
        this.context = context;
        this.adModel = adModel;
        // Must come before setContentView, as the platform requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets only the rounded card show; the default dialog frame would
            // otherwise appear around its corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.WHITE);
        // A 10 dp radius, converted to px for this screen.
        background.setCornerRadius(DensityUtils.dp2px(context, 10f));

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackground(background);
        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int padding = DensityUtils.dp2px(context, 20f);
        contentView.setPadding(padding, padding, padding, padding);
        scrollView.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The card is 320 dp wide and as tall as its text; the scroll view lets long permission or
        // introduction text scroll.
        setContentView(scrollView, new ViewGroup.LayoutParams(
                DensityUtils.dp2px(context, 320f), ViewGroup.LayoutParams.WRAP_CONTENT));

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    // Also runs after a touch outside, since that cancels the dialog and a cancel
                    // ends in a dismiss.
                    callback.dismiss();
                }
            }
        });
    }

    public void setCallback(com.vivo.ad.view.dialog.AdDialogCallback callback) {
        this.callback = callback;
    }

    /** Picks the page the dialog shows (see the class comment). */
    public void setStyle(int style) {
        // Replaces the text even while the dialog is showing.
        contentView.setText(pageText(style));
    }

    public void show(int style) {
        setStyle(style);
        show();
    }

    public void showAt(int style) {
        // Same as show(style); no position is used.
        show(style);
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing activity is skipped, so the callback then hears no
        // onShow.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    private String pageText(int style) {
        // With no ad or no app info, every style gives an empty page.
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        if (appInfo == null) {
            return "";
        }
        // Any style other than 1 or 2 falls to the default page, so style 5 shows the app name,
        // developer and version.
        switch (style) {
            case STYLE_PERMISSION:
                return nonNull(appInfo.getPermissionDesc());
            case STYLE_INTRODUCE:
                return nonNull(appInfo.getDescription());
            default:
                // For name "A", an empty developer and version "1.0", this gives "A\n1.0".
                StringBuilder sb = new StringBuilder();
                appendLine(sb, appInfo.getAppName());
                appendLine(sb, appInfo.getDeveloperName());
                appendLine(sb, appInfo.getVersionName());
                return sb.toString();
        }
    }

    /**
     * Null or empty values are skipped, and a newline goes only between lines, never first or
     * last.
     */
    private static void appendLine(StringBuilder sb, String line) {
        if (!TextUtils.isEmpty(line)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
