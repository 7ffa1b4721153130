/*
 * Hosts a tag view that shows an ad's icon, title and description and, when dislikes are allowed,
 * makes it open the dislike dialog on click. FeedbackBuilder holds sizes, padding, colour and
 * listeners. build calls render, which decides whether dislikes apply, stores the model, listeners
 * and flags through configure, fills the tag view and installs it; create only adds a plain tag
 * view. A click builds a DislikeDialog through its Builder. Internal listeners then track the
 * showing state and accumulate the reported flag before forwarding to the stored listeners.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdObject;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.broadcast.AdIdUtils;
import com.vivo.mobilead.util.IdUtils;

import strings.decode.StringDecoder2;

public class FeedbackLayout extends FrameLayout {

    private TagView contentView;
    private AdModel adModel;
    private String adId;
    private boolean reported = false;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DislikeDialog.DislikeListener dislikeListener;
    private AdDialog.AdDialogCallback callback;
    /**
     * True between a dialog's show and dismiss callbacks. Both the internal listeners and the
     * listeners created in render write it.
     */
    private boolean showing;

    public FeedbackLayout(@NonNull Context context) {
        super(context);
        initBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Clears the tag view and stops it taking clicks; does nothing before a content view exists.
     */
    public void clearContent() {
        if (contentView != null) {
            contentView.clear();
            contentView.setClickable(false);
        }
    }

    /**
     * Handed to each dislike dialog that a click opens. It marks the layout as showing, then
     * forwards to the show listener stored by configure, if there is one.
     */
    private DialogInterface.OnShowListener internalShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            showing = true;
            if (showListener != null) {
                showListener.onShow(dialog);
            }
        }
    };

    private void initBackground() {
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Used by create. It adds a tag view with the cached icon and the given texts and no dislike
     * indicator. It skips configure and the click listener and leaves existing children in place.
     */
    private void bindView(FeedbackBuilder builder, String iconUrl, String title, String description) {
        TagView tagView = createContentView(builder);
        tagView.setData(DiskCache.getInstance().getBitmap(iconUrl), title, description, false);
        this.addView(tagView);
    }

    public void bind(FeedbackBuilder builder) {
        render(builder, builder.enabled);
    }

    /**
     * Replaces contentView on every call, so the field always refers to the most recently built
     * tag view.
     */
    private TagView createContentView(FeedbackBuilder builder) {
        contentView = new TagView(getContext());
        contentView.setSize(builder.width, builder.height);
        contentView.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        contentView.setBackgroundStyle(builder.backgroundColor, builder.cornerRadii);
        return contentView;
    }

    /**
     * Dislikes apply when the model's object allows them, or the model has no object, and the
     * model has at least one dislike item. For example, a model with no object and two dislike
     * items shows them, while a null model never does. When dislikes apply, configure stores
     * listeners that change the feedback indicator and the showing state before forwarding to the
     * builder's listeners. Otherwise configure stores nulls and false. The enable argument is
     * stored as the reported flag.
     */
    public void render(final FeedbackBuilder builder, boolean enable) {
        createContentView(builder);
        // A new generated id is assigned on every render.
        setId(IdUtils.generateId());

        boolean showDislike;
        AdObject adObject = null;
        if (builder.adModel != null && builder.adModel.getObject() != null) {
            adObject = builder.adModel.getObject();
        }
        showDislike = (adObject != null ? adObject.isDislikeEnabled() : true);

        showDislike = showDislike && builder.adModel != null && builder.adModel.getDislikeItems() != null && builder.adModel.getDislikeItems().size() > 0;

        if (showDislike) {
            configure(builder.adModel, builder.adId,
                    new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            contentView.setFeedbackIndicator(StringDecoder2.decode(new byte[]{}, 155));
                            showing = true;
                            if (builder.showListener != null) {
                                builder.showListener.onShow(dialog);
                            }
                        }
                    },
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            contentView.setFeedbackIndicator(StringDecoder2.decode(new byte[]{}, 100));
                            showing = false;
                            if (builder.dismissListener != null) {
                                builder.dismissListener.onDismiss(dialog);
                            }
                        }
                    },
                    builder.dislikeListener, enable, builder.callback);
        } else {
            configure(null, null, null, null, null, false, null);
        }

        // Without a model, no data is set on the tag view here, but setContent still installs it.
        if (builder.adModel != null) {
            contentView.setData(DiskCache.getInstance().getBitmap(builder.adModel.getIconUrl()), builder.adModel.getTitle(), builder.adModel.getDescription(), showDislike);
        }
        setContent(contentView, showDislike);
    }

    /**
     * Detaches the view from any previous parent so it can be added here. It attaches a click
     * listener only when dislikes apply, then replaces all children with the view. The click opens
     * the dialog only when the layout's context is an Activity. It reads adId, adModel, callback
     * and reported at click time, so a later configure call changes later clicks.
     */
    public void setContent(View view, boolean showDislike) {
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                viewGroup.removeView(view);
            }
            if (showDislike) {
                view.setOnClickListener(new com.vivo.mobilead.listener.ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                                if (getContext() instanceof Activity) {
                                    DislikeDialog.Builder builder = new DislikeDialog.Builder((Activity) getContext())
                                            .setAdId(adId)
                                            .setAdModel(adModel)
                                            .setDismissListener(internalDismissListener)
                                            .setShowListener(internalShowListener)
                                            .setListener(internalDislikeListener)
                                            .setCallback(callback)
                                            .setReported(reported);
                                    builder.showDialog();
                                }
                    }
                });
            }

            removeAllViews();
            addView(view);
        }
    }

    /**
     * Overwrites all dislike state at once; passing nulls, as render does when dislikes do not
     * apply, clears it. It re-enables the layout on every call.
     */
    public void configure(AdModel adModel, String adId, DialogInterface.OnShowListener showListener,
                          DialogInterface.OnDismissListener dismissListener, DislikeDialog.DislikeListener listener,
                          boolean reported, AdDialog.AdDialogCallback callback) {
        this.showListener = showListener;
        this.dismissListener = dismissListener;
        this.adModel = adModel;
        this.adId = adId;
        this.dislikeListener = listener;
        this.callback = callback;
        this.reported = reported;
        setEnabled(true);
    }

    /**
     * Clears the showing state when a dialog closes, then forwards to the stored dismiss listener,
     * if there is one.
     */
    private DialogInterface.OnDismissListener internalDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showing = false;
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    };

    // Once reported, the flag stays set for later dislikes
    private DislikeDialog.DislikeListener internalDislikeListener = new DislikeDialog.DislikeListener() {
        @Override
        public void onDislike(String id, boolean reportValue) {
            // Example: if reported is true and reportValue is false, reported stays true. The
            // accumulated value, not the dialog's own flag, is passed on.
            reported = reported || reportValue;
            if (dislikeListener != null) {
                dislikeListener.onDislike(id, reported);
            }
        }
    };


    /**
     * Most fields are public and can be set directly before build or create. The dislike listener,
     * callback and enabled flag are private and can only be set through their setters.
     */
    public static class FeedbackBuilder {

        public Context context;
        public AdModel adModel;
        public String adId;
        public String iconUrl;
        public String title;
        public String description;
        public int width = 10;
        public int height = -1;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public int backgroundColor;
        public DialogInterface.OnShowListener showListener;
        public DialogInterface.OnDismissListener dismissListener;
        private DislikeDialog.DislikeListener dislikeListener;
        private AdDialog.AdDialogCallback callback;
        private boolean enabled;
        public float[] cornerRadii;

        /**
         * Constructor used with create: it takes an icon url and texts but no model, so adModel
         * stays null when initDefaults passes it to assignAdId.
         */
        public FeedbackBuilder(Context context, String iconUrl, String title, String description) {
            this.context = context;
            this.iconUrl = iconUrl;
            this.title = title;
            this.description = description;
            initDefaults();
        }

        /**
         * Constructor used with build: it takes the model and ad id, and render checks that
         * model's dislike items.
         */
        public FeedbackBuilder(Context context, AdModel adModel, String adId) {
            this.context = context;
            this.adModel = adModel;
            this.adId = adId;
            initDefaults();
        }

        /**
         * Sets 5dp horizontal and 2dp vertical padding, a decoded background colour, and a 3dp
         * radius on all four corners. Each corner takes an x and a y value, hence eight entries.
         * It then calls assignAdId on the model, which is null when the first constructor was
         * used.
         */
        private void initDefaults() {
            paddingLeft = DensityUtils.dp2px(context, 5);
            paddingTop = DensityUtils.dp2px(context, 2);
            paddingRight = DensityUtils.dp2px(context, 5);
            paddingBottom = DensityUtils.dp2px(context, 2);
            backgroundColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 20));
            float radius = DensityUtils.dip2px(context, 3);
            cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            AdIdUtils.assignAdId(adModel);
        }

        public FeedbackBuilder setShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public FeedbackBuilder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public FeedbackBuilder setDislikeListener(DislikeDialog.DislikeListener listener) {
            this.dislikeListener = listener;
            return this;
        }

        public FeedbackBuilder setCallback(AdDialog.AdDialogCallback callback) {
            this.callback = callback;
            return this;
        }

        public FeedbackBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Goes through the full render path, including the click that opens the dislike dialog
         * when dislikes apply.
         */
        public FeedbackLayout build() {
            FeedbackLayout layout = new FeedbackLayout(context);
            layout.bind(this);
            return layout;
        }

        /**
         * Builds a display-only layout from the stored icon url and texts; no listeners or dialog
         * are wired.
         */
        public FeedbackLayout create() {
            FeedbackLayout feedbackLayout = new FeedbackLayout(context);
            feedbackLayout.bindView(this, iconUrl, title, description);
            return feedbackLayout;
        }
    }
}
