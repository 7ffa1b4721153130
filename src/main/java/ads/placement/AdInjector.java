/*
 * Places one filler view and ad into the current activity's view tree. startForCurrentActivity or
 * configureAndStart records the bottom margin and which of three class names can be loaded, then
 * posts to the main thread, where injectIntoContent queues a depth-first scan of the content view.
 * The first view matching an enabled class-name check sets adPlaced and hands a group to the
 * callback. The callback gives that group a bottom margin, adds a placeholder TextView of the
 * margin's height to the group's own parent and, if that add succeeds, opens an ad. All state
 * lives in static fields shared by every caller, and initialized and adPlaced are only ever set to
 * true here.
 */
package ads.placement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AppConfig;
import app.net.report.SdkManager;
import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdInjector {

    /**
     * Receives the group to place the placeholder next to; isGroup is true when the matched view
     * was itself the group and false when the group is the parent of a matched leaf view.
     */
    public interface GroupCallback {
        void onGroupFound(final ViewGroup parent, final boolean isGroup);
    }

    /**
     * Bound to the main looper so configureAndStart can be called from any thread and the view
     * work still runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The three check flags are set only by configureAndStart from isClassPresent, so before it
     * runs every check in scanViewTree is off and nothing can match.
     */
    public static boolean groupCheckEnabled = false;
    public static boolean childCheckEnabled = false;
    public static boolean fallbackCheckEnabled = false;
    /**
     * Set before the callback runs, so even a failed attach stops every later scan.
     */
    public static boolean adPlaced = false;
    /**
     * Guards startForCurrentActivity only; configureAndStart itself does not check it.
     */
    public static boolean initialized = false;
    /**
     * Used both as the found view's bottom margin and as the placeholder's height, after
     * conversion by dpToPx.
     */
    public static int bottomMarginDp = 0;

    // Strings decoded at class load; the results are not used.
    static {
        StringDecoder.decode(new byte[]{}, 130);
        StringDecoder2.decode(new byte[]{}, 234);
        StringDecoder2.decode(new byte[]{}, 188);
        StringDecoder2.decode(new byte[]{}, 91);
        StringDecoder.decode(new byte[]{}, 165);
    }

    public static void scanViews(View rootView, final GroupCallback callback) {
        scanViewTree(rootView, callback);
    }

    /**
     * Builds the filler view, whose color a config value can override; a value without the
     * expected prefix gets one prepended, a value Color.parseColor rejects is logged and the
     * default kept, and an empty or missing value keeps the default.
     */
    @NonNull
    public static TextView createPlaceholderView(final Activity activity, final int width, final int height) {
        // Default placeholder color 0xFFE6E4E4
        final int ph_color = -1645340;
        String debugColorHex = AppConfig.getInstance().getValue(StringDecoder.decode(new byte[]{}, 166));
        int placeholderColor = ph_color;
        if (!TextUtils.isEmpty(debugColorHex)) {
            if (!debugColorHex.startsWith(StringDecoder.decode(new byte[]{}, 169))) {
                debugColorHex = StringDecoder.decode(new byte[]{}, 164) + debugColorHex;
            }

            try {
                placeholderColor = Color.parseColor(debugColorHex);
            } catch (final Exception ex) {
                final String msg = StringDecoder2.decode(new byte[]{}, 66);
                AppLog2.logDebug(msg, StringDecoder.decode(new byte[]{}, 182) + ex);
            }
        }

        // setWidth and setHeight fix the TextView's size in pixels, so the WRAP_CONTENT params
        // chosen in addToParent still give it the found view's width and the margin's height.
        final TextView placeholder = new TextView(activity);
        placeholder.setBackgroundColor(placeholderColor);
        placeholder.setWidth(width);
        placeholder.setHeight(height);
        return placeholder;
    }

    /**
     * Makes room below the view by setting its bottom margin, then fills that gap with a
     * placeholder added to the view's parent; returns the result of addToParent, or false for a
     * null view.
     */
    public static boolean attachBannerBelow(final View view, final Activity activity) {
        if (view == null) {
            final String msg = StringDecoder2.decode(new byte[]{}, 237);
            AppLog2.logDebugWithTrace(msg, StringDecoder.decode(new byte[]{}, 136));
            return false;
        }

        // Example: bottomMarginDp 50 on a screen with density 2.75 gives 138 px.
        final int bottomMarginPx = dpToPx(activity, bottomMarginDp);
        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 168) + bottomMarginPx);

        // Expects the view's current params to be MarginLayoutParams; passing the same object back
        // to setLayoutParams is what makes the parent lay it out again with the new margin.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = bottomMarginPx;
        view.setLayoutParams(layoutParams);
        view.invalidate();

        // The width comes from the view's last layout pass.
        final TextView placeholder = createPlaceholderView(activity, view.getWidth(), bottomMarginPx);
        // The placeholder becomes a sibling of the view, positioned by the parent-type rules in
        // addToParent.
        return addToParent(view.getParent(), placeholder);
    }

    /**
     * Depth-first walk that stops at the first match: a ViewGroup is tested by its own class name
     * and otherwise has its children visited in index order; a non-group view is tested against
     * the child class name when that check is enabled.
     */
    public static void scanViewTree(View rootView, final GroupCallback callback) {
        if (rootView == null) {
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 170));
            return;
        }

        // Checked on entry so that, once any branch matches, the remaining siblings and their
        // subtrees return at once.
        if (adPlaced) {
            return;
        }

        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 159) + adPlaced);
        if (rootView instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) rootView;
            final int countChildren = group.getChildCount();
            final String groupName = group.getClass().getName();
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 227) + groupName + StringDecoder2.decode(new byte[]{}, 14) + countChildren);
            // A matching group is passed to the callback itself, and its children are not visited.
            if (groupCheckEnabled && StringDecoder.decode(new byte[]{}, 14).equals(groupName)) {
                AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 177));
                adPlaced = true;
                callback.onGroupFound(group, true);
                return;
            }

            // A ViewGroup whose class does not match is never tested as a leaf, so the child and
            // fallback checks apply only to views that are not ViewGroups.
            for (int i = 0; i < countChildren; i++) {
                final View child = group.getChildAt(i);
                scanViewTree(child, callback);
            }
        } else {
            final String childName = rootView.getClass().getName();
            AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 27) + childName);
            // childCheckEnabled takes precedence: when it is on, the fallback name is never
            // compared, even if fallbackCheckEnabled is also true.
            if (childCheckEnabled) {
                if (StringDecoder.decode(new byte[]{}, 169).equals(childName)) {
                    AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 201));
                    adPlaced = true;
                    // The callback for a leaf receives its parent rather than the leaf, so the
                    // margin and placeholder apply one level up.
                    final ViewGroup parentGroup = (ViewGroup) rootView.getParent();
                    callback.onGroupFound(parentGroup, false);
                }
            } else if (fallbackCheckEnabled) {
                final String fallbackClassName = StringDecoder2.decode(new byte[]{}, 57);
                if (fallbackClassName.equals(childName)) {
                    AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 180));
                    adPlaced = true;
                    final ViewGroup parentGroup = (ViewGroup) rootView.getParent();
                    callback.onGroupFound(parentGroup, false);
                }
            }
        }
    }

    public static void scheduleAdInjection(final Activity activity) {
        injectIntoContent(activity);
    }

    public static boolean tryAttachBanner(final View view, final Activity activity) {
        return attachBannerBelow(view, activity);
    }

    /**
     * Records the margin and which class-name checks can apply, then defers the view work to the
     * main thread; a null activity or one without resources leaves every field untouched.
     */
    public static void configureAndStart(final Activity activity, final int bottom_margin_in_dp) {
        if (activity == null || activity.getResources() == null) {
            final String msg = StringDecoder.decode(new byte[]{}, 196);
            AppLog2.logDebugWithTrace(msg, StringDecoder2.decode(new byte[]{}, 168));
            return;
        }

        // initialized is set before the class checks and the post, so startForCurrentActivity will
        // not retry even if no view ever matches.
        initialized = true;
        bottomMarginDp = bottom_margin_in_dp;
        final String groupClassName = StringDecoder.decode(new byte[]{}, 181);
        // Each flag is true only when its class can be loaded in this process, so scanViewTree
        // only looks for classes the app contains.
        groupCheckEnabled = isClassPresent(groupClassName);
        final String childClassName = StringDecoder2.decode(new byte[]{}, 135);
        childCheckEnabled = isClassPresent(childClassName);
        final String fallbackClassName = StringDecoder.decode(new byte[]{}, 85);
        fallbackCheckEnabled = isClassPresent(fallbackClassName);

        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 138) + groupCheckEnabled + StringDecoder.decode(new byte[]{}, 86) + childCheckEnabled + StringDecoder2.decode(new byte[]{}, 230) + fallbackCheckEnabled);

        // Posting, rather than calling directly, lets this method be called off the UI thread
        // while injectIntoContent still reads views on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                scheduleAdInjection(activity);
            }
        });
    }

    /**
     * Picks layout params by parent type so the placeholder sits at the parent's bottom. The exact
     * class-name match is tested first, so it wins over the instanceof tests below it. Any parent
     * matching none of the branches gets no params and returns false.
     */
    public static boolean addToParent(final ViewParent parent, final TextView view) {
        if (parent == null) {
            final String msg = StringDecoder2.decode(new byte[]{}, 88);
            AppLog2.logDebugWithTrace(msg, StringDecoder2.decode(new byte[]{}, 107));
            return false;
        }
        StringDecoder.decode(new byte[]{}, 210);
        final String parentClassName = parent.getClass().getName();
        ViewGroup.MarginLayoutParams layoutParams = null;
        final String specialParentClassName = StringDecoder2.decode(new byte[]{}, 53);
        if (specialParentClassName.equals(parentClassName)) {
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 252));
            final FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flparams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams = flparams;
        } else if (parent instanceof FrameLayout) {
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 28));
            final FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flparams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams = flparams;
        } else if (parent instanceof ConstraintLayout) {
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 82));
            final ConstraintLayout.LayoutParams lparams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the bottom constraint is set, so the placeholder is pinned to the parent's
            // bottom edge with no horizontal constraint.
            lparams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams = lparams;
        } else if (parent instanceof LinearLayout) {
            AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 45));
            final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // In a LinearLayout this gravity acts only across the layout's orientation, so it has
            // effect in a horizontal layout; in a vertical one the view is simply appended after
            // the existing children.
            lparams.gravity = Gravity.BOTTOM;
            layoutParams = lparams;
        } else {
            AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 147));
        }

        if (layoutParams == null) {
            final String msg = StringDecoder.decode(new byte[]{}, 49);
            AppLog2.logDebugWithTrace(msg, StringDecoder.decode(new byte[]{}, 15));
            return false;
        }

        // A ViewParent that is not a ViewGroup cannot take children, so it ends in false even with
        // params chosen.
        if (parent instanceof ViewGroup) {
            AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 105));
            final ViewGroup vparent = (ViewGroup) parent;
            vparent.addView(view, layoutParams);
            return true;
        }

        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 128));
        return false;
    }

    /**
     * Takes the activity from the shared SdkManager; if there is none, configureAndStart logs and
     * returns without setting initialized, so a later call can try again.
     */
    public static void startForCurrentActivity(final int bottom_margin_in_dp) {
        if (initialized) {
            return;
        }
        final SdkManager api = SdkManager.getSharedInstance();
        final Activity activity = api.getActivity();

        configureAndStart(activity, bottom_margin_in_dp);
    }

    public static void injectIntoContent(final Activity activity) {
        // android.R.id.content is the activity's content root, so the scan covers the app's own
        // layout and not the window decor.
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            final String msg = StringDecoder2.decode(new byte[]{}, 35);
            AppLog2.logDebugWithTrace(msg, StringDecoder.decode(new byte[]{}, 105));
            return;
        }
        final String msg = StringDecoder2.decode(new byte[]{}, 69);
        AppLog2.logDebugWithTrace(msg, StringDecoder2.decode(new byte[]{}, 142) + content.getClass());

        // Posting to the content view runs the scan on the UI thread after the messages already
        // waiting in its queue.
        content.post(new Runnable() {
            @Override
            public void run() {
                scanViews(content, new GroupCallback() {
                    @Override
                    public void onGroupFound(ViewGroup parent, boolean isGroup) {
                        // A null group, which a leaf at the scan root would produce, is ignored;
                        // adPlaced stays set, so no later scan retries.
                        if (parent == null) {
                            return;
                        }

                        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 118) + parent.getClass());
                        final boolean success = tryAttachBanner(parent, activity);
                        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 246) + success);
                        // The ad is opened only when the placeholder was added; on failure the
                        // margin change made by attachBannerBelow still remains.
                        if (success) {
                            final String unitId = StringDecoder.decode(new byte[]{}, 168);
                            app.cdkey.ui.SdkManager.getInstance().openAd(unitId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative values to nearest: 10 dp at density 1.75
     * is 17.5 + 0.5, giving 18 px instead of the truncated 17.
     */
    public static int dpToPx(final Context context, final float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Class.forName also initializes a class it finds; only ClassNotFoundException is caught, so
     * any other error propagates to configureAndStart.
     */
    public static boolean isClassPresent(final String className) {
        try {
            Class.forName(className);
            return true;
        } catch (final ClassNotFoundException e) {
            AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 153) + e);
            return false;
        }
    }

}
