/*
 * Builds a full-screen, transparent, undimmed dialog from a layout resource looked up by name at
 * runtime, then finds its content area, image, positive, negative and close views the same way. A
 * stored integer preference decides which of two sub-layouts is moved below the other. Sizes for
 * the content area, image and close button are worked out from the screen metrics, with a separate
 * arrangement when the screen is wider than tall. Button clicks go to listener fields that the
 * setters fill in; the setters also show or hide the buttons, so they rely on the views found
 * during construction.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dispatch.DimenUtils;
import app.util.AppLog2;
import app.util.PrefsStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ImageDialog extends Dialog {

    public LinearLayout primaryLayout;
    public LinearLayout secondaryLayout;

    public LinearLayout contentLayout;
    public ImageView contentImage;

    /**
     * Found by resource name inside the inflated root; the two setters below toggle the visibility
     * of this view and the negative one.
     */
    public View positiveButton;
    public View negativeButton;
    public ImageView closeButton;

    /**
     * A null listener makes the matching click do nothing, except that the close button still
     * dismisses the dialog.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public View.OnClickListener closeListener = null;

    /**
     * Kept as fields because they are both used to find views and referenced by
     * RelativeLayout.BELOW rules.
     */
    public int primaryLayoutId;
    public int secondaryLayoutId;

    /**
     * Only 0 and 1 move a sub-layout; any other value leaves both sub-layouts where the inflated
     * layout puts them.
     */
    public int layoutStyle;

    /**
     * All views and window settings are prepared here, so the setters can be called right after
     * construction.
     */
    public ImageDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Every view id is resolved by name and type through getIdentifier in the app's own package,
     * so renaming a resource breaks the lookup without any compile error.
     */
    public void initViews(Context context){

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int layoutId = resources.getIdentifier(StringDecoder.decodeString(new byte[]{}, 188), StringDecoder2.decodeString(new byte[]{}, 195), packageName);

        layoutStyle = PrefsStore.getInt(StringDecoder2.decodeString(new byte[]{}, 108), StringDecoder.decodeString(new byte[]{}, 233), 0);

        if(layoutId != -1){

            // Inflated without a parent, so the root's XML layout params are not applied;
            // setContentView below supplies MATCH_PARENT params instead.
            RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);

            Resources resources1 = context.getResources();
            String packageName1 = context.getPackageName();
            int contentLayoutId = resources1.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 241), StringDecoder.decodeString(new byte[]{}, 70), packageName1);

            Resources resources2 = context.getResources();
            String packageName2 = context.getPackageName();
            int contentImageId = resources2.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 237), StringDecoder2.decodeString(new byte[]{}, 96), packageName2);

            // These casts require the named views to be a LinearLayout and an ImageView; any other
            // type throws ClassCastException here.
            contentLayout = (LinearLayout) rootView.findViewById(contentLayoutId);

            contentImage = (ImageView) rootView.findViewById(contentImageId);

            Resources resources3 = context.getResources();
            String packageName3 = context.getPackageName();
            positiveButton = rootView.findViewById(resources3.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 63), StringDecoder2.decodeString(new byte[]{}, 36), packageName3));

            Resources resources4 = context.getResources();
            String packageName4 = context.getPackageName();
            negativeButton = rootView.findViewById(resources4.getIdentifier(StringDecoder.decodeString(new byte[]{}, 239), StringDecoder2.decodeString(new byte[]{}, 72), packageName4));

            Resources resources5 = context.getResources();
            String packageName5 = context.getPackageName();
            closeButton = (ImageView) rootView.findViewById(resources5.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 155), StringDecoder2.decodeString(new byte[]{}, 163), packageName5));

            Resources resources6 = getContext().getResources();
            String packageName6 = getContext().getPackageName();
            primaryLayoutId = resources6.getIdentifier(StringDecoder.decodeString(new byte[]{}, 19), StringDecoder2.decodeString(new byte[]{}, 108), packageName6);

            Resources resources7 = getContext().getResources();
            String packageName7 = getContext().getPackageName();
            secondaryLayoutId = resources7.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 97), StringDecoder.decodeString(new byte[]{}, 124), packageName7);

            secondaryLayout = (LinearLayout) rootView.findViewById(primaryLayoutId);
            primaryLayout = (LinearLayout) rootView.findViewById(secondaryLayoutId);

            // Style 0 places the view whose id is secondaryLayoutId below the view with
            // primaryLayoutId, 20dp lower; style 1 does the reverse.
            if(layoutStyle == 0){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, primaryLayoutId);
                params.topMargin = DimenUtils.dpToPx(context, 20.0F);
                primaryLayout.setLayoutParams(params);
            }else if(layoutStyle == 1){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, secondaryLayoutId);
                params.topMargin = DimenUtils.dpToPx(context, 20.0F);
                secondaryLayout.setLayoutParams(params);
            }

            // The tapped view fades from alpha 0 to 1 over 300 ms, then the optional listener
            // runs, then the dialog is dismissed whether or not a listener is set.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();

                    if(closeListener != null){
                        closeListener.onClick(v);
                    }

                    dismiss();
                }
            });

            // Unlike close, the positive and negative handlers do not dismiss; a listener that
            // wants the dialog gone must dismiss it itself.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(positiveListener != null){
                        positiveListener.onClick(v);
                    }
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(negativeListener != null){
                        negativeListener.onClick(v);
                    }
                }
            });

            // Metrics come from the window's default display in the current orientation, so width
            // and height swap when the device is rotated.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int deviceWidth = displayMetrics.widthPixels;
            int deviceHeight = displayMetrics.heightPixels;
            // The same 60dp value serves as the image height and as the amount taken off the
            // content size in landscape.
            int closeButtonSize = DimenUtils.dpToPx(context, 60.0F);
            int imageHeight = DimenUtils.dpToPx(context, 340.0F);

            String debugS = StringDecoder.decodeString(new byte[]{}, 192) + imageHeight + StringDecoder2.decodeString(new byte[]{}, 145) + deviceWidth
                    + StringDecoder.decodeString(new byte[]{}, 146) + deviceHeight;

            AppLog2.logDebug(StringDecoder2.decodeString(new byte[]{}, 13), debugS);

            // Landscape example at density 2 on 1920x1080: imageHeight 680 stays below 1080,
            // content becomes 560x540 (680-120, minus 20 padding), the image is 400x120 (680-280
            // wide), and the close button is 80x80.
            if(deviceWidth > deviceHeight){
                // landscape: the dialog may not be taller than the screen
                imageHeight = imageHeight > deviceHeight ? deviceHeight : imageHeight;

                String debugS1 = StringDecoder2.decodeString(new byte[]{}, 62) + imageHeight;
                AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 3), debugS1);
                int contentLayoutLength = imageHeight - closeButtonSize;
                String debugS2 = StringDecoder.decodeString(new byte[]{}, 59) + closeButtonSize;
                AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 102), debugS2);


                int paddingSize = DimenUtils.dpToPx(context, 10.0F);

                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(contentLayoutLength, contentLayoutLength - paddingSize);
                contentLayoutParams.bottomMargin = closeButtonSize * -1;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                contentLayout.setLayoutParams(contentLayoutParams);
                int imageMarginSize = DimenUtils.dpToPx(context, 70.0F);

                RelativeLayout.LayoutParams contentImageParams = new RelativeLayout.LayoutParams(imageHeight - (imageMarginSize * 2), closeButtonSize);
                // The image sits above the content area, and this negative bottom margin pulls it
                // 34dp down so it overlaps the content's top edge.
                contentImageParams.bottomMargin = DimenUtils.dpToPx(context, -34.0F);
                contentImageParams.topMargin = DimenUtils.dpToPx(context, 10.0F);
                contentImageParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
                contentImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                contentImage.setLayoutParams(contentImageParams);

                int buttonSize = DimenUtils.dpToPx(context, 40.0F);

                RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                // In landscape the close button is positioned to the right of the image; the
                // portrait branch leaves the close button's params as inflated.
                closeButtonParams.addRule(RelativeLayout.RIGHT_OF, contentImageId);
                closeButtonParams.leftMargin = DimenUtils.dpToPx(context, 10.0F);
                closeButtonParams.topMargin = DimenUtils.dpToPx(context, 18.0F);

                closeButton.setLayoutParams(closeButtonParams);
            }
            else
            {
                // Portrait example at density 2: the content is full width minus 60px on each side
                // and 680px tall (no clamp here), the image is full width minus 140px on each side
                // and 120px tall, overlapping the content by 44px.
                int paddingSize = DimenUtils.dpToPx(context, 30.0F);

                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
                contentLayoutParams.rightMargin = paddingSize;
                contentLayoutParams.leftMargin = paddingSize;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                contentLayout.setLayoutParams(contentLayoutParams);

                int imageMarginSize = DimenUtils.dpToPx(context, 70.0F);

                RelativeLayout.LayoutParams contentImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, closeButtonSize);
                contentImageParams.rightMargin = imageMarginSize;
                contentImageParams.leftMargin = imageMarginSize;
                contentImageParams.bottomMargin = DimenUtils.dpToPx(context, -22.0F);
                contentImageParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
                contentImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                contentImage.setLayoutParams(contentImageParams);
            }

            // Must run before setContentView; Android rejects window feature requests once content
            // has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(rootView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            Window window = getWindow();
            if (window != null) {
                // Together with the transparent background, zero decor padding and zero dim
                // amount, only the inflated root's own drawing is visible over the activity.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 设置全屏布局
                window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }
        }
    }


    /**
     * Passing null hides the negative button (GONE, so it takes no space); a non-null listener
     * makes it visible again.
     */
    public void setNegativeListener(View.OnClickListener negativeListener) {
        // only hide when no listener is set.
        int visible = negativeListener != null ? View.VISIBLE : View.GONE;
        negativeButton.setVisibility(visible);
        this.negativeListener = negativeListener;
    }

    /**
     * Does not change any visibility; the close button stays shown and always dismisses after
     * calling this listener.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        // only hide when no listener is set.
        int visible = positiveListener != null ? View.VISIBLE : View.GONE;
        positiveButton.setVisibility(visible);
        this.positiveListener = positiveListener;
    }
}
